/*
 * Part of the server stand-in (see StandInServer): the endpoints of one area of the app.
 * Sleep devices and messages. What the devices themselves report (the sleep monitor's nights, the
 * SSK sensors bound by Wi-Fi provisioning with their nightly reports, the known mattress numbers)
 * and the messages other systems send (system / activity messages, smart-home alarms, faults and
 * device notices) come from the data section "sleepAndMessage"; bindings, edits and read states
 * are kept per user. Nights are dated by "daysAgo" so that the periods asked for hold data.
 * Paged lists take the app's count: page / pageIndex is the 1-based number of the first row
 * (0 = from the start), rows / pageSize the page length. The sensor vendor's service (the list of a
 * Bluetooth locator's sensors, asked on port 80 without a session) answers from the same SSK sensors.
 */
package com.talbeza.healson.server;

import static com.talbeza.healson.server.StandInServer.str;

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

class SleepAndMessageEndpoints {

    private static final String NO_SMWS = "该用户当前没有绑定的设备";

    private final StandInServer server;
    private final Set<String> seeded = new HashSet<String>();
    private final Map<String, Integer> smwsOwners = new HashMap<String, Integer>(); // deviceId -> uid

    SleepAndMessageEndpoints(StandInServer server) {
        this.server = server;
        registerSmws();
        registerSsk();
        registerSleepArt();
        registerMessages();
    }

    // ---------------------------------------------------------------- sleep monitor (睡眠卫士)

    private void registerSmws() {
        String base = "app/sleepguardian/app/";
        server.register(base + "device/bind", (me, p) -> {
            String id = trim(p.get("deviceId"));
            if (!section("smwsDevices").has(id)) {
                return StandInServer.fail("设备编号不存在");
            }
            if (!server.records(uid(me), "smws").isEmpty()) {
                return StandInServer.fail("每个用户只能绑定一台设备，请先解绑");
            }
            if (smwsOwners.containsKey(id)) {
                return StandInServer.fail("该设备已被其他用户绑定");
            }
            JsonObject d = new JsonObject();
            d.addProperty("deviceId", id);
            d.addProperty("bindTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            server.records(uid(me), "smws").add(d);
            smwsOwners.put(id, uid(me));
            return StandInServer.okEmpty();
        });
        server.register(base + "device/now", (me, p) -> {
            List<JsonObject> bound = server.records(uid(me), "smws");
            return bound.isEmpty() ? StandInServer.fail(NO_SMWS) : StandInServer.ok(bound.get(0));
        });
        server.register(base + "device/unbind", (me, p) -> {
            List<JsonObject> bound = server.records(uid(me), "smws");
            if (bound.isEmpty() || !str(bound.get(0), "deviceId").equals(p.get("deviceId"))) {
                return StandInServer.fail("该设备未绑定");
            }
            smwsOwners.remove(str(bound.get(0), "deviceId"));
            bound.clear();
            return StandInServer.okEmpty();
        });
        server.register(base + "info/all", (me, p) -> {
            JsonObject device = smwsDevice(me);
            return device == null ? StandInServer.fail(NO_SMWS) : StandInServer.ok(smwsInfo(device));
        });
        server.register(base + "history/bodystatus", (me, p) -> smwsHistory(me, p, "avgHeartbeat", "avgBreath"));
        server.register(base + "history/sleepquality",
                (me, p) -> smwsHistory(me, p, "deepSleepHours", "lowSleepHours", "awakeHours"));
    }

    private JsonObject smwsDevice(JsonObject me) {
        List<JsonObject> bound = server.records(uid(me), "smws");
        return bound.isEmpty() ? null : section("smwsDevices").getAsJsonObject(str(bound.get(0), "deviceId"));
    }

    /** The live state and the summary of the latest night. */
    private static JsonObject smwsInfo(JsonObject device) {
        JsonObject info = new JsonObject();
        info.add("currentSleepStatus", device.get("live"));
        JsonObject last = null;
        for (JsonElement e : device.getAsJsonArray("nights")) {
            if (last == null || e.getAsJsonObject().get("daysAgo").getAsInt() < last.get("daysAgo").getAsInt()) {
                last = e.getAsJsonObject();
            }
        }
        if (last == null) {
            return info;
        }
        info.add("heartBeatStatus", pick(last, "maxHeartbeat", "minHeartbeat", "avgHeartbeat"));
        info.add("breathStatus", pick(last, "apneaNum", "noBreathNum", "lowBreathNum", "snoringTime", "avgBreath"));
        double deep = last.get("deepSleepHours").getAsDouble();
        double low = last.get("lowSleepHours").getAsDouble();
        JsonObject level = new JsonObject();
        level.addProperty("deepSleepPercent", Math.round(100 * deep / (deep + low)) + "%");
        level.addProperty("lowSleepPercent", Math.round(100 * low / (deep + low)) + "%");
        info.add("sleepLevel", level);
        return info;
    }

    /** One row per day of the period (7, 14 or 30 days up to today); days without a night only carry the date. */
    private JsonObject smwsHistory(JsonObject me, Map<String, String> p, String... fields) {
        JsonObject device = smwsDevice(me);
        if (device == null) {
            return StandInServer.fail(NO_SMWS);
        }
        int period = intOf(p.get("period"));
        if (period != 7 && period != 14 && period != 30) {
            return StandInServer.fail("周期只能是7、14或30天");
        }
        JsonArray days = new JsonArray();
        for (int ago = period - 1; ago >= 0; ago--) {
            JsonObject day = new JsonObject();
            for (JsonElement e : device.getAsJsonArray("nights")) {
                if (e.getAsJsonObject().get("daysAgo").getAsInt() == ago) {
                    day = pick(e.getAsJsonObject(), fields);
                }
            }
            day.addProperty("date", daysAgo(ago));
            days.add(day);
        }
        return StandInServer.ok(days);
    }

    // ---------------------------------------------------------------- SSK sensors (睡睡康)

    private void registerSsk() {
        server.register("app/sskappdata/getdeviceInfobyuid", (me, p) -> {
            JsonArray out = new JsonArray();
            for (JsonObject d : owned(me, "sskDevices")) {
                out.add(pick(d, "sensorId", "deviceNick"));
            }
            return StandInServer.ok(out);
        });
        server.register("app/sskappdata/selsskDevice", (me, p) -> {
            JsonObject d = find(owned(me, "sskDevices"), "sensorId", p.get("sensorId"));
            return d == null ? StandInServer.fail("设备不存在") : StandInServer.ok(d);
        });
        server.register("app/sskappdata/updsskDeviceLocation", (me, p) -> {
            JsonObject d = find(owned(me, "sskDevices"), "sensorId", p.get("sensorId"));
            if (d == null || trim(p.get("location")).isEmpty()) {
                return StandInServer.fail(d == null ? "设备不存在" : "安装位置不能为空");
            }
            d.addProperty("location", p.get("location"));
            return StandInServer.okEmpty();
        });
        server.register("app/sskappdata/updsskDeviceAddress", (me, p) -> {
            JsonObject d = find(owned(me, "sskDevices"), "sensorId", p.get("sensorId"));
            if (d == null || trim(p.get("address")).isEmpty()) {
                return StandInServer.fail(d == null ? "设备不存在" : "地址不能为空");
            }
            try {
                d.addProperty("latitude", Double.parseDouble(p.get("latitude")));
                d.addProperty("longitude", Double.parseDouble(p.get("longitude")));
            } catch (RuntimeException e) {
                return StandInServer.fail("经纬度格式不正确");
            }
            d.addProperty("address", p.get("address"));
            return StandInServer.okEmpty();
        });
        server.register("app/sskappdata/deviceunbind", (me, p) -> {
            List<JsonObject> devices = owned(me, "sskDevices");
            JsonObject d = find(devices, "sensorId", p.get("sensorId"));
            if (d == null) {
                return StandInServer.fail("设备不存在");
            }
            devices.remove(d);
            return StandInServer.okEmpty();
        });
        // The night that began on the queried day, from the user's first sensor.
        server.register("app/sskappdata/getsleepfileByDate", (me, p) -> {
            List<JsonObject> devices = owned(me, "sskDevices");
            if (devices.isEmpty()) {
                return StandInServer.fail("未绑定睡睡康设备");
            }
            String day = trim(p.get("queryDate"));
            JsonElement reports = section("sskReports").get(str(devices.get(0), "sensorId"));
            if (reports != null && day.length() >= 10) {
                for (JsonElement e : reports.getAsJsonArray()) {
                    JsonObject r = e.getAsJsonObject();
                    if (daysAgo(r.get("daysAgo").getAsInt()).equals(day.substring(0, 10))) {
                        JsonObject out = r.deepCopy();
                        out.remove("daysAgo");
                        return StandInServer.ok(out);
                    }
                }
            }
            return StandInServer.fail("当日没有睡眠报告");
        });
        // 传感器厂商服务(sensors.example:80，无会话)：各账号保存的睡睡康传感器中，定位器蓝牙名在
        // DeviceNicks 里的那些；传感器名是定位器昵称加编号，与应用设备列表所示一致
        server.register("api/3.0/sensor/list_by_deviceNick_for_ios", (me, p) -> {
            List<String> nicks = Arrays.asList(trim(p.get("DeviceNicks")).split(","));
            JsonArray sensors = new JsonArray();
            for (JsonObject user : server.accounts()) {
                for (JsonObject d : owned(user, "sskDevices")) {
                    if (nicks.contains(str(d, "deviceNick"))) {
                        String id = str(d, "sensorId");
                        JsonObject sensor = new JsonObject();
                        sensor.addProperty("SensorID", id);
                        sensor.addProperty("SensorName", str(d, "deviceNick") + "_" + id.substring(id.lastIndexOf('_') + 1));
                        sensors.add(sensor);
                    }
                }
            }
            JsonObject r = new JsonObject();
            r.addProperty("Code", 0);
            r.add("Data", sensors);
            return r;
        });
    }

    // ---------------------------------------------------------------- MySleepArt mattress

    private void registerSleepArt() {
        server.register("app/sleepartappdata/getdeviceInfobyuid", (me, p) -> sleepArtDevice(me));
        server.register("app/sleepartappdata/getdevice", (me, p) -> sleepArtDevice(me));
        server.register("app/sleepartappdata/devicebind", (me, p) -> {
            String id = trim(p.get("deviceId"));
            if (!contains(section("sleepartDevices").getAsJsonArray("ids"), id)) {
                return StandInServer.fail("设备编号不存在");
            }
            List<JsonObject> bound = server.records(uid(me), "sleepart");
            if (!bound.isEmpty()) {
                return StandInServer.fail("已绑定设备，请先解绑");
            }
            JsonObject d = new JsonObject();
            d.addProperty("deviceId", id);
            bound.add(d);
            return StandInServer.okEmpty();
        });
        server.register("app/sleepartappdata/deviceunbind", (me, p) -> {
            List<JsonObject> bound = server.records(uid(me), "sleepart");
            if (find(bound, "deviceId", p.get("deviceId")) == null) {
                return StandInServer.fail("该设备未绑定");
            }
            bound.clear();
            return StandInServer.okEmpty();
        });
    }

    private JsonObject sleepArtDevice(JsonObject me) {
        List<JsonObject> bound = server.records(uid(me), "sleepart");
        return bound.isEmpty() ? StandInServer.fail("未绑定设备") : StandInServer.ok(bound.get(0));
    }

    // ---------------------------------------------------------------- messages

    private void registerMessages() {
        server.register("app/messagecenter/listclientmessagebypage", (me, p) -> {
            List<JsonObject> typed = new ArrayList<JsonObject>();
            for (JsonObject m : owned(me, "messages")) {
                if (str(m, "type").equals(p.get("type"))) {
                    typed.add(m);
                }
            }
            JsonObject out = new JsonObject();
            out.add("data", page(typed, p.get("pageIndex"), p.get("pageSize")));
            return StandInServer.ok(out);
        });
        server.register("app/alermrecord/selAlermType", (me, p) -> StandInServer.ok(section("alarmTypes").getAsJsonArray("types")));
        server.register("app/alermrecord/selAllDeviceAlarmData",
                (me, p) -> alarmPage(owned(me, "alarms"), "alermType", p.get("type"), "alermDate", p));
        server.register("app/alermrecord/selAllDeviceFaultData",
                (me, p) -> alarmPage(owned(me, "faults"), "modelName", p.get("deviceName"), "cDate", p));
        server.register("app/alermrecord/selAllDeviceData",
                (me, p) -> StandInServer.ok(page(owned(me, "deviceMessages"), p.get("page"), p.get("rows"))));
        server.register("app/alermrecord/setdevicealarmmessagestatus", (me, p) -> markRead(owned(me, "alarms"), p.get("id")));
        server.register("app/alermrecord/setdevicefaultmessagestatus", (me, p) -> markRead(owned(me, "faults"), p.get("id")));
        server.register("app/alermrecord/setalldevicealarmmessagestatus", (me, p) -> markRead(owned(me, "alarms"), null));
        server.register("app/alermrecord/setalldevicefaultmessagestatus", (me, p) -> markRead(owned(me, "faults"), null));
    }

    /** num: the unread count of all; data: the page of those of the type (empty = all) since the date. */
    private static JsonObject alarmPage(List<JsonObject> all, String typeField, String type, String dateField,
                                        Map<String, String> p) {
        List<JsonObject> chosen = new ArrayList<JsonObject>();
        int unread = 0;
        String since = trim(p.get("beginmtime"));
        for (JsonObject m : all) {
            unread += "0".equals(str(m, "status")) ? 1 : 0;
            if ((trim(type).isEmpty() || str(m, typeField).equals(type)) && str(m, dateField).compareTo(since) >= 0) {
                chosen.add(m);
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("num", unread);
        out.add("data", page(chosen, p.get("page"), p.get("rows")));
        return StandInServer.ok(out);
    }

    /** Marks the message id read, or all of them when id is null. */
    private static JsonObject markRead(List<JsonObject> all, String id) {
        JsonObject m = find(all, "id", id);
        if (id != null && m == null) {
            return StandInServer.fail("消息不存在");
        }
        for (JsonObject x : all) {
            if (id == null || x == m) {
                x.addProperty("status", "1");
            }
        }
        return StandInServer.okEmpty();
    }

    // ---------------------------------------------------------------- helpers

    private JsonObject section(String name) {
        return server.data("sleepAndMessage").getAsJsonObject().getAsJsonObject(name);
    }

    /** The user's own copy of what the data section gives the account for kind (keyed by user name). */
    private List<JsonObject> owned(JsonObject me, String kind) {
        List<JsonObject> list = server.records(uid(me), kind);
        if (seeded.add(uid(me) + "/" + kind)) {
            JsonElement given = section(kind).get(str(me, "username"));
            if (given != null) {
                for (JsonElement e : given.getAsJsonArray()) {
                    list.add(e.getAsJsonObject().deepCopy());
                }
            }
        }
        return list;
    }

    private static JsonArray page(List<JsonObject> all, String first, String size) {
        int from = Math.max(0, intOf(first) - 1);
        int n = intOf(size) > 0 ? intOf(size) : all.size();
        JsonArray out = new JsonArray();
        for (int i = from; i < all.size() && i < from + n; i++) {
            out.add(all.get(i));
        }
        return out;
    }

    private static JsonObject pick(JsonObject o, String... fields) {
        JsonObject out = new JsonObject();
        for (String f : fields) {
            if (o.has(f)) {
                out.add(f, o.get(f));
            }
        }
        return out;
    }

    private static JsonObject find(List<JsonObject> list, String field, String value) {
        for (JsonObject o : list) {
            if (value != null && str(o, field).equals(value)) {
                return o;
            }
        }
        return null;
    }

    private static boolean contains(JsonArray a, String value) {
        for (JsonElement e : a) {
            if (e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static String daysAgo(int n) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -n);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    private static int uid(JsonObject me) {
        return me.get("id").getAsInt();
    }


    private static String trim(String s) {
        return s == null ? "" : s.trim();
    }

    private static int intOf(String s) {
        try {
            return Integer.parseInt(trim(s));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
