/*
 * Part of the server stand-in (see StandInServer): the endpoints of one area of the app.
 * Health archive: exam counts for the archive home, the monthly measurement archives, the ECG and
 * medical-record archives (answered from what the app uploaded, server.records(uid, kind)), and
 * the health-assessment and all-in-one kiosk reports (shipped data, sections "assessments" and
 * "aioReports" of standin-data.json, by username).
 */
package com.talbeza.healson.server;

import static com.talbeza.healson.server.StandInServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

class ArchiveEndpoints {

    private final StandInServer server;

    ArchiveEndpoints(StandInServer server) {
        this.server = server;
        // 档案首页: 所给日期范围内各类检测的次数
        server.register("init/admin/healthexam/listEaxmTimesByDate", this::examTimes);
        // 测量档案: 某月内的记录(字段即上传时的字段), 新的在前
        monthArchive("app/healthexam/bloodpressuredatagetallbydate", "bloodpressure");
        monthArchive("app/healthexam/bloodglucosedatagetallbydate", "glucose");
        monthArchive("app/healthexam/bodyconstitutiondatagetallbydate", "body");
        monthArchive("app/healthexam/bloodoxygendatagetallbydate", "spo2");
        monthArchive("app/healthexam/bloodfatdatagetallbydate", "bloodfat");
        monthArchive("app/healthexam/blooduricaciddatagetallbydate", "uricacid");
        monthArchive("app/cmhealthexam/temperaturedatagetbydate", "temperature");
        // 心电档案、病历档案: 按 id 倒序分页, maxid/sinceid 为游标
        server.register("app/healthexam/electrocardiogramdatagetbypage", (me, p) -> page(owned(me, p, "ecg"), p));
        server.register("app/medicalrecord/medicalrecorddownload", (me, p) -> page(medicalRecords(me, p), p));
        server.register("init/admin/medicalrecord/medicalrecorddownload", (me, p) -> page(medicalRecords(me, p), p));
        server.register("app/medicalrecord/delete", this::deleteMedicalRecord);
        // 健康评估报告、一体机报告: 服务器自有的数据
        server.register("app/healthassessreportmgr/gethealthassessreportbyuid",
                (me, p) -> page(shipped("assessments", me, p), p));
        server.register("app/healthreportmobile/tohealthreport", this::assessment);
        server.register("app/healthexam/detectreportdatagetbypage", (me, p) -> page(shipped("aioReports", me, p), p));
    }

    // ---------------------------------------------------------------- measurement archives

    private void monthArchive(String path, String kind) {
        server.register(path, (me, p) -> {
            JsonArray out = new JsonArray();
            for (JsonObject r : sortedByDate(inRange(owned(me, p, kind), kind, p))) {
                out.add(r.deepCopy());
            }
            return StandInServer.ok(out);
        });
    }

    /** Counts per archive page key (examType) of the person's records dated within startDate..endDate. */
    private JsonObject examTimes(JsonObject me, Map<String, String> p) {
        String[][] types = {
                {"BloodPressure", "bloodpressure"}, {"BloodGlucose", "glucose"}, {"BodyConAnaly", "body"},
                {"BloodOxygen", "spo2"}, {"BloodFat", "bloodfat"}, {"BloodUricAcid", "uricacid"},
                {"temperature", "temperature"}, {"Electrocardiogram", "ecg"}, {"MedicalRecord", "mdcrecd"}};
        JsonArray out = new JsonArray();
        for (String[] t : types) {
            addTimes(out, t[0], inRange(owned(me, p, t[1]), t[1], p).size());
        }
        addTimes(out, "AssessmentReport", inRange(shipped("assessments", me, p), "assessments", p).size());
        addTimes(out, "DetectReport", inRange(shipped("aioReports", me, p), "aioReports", p).size());
        if (intOf(p.get("fid")) == 0 && me != null) {
            JsonElement reports = ((JsonObject) server.data("reports")).get(str(me, "username"));
            List<JsonObject> list = new ArrayList<JsonObject>();
            if (reports != null) {
                for (JsonElement e : reports.getAsJsonArray()) {
                    list.add(e.getAsJsonObject());
                }
            }
            addTimes(out, "healthExamReport", inRange(list, "reports", p).size());
        }
        return StandInServer.ok(out);
    }

    private static void addTimes(JsonArray out, String type, int times) {
        JsonObject t = new JsonObject();
        t.addProperty("examType", type);
        t.addProperty("examTimes", times);
        out.add(t);
    }

    // ---------------------------------------------------------------- medical records

    /**
     * Medical records as the record download parses them (MdcRecdCache). A record kept with the
     * upload's three attachment lists ([{id, path}] as JSON text) gets mrscts of checkType
     * case/inspect/assay; one kept with mrscts is answered as it is.
     */
    private List<JsonObject> medicalRecords(JsonObject me, Map<String, String> p) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        int uid = owner(me, p);
        for (JsonObject r : owned(me, p, "mdcrecd")) {
            if (r.has("mrscts")) { // 已按下载的形式保存
                out.add(r);
                continue;
            }
            JsonObject m = new JsonObject();
            m.addProperty("id", id(r));
            m.addProperty("uid", uid);
            m.addProperty("fid", intOf(str(r, "fid")));
            m.addProperty("checkuid", intOf(str(r, "checkuid")));
            m.addProperty("medicalname", str(r, "medicalname"));
            m.addProperty("checkDate", str(r, "checkDate"));
            m.addProperty("operateDate", operateDate(r));
            JsonArray mrscts = new JsonArray();
            String[][] parts = {{"case", "casefileattachments"}, {"inspect", "inspectfileattachments"},
                    {"assay", "assayfileattachments"}};
            for (String[] part : parts) {
                JsonObject mrsct = new JsonObject();
                mrsct.addProperty("id", id(r) * 10 + mrscts.size() + 1);
                mrsct.addProperty("mdcId", id(r));
                mrsct.addProperty("checkType", part[0]);
                mrsct.addProperty("operateDate", operateDate(r));
                JsonArray photos = new JsonArray();
                for (JsonElement e : jsonArray(r.get(part[1]))) {
                    JsonObject a = e.getAsJsonObject().deepCopy();
                    a.addProperty("mraid", mrsct.get("id").getAsInt());
                    photos.add(a);
                }
                mrsct.add("photopaths", photos);
                mrscts.add(mrsct);
            }
            m.add("mrscts", mrscts);
            out.add(m);
        }
        return out;
    }

    private JsonObject deleteMedicalRecord(JsonObject me, Map<String, String> p) {
        int id = intOf(p.get("id"));
        List<JsonObject> records = server.records(owner(me, p), "mdcrecd");
        for (JsonObject r : records) {
            if (id(r) == id) {
                records.remove(r);
                return StandInServer.okEmpty();
            }
        }
        return StandInServer.fail("病历不存在");
    }

    // ---------------------------------------------------------------- shipped reports

    /** The person's entries of a shipped section (newest first), each with an id (the oldest has 1). */
    private List<JsonObject> shipped(String section, JsonObject me, Map<String, String> p) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        if (me == null || owner(me, p) != me.get("id").getAsInt() || intOf(p.get("fid")) > 0) {
            return out; // 家人的报告按其账号查询, 本服务只保存本人的
        }
        JsonElement all = ((JsonObject) server.data(section)).get(str(me, "username"));
        if (all != null) {
            int i = all.getAsJsonArray().size();
            for (JsonElement e : all.getAsJsonArray()) {
                JsonObject r = e.getAsJsonObject().deepCopy();
                r.addProperty("id", i--);
                if (section.equals("aioReports")) {
                    JsonObject u = me.deepCopy();
                    u.remove("password");
                    r.add("patientUser", u);
                }
                out.add(r);
            }
        }
        return out;
    }

    /** The report page (the app opens it in a WebView): the assessment with this hasid. */
    private JsonObject assessment(JsonObject me, Map<String, String> p) {
        for (JsonObject a : shipped("assessments", me, p)) {
            if (id(a) == intOf(p.get("hasid"))) {
                return StandInServer.ok(a);
            }
        }
        return StandInServer.fail("评估报告不存在");
    }

    // ---------------------------------------------------------------- helpers

    /** uid from the request (the archive's owner), else the logged-in user. */
    private static int owner(JsonObject me, Map<String, String> p) {
        int uid = intOf(p.get("uid"));
        return uid > 0 || me == null ? uid : me.get("id").getAsInt();
    }

    /** The owner's records of a kind for the person fid (0: the owner), as kept. */
    private List<JsonObject> owned(JsonObject me, Map<String, String> p, String kind) {
        int fid = intOf(p.get("fid"));
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject r : server.records(owner(me, p), kind)) {
            if (intOf(str(r, "fid")) == fid) {
                out.add(r);
            }
        }
        return out;
    }

    /** The date a record of a kind is filed under, as yyyyMMdd. */
    private static String day(JsonObject r, String kind) {
        String d;
        switch (kind) {
            case "temperature": d = str(r, "detectDate"); break;
            case "ecg": d = str(r, "diagnosisTime"); break;
            case "mdcrecd": d = str(r, "checkDate"); break;
            case "reports": case "assessments": d = str(r, "reportDate"); break;
            case "aioReports":
                d = new SimpleDateFormat("yyyy-MM-dd").format(new Date(r.get("reportTime").getAsLong()));
                break;
            default: d = str(r, "check_date"); break;
        }
        String digits = d.replaceAll("[^0-9]", "");
        return digits.length() >= 8 ? digits.substring(0, 8) : digits;
    }

    /** Records whose day lies in startDate..endDate (yyyyMMdd, both included; a missing bound is open). */
    private static List<JsonObject> inRange(List<JsonObject> records, String kind, Map<String, String> p) {
        String start = p.get("startDate");
        String end = p.get("endDate");
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject r : records) {
            String day = day(r, kind);
            if ((start == null || day.compareTo(start) >= 0) && (end == null || day.compareTo(end) <= 0)) {
                out.add(r);
            }
        }
        return out;
    }

    private static List<JsonObject> sortedByDate(List<JsonObject> records) {
        List<JsonObject> out = new ArrayList<JsonObject>(records);
        out.sort((a, b) -> date(b).compareTo(date(a)));
        return out;
    }

    private static String date(JsonObject r) {
        return r.has("check_date") ? str(r, "check_date") : str(r, "detectDate");
    }

    /**
     * One page, newest (highest id) first: {size, offset, total, datas}. pageIndex is a row
     * offset; maxid keeps ids up to it, sinceid ids from it on.
     */
    private JsonObject page(List<JsonObject> records, Map<String, String> p) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject r : records) {
            int id = id(r);
            if ((!p.containsKey("maxid") || id <= intOf(p.get("maxid")))
                    && (!p.containsKey("sinceid") || id >= intOf(p.get("sinceid")))) {
                list.add(r);
            }
        }
        list.sort((a, b) -> id(b) - id(a));
        int offset = Math.max(0, intOf(p.get("pageIndex")));
        int size = p.containsKey("pageSize") ? intOf(p.get("pageSize")) : list.size();
        JsonArray datas = new JsonArray();
        for (int i = offset; i < list.size() && i < offset + size; i++) {
            datas.add(list.get(i).deepCopy());
        }
        JsonObject out = new JsonObject();
        out.addProperty("size", datas.size());
        out.addProperty("offset", offset);
        out.addProperty("total", list.size());
        out.add("datas", datas);
        return StandInServer.ok(out);
    }

    /** A kept record's id; one is given to a record kept without it. */
    private int id(JsonObject r) {
        if (!r.has("id") || intOf(str(r, "id")) == 0) {
            r.addProperty("id", server.newId());
        }
        return intOf(str(r, "id"));
    }

    private static String operateDate(JsonObject r) {
        return r.has("operateDate") ? str(r, "operateDate") : str(r, "checkDate");
    }

    /** A JSON array kept as such or as its text (the form upload sends it as text). */
    private static JsonArray jsonArray(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return new JsonArray();
        }
        if (e.isJsonArray()) {
            return e.getAsJsonArray();
        }
        String s = e.getAsString().trim();
        return s.startsWith("[") ? JsonParser.parseString(s).getAsJsonArray() : new JsonArray();
    }


    private static int intOf(String s) {
        try {
            return s == null ? 0 : (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
