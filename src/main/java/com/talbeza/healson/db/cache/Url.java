/*
 * Builds the request URLs for health records, archive reports, calendars and several device
 * families by joining a base address from HttpOperation, a path from GloableValue or a literal,
 * and query parameters. Every method is static and keeps no state, so calls can happen in any
 * order. Most builders that take a relationUid pass it to getRidParams to get its optional
 * parameter. The range builders take their startDate and endDate values from
 * CalendarUtils.getMonthFirstDay and getMonthLastDay for the supplied Calendar. getArchiveTimesUrl
 * is the exception: it computes its own month range with Calendar arithmetic and uses the separate
 * BASE_URL_INIT base, as do the last two builders.
 */
package com.talbeza.healson.db.cache;

import com.talbeza.healson.archive.CalendarUtils;
import com.talbeza.healson.data.GloableValue;
import com.talbeza.healson.net.HttpOperation;

import java.util.Calendar;
import java.util.Date;

/**
 * Holds no fields; each URL is built fresh on every call by string concatenation, so callers share
 * nothing.
 */
public class Url {

    /**
     * 体检历史记录UrlByPage
     */
    public static String getAioReportUrlByPage(int uid,int pageIndex, int pageSize) {
        // Unlike the other builders, the path is a literal with a leading slash rather than a
        // GloableValue constant, and paging goes out as pageIndex and pageSize. For uid 5, page 2
        // and size 20 the query is ?uid=5&pageIndex=2&pageSize=20.
        return HttpOperation.BASE_URL + "/healthexam/detectreportdatagetbypage?uid=" + uid +
                "&pageIndex=" + pageIndex+"&pageSize=" + pageSize;
    }

    /**
     * 体检历史记录UrlByPage
     */
    public static String getMdcRecdBaseUrlByPage(int uid,int measUserId, int relationUid) {
        // Despite the ByPage name, no paging parameters are added. The query carries uid, then fid
        // taken from measUserId, then relationuid only when relationUid is positive; uid 5,
        // measUserId 9 and relationUid 0 give ?uid=5&fid=9.
        return HttpOperation.BASE_URL + GloableValue.URL_MDC_RECD_DOWNLOAD_2 + "?uid=" + uid +
                "&fid=" + measUserId + getRidParams(relationUid);
    }

    /**
     * 心电历史记录UrlByPage
     */
    public static String getEcgBaseUrlByPage(int uid,int measUserId, int relationUid) {
        // Same parameter layout as getMdcRecdBaseUrlByPage but with a literal path. relationuid
        // again comes from getRidParams and is left out for zero or negative values.
        return HttpOperation.BASE_URL + "/healthexam/electrocardiogramdatagetbypage?uid=" + uid + "&fid=" + measUserId
                + getRidParams(relationUid);
    }

    /**
     * 血压周报月报url
     */

    public static String getArchivePressureUrl(Calendar calendar,int uid,int measUserId,int relationUid) {
        // No '?' is added before startDate, so the GloableValue path constant alone decides what
        // comes before the first parameter; the same holds for the body, glucose and temperature
        // builders below. The date range is whatever CalendarUtils returns for the given Calendar,
        // and relationuid is appended last.
        return HttpOperation.BASE_URL + GloableValue
                .URL_PRESSURE_ARCHIVE + "startDate=" + CalendarUtils.getMonthFirstDay(calendar) + "&endDate="
                + CalendarUtils.getMonthLastDay(calendar) + "&uid=" + uid + "&fid=" + measUserId+getRidParams(relationUid);
    }

    /**
     * 体脂综合检测周报月报URL
     */
    public static String getArchiveBodyUrl(Calendar calendar,int uid,int measUserId,int relationUid) {
        // Identical in shape to getArchivePressureUrl, with only the path constant changed, so a
        // change to the parameter layout has to be repeated in all four of these builders.
        return HttpOperation.BASE_URL + GloableValue
                .URL_BODY_ALL_ARCHIVE + "startDate=" + CalendarUtils.getMonthFirstDay(calendar) + "&endDate="
                + CalendarUtils.getMonthLastDay(calendar) + "&uid=" + uid + "&fid=" + measUserId+getRidParams(relationUid);
    }

    /**
     * 血糖综合检测周报月报URL
     */
    public static String getArchiveGlucoseUrl(Calendar calendar,int uid,int measUserId,int relationUid) {
        return HttpOperation.BASE_URL + GloableValue
                .URL_GLUCOSE_ALL_ARCHIVE + "startDate=" + CalendarUtils.getMonthFirstDay(calendar) + "&endDate="
                + CalendarUtils.getMonthLastDay(calendar) + "&uid=" + uid + "&fid=" + measUserId+getRidParams(relationUid);
    }

    /**
     * 体温仪周报月报URL
     */
    public static String getArchiveTemperatureUrl(Calendar calendar,int uid,int measUserId,int relationUid) {
        // Uses URL_TEMPERATURE_ANALYSIS rather than an ARCHIVE constant but builds the same
        // startDate, endDate, uid, fid and relationuid sequence.
        return HttpOperation.BASE_URL + GloableValue
                .URL_TEMPERATURE_ANALYSIS + "startDate=" + CalendarUtils.getMonthFirstDay(calendar) + "&endDate="
                + CalendarUtils.getMonthLastDay(calendar) + "&uid=" + uid + "&fid=" + measUserId+getRidParams(relationUid);
    }

    /**
     * 日历接口url
     */
    public static String getArchiveTimesUrl(Date date, int uid, int measUserId, int relationUid, int orgId) {
        // Passes GloableValue.URL_ARCHIVE_TIMES_VERSION as the version, so the version parameter
        // appears only if that constant is positive.
        return getArchiveTimesUrl(date, uid, measUserId, relationUid, orgId, GloableValue
                .URL_ARCHIVE_TIMES_VERSION);
    }

    /**
     * 日历接口url
     */
    public static String getArchiveTimesUrl(Date date, int uid, int measUserId, int
            relationUid, int orgId, int version) {
        // Calendar.getInstance starts at the current time, so a null date yields the range of the
        // current month.
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        // Moving to day 1 before adding a month matters: from a 31st, adding one month would be
        // clamped to the last day of a shorter month, and the minus-one-day step below would then
        // stop a day or more early.
        calendar.set(Calendar.DATE, 1);// 从一号算起
        StringBuilder s = new StringBuilder();
        s.append("?startDate=");
        s.append(CalendarUtils.getFormatTime("yyyyMMdd", calendar.getTime()));
        // For a 30-day month, day 1 plus one month is day 1 of the next month, and stepping back
        // one day gives day 30. Calendar rolls the fields over, so the same arithmetic handles
        // year ends and leap years.
        calendar.add(Calendar.MONTH, 1);// 增加一个月算一个月的截止时间
        calendar.add(Calendar.DAY_OF_MONTH, -1);// 减去一日本月的最后一天
        s.append("&endDate=");
        s.append(CalendarUtils.getFormatTime("yyyyMMdd", calendar.getTime()));
        // Parameter order here is fid, uid, orgId, then the optional relationuid and version. The
        // other builders put uid before fid.
        s.append("&fid=");
        s.append(measUserId);
        s.append("&uid=");
        s.append(uid);
        s.append("&orgId=");
        // orgId is passed through untouched.
        s.append(orgId);
        // Written inline rather than through getRidParams, but with the same rule: the parameter
        // is omitted when relationUid is zero or negative.
        if (relationUid > 0) {
            s.append("&relationuid=");
            s.append(relationUid);
        }
        // A version of zero or less drops the parameter, so version 0 leaves the URL ending at
        // relationuid or orgId.
        if (version > 0) {
            s.append("&version=");
            s.append(version);
        }
        // The query in s already begins with '?', so it is joined directly after URL_ARCHIVE_TIMES
        // on the BASE_URL_INIT base.
        return HttpOperation.BASE_URL_INIT + GloableValue.URL_ARCHIVE_TIMES + s.toString();
    }

    /**
     * 血氧下载全部通过时间UrlByTime
     */
    public static String getSPO2DownloadAllUrl(Calendar calendar,int uid,int measUserId,int relationUid) {
        // Unlike the archive report builders, this one and the blood fat and urine download
        // builders supply the '?' before startDate themselves.
        return HttpOperation.BASE_URL + GloableValue
                .URL_SPO2_DOWNLOAD_ALL_BY_DATE + "?startDate=" + CalendarUtils.getMonthFirstDay(calendar) + "&endDate="
                + CalendarUtils.getMonthLastDay(calendar) + "&uid=" + uid + "&fid=" + measUserId+getRidParams(relationUid);
    }

    /**
     * 血脂上传url
     */
    public static String getBloodFatUploadUrl() {
        // Returns only the base plus the path; no query string is built here.
        return HttpOperation.BASE_URL + GloableValue
                .URL_BLOOD_FAT_UPLOAD;
    }

    /**
     * 血脂下载全部通过时间UrlByTime
     */
    public static String getBloodFatDownloadAllUrl(Calendar calendar,int uid,int measUserId,int relationUid) {
        return HttpOperation.BASE_URL + GloableValue
                .URL_BLOOD_FAT_DOWNLOAD_ALL_BY_DATE + "?startDate=" + CalendarUtils.getMonthFirstDay(calendar) + "&endDate="
                + CalendarUtils.getMonthLastDay(calendar) + "&uid=" + uid + "&fid=" + measUserId+getRidParams(relationUid);
    }

    /**
     * 尿常规上传url
     */
    public static String getUrineUploadUrl() {
        return HttpOperation.BASE_URL
                + GloableValue.URL_URINE_UPLOAD;
    }

    /**
     * 尿常规下载全部通过时间UrlByTime
     */
    public static String getUrineDownloadAllUrl(Calendar calendar,int uid,int measUserId,int relationUid) {
        return HttpOperation.BASE_URL + GloableValue
                .URL_URINE_DOWNLOAD_ALL_BY_DATE + "?startDate=" + CalendarUtils.getMonthFirstDay(calendar) + "&endDate="
                + CalendarUtils.getMonthLastDay(calendar) + "&uid=" + uid + "&fid=" + measUserId+getRidParams(relationUid);
    }

    /**
     * relationUid参数拼装
     */
    public static String getRidParams(int relationUid){
        // The returned fragment starts with '&', so it must follow a parameter that is already
        // present. relationUid 7 gives &relationuid=7, and 0 or any negative value gives an empty
        // string that adds nothing.
        if(relationUid>0){
            return "&relationuid="+relationUid;
        }
        return "";
    }

    /**
     * 专题文章推送列表url
     */
    public static String getChannelArticleUlr() {
        return HttpOperation.BASE_URL + GloableValue
                .URL_TOPIC_LIST_BY_CHANNEL;
    }

    /**
     * 专题文章推送列表url
     */
    public static String getChannelArticleUlr(int pageIndex,int pageSize) {
        // The no-argument overload returns the bare path. This one adds paging, so page 1 with
        // size 10 gives ?pageIndex=1&pageSize=10.
        return HttpOperation.BASE_URL + GloableValue
                .URL_TOPIC_LIST_BY_CHANNEL+"?pageIndex="+pageIndex+"&pageSize="+pageSize;
    }

    /**
     * 获取用户当前位置url
     */
    public static String getLatestLocationUrl() {
        return HttpOperation.BASE_URL + GloableValue.URL_LOCATION_LATEST;
    }

    /**
     * 设备操作
     */
    public static String getAqgDeviceOperationUrl(String deviceId,String operation){
        // deviceId and operation are inserted exactly as given, and a null String becomes the text
        // null through Java string concatenation.
        return HttpOperation.BASE_URL + GloableValue
                .URL_AQG_DEVICE_OPERATION+"?deviceId="+deviceId+"&operation="+operation;
    }

    /**
     * 位置围栏判断
     */
    public static String getAqgLocationWifiIsInsideUrl(){
        return HttpOperation.BASE_URL + GloableValue
                .URL_AQG_LOCATIONWIFI_ISINSIDE;
    }

    /**
     * 提交防走失位置围栏URL
     */
    public static String getAqgBarrierSubmitUrl(){
        return HttpOperation.BASE_URL + GloableValue
                .URL_AQG_BARRIER_SUBMIT;
    }

    /**
     * 防走失位置围栏列表URL
     */
    public static String getAqgBarrierListUrl(){
        return HttpOperation.BASE_URL + GloableValue
                .URL_AQG_BARRIER_LIST;
    }

    /**
     * 防走失位置围栏id URL
     */
    public static String getAqgBarrierByIdUrl(int id){
        // The id becomes the sole query parameter, as ?id=N.
        return HttpOperation.BASE_URL + GloableValue
                .URL_AQG_BARRIER_ID+"?id="+id;
    }


    /**
     * 求助记录List
     */
    public static String getAqgSOSRecordListUrl(){
        return HttpOperation.BASE_URL + GloableValue
                .URL_AQG_RECORD_SOS_LIST;
    }

    /**
     * 跌倒记录List
     */
    public static String getAqgFallRecordListUrl(){
        return HttpOperation.BASE_URL + GloableValue
                .URL_AQG_RECORD_FALL_LIST;
    }

    /**
     * 防走失记录List
     */
    public static String getAqgBarrierRecordListUrl(){
        return HttpOperation.BASE_URL + GloableValue
                .URL_AQG_RECORD_BARRIER_LIST;
    }

    /**
     * 体温记录List
     */
    public static String getAqgTempterRecordListUrl(){
        return HttpOperation.BASE_URL + GloableValue
                .URL_AQG_RECORD_TEMPTER_LIST;
    }

    /**
     * 获取设备列表
     */
    public static String getAqgDeviceListUrl() {
        return HttpOperation.BASE_URL + GloableValue.URL_AQG_DEVICE_LIST;
    }

    /**
     * 获取设备信息
     */
    public static String getAqgDeviceInfoUrl(String deviceId) {
        // deviceId is appended exactly as given, as in getAqgDeviceOperationUrl.
        return HttpOperation.BASE_URL + GloableValue.URL_AQG_DEVICE_INFO+"?deviceId="+deviceId;
    }

    /**
     * 更新设备信息
     */
    public static String getAqgUpdateDeviceInfoUrl() {
        return HttpOperation.BASE_URL + GloableValue.URL_AQG_UPDATE_DEVICE_INFO;
    }

    /**
     * 获取一键通话号码
     */
    public static String getAqgSosNumbersUrl() {
        return HttpOperation.BASE_URL + GloableValue.URL_AQG_SOS_NUMBER_LIST;
    }

    /**
     * 修改一键通话号码
     */
    public static String getAqgSosNumbersUpdateUrl() {
        return HttpOperation.BASE_URL + GloableValue.URL_AQG_SOS_NUMBER_UPDATE;
    }

    /**
     * 消除一键通话号码
     */
    public static String getAqgSosNumbersClearUrl() {
        return HttpOperation.BASE_URL + GloableValue.URL_AQG_SOS_NUMBER_CLEAR;
    }

    /**
     * 获取位置守护
     */
    public static String getAqgLocationWifiListUrl() {
        return HttpOperation.BASE_URL + GloableValue.URL_AQG_LOCATION_WIFI_LIST;
    }

    /**
     * 添加位置守护
     */
    public static String getAqgLocationWifiAddUrl() {
        return HttpOperation.BASE_URL + GloableValue.URL_AQG_LOCATION_WIFI_ADD;
    }

    /**
     * 删除位置守护
     */
    public static String getAqgLocationWifiDelUrl() {
        return HttpOperation.BASE_URL + GloableValue.URL_AQG_LOCATION_WIFI_DEL;
    }

    /**
     * 修改位置守护
     */
    public static String getAqgLocationWifiUpdateUrl() {
        return HttpOperation.BASE_URL + GloableValue.URL_AQG_LOCATION_WIFI_UPDATE;
    }

    /**
     * 绑定设备
     */
    public static String getAqgDeviceBindUrl() {
        return HttpOperation.BASE_URL + GloableValue.URL_AQG_DEVICE_BIND;
    }


    /**
     * 解绑设备
     */
    public static String getAqgDeviceUnbindUrl() {
        return HttpOperation.BASE_URL + GloableValue.URL_AQG_DEVICE_UNBIND;
    }

    /*
     * 获取计步器数据
     */
    public static String getAqgPedomaterByMonthUrl(Calendar calendar,int uid) {
        // Only uid is sent with the month range. There is no fid or relationuid, unlike the
        // health-record range builders.
        return HttpOperation.BASE_URL + GloableValue.URL_AQG_PEDOMETER_BY_MONTH + "?startDate=" + CalendarUtils
                .getMonthFirstDay(calendar) + "&endDate="
                + CalendarUtils.getMonthLastDay(calendar) + "&uid=" + uid ;
    }


    /*
     * 获取最新计步器数据
     */
    public static String getAqgPedomaterByNowUrl() {
        return HttpOperation.BASE_URL + GloableValue.URL_AQG_PEDOMETER_BY_NOW;
    }


    /**
     * 获取历史心率
     */
    public static String getAqgHeartrateByMonthUrl(Calendar calendar,int uid,int measUserId) {
        // Adds fid after uid but, unlike most range builders, never appends relationuid.
        return HttpOperation.BASE_URL + GloableValue.URL_AQG_HEARTRATE_BY_MONTH + "?startDate=" + CalendarUtils
                .getMonthFirstDay(calendar) + "&endDate="
                + CalendarUtils.getMonthLastDay(calendar) + "&uid=" + uid + "&fid=" + measUserId;
    }

    /**
     * 获取当前心率
     */
    public static String getAqgHeartrateByLatestUrl() {
        return HttpOperation.BASE_URL + GloableValue.URL_AQG_HEARTRATE_BY_LATEST;
    }



    /**
     * 获取设备列表
     */
    public static String getHJKDeviceListUrl(){
        // The HJK, KQXXH and JA groups below each join the base to one path constant with no query
        // string, so each method always returns the same fixed address.
        return HttpOperation.BASE_URL + GloableValue
                .URL_HJK_DEVICE_LIST;
    }
    /**
     * 获取设备信息
     */
    public static String getHJKDeviceInfoUrl(){
        return HttpOperation.BASE_URL + GloableValue
                .URL_HJK_DEVICE_INFO;
    }
    /**
     * 获取号码list
     */
    public static String getHJKNumberListUrl(){
        return HttpOperation.BASE_URL + GloableValue
                .URL_HJK_SOS_NUMBER_LIST;
    }
    /**
     * 更新号码list
     */
    public static String getHJKNumberUpdateUrl(){
        return HttpOperation.BASE_URL + GloableValue
                .URL_HJK_SOS_NUMBER_UPDATE;
    }
    /**
     * 清除号码
     */
    public static String getHJKNumberClearUrl(){
        return HttpOperation.BASE_URL + GloableValue
                .URL_HJK_SOS_NUMBER_CLEAR;
    }
    /**
     * 设备设置提醒时间
     */
    public static String getHJKAlertTimeSetUrl(){
        return HttpOperation.BASE_URL + GloableValue
                .URL_HJK_ALERT_TIME_SET;
    }
    /**
     * 用药提醒时间
     */
    public static String getHJKMedicineAlertTimeListUrl(){
        return HttpOperation.BASE_URL + GloableValue
                .URL_HJK_MEDICINE_ALERT_TIME_SET;
    }
    /**
     * 喝水提醒时间
     */
    public static String getHJKWaterAlertTimeListUrl(){
        return HttpOperation.BASE_URL + GloableValue
                .URL_HJK_WATER_ALERT_TIME_SET;
    }
    /**
     * 清除提醒时间
     */
    public static String getHJKAlertTimeClearUrl(){
        return HttpOperation.BASE_URL + GloableValue
                .URL_HJK_ALERT_TIME_CLEAR;
    }
    /**
     * 设置list
     */
    public static String getHJKDeviceSettingUrl(){
        return HttpOperation.BASE_URL + GloableValue
                .URL_HJK_DEVICE_SETTING;
    }
    /**
     * 绑定设备
     */
    public static String getHJKDeviceBindUrl() {
        return HttpOperation.BASE_URL + GloableValue.URL_HJK_DEVICE_BIND;
    }

    /**
     * 解绑设备
     */
    public static String getHJKDeviceUnbindUrl() {
        return HttpOperation.BASE_URL + GloableValue.URL_HJK_DEVICE_UNBIND;
    }





    /**
     * 获取设备列表
     */
    public static String getKQXXHDeviceListUrl(){
        return HttpOperation.BASE_URL + GloableValue
                .URL_KQXXH_DEVICE_LIST;
    }
    /**
     * 获取设备信息
     */
    public static String getKQXXHDeviceInfoUrl(){
        return HttpOperation.BASE_URL + GloableValue
                .URL_KQXXH_DEVICE_INFO;
    }
    /**
     * 获取号码list
     */
    public static String getKQXXHNumberListUrl(){
        return HttpOperation.BASE_URL + GloableValue
                .URL_KQXXH_SOS_NUMBER_LIST;
    }
    /**
     * 更新号码list
     */
    public static String getKQXXHNumberUpdateUrl(){
        return HttpOperation.BASE_URL + GloableValue
                .URL_KQXXH_SOS_NUMBER_UPDATE;
    }
    /**
     * 设备设置list
     */
    public static String getKQXXHDeviceSettingUrl(){
        return HttpOperation.BASE_URL + GloableValue
                .URL_KQXXH_DEVICE_SETTING;
    }
    /**
     * 绑定设备
     */
    public static String getKQXXHDeviceBindUrl() {
        return HttpOperation.BASE_URL + GloableValue.URL_KQXXH_DEVICE_BIND;
    }

    /**
     * 解绑设备
     */
    public static String getKQXXHDeviceUnbindUrl() {
        return HttpOperation.BASE_URL + GloableValue.URL_KQXXH_DEVICE_UNBIND;
    }


    /**
     * 获取设备列表
     */
    public static String getJADeviceListUrl(){
        return HttpOperation.BASE_URL + GloableValue
                .URL_JA_DEVICE_LIST;
    }
    /**
     * 获取设备信息
     */
    public static String getJADeviceInfoUrl(){
        return HttpOperation.BASE_URL + GloableValue
                .URL_JA_DEVICE_INFO;
    }
    /**
     * 获取号码list
     */
    public static String getJANumberListUrl(){
        return HttpOperation.BASE_URL + GloableValue
                .URL_JA_SOS_NUMBER_LIST;
    }
    /**
     * 更新号码list
     */
    public static String getJANumberUpdateUrl(){
        return HttpOperation.BASE_URL + GloableValue
                .URL_JA_SOS_NUMBER_UPDATE;
    }
    /**
     * 清除号码
     */
    public static String getJANumberClearUrl(){
        return HttpOperation.BASE_URL + GloableValue
                .URL_JA_SOS_NUMBER_CLEAR;
    }
    /**
     * 设备设置list
     */
    public static String getJADeviceSettingUrl(){
        return HttpOperation.BASE_URL + GloableValue
                .URL_JA_DEVICE_SETTING;
    }
    /**
     * 设备设置位置list
     */
    public static String getJADeviceLocationSettingUrl(){
        return HttpOperation.BASE_URL + GloableValue
                .URL_JA_DEVICE_LOCATION_SETTING;
    }
    /**
     * 设备设置模板list
     */
    public static String getJADeviceTemplateSettingUrl(){
        return HttpOperation.BASE_URL + GloableValue
                .URL_JA_DEVICE_TEMPLATE_SETTING;
    }
    /**
     * 绑定设备
     */
    public static String getJADeviceBindUrl() {
        return HttpOperation.BASE_URL + GloableValue.URL_JA_DEVICE_BIND;
    }

    /**
     * 解绑设备
     */
    public static String getJADeviceUnbindUrl() {
        return HttpOperation.BASE_URL + GloableValue.URL_JA_DEVICE_UNBIND;
    }

    /**
     * 取用户所有绑定的智慧手环最新数据
     */
    public static String getSmwsAllInfoUrl(){
        // The Smws builders follow the same pattern: one fixed address per method, with no
        // parameters added here.
        return HttpOperation.BASE_URL + GloableValue
                .URL_SMWS_INFO_ALL;
    }
    /**
     * 查询用户历史身体状态
     */
    public static String getSmwsHistoryBodyStatusUrl(){
        return HttpOperation.BASE_URL + GloableValue
                .URL_SMWS_HISTORY_BODY_STATUS;
    }
    /**
     * 查询用户睡眠数据
     */
    public static String getSmwsHistorySleepQualityUrl(){
        return HttpOperation.BASE_URL + GloableValue
                .URL_SMWS_HISTORY_SLEEP_QUALITY;
    }
    /**
     * 查询用户绑定设备默认工作值
     */
    public static String getSmwsDeviceNowUrl(){
        return HttpOperation.BASE_URL + GloableValue
                .URL_SMWS_DEVICE_NOW;
    }
    /**
     * 解绑设备
     */
    public static String getSmwsDeviceUnbindUrl(){
        return HttpOperation.BASE_URL + GloableValue
                .URL_SMWS_DEVICE_UNBIND;
    }
    /**
     * 绑定设备
     */
    public static String getSmwsDeviceBindUrl(){
        return HttpOperation.BASE_URL + GloableValue
                .URL_SMWS_DEVICE_BIND;
    }
    /**
     * 消费类型url
     */
    public static String getConsumptionTypeUrl(){
        // Joins BASE_URL_INIT to a literal path with no leading slash, so any separator between
        // the two must come from BASE_URL_INIT itself; getCreateOrderUrl below does the same.
        return HttpOperation.BASE_URL_INIT + "admin/codedic/list";
    }
    /**
     * 创建订单URL
     */
    public static String getCreateOrderUrl(){
        return HttpOperation.BASE_URL_INIT + "admin/housekeeping/record/creatworkinfo";
    }
}
