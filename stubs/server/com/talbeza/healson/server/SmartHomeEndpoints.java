/*
 * Part of the server stand-in (see StandInServer): the endpoints of one area of the app.
 * Smart home: gateways and sensors bound through the gateway SDK, fire-alarm controllers with their
 * wireless sub-devices, water meters, circuit breakers and linkage rules between sub-devices. What
 * the app binds is kept per user; device types, alarm rules and sub-device states come from the
 * data file's "smartHome" section.
 */
package com.talbeza.healson.server;

import static com.talbeza.healson.server.StandInServer.str;
import static com.talbeza.healson.server.StandInServer.now;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class SmartHomeEndpoints {

    private final StandInServer server;

    SmartHomeEndpoints(StandInServer server) {
        this.server = server;
        // 宜居网关与传感器
        server.register("app/yjsyDevice/addList", (me, p) -> StandInServer.ok(addList(uid(me))));
        server.register("app/yjsyDevice/bindGateway", (me, p) -> bindGateway(uid(me), p));
        server.register("app/yjsyDevice/gatewayList", (me, p) -> StandInServer.ok(obj("gatewayList", gateways(uid(me)))));
        server.register("app/yjsyDevice/gatewaylist", (me, p) -> StandInServer.ok(gateways(uid(me))));
        server.register("app/yjsyDevice/gatewayStatus", (me, p) -> gatewayStatus(uid(me), p.get("gwId")));
        server.register("app/yjsyDevice/bindDevice", (me, p) -> bindDevice(uid(me), p));
        server.register("app/yjsyDevice/deviceList", (me, p) -> StandInServer.ok(obj("deviceList", sensors(uid(me), null, p.get("model")))));
        server.register("app/yjsyDevice/list", (me, p) -> StandInServer.ok(deviceTree(uid(me))));
        server.register("app/yjsyDevice/unbindGateway", (me, p) -> unbindGateway(uid(me), p.get("gwId")));
        server.register("app/yjsyDevice/unbindDevice", (me, p) -> remove(list(uid(me), "yjshSensors"), "deviceId", p.get("deviceId"), "设备不存在"));
        server.register("app/yjsyDevice/updateGateway", (me, p) -> update(list(uid(me), "yjshGateways"), "id", p, "name"));
        server.register("app/yjsyDevice/updateDevice", (me, p) -> update(list(uid(me), "yjshSensors"), "id", p, "name"));
        server.register("app/yjsyDevice/updgatewayList", (me, p) -> update(list(uid(me), "yjshGateways"), "gwId", p, "address", "longitude", "latitude"));
        server.register("app/yjsyDevice/upddevicerule", (me, p) -> sensorRule(uid(me), p));
        server.register("app/yjsyDevice/orgalermrule", (me, p) -> StandInServer.ok(obj("data", rules(p.get("type")))));
        server.register("app/yjsyDevice/messageList", (me, p) -> StandInServer.ok(obj("data", messages(uid(me), p.get("deviceId"), p))));
        server.register("app/yjsyDevice/messageNew", (me, p) -> StandInServer.ok(newMessages(uid(me), p.get("deviceId"))));
        server.register("app/yjsyDevice/seldeviceinforlist", (me, p) -> StandInServer.ok(obj("data", alarms(uid(me), "info", p))));
        server.register("app/yjsyDevice/seldevicealermlist", (me, p) -> StandInServer.ok(obj("data", alarms(uid(me), "alarm", p))));
        // 家用火灾报警控制器与无线子设备
        server.register("app/houseHoldDeviceApp/addGateway", (me, p) -> addFireGateway(uid(me), p));
        server.register("app/houseHoldDeviceApp/gatewayList", (me, p) -> StandInServer.ok(obj("gatewayList", fireGateways(uid(me)))));
        server.register("app/houseHoldDeviceApp/selOnlineGateway", (me, p) -> StandInServer.ok(obj("subDeviceList", onlineGateways(uid(me)))));
        server.register("app/houseHoldDeviceApp/selSubDeviceList", (me, p) -> StandInServer.ok(obj("subDeviceList", subDevices(uid(me), p.get("deviceType"), null))));
        server.register("app/houseHoldDeviceApp/passSernoDevtype", (me, p) -> pairSubDevice(uid(me), p));
        server.register("app/houseHoldDeviceApp/addSubDevice", (me, p) -> addSubDevice(uid(me), p));
        server.register("app/houseHoldDeviceApp/updGatewayLocation", (me, p) -> update(list(uid(me), "fireGateways"), "id", p, "location"));
        server.register("app/houseHoldDeviceApp/updGatewayAddress", (me, p) -> update(list(uid(me), "fireGateways"), "id", p, "address", "longitude", "latitude"));
        server.register("app/houseHoldDeviceApp/updSubDeviceLocation", (me, p) -> update(list(uid(me), "fireSubDevices"), "id", p, "location"));
        server.register("app/houseHoldDeviceApp/unbindGateway", (me, p) -> unbindFireGateway(uid(me), p.get("id")));
        server.register("app/houseHoldDeviceApp/downInstructions", (me, p) -> instruction(uid(me), p));
        server.register("app/houseHoldDeviceApp/updSgDeviceAlerm", (me, p) -> soundLight(uid(me), p));
        server.register("app/houseHoldDeviceApp/selHhDeviceMessages", (me, p) -> StandInServer.ok(obj("data", messages(uid(me), p.get("deviceId"), p))));
        // 联动
        server.register("app/houseHoldDeviceApp/selSubDeviceData", (me, p) -> StandInServer.ok(linkDevices(uid(me), p.get("gatewayId"), p.get("type"))));
        server.register("app/houseHoldDeviceApp/selHhDeviceStateDatas", (me, p) -> deviceStates(uid(me), p.get("subDeviceId")));
        server.register("app/houseHoldDeviceApp/addDeviceLinkage", (me, p) -> saveLinkage(uid(me), p.get("jsons"), false));
        server.register("app/houseHoldDeviceApp/updDeviceLinkage", (me, p) -> saveLinkage(uid(me), p.get("jsons"), true));
        server.register("app/houseHoldDeviceApp/selDeviceLinkageData", (me, p) -> StandInServer.ok(array(list(uid(me), "linkages"))));
        server.register("app/houseHoldDeviceApp/updDeviceLinkageData", (me, p) -> linkageState(uid(me), p));
        server.register("app/houseHoldDeviceApp/delDeviceLinkageData", (me, p) -> remove(list(uid(me), "linkages"), "id", p.get("id"), "联动不存在"));
        server.register("app/houseHoldDeviceApp/delAllDeviceLinkageData", (me, p) -> {
            list(uid(me), "linkages").clear();
            return StandInServer.okEmpty();
        });
        // 慧怡水表
        server.register("app/app/hy/addDevice", (me, p) -> addWaterMeter(uid(me), p));
        server.register("app/app/hy/selhyWatMeterlist", (me, p) -> StandInServer.ok(array(list(uid(me), "waterMeters"))));
        server.register("app/app/hy/selhyWatMeterinforlist", (me, p) -> waterMeterInfo(uid(me), p.get("code")));
        server.register("app/app/hy/updWaterMeterLocation", (me, p) -> update(list(uid(me), "waterMeters"), "id", p, "location"));
        server.register("app/app/hy/updWaterMeterAddress", (me, p) -> update(list(uid(me), "waterMeters"), "id", p,
                "address", "location_longitude", "location_latitude"));
        server.register("app/app/hy/updWaterMeterrule", (me, p) -> {
            String error = waterRule(p.get("limitTime"), p.get("limitValue"));
            return error != null ? StandInServer.fail(error) : update(list(uid(me), "waterMeters"), "id", p, "limitTime", "limitValue");
        });
        server.register("app/app/hy/updateTaskForWaterMeter", (me, p) -> valve(uid(me), p.get("waterMeterCode"), p.get("controlType")));
        server.register("app/app/hy/deleteDevice", (me, p) -> remove(list(uid(me), "waterMeters"), "id", p.get("id"), "水表不存在"));
        server.register("app/app/hy/selhyWatMeterfindByCondition", (me, p) -> StandInServer.ok(readings(uid(me), p)));
        // NB 物联网水表
        server.register("app/nbdevice/selDeviceImei", (me, p) -> {
            JsonObject m = type("nbMeterRegistry", "meterSn", p.get("meterSn"));
            return m == null ? StandInServer.fail("未查询到该水表，请核对表号") : StandInServer.ok(m);
        });
        server.register("app/nbdevice/orgalermrule", (me, p) -> StandInServer.ok(obj("data", rules(p.get("type")))));
        server.register("app/nbdevice/addNBDevice", (me, p) -> addNbMeter(uid(me), p));
        server.register("app/nbdevice/selNBDevice", (me, p) -> StandInServer.ok(array(list(uid(me), "nbMeters"))));
        server.register("app/nbdevice/CreateCommandProfile", (me, p) -> nbValve(uid(me), p));
        server.register("app/nbdevice/upddevicerule", (me, p) -> {
            int litres = intOf(p.get("limitValue"));
            return intOf(p.get("limitTime")) < 1 || litres < 10 || litres % 10 != 0 ? StandInServer.fail("用水量需为10的整数倍")
                    : update(list(uid(me), "nbMeters"), "id", p, "limitTime", "limitValue");
        });
        server.register("app/nbdevice/delNBDevice", (me, p) -> remove(list(uid(me), "nbMeters"), "id", p.get("id"), "水表不存在"));
        server.register("app/nbdevice/updNBDeviceLocation", (me, p) -> update(list(uid(me), "nbMeters"), "id", p, "location"));
        server.register("app/nbdevice/updNBDeviceAddress", (me, p) -> update(list(uid(me), "nbMeters"), "id", p, "address", "longitude", "latitude"));
        // 智能断路器
        server.register("app/cutoutSwitchDevice/appBindDevice", (me, p) -> bindBreaker(uid(me), p));
        server.register("app/cutoutSwitchDevice/appDeviceList", (me, p) -> StandInServer.ok(array(list(uid(me), "breakers"))));
        server.register("app/cutoutSwitchDevice/appUpdateAddress", (me, p) -> update(list(uid(me), "breakers"), "id", p, "address", "longitude", "latitude"));
        server.register("app/cutoutSwitchDevice/appUpdateLocation", (me, p) -> update(list(uid(me), "breakers"), "id", p, "location"));
        server.register("app/cutoutSwitchDevice/appRemovebind", (me, p) -> remove(list(uid(me), "breakers"), "id", p.get("id"), "断路器不存在"));
    }

    // ---------------------------------------------------------------- 添加设备类型

    /** Each list holds the device types of one kind with how many of them this user has bound. */
    private JsonObject addList(int uid) {
        JsonObject out = new JsonObject();
        out.add("gatewayList", types("gatewayTypes", "model", list(uid, "yjshGateways"), "model"));
        out.add("deviceList", types("sensorTypes", "model", list(uid, "yjshSensors"), "model"));
        out.add("hyList", types("waterMeterTypes", "type", list(uid, "waterMeters"), "type"));
        out.add("NBWaterMeterList", types("nbWaterMeterTypes", "type", list(uid, "nbMeters"), "type"));
        out.add("hhGatewayList", types("fireGatewayTypes", "model", list(uid, "fireGateways"), "model"));
        out.add("subDeviceList", types("fireDeviceTypes", "deviceType", list(uid, "fireSubDevices"), "deviceType"));
        out.add("switchList", types("breakerTypes", "typeName", list(uid, "breakers"), "typeName"));
        return out;
    }

    private JsonArray types(String section, String key, List<JsonObject> bound, String boundKey) {
        JsonArray out = new JsonArray();
        for (JsonElement e : catalogue(section)) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            int count = 0;
            for (JsonObject d : bound) {
                if (str(t, key).equals(str(d, boundKey))) {
                    count++;
                }
            }
            t.addProperty("count", String.valueOf(count));
            out.add(t);
        }
        return out;
    }

    // ---------------------------------------------------------------- 宜居网关与传感器

    private JsonObject bindGateway(int uid, Map<String, String> p) {
        String gwId = p.get("gwId");
        String model = blank(p.get("model")) ? p.get("modle") : p.get("model");
        if (blank(gwId) || blank(p.get("devId")) || blank(model)) {
            return StandInServer.fail("网关信息不完整");
        }
        if (find(list(uid, "yjshGateways"), "gwId", gwId) != null) {
            return StandInServer.fail("该网关已绑定");
        }
        JsonObject type = type("gatewayTypes", "model", model);
        JsonObject g = device(uid, type);
        g.addProperty("gwId", gwId);
        g.addProperty("devId", p.get("devId"));
        g.addProperty("deviceId", p.get("devId"));
        g.addProperty("model", model);
        g.addProperty("name", nvl(p.get("name")));
        g.addProperty("address", nvl(p.get("address")));
        g.addProperty("longitude", number(p.get("longitude")));
        g.addProperty("latitude", number(p.get("latitude")));
        g.addProperty("status", "online"); // 刚配网成功的网关在线
        list(uid, "yjshGateways").add(g);
        return StandInServer.okEmpty();
    }

    private JsonArray gateways(int uid) {
        JsonArray out = new JsonArray();
        for (JsonObject g : list(uid, "yjshGateways")) {
            JsonObject v = g.deepCopy();
            v.addProperty("count", String.valueOf(sensors(uid, str(g, "gwId"), null).size()));
            out.add(v);
        }
        return out;
    }

    private JsonObject gatewayStatus(int uid, String gwId) {
        JsonObject g = find(list(uid, "yjshGateways"), "gwId", gwId);
        return g == null ? StandInServer.fail("网关不存在") : StandInServer.ok(obj("value", str(g, "status")));
    }

    private JsonObject bindDevice(int uid, Map<String, String> p) {
        JsonObject g = find(list(uid, "yjshGateways"), "gwId", p.get("gwId"));
        if (g == null) {
            return StandInServer.fail("网关不存在");
        }
        String deviceId = p.get("deviceId");
        if (blank(deviceId) || blank(p.get("model"))) {
            return StandInServer.fail("设备信息不完整");
        }
        if (find(list(uid, "yjshSensors"), "deviceId", deviceId) != null) {
            return StandInServer.fail("该设备已绑定");
        }
        JsonObject s = device(uid, type("sensorTypes", "model", p.get("model")));
        s.addProperty("gwId", str(g, "gwId"));
        s.addProperty("deviceId", deviceId);
        s.addProperty("model", p.get("model"));
        s.addProperty("name", nvl(p.get("name")));
        s.addProperty("status", "online");
        s.addProperty("powerremaining", "100");
        for (String k : new String[]{"daterule", "dateruletype", "numblerule", "numbleruletype", "switchtype"}) {
            s.addProperty(k, nvl(p.get(k)));
        }
        list(uid, "yjshSensors").add(s);
        return StandInServer.okEmpty();
    }

    /** The user's sensors, of one gateway or one model when given, each with its gateway's name. */
    private JsonArray sensors(int uid, String gwId, String model) {
        JsonArray out = new JsonArray();
        for (JsonObject s : list(uid, "yjshSensors")) {
            if ((gwId == null || gwId.equals(str(s, "gwId"))) && (blank(model) || model.equals(str(s, "model")))) {
                JsonObject v = s.deepCopy();
                JsonObject g = find(list(uid, "yjshGateways"), "gwId", str(s, "gwId"));
                v.addProperty("gatewayName", str(g, "name"));
                out.add(v);
            }
        }
        return out;
    }

    /** Every device of the user: gateways with their sensors, fire controllers with their sub-devices, meters, breakers. */
    private JsonArray deviceTree(int uid) {
        JsonArray out = new JsonArray();
        for (JsonElement e : gateways(uid)) {
            JsonObject g = e.getAsJsonObject();
            g.add("list", sensors(uid, str(g, "gwId"), null));
            out.add(g);
        }
        for (JsonObject g : list(uid, "fireGateways")) {
            JsonObject v = g.deepCopy();
            JsonArray subs = subDevices(uid, null, str(g, "id"));
            for (JsonElement s : subs) {
                s.getAsJsonObject().addProperty("name", str(s.getAsJsonObject(), "location"));
                s.getAsJsonObject().addProperty("deviceId", str(s.getAsJsonObject(), "subdeviceId"));
                s.getAsJsonObject().addProperty("status", "online");
            }
            v.addProperty("name", str(g, "location"));
            v.addProperty("devId", str(g, "deviceId"));
            v.addProperty("status", "1".equals(str(g, "is_line")) ? "online" : "offline");
            v.addProperty("count", String.valueOf(subs.size()));
            v.add("list", subs);
            out.add(v);
        }
        for (JsonObject m : list(uid, "waterMeters")) {
            out.add(obj("typeName", str(m, "deviceName"), "name", str(m, "location"), "address", str(m, "address"),
                    "picUrl", str(m, "picUrl"), "status", "online"));
        }
        for (JsonObject m : list(uid, "nbMeters")) {
            out.add(obj("typeName", str(m, "typeName"), "name", str(m, "location"), "address", str(m, "address"),
                    "picUrl", str(m, "picUrl"), "status", "1".equals(str(m, "netStatus")) ? "online" : "offline"));
        }
        for (JsonObject b : list(uid, "breakers")) {
            out.add(obj("typeName", str(b, "deviceName"), "name", str(b, "location"), "address", str(b, "address"),
                    "picUrl", str(b, "picUrl"), "deviceId", str(b, "deviceId"), "status", "online"));
        }
        return out;
    }

    private JsonObject unbindGateway(int uid, String gwId) {
        JsonObject g = find(list(uid, "yjshGateways"), "gwId", gwId);
        if (g == null) {
            return StandInServer.fail("网关不存在");
        }
        list(uid, "yjshGateways").remove(g);
        list(uid, "yjshSensors").removeIf(s -> gwId.equals(str(s, "gwId"))); // 子设备随网关解绑
        return StandInServer.okEmpty();
    }

    /** A count rule (within daterule units, more/fewer than numblerule triggers) or a state rule (switchtype open/closed). */
    private JsonObject sensorRule(int uid, Map<String, String> p) {
        JsonObject s = find(list(uid, "yjshSensors"), "deviceId", p.get("deviceId"));
        if (s == null) {
            return StandInServer.fail("设备不存在");
        }
        boolean count = intOf(p.get("numblerule")) > 0 && !blank(p.get("numbleruletype"));
        if (intOf(p.get("daterule")) < 1 || blank(p.get("dateruletype")) || !count && blank(p.get("switchtype"))) {
            return StandInServer.fail("报警规则不完整");
        }
        for (String k : new String[]{"daterule", "dateruletype", "numblerule", "numbleruletype", "switchtype"}) {
            s.addProperty(k, nvl(p.get(k)));
        }
        return StandInServer.okEmpty();
    }

    private JsonArray rules(String type) {
        JsonArray out = new JsonArray();
        for (JsonElement e : catalogue("alarmRules")) {
            if (str(e.getAsJsonObject(), "devicetype").equals(type)) {
                out.add(e);
            }
        }
        return out;
    }

    /** Reports of a device kept by the server, newest first, one page (pageIndex counts from 0). */
    private JsonArray messages(int uid, String deviceId, Map<String, String> p) {
        List<JsonObject> mine = new ArrayList<JsonObject>();
        for (JsonObject m : list(uid, "deviceMessages")) {
            if (str(m, "deviceId").equals(deviceId)) {
                mine.add(0, m);
            }
        }
        return page(mine, intOf(p.get("pageIndex")), intOf(p.get("pageSize")), 0);
    }

    /** Reports that arrived since the app last asked for this device's newest ones. */
    private JsonArray newMessages(int uid, String deviceId) {
        JsonArray out = new JsonArray();
        for (JsonObject m : list(uid, "deviceMessages")) {
            if (str(m, "deviceId").equals(deviceId) && !m.has("delivered")) {
                m.addProperty("delivered", true);
                out.add(m);
            }
        }
        return out;
    }

    /** Alarm records of the user's devices on one day (alermtime yyyy-MM-dd, empty: all), one page from 0. */
    private JsonArray alarms(int uid, String kind, Map<String, String> p) {
        List<JsonObject> mine = new ArrayList<JsonObject>();
        String day = nvl(p.get("alermtime"));
        for (JsonObject a : list(uid, "deviceAlarms")) {
            if (kind.equals(str(a, "kind")) && (day.isEmpty() || str(a, "updatetime").startsWith(day))) {
                mine.add(0, a);
            }
        }
        return page(mine, intOf(p.get("pageIndex")), intOf(p.get("pageSize")), 0);
    }

    // ---------------------------------------------------------------- 家用火灾报警控制器

    private JsonObject addFireGateway(int uid, Map<String, String> p) {
        String serial = p.get("serial_no");
        if (blank(serial) || blank(p.get("location"))) {
            return StandInServer.fail("控制器信息不完整");
        }
        if (find(list(uid, "fireGateways"), "serial_no", serial) != null) {
            return StandInServer.fail("该控制器已绑定");
        }
        JsonObject type = catalogue("fireGatewayTypes").get(0).getAsJsonObject();
        JsonObject g = device(uid, type);
        g.addProperty("serial_no", serial);
        g.addProperty("deviceId", serial);
        g.addProperty("gatewayId", str(g, "id"));
        g.addProperty("value", str(type, "typeName"));
        g.addProperty("location", p.get("location"));
        g.addProperty("address", nvl(p.get("address")));
        g.addProperty("longitude", number(p.get("longitude")));
        g.addProperty("latitude", number(p.get("latitude")));
        g.addProperty("is_line", "1"); // 刚入网的控制器在线
        g.addProperty("parts_state_str", "");
        list(uid, "fireGateways").add(g);
        return StandInServer.okEmpty();
    }

    private JsonArray fireGateways(int uid) {
        JsonArray out = new JsonArray();
        for (JsonObject g : list(uid, "fireGateways")) {
            out.add(g.deepCopy());
        }
        return out;
    }

    private JsonArray onlineGateways(int uid) {
        JsonArray out = new JsonArray();
        for (JsonObject g : list(uid, "fireGateways")) {
            if ("1".equals(str(g, "is_line"))) {
                out.add(g.deepCopy());
            }
        }
        return out;
    }

    /** Sub-devices of one type or of one controller, each with its controller's position and address. */
    private JsonArray subDevices(int uid, String deviceType, String gatewayId) {
        JsonArray out = new JsonArray();
        for (JsonObject s : list(uid, "fireSubDevices")) {
            if ((blank(deviceType) || deviceType.equals(str(s, "deviceType"))) && (gatewayId == null || gatewayId.equals(str(s, "gatewayId")))) {
                JsonObject v = s.deepCopy();
                JsonObject g = find(list(uid, "fireGateways"), "id", str(s, "gatewayId"));
                v.addProperty("gatewayLocation", str(g, "location"));
                v.addProperty("gatewayAddress", str(g, "address"));
                out.add(v);
            }
        }
        return out;
    }

    /** The controller is told which type of sub-device will ask to join it next. */
    private JsonObject pairSubDevice(int uid, Map<String, String> p) {
        JsonObject g = find(list(uid, "fireGateways"), "serial_no", p.get("serial_no"));
        if (g == null) {
            return StandInServer.fail("控制器不存在");
        }
        if (!"1".equals(str(g, "is_line"))) {
            return StandInServer.fail("控制器不在线");
        }
        if (type("fireDeviceTypes", "deviceType", p.get("deviceType")) == null) {
            return StandInServer.fail("设备类型错误");
        }
        g.addProperty("pairingType", p.get("deviceType"));
        return StandInServer.okEmpty();
    }

    private JsonObject addSubDevice(int uid, Map<String, String> p) {
        JsonObject g = find(list(uid, "fireGateways"), "id", p.get("gatewayId"));
        if (g == null) {
            return StandInServer.fail("控制器不存在");
        }
        if (!g.has("pairingType")) {
            return StandInServer.fail("控制器未进入添加模式");
        }
        String subId = p.get("subdeviceId");
        if (blank(subId)) {
            return StandInServer.fail("子设备编号为空");
        }
        if (find(list(uid, "fireSubDevices"), "subdeviceId", subId) != null) {
            return StandInServer.fail("该子设备已添加");
        }
        JsonObject type = type("fireDeviceTypes", "deviceType", g.remove("pairingType").getAsString());
        JsonObject s = device(uid, type);
        s.addProperty("subdeviceId", subId);
        s.addProperty("gatewayId", str(g, "id"));
        s.addProperty("location", nvl(p.get("location")));
        s.addProperty("sys_state", str(type, "deviceType"));
        s.addProperty("parts_state", "0");
        s.addProperty("parts_state_str", "");
        list(uid, "fireSubDevices").add(s);
        return StandInServer.okEmpty();
    }

    private JsonObject unbindFireGateway(int uid, String id) {
        JsonObject g = find(list(uid, "fireGateways"), "id", id);
        if (g == null) {
            return StandInServer.fail("控制器不存在");
        }
        list(uid, "fireGateways").remove(g);
        list(uid, "fireSubDevices").removeIf(s -> id.equals(str(s, "gatewayId")));
        list(uid, "linkages").removeIf(l -> id.equals(str(l, "gatewayId")));
        return StandInServer.okEmpty();
    }

    /** type 1 复位, 2 消音, 3 自检; the controller logs each instruction it is sent. */
    private JsonObject instruction(int uid, Map<String, String> p) {
        JsonObject g = find(list(uid, "fireGateways"), "deviceId", p.get("gatewayId"));
        String[] names = {"复位", "消音", "自检"};
        int type = intOf(p.get("type"));
        if (g == null) {
            return StandInServer.fail("控制器不存在");
        }
        if (type < 1 || type > names.length) {
            return StandInServer.fail("指令类型错误");
        }
        if (!"1".equals(str(g, "is_line"))) {
            return StandInServer.fail("控制器不在线");
        }
        list(uid, "deviceMessages").add(obj("id", String.valueOf(server.newId()), "deviceId", str(g, "deviceId"),
                "name", "instruction", "propertyValue", names[type - 1], "alermMessage", names[type - 1], "updatetime", now(), "creatDate", now()));
        return StandInServer.okEmpty();
    }

    /** Sound-and-light alarm: state 1 starts it, 2 stops it. */
    private JsonObject soundLight(int uid, Map<String, String> p) {
        JsonObject s = find(list(uid, "fireSubDevices"), "subdeviceId", p.get("subdeviceId"));
        if (s == null || !"5".equals(str(s, "sys_state"))) {
            return StandInServer.fail("声光报警器不存在");
        }
        String state = p.get("state");
        if (!"1".equals(state) && !"2".equals(state)) {
            return StandInServer.fail("状态错误");
        }
        s.addProperty("parts_state", "1".equals(state) ? "1" : "0");
        s.addProperty("parts_state_str", "1".equals(state) ? "启动" : "停止");
        return StandInServer.ok(obj("parts_state", str(s, "parts_state"), "parts_state_str", str(s, "parts_state_str")));
    }

    // ---------------------------------------------------------------- 联动

    /** type 1: sub-devices that can trigger; type 2: those that can act (sound-and-light alarms). */
    private JsonArray linkDevices(int uid, String gatewayId, String type) {
        JsonArray out = new JsonArray();
        for (JsonElement e : subDevices(uid, null, gatewayId)) {
            boolean acts = "5".equals(str(e.getAsJsonObject(), "sys_state"));
            if (acts == "2".equals(type)) {
                out.add(e);
            }
        }
        return out;
    }

    private JsonObject deviceStates(int uid, String subDeviceId) {
        JsonObject s = find(list(uid, "fireSubDevices"), "subdeviceId", subDeviceId);
        if (s == null) {
            return StandInServer.fail("子设备不存在");
        }
        JsonObject type = type("fireDeviceTypes", "deviceType", str(s, "deviceType"));
        return StandInServer.ok(type != null && type.has("states") ? type.getAsJsonArray("states") : new JsonArray());
    }

    /** jsons: {condition, gatewayId, trigerData:[{trSubDeviceId, trDeviceType, trState}], actionData:[{acSubDeviceId, acDeviceType, acState, delay}], id (edit)}. */
    private JsonObject saveLinkage(int uid, String jsons, boolean edit) {
        JsonObject in;
        try {
            in = JsonParser.parseString(jsons).getAsJsonObject();
        } catch (RuntimeException e) {
            return StandInServer.fail("联动数据格式错误");
        }
        JsonObject g = find(list(uid, "fireGateways"), "id", str(in, "gatewayId"));
        if (g == null) {
            return StandInServer.fail("控制器不存在");
        }
        if (!"1".equals(str(in, "condition")) && !"2".equals(str(in, "condition"))) {
            return StandInServer.fail("触发条件错误");
        }
        JsonObject old = edit ? find(list(uid, "linkages"), "id", str(in, "id")) : null;
        if (edit && old == null) {
            return StandInServer.fail("联动不存在");
        }
        JsonArray tr = rows(uid, in.getAsJsonArray("trigerData"), "tr", str(g, "id"));
        JsonArray ac = rows(uid, in.getAsJsonArray("actionData"), "ac", str(g, "id"));
        if (tr == null || ac == null || tr.size() == 0 || ac.size() == 0) {
            return StandInServer.fail("请选择控制器下的触发设备和执行设备");
        }
        JsonObject l = old != null ? old : obj("id", String.valueOf(server.newId()), "state", "1");
        l.addProperty("condition", str(in, "condition"));
        l.addProperty("gatewayId", str(g, "id"));
        l.addProperty("serialNum", str(g, "serial_no"));
        l.add("tr", tr);
        l.add("ac", ac);
        if (old == null) {
            list(uid, "linkages").add(l);
        }
        return StandInServer.okEmpty();
    }

    /** Trigger (tr) or action (ac) rows filled in from the controller's sub-devices; null if one is not there. */
    private JsonArray rows(int uid, JsonArray in, String x, String gatewayId) {
        JsonArray out = new JsonArray();
        if (in == null) {
            return out;
        }
        for (JsonElement e : in) {
            JsonObject r = e.getAsJsonObject();
            JsonObject s = find(list(uid, "fireSubDevices"), "subdeviceId", str(r, x + "SubDeviceId"));
            if (s == null || !gatewayId.equals(str(s, "gatewayId"))) {
                return null;
            }
            String state = str(r, x + "State");
            JsonObject v = obj("id", String.valueOf(server.newId()), x + "SubDeviceId", str(s, "subdeviceId"),
                    x + "DeviceType", str(s, "sys_state"), x + "DeviceName", str(s, "typeName"), x + "AlermState", state,
                    x + "state_name", stateNames(s, state, x), "picUrl", str(s, "picUrl"), x + "Location", str(s, "location"));
            if ("ac".equals(x)) {
                v.addProperty("delay", str(r, "delay"));
            }
            out.add(v);
        }
        return out;
    }

    private String stateNames(JsonObject s, String ids, String x) {
        JsonObject type = type("fireDeviceTypes", "deviceType", str(s, "deviceType"));
        JsonArray states = type == null ? null : type.getAsJsonArray("ac".equals(x) ? "actions" : "states");
        StringBuilder sb = new StringBuilder();
        for (String id : ids.split(",")) {
            for (int i = 0; states != null && i < states.size(); i++) {
                if (id.equals(str(states.get(i).getAsJsonObject(), "state_id"))) {
                    sb.append(sb.length() > 0 ? "," : "").append(str(states.get(i).getAsJsonObject(), "state_name"));
                }
            }
        }
        return sb.toString();
    }

    private JsonObject linkageState(int uid, Map<String, String> p) {
        if (!"0".equals(p.get("state")) && !"1".equals(p.get("state"))) {
            return StandInServer.fail("状态错误");
        }
        return update(list(uid, "linkages"), "id", p, "state");
    }

    // ---------------------------------------------------------------- 水表

    private JsonObject addWaterMeter(int uid, Map<String, String> p) {
        String code = p.get("code");
        if (blank(code) || blank(p.get("location")) || blank(p.get("originalData"))) {
            return StandInServer.fail("水表信息不完整");
        }
        String error = waterRule(p.get("limitTime"), p.get("limitValue"));
        if (error != null) {
            return StandInServer.fail(error);
        }
        for (String k : new String[]{"originalData", "location_longitude", "location_latitude"}) {
            if (number(p.get(k)).isEmpty()) {
                return StandInServer.fail("数据格式不正确: " + k);
            }
        }
        if (find(list(uid, "waterMeters"), "code", code) != null) {
            return StandInServer.fail("该水表已绑定");
        }
        JsonObject m = device(uid, type("waterMeterTypes", "type", p.get("type")));
        for (String k : new String[]{"code", "originalData", "location", "address", "location_longitude", "location_latitude", "limitTime", "limitValue"}) {
            m.addProperty(k, nvl(p.get(k)));
        }
        m.addProperty("deviceName", str(m, "typeName"));
        m.addProperty("haveValve", "1");
        m.addProperty("createdAt", now());
        m.addProperty("valveStatus", "KF"); // 新表阀门常开
        list(uid, "waterMeters").add(m);
        reading(uid, m);
        return StandInServer.okEmpty();
    }

    /** Alarm when less than limitValue litres are used in limitTime days: whole days, litres in hundreds. */
    private static String waterRule(String time, String value) {
        if (intOf(time) < 1) {
            return "天数需为正整数";
        }
        int litres = intOf(value);
        return litres < 100 || litres % 100 != 0 ? "用水量需为100的整数倍" : null;
    }

    private void reading(int uid, JsonObject m) {
        list(uid, "waterReadings").add(obj("waterMeterCode", str(m, "code"), "concentratorCode", "",
                "nowNumber", str(m, "originalData"), "valveStatus", str(m, "valveStatus"), "valveFaultStatus", "0",
                "voltage", "3.6", "createTime", now()));
    }

    private JsonObject waterMeterInfo(int uid, String code) {
        JsonObject m = find(list(uid, "waterMeters"), "code", code);
        if (m == null) {
            return StandInServer.fail("水表不存在");
        }
        JsonObject last = null;
        for (JsonObject r : list(uid, "waterReadings")) {
            if (code.equals(str(r, "waterMeterCode"))) {
                last = r;
            }
        }
        return StandInServer.ok(obj("id", str(m, "id"), "code", code, "type", str(m, "deviceName"), "createTime", str(m, "createdAt"),
                "updateTime", str(last, "createTime"), "originalData", str(last, "nowNumber"), "valveStatus", str(m, "valveStatus"),
                "valveFaultStatus", str(last, "valveFaultStatus"), "voltage", str(last, "voltage"), "battery", "0"));
    }

    /** KF opens the valve, GF closes it; the meter reports its reading with the new valve state. */
    private JsonObject valve(int uid, String code, String control) {
        JsonObject m = find(list(uid, "waterMeters"), "code", code);
        if (m == null) {
            return StandInServer.fail("水表不存在");
        }
        if (!"KF".equals(control) && !"GF".equals(control)) {
            return StandInServer.fail("阀门指令错误");
        }
        if (control.equals(str(m, "valveStatus"))) {
            return StandInServer.fail("KF".equals(control) ? "阀门已打开" : "阀门已关闭");
        }
        m.addProperty("valveStatus", control);
        String now = null;
        for (JsonObject r : list(uid, "waterReadings")) {
            if (code.equals(str(r, "waterMeterCode"))) {
                now = str(r, "nowNumber");
            }
        }
        m.addProperty("originalData", now);
        reading(uid, m);
        return StandInServer.okEmpty();
    }

    /** Readings of a meter between beginTime and endTime (days, inclusive), newest first; pageIndex counts from 1. */
    private JsonArray readings(int uid, Map<String, String> p) {
        List<JsonObject> mine = new ArrayList<JsonObject>();
        String begin = nvl(p.get("beginTime"));
        String end = nvl(p.get("endTime"));
        for (JsonObject r : list(uid, "waterReadings")) {
            String day = str(r, "createTime").substring(0, 10);
            if (str(r, "waterMeterCode").equals(p.get("code")) && (begin.isEmpty() || day.compareTo(begin) >= 0)
                    && (end.isEmpty() || day.compareTo(end) <= 0)) {
                mine.add(0, r);
            }
        }
        return page(mine, intOf(p.get("pageIndex")), intOf(p.get("pageSize")), 1);
    }

    /** An NB meter from the maker's registry (found by its meter number), with the registry's ids. */
    private JsonObject addNbMeter(int uid, Map<String, String> p) {
        JsonObject reg = type("nbMeterRegistry", "meterSn", p.get("meterSn"));
        if (reg == null || !str(reg, "imei").equals(nvl(p.get("imei"))) || !str(reg, "deviceSn").equals(nvl(p.get("deviceSn")))
                || !str(reg, "productId").equals(nvl(p.get("productId")))) {
            return StandInServer.fail("水表信息与登记不符");
        }
        int litres = intOf(p.get("limitValue"));
        if (intOf(p.get("limitTime")) < 1 || litres < 10 || litres % 10 != 0) {
            return StandInServer.fail("用水量需为10的整数倍");
        }
        if (blank(p.get("location")) || number(p.get("longitude")).isEmpty() || number(p.get("latitude")).isEmpty()) {
            return StandInServer.fail("请填写安装位置并定位");
        }
        if (find(list(uid, "nbMeters"), "meterSn", p.get("meterSn")) != null) {
            return StandInServer.fail("该水表已绑定");
        }
        JsonObject m = device(uid, catalogue("nbWaterMeterTypes").get(0).getAsJsonObject());
        for (String k : new String[]{"location", "address", "longitude", "latitude", "limitTime", "limitValue", "meterSn", "imei", "productId"}) {
            m.addProperty(k, nvl(p.get(k)));
        }
        m.addProperty("deviceId", str(reg, "deviceSn"));
        m.addProperty("createdAt", now());
        m.addProperty("netStatus", "1");
        m.addProperty("valveState", "0"); // 0 开阀
        m.addProperty("valveFailure", "0");
        m.addProperty("powerDown", "0");
        m.addProperty("batteryState", "0");
        m.addProperty("meterReadData", "0");
        list(uid, "nbMeters").add(m);
        return StandInServer.okEmpty();
    }

    /** type 1 closes the valve, 0 opens it. */
    private JsonObject nbValve(int uid, Map<String, String> p) {
        JsonObject m = find(list(uid, "nbMeters"), "meterSn", p.get("meterSn"));
        if (m == null || !str(m, "deviceId").equals(nvl(p.get("deviceId")))) {
            return StandInServer.fail("水表不存在");
        }
        if (!"0".equals(p.get("type")) && !"1".equals(p.get("type"))) {
            return StandInServer.fail("指令类型错误");
        }
        m.addProperty("valveState", p.get("type"));
        return StandInServer.okEmpty();
    }

    // ---------------------------------------------------------------- 断路器

    private JsonObject bindBreaker(int uid, Map<String, String> p) {
        String deviceId = p.get("deviceId");
        if (blank(deviceId) || blank(p.get("deviceLongId")) || blank(p.get("location"))) {
            return StandInServer.fail("断路器信息不完整");
        }
        if (find(list(uid, "breakers"), "deviceId", deviceId) != null) {
            return StandInServer.fail("该断路器已绑定");
        }
        JsonObject b = device(uid, catalogue("breakerTypes").get(0).getAsJsonObject());
        for (String k : new String[]{"orgId", "deviceId", "deviceLongId", "address", "location"}) {
            b.addProperty(k, nvl(p.get(k)));
        }
        b.addProperty("deviceName", str(b, "typeName"));
        b.addProperty("latitude", number(p.get("latitude")));
        b.addProperty("longitude", number(p.get("longitude")));
        b.addProperty("uid", String.valueOf(uid));
        b.addProperty("bindDate", now());
        list(uid, "breakers").add(b);
        return StandInServer.okEmpty();
    }

    // ---------------------------------------------------------------- helpers

    private List<JsonObject> list(int uid, String kind) {
        return server.records(uid, kind);
    }

    /** A new device record of the given catalogue type. */
    private JsonObject device(int uid, JsonObject type) {
        JsonObject d = new JsonObject();
        for (Map.Entry<String, JsonElement> e : type == null ? new JsonObject().entrySet() : type.entrySet()) {
            if (e.getValue().isJsonPrimitive()) {
                d.add(e.getKey(), e.getValue());
            }
        }
        d.addProperty("id", String.valueOf(server.newId()));
        d.addProperty("operateUid", String.valueOf(uid));
        d.addProperty("operateDate", now());
        return d;
    }

    private JsonArray catalogue(String section) {
        return server.data("smartHome").getAsJsonObject().getAsJsonArray(section);
    }

    private JsonObject type(String section, String key, String value) {
        for (JsonElement e : catalogue(section)) {
            if (str(e.getAsJsonObject(), key).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Sets the given parameters on the record whose key matches; all of them must be sent. */
    private static JsonObject update(List<JsonObject> records, String key, Map<String, String> p, String... fields) {
        JsonObject r = find(records, key, p.get(key));
        if (r == null) {
            return StandInServer.fail("设备不存在");
        }
        for (String f : fields) {
            if (blank(p.get(f))) {
                return StandInServer.fail("参数不能为空: " + f);
            }
            if ((f.contains("itude")) && number(p.get(f)).isEmpty()) {
                return StandInServer.fail("坐标格式不正确");
            }
        }
        for (String f : fields) {
            r.addProperty(f, p.get(f).trim());
        }
        return StandInServer.okEmpty();
    }

    private static JsonObject remove(List<JsonObject> records, String key, String value, String missing) {
        JsonObject r = find(records, key, value);
        if (r == null) {
            return StandInServer.fail(missing);
        }
        records.remove(r);
        return StandInServer.okEmpty();
    }

    private static JsonObject find(List<JsonObject> records, String key, String value) {
        for (JsonObject r : records) {
            if (value != null && value.trim().equals(str(r, key))) {
                return r;
            }
        }
        return null;
    }

    private static JsonArray page(List<JsonObject> all, int index, int size, int first) {
        JsonArray out = new JsonArray();
        int from = size > 0 ? Math.max(0, index - first) * size : 0;
        for (int i = from; i < all.size() && (size <= 0 || i < from + size); i++) {
            out.add(all.get(i));
        }
        return out;
    }

    private static JsonArray array(List<JsonObject> records) {
        JsonArray out = new JsonArray();
        for (JsonObject r : records) {
            out.add(r.deepCopy());
        }
        return out;
    }

    /** {k1: v1, k2: v2, ...}; a value is a JsonElement or a string. */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (kv[i + 1] instanceof JsonElement) {
                o.add((String) kv[i], (JsonElement) kv[i + 1]);
            } else {
                o.addProperty((String) kv[i], kv[i + 1] == null ? "" : String.valueOf(kv[i + 1]));
            }
        }
        return o;
    }

    private static int uid(JsonObject me) {
        return me.get("id").getAsInt();
    }


    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty() || "null".equals(s.trim());
    }

    private static String nvl(String s) {
        return blank(s) ? "" : s.trim();
    }

    /** The number as sent, or "" when it is not one. */
    private static String number(String s) {
        try {
            Double.parseDouble(s.trim());
            return s.trim();
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static int intOf(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

}
