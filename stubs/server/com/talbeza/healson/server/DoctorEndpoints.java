/*
 * Part of the server stand-in (see StandInServer): the endpoints of one area of the app.
 * Doctors: their health services (data section "doctorArea": services per doctor uid, and
 * earlier purchases per user name dated by "startDaysAgo"), purchases, comments, the doctor chat
 * messages and the sharing of one's doctors with other accounts. What the app sends is kept per
 * user: "doctorservice" (bought services), "doctorcomment" (per doctor), "doctormessage" (sender
 * and receiver), "doctorshare". Doctors have no account here; their own client may send chat
 * messages on the init path without a session. Messages sent over the chat link (ChatServer) are
 * kept the same way, and a message for a connected app goes to it there.
 */
package com.talbeza.healson.server;

import static com.talbeza.healson.server.StandInServer.str;
import static com.talbeza.healson.server.StandInServer.intOf;
import static com.talbeza.healson.server.StandInServer.now;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class DoctorEndpoints {

    private static final String TIME = "yyyy-MM-dd HH:mm:ss";

    private final StandInServer server;
    private final Map<Integer, Integer> placesTaken = new HashMap<Integer, Integer>(); // service id -> bought here
    private final Map<String, Integer> relationIds = new HashMap<String, Integer>();    // "doctor/patient" -> id
    private final Set<Integer> seeded = new HashSet<Integer>();

    DoctorEndpoints(StandInServer server) {
        this.server = server;
        String dp = "init/admin/doctorpatient/";
        server.register(dp + "listhealthservice", (me, p) -> {
            JsonArray out = new JsonArray();
            for (JsonElement s : services(intOf(p.get("doctorUID")))) {
                out.add(serviceView(s.getAsJsonObject()));
            }
            return StandInServer.ok(out);
        });
        server.register(dp + "buyhealthservice", this::buy);
        server.register(dp + "listdoctorpatientservice", (me, p) -> {
            JsonObject patient = patient(me, p.get("patientUID"));
            return patient == null ? StandInServer.fail("请先登录") : StandInServer.ok(myDoctors(patient));
        });
        server.register(dp + "commentservice", this::comment);
        String mc = "init/admin/messagecenter/";
        server.register(mc + "sendmessage", this::send);
        server.chat.sendMessage = this::send; // what the app sends over the chat link is kept here too
        server.register(mc + "listmessagebypage", (me, p) -> me == null ? StandInServer.fail("请先登录") : history(me, p));
        server.register(mc + "listmessage", (me, p) -> {
            JsonObject patient = patient(me, p.get("toUID"));
            if (patient == null) {
                return StandInServer.fail("请先登录");
            }
            JsonArray out = new JsonArray();
            for (JsonObject m : server.records(uid(patient), "doctormessage")) {
                if (intOf(m, "toUID") == uid(patient) && str(m, "status").equals(p.get("status"))) {
                    out.add(m);
                }
            }
            return StandInServer.ok(out);
        });
        server.register(mc + "setmessagestatus", (me, p) -> {
            if (me == null) {
                return StandInServer.fail("请先登录");
            }
            List<String> ids = Arrays.asList(String.valueOf(p.get("msgIDs")).split(","));
            for (JsonObject m : server.records(uid(me), "doctormessage")) {
                if (intOf(m, "toUID") == uid(me) && ids.contains(str(m, "id"))) {
                    m.addProperty("status", intOf(p.get("status")));
                }
            }
            return StandInServer.okEmpty();
        });
        server.register("app/share/add", this::share);
        server.register("app/share/getSharer", (me, p) -> {
            JsonArray out = new JsonArray();
            for (JsonObject s : server.records(uid(me), "doctorshare")) {
                out.add(s);
            }
            return StandInServer.ok(out);
        });
        server.register("app/share/cancel", (me, p) -> {
            for (JsonObject s : server.records(uid(me), "doctorshare")) {
                if (uid(s.getAsJsonObject("receiver")) == intOf(p.get("receiverid"))) {
                    server.records(uid(me), "doctorshare").remove(s);
                    return StandInServer.okEmpty();
                }
            }
            return StandInServer.fail("分享关系不存在");
        });
    }

    // ---------------------------------------------------------------- services, purchases, comments

    private JsonObject buy(JsonObject me, Map<String, String> p) {
        JsonObject patient = patient(me, p.get("patientUID"));
        if (patient == null) {
            return StandInServer.fail("请先登录");
        }
        int doctor = intOf(p.get("doctorUID"));
        JsonObject service = service(doctor, intOf(p.get("serviceID")));
        if (service == null) {
            return StandInServer.fail("服务不存在");
        }
        if (left(service) <= 0) {
            return StandInServer.fail("该服务名额已满");
        }
        for (JsonObject s : purchases(patient)) {
            if (doctorOf(s) == doctor && now().compareTo(str(s, "serviceDateEnd")) <= 0) {
                return StandInServer.fail("您已购买该医生的服务，服务期内不能重复购买");
            }
        }
        placesTaken.put(intOf(service, "id"), placesTaken.getOrDefault(intOf(service, "id"), 0) + 1);
        purchases(patient).add(purchase(patient, doctor, service, Calendar.getInstance()));
        return StandInServer.okEmpty();
    }

    /** One service record (DPService): its relation, the service bought and the period it covers. */
    private JsonObject purchase(JsonObject patient, int doctor, JsonObject service, Calendar start) {
        SimpleDateFormat f = new SimpleDateFormat(TIME);
        JsonObject s = new JsonObject();
        s.addProperty("id", server.newId());
        JsonObject relation = new JsonObject();
        String key = doctor + "/" + uid(patient);
        if (!relationIds.containsKey(key)) {
            relationIds.put(key, server.newId());
        }
        relation.addProperty("id", relationIds.get(key));
        relation.add("doctor", doctorUser(doctor));
        relation.add("patient", publicUser(patient));
        relation.addProperty("status", 1);
        relation.addProperty("operateDate", f.format(start.getTime()));
        s.add("doctorPatientRelation", relation);
        s.add("doctorHealthService", serviceView(service));
        s.addProperty("serviceDateStart", f.format(start.getTime()));
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.MONTH, Math.max(1, intOf(service.getAsJsonObject("healthServiceProduct"), "serviceDuration")));
        s.addProperty("serviceDateEnd", f.format(end.getTime()));
        s.addProperty("serviceDateExtend", f.format(end.getTime()));
        s.addProperty("operateDate", f.format(new Date()));
        return s;
    }

    /** Doc rows: each doctor the patient bought from, with those services and all comments on the doctor. */
    private JsonArray myDoctors(JsonObject patient) {
        JsonArray out = new JsonArray();
        List<Integer> doctors = new ArrayList<Integer>();
        for (JsonObject s : purchases(patient)) {
            if (!doctors.contains(doctorOf(s))) {
                doctors.add(doctorOf(s));
            }
        }
        for (int doctor : doctors) {
            JsonObject doc = new JsonObject();
            doc.add("doctorInfo", doctorData(doctor).get("doctorInfo"));
            JsonArray services = new JsonArray();
            for (JsonObject s : purchases(patient)) {
                if (doctorOf(s) == doctor) {
                    services.add(s);
                }
            }
            doc.add("doctorPatientServices", services);
            doc.add("serviceComments", comments(doctor));
            out.add(doc);
        }
        return out;
    }

    private JsonObject comment(JsonObject me, Map<String, String> p) {
        if (me == null) {
            return StandInServer.fail("请先登录");
        }
        JsonObject bought = null;
        for (JsonObject s : purchases(me)) {
            if (intOf(s, "id") == intOf(p.get("doctorPatientServiceID"))) {
                bought = s;
            }
        }
        if (bought == null) {
            return StandInServer.fail("未购买该服务，不能评价");
        }
        String content = p.get("content");
        if (content == null || content.trim().isEmpty()) {
            return StandInServer.fail("请输入评论内容");
        }
        int[] levels = {intOf(p.get("recommendLevel")), intOf(p.get("medicalLevel")), intOf(p.get("serviceAttitude"))};
        for (int level : levels) {
            if (level < 0 || level > 5) {
                return StandInServer.fail("评分应在0到5之间");
            }
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", server.newId());
        c.add("doctor", doctorUser(doctorOf(bought)));
        c.add("patient", publicUser(me));
        c.addProperty("recommendLevel", levels[0]);
        c.addProperty("medicalLevel", levels[1]);
        c.addProperty("serviceAttitude", levels[2]);
        c.addProperty("content", content);
        c.addProperty("isAnonymous", intOf(p.get("isAnonymous")));
        c.addProperty("evaluationDate", now());
        c.addProperty("operateDate", now());
        server.records(doctorOf(bought), "doctorcomment").add(c);
        return StandInServer.okEmpty();
    }

    /** The patient's purchases, with the ones shipped for this user name added on first use. */
    private List<JsonObject> purchases(JsonObject patient) {
        int uid = uid(patient);
        List<JsonObject> list = server.records(uid, "doctorservice");
        JsonObject shipped = section().getAsJsonObject("purchases");
        if (seeded.add(uid) && shipped.has(str(patient, "username"))) {
            for (JsonElement e : shipped.getAsJsonArray(str(patient, "username"))) {
                JsonObject o = e.getAsJsonObject();
                Calendar start = Calendar.getInstance();
                start.add(Calendar.DAY_OF_MONTH, -intOf(o, "startDaysAgo"));
                list.add(purchase(patient, intOf(o, "doctorUID"), service(intOf(o, "doctorUID"), intOf(o, "serviceID")), start));
            }
        }
        return list;
    }

    private JsonArray comments(int doctor) {
        JsonArray out = new JsonArray();
        JsonObject data = doctorData(doctor);
        if (data != null && data.has("serviceComments")) {
            out.addAll(data.getAsJsonArray("serviceComments"));
        }
        for (JsonObject c : server.records(doctor, "doctorcomment")) {
            out.add(c);
        }
        return out;
    }

    private JsonArray services(int doctor) {
        JsonObject all = section().getAsJsonObject("services");
        return all.has(String.valueOf(doctor)) ? all.getAsJsonArray(String.valueOf(doctor)) : new JsonArray();
    }

    private JsonObject service(int doctor, int id) {
        for (JsonElement e : services(doctor)) {
            if (intOf(e.getAsJsonObject(), "id") == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private int left(JsonObject service) {
        return intOf(service, "leftPatinetNum") - placesTaken.getOrDefault(intOf(service, "id"), 0);
    }

    private JsonObject serviceView(JsonObject service) {
        JsonObject v = service.deepCopy();
        v.addProperty("leftPatinetNum", left(service));
        return v;
    }

    // ---------------------------------------------------------------- chat messages

    private JsonObject send(JsonObject me, Map<String, String> p) {
        int from = intOf(p.get("fromUID"));
        int to = intOf(p.get("toUID"));
        if (me != null ? uid(me) != from : doctorData(from) == null) {
            return StandInServer.fail("请先登录");
        }
        if (doctorData(from) == null && doctorData(to) == null) {
            return StandInServer.fail("只能给医生发送消息");
        }
        String content = p.get("content");
        if (content == null || content.trim().isEmpty()) {
            return StandInServer.fail("消息不能为空");
        }
        JsonObject m = new JsonObject();
        m.addProperty("id", server.newId());
        m.addProperty("type", intOf(p.get("type")) == 2 ? 2 : 1);
        m.addProperty("title", "普通消息");
        m.addProperty("content", content);
        m.addProperty("fromUID", from);
        m.addProperty("toUID", to);
        m.addProperty("status", 0);
        m.addProperty("operateDate", now());
        server.records(to, "doctormessage").add(m);
        if (from != to) {
            server.records(from, "doctormessage").add(m);
        }
        server.chat.deliver(m);
        return StandInServer.ok(m);
    }

    /** Messages between me and targetUID, newest first; pageIndex is the number of newer ones to skip. */
    private JsonObject history(JsonObject me, Map<String, String> p) {
        int target = intOf(p.get("targetUID"));
        List<JsonObject> chat = new ArrayList<JsonObject>();
        for (JsonObject m : server.records(uid(me), "doctormessage")) {
            if (intOf(m, "fromUID") == target || intOf(m, "toUID") == target) {
                chat.add(0, m);
            }
        }
        int from = Math.max(0, intOf(p.get("pageIndex")));
        int size = intOf(p.get("pageSize")) > 0 ? intOf(p.get("pageSize")) : chat.size();
        JsonArray page = new JsonArray();
        for (int i = from; i < chat.size() && i < from + size; i++) {
            page.add(chat.get(i));
        }
        JsonObject out = new JsonObject();
        out.addProperty("size", page.size());
        out.addProperty("offset", from);
        out.addProperty("total", chat.size());
        out.add("datas", page);
        return StandInServer.ok(out);
    }

    // ---------------------------------------------------------------- sharing one's doctors

    private JsonObject share(JsonObject me, Map<String, String> p) {
        JsonObject receiver = server.account(p.get("receiverAccount"));
        if (receiver == null) {
            return StandInServer.fail("该手机号未注册");
        }
        if (uid(receiver) == uid(me)) {
            return StandInServer.fail("不能分享给自己");
        }
        String name = p.get("receiverName");
        if (name == null || name.trim().isEmpty() || p.get("relationtype") == null || p.get("relationtype").isEmpty()) {
            return StandInServer.fail("分享名称和关系不能为空");
        }
        for (JsonObject s : server.records(uid(me), "doctorshare")) {
            if (uid(s.getAsJsonObject("receiver")) == uid(receiver)) {
                return StandInServer.fail("已分享给该用户");
            }
        }
        JsonObject s = new JsonObject();
        s.addProperty("id", server.newId());
        s.add("receiver", publicUser(receiver));
        s.addProperty("receivername", name);
        s.addProperty("relationtype", p.get("relationtype"));
        s.addProperty("operateDate", now());
        server.records(uid(me), "doctorshare").add(s);
        return StandInServer.okEmpty();
    }

    // ---------------------------------------------------------------- helpers

    /** The session user when it is the patient named by the request, else null. */
    private static JsonObject patient(JsonObject me, String uid) {
        return me != null && String.valueOf(uid(me)).equals(uid) ? me : null;
    }

    private JsonObject section() {
        return server.data("doctorArea").getAsJsonObject();
    }

    private JsonObject doctorData(int uid) {
        for (JsonElement e : server.data("doctors").getAsJsonArray()) {
            if (intOf(e.getAsJsonObject().getAsJsonObject("doctorInfo"), "uid") == uid) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject doctorUser(int uid) {
        JsonObject d = doctorData(uid);
        return d == null ? new JsonObject() : d.getAsJsonObject("doctorInfo").getAsJsonObject("user").deepCopy();
    }

    private static int doctorOf(JsonObject service) {
        return uid(service.getAsJsonObject("doctorPatientRelation").getAsJsonObject("doctor"));
    }

    private static JsonObject publicUser(JsonObject u) {
        JsonObject c = u.deepCopy();
        c.remove("password");
        return c;
    }


    private static int uid(JsonObject u) {
        return intOf(u, "id");
    }



}
