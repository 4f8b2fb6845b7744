/*
 * Maps annotated bean fields to and from SQLite rows by reflection. createValues reads each marked
 * field through its getX getter into ContentValues, and createBean builds a new instance from the
 * cursor's current row through matching setX setters. Column keys are the field name or its
 * DBFieldAliasAnnotation value. Reflection failures are printed and swallowed: a bad field is
 * skipped on write, and the whole bean comes back null on read.
 */
package com.talbeza.healson.db.utils;

import android.content.ContentValues;
import android.database.Cursor;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 基于数据库反射的工具类
 * 
 */
public class DBBeanUtils {
	/**
	 * 根据bean对象生成contentvalues
	 */
	public static void createValues(ContentValues values, Object postBean) {
		// Cleared first so the same ContentValues can be reused across beans without keeping
		// columns from an earlier one.
		values.clear();
		Field[] fields = postBean.getClass().getDeclaredFields();
		for (int i = 0; i < fields.length; i++) {
			fields[i].setAccessible(true);
			if (fields[i].isAnnotationPresent(DBFiledAnnotation.class)) {
				fillData(values, postBean, fields[i], "");
			} else if (fields[i] .isAnnotationPresent(ObjToFieldAnno.class)) {
							
				// A field marked ObjToFieldAnno holds a nested object whose marked fields become
				// columns of the same row, each key starting with the prefix; for prefix "addr_"
				// and a sub-field city the key is "addr_city".
				String prefix = fields[i].getAnnotation(ObjToFieldAnno.class).prefix();

				
				String name = fields[i].getName();
				String methodName = "get" + name.substring(0, 1).toUpperCase() + name.substring(1);
				// getFields returns only public fields, inherited ones included, so nested members
				// must be public to be written.
				Field[] subFields =  fields[i].getType().getFields();
				try {
					// The nested object comes from the outer getter; when it returns null the loop
					// below never runs and no nested columns are added.
					Object obj = postBean.getClass().getDeclaredMethod(methodName).invoke(postBean);
					for (int j = 0; obj != null && j < subFields.length; j++) {
						subFields[j].setAccessible(true);
						if (subFields[j].isAnnotationPresent(DBFiledAnnotation.class)) {
							fillData(values, obj, subFields[j], prefix);
						}
					}

				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 设置进contentvalues的值
	 */
	private static void fillData(ContentValues values, Object postBean, Field field, String prefix) {
		try {
			// The getter name is built from the field name, so field age needs a getAge method
			// declared on the bean's own class; for a primitive field invoke returns the boxed
			// value, which the instanceof chain matches.
			String name = field.getName();
			String methodName = "get" + name.substring(0, 1).toUpperCase() + name.substring(1);
			Object value = postBean.getClass().getDeclaredMethod(methodName).invoke(postBean);

			String tempTagName = prefix;
			if (field.isAnnotationPresent(DBFieldAliasAnnotation.class)) {
				tempTagName += field.getAnnotation(DBFieldAliasAnnotation.class).value();
			} else {
				tempTagName += name;
			}
			// A null getter result is stored as an explicit SQL NULL rather than left out.
			if (value == null) {
				values.putNull(tempTagName);
				return;
			}
			if (value instanceof String) {
				values.put(tempTagName, (String) value);

			} else if (value instanceof Integer) {
				values.put(tempTagName, (Integer) value);

			} else if (value instanceof Float) {
				values.put(tempTagName, (Float) value);

			} else if (value instanceof Double) {
				values.put(tempTagName, (Double) value);

			} else if (value instanceof Character) {
				// A Character is stored as a one-character string; createBean turns it back by
				// taking the first character.
				values.put(tempTagName, ((Character) value) + "");

			} else if (value instanceof Long) {
				values.put(tempTagName, (Long) value);

			} else if (value instanceof Byte) {
				values.put(tempTagName, (Byte) value);

			} else if (value instanceof Short) {
				values.put(tempTagName, (Short) value);

			} else if (value instanceof Boolean) {
				values.put(tempTagName, (Boolean) value);

			} else if (value instanceof byte[]) {
				values.put(tempTagName, (byte[]) value);

			}

		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 创建对象并关联好数据库
	 */
	public static <T> T createBean(Cursor cursor, Class<T> cls) {
		// newInstance needs a no-argument constructor; any reflection failure below abandons the
		// whole bean and the method returns null.
		try {
			T bean = cls.newInstance();
			Field[] fields = bean.getClass().getDeclaredFields();
			for (int i = 0; i < fields.length; i++) {
				fields[i].setAccessible(true);
				if (fields[i].isAnnotationPresent(DBFiledAnnotation.class)) {
					String name = fields[i].getName();
					// The setter must be public and take exactly the field's declared type, so an
					// int field needs setX(int), not setX(Integer).
					Method method = cls.getMethod("set" + name.substring(0, 1).toUpperCase() + name.substring(1), fields[i].getType());
					
					name = fields[i].isAnnotationPresent(DBFieldAliasAnnotation.class) ? 
							fields[i].getAnnotation(DBFieldAliasAnnotation.class).value() : name;
							
					// Types are compared by class name; a primitive such as int reports its
					// keyword, so int and Integer need separate branches.
					String type = fields[i].getType().getName();
					int columnIndex =cursor.getColumnIndex(name);
					
					if (type.equals(String.class.getName())) {
						method.invoke(bean, cursor.getString(columnIndex));
					} else if (type.equals(int.class.getName())) {
						method.invoke(bean, cursor.getInt(columnIndex));
					} else if (type.equals(Integer.class.getName())) {
						method.invoke(bean, cursor.getInt(columnIndex));
					}
					 else if (type.equals(float.class.getName())) {
						method.invoke(bean, cursor.getFloat(columnIndex));
					 } else if (type.equals(Float.class.getName())) {
						method.invoke(bean, cursor.getFloat(columnIndex));
					} 
					 else if (type.equals(double.class.getName())) {
						method.invoke(bean, cursor.getDouble(columnIndex));
					} else if (type.equals(Double.class.getName())) {
						method.invoke(bean, cursor.getDouble(columnIndex));
					} else if (type.equals(Character.class.getName())) {
						String str = cursor.getString(columnIndex);
						// An empty or NULL text column gives a null Character.
						method.invoke(bean, str == null || str.length() == 0 ? null : Character.valueOf(str.charAt(0)));
					}
					 else if (type.equals(long.class.getName())) {
						method.invoke(bean, cursor.getLong(columnIndex));
					} else if (type.equals(Long.class.getName())) {
						method.invoke(bean, cursor.getLong(columnIndex));
					} 
					 else if (type.equals(byte.class.getName())) {
						 // Bytes are read as shorts and narrowed, so a stored 200 becomes -56.
						 method.invoke(bean, (byte) cursor.getShort(columnIndex));
					 } else if (type.equals(Byte.class.getName())) {
						 method.invoke(bean, (byte) cursor.getShort(columnIndex));
					 } else if (type.equals(Short.class.getName())) {
						method.invoke(bean, cursor.getShort(columnIndex));
					}
					 else if (type.equals(short.class.getName())) {
						method.invoke(bean, cursor.getShort(columnIndex));
					}else if (type.equals(boolean.class.getName())) {
						// Booleans are read as numbers, any nonzero value meaning true: 1 gives
						// true, 0 gives false.
						method.invoke(bean, cursor.getShort(columnIndex) != 0);
					}else if (type.equals(Boolean.class.getName())) {
						method.invoke(bean, cursor.getShort(columnIndex) != 0);
					} 
					else if (type.equals(byte[].class.getName())) {
						method.invoke(bean, cursor.getBlob(columnIndex));
					}

				}
			}
			return bean;
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return null;
	}

}
