/*
 * Runtime annotation for a type or field naming a table and an associated class through tableName
 * and clz.
 */
package com.talbeza.healson.db.utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE, ElementType.FIELD })
public @interface DBClassAnnotation {
	public String tableName();
	
	public Class<? extends Object> clz();
}
