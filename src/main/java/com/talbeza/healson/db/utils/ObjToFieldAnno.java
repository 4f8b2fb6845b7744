/*
 * Runtime field annotation whose prefix DBBeanUtils.createValues puts before each column key of
 * the nested object's fields.
 */
package com.talbeza.healson.db.utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface ObjToFieldAnno {
	public String prefix();
}
