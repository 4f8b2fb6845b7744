/*
 * Runs one form POST off the main thread and turns its outcome into listener calls. doInBackground
 * URL-encodes each parameter as UTF-8, posts them to the first url given to execute, reads the
 * whole body and parses it through JsonUtil.parseGeneric. The raw text and any caught exception
 * are kept in fields for onPostExecute, which runs on the main thread, calls exactly one of
 * onSucceed or onFail and always ends with onComplete.
 */
package igs.android.protocol.tool;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import igs.android.protocol.bean.shared.GenericBean;
import igs.android.protocol.other.JsonUtil;

/**
 * Posts the parameters as a form to the url given to execute and parses the answer as
 * GenericBean of the given type; the listener hears the outcome on the main thread.
 */
public class AsyncTask_Net<T> extends AsyncTask<String, Void, GenericBean<T>> {

	/**
	 * The code passed to onException for any exception thrown while building, sending, reading or
	 * parsing the request, not only for network failures.
	 */
	public static final int EXCEPTION_NET = 1;

	private final Map<String, Object> params;
	private final Type type;
	private OnFinishListener<T> listener;
	private String answer;
	private Exception error;

	public AsyncTask_Net(Map<String, Object> params, Type type) {
		this.params = params;
		this.type = type;
	}

	public void setOnFinishListener(OnFinishListener<T> listener) {
		this.listener = listener;
	}

	@Override
	protected GenericBean<T> doInBackground(String... urls) {
		HttpURLConnection conn = null;
		try {
			StringBuilder form = new StringBuilder();
			for (Map.Entry<String, Object> e : params.entrySet()) {
				// Puts '&' between pairs but not before the first, e.g. {a=1, b=x y} becomes
				// a=1&b=x+y, in the map's iteration order.
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
			}
			conn = (HttpURLConnection) new URL(urls[0]).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			// For status 400 and above, getInputStream would throw, so the body is read from the
			// error stream and server error replies still get parsed; the null check in the loop
			// covers a missing error stream, which leaves the answer empty.
			InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			while (in != null && (n = in.read(b)) != -1) {
				buf.write(b, 0, n);
			}
			answer = buf.toString("UTF-8");
			return JsonUtil.parseGeneric(answer, type);
		} catch (Exception e) {
			LogTool.printException("网络请求发生异常！" + urls[0], e);
			error = e;
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(GenericBean<T> bean) {
		if (listener == null) {
			return;
		}
		listener.setResult(answer);
		// A caught exception takes precedence over the bean; a null bean with no error means
		// parseGeneric returned null, and a nonzero Code counts as a failure carrying the server's
		// Message.
		if (error != null) {
			listener.onException(EXCEPTION_NET, error);
			listener.onFail(error.getMessage());
		} else if (bean == null) {
			listener.onFail("无法解析的回复");
		} else if (bean.Code != 0) {
			listener.onFail(bean.Message);
		} else {
			listener.onSucceed(bean.Data);
		}
		listener.onComplete();
	}

	@Override
	protected void onCancelled() {
		if (listener != null) {
			listener.onCancelled();
			listener.onComplete();
		}
	}
}
