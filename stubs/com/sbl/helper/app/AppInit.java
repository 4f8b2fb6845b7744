// Stand-in for the app helper library (com.sbl.helper): the @AppInit settings that AppApplication
// reads from its subclass.
package com.sbl.helper.app;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AppInit {

    /** Database name of the app. */
    String name() default "app";

    /** Install the global uncaught-exception capture. */
    boolean crash() default false;

    /** Write captured crashes to files under files/crash. */
    boolean log() default false;

    /** Global magnification of the layouts that ScaleScreenHelperFactory loads. */
    float scale() default 1f;
}
