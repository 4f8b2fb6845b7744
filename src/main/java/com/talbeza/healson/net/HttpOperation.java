/*
 * Performs the app's HTTP calls over HttpURLConnection and returns each response body as a string.
 * Each request method goes through open, which escapes the URL, sets timeouts and attaches the
 * stored session cookie, and then through readResponse, which stores any new cookie in
 * Constant.SESSION_ID and reads the body only for 2xx codes. Failures come back as values instead
 * of exceptions: null for a non-2xx status or most I/O errors, TIMEOUT after a socket timeout, and
 * EACCES when the error message contains that word. The session cookie is static shared state, so
 * any response can replace it for all later requests.
 */
package com.talbeza.healson.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.talbeza.health.R;
import com.talbeza.healson.Constant;
import com.talbeza.healson.HealsonApplication;
import com.talbeza.healson.data.GloableValue;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 网络请求(HttpURLConnection)
 * 服务器地址由资源 base_url(主机) 与 http_port(端口) 组成:
 * BASE_URL 为业务接口, BASE_URL_INIT 为登录/注册等初始化接口(以 / 结尾), BASE_URL_RES 为资源/系统接口。
 */
public class HttpOperation {

    /**
     * Built once when the class loads, from two string resources, so loading this class needs the
     * application context; the three base URLs below all start with it.
     */
    private static final String SERVER = "http://"
            + HealsonApplication.getContext().getResources().getString(R.string.base_url) + ":"
            + HealsonApplication.getContext().getResources().getString(R.string.http_port);

    // 业务接口, 路径以 / 开头
    public static final String BASE_URL = SERVER + "/app";
    // 初始化接口, 路径不以 / 开头(如 "loginMobile?")
    public static final String BASE_URL_INIT = SERVER + "/init/";
    // 资源与系统接口, 路径以 / 开头
    public static final String BASE_URL_RES = SERVER + "/res";

    /**
     * Returned in place of a response body, so callers compare results against these exact
     * strings, as loginCheck does.
     */
    public static final String TIMEOUT = "连接超时，请稍后再试！";
    public static final String EACCES = "socket failed: EACCES (Permission denied)";

    /**
     * Milliseconds: 10 seconds to connect and 30 seconds of waiting between reads.
     */
    private static final int CONNECT_TIMEOUT = 10 * 1000;
    private static final int READ_TIMEOUT = 30 * 1000;
    /**
     * Written after two dashes before each part, and with two trailing dashes as the closing line.
     */
    private static final String BOUNDARY = "----HealsonFormBoundary7MA4YWxk";

    /**
     * 网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        // A null context, a missing connectivity service or no active network all count as
        // offline.
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 身份验证: 用当前登录的用户名与密码(服务器保存的密文)重新验证, 成功后会话Cookie得到更新
     */
    public boolean loginCheck() {
        // Without stored credentials no request is made.
        if (Constant.USERNAME == null || Constant.PASSWORD == null) {
            return false;
        }
        try {
            // URLEncoder turns the username and password into ASCII, so escape later leaves them
            // unchanged.
            String url = BASE_URL_INIT + GloableValue.URL_LOGIN
                    + "username=" + URLEncoder.encode(Constant.USERNAME, "UTF-8")
                    + "&password=" + URLEncoder.encode(Constant.PASSWORD, "UTF-8")
                    + "&islogin=check";
            // The response passes through readResponse, so a Set-Cookie in it replaces SESSION_ID
            // whatever the status.
            String result = getDatabyNet("GET", url, null);
            if (result == null || TIMEOUT.equals(result) || EACCES.equals(result)) {
                return false;
            }
            // Only a JSON status of exactly success counts; a non-JSON body makes the JSONObject
            // constructor throw, which the catch turns into false.
            return "success".equals(new JSONObject(result).optString("status"));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 先检查网络, 再请求数据
     */
    public String getDatabyNetAfterCheck(String method, String url, String params) {
        Context ctx = HealsonApplication.getContext();
        // With no application context the check is skipped and the request goes ahead; offline
        // returns null, the same value as an HTTP error.
        if (ctx != null && !isNetworkAvailable(ctx)) {
            return null;
        }
        return getDatabyNet(method, url, params);
    }

    /**
     * GET 或 POST 请求; POST 时 params 为 k=v&k2=v2 表单或 JSON 文本
     */
    public String getDatabyNet(String method, String url, String params) {
        // Any method other than POST, in any letter case, is sent as GET with params ignored; POST
        // with null params sends no body and no Content-Type.
        if ("POST".equalsIgnoreCase(method)) {
            return request("POST", url, params, null);
        }
        return request("GET", url, null, null);
    }

    /**
     * 表单 POST
     */
    public String connectPostbyForm(String url, String params) {
        // A null params becomes an empty body, so the request still gets a form Content-Type and
        // an output stream.
        return request("POST", url, params == null ? "" : params, null);
    }

    /**
     * PUT 请求(即爱设备指令), 设备号与平台凭据放在请求头里
     */
    public String connectByPut(String url, String params, String imei, String cpId, String key) {
        // Name and value pairs for request; a null value skips that header, so a null imei sends
        // only cpid and key.
        String[] headers = {"imei", imei, "cpid", cpId, "key", key};
        return request("PUT", url, params == null ? "" : params, headers);
    }

    /**
     * 上传单个文件(字段名 file)
     */
    public String uploadFile(String url, String path) {
        Map<String, File> files = new HashMap<String, File>();
        files.put("file", new File(path));
        // With no form fields the body holds just the file part and the closing boundary.
        return connectPostbyFile(url, null, files);
    }

    /**
     * multipart/form-data 上传表单字段与文件
     */
    public String connectPostbyFile(String url, Map<String, String> map, Map<String, File> files) {
        HttpURLConnection conn = null;
        try {
            conn = open(url, "POST");
            // Content-Type is set before getOutputStream, since request headers cannot change once
            // the body stream is open.
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            OutputStream out = conn.getOutputStream();
            if (map != null) {
                for (Map.Entry<String, String> e : map.entrySet()) {
                    // Each field part is the boundary line, a Content-Disposition header, a blank
                    // line, the value (null written as empty) and CRLF.
                    out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\""
                            + e.getKey() + "\"\r\n\r\n").getBytes("UTF-8"));
                    out.write((e.getValue() == null ? "" : e.getValue()).getBytes("UTF-8"));
                    out.write("\r\n".getBytes("UTF-8"));
                }
            }
            if (files != null) {
                for (Map.Entry<String, File> e : files.entrySet()) {
                    File file = e.getValue();
                    out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\""
                            + e.getKey() + "\"; filename=\"" + file.getName()
                            + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                    // A missing file throws FileNotFoundException, an IOException, which ends the
                    // upload in the IOException branch below.
                    InputStream in = new FileInputStream(file);
                    try {
                        byte[] buf = new byte[8192];
                        int len;
                        while ((len = in.read(buf)) != -1) {
                            out.write(buf, 0, len);
                        }
                    } finally {
                        in.close();
                    }
                    out.write("\r\n".getBytes("UTF-8"));
                }
            }
            // The closing delimiter adds two dashes after the boundary and must follow every part.
            out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
            out.close();
            return readResponse(conn);
        } catch (SocketTimeoutException e) {
            return TIMEOUT;
        } catch (IOException e) {
            e.printStackTrace();
            return errorText(e);
        } finally {
            // disconnect runs on every path, errors included, releasing the connection.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private String request(String method, String url, String body, String[] headers) {
        HttpURLConnection conn = null;
        try {
            conn = open(url, method);
            if (headers != null) {
                // Walks name and value pairs; the i + 1 bound drops a trailing name that has no
                // value.
                for (int i = 0; i + 1 < headers.length; i += 2) {
                    if (headers[i + 1] != null) {
                        conn.setRequestProperty(headers[i], headers[i + 1]);
                    }
                }
            }
            if (body != null) {
                String trim = body.trim();
                // The body type comes from its first non-blank character: ' {"a":1}' is sent as
                // JSON, while 'a=1&b=2' or an empty string is sent as a form.
                boolean json = trim.startsWith("{") || trim.startsWith("[");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", json ? "application/json; charset=UTF-8"
                        : "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            return readResponse(conn);
        } catch (SocketTimeoutException e) {
            return TIMEOUT;
        } catch (IOException e) {
            e.printStackTrace();
            return errorText(e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private HttpURLConnection open(String url, String method) throws IOException {
        // escape runs on the whole URL including the query, so callers can pass raw non-ASCII text
        // but must encode characters such as & or = themselves.
        HttpURLConnection conn = (HttpURLConnection) new URL(escape(url)).openConnection();
        conn.setRequestMethod(method);
        conn.setConnectTimeout(CONNECT_TIMEOUT);
        conn.setReadTimeout(READ_TIMEOUT);
        conn.setUseCaches(false);
        conn.setRequestProperty("Accept-Charset", "UTF-8");
        // The cookie saved by the last readResponse goes with every request, which keeps the
        // server session across calls.
        if (Constant.SESSION_ID != null) {
            conn.setRequestProperty("Cookie", Constant.SESSION_ID);
        }
        return conn;
    }

    /**
     * 读取应答; 服务器返回的会话Cookie保存到 Constant.SESSION_ID
     */
    private String readResponse(HttpURLConnection conn) throws IOException {
        // getResponseCode sends the request and waits for the status line; a read timeout here
        // surfaces as SocketTimeoutException.
        int code = conn.getResponseCode();
        // Header names are case-insensitive: getHeaderField(String) matches any case.
        String cookie = conn.getHeaderField("Set-Cookie");
        if (cookie != null) {
            // Only the name=value pair before the first ';' is kept, so 'SID=abc; Path=/' gives
            // 'SID=abc'; with no ';', or one at index 0, the whole header is kept.
            int end = cookie.indexOf(';');
            Constant.SESSION_ID = end > 0 ? cookie.substring(0, end) : cookie;
        }
        // The cookie is stored before this check, so even a failed status can replace the session;
        // the error body is not read.
        if (code < 200 || code >= 300) {
            return null;
        }
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) != -1) {
                bos.write(buf, 0, len);
            }
        } finally {
            in.close();
        }
        // Bytes are gathered first and decoded once, so a multibyte UTF-8 character split across
        // two reads stays intact.
        return bos.toString("UTF-8");
    }

    private String errorText(IOException e) {
        String msg = e.getMessage();
        // Any other I/O failure gives null, the same as a non-2xx status.
        return msg != null && msg.contains("EACCES") ? EACCES : null;
    }

    /**
     * 地址中的空格与非ASCII字符(中文参数)按UTF-8转义, 其余原样保留
     */
    private static String escape(String url) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < url.length(); i++) {
            char c = url.charAt(i);
            // A space or any non-ASCII char is percent-encoded as UTF-8, so ' ' becomes %20 and
            // '中' becomes %E4%B8%AD; everything else, including %, ? and &, passes through.
            if (c > 0x7F || c == ' ') {
                // A high surrogate is taken together with the next char so the pair encodes as one
                // four-byte sequence, and i moves to the last char consumed.
                int end = (Character.isHighSurrogate(c) && i + 1 < url.length()) ? i + 2 : i + 1;
                String s = url.substring(i, end);
                i = end - 1;
                for (byte b : s.getBytes("UTF-8")) {
                    // The 0xFF mask turns the signed byte into 0 to 255, so the byte 0xE4 prints
                    // as E4 rather than as a negative value.
                    sb.append('%').append(String.format("%02X", b & 0xFF));
                }
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
