/*
 * Part of the server stand-in (see StandInServer): the endpoints of one area of the app.
 * Watches and bracelets of every brand the app knows (deviceBrand 0 爱牵挂, 1 惠健康, 3 科强, 4 即爱,
 * 5 觅踪, 7 蓝牙手环): binding, the settings the app pushes to them, SOS numbers, home Wi-Fi,
 * fences, reminders, the data they report and the commands sent to them; networked blood-pressure
 * meters and glucometers bound by serial number (kept in records(uid, "devices") as deviceType
 * nibp / glu, the rows MeasurementEndpoints lists). A user's watch bindings are kept in
 * records(uid, "watches"); a device's settings (the brand's device object) and lists by device id.
 * The watch itself is no part of the app: it reports through init/watch/report (deviceId, kind =
 * status | location | heartrate | pedometer | sos | fall | temperature, and the fields of that
 * record as the app's beans name them) and fetches the commands waiting for it through
 * init/watch/commands.
 */
package com.talbeza.healson.server;

import static com.talbeza.healson.server.StandInServer.intOf;
import static com.talbeza.healson.server.StandInServer.now;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class WatchEndpoints {

    private static final int AQG = 0, HJK = 1, KQ = 3, JA = 4, MZ = 5, GE = 7;
    /** The field of a binding that carries the device object, by brand. */
    private static final String[] DTO = {"deviceDto", "hjkDeviceDto", null, "kqDeviceDto", "jaDeviceDto", "mzDevice", null, "geDevice"};
    /** Parameters that name the device or the user rather than a setting. */
    private static final Set<String> KEYS = new HashSet<String>(Arrays.asList(
            "deviceId", "device_oid", "IMEI", "imei", "mac", "uid", "deviceType", "orgId", "kind"));

    private interface Op {
        JsonObject run(JsonObject me, String id, Map<String, String> p);
    }

    private final StandInServer server;
    private final Map<String, Integer> owners = new HashMap<String, Integer>();  // device id -> uid
    private final Map<String, JsonObject> dtos = new HashMap<String, JsonObject>();
    private final Map<String, JsonArray> lists = new HashMap<String, JsonArray>(); // "id/kind"

    WatchEndpoints(StandInServer server) {
        this.server = server;
        // 手表自己的接口(没有用户会话): 上报数据、取待执行的指令
        server.register("init/watch/report", (me, p) -> report(dev(p), p));
        server.register("init/watch/commands", (me, p) -> {
            JsonArray out = list(dev(p), "commands");
            lists.remove(dev(p) + "/commands");
            return StandInServer.ok(out);
        });

        // 各品牌手表的绑定、设备列表、详情、设置
        String aqg = "app/aqgv2/app/";
        server.register(aqg + "device/bind", (me, p) -> bind(me, dev(p), AQG, p));
        server.register(aqg + "addMzDevice", (me, p) -> bind(me, dev(p), MZ, p));
        server.register(aqg + "addGeDevice", (me, p) -> bind(me, dev(p), GE, p));
        server.register("app/hjk/app/device/bind", (me, p) -> bind(me, dev(p), HJK, p));
        server.register("app/ja/app/device/bind", (me, p) -> bind(me, dev(p), JA, p));
        server.register("app/kq/app/device/bind", (me, p) -> bind(me, dev(p), KQ, p));
        server.register(aqg + "device/list", (me, p) -> devices(me, p.containsKey("brand") ? intOf(p.get("brand")) : -1));
        server.register("app/hjk/app/device/list", (me, p) -> devices(me, HJK));
        server.register("app/ja/app/device/list", (me, p) -> devices(me, JA));
        server.register("app/kq/app/device/list", (me, p) -> devices(me, KQ));
        for (String path : new String[]{aqg + "device/unbind", aqg + "removedMz", aqg + "removedGe",
                "app/hjk/app/device/unbind", "app/ja/app/device/unbind", "app/kq/app/device/unbind"}) {
            own(path, (me, id, p) -> {
                server.records(uid(me), "watches").removeIf(b -> id.equals(str(b, "device_oid")));
                owners.remove(id);
                return StandInServer.okEmpty();
            });
        }
        for (String path : new String[]{aqg + "device/info", "app/hjk/app/device/info", "app/ja/app/device/info",
                "app/kq/app/device/info"}) {
            own(path, (me, id, p) -> StandInServer.ok(dtos.get(id)));
        }
        for (String path : new String[]{aqg + "device/setting", "app/hjk/app/device/setting", "app/ja/app/device/setting",
                "app/ja/app/device/locationset", "app/ja/app/device/templateInterval", "app/kq/app/device/setting",
                aqg + "updMzDeviceName", aqg + "updMzDeviceTem", aqg + "updMzDevicePhone", aqg + "updMzDeviceStepSwitch",
                aqg + "updMzDeviceHeart", aqg + "updGeDeviceData", aqg + "updGeDeviceHeart",
                aqg + "updGeDeviceSedentarySwitch", aqg + "updGeDeviceStepObjective"}) {
            own(path, this::setting);
        }
        own(aqg + "updGeDeviceDefaultBlue", (me, id, p) -> {
            for (JsonObject b : server.records(uid(me), "watches")) {
                JsonObject d = dtos.get(str(b, "device_oid"));
                if (intOf(str(b, "deviceBrand")) == GE) {
                    d.addProperty("defaultBluetooth", id.equals(str(b, "device_oid")) ? 1 : 0);
                }
            }
            return StandInServer.okEmpty();
        });
        // 指令: 唤醒/响铃、关机、重启、恢复出厂设置(手表取走前保存在 commands 中)
        own(aqg + "device/online/operation", (me, id, p) -> command(id, p.get("operation")));
        own(aqg + "mzDevicePoweroff", (me, id, p) -> command(id, "poweroff"));

        // 亲情号/SOS 号码: 每台设备 10 个位置(seqid 1-10)
        for (String path : new String[]{aqg + "device/sosnumber/list", "app/hjk/app/device/sosnumber/list",
                "app/ja/app/device/sosnumber/list"}) {
            own(path, (me, id, p) -> StandInServer.ok(sosSlots(id)));
        }
        for (String path : new String[]{aqg + "device/sosnumber/set", "app/hjk/app/device/sosnumber/set",
                "app/ja/app/device/sosnumber/set", aqg + "updMzDeviceSosPhone"}) {
            own(path, (me, id, p) -> setSos(id, p.get("seqid"), p.get("name"), p.get("num"), p.get("dial_flag")));
        }
        for (String path : new String[]{aqg + "device/sosnumber/clear", "app/hjk/app/device/sosnumber/clear",
                "app/ja/app/device/sosnumber/clear", aqg + "delMzDeviceSosPhone"}) {
            own(path, (me, id, p) -> setSos(id, p.get("seqid"), "", "", "0"));
        }

        // 在家/离家 WIFI
        own(aqg + "locationwifi/listbydeviceid", (me, id, p) -> StandInServer.ok(list(id, "wifi")));
        own(aqg + "locationwifi/add", (me, id, p) -> {
            for (JsonElement e : list(id, "wifi")) {
                if (str(e.getAsJsonObject(), "addr").equalsIgnoreCase(p.get("addr"))) {
                    return StandInServer.fail("该网络已经添加");
                }
            }
            JsonObject w = new JsonObject();
            w.addProperty("id", server.newId());
            w.addProperty("ssid", p.get("ssid"));
            w.addProperty("addr", p.get("addr"));
            w.addProperty("status", 1);
            list(id, "wifi").add(w);
            return StandInServer.ok(w);
        });
        own(aqg + "locationwifi/update", (me, id, p) -> {
            JsonObject w = find(list(id, "wifi"), "id", p.get("id"));
            if (w == null) {
                return StandInServer.fail("WIFI不存在");
            }
            w.addProperty("status", intOf(p.get("status")) == 1 ? 1 : 0);
            return StandInServer.okEmpty();
        });
        server.register(aqg + "locationwifi/del", (me, p) -> {
            for (JsonObject b : server.records(uid(me), "watches")) {
                JsonObject w = find(list(str(b, "device_oid"), "wifi"), "id", p.get("wifiId"));
                if (w != null) {
                    list(str(b, "device_oid"), "wifi").remove(w);
                    return StandInServer.okEmpty();
                }
            }
            return StandInServer.fail("WIFI不存在");
        });
        // 是否在家: 手表最近一次定位时连着的 WIFI 是一个开启的在家 WIFI
        own(aqg + "locationwifi/isinside", (me, id, p) -> {
            JsonObject last = last(list(id, "location"));
            JsonObject w = last == null ? null : find(list(id, "wifi"), "addr", str(last, "wifi"));
            return StandInServer.ok(String.valueOf(w != null && intOf(str(w, "status")) == 1));
        });

        // 手表上报的数据: 最新位置、心率、计步, 轨迹与报警/体温记录
        own(aqg + "location/latest", (me, id, p) -> {
            JsonObject last = last(list(id, "location"));
            return last == null ? StandInServer.fail("暂无定位数据") : StandInServer.ok(last);
        });
        own(aqg + "heartrate/latest", (me, id, p) -> latestWith(id, "heartrate"));
        own(aqg + "pedometer/now", (me, id, p) -> latestWith(id, "pedometer"));
        own(aqg + "location/listbydate", (me, id, p) -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : list(id, "location")) {
                String t = str(e.getAsJsonObject(), "time_begin");
                if (t.compareTo(str(p, "startDate")) >= 0 && t.compareTo(str(p, "endDate")) <= 0) {
                    out.add(e);
                }
            }
            return StandInServer.ok(out);
        });
        own(aqg + "record/sos/listbydate", (me, id, p) -> StandInServer.ok(onDay(list(id, "sos"), "time_begin", p.get("date"))));
        own(aqg + "record/fall/listbydate", (me, id, p) -> StandInServer.ok(onDay(list(id, "fall"), "time_begin", p.get("date"))));
        own(aqg + "record/barrier/listbydate", (me, id, p) -> StandInServer.ok(onDay(list(id, "barrier"), "recordDate", p.get("date"))));
        own(aqg + "temData", (me, id, p) -> StandInServer.ok(onDay(list(id, "temperature"), "time_begin", p.get("date"))));

        // 手表档案(心率、计步): uid 名下手表在 startDate..endDate 内上报的记录, 新的在前, 附最高/最低/平均
        server.register("app/aqg/app/heartrate/databymonth", (me, p) -> byMonth(me, p, "heartrate", "heartrate"));
        server.register("app/aqg/app/pedometer/databymonth", (me, p) -> byMonth(me, p, "pedometer", "value"));

        // 电子围栏: 四个顶点; 开启提醒的围栏之外的定位记为越界报警
        own(aqg + "barrier/list", (me, id, p) -> StandInServer.ok(list(id, "fence")));
        own(aqg + "barrier/submit", (me, id, p) -> {
            JsonObject f = p.containsKey("id") ? find(list(id, "fence"), "id", p.get("id")) : null;
            if (f == null) {
                f = new JsonObject();
                f.addProperty("id", server.newId());
                f.addProperty("enable", 1);
                list(id, "fence").add(f);
            }
            for (Map.Entry<String, String> e : p.entrySet()) {
                if (!KEYS.contains(e.getKey()) && !"id".equals(e.getKey())) {
                    f.addProperty(e.getKey(), e.getValue());
                }
            }
            f.addProperty("uid", uid(me));
            f.addProperty("operateDate", now());
            return StandInServer.ok(f);
        });
        server.register(aqg + "barrier/getbyid", (me, p) -> {
            for (JsonObject b : server.records(uid(me), "watches")) {
                JsonObject f = find(list(str(b, "device_oid"), "fence"), "id", p.get("id"));
                if (f != null) {
                    return StandInServer.ok(f);
                }
            }
            return StandInServer.fail("围栏不存在");
        });

        // 惠健康: 吃药(alertType 0)、喝水(1)提醒, 每类 5 个时间(seqid 1-5); alertTime 为空即删除
        own("app/hjk/app/device/medicinealerttime/list", (me, id, p) -> StandInServer.ok(list(id, "alert0")));
        own("app/hjk/app/device/wateralerttime/list", (me, id, p) -> StandInServer.ok(list(id, "alert1")));
        own("app/hjk/app/device/alerttime/set", (me, id, p) -> {
            int seq = intOf(p.get("seqid"));
            if (seq < 1 || seq > 5) {
                return StandInServer.fail("最多只能设置5个提醒");
            }
            JsonArray alerts = list(id, "alert" + intOf(p.get("alertType")));
            JsonObject a = find(alerts, "seqid", String.valueOf(seq));
            if (empty(p.get("alertTime"))) {
                alerts.remove(a);
                return StandInServer.okEmpty();
            }
            if (a == null) {
                a = new JsonObject();
                a.addProperty("id", server.newId());
                a.addProperty("seqid", seq);
                a.addProperty("device_oid", id);
                alerts.add(a);
            }
            a.addProperty("alertTime", p.get("alertTime"));
            a.addProperty("open", intOf(p.get("open")) == 1 ? 1 : 0);
            a.addProperty("operateDate", now());
            return StandInServer.okEmpty();
        });

        // 蓝牙手环(设备号为手环的 mac): 测得的数值上传, 按月的历史, 首页的最新数据, 计步历史
        geUpload(aqg + "addGeHeartratedata", "heartrate", "heartrate:heartrate");
        geUpload(aqg + "addGeNibp", "nibp", "nibpSys:sbp", "nibpDia:dbp");
        geUpload(aqg + "addGeBloodoxygen", "spo2", "spo2:ox");
        geUpload(aqg + "addGeTemperature", "temperature", "temperature:temperature");
        geUpload(aqg + "addGePedometerData", "steps", "steps:steps", "calorie:calorie", "distance:distance", "time:time");
        String[][] months = {{"selGeDeviceHeartByMacDate", "heartrate"}, {"selGeDeviceNibpByMacDate", "nibp"},
                {"selGeDeviceBloodoxygenByMacDate", "spo2"}, {"selGeDeviceTemByMacDate", "temperature"}};
        for (String[] m : months) {
            own(aqg + m[0], (me, id, p) -> StandInServer.ok(startingWith(list(id, m[1]), "time_begin", month(p.get("date")))));
        }
        own(aqg + "selGeDeviceByMac", (me, id, p) -> {
            JsonObject out = new JsonObject();
            out.add("data", dtos.get(id));
            out.add("heartData", last(list(id, "heartrate")));
            out.add("pedometerData", last(list(id, "steps")));
            out.add("bloodPressureData", last(list(id, "nibp")));
            out.add("bloodOxygenData", last(list(id, "spo2")));
            out.add("temData", last(list(id, "temperature")));
            return StandInServer.ok(out);
        });
        // type 1: 当天每次上传的步数; 2: 所给日期起 7 天; 3: 当月, 每天取最后一次上传的步数
        own(aqg + "selGeDevicePedomByMac", (me, id, p) -> {
            String date = str(p, "date");
            int type = intOf(p.get("type"));
            JsonArray steps = new JsonArray();
            Map<String, JsonObject> days = new java.util.TreeMap<String, JsonObject>();
            for (JsonElement e : list(id, "steps")) {
                String t = str(e.getAsJsonObject(), "time_begin");
                boolean in = type == 3 ? t.startsWith(date.substring(0, Math.min(7, date.length())))
                        : type == 2 ? t.compareTo(date) >= 0 && t.compareTo(plusDays(date, 7)) < 0 : t.startsWith(date);
                if (in) {
                    JsonObject st = new JsonObject();
                    st.addProperty("step", intOf(str(e.getAsJsonObject(), "steps")));
                    st.addProperty("date", type == 1 ? t : t.substring(0, 10));
                    if (type == 1) {
                        steps.add(st);
                    } else {
                        days.put(t.substring(0, 10), st);
                    }
                }
            }
            days.values().forEach(steps::add);
            JsonObject out = new JsonObject();
            out.addProperty("type", type);
            out.add("steps", steps);
            return StandInServer.ok(out);
        });

        // 血压计、血糖仪(按 S/N 号绑定)
        server.register("app/appNibpdevice/bindDevice", (me, p) -> bindMeter(me, "nibp", p.get("deviceId")));
        server.register("app/appGludevice/bindDevice", (me, p) -> bindMeter(me, "glu", p.get("deviceId")));
    }

    /** Registers an endpoint on a device the logged-in user has bound. */
    private void own(String path, Op op) {
        server.register(path, (me, p) -> {
            String id = dev(p);
            if (me == null || id == null || owners.get(id) == null || owners.get(id) != uid(me)) {
                return StandInServer.fail("设备未绑定");
            }
            return op.run(me, id, p);
        });
    }

    /** A value the bracelet measured, sent by the app ("param:field": the value of param kept as field). */
    private void geUpload(String path, String kind, String... fields) {
        own(path, (me, id, p) -> {
            JsonObject r = new JsonObject();
            for (String f : fields) {
                String[] pf = f.split(":");
                try {
                    if (Double.parseDouble(str(p, pf[0])) < 0) {
                        return StandInServer.fail("参数格式不正确: " + pf[0]);
                    }
                } catch (NumberFormatException e) {
                    return StandInServer.fail("参数格式不正确: " + pf[0]);
                }
                r.addProperty(pf[0], p.get(pf[0]));
                r.addProperty(pf[1], p.get(pf[0]));
            }
            r.addProperty("id", server.newId());
            r.addProperty("device_oid", id);
            r.addProperty("uid", uid(me));
            r.addProperty("time_begin", now());
            r.addProperty("dataTime", now());
            r.addProperty("created_at", now());
            list(id, kind).add(r);
            return StandInServer.okEmpty();
        });
    }

    private JsonObject bind(JsonObject me, String id, int brand, Map<String, String> p) {
        if (empty(id)) {
            return StandInServer.fail("请输入正确的设备号");
        }
        if (brand != GE && brand != MZ && !id.matches("\\d{15}")) {
            return StandInServer.fail("请输入正确的15位IMEI号码");
        }
        Integer owner = owners.get(id);
        if (owner != null) {
            return StandInServer.fail(owner == uid(me) ? "该设备已绑定" : "该设备已被其他用户绑定");
        }
        JsonObject d = dtos.get(id);
        if (d == null) {
            d = new JsonObject();
            if (brand == AQG) {
                d.addProperty("_id", id);
            } else {
                d.addProperty("id", brand == JA ? id : String.valueOf(server.newId()));
            }
            d.addProperty(brand == GE ? "mac" : brand == HJK || brand == KQ ? "deviceId" : "imei", id);
            if (brand == GE) {
                d.addProperty("deviceName", p.get("deviceName"));
                d.addProperty("defaultBluetooth", 0);
            }
            dtos.put(id, d);
        }
        JsonObject b = new JsonObject();
        b.addProperty("id", server.newId());
        b.addProperty("uid", uid(me));
        b.addProperty("device_oid", id);
        b.addProperty("deviceBrand", brand);
        b.addProperty("bindDate", now());
        b.addProperty("operateUid", uid(me));
        b.addProperty("operateDate", now());
        server.records(uid(me), "watches").add(b);
        owners.put(id, uid(me));
        return StandInServer.okEmpty();
    }

    /** The user's bindings of one brand (-1: every watch brand, bracelets left out), each with its device object. */
    private JsonObject devices(JsonObject me, int brand) {
        JsonArray out = new JsonArray();
        for (JsonObject b : server.records(uid(me), "watches")) {
            int has = intOf(str(b, "deviceBrand"));
            if (brand == has || brand < 0 && has != GE) {
                JsonObject v = b.deepCopy();
                v.add(DTO[has], dtos.get(str(b, "device_oid")));
                out.add(v);
            }
        }
        return StandInServer.ok(out);
    }

    /** Keeps the settings sent for the watch in its device object, where it and the app read them. */
    private JsonObject setting(JsonObject me, String id, Map<String, String> p) {
        JsonObject d = dtos.get(id);
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (!KEYS.contains(e.getKey()) && !empty(e.getValue())) {
                d.addProperty("frequencyTempthre".equals(e.getKey()) ? "frequency_tempthre" : e.getKey(), e.getValue());
            }
        }
        return StandInServer.okEmpty();
    }

    private JsonObject command(String id, String operation) {
        if (empty(operation)) {
            return StandInServer.fail("指令不能为空");
        }
        JsonObject c = new JsonObject();
        c.addProperty("operation", operation);
        c.addProperty("time", now());
        list(id, "commands").add(c);
        return StandInServer.okEmpty();
    }

    private JsonArray sosSlots(String id) {
        JsonArray slots = list(id, "sos_numbers");
        for (int i = slots.size() + 1; i <= 10; i++) {
            JsonObject s = new JsonObject();
            s.addProperty("seqid", String.valueOf(i));
            s.addProperty("name", "");
            s.addProperty("num", "");
            s.addProperty("dial_flag", 0);
            slots.add(s);
        }
        return slots;
    }

    private JsonObject setSos(String id, String seqid, String name, String num, String dialFlag) {
        JsonObject s = find(sosSlots(id), "seqid", seqid);
        if (s == null) {
            return StandInServer.fail("号码位置不存在");
        }
        if (!empty(num) && !num.matches("[0-9-]{3,20}")) {
            return StandInServer.fail("请输入正确的手机号码或座机号码");
        }
        s.addProperty("name", name == null ? "" : name);
        s.addProperty("num", num == null ? "" : num);
        s.addProperty("dial_flag", intOf(dialFlag) == 1 ? 1 : 0);
        return StandInServer.okEmpty();
    }

    private JsonObject bindMeter(JsonObject me, String type, String sn) {
        if (empty(sn)) {
            return StandInServer.fail("请输入设备的S/N号码");
        }
        List<JsonObject> devices = server.records(uid(me), "devices");
        for (JsonObject d : devices) {
            if (type.equals(str(d, "deviceType")) && sn.equals(str(d, "deviceId"))) {
                return StandInServer.fail("该设备已绑定");
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("id", server.newId());
        d.addProperty("deviceType", type);
        d.addProperty("deviceId", sn);
        d.addProperty("deviceBrand", "nibp".equals(type) ? "血压计" : "血糖仪");
        d.addProperty("bindDate", now());
        devices.add(d);
        return StandInServer.okEmpty();
    }

    /** What the watch reports: its status goes into its device object, anything else into the list of that kind. */
    private JsonObject report(String id, Map<String, String> p) {
        String kind = p.get("kind");
        if (empty(id) || empty(kind)) {
            return StandInServer.fail("缺少设备号或数据类型");
        }
        JsonObject r = "status".equals(kind) && dtos.containsKey(id) ? dtos.get(id) : new JsonObject();
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (!KEYS.contains(e.getKey())) {
                r.addProperty(e.getKey(), e.getValue());
            }
        }
        if (!"status".equals(kind)) {
            r.addProperty("_id", String.valueOf(server.newId()));
            r.addProperty("device_oid", id);
            if (!r.has("time_begin")) {
                r.addProperty("time_begin", now());
            }
            list(id, kind).add(r);
        }
        if ("location".equals(kind)) {
            checkFences(id, r);
        }
        return StandInServer.okEmpty();
    }

    private void checkFences(String id, JsonObject loc) {
        double lat = Double.parseDouble(str(loc, "last_location_latitude"));
        double lng = Double.parseDouble(str(loc, "last_location_longitude"));
        for (JsonElement e : list(id, "fence")) {
            JsonObject f = e.getAsJsonObject();
            if (intOf(str(f, "status")) != 1 || inside(f, lat, lng)) {
                continue;
            }
            JsonObject r = new JsonObject();
            r.addProperty("id", server.newId());
            r.addProperty("recordDate", str(loc, "time_begin"));
            r.addProperty("pointLat", lat);
            r.addProperty("pointLng", lng);
            r.add("barrierInfoDto", f.deepCopy());
            list(id, "barrier").add(r);
        }
    }

    /** Ray casting over the fence's four corners. */
    private static boolean inside(JsonObject f, double lat, double lng) {
        boolean in = false;
        for (int i = 1, j = 4; i <= 4; j = i++) {
            double yi = dbl(f, "point" + i + "Lat"), xi = dbl(f, "point" + i + "Lng");
            double yj = dbl(f, "point" + j + "Lat"), xj = dbl(f, "point" + j + "Lng");
            if ((yi > lat) != (yj > lat) && lng < (xj - xi) * (lat - yi) / (yj - yi) + xi) {
                in = !in;
            }
        }
        return in;
    }

    private JsonObject latestWith(String id, String kind) {
        JsonObject out = new JsonObject();
        out.add(kind, last(list(id, kind)));
        out.add("device", dtos.get(id));
        return StandInServer.ok(out);
    }

    /** {listDto, dataStrs: [[highest, lowest, average]], month} of the watches the user uid (else the caller) has bound. */
    private JsonObject byMonth(JsonObject me, Map<String, String> p, String kind, String field) {
        int uid = intOf(p.get("uid")) > 0 ? intOf(p.get("uid")) : uid(me);
        String from = str(p, "startDate"), to = str(p, "endDate");
        List<JsonObject> found = new java.util.ArrayList<JsonObject>();
        for (JsonObject b : server.records(uid, "watches")) {
            if (intOf(p.get("fid")) > 0 || intOf(str(b, "deviceBrand")) == GE) {
                continue; // 手表绑在账号上, 不属于家人; 手环的数据另有档案
            }
            for (JsonElement e : list(str(b, "device_oid"), kind)) {
                String day = str(e.getAsJsonObject(), "time_begin").replace("-", "");
                day = day.length() < 8 ? "" : day.substring(0, 8);
                if (day.compareTo(from) >= 0 && day.compareTo(to) <= 0) {
                    JsonObject r = e.getAsJsonObject().deepCopy();
                    r.addProperty(field, intOf(str(r, field)));
                    found.add(r);
                }
            }
        }
        found.sort((a, b) -> str(b, "time_begin").compareTo(str(a, "time_begin")));
        JsonArray rows = new JsonArray();
        int max = 0, min = Integer.MAX_VALUE, sum = 0;
        for (JsonObject r : found) {
            int v = r.get(field).getAsInt();
            max = Math.max(max, v);
            min = Math.min(min, v);
            sum += v;
            rows.add(r);
        }
        JsonArray stats = new JsonArray();
        for (String s : found.isEmpty() ? new String[]{"-", "-", "-"}
                : new String[]{"" + max, "" + min, "" + Math.round((double) sum / found.size())}) {
            stats.add(s);
        }
        JsonArray dataStrs = new JsonArray();
        dataStrs.add(stats);
        JsonObject out = new JsonObject();
        out.add("listDto", rows);
        out.add("dataStrs", dataStrs);
        out.addProperty("month", from.length() < 6 ? "" : from.substring(0, 4) + "-" + from.substring(4, 6));
        return StandInServer.ok(out);
    }

    private JsonArray list(String id, String kind) {
        JsonArray a = lists.get(id + "/" + kind);
        if (a == null) {
            a = new JsonArray();
            lists.put(id + "/" + kind, a);
        }
        return a;
    }

    private static JsonArray onDay(JsonArray all, String field, String yyyyMMdd) {
        return startingWith(all, field, yyyyMMdd == null || yyyyMMdd.length() != 8 ? "" : yyyyMMdd.substring(0, 4)
                + "-" + yyyyMMdd.substring(4, 6) + "-" + yyyyMMdd.substring(6));
    }

    /** The records whose time field begins with prefix ("yyyy-MM-dd" a day, "yyyy-MM" a month). */
    private static JsonArray startingWith(JsonArray all, String field, String prefix) {
        JsonArray out = new JsonArray();
        for (JsonElement e : all) {
            if (str(e.getAsJsonObject(), field).startsWith(prefix)) {
                out.add(e);
            }
        }
        return out;
    }

    /** "yyyy-MM" of a date sent as yyyyMMdd or yyyy-MM-dd. */
    private static String month(String date) {
        String d = date == null ? "" : date.replace("-", "");
        return d.length() < 6 ? "-" : d.substring(0, 4) + "-" + d.substring(4, 6);
    }

    private static String plusDays(String yyyyMMdd, int days) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            return f.format(new Date(f.parse(yyyyMMdd).getTime() + days * 86400000L));
        } catch (java.text.ParseException e) {
            return yyyyMMdd;
        }
    }

    private static JsonObject last(JsonArray a) {
        return a.size() == 0 ? null : a.get(a.size() - 1).getAsJsonObject();
    }

    private static JsonObject find(JsonArray a, String key, String value) {
        for (JsonElement e : a) {
            if (value != null && value.equalsIgnoreCase(str(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The device a request names, under whichever parameter its screen uses. */
    private static String dev(Map<String, String> p) {
        for (String k : new String[]{"deviceId", "device_oid", "IMEI", "imei", "mac"}) {
            if (!empty(p.get(k))) {
                return p.get(k).trim();
            }
        }
        return null;
    }

    private static int uid(JsonObject me) {
        return me.get("id").getAsInt();
    }


    private static String str(Map<String, String> p, String k) {
        return p.get(k) == null ? "" : p.get(k);
    }

    private static String str(JsonObject o, String k) {
        return StandInServer.str(o, k);
    }


    private static double dbl(JsonObject o, String k) {
        try {
            return Double.parseDouble(str(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }


    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
