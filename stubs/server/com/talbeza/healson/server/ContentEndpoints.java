/*
 * Part of the server stand-in (see StandInServer): the endpoints of one area of the app.
 * Content and services area: news and product articles, community topics with comments and
 * praise, the product catalogue, service items, orders and their work orders, community events,
 * the member health file, points and balance. Shipped data comes from the data section "content"
 * (articles carry "ageDays": their publish day counts back from today); what the app sends is
 * kept, topics for everyone, the rest per user in records(uid, kind). A user's shipped history
 * (member file, earlier work orders, balance) is under content.accounts.<username> and is copied
 * into the user's records when first used.
 */
package com.talbeza.healson.server;

import static com.talbeza.healson.server.StandInServer.str;
import static com.talbeza.healson.server.StandInServer.now;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class ContentEndpoints {

    private static final String TIME = "yyyy-MM-dd HH:mm:ss";

    private final StandInServer server;
    private final JsonObject data;
    private final List<JsonObject> topics = new ArrayList<JsonObject>();            // 社区话题(所有用户)
    private final Map<Integer, Set<Integer>> praises = new HashMap<Integer, Set<Integer>>(); // 话题 -> 点赞的用户
    private final Map<String, Set<Integer>> enrolments = new HashMap<String, Set<Integer>>(); // 活动 -> 报名的用户
    private final Set<String> seeded = new HashSet<String>();

    ContentEndpoints(StandInServer server) {
        this.server = server;
        this.data = server.data("content").getAsJsonObject();
        // 资讯与产品
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("catalogs").entrySet()) {
            final JsonElement catalog = e.getValue();
            server.register("app/channel/listCatalog/" + e.getKey(), (me, p) -> StandInServer.ok(catalog));
        }
        server.register("app/topic/listByChannelIDAndDateV2", (me, p) -> StandInServer.ok(news(p)));
        server.register("app/topic/listByChannelIDV2", (me, p) -> StandInServer.ok(page(articles(p.get("channelID")), p)));
        server.register("app/productInfor/selproType", (me, p) -> StandInServer.ok(data.get("productCategories")));
        server.register("app/productInfor/selproByType", (me, p) -> StandInServer.ok(productTypes(p.get("type"))));
        // 社区
        server.register("app/plate/listPlate", (me, p) -> StandInServer.ok(data.get("plates")));
        for (JsonElement e : data.getAsJsonArray("plates")) {
            final String cid = str(e.getAsJsonObject(), "id");
            server.register("app/community/listByChannelID/" + cid, (me, p) -> StandInServer.ok(page(topicsOf(cid), p)));
        }
        for (JsonElement e : data.getAsJsonArray("topics")) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            JsonArray comments = new JsonArray();
            for (JsonElement c : t.getAsJsonArray("comments")) {
                JsonObject comment = c.getAsJsonObject().deepCopy();
                comment.addProperty("id", server.newId());
                comments.add(comment);
            }
            t.add("comments", comments);
            addTopic(t);
        }
        server.register("app/community/upload", this::upload);
        server.register("app/community/publish", this::publish);
        // 服务项目、下单与工单
        server.register("app/getServiceItem/list",
                (me, p) -> StandInServer.ok(withPrices(filter(serviceItems(), "itemtype", p.get("codeNo")), 0)));
        server.register("app/housekeeping/record/recommendserviceitem",
                (me, p) -> StandInServer.ok(withPrices(serviceItems(), intOf(p.get("limitCount")))));
        server.register("app/housekeeping/record/getclientbyuid", (me, p) -> client(me));
        server.register("init/admin/housekeeping/record/creatworkinfo", this::createOrder);
        server.register("res/admin/housekeeping/record/addtraderecord", this::cardPayment);
        server.register("app/housekeeping/record/serviceworktask/findbyuid", this::workOrders);
        server.register("app/housekeeping/record/serviceevaluate/listbyuid", (me, p) -> StandInServer.ok(unevaluated(me)));
        server.register("app/housekeeping/record/cancel", this::cancelOrder);
        server.register("app/housekeeping/record/interview/submit", this::evaluate);
        // 社区活动
        server.register("app/housekeeping/record/myactive/selectactivelist", this::events);
        server.register("app/housekeeping/record/myactive/appleactive", (me, p) -> enrol(me, p.get("aisId"), true));
        server.register("app/housekeeping/record/myactive/appDelSign", (me, p) -> enrol(me, p.get("aisId"), false));
        server.register("app/housekeeping/record/myactive/selectserviceitembyactiveid", (me, p) -> {
            JsonObject event = byId(data.getAsJsonArray("events"), p.get("activeid"));
            return event == null ? StandInServer.fail("活动不存在") : StandInServer.ok(event.get("serviceItems"));
        });
        // 会员档案
        server.register("app/memberinfomgr/getmemberinfobyid", (me, p) -> {
            List<JsonObject> member = kept(me, "member");
            return member.isEmpty() ? StandInServer.okEmpty() : StandInServer.ok(member.get(0));
        });
        server.register("app/memberinfomgr/addmemberinfo", this::updateMember);
        server.register("app/memberinfomgr/getmedicalhistorybymid", (me, p) -> memberList(me, p, "medical"));
        server.register("app/memberinfomgr/addmemberhistory", (me, p) -> saveDiseases(me, p, "medical"));
        server.register("app/memberinfomgr/addmedicalpresent", (me, p) -> saveDiseases(me, p, "present"));
        server.register("app/memberinfomgr/listrecentlymedicalandusedrughistory", this::presentWithDrugs);
        server.register("app/memberinfomgr/addusedrugwithresult", this::addDrug);
        server.register("app/memberinfomgr/deleteusedrug", this::deleteDrug);
        server.register("app/memberinfomgr/getmemberfamilybymid", (me, p) -> memberList(me, p, "family"));
        server.register("app/memberinfomgr/addmemberfamily", this::saveFamily);
        server.register("app/memberinfomgr/getrecentlylivinghabitconclusion", (me, p) -> {
            JsonObject member = member(me, p.get("mid"));
            List<JsonObject> living = kept(me, "living");
            return member == null ? StandInServer.fail("会员信息不正确")
                    : living.isEmpty() ? StandInServer.okEmpty() : StandInServer.ok(living.get(living.size() - 1));
        });
        server.registerPage("app/living/mobile/survey", "<!DOCTYPE html><html><head><meta charset=\"UTF-8\">"
                + "<title>生活方式调查问卷</title></head><body><h3>生活方式调查问卷</h3>"
                + "<p>暂无需要填写的问卷。</p>"
                + "<button onclick=\"AndroidMessage.backFrontPage()\">返回</button></body></html>");
        // 积分与余额
        server.register("init/admin/scoremanager/listscorerule",
                (me, p) -> StandInServer.ok(filter(data.getAsJsonArray("scoreRules"), "userType", p.get("userType"))));
        server.register("init/admin/scoremanager/listscoredetail", this::scores);
        server.register("app/oldieassessmentplanapp/appconsume/records/date/map/page", this::balance);
    }

    // ---------------------------------------------------------------- articles

    /** The channel's articles, newest first, with the publish day counted back from today. */
    private List<JsonObject> articles(String channelID) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        long day = 24L * 3600 * 1000;
        for (JsonElement e : data.getAsJsonArray("articles")) {
            JsonObject a = e.getAsJsonObject();
            if (str(a, "channelID").equals(channelID)) {
                JsonObject v = a.deepCopy();
                String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - a.get("ageDays").getAsInt() * day));
                v.addProperty("publishDate", date + String.format(" 08:%02d:00", intOf(str(a, "id")) % 60));
                out.add(v);
            }
        }
        sortNewestFirst(out, "publishDate");
        return out;
    }

    /** News of a date window: published after startDate's day, up to and including endDate's day. */
    private JsonArray news(Map<String, String> p) {
        String start = p.get("startDate") == null ? "" : p.get("startDate");
        String end = p.get("endDate") == null ? "9999" : p.get("endDate");
        JsonArray out = new JsonArray();
        for (JsonObject a : articles(p.get("channelID"))) {
            String day = str(a, "publishDate").substring(0, 10);
            if (day.compareTo(start) > 0 && day.compareTo(end) <= 0) {
                out.add(a);
            }
        }
        return out;
    }

    /** A category's product types, their pictures at this server's resource address. */
    private JsonArray productTypes(String type) {
        JsonArray out = new JsonArray();
        for (JsonElement e : filter(data.getAsJsonArray("productTypes"), "type", type)) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            t.add("imageList", resources(t.getAsJsonArray("imageList")));
            t.addProperty("picUrl", empty(str(t, "picUrl")) ? "" : resource(str(t, "picUrl")));
            out.add(t);
        }
        return out;
    }

    /** A picture path of the data file ("/img/...") at this server's resource address. */
    private String resource(String path) {
        return "http://127.0.0.1:" + server.getPort() + "/res" + path;
    }

    private JsonArray resources(JsonArray paths) {
        JsonArray out = new JsonArray();
        for (JsonElement p : paths) {
            out.add(resource(p.getAsString()));
        }
        return out;
    }

    // ---------------------------------------------------------------- community

    private List<JsonObject> topicsOf(String cid) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject t : topics) {
            if (str(t, "cid").equals(cid)) {
                JsonObject v = t.deepCopy();
                v.remove("comments");
                out.add(v);
            }
        }
        sortNewestFirst(out, "publishDate");
        return out;
    }

    /** Keeps a topic and opens its comment and praise paths. */
    private void addTopic(final JsonObject t) {
        final int id = t.get("id").getAsInt();
        topics.add(t);
        praises.put(id, new HashSet<Integer>());
        server.register("app/topic/comment/" + id, (me, p) -> {
            List<JsonObject> list = new ArrayList<JsonObject>();
            for (JsonElement c : t.getAsJsonArray("comments")) {
                list.add(c.getAsJsonObject());
            }
            sortNewestFirst(list, "publishDate");
            return StandInServer.ok(toArray(list));
        });
        server.register("app/topic/comment/add/" + id, (me, p) -> {
            if (empty(p.get("comment"))) {
                return StandInServer.fail("评论内容不能为空");
            }
            JsonObject c = new JsonObject();
            c.addProperty("id", server.newId());
            c.addProperty("comment", p.get("comment"));
            c.addProperty("author", p.get("author"));
            c.addProperty("publishDate", orNow(p.get("publishDate")));
            c.addProperty("uid", uid(me));
            t.getAsJsonArray("comments").add(c);
            score(me, 2);
            return StandInServer.okEmpty();
        });
        server.register("app/community/praise/" + id, (me, p) -> {
            if (!praises.get(id).add(uid(me))) {
                return StandInServer.fail("您已经赞过了");
            }
            t.addProperty("praiseCount", t.get("praiseCount").getAsInt() + 1);
            JsonObject r = StandInServer.okEmpty();
            r.addProperty("errMsg", "点赞成功");
            return r;
        });
    }

    /** A topic's picture (multipart field "file", its file name as the server reads it): kept; the answer is its address. */
    private JsonObject upload(JsonObject me, Map<String, String> p) {
        if (empty(p.get("file"))) {
            return StandInServer.fail("请选择上传的图片");
        }
        JsonObject f = new JsonObject();
        f.addProperty("id", server.newId());
        f.addProperty("fileName", p.get("file"));
        f.addProperty("url", "/res/upload/" + f.get("id").getAsInt() + "/" + p.get("file"));
        server.records(uid(me), "uploads").add(f);
        return StandInServer.ok(str(f, "url"));
    }

    private JsonObject publish(JsonObject me, Map<String, String> p) {
        boolean plate = false;
        for (JsonElement e : data.getAsJsonArray("plates")) {
            plate |= str(e.getAsJsonObject(), "id").equals(p.get("cid"));
        }
        if (!plate) {
            return StandInServer.fail("请选择话题版块");
        }
        if (empty(p.get("title")) || empty(p.get("content"))) {
            return StandInServer.fail("标题和内容不能为空");
        }
        JsonObject t = new JsonObject();
        t.addProperty("id", server.newId());
        t.addProperty("cid", intOf(p.get("cid")));
        for (String k : new String[]{"title", "content", "picUrl", "author"}) {
            t.addProperty(k, p.get(k) == null ? "" : p.get(k));
        }
        t.addProperty("publishDate", orNow(p.get("publishDate")));
        t.addProperty("praiseCount", 0);
        t.addProperty("uid", uid(me));
        t.add("comments", new JsonArray());
        addTopic(t);
        score(me, 1);
        return StandInServer.okEmpty();
    }

    // ---------------------------------------------------------------- services, orders

    private JsonArray serviceItems() {
        return server.data("serviceItems").getAsJsonArray();
    }

    /** Service items with the price of each member level (content.memberPrices by item id). */
    private JsonArray withPrices(JsonArray items, int limit) {
        JsonArray out = new JsonArray();
        for (int i = 0; i < items.size() && (limit <= 0 || i < limit); i++) {
            JsonObject item = items.get(i).getAsJsonObject().deepCopy();
            JsonElement prices = data.getAsJsonObject("memberPrices").get(str(item, "id"));
            item.add("memberPrices", prices == null ? new JsonArray() : prices);
            out.add(item);
        }
        return out;
    }

    /** The client of the user's last order, or the account itself. */
    private JsonObject client(JsonObject me) {
        JsonObject c = new JsonObject();
        c.addProperty("clinetName", empty(str(me, "nickname")) ? str(me, "username") : str(me, "nickname"));
        c.addProperty("phoneNum", str(me, "username"));
        c.addProperty("address", "");
        for (JsonObject o : kept(me, "workOrders")) {
            if (o.has("clientName") && !empty(str(o, "address"))) {
                c.addProperty("clinetName", str(o, "clientName"));
                c.addProperty("phoneNum", str(o, "phoneNum"));
                c.addProperty("address", str(o, "address"));
            }
        }
        return StandInServer.ok(c);
    }

    /** An order: one work order (status 1, 未派单) for each booked item. */
    private JsonObject createOrder(JsonObject me, Map<String, String> p) {
        if (me == null) {
            return StandInServer.fail("请先登录");
        }
        if (empty(p.get("clinetName")) || empty(p.get("address")) || !String.valueOf(p.get("phoneNum")).matches("1\\d{10}")) {
            return StandInServer.fail("请填写客户姓名、电话和服务地址");
        }
        JsonArray work;
        try {
            work = JsonParser.parseString(p.get("workinfo")).getAsJsonArray();
        } catch (RuntimeException e) {
            return StandInServer.fail("工单信息格式不正确");
        }
        List<JsonObject> orders = new ArrayList<JsonObject>();
        String now = now();
        String serial = "JZ" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + server.newId();
        boolean card = "HYKZF".equals(p.get("paymentType"));
        double total = 0;
        for (JsonElement e : work) {
            JsonObject w = e.getAsJsonObject();
            JsonObject item = byId(serviceItems(), str(w, "msiId"));
            int amount = intOf(str(w, "amount"));
            String start = time(str(w, "serviceTimeStart"));
            if (item == null || amount <= 0) {
                return StandInServer.fail("服务项目不存在");
            }
            if (start == null) {
                return StandInServer.fail("请选择" + str(item, "itemName") + "的预约服务时间");
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", server.newId());
            o.addProperty("orderNO", serial);
            o.addProperty("uid", uid(me));
            o.addProperty("msiId", item.get("id").getAsInt());
            o.addProperty("itemName", str(item, "itemName"));
            o.addProperty("price", item.get("price").getAsDouble());
            o.addProperty("amount", amount);
            o.addProperty("paymentAmount", item.get("price").getAsDouble() * amount);
            o.addProperty("serviceTimeStart", start);
            o.addProperty("requirement", "null".equals(str(w, "requirement")) ? "" : str(w, "requirement"));
            o.addProperty("clientName", p.get("clinetName"));
            o.addProperty("phoneNum", p.get("phoneNum"));
            o.addProperty("address", p.get("address"));
            o.addProperty("orgId", intOf(str(item, "orgid")));
            o.addProperty("status", 1);
            o.addProperty("submitTime", now);
            o.addProperty("createDate", now);
            orders.add(o);
            total += o.get("paymentAmount").getAsDouble();
        }
        if (orders.isEmpty()) {
            return StandInServer.fail("请选择服务项目");
        }
        for (JsonObject o : orders) {
            kept(me, "workOrders").add(o);
            score(me, 3);
            if (card) {
                trade(me, "消费", -o.get("paymentAmount").getAsDouble(), str(o, "itemName"));
            }
        }
        JsonObject pay = new JsonObject();
        pay.addProperty("tradeStatus", card ? 1 : 0);
        pay.addProperty("serialNO", serial);
        pay.addProperty("tradeDate", now);
        pay.addProperty("paymentAmount", total);
        return StandInServer.ok(pay);
    }

    /** A member-card payment for items (itemIds, itemAmounts and itemActualPrices joined by "@"). */
    private JsonObject cardPayment(JsonObject me, Map<String, String> p) {
        String[] ids = String.valueOf(p.get("itemIds")).split("@");
        String[] amounts = String.valueOf(p.get("itemAmounts")).split("@");
        String[] prices = String.valueOf(p.get("itemActualPrices")).split("@");
        if (ids.length != amounts.length || ids.length != prices.length) {
            return StandInServer.fail("支付信息不正确");
        }
        for (int i = 0; i < ids.length; i++) {
            JsonObject item = byId(serviceItems(), ids[i]);
            if (item == null) {
                return StandInServer.fail("服务项目不存在");
            }
            trade(me, "消费", -intOf(amounts[i]) * Double.parseDouble(prices[i]), str(item, "itemName"));
        }
        JsonObject pay = new JsonObject();
        pay.addProperty("tradeStatus", 1);
        pay.addProperty("serialNO", "KZF" + server.newId());
        pay.addProperty("tradeDate", now());
        return StandInServer.ok(pay);
    }

    /** Work orders whose status is in the list, newest first; pageIndex is a row offset. */
    private JsonObject workOrders(JsonObject me, Map<String, String> p) {
        Set<String> states = new HashSet<String>();
        for (String s : String.valueOf(p.get("status")).split(",")) {
            states.add(s.trim());
        }
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject o : kept(me, "workOrders")) {
            if (states.contains(str(o, "status"))) {
                out.add(0, o);
            }
        }
        return StandInServer.ok(page(out, p));
    }

    private JsonArray unevaluated(JsonObject me) {
        JsonArray out = new JsonArray();
        for (JsonObject o : kept(me, "workOrders")) {
            if (o.get("status").getAsInt() == 6 && !o.has("satisfactionLevel")) {
                out.add(o);
            }
        }
        return out;
    }

    /** Only an order not yet in service (status 1 to 4) can be cancelled; it becomes status 8. */
    private JsonObject cancelOrder(JsonObject me, Map<String, String> p) {
        JsonObject o = byId(toArray(kept(me, "workOrders")), p.get("id"));
        if (o == null) {
            return StandInServer.fail("工单不存在");
        }
        if (o.get("status").getAsInt() > 4) {
            return StandInServer.fail("工单已开始服务或已结束，不能取消");
        }
        if (empty(p.get("reason"))) {
            return StandInServer.fail("请填写取消原因");
        }
        o.addProperty("status", 8);
        o.addProperty("cancelReason", p.get("reason"));
        o.addProperty("operateDate", now());
        score(me, 4);
        return StandInServer.okEmpty();
    }

    /** A finished order (status 6) is evaluated once: level 0 (非常满意) to 4 (不满意); it becomes status 7. */
    private JsonObject evaluate(JsonObject me, Map<String, String> p) {
        JsonObject o = byId(toArray(kept(me, "workOrders")), p.get("id"));
        int level = p.get("interviewLevel") == null ? -1 : intOf(p.get("interviewLevel"));
        if (o == null || o.get("status").getAsInt() != 6 || o.has("satisfactionLevel")) {
            return StandInServer.fail("该工单不能评价");
        }
        if (level < 0 || level > 4) {
            return StandInServer.fail("满意度不正确");
        }
        o.addProperty("status", 7);
        o.addProperty("satisfactionLevel", level);
        o.addProperty("interviewLevel", String.valueOf(level));
        o.addProperty("interview", p.get("interview") == null ? "" : p.get("interview"));
        o.addProperty("interviewDate", now());
        return StandInServer.okEmpty();
    }

    // ---------------------------------------------------------------- events

    /** isHistory 1: ended (6) or cancelled (7) events, else the others; isSignUp 1 = may still enrol. */
    private JsonObject events(JsonObject me, Map<String, String> p) {
        boolean history = "1".equals(p.get("isHistory"));
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("events")) {
            JsonObject v = e.getAsJsonObject().deepCopy();
            int status = v.get("status").getAsInt();
            if (history == (status == 6 || status == 7)) {
                v.remove("serviceItems");
                v.add("attachmentList", resources(v.getAsJsonArray("attachmentList")));
                v.addProperty("isSignUp", enrolled(str(v, "id")).contains(uid(me)) ? 0 : 1);
                out.add(v);
            }
        }
        return StandInServer.ok(out);
    }

    private Set<Integer> enrolled(String eventId) {
        if (!enrolments.containsKey(eventId)) {
            enrolments.put(eventId, new HashSet<Integer>());
        }
        return enrolments.get(eventId);
    }

    /** Enrolment is open while the event is audited (3) or enrolling (4). */
    private JsonObject enrol(JsonObject me, String eventId, boolean join) {
        JsonObject event = byId(data.getAsJsonArray("events"), eventId);
        if (event == null) {
            return StandInServer.fail("活动不存在");
        }
        int status = event.get("status").getAsInt();
        if (status != 3 && status != 4) {
            return StandInServer.fail(join ? "活动不在报名时间" : "活动已开始，不能取消报名");
        }
        if (join ? !enrolled(eventId).add(uid(me)) : !enrolled(eventId).remove(uid(me))) {
            return StandInServer.fail(join ? "您已报名该活动" : "您未报名该活动");
        }
        return StandInServer.okEmpty();
    }

    // ---------------------------------------------------------------- member file

    /** The user's member record when mid is its id. */
    private JsonObject member(JsonObject me, String mid) {
        List<JsonObject> member = kept(me, "member");
        return !member.isEmpty() && str(member.get(0), "id").equals(mid) ? member.get(0) : null;
    }

    private JsonObject memberList(JsonObject me, Map<String, String> p, String kind) {
        return member(me, p.get("mid")) == null ? StandInServer.fail("会员信息不正确") : StandInServer.ok(toArray(kept(me, kind)));
    }

    private JsonObject updateMember(JsonObject me, Map<String, String> p) {
        List<JsonObject> list = kept(me, "member");
        if (list.isEmpty()) {
            return StandInServer.fail("您还不是会员");
        }
        if (empty(p.get("realName")) || time(p.get("birthday") + " 00:00") == null) {
            return StandInServer.fail("姓名和出生日期不能为空");
        }
        JsonObject m = list.get(0);
        for (String k : new String[]{"realName", "birthday", "maritalStatus", "idCard", "bloodType", "residentType",
                "nation", "literacy", "career", "company", "linkmanName1", "linkmanPhoneNum1", "linkmanName2", "linkmanPhoneNum2"}) {
            if (p.containsKey(k)) {
                m.addProperty(k, p.get(k));
            }
        }
        m.addProperty("sex", intOf(p.get("sex")));
        return StandInServer.okEmpty();
    }

    /** diseasetimes "code,name[,date]@..." replaces the past (medical) or current (present) illnesses. */
    private JsonObject saveDiseases(JsonObject me, Map<String, String> p, String kind) {
        JsonObject member = member(me, p.get("mid"));
        if (member == null || empty(p.get("diseasetimes"))) {
            return StandInServer.fail(member == null ? "会员信息不正确" : "请至少选择一项");
        }
        List<JsonObject> list = kept(me, kind);
        List<JsonObject> old = new ArrayList<JsonObject>(list);
        list.clear();
        for (String row : p.get("diseasetimes").split("@")) {
            String[] f = row.split(",");
            String date = f.length > 2 ? time(f[2] + " 00:00") : "";
            if (date == null) {
                return StandInServer.fail("确诊时间格式不正确");
            }
            JsonObject h = new JsonObject();
            h.addProperty("id", server.newId());
            h.addProperty("mid", member.get("id").getAsInt());
            h.addProperty("diseaseType", f[0]);
            h.addProperty("diagnosisTime", date);
            h.addProperty("historyType", "present".equals(kind) ? 1 : 0);
            h.addProperty("operateDate", now());
            JsonArray drugs = new JsonArray(); // 现病史保留该病的用药
            for (JsonObject o : old) {
                if (str(o, "diseaseType").equals(f[0]) && o.has("drugs")) {
                    h.addProperty("id", o.get("id").getAsInt());
                    drugs = o.getAsJsonArray("drugs");
                }
            }
            if ("present".equals(kind)) {
                h.add("drugs", drugs);
            }
            list.add(h);
        }
        return StandInServer.okEmpty();
    }

    private JsonObject presentWithDrugs(JsonObject me, Map<String, String> p) {
        if (member(me, p.get("mid")) == null) {
            return StandInServer.fail("会员信息不正确");
        }
        JsonArray out = new JsonArray();
        for (JsonObject h : kept(me, "present")) {
            JsonObject medical = h.deepCopy();
            medical.remove("drugs");
            JsonObject row = new JsonObject();
            row.add("medical", medical);
            row.add("drugs", h.get("drugs"));
            out.add(row);
        }
        return StandInServer.ok(out);
    }

    private JsonObject addDrug(JsonObject me, Map<String, String> p) {
        JsonObject h = byId(toArray(kept(me, "present")), p.get("mmhid"));
        if (h == null) {
            return StandInServer.fail("请先选择现患疾病");
        }
        if (empty(p.get("drugName")) || empty(p.get("dosageNum"))) {
            return StandInServer.fail("药名和用量不能为空");
        }
        JsonObject d = new JsonObject();
        d.addProperty("id", server.newId());
        d.addProperty("mmhId", h.get("id").getAsInt());
        d.addProperty("drugName", p.get("drugName"));
        d.addProperty("dosageNum", p.get("dosageNum"));
        d.addProperty("operateDate", now());
        h.getAsJsonArray("drugs").add(d);
        return StandInServer.ok(d);
    }

    private JsonObject deleteDrug(JsonObject me, Map<String, String> p) {
        for (JsonObject h : kept(me, "present")) {
            JsonArray drugs = h.getAsJsonArray("drugs");
            for (int i = 0; i < drugs.size(); i++) {
                if (str(drugs.get(i).getAsJsonObject(), "id").equals(p.get("id"))) {
                    drugs.remove(i);
                    return StandInServer.okEmpty();
                }
            }
        }
        return StandInServer.fail("用药记录不存在");
    }

    /** diseasefamilystatus "code,father,mother,brother,children@..." replaces the family history. */
    private JsonObject saveFamily(JsonObject me, Map<String, String> p) {
        JsonObject member = member(me, p.get("mid"));
        if (member == null || empty(p.get("diseasefamilystatus"))) {
            return StandInServer.fail(member == null ? "会员信息不正确" : "请至少选择一项");
        }
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (String row : p.get("diseasefamilystatus").split("@")) {
            String[] f = row.split(",");
            if (f.length != 5) {
                return StandInServer.fail("家族史格式不正确");
            }
            JsonObject h = new JsonObject();
            h.addProperty("id", server.newId());
            h.addProperty("mid", member.get("id").getAsInt());
            h.addProperty("diseaseType", f[0]);
            String[] keys = {"fatherStatus", "motherStatus", "brotherStatus", "childrenStatus"};
            for (int i = 0; i < 4; i++) {
                h.addProperty(keys[i], intOf(f[i + 1]) > 0 ? 1 : 0);
            }
            h.addProperty("operateDate", now());
            rows.add(h);
        }
        List<JsonObject> list = kept(me, "family");
        list.clear();
        list.addAll(rows);
        return StandInServer.okEmpty();
    }

    // ---------------------------------------------------------------- points, balance

    private void score(JsonObject me, int ruleId) {
        JsonObject rule = byId(data.getAsJsonArray("scoreRules"), String.valueOf(ruleId));
        JsonObject s = new JsonObject();
        s.addProperty("id", server.newId());
        s.add("scoreRule", rule);
        s.addProperty("score", intOf(str(rule, "score")) * (intOf(str(rule, "ruleType")) == 0 ? 1 : -1)); // the rules list it unsigned
        s.addProperty("scoreDate", now());
        s.addProperty("validDate", (Integer.parseInt(now().substring(0, 4)) + 1) + now().substring(4));
        s.addProperty("operateDate", now());
        server.records(uid(me), "score").add(s);
    }

    /** The user's points (uid of the session, or the uid parameter on this /init path), newest first. */
    private JsonObject scores(JsonObject me, Map<String, String> p) {
        int uid = me != null ? uid(me) : intOf(p.get("uid"));
        List<JsonObject> out = new ArrayList<JsonObject>(server.records(uid, "score"));
        Collections.reverse(out);
        return StandInServer.ok(toArray(out));
    }

    private void trade(JsonObject me, String type, double amount, String itemName) {
        JsonObject t = new JsonObject();
        t.addProperty("tradeDate", now());
        t.addProperty("tradeType", type);
        t.addProperty("paymentAmount", String.format("%.2f", amount));
        t.addProperty("itemName", itemName);
        kept(me, "balance").add(t);
    }

    /** Card records, newest first, page (from 1) of rows; sums of recharges, payments ("-x") and the balance. */
    private JsonObject balance(JsonObject me, Map<String, String> p) {
        List<JsonObject> all = new ArrayList<JsonObject>(kept(me, "balance"));
        sortNewestFirst(all, "tradeDate");
        double in = 0;
        double pay = 0;
        for (JsonObject t : all) {
            double v = Double.parseDouble(str(t, "paymentAmount"));
            in += v > 0 ? v : 0;
            pay += v < 0 ? -v : 0;
        }
        int rows = Math.max(1, intOf(p.get("rows")));
        int from = (Math.max(1, intOf(p.get("page"))) - 1) * rows;
        JsonObject out = new JsonObject();
        out.add("data", toArray(all.subList(Math.min(from, all.size()), Math.min(from + rows, all.size()))));
        out.addProperty("sumIn", String.format("%.2f", in));
        out.addProperty("sumPay", String.format("-%.2f", pay));
        out.addProperty("summoney", String.format("%.2f", in - pay));
        out.addProperty("total", all.size());
        return StandInServer.ok(out);
    }

    // ---------------------------------------------------------------- helpers

    /**
     * The user's kept list of a kind; on first use it gets the account's shipped history
     * (content.accounts.username.kind), each row with an id of its own.
     */
    private List<JsonObject> kept(JsonObject me, String kind) {
        List<JsonObject> list = server.records(uid(me), kind);
        if (seeded.add(uid(me) + "/" + kind)) {
            JsonObject account = data.getAsJsonObject("accounts").getAsJsonObject(str(me, "username"));
            JsonElement rows = account == null ? null : account.get(kind);
            for (JsonElement e : rows == null ? new JsonArray() : rows.isJsonArray() ? rows.getAsJsonArray() : single(rows)) {
                JsonObject o = e.getAsJsonObject().deepCopy();
                o.addProperty("id", server.newId());
                o.addProperty("uid", uid(me));
                if (o.has("attachmentList")) {
                    o.add("attachmentList", resources(o.getAsJsonArray("attachmentList")));
                }
                if (o.has("drugs")) {
                    for (JsonElement d : o.getAsJsonArray("drugs")) {
                        d.getAsJsonObject().addProperty("id", server.newId());
                        d.getAsJsonObject().addProperty("mmhId", o.get("id").getAsInt());
                    }
                }
                list.add(o);
            }
        }
        return list;
    }

    /** A page of rows; pageIndex is the offset of its first row, as the app sends it. */
    private static JsonObject page(List<JsonObject> all, Map<String, String> p) {
        int size = intOf(p.get("pageSize")) > 0 ? intOf(p.get("pageSize")) : all.size();
        int from = Math.min(Math.max(0, intOf(p.get("pageIndex"))), all.size());
        JsonArray datas = toArray(all.subList(from, Math.min(all.size(), from + size)));
        JsonObject out = new JsonObject();
        out.addProperty("size", datas.size());
        out.addProperty("offset", from);
        out.addProperty("total", all.size());
        out.add("datas", datas);
        return out;
    }

    private static JsonArray filter(JsonArray all, String key, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : all) {
            if (value == null || str(e.getAsJsonObject(), key).equals(value)) {
                out.add(e);
            }
        }
        return out;
    }

    private static JsonObject byId(JsonArray all, String id) {
        for (JsonElement e : all) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonArray toArray(List<JsonObject> list) {
        JsonArray out = new JsonArray();
        for (JsonObject o : list) {
            out.add(o);
        }
        return out;
    }

    private static JsonArray single(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    private static void sortNewestFirst(List<JsonObject> list, final String dateKey) {
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return str(b, dateKey).compareTo(str(a, dateKey));
            }
        });
    }

    /** "yyyy-MM-dd HH:mm[:ss]" as "yyyy-MM-dd HH:mm:ss", or null when it is no such time. */
    private static String time(String s) {
        String t = s == null ? "" : s.trim();
        SimpleDateFormat in = new SimpleDateFormat(t.length() > 16 ? TIME : "yyyy-MM-dd HH:mm");
        in.setLenient(false);
        try {
            return new SimpleDateFormat(TIME).format(in.parse(t));
        } catch (ParseException e) {
            return null;
        }
    }


    private static String orNow(String date) {
        return time(date) == null ? now() : time(date);
    }

    private static int uid(JsonObject me) {
        return me == null ? 0 : me.get("id").getAsInt();
    }


    private static int intOf(String s) {
        try {
            return s == null ? 0 : (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
