/*
 * Runtime field annotation whose value replaces the field name as the column key in DBBeanUtils.
 */
package com.talbeza.healson.db.utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface DBFieldAliasAnnotation {
	public String value();
}
