/*
 * Sends HTTP GET and POST requests and downloads files over the network. The three request methods
 * follow the same path: open an HttpURLConnection, set 5-second connect and read timeouts, set
 * headers, connect, write an optional body, require status 200, then read the reply as one string.
 * Each request method disconnects in a finally block and lets every failure reach the caller as an
 * exception. downloadFile reports its outcome as an int code instead of throwing.
 */
package igs.android.protocol.other;

import igs.android.protocol.tool.LogTool;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

/**
 * 网络访问工具类。
 */
public class HttpUtils {

	/** 字符集编码 */
	private static final String ENCODING = "UTF-8";
	
	/**
	 * 发送GET请求。
	 * @param url 请求地址
	 * @return 服务器响应的String
	 * @throws Exception 请求超时，服务器连接异常或服务器发送异常时抛出
	 */
	public static String httpGet(String url) throws Exception {
		// A null params makes httpGetWithParams use the URL exactly as given, with no "?" added.
		return httpGetWithParams(url, null);
	}

	/**
	 * 携带参数发送GET请求。
	 * @param url 请求地址
	 * @param params 请求参数(key1=value1&key2=value2&key3=value3...)
	 * @return 服务器响应的String
	 * @throws Exception 请求超时，服务器连接异常或服务器发送异常时抛出
	 */
	public static String httpGetWithParams(String url, String params) throws Exception {
		HttpURLConnection conn = null;
		try {
			// params is appended verbatim after "?", so it must already be URL-encoded, for
			// example "a=1&b=x%20y".
			if (params == null) {
				conn = (HttpURLConnection) new URL(url).openConnection();
			} else {
				conn = (HttpURLConnection) new URL(url + "?" + params).openConnection();
			}
			// Both timeouts are in milliseconds; when either one runs out, a
			// SocketTimeoutException propagates to the caller.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			conn.setDoOutput(false);
			conn.setUseCaches(false);

			conn.setRequestMethod("GET");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Charset", ENCODING);

			// 4、连接服务器
			conn.connect();

			// 5、获取响应状态码
			int code = conn.getResponseCode();
			// Only 200 counts as success; any other status, including other 2xx codes such as 204,
			// falls to the exception below.
			if (HttpURLConnection.HTTP_OK == code) {

				// 6、读取返回数据
				StringBuilder res = new StringBuilder();
				String line;
				BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), ENCODING));
				// readLine drops line terminators, so a multi-line body comes back joined: "a\nb"
				// is returned as "ab".
				while ((line = reader.readLine()) != null) {
					res.append(line);
				}
				reader.close();
				return res.toString();
			} else {
				throw new Exception("服务器响应异常！代码：" + conn.getResponseCode());
			}
		} finally {
			// 7、关闭连接
			if (null != conn) {
				// Runs on success and on every exception, so the connection is always released.
				conn.disconnect();
			}
		}
	}

	/**
	 * 携带参数以表单提交方式发送POST请求。
	 * @param url 请求地址
	 * @param params 请求参数(key1=value1&key2=value2&key3=value3...)
	 * @return 服务器响应的String
	 * @throws Exception 请求超时，服务器连接异常或服务器发送异常时抛出
	 */
	public static String httpPostForm(String url, Map<String, String> params) throws Exception {

		HttpURLConnection conn = null;
		try {
			// 1、创建连接对象
			URL urLibrary = new URL(url);
			// 2、建立连接
			conn = (HttpURLConnection) urLibrary.openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			// doOutput must be true before getOutputStream is called further down, or writing the
			// form body fails.
			conn.setDoOutput(true);
			conn.setUseCaches(false);

			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Charset", ENCODING);

			// 4、连接服务器
			conn.connect();

			// 5、如果传递参数,调用此方法
			if (params != null) {
				String data = "";
				StringBuilder param = new StringBuilder();
				// Each key and value is URL-encoded in UTF-8 and followed by "&". For example
				// {a:"1 2", b:"x"} becomes "a=1+2&b=x&", and the last "&" is trimmed below. Pair
				// order follows the map's key iteration order.
				for (String key : params.keySet()) {
					param.append(URLEncoder.encode(key, ENCODING) + "=" + URLEncoder.encode(params.get(key), ENCODING) + "&");
				}
				// For an empty map, data stays "" and an empty body is still written.
				if (param.length() > 0) {
					data = param.substring(0, param.length() - 1);
				}
				// 写数据到conn的输出流
				OutputStream os = conn.getOutputStream();
				os.write(data.getBytes(ENCODING));
				os.flush();
				os.close();
			}

			// 6、获取响应状态码
			int code = conn.getResponseCode();
			if (HttpURLConnection.HTTP_OK == code) {
				// 7、读取返回数据
				StringBuilder res = new StringBuilder();
				String line;
				BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), ENCODING));
				while ((line = reader.readLine()) != null) {
					res.append(line);
				}
				reader.close();
				return res.toString();
			} else {
				throw new Exception("服务器响应异常！代码：" + conn.getResponseCode());
			}
		} finally {
			// 9、关闭连接
			if (null != conn) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 携带参数以application/json类型发送POST请求。
	 * @param url 请求地址
	 * @param object 参数对象
	 * @return 服务器响应的String
	 * @throws Exception 连接超时或服务器响应异常时抛出
	 */
	public static String httpPostJson(String url, JSONObject object) throws Exception {

		HttpURLConnection conn = null;
		try {

			// 1、创建连接对象
			URL urLibrary = new URL(url);

			// 2、建立连接
			conn = (HttpURLConnection) urLibrary.openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			conn.setDoOutput(true);
			conn.setUseCaches(false);

			conn.setRequestMethod("POST");
			// The body is object.toString() encoded as UTF-8; a null object sends the POST with no
			// body.
			conn.setRequestProperty("Content-Type", "application/json");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Charset", ENCODING);

			// 4、连接服务器
			conn.connect();

			// 5、如果传递参数,调用此方法
			if (object != null) {

				// 写数据到conn的输出流
				OutputStream os = conn.getOutputStream();
				os.write(object.toString().getBytes(ENCODING));
				os.flush();
				os.close();
			}

			// 6、获取响应状态码
			int code = conn.getResponseCode();
			if (HttpURLConnection.HTTP_OK == code) {

				// 7、读取返回数据
				StringBuilder res = new StringBuilder();
				String line;
				BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), ENCODING));
				while ((line = reader.readLine()) != null) {
					res.append(line);
				}
				reader.close();
				return res.toString();
			} else {
				throw new Exception("服务器响应异常！代码：" + conn.getResponseCode());
			}
		} finally {
			// 9、关闭连接
			if (null != conn) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 下载文件。
	 * @param controlURL 文件的URL
	 * @param FullPath 指定将要下载到的本地文件路径
	 * @return 返回5表示下载成功、1表示无需下载或文件不存在、6表示失败
	 */
	public static int downloadFile(String controlURL, String FullPath) {

		try {

			LogTool.println(HttpUtils.class + "====正在下载文件" + FullPath + "，地址：" + controlURL, true);

			// 保存地址不能为空
			if (FullPath == null || "".equals(FullPath)) {
				// A null or empty path is reported through this FileNotFoundException, which the
				// catch below turns into return code 1.
				throw new FileNotFoundException("文件保存地址为空！FullPath0::" + FullPath);
			}

			// 如果保存地址的文件夹不存在则自动创建
			String dir = FullPath.substring(0, FullPath.lastIndexOf(File.separator)).trim();
			// dir is everything before the last separator. A path with no separator makes
			// substring throw, and the generic catch then returns 6.
			File dirPath = new File(dir);
			if (!dirPath.exists()) {
				if (dirPath.mkdirs()) {
					LogTool.println(HttpUtils.class + "====文件夹(" + dir + ")创建成功！");
				} else {
					// A failed mkdirs is only logged. Execution continues, and createNewFile later
					// throws an IOException, which returns 6.
					LogTool.printException(HttpUtils.class + "====文件夹(" + dir + ")创建失败！", new Exception());
				}
			}

			// 对URL中的文件名进行编码
			String fileName = controlURL.substring(controlURL.lastIndexOf("/") + 1);
			// Only the last path segment is encoded, and "+" is turned into "%20", so "my
			// file.png" becomes "my%20file.png".
			String URL_new = controlURL.replace(fileName, URLEncoder.encode(fileName, "UTF-8").replace("+", "%20"));
			URLConnection conn = new URL(URL_new).openConnection();
			conn.connect();
			// getContentLength returns -1 when the server sends no length, so both an unknown size
			// and a zero size skip the download and return 1.
			int nFileLength = conn.getContentLength();
			if (nFileLength > 0) {
				// 如果存在文件名相同的文件，则自动删除
				File fullPath = new File(FullPath);
				// Any existing file is deleted first, so the download always starts from an empty
				// file.
				if (fullPath.exists()) {
					fullPath.delete();
				}
				fullPath.createNewFile();
				InputStream conn_inStream = conn.getInputStream();
				try {
					FileOutputStream fileOutputStream_ = new FileOutputStream(fullPath);
					try {
						if (conn_inStream != null) {
							// The body is copied in 4 KB chunks until read returns -1.
							byte[] buffer = new byte[1024 * 4];
							int length;
							while ((length = conn_inStream.read(buffer)) != -1) {
								fileOutputStream_.write(buffer, 0, length);
							}
						}
						fileOutputStream_.flush();
					} finally {
						fileOutputStream_.close();
					}
				} finally {
					if (conn_inStream != null) {
						conn_inStream.close();
					}
				}
				LogTool.println(HttpUtils.class + "====从" + controlURL + "下载文件" + FullPath + "成功！", true);
				return 5;
			}

			LogTool.printException(HttpUtils.class + "====无法获知服务器文件大小或文件不存在！无需下载！");
			return 1;

		} catch (MalformedURLException e) {
			// MalformedURLException and FileNotFoundException are subclasses of IOException, so
			// Java requires these two catches before the IOException catch.
			LogTool.printException(HttpUtils.class + "====URL\"" + controlURL + "\"访问异常。", e);
			return 6;
		} catch (FileNotFoundException e) {
			LogTool.printException(HttpUtils.class + "====未找到指定文件\"" + FullPath + "\"或URL\"" + controlURL + "\"文件不存在异常！", e);
			return 1;
		} catch (IOException e) {
			LogTool.printException(HttpUtils.class + "====文件IO异常！", e);
			return 6;
		} catch (Exception e) {
			LogTool.printException(HttpUtils.class + "====异常出错，原因未知！", e);
			return 6;
		}
	}
}
