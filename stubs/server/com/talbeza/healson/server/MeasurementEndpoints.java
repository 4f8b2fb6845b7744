/*
 * Part of the server stand-in (see StandInServer): the endpoints of one area of the app.
 * Measurements (blood pressure, glucose, body, SpO2, blood fat, uric acid, temperature), ECG
 * recordings, medical records with attachments and the user's measuring devices. Each upload is
 * kept in records(uid, kind) as sent, plus id, uid, fid, relationuid and operate_date, so the
 * archive reads see the same field names. The device catalog and the recordings that ECG devices
 * have sent come from the "measurement" section of standin-data.json.
 */
package com.talbeza.healson.server;

import static com.talbeza.healson.server.StandInServer.str;
import static com.talbeza.healson.server.StandInServer.intOf;
import static com.talbeza.healson.server.StandInServer.now;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class MeasurementEndpoints {

    private final StandInServer server;

    MeasurementEndpoints(StandInServer server) {
        this.server = server;
        // 测量数据上传: 必填的数值字段
        server.register("app/healthexam/bloodpressuredataupload", (me, p) -> {
            JsonObject r = upload(me, "bloodpressure", p, "check_date", "int:sbp", "int:dbp", "int:heart_rate");
            if (r.has("id")) {
                r.addProperty("level", pressureLevel(r.get("sbp").getAsInt(), r.get("dbp").getAsInt()));
            }
            return answer(r);
        });
        server.register("app/healthexam/bloodglucosedataupload",
                (me, p) -> answer(upload(me, "glucose", p, "check_date", "condition", "float:glucose")));
        server.register("init/admin/healthexam/bodyconstitutiondataupload", (me, p) -> answer(upload(me, "body", p,
                "check_date", "height", "int:age", "int:calorie", "float:weight", "float:body_mass",
                "float:body_fat_rate", "float:bone_mass", "float:musle_mass", "float:visceral_fat_level",
                "float:body_water_content")));
        server.register("app/healthexam/bloodoxygendataupload",
                (me, p) -> answer(upload(me, "spo2", p, "check_date", "condition", "int:spo2", "int:heart_rate")));
        server.register("app/healthexam/bloodfatdataupload", (me, p) -> answer(upload(me, "bloodfat", p,
                "check_date", "float:tcho", "float:tg", "float:ldl", "float:hdl")));
        server.register("app/healthexam/blooduricaciddataupload",
                (me, p) -> answer(upload(me, "uricacid", p, "check_date", "float:bua")));
        server.register("app/cmhealthexam/temperaturedataupload",
                (me, p) -> answer(upload(me, "temperature", p, "detectDate", "float:temperature")));

        // 最近的测量记录(分页, pageIndex 为记录偏移, 最新的在前)
        server.register("app/healthexam/bloodpressuredatagetbypage", (me, p) -> latest(me, "bloodpressure", p));
        server.register("app/healthexam/bloodglucosedatagetbypage", (me, p) -> latest(me, "glucose", p));
        server.register("app/healthexam/bodyconstitutiondatagetbypage", (me, p) -> latest(me, "body", p));

        // 检测设备: 设备目录、用户绑定的设备、绑定
        server.register("app/devicemanager/listdetectdevice", (me, p) -> StandInServer.ok(catalog(p.get("deviceType"))));
        server.register("app/devicemanager/listuserdevice", (me, p) -> {
            JsonArray out = new JsonArray();
            for (JsonObject d : server.records(uid(me), "devices")) {
                if (d.has("detectDevice") && (empty(p.get("deviceType")) || p.get("deviceType").equals(str(d, "deviceType")))) {
                    out.add(d);
                }
            }
            return StandInServer.ok(out);
        });
        server.register("app/user/setting/binddevice", (me, p) -> bindDevice(me, p));
        // 用户自己添加的血压计、血糖仪(devices 中 deviceType 为 nibp / glu 的记录)
        server.register("app/appNibpdevice/deviceList", (me, p) -> StandInServer.ok(ownDevices(me, "nibp")));
        server.register("app/appGludevice/deviceList", (me, p) -> StandInServer.ok(ownDevices(me, "glu")));
        // 视频监控设备(由添加摄像头的流程保存在 video 中)
        server.register("app/ys/app/device/list", (me, p) -> {
            JsonArray out = new JsonArray();
            server.records(uid(me), "video").forEach(out::add);
            return StandInServer.ok(out);
        });

        // 未绑定到人的心电数据(ecg_unbound): 分页、绑定到本人或家人(移入 ecg)、删除
        server.register("app/healthexam/electrocardiogramnobinddatagetbypage",
                (me, p) -> StandInServer.ok(page(server.records(uid(me), "ecg_unbound"), p)));
        server.register("app/healthexam/binduserforelectrocardiogramdata", (me, p) -> {
            JsonObject ecg = take(server.records(uid(me), "ecg_unbound"), p.get("caseId"));
            if (ecg == null) {
                return StandInServer.fail("心电数据不存在");
            }
            owner(ecg, me, p);
            server.records(uid(me), "ecg").add(ecg);
            return StandInServer.okEmpty();
        });
        server.register("app/healthexam/deleteelectrocardiogramdata", (me, p) -> {
            if (take(server.records(uid(me), "ecg_unbound"), p.get("caseId")) == null
                    && take(server.records(uid(me), "ecg"), p.get("caseId")) == null) {
                return StandInServer.fail("心电数据不存在");
            }
            return StandInServer.okEmpty();
        });

        // 病历: 附件上传(multipart, 字段 attach), 按附件路径上传病历
        server.register("init/admin/attachment/upload", (me, p) -> {
            if (me == null || empty(p.get("attach"))) {
                return StandInServer.fail(me == null ? "请先登录" : "没有附件");
            }
            JsonObject a = new JsonObject();
            a.addProperty("id", server.newId());
            a.addProperty("path", "/upload/mdcrecd/" + a.get("id").getAsInt() + "_" + p.get("attach"));
            server.records(uid(me), "mdcattach").add(a);
            return StandInServer.ok(a);
        });
        server.register("init/admin/medicalrecord/medicalrecorduploadbypath", (me, p) -> uploadRecord(me, p));
    }

    /** Keeps a measurement: the fields sent, the numeric ones ("int:x", "float:x") as numbers. */
    private JsonObject upload(JsonObject me, String kind, Map<String, String> p, String... fields) {
        if (me == null) {
            return StandInServer.fail("请先登录");
        }
        JsonObject r = new JsonObject();
        for (Map.Entry<String, String> e : p.entrySet()) {
            r.addProperty(e.getKey(), e.getValue());
        }
        for (String f : fields) {
            String name = f.substring(f.indexOf(':') + 1);
            String v = p.get(name);
            try {
                if (empty(v)) {
                    return StandInServer.fail("缺少参数: " + name);
                } else if (f.startsWith("int:")) {
                    r.addProperty(name, Integer.parseInt(v.trim()));
                } else if (f.startsWith("float:")) {
                    r.addProperty(name, Float.parseFloat(v.trim()));
                }
            } catch (NumberFormatException e) {
                return StandInServer.fail("参数格式不正确: " + name);
            }
        }
        r.addProperty("id", server.newId());
        owner(r, me, p);
        server.records(uid(me), kind).add(r);
        return r;
    }

    private static JsonObject answer(JsonObject uploaded) {
        return uploaded.has("status") ? uploaded : StandInServer.okEmpty();
    }

    /** Whose record: the account (uid), the family member (fid, 0 = self) and that member's account. */
    private static void owner(JsonObject r, JsonObject me, Map<String, String> p) {
        r.addProperty("uid", uid(me));
        r.addProperty("fid", intOf(p.get("fid")));
        r.addProperty("relationuid", intOf(p.get("relationuid")));
        r.addProperty("operate_date", now());
    }

    /** Blood-pressure level 1-6 as the measuring screen rates it (the worse of both values from 120 up). */
    static int pressureLevel(int sbp, int dbp) {
        if (sbp < 120) {
            return sbp < 90 ? 1 : 2;
        }
        int s = sbp >= 180 ? 6 : sbp >= 160 ? 5 : sbp >= 140 ? 4 : 3;
        int d = dbp >= 110 ? 6 : dbp >= 100 ? 5 : dbp >= 90 ? 4 : dbp >= 80 ? 3 : 0;
        return Math.max(s, d);
    }

    private JsonObject latest(JsonObject me, String kind, Map<String, String> p) {
        List<JsonObject> mine = new ArrayList<JsonObject>();
        for (JsonObject r : server.records(uid(me), kind)) {
            if (intOf(str(r, "fid")) == intOf(p.get("fid"))) {
                mine.add(r);
            }
        }
        mine.sort((a, b) -> str(b, "check_date").compareTo(str(a, "check_date")));
        return StandInServer.ok(page(mine, p));
    }

    /** {size, offset, total, datas}: pageSize records from the offset pageIndex. */
    private static JsonObject page(List<JsonObject> all, Map<String, String> p) {
        int from = Math.max(0, intOf(p.get("pageIndex")));
        int size = intOf(p.get("pageSize")) > 0 ? intOf(p.get("pageSize")) : all.size();
        JsonArray datas = new JsonArray();
        for (int i = from; i < all.size() && i < from + size; i++) {
            datas.add(all.get(i));
        }
        JsonObject out = new JsonObject();
        out.addProperty("size", datas.size());
        out.addProperty("offset", from);
        out.addProperty("total", all.size());
        out.add("datas", datas);
        return out;
    }

    private JsonArray catalog(String deviceType) {
        JsonObject devices = server.data("measurement").getAsJsonObject().getAsJsonObject("devices");
        return deviceType != null && devices.has(deviceType) ? devices.getAsJsonArray(deviceType) : new JsonArray();
    }

    /**
     * Binds a catalog device of one type to the user, replacing the former one of that type. An
     * ECG device is named by its number; the recordings it has sent become the user's unbound
     * ECG data.
     */
    private JsonObject bindDevice(JsonObject me, Map<String, String> p) {
        String type = p.get("deviceType");
        JsonObject device = null;
        for (JsonElement e : catalog(type)) {
            if (e.getAsJsonObject().get("id").getAsInt() == intOf(p.get("deviceID"))) {
                device = e.getAsJsonObject();
            }
        }
        if (device == null) {
            return StandInServer.fail("设备不存在");
        }
        String no = p.get("deviceno");
        if ("electrocardiogram".equals(type) && empty(no)) {
            return StandInServer.fail("请输入设备编号");
        }
        List<JsonObject> mine = server.records(uid(me), "devices");
        mine.removeIf(d -> type.equals(str(d, "deviceType")) && d.has("detectDevice"));
        JsonObject d = new JsonObject();
        d.addProperty("id", server.newId());
        d.addProperty("deviceType", type);
        d.add("detectDevice", device);
        d.addProperty("deviceno", no == null ? "" : no);
        d.addProperty("operateDate", now());
        mine.add(d);
        JsonObject sent = server.data("measurement").getAsJsonObject().getAsJsonObject("ecgRecordings");
        if ("electrocardiogram".equals(type) && sent.has(no)) {
            List<JsonObject> unbound = server.records(uid(me), "ecg_unbound");
            for (JsonElement e : sent.getAsJsonArray(no)) {
                String caseId = str(e.getAsJsonObject(), "caseId");
                if (find(unbound, caseId) == null && find(server.records(uid(me), "ecg"), caseId) == null) {
                    JsonObject ecg = e.getAsJsonObject().deepCopy();
                    ecg.addProperty("id", server.newId());
                    ecg.addProperty("deviceno", intOf(no));
                    unbound.add(ecg);
                }
            }
        }
        return StandInServer.okEmpty();
    }

    private JsonArray ownDevices(JsonObject me, String type) {
        JsonArray out = new JsonArray();
        for (JsonObject d : server.records(uid(me), "devices")) {
            if (type.equals(str(d, "deviceType"))) {
                JsonObject v = new JsonObject();
                v.addProperty("id", d.get("id").getAsInt());
                v.addProperty("deviceBrand", str(d, "deviceBrand"));
                v.addProperty("deviceTypeNO", str(d, "deviceId"));
                v.addProperty("communicationType", 4);
                v.addProperty("status", 1);
                out.add(v);
            }
        }
        return out;
    }

    /**
     * A medical record whose photos were uploaded before: each part (case, inspect, assay) is a
     * JSON list of {path, id} naming this user's attachments.
     */
    private JsonObject uploadRecord(JsonObject me, Map<String, String> p) {
        if (me == null) {
            return StandInServer.fail("请先登录");
        }
        if (empty(p.get("medicalname"))) {
            return StandInServer.fail("病历名称不能为空");
        }
        JsonArray mrscts = new JsonArray();
        int photos = 0;
        for (String type : new String[]{"case", "inspect", "assay"}) {
            JsonArray paths = new JsonArray();
            String json = p.get(type + "fileattachments");
            for (JsonElement e : empty(json) ? new JsonArray() : JsonParser.parseString(json).getAsJsonArray()) {
                JsonObject a = find(server.records(uid(me), "mdcattach"), str(e.getAsJsonObject(), "id"));
                if (a == null) {
                    return StandInServer.fail("附件不存在: " + str(e.getAsJsonObject(), "id"));
                }
                paths.add(a.deepCopy());
                photos++;
            }
            JsonObject m = new JsonObject();
            m.addProperty("id", server.newId());
            m.addProperty("checkType", type);
            m.addProperty("operateDate", now());
            m.add("photopaths", paths);
            mrscts.add(m);
        }
        if (photos == 0) {
            return StandInServer.fail("病历没有图片");
        }
        JsonObject r = new JsonObject();
        r.addProperty("id", server.newId());
        r.addProperty("uid", uid(me));
        r.addProperty("fid", intOf(p.get("fid")));
        r.addProperty("checkuid", p.containsKey("checkuid") ? intOf(p.get("checkuid")) : -1);
        r.addProperty("medicalname", p.get("medicalname"));
        r.addProperty("checkDate", p.get("checkDate"));
        r.addProperty("operateDate", now());
        r.add("mrscts", mrscts);
        server.records(uid(me), "mdcrecd").add(r);
        return StandInServer.okEmpty();
    }

    /** The record with this caseId (ECG) or id, else null. */
    private static JsonObject find(List<JsonObject> list, String key) {
        for (JsonObject r : list) {
            if (key != null && (key.equals(str(r, "caseId")) || key.equals(str(r, "id")))) {
                return r;
            }
        }
        return null;
    }

    private static JsonObject take(List<JsonObject> list, String caseId) {
        for (Iterator<JsonObject> it = list.iterator(); it.hasNext(); ) {
            JsonObject r = it.next();
            if (caseId != null && caseId.equals(str(r, "caseId"))) {
                it.remove();
                return r;
            }
        }
        return null;
    }

    private static int uid(JsonObject me) {
        return me == null ? 0 : me.get("id").getAsInt();
    }




    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
