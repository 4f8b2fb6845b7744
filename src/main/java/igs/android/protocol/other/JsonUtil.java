/*
 * Converts between objects and JSON text with Gson and creates a new Gson instance on every call.
 * Malformed JSON is logged with the target type and with the JSON text, its newlines removed, and
 * the method returns null instead of throwing.
 */
package igs.android.protocol.other;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import igs.android.protocol.bean.shared.GenericBean;
import igs.android.protocol.tool.LogTool;

import java.lang.reflect.Type;

 /** JSon工具类 */
public class JsonUtil {  
	/**
	 * 将对象转换成json字符串
	 * @param object Object
	 * @return json字符串
	 */
	public static String toJson(Object object){
		Gson gson = new GsonBuilder()
		.disableHtmlEscaping()
		.create();
		return gson.toJson(object);
	}
	/** 将json字符串转换成对象
	 * @param json json字符串
	 * @param token 对象类型
	 * @return 对象
	 **/
	public static <T> GenericBean<T> parseGeneric(String json,Type token){
		// The token must describe a GenericBean type, because Gson's result is assigned unchecked
		// to GenericBean<T>. A null json is logged and yields null without calling Gson.
		GenericBean<T> t = null;
		try {
			if(json==null){
				LogTool.printException("json转换发生异常！json为null。==type::"+token);
			}else{
				Gson gson = new Gson();
				t = gson.fromJson(json, token);
			}
		} catch (JsonSyntaxException e) {
			LogTool.printException("json转换发生异常！==type::"+token+"==\rjson::"+json.replace("\n", ""),e);
		}
		return t;
	}
	/** 将json字符串转换成对象
	 * @param json json字符串
	 * @param token 对象类型
	 * @return 对象
	 **/
	public static <T> T parseType(String json,Type token){
		T t = null;
		try {
			Gson gson = new Gson();
			t = gson.fromJson(json, token);
		} catch (JsonSyntaxException e) {
			if(json==null){
				LogTool.printException("json转换发生异常！json为null"+"===="+token,e);
			}else{
				// 去掉json中的换行符
				LogTool.printException("json转换发生异常！===="+token+"==\r"+json.replace("\n", ""),e);
			}
		
		}
		return t;
	}
	/** 将json字符串转换成对象
	 * @param json json字符串
	 * @param token 对象类型
	 * @return 对象
	 **/
	public static <T> T parseClass(String json,Class<T> token){
		T t = null;
		try {
			Gson gson = new Gson();
			t = gson.fromJson(json, token);
		} catch (JsonSyntaxException e) {
			if(json==null){
				LogTool.printException("json转换发生异常！json为null"+"===="+token,e);
			}else{
				// 去掉json中的换行符
				LogTool.printException("json转换发生异常！===="+token+"==\r"+json.replace("\n", ""),e);
			}
			
		}
		return t;
	}
}
