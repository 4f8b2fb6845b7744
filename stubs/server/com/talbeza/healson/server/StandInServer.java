/*
 * Stand-in for the app's back-end server (not available): a small HTTP server on this machine that
 * answers the paths the app builds on HttpOperation.BASE_URL ("/app"), BASE_URL_INIT ("/init/")
 * and BASE_URL_RES ("/res") in the app's {"status","errMsg","results"} shape. Accounts, sessions,
 * SMS codes, profiles and follow requests are kept in memory; dictionary codes, organisations,
 * recommended doctors, exam reports, service items and agreement texts come from
 * standin-data.json next to this file. Port: system property healson.server.port (default 18080).
 * start() also brings up, on 127.0.0.1, the sensor vendor's service that the SSK Wi-Fi setup asks
 * (sensors.example, port 80) and the smart-home MQTT broker of the app's mqtt_url setting (port
 * 1883, the served Moquette broker).
 */
package com.talbeza.healson.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import io.moquette.broker.Server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.Executors;

public class StandInServer {

    public static final String PORT_PROPERTY = "healson.server.port";
    public static final String DATA_PROPERTY = "healson.server.data";
    public static final int DEFAULT_PORT = 18080;
    static final String DATA_FILE = "standin-data.json";
    static final String COOKIE = "JSESSIONID";
    static final long SMS_VALID_MS = 180 * 1000L;
    static final int SENSOR_PORT = 80;  // 传感器厂商服务 sensors.example
    static final int MQTT_PORT = 1883;  // 智能家居 MQTT 服务器(mqtt_url)

    // 需要登录会话的接口
    static final Set<String> SESSION_PATHS = new HashSet<String>(Arrays.asList(
            "res/unfinishedBusiness", "res/accountCancellation", "app/user/getOrganizationUser",
            "app/user/updateuserorg", "app/user/setting/modifyuserbaseinfo", "app/user/setting/modifypassword",
            "app/familyhealth/buildrelationstatus",
            "app/familyhealth/buildrelationrequestbymobile", "app/familyhealth/buildrelationreponse",
            "app/getappupdate"));

    private final JsonObject data;
    private final Map<String, JsonObject> accounts = new LinkedHashMap<String, JsonObject>(); // username -> user
    private final Map<String, Integer> sessions = new HashMap<String, Integer>();            // cookie -> uid
    private final Map<String, String> smsCodes = new HashMap<String, String>();               // phone -> code
    private final Map<String, Long> smsTimes = new HashMap<String, Long>();
    private final Set<String> verifiedPhones = new HashSet<String>();                         // passed checkSMSCode
    private final Map<Integer, Integer> userOrgs = new HashMap<Integer, Integer>();           // uid -> org id
    private final List<JsonObject> relations = new ArrayList<JsonObject>();                  // follow requests
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1;
    private HttpServer server;
    private HttpServer sensors;
    private Server broker;
    private final Map<String, Endpoint> endpoints = new HashMap<String, Endpoint>();
    private final Map<String, String> pages = new HashMap<String, String>();                 // path -> HTML
    private final Map<String, List<JsonObject>> records = new HashMap<String, List<JsonObject>>();
    final ChatServer chat = new ChatServer(this); // the app's chat link, started and stopped with the HTTP server

    /** An endpoint of one of the app's areas; the *Endpoints classes beside this one register them. */
    interface Endpoint {
        /** me: the logged-in user (null on an /init path without a session); p: query and body parameters. */
        JsonObject answer(JsonObject me, Map<String, String> p);
    }

    public StandInServer() {
        data = loadData();
        new AccountEndpoints(this);
        new MeasurementEndpoints(this);
        new ArchiveEndpoints(this);
        new WatchEndpoints(this);
        new SleepAndMessageEndpoints(this);
        new SmartHomeEndpoints(this);
        new ContentEndpoints(this);
        new DoctorEndpoints(this);
    }

    /** Registers an area's endpoint for a path such as "app/bloodpressure/add" (no leading slash). */
    void register(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** Registers a plain page (HTML) that one of the app's WebView screens opens, for a path such as "app/living/mobile/survey". */
    void registerPage(String path, String html) {
        pages.put(path, html);
    }

    /**
     * What the app sent and the server keeps, one list per user and kind ("bloodpressure",
     * "glucose", ...): uploads add to it, archive reads answer from it. Calls run under the
     * server's lock.
     */
    List<JsonObject> records(int uid, String kind) {
        List<JsonObject> list = records.get(uid + "/" + kind);
        if (list == null) {
            list = new ArrayList<JsonObject>();
            records.put(uid + "/" + kind, list);
        }
        return list;
    }

    /** Every account (the sensor vendor's service answers for the app's key, not for a session). */
    Collection<JsonObject> accounts() {
        return accounts.values();
    }

    /** The data file's section (shipped data only the server would hold). */
    JsonElement data(String section) {
        return data.get(section);
    }

    /** A new id for something the server keeps. */
    synchronized int newId() {
        return nextId++;
    }

    /** Port from the setting healson.server.port, default 18080. */
    public static int configuredPort() {
        return Integer.parseInt(System.getProperty(PORT_PROPERTY, String.valueOf(DEFAULT_PORT)).trim());
    }

    /** Starts on 127.0.0.1:port; 0 takes any free port (see getPort()). */
    public synchronized void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        sensors = HttpServer.create(new InetSocketAddress("127.0.0.1", SENSOR_PORT), 0);
        sensors.createContext("/api/", this::handle);
        sensors.start();
        Properties mqtt = new Properties();
        mqtt.setProperty("host", "127.0.0.1");
        mqtt.setProperty("port", String.valueOf(MQTT_PORT));
        mqtt.setProperty("allow_anonymous", "true");
        mqtt.setProperty("persistence_enabled", "false");
        broker = new Server();
        broker.startServer(mqtt);
        chat.start();
    }

    public synchronized int getPort() {
        return server == null ? -1 : server.getAddress().getPort();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        if (sensors != null) {
            sensors.stop(0);
            sensors = null;
        }
        if (broker != null) {
            // Netty 的事件循环停止前静候 2 秒: 让它在后台结束，端口一释放就返回
            new Thread(broker::stopServer, "mqtt-stop").start();
            broker = null;
            for (long end = System.currentTimeMillis() + 5000; !free(MQTT_PORT) && System.currentTimeMillis() < end; ) {
                try {
                    Thread.sleep(20); // a short wait, not a spin that takes a core from the app under test
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
        chat.stop();
    }

    private static boolean free(int port) {
        try (ServerSocket s = new ServerSocket()) {
            s.setReuseAddress(true); // 如 Moquette 绑定时
            s.bind(new InetSocketAddress("127.0.0.1", port));
            return true;
        } catch (IOException inUse) {
            return false;
        }
    }

    /** The last SMS code generated for a phone (no phone exists here), or null. */
    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    public static void main(String[] args) throws IOException {
        StandInServer s = new StandInServer();
        s.start(args.length > 0 ? Integer.parseInt(args[0]) : configuredPort());
        System.out.println("stand-in server on http://127.0.0.1:" + s.getPort());
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        String body;
        String type = "application/json;charset=UTF-8";
        try {
            Map<String, String> p = parseParams(ex.getRequestURI().getRawQuery());
            if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
                p.putAll(parseBody(readAll(ex.getRequestBody())));
            }
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/").replaceAll("^/|/$", "");
            if (path.startsWith("init/app/getAgreement")) {
                type = "text/html;charset=UTF-8";
                body = str(data.getAsJsonObject("agreements"), path.endsWith("1") ? "privacy" : "user");
            } else if (pages.containsKey(path)) {
                type = "text/html;charset=UTF-8";
                body = pages.get(path);
            } else {
                synchronized (this) {
                    body = route(path, p, ex).toString();
                }
            }
        } catch (Exception e) {
            body = fail("服务器内部错误: " + e.getMessage()).toString();
        }
        byte[] out = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    private JsonObject route(String path, Map<String, String> p, HttpExchange ex) {
        // 初始化接口(无需登录)
        switch (path) {
            case "init/getSMSCode": return smsCode(p.get("phonenum"), p.get("scene"));
            case "init/checkSMSCode": return checkSmsCode(p.get("phonenum"), p.get("smsCode"));
            case "init/registerMobile": return register(p.get("username"), p.get("password"));
            case "init/loginMobile": return login(p.get("username"), p.get("password"), ex);
            case "init/org/listorganizationbylevel": return ok(orgs(p.get("orgLevel")));
            case "init/admin/codedic/list": return ok(dictionary(p.get("codetitle")));
            case "init/admin/doctorpatient/listhealthexamreport": return ok(reports(intOf(p.get("patientUID"))));
            case "init/admin/doctorsetting/findrecommenddoctorv3":
                return ok(doctors(intOf(p.get("pageIndex")), intOf(p.get("pageSize"))));
            case "res/getCurServerTime":
                return ok(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            case "res/user/setting/retrievepassword": return retrievePassword(p.get("phonenum"), p.get("newpassword"));
            default:
                break;
        }
        Endpoint endpoint = endpoints.get(path);
        if (!SESSION_PATHS.contains(path) && endpoint == null) {
            return fail("接口不存在: /" + path);
        }
        // 业务接口需要登录会话
        JsonObject me = sessionUser(ex);
        if (me == null && !path.startsWith("init/") && !path.startsWith("api/")) { // api/: 传感器厂商服务
            JsonObject r = new JsonObject();
            r.addProperty("status", "logout");
            r.addProperty("errMsg", "登录已失效，请重新登录！");
            return r;
        }
        if (endpoint != null) {
            return endpoint.answer(me, p);
        }
        int uid = me.get("id").getAsInt();
        switch (path) {
            case "res/unfinishedBusiness": {
                JsonObject r = new JsonObject();
                r.addProperty("status", "1");
                r.addProperty("message", "注销后账号及健康数据将被删除且无法恢复，确定注销账号吗？");
                return ok(r);
            }
            case "res/accountCancellation":
                accounts.remove(str(me, "username"));
                sessions.values().removeIf(v -> v == uid);
                userOrgs.remove(uid);
                relations.removeIf(r -> intOf(r, "ownerUid") == uid || intOf(r, "targetUid") == uid);
                return ok(new JsonObject());
            case "app/user/getOrganizationUser": return ok(userOrgList(uid));
            case "app/user/updateuserorg": return updateUserOrg(uid, intOf(p.get("orgId")), intOf(p.get("userType")));
            case "app/user/setting/modifyuserbaseinfo": return modifyUserInfo(me, p);
            case "app/user/setting/modifypassword": return modifyPassword(me, p.get("oldpassword"), p.get("newpassword"));
            case "app/familyhealth/buildrelationstatus": return ok(relationStatus(uid));
            case "app/familyhealth/buildrelationrequestbymobile":
                return followRequest(uid, intOf(p.get("id")), p.get("username"), p.get("message"));
            case "app/familyhealth/buildrelationreponse":
                return followResponse(uid, intOf(p.get("id")), p.get("dealtype"));
            case "app/getappupdate": {
                JsonObject v = new JsonObject(); // 没有比客户端更新的版本
                v.addProperty("versionCode", intOf(p.get("versionCode")));
                v.addProperty("forceUpdate", 0);
                return ok(v);
            }
            default:
                return fail("接口不存在: /" + path);
        }
    }

    // ---------------------------------------------------------------- accounts

    private JsonObject smsCode(String phone, String scene) {
        if (phone == null || !phone.matches("1\\d{10}")) {
            return fail("手机号格式不正确");
        }
        boolean exists = accounts.containsKey(phone);
        if ("0".equals(scene) && exists) {
            return fail("该手机号已注册");
        }
        if ("1".equals(scene) && !exists) {
            return fail("该手机号未注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        smsTimes.put(phone, System.currentTimeMillis());
        verifiedPhones.remove(phone);
        return ok(code); // 客户端用返回的验证码核对用户输入
    }

    private JsonObject checkSmsCode(String phone, String code) {
        Long t = smsTimes.get(phone);
        if (code == null || !code.equals(smsCodes.get(phone)) || t == null
                || System.currentTimeMillis() - t > SMS_VALID_MS) {
            return fail("验证码错误或已过期");
        }
        verifiedPhones.add(phone);
        return ok("");
    }

    private JsonObject register(String username, String password) {
        if (empty(username) || empty(password)) {
            return fail("用户名和密码不能为空");
        }
        if (accounts.containsKey(username)) {
            return fail("该用户名已注册");
        }
        if (!verifiedPhones.remove(username)) {
            return fail("请先验证手机验证码");
        }
        JsonObject u = new JsonObject();
        u.addProperty("id", nextId++);
        u.addProperty("username", username);
        u.addProperty("password", password);
        u.addProperty("nickname", username);
        u.addProperty("phone", username.matches("1\\d{10}") ? username : "");
        u.addProperty("sex", "0");
        u.addProperty("height", 0);
        u.addProperty("status", 1);
        u.addProperty("type", 1);
        u.addProperty("isDoctor", 0);
        u.addProperty("createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        accounts.put(username, u);
        return ok(new JsonObject());
    }

    private JsonObject login(String username, String password, HttpExchange ex) {
        JsonObject u = username == null ? null : accounts.get(username);
        if (u == null) {
            return fail("用户不存在");
        }
        if (password == null || !password.equals(str(u, "password"))) {
            return fail("用户名或密码错误");
        }
        byte[] b = new byte[16];
        random.nextBytes(b);
        String sid = hex(b);
        sessions.put(sid, u.get("id").getAsInt());
        ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + sid + "; Path=/");
        return ok(u);
    }

    private JsonObject retrievePassword(String phone, String newPassword) {
        JsonObject u = phone == null ? null : accounts.get(phone);
        if (u == null) {
            return fail("该手机号未注册");
        }
        if (!verifiedPhones.remove(phone)) {
            return fail("请先验证手机验证码");
        }
        if (empty(newPassword)) {
            return fail("新密码不能为空");
        }
        u.addProperty("password", hash(phone, newPassword));
        return ok(new JsonObject());
    }

    private JsonObject modifyPassword(JsonObject me, String oldPassword, String newPassword) {
        String name = str(me, "username");
        if (oldPassword == null || !hash(name, oldPassword).equals(str(me, "password"))) {
            return fail("原密码错误");
        }
        if (empty(newPassword)) {
            return fail("新密码不能为空");
        }
        me.addProperty("password", hash(name, newPassword));
        return ok(new JsonObject());
    }

    private JsonObject modifyUserInfo(JsonObject me, Map<String, String> p) {
        for (String k : new String[]{"nickname", "sex", "brithday", "level"}) {
            if (p.containsKey(k)) {
                me.addProperty(k, p.get(k));
            }
        }
        if (p.containsKey("height")) {
            try {
                me.addProperty("height", Float.parseFloat(p.get("height")));
            } catch (NumberFormatException e) {
                return fail("身高格式不正确");
            }
        }
        return ok(new JsonObject());
    }

    private JsonObject sessionUser(HttpExchange ex) {
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        if (cookie == null) {
            return null;
        }
        for (String part : cookie.split(";")) {
            String[] kv = part.trim().split("=", 2);
            if (kv.length == 2 && COOKIE.equals(kv[0]) && sessions.containsKey(kv[1])) {
                return userById(sessions.get(kv[1]));
            }
        }
        return null;
    }

    /** The account with this user name, or null (for DoctorEndpoints: sharing with another account). */
    JsonObject account(String username) {
        return username == null ? null : accounts.get(username);
    }

    private JsonObject userById(int id) {
        for (JsonObject u : accounts.values()) {
            if (u.get("id").getAsInt() == id) {
                return u;
            }
        }
        return null;
    }

    /**
     * Plain passwords (change / reset password) are hashed the way the app hashes at login:
     * the app's own SecurityUtil.md5(name, pwd) when it is on the class path, else the same MD5(pwd{name}).
     */
    static String hash(String name, String pwd) {
        try {
            Class<?> c = Class.forName("com.talbeza.healson.util.SecurityUtil");
            return (String) c.getMethod("md5", String.class, String.class).invoke(null, name, pwd);
        } catch (Throwable e) {
            try {
                return hex(MessageDigest.getInstance("MD5").digest((pwd + "{" + name + "}").getBytes(StandardCharsets.UTF_8)));
            } catch (Exception x) {
                throw new IllegalStateException(x);
            }
        }
    }

    // ---------------------------------------------------------------- organisations, relations

    private JsonArray orgs(String level) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("organizations")) {
            if (empty(level) || level.equals(str(e.getAsJsonObject(), "orgLevel"))) {
                out.add(e);
            }
        }
        return out;
    }

    private JsonArray userOrgList(int uid) {
        JsonArray out = new JsonArray();
        Integer orgId = userOrgs.get(uid);
        for (JsonElement e : data.getAsJsonArray("organizations")) {
            if (orgId != null && e.getAsJsonObject().get("id").getAsInt() == orgId) {
                JsonObject uo = new JsonObject();
                uo.addProperty("id", uid);
                uo.addProperty("uid", uid);
                uo.addProperty("userType", 2);
                uo.add("organization", e);
                out.add(uo);
            }
        }
        return out;
    }

    private JsonObject updateUserOrg(int uid, int orgId, int userType) {
        for (JsonElement e : data.getAsJsonArray("organizations")) {
            if (e.getAsJsonObject().get("id").getAsInt() == orgId) {
                userOrgs.put(uid, orgId);
                return ok(new JsonObject());
            }
        }
        return fail("机构不存在");
    }

    /** Follow requests and family members (rows with their own fusername...), for AccountEndpoints. */
    List<JsonObject> relations() {
        return relations;
    }

    /** send: requests this user made (people followed); receive: requests to this user (status 1 = pending). */
    private JsonObject relationStatus(int uid) {
        JsonArray send = new JsonArray();
        JsonArray receive = new JsonArray();
        for (JsonObject r : relations) {
            if (intOf(r, "ownerUid") == uid) {
                send.add(relationView(r, userById(intOf(r, "targetUid")), intOf(r, "targetUid")));
            }
            if (intOf(r, "targetUid") == uid) {
                receive.add(relationView(r, userById(intOf(r, "ownerUid")), intOf(r, "ownerUid")));
            }
        }
        JsonObject out = new JsonObject();
        out.add("send", send);
        out.add("receive", receive);
        return out;
    }

    private JsonObject relationView(JsonObject r, JsonObject other, int otherUid) {
        JsonObject v = new JsonObject();
        v.addProperty("id", intOf(r, "id"));
        v.addProperty("uid", intOf(r, "ownerUid"));
        v.addProperty("frelationuid", otherUid);
        v.addProperty("status", intOf(r, "status"));
        v.addProperty("message", str(r, "message"));
        v.addProperty("operateDate", str(r, "operateDate"));
        v.addProperty("relationtype", str(r, "relationtype"));
        if (r.has("fusername") && otherUid == intOf(r, "targetUid")) { // 本人看自己的家庭成员: 资料由本人填写
            for (String k : new String[]{"fusername", "fusersex", "fuserbrithday", "fuserlevel", "fuserheight"}) {
                v.add(k, r.get(k));
            }
        } else if (other != null) {
            JsonObject u = other.deepCopy();
            u.remove("password");
            v.add("user", u);
            v.addProperty("fusername", empty(str(other, "nickname")) ? str(other, "username") : str(other, "nickname"));
            v.addProperty("fusersex", intOf(str(other, "sex")));
            v.addProperty("fuserbrithday", str(other, "brithday"));
            v.addProperty("fuserlevel", str(other, "level"));
            v.addProperty("fuserheight", other.get("height").getAsFloat());
        }
        return v;
    }

    private JsonObject followRequest(int uid, int id, String username, String message) {
        JsonObject target = username == null ? null : accounts.get(username);
        if (target == null) {
            return fail("该手机号未注册");
        }
        int targetUid = target.get("id").getAsInt();
        if (targetUid == uid) {
            return fail("不能关注自己");
        }
        JsonObject r = null;
        for (JsonObject m : relations) { // 为已有的家庭成员关联账号
            if (id > 0 && intOf(m, "id") == id && intOf(m, "ownerUid") == uid) {
                r = m;
            }
        }
        if (r == null) {
            r = new JsonObject();
            r.addProperty("id", nextId++);
            relations.add(r);
        }
        r.addProperty("ownerUid", uid);
        r.addProperty("targetUid", targetUid);
        r.addProperty("status", 1);
        r.addProperty("message", message == null ? "" : message);
        r.addProperty("operateDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        return ok(new JsonObject());
    }

    private JsonObject followResponse(int uid, int id, String dealtype) {
        for (JsonObject r : relations) {
            if (intOf(r, "id") == id && intOf(r, "targetUid") == uid) {
                r.addProperty("status", "agree".equals(dealtype) ? 2 : 3);
                return ok(new JsonObject());
            }
        }
        return fail("关注请求不存在");
    }

    // ---------------------------------------------------------------- data file

    private JsonArray dictionary(String title) {
        JsonArray out = new JsonArray();
        int id = 0;
        for (JsonElement e : data.getAsJsonArray("dictionary")) {
            JsonObject d = e.getAsJsonObject().deepCopy();
            d.addProperty("id", ++id);
            d.addProperty("seqNo", id);
            if (empty(title) || title.equals(str(d, "codeTitle"))) {
                out.add(d);
            }
        }
        return out;
    }

    private JsonArray reports(int uid) {
        JsonObject u = userById(uid);
        JsonObject all = data.getAsJsonObject("reports");
        return u != null && all.has(str(u, "username")) ? all.getAsJsonArray(str(u, "username")) : new JsonArray();
    }

    private JsonObject doctors(int pageIndex, int pageSize) {
        JsonArray all = data.getAsJsonArray("doctors");
        int size = pageSize > 0 ? pageSize : all.size();
        int from = Math.max(0, pageIndex) * size;
        JsonArray page = new JsonArray();
        for (int i = from; i < all.size() && i < from + size; i++) {
            page.add(all.get(i));
        }
        JsonObject out = new JsonObject();
        out.addProperty("size", page.size());
        out.addProperty("offset", from);
        out.addProperty("total", all.size());
        out.add("datas", page);
        return out;
    }

    /** standin-data.json from -Dhealson.server.data, the class path, or the source folder. */
    private static JsonObject loadData() {
        try {
            String prop = System.getProperty(DATA_PROPERTY);
            InputStream in = prop != null ? new FileInputStream(prop) : StandInServer.class.getResourceAsStream(DATA_FILE);
            if (in == null) {
                File f = new File("stubs/server/com/talbeza/healson/server/" + DATA_FILE);
                in = new FileInputStream(f.exists() ? f : new File("/work/main/" + f.getPath()));
            }
            try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(r).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + DATA_FILE, e);
        }
    }

    // ---------------------------------------------------------------- helpers

    static JsonObject ok(Object results) {
        JsonObject r = okEmpty();
        if (results instanceof JsonElement) {
            r.add("results", (JsonElement) results);
        } else {
            r.addProperty("results", String.valueOf(results));
        }
        return r;
    }

    static JsonObject okEmpty() {
        JsonObject r = new JsonObject();
        r.addProperty("status", "success");
        r.addProperty("errMsg", "");
        return r;
    }

    static JsonObject fail(String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("status", "fail");
        r.addProperty("errMsg", msg);
        return r;
    }

    /** k=v&k2=v2, URL-decoded as a server decodes a form ('+' is a space); most of the app's values come unencoded. */
    static Map<String, String> parseParams(String s) {
        Map<String, String> m = new LinkedHashMap<String, String>();
        if (s == null) {
            return m;
        }
        for (String part : s.split("&")) {
            int i = part.indexOf('=');
            if (i > 0) {
                m.put(decode(part.substring(0, i)), decode(part.substring(i + 1)));
            }
        }
        return m;
    }

    private static Map<String, String> parseBody(String body) {
        String t = body.trim();
        if (t.startsWith("--")) {
            return parseMultipart(t);
        }
        if (!t.startsWith("{")) {
            return parseParams(t);
        }
        Map<String, String> m = new LinkedHashMap<String, String>();
        for (Map.Entry<String, JsonElement> e : JsonParser.parseString(t).getAsJsonObject().entrySet()) {
            JsonElement v = e.getValue();
            m.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
        }
        return m;
    }

    /** multipart/form-data: text fields by name; a file field gives its file name (content not kept). */
    static Map<String, String> parseMultipart(String body) {
        Map<String, String> m = new LinkedHashMap<String, String>();
        String boundary = body.substring(0, body.indexOf("\r\n"));
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (head < 0 || !name.find()) {
                continue;
            }
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, head));
            String value = part.substring(head + 4).replaceAll("\r\n$", "");
            m.put(name.group(1), file.find() ? file.group(1) : value);
        }
        return m;
    }

    private static String decode(String s) {
        if (s.indexOf('%') < 0 && s.indexOf('+') < 0) {
            return s;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '%' && i + 2 < s.length() && s.substring(i + 1, i + 3).matches("[0-9a-fA-F]{2}")) {
                out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            } else if (c == '+') {
                out.write(' ');
            } else {
                byte[] b = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
                out.write(b, 0, b.length);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xFF));
        }
        return sb.toString();
    }

    static String str(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    static int intOf(JsonObject o, String k) {
        return intOf(str(o, k));
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static int intOf(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
