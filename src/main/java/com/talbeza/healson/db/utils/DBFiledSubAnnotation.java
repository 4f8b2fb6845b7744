/*
 * Runtime field annotation carrying a table name, a field name, a class and an int type, each
 * required when applied.
 */
package com.talbeza.healson.db.utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface DBFiledSubAnnotation {

	public String tableName();
	
	public String fieldName();
	
	public Class<? extends Object> clz();
	
	public int type();
	
}
