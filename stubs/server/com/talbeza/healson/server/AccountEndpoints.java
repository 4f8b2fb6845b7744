/*
 * Part of the server stand-in (see StandInServer): the endpoints of one area of the app.
 * Account area: family members (kept with the follow requests, StandInServer.relations()) and
 * the code dictionary with the hospital departments (data section "departments").
 */
package com.talbeza.healson.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

class AccountEndpoints {

    private final StandInServer server;

    AccountEndpoints(StandInServer server) {
        this.server = server;
        server.register("app/familyhealth/addMember", (me, p) -> {
            JsonObject m = new JsonObject();
            m.addProperty("id", server.newId());
            m.addProperty("ownerUid", me.get("id").getAsInt());
            m.addProperty("targetUid", 0);
            m.addProperty("status", 0);
            m.addProperty("operateDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            String error = fill(m, p);
            if (error != null) {
                return StandInServer.fail(error);
            }
            server.relations().add(m);
            return StandInServer.ok(new JsonObject());
        });
        server.register("app/familyhealth/updateMember", (me, p) -> {
            JsonObject m = member(me, p);
            if (m == null) {
                return StandInServer.fail("家庭成员不存在");
            }
            JsonObject changed = m.deepCopy();
            String error = fill(changed, p);
            if (error != null) {
                return StandInServer.fail(error);
            }
            for (Map.Entry<String, JsonElement> e : changed.entrySet()) {
                m.add(e.getKey(), e.getValue());
            }
            return StandInServer.ok(new JsonObject());
        });
        server.register("app/familyhealth/deleteMember", (me, p) -> {
            JsonObject m = member(me, p);
            if (m == null) {
                return StandInServer.fail("家庭成员不存在");
            }
            server.relations().remove(m);
            return StandInServer.ok(new JsonObject());
        });
        server.register("app/codedic/listall", (me, p) -> StandInServer.ok(codes(p.get("codetitle"))));
    }

    /** The member p.get("id") of the logged-in user, or null. */
    private JsonObject member(JsonObject me, Map<String, String> p) {
        for (JsonObject r : server.relations()) {
            if (r.has("fusername") && r.get("id").getAsString().equals(p.get("id"))
                    && r.get("ownerUid").getAsInt() == me.get("id").getAsInt()) {
                return r;
            }
        }
        return null;
    }

    /** Copies the member's fields from the request; returns an error message or null. */
    private static String fill(JsonObject m, Map<String, String> p) {
        String name = p.get("fusername");
        if (name == null || name.trim().isEmpty()) {
            return "姓名不能为空";
        }
        String birthday = p.get("fuserbrithday");
        if (birthday == null || !birthday.matches("\\d{4}-\\d{2}-\\d{2}.*")) {
            return "生日格式不正确";
        }
        float height;
        try {
            height = Float.parseFloat(p.get("fuserheight"));
        } catch (RuntimeException e) {
            return "身高格式不正确";
        }
        m.addProperty("fusername", name.trim());
        m.addProperty("fusersex", "1".equals(p.get("fusersex")) ? 1 : 0);
        m.addProperty("fuserbrithday", birthday);
        m.addProperty("fuserheight", height);
        m.addProperty("fuserlevel", p.get("fuserlevel"));
        m.addProperty("relationtype", p.get("relationtype"));
        return null;
    }

    /** Dictionary codes and departments, numbered in that order; only codeTitle = title when given. */
    private JsonArray codes(String title) {
        JsonArray out = new JsonArray();
        int id = 0;
        for (String section : new String[]{"dictionary", "departments"}) {
            for (JsonElement e : server.data(section).getAsJsonArray()) {
                JsonObject d = e.getAsJsonObject().deepCopy();
                d.addProperty("id", ++id);
                d.addProperty("seqNo", id);
                if (title == null || title.isEmpty() || title.equals(d.get("codeTitle").getAsString())) {
                    out.add(d);
                }
            }
        }
        return out;
    }
}
