package igs.android.protocol.other;

import igs.android.protocol.tool.LogTool;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 反射工具
 */
public class ReflectUtils {

	/**
	 * 获取对象中的某个属性值
	 * @param obj 操作对象
	 * @param fieldName 属性名
	 * @return 返回获取的属性值
	 */
	public Object getFieldValue(Object obj, String fieldName) throws Exception {
		Field field = obj.getClass().getField(fieldName);
		return field.get(obj);
	}

	/**
	 * 获取类中的属性值
	 * @param clsName 操作对象类名(带包路径)
	 * @param fieldName 属性名
	 * @return 返回获取的属性值
	 */
	public Object getStaticFieldValue(String clsName, String fieldName) throws Exception {
		Class<?> cls = Class.forName(clsName);
		Field field = cls.getField(fieldName);
		return field.get(cls);
	}

	/**
	 * 反调对象的某个方法
	 * @param obj 类对象
	 * @param methodName 调用的方法名
	 * @param args 调用方法带的参数列表，如果无参数则传入空。方法无返回值，该方法返回null
	 * @return 反调方法的返回值
	 */
	public Object invokeMethod(Object obj, String methodName, Object[] args) throws Exception {
		Class<?> cls = obj.getClass();
		Method method = null;
		if (args == null) {
			method = cls.getMethod(methodName);
			return method.invoke(obj);
		} else {
			Class<?>[] cArgs = new Class[args.length];
			for (int i = 0, iCount = args.length; i < iCount; i++) {
				cArgs[i] = args[i].getClass();
			}
			method = cls.getMethod(methodName, cArgs);
			return method.invoke(obj, args);
		}
	}

	/**
	 * 调用静态方法
	 * @param clsName 类名，带包名
	 * @param methodName 方法名
	 * @param args 方法参数 ，无参数则为null
	 * @return 执行方法返回的对象 ，无返回值则返回null
	 * @throws Exception
	 */
	public Object invokeStaticMethod(String clsName, String methodName, Object[] args) throws Exception {
		Class<?> cls = Class.forName(clsName);
		Method method = null;
		if (args == null) {
			method = cls.getMethod(methodName);
			return method.invoke(null);
		} else {
			Class<?>[] cArgs = new Class[args.length];
			for (int i = 0, iCount = args.length; i < iCount; i++) {
				cArgs[i] = args[i].getClass();
			}
			method = cls.getMethod(methodName, cArgs);
			return method.invoke(null, args);
		}
	}

	/**
	 * 根据类名获取类的对象实例
	 * @param className 类名
	 * @param args 构造函数参数
	 * @return 类的实例化对象，调用失败返回null
	 */
	public static Object newInstance(String className, Object args[]) {
		Object ret = null;
		try {
			Class<?> newoneClass = Class.forName(className);
			if (args == null) {
				ret = newoneClass.newInstance();
			} else {
				Class<?>[] cArgs = new Class[args.length];
				for (int i = 0, iCount = args.length; i < iCount; i++) {
					cArgs[i] = args[i].getClass();
				}
				ret = newoneClass.getConstructor(cArgs).newInstance(args);
			}
		} catch (Exception e) {
			LogTool.printException("反射工具获取类的对象实例发生未知异常！" + className + "==" + args, e);
		}
		return ret;
	}

	/**
	 * 根据类对象获取类的实例
	 * @param cls 类对象
	 * @param args 构造函数参数
	 * @return 类的实例化对象，调用失败返回null
	 */
	public static Object newInstance(Class<?> cls, Object args[]) {
		Object obj = null;
		try {
			if (args == null) {
				obj = cls.newInstance();
			} else {
				Class<?>[] cArgs = new Class[args.length];
				for (int i = 0, iCount = args.length; i < iCount; i++) {
					cArgs[i] = args[i].getClass();
				}
				obj = cls.getConstructor(cArgs).newInstance(args);
			}
		} catch (Exception e) {
			LogTool.printException("反射工具获取类的对象实例发生未知异常！" + cls, e);
		}
		return obj;
	}

	/**
	 * 检测obj是否为claxx类的实例
	 * @param obj 对象
	 * @param claxx 类
	 * @return 如果是该类的实例则true，否则false
	 */
	public boolean isInstanceOf(Object obj, Class<?> claxx) {
		return claxx.isInstance(obj);
	}

	/**
	 * 获取数组中的某个元素
	 * @param array 数组对象
	 * @param index 要获取的元素下标
	 * @return 返回获取到的元素
	 */
	public Object getArrayElement(Object array, int index) {
		return Array.get(array, index);
	}

}
