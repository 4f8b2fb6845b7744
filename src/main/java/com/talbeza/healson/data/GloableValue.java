/*
 * Holds the endpoint addresses the app's network calls use, as public static fields, plus a little
 * shared mutable state. The first five fields are final absolute URLs. Every other field is
 * non-final, and most are paths relative to a server root, grouped by feature or device family.
 * Several groups are built by joining a base prefix field to a suffix while the class initialises,
 * so each base must be declared before the fields that use it, and later changes to a base do not
 * reach them. The class ends with a map and six time strings that start as null and are shared by
 * every reader in the process.
 */
package com.talbeza.healson.data;

import java.util.Map;

/**
 * Every member is static, so an instance carries nothing beyond what Object gives it. Fields are
 * read as GloableValue.NAME, and reassigning a non-final one changes it for all code in the
 * process.
 */
public class GloableValue {
    /**
     * The five final fields are constant expressions, so classes that read them keep the value
     * from when they were built; changing one means rebuilding those readers. SSK_STATUS_URL
     * repeats this string plus "/onlineState" as a separate literal, so editing this one does not
     * carry over to it.
     */
    public static final String SSK_DATA_URL = "http://test.dzssk.com/rms/v1.0";
    public static final String SSK_STATUS_URL = "http://test.dzssk.com/rms/v1.0/onlineState";
    /**
     * A full address with scheme and host, unlike the relative paths further down. The device-list
     * address on the next line shares the same host and the "/api/lapp/" prefix.
     */
    public static final String ACCESSTOKEN_URL = "https://open.ys7.com/api/lapp/token/get";    //萤石设备获取accesstoken
    public static final String YSDEVICE_URL = "https://open.ys7.com/api/lapp/device/list";     //萤石设备列表
    public static final String SLEEPART_URL = "http://api.mysleepart.cn/apiMatDataOne.php";     //睡眠雷达
    /**
     * The only int field. It is non-final, so any class may overwrite it at run time, and every
     * later read sees the new value.
     */
    public static int URL_ARCHIVE_TIMES_VERSION = 8;
    /**
     * These paths begin with "admin/" and have no leading slash, unlike most paths here, so any
     * text placed before them must end in a slash for the joined address to be well formed.
     */
    public static String URL_ARCHIVE_TIMES = "admin/healthexam/listEaxmTimesByDate";
    public static String URL_BODY_INFO_UPLOAD = "admin/healthexam/bodyconstitutiondataupload";

    /**
     * Ends with '?', so a query string can follow directly. The next field equals
     * URL_MDC_RECD_DOWNLOAD_2 plus that trailing '?'.
     */
    public static String URL_GETALL_RECORD_MYSELF = "/medicalrecord/allmedicalrecorddownload?";//获取他人所有的病例信息列表
    public static String URL_GETALL_RECORD = "/medicalrecord/medicalrecorddownload?"; //新病例可下载列表

    public static String URL_XUEYA_DETECTION="/healthexam/bloodpressuredataupload";   //血压检测

    /**
     * Holds exactly the same path as URL_DELETE_dRECORD on the next line. They are separate
     * fields, so editing or reassigning one leaves the other as it was.
     */
    public static String URL_DEL_BINGLI = "/medicalrecord/delete";
    public static String URL_DELETE_dRECORD = "/medicalrecord/delete";//删除病例

    //查看某人的测量数据
    public static String URL_XUETANG_ANALYSIS = "/healthexam/bloodglucosedatagetbydate?";//血糖分析
    /**
     * Differs from URL_XUETANG_ANALYSIS only by the "all" at the start of the last segment; both
     * end with '?'. The blood-pressure pair below follows the same pattern.
     */
    public static String URL_XUETANG_ANALYSIS_ALL = "/healthexam/allbloodglucosedatagetbydate?";//血糖分析

    //查看血压
    public static String URL_XUEYA_ANALYSIS = "/healthexam/bloodpressuredatagetbydate?";//血压分析
    public static String URL_XUEYA_ANALYSIS_All = "/healthexam/allbloodpressuredatagetbydate?";//血压分析
    /**
     * The temperature paths sit under "/cmhealthexam/" rather than "/healthexam/", and the upload
     * path also ends with '?'.
     */
    public static String URL_TEMPERATURE_ANALYSIS = "/cmhealthexam/temperaturedatagetbydate?";//体温分析
    public static String URL_TEMPERATURE_UPLOAD = "/cmhealthexam/temperaturedataupload?";//体温测量数据上传

    public static String URL_XINDIAN_JIANCE = "/healthexam/electrocardiogramdatagetbydate?"; //心电检测

    /**
     * The paged variant has no trailing '?', while the no-bind paged variant on the next line
     * keeps one. URL_UNBIND_ECG_BY_PAGE further down holds that no-bind path without the '?'.
     */
    public static String URL_XINDIAN_JIANCE2 = "/healthexam/electrocardiogramdatagetbypage"; //心电检测
    public static String URL_XINDIAN_JIANCE2_NOBIND = "/healthexam/electrocardiogramnobinddatagetbypage?"; //心电检测
    public static String URL_XINDIAN_JIANCE_NOBIND = "/healthexam/electrocardiogramnobinddatagetbydate?"; //心电检测

    /**
     * The archive paths end in "datagetallbydate", unlike the per-person analysis paths above,
     * which end in "datagetbydate".
     */
    public static String URL_PRESSURE_ARCHIVE = "/healthexam/bloodpressuredatagetallbydate?";   //血压档案
    public static String URL_GLUCOSE_ALL_ARCHIVE = "/healthexam/bloodglucosedatagetallbydate?";   //血糖档案
    public static String URL_BODY_ALL_ARCHIVE = "/healthexam/bodyconstitutiondatagetallbydate?";   //体质档案
    public static String URL_DATA_BAND = "/healthexam/binduserforelectrocardiogramdata";//关联网页心电数据
    /**
     * Same path as URL_DEL_UNBIND_ECG further down; each field holds its own copy of the string.
     */
    public static String URL_DELXINDIAN_SHUJU="/healthexam/deleteelectrocardiogramdata";//删除心电数据

    public static String URL_BUILERE_RELATION_REPONSE = "/familyhealth/buildrelationreponse?"; //同意被关注
    public static String URL_GET_ALL_USER = "/familyhealth/buildrelationstatus?";//获取自己所有的被关注对象列表

    public static String URL_GET_MYSELF_DATA = "/user/setting/getuserinfo";//个人信息
    public static String URL_ADD_FAMAILY_USER = "/familyhealth/addMember";//根据手机号添加用户

    public static String URL_BIND_DEVICE = "/user/setting/binddevice";//设备绑定接口

    public static String URL_USER_ORG_INFO = "/user/getOrganizationUser";//获用户团队信息接口
    public static String URL_UPDATE_USER_ORG_INFO = "/user/updateuserorg";//保存用户团队信息


    public static String URL_ADD_QINGQIN_PHONE = "/familyhealth/buildrelationrequestbymobile";//根据手机号获取用户编号

    /**
     * Like the "admin/" paths, this has no leading slash.
     */
    public static String URL_LIST_ORG_INFO = "org/listorganizationbylevel";  //获取机构列表

    /**
     * Both agreement paths start with "app/" and have no leading slash.
     */
    public static String URL_USER_AGREEMENT = "app/agreement/oldie";
    public static String URL_PRIVACY_CLAUSE = "app/secret/oldie";//隐私条款

    /**
     * This medicalrecorddownload path sits under "admin/" with no leading slash, while
     * URL_MDC_RECD_DOWNLOAD_2 starts at "/medicalrecord/". URL_GETALL_RECORD holds the latter plus
     * a trailing '?'.
     */
    public static String URL_MDC_RECD_DOWNLOAD = "admin/medicalrecord/medicalrecorddownload";
    public static String URL_MDC_RECD_DOWNLOAD_2 = "/medicalrecord/medicalrecorddownload";//获取家属病例
    public static String URL_MDC_RECD_UPLOAD = "admin/medicalrecord/medicalrecorduploadbypath";
    public static String URL_UPLOAD_ATTACH = "admin/attachment/upload";//附件上传

    public static String URL_DEL_UNBIND_ECG = "/healthexam/deleteelectrocardiogramdata";//删除无绑定心电数据
    public static String URL_UNBIND_ECG_BY_PAGE = "/healthexam/electrocardiogramnobinddatagetbypage";//分页获取无绑定用户ID心电数据

    /**
     * This pair and the next two pairs follow one pattern under "/healthexam/": the upload path
     * ends in "dataupload" and the history path in "datagetallbydate", with the measure named just
     * before.
     */
    public static String URL_OXYGEN_UPLOAD = "/healthexam/bloodoxygendataupload";//血氧上传
    public static String URL_SPO2_DOWNLOAD_ALL_BY_DATE = "/healthexam/bloodoxygendatagetallbydate";//血氧历史查询


    public static String URL_BLOOD_FAT_UPLOAD = "/healthexam/bloodfatdataupload";//血脂上传

    public static String URL_BLOOD_FAT_DOWNLOAD_ALL_BY_DATE = "/healthexam/bloodfatdatagetallbydate";//血脂历史查询

    public static String URL_URINE_UPLOAD = "/healthexam/blooduricaciddataupload";//尿酸上传

    public static String URL_URINE_DOWNLOAD_ALL_BY_DATE = "/healthexam/blooduricaciddatagetallbydate";//尿酸历史查询

    public static String URL_RECORD_PHOTO_POST = "/medicalrecord/medicalrecordupload";//病历上传

    /**
     * Uses the same "/healthexam/...dataupload" pattern as the other uploads, although its field
     * name lacks the URL_ prefix.
     */
    public static String UPDATE_BLOOD_GLUCOSE = "/healthexam/bloodglucosedataupload"; //血糖检测

    //个人中心
    public static String URL_CHANGE_PHONE = "/user/setting/modifyMobilePhoneNum";//更换手机号
    public static String URL_UPDATE_PWD = "/user/setting/modifypassword";//验证码获取并重置密码
    public static String URL_RETRIEVE_PWD = "/user/setting/retrievepassword";//找回密码


    public static String URL_USER_DEVICE = "/devicemanager/listuserdevice";

    /**
     * The login and register paths are bare names ending in '?', with no leading slash or module
     * segment.
     */
    public static String URL_LOGIN = "loginMobile?";  //登录验证
    public static String URL_REGISTER = "registerMobile?";  //注册

    //成员信息
    public static String URL_MEMBER_INFO = "/memberinfomgr/getmemberinfobyid";  //获取成员基础信息
    /**
     * All member-info paths share "/memberinfomgr/". Readers use a "get..." segment and writers an
     * "add..." segment, and drug history also has a "delete" path.
     */
    public static String URL_MEMBER_INFO_UPDATE = "/memberinfomgr/addmemberinfo";  //保存成员基础信息
    public static String URL_MEMBER_INFO_MEDICAL_HISTORY = "/memberinfomgr/getmedicalhistorybymid";  //获取既往史信息
    public static String URL_MEMBER_INFO_MEDICAL_HISTORY_UPLOAD = "/memberinfomgr/addmemberhistory";  //保存既往史信息
    public static String URL_MEMBER_INFO_MEDICAL_NOW = "/memberinfomgr/getmedicalpresentbymid";  //目前健康状况
    public static String URL_MEMBER_INFO_MEDICAL_NOW_UPLOAD = "/memberinfomgr/addmedicalpresent";  //保存目前健康状况
    public static String URL_MEMBER_INFO_USEDRUG_HISTORY = "/memberinfomgr/getusedrughistorybymmhid";  //用药史
    public static String URL_MEMBER_INFO_MEDICAL_AND_USEDRUG_HISTORY = "/memberinfomgr/listrecentlymedicalandusedrughistory";  //用药史和既往史
    public static String URL_MEMBER_INFO_USEDRUG_HISTORY_UPLOAD = "/memberinfomgr/addusedrug";  //保存用药史
    /**
     * Same target as URL_MEMBER_INFO_USEDRUG_HISTORY_UPLOAD except that its last segment ends in
     * "withresult".
     */
    public static String URL_MEMBER_INFO_USEDRUG_HISTORY_UPLOAD_WITH_RESULT = "/memberinfomgr/addusedrugwithresult";  //保存用药史
    public static String URL_MEMBER_INFO_USEDRUG_HISTORY_DEL = "/memberinfomgr/deleteusedrug";  //删除用药史
    public static String URL_MEMBER_INFO_FAMILY_MEDICAL_HISTORY = "/memberinfomgr/getmemberfamilybymid";  //获取家族史
    public static String URL_MEMBER_INFO_FAMILY_MEDICAL_HISTORY_UPLOAD = "/memberinfomgr/addmemberfamily";  //保存家族史
    public static String URL_MEMBER_INFO_LIVING_HABIT = "/memberinfomgr/getlivinghabitconclusion";  //生活习惯
    public static String URL_MEMBER_INFO_LIVING_HABIT_RECENTLY = "/memberinfomgr/getrecentlylivinghabitconclusion";  //生活习惯


    //aqg设备专用服务
    public static String URL_AQG_BASE = "/aqgv2/app/";
    /**
     * Built by concatenation when the class initialises, giving "/aqgv2/app/" +
     * "location/listbydate" = "/aqgv2/app/location/listbydate". Each derived field copies the
     * base's value at that moment, so assigning URL_AQG_BASE later at run time leaves these fields
     * on the old prefix. The base must stay declared above them, because a static initialiser may
     * not forward-reference a field by its simple name.
     */
    public static String URL_AQG_TRAJECTORY = URL_AQG_BASE + "location/listbydate"; //取运动轨迹
    public static String URL_LOCATION_LATEST = URL_AQG_BASE + "location/latest"; //最后一位置点
    public static String URL_AQG_DEVICE_OPERATION = URL_AQG_BASE + "device/online/operation"; //命令操作 010：SOS 020：跌倒 030：传感器返回点范围
    public static String URL_AQG_LOCATIONWIFI_ISINSIDE = URL_AQG_BASE + "locationwifi/isinside"; //是否在家
    public static String URL_AQG_BARRIER_SUBMIT = URL_AQG_BASE + "barrier/submit"; //报告障碍
    public static String URL_AQG_BARRIER_LIST = URL_AQG_BASE + "barrier/list"; //障碍建议
    public static String URL_AQG_BARRIER_ID = URL_AQG_BASE + "barrier/getbyid"; //障碍建议id
    public static String URL_AQG_RECORD_SOS_LIST = URL_AQG_BASE + "record/sos/listbydate"; //sos报警记录
    public static String URL_AQG_RECORD_FALL_LIST = URL_AQG_BASE + "record/fall/listbydate"; //跌倒报警记录
    public static String URL_AQG_RECORD_BARRIER_LIST = URL_AQG_BASE + "record/barrier/listbydate"; //障碍报警记录
    public static String URL_AQG_RECORD_TEMPTER_LIST = URL_AQG_BASE + "temData"; //体温记录
    public static String URL_AQG_DEVICE_LIST = URL_AQG_BASE + "device/list"; //设备主页
    public static String URL_AQG_DEVICE_INFO = URL_AQG_BASE + "device/info"; //设备信息
    public static String URL_AQG_UPDATE_DEVICE_INFO = URL_AQG_BASE + "device/setting"; //修改设备信息
    public static String URL_AQG_SOS_NUMBER_LIST = URL_AQG_BASE + "device/sosnumber/list"; // 应急号列表
    public static String URL_AQG_SOS_NUMBER_UPDATE = URL_AQG_BASE + "device/sosnumber/set"; //应急号更新
    public static String URL_AQG_SOS_NUMBER_CLEAR = URL_AQG_BASE + "device/sosnumber/clear"; // 应急号清空
    public static String URL_AQG_LOCATION_WIFI_LIST = URL_AQG_BASE + "locationwifi/listbydeviceid";//位置点列表
    public static String URL_AQG_LOCATION_WIFI_ADD = URL_AQG_BASE + "locationwifi/add";//位置点添加
    public static String URL_AQG_LOCATION_WIFI_DEL = URL_AQG_BASE + "locationwifi/del";  //位置点删除
    public static String URL_AQG_LOCATION_WIFI_UPDATE = URL_AQG_BASE + "locationwifi/update"; //修改位置点
    public static String URL_AQG_DEVICE_BIND = URL_AQG_BASE + "device/bind"; //设备绑定
    public static String URL_AQG_DEVICE_UNBIND = URL_AQG_BASE + "device/unbind"; //设备解绑
    public static String URL_AQG_PEDOMETER_BY_NOW = URL_AQG_BASE + "pedometer/now"; //当前计步器信息
    /**
     * A literal beginning "/aqg/app/", not built from URL_AQG_BASE ("/aqgv2/app/"). Its prefix
     * differs from its neighbours and does not follow changes to the base; the month heart-rate
     * path two lines down is written the same way.
     */
    public static String URL_AQG_PEDOMETER_BY_MONTH = "/aqg/app/pedometer/databymonth"; //月计步器信息
    public static String URL_AQG_HEARTRATE_BY_LATEST = URL_AQG_BASE + "heartrate/latest";   //最新心跳信息
    public static String URL_AQG_HEARTRATE_BY_MONTH = "/aqg/app/heartrate/databymonth";   //月心跳信息

    /**
     * A bare operation name with no slash or base prefix, as are the URL_BLEDEVICE_* and
     * BLEDEVICE* names below.
     */
    public static String URL_BLEDEVICE_HEARTRATE_BY_MONTH = "selGeDeviceHeartByMacDate";   //历史心跳数据查询


    public static String BLEDEVICEPARAM = "updGeDeviceData";
    public static String RESETDEFAULT = "updGeDeviceDefaultBlue";   //重置默认蓝牙设备

    public static String URL_BLEDEVICE_BLOODOX_BY_MONTH = "selGeDeviceBloodoxygenByMacDate";   //历史血氧值
    public static String URL_BLEDEVICE_TEMP_BY_MONTH = "selGeDeviceTemByMacDate";   //历史体温值
    public static String URL_BLEDEVICE_BLOODPRESS_BY_MONTH = "selGeDeviceNibpByMacDate";   //历史血压值
    //华韵康  根据手表  检索设备  检索设备消息  消息触发历史  视频监控（参考安签果）  服药提醒
    public static String URL_HJK_BASE = "/hjk/app/";
    /**
     * Built from URL_HJK_BASE the same way as the AQG group, for example "/hjk/app/device/list".
     */
    public static String URL_HJK_DEVICE_LIST = URL_HJK_BASE + "device/list"; //设备主页
    public static String URL_HJK_DEVICE_INFO = URL_HJK_BASE + "device/info"; //设备信息

    /**
     * Placed among the HJK fields but built from URL_AQG_BASE, giving "/aqgv2/app/addGeDevice".
     */
    public static String ADD_BLEDEVICE_BRACELET = URL_AQG_BASE + "addGeDevice"; //添加蓝牙手表设备


    public static String URL_HJK_SOS_NUMBER_LIST = URL_HJK_BASE + "device/sosnumber/list"; // 应急号列表
    public static String URL_HJK_SOS_NUMBER_UPDATE = URL_HJK_BASE + "device/sosnumber/set"; //应急号更新
    public static String URL_HJK_SOS_NUMBER_CLEAR = URL_HJK_BASE + "device/sosnumber/clear"; // 应急号清空
    public static String URL_HJK_ALERT_TIME_SET = URL_HJK_BASE + "device/alerttime/set"; // 服药时间段设置
    public static String URL_HJK_MEDICINE_ALERT_TIME_SET = URL_HJK_BASE + "device/medicinealerttime/list"; // 用药提醒列表
    public static String URL_HJK_WATER_ALERT_TIME_SET = URL_HJK_BASE + "device/wateralerttime/list"; // 饮水提醒列表

    public static String URL_HJK_ALERT_TIME_CLEAR = URL_HJK_BASE + "device/alerttime/clear"; // 服药时间段清空
    public static String URL_HJK_DEVICE_SETTING = URL_HJK_BASE + "device/setting"; //设备信息
    public static String URL_HJK_DEVICE_BIND = URL_HJK_BASE + "device/bind"; //设备绑定
    public static String URL_HJK_DEVICE_UNBIND = URL_HJK_BASE + "device/unbind"; //设备解绑
    /**
     * A full address on its own host and directory, independent of URL_HJK_BASE. The weather
     * address on the next line shares that host and directory.
     */
    public static String URL_HJK_SUBMIT_COMMAND = "http://www.hi-watch.com.cn/hiwatchclient/submitcommand.htm";//提交命令给设备
    public static String URL_HJK_WEATHER = "http://www.hi-watch.com.cn/hiwatchclient/getWeatherInform.htm";//获取天气预报

    //卡奇小学会  兼参考安签果 部分字段  目前只有跌倒数据
    public static String URL_KQXXH_BASE = "/";
    /**
     * URL_KQXXH_BASE is only "/", so this yields "/kq/app/device/list". The "kq/app/" segment is
     * repeated in every literal of the group rather than living in the base.
     */
    public static String URL_KQXXH_DEVICE_LIST = URL_KQXXH_BASE + "kq/app/device/list"; //设备主页
    public static String URL_KQXXH_DEVICE_INFO = URL_KQXXH_BASE + "kq/app/device/info"; //设备信息
    public static String URL_KQXXH_SOS_NUMBER_LIST = URL_KQXXH_BASE + "kq/app/device/sosnumber/list"; // 应急号列表
    public static String URL_KQXXH_SOS_NUMBER_UPDATE = URL_KQXXH_BASE + "kq/app/device/sosnumber/set"; //应急号更新
    public static String URL_KQXXH_DEVICE_SETTING = URL_KQXXH_BASE + "kq/app/device/setting"; //设备信息
    public static String URL_KQXXH_DEVICE_BIND = URL_KQXXH_BASE + "kq/app/device/bind"; //设备绑定
    public static String URL_KQXXH_DEVICE_UNBIND = URL_KQXXH_BASE + "kq/app/device/unbind"; //设备解绑
    //智能界   电量
    public static String URL_JA_BASE = "/";
    /**
     * URL_JA_BASE is a separate field that also holds "/", giving "/ja/app/device/list".
     * Reassigning one of the two single-slash bases leaves the other group unchanged.
     */
    public static String URL_JA_DEVICE_LIST = URL_JA_BASE + "ja/app/device/list"; //设备主页
    public static String URL_JA_DEVICE_INFO = URL_JA_BASE + "ja/app/device/info"; //设备信息
    public static String URL_JA_SOS_NUMBER_LIST = URL_JA_BASE + "ja/app/device/sosnumber/list"; // 应急号列表
    public static String URL_JA_SOS_NUMBER_UPDATE = URL_JA_BASE + "ja/app/device/sosnumber/set"; //应急号更新
    public static String URL_JA_SOS_NUMBER_CLEAR = URL_JA_BASE + "ja/app/device/sosnumber/clear"; //应急号清空
    public static String URL_JA_DEVICE_SETTING = URL_JA_BASE + "ja/app/device/setting"; //设备信息
    public static String URL_JA_DEVICE_LOCATION_SETTING = URL_JA_BASE + "ja/app/device/locationset"; //设备模式
    public static String URL_JA_DEVICE_TEMPLATE_SETTING = URL_JA_BASE + "ja/app/device/templateInterval"; //设备模式模板
    public static String URL_JA_DEVICE_BIND = URL_JA_BASE + "ja/app/device/bind"; //设备绑定
    public static String URL_JA_DEVICE_UNBIND = URL_JA_BASE + "ja/app/device/unbind"; //设备解绑
    /**
     * A full address with an explicit port, independent of URL_JA_BASE.
     */
    public static String URL_JA_SUBMIT_COMMAND = "http://api.jiai.pro:8080/jiai/location";//智能界提交命令给设备
    //智能卧室
    public static String URL_SMWS_BASE = "/sleepguardian/app/";
    /**
     * Joined to URL_SMWS_BASE, this becomes "/sleepguardian/app/info/all"; the other SMWS fields
     * add their suffix the same way.
     */
    public static String URL_SMWS_INFO_ALL = URL_SMWS_BASE + "info/all";
    public static String URL_SMWS_HISTORY_BODY_STATUS = URL_SMWS_BASE + "history/bodystatus";//体征历史
    public static String URL_SMWS_HISTORY_SLEEP_QUALITY = URL_SMWS_BASE + "history/sleepquality";//睡眠历史
    public static String URL_SMWS_DEVICE_NOW = URL_SMWS_BASE + "device/now";//当前设备信息
    public static String URL_SMWS_DEVICE_UNBIND = URL_SMWS_BASE + "device/unbind"; //设备解绑
    public static String URL_SMWS_DEVICE_BIND = URL_SMWS_BASE + "device/bind"; //设备绑定

    //网关设备
    public static String GET_YSALLDAY_SYATE="/ys/app/getSwitchStatus";   //获取全天开关状态
    public static String SET_YSALLDAY_SYATE="/ys/app/setSwitchStatus";   //设置全天开关状态


    //麦宗旧设备
    public static String DELETETCWTER = "/nbdevice/delNBDevice";
    /**
     * The "/alermrecord/" fields pair up: "sel..." paths read current alarm, fault or history
     * messages, and "set...status" paths mark them read, either one at a time or all at once.
     */
    public static String FIREDEVICEMESSAGE = "/alermrecord/selAllDeviceAlarmData";//设备当前（未读）消息
    public static String TROUBLEDEVICEMESSAGE = "/alermrecord/selAllDeviceFaultData";//设备当前（未读）故障消息
    public static String DEVICEMESSAGE = "/alermrecord/selAllDeviceData";//所有设备当前（未读）信息数量
    public static String ALLRULEMESSAGE = "/alermrecord/selAlermData";//所有安全告警消息（历史）
    public static String RULEMESSAGETYPE = "/alermrecord/selAlermType";//安全告警类型
    /**
     * Marks every message read, while the next two paths limit this to rule messages or to fault
     * messages.
     */
    public static String GETALL = "/alermrecord/setallmessagestatus";//将全部消息设为已读
    public static String CLEARALLFIREMESSAGESTATE = "/alermrecord/setalldevicealarmmessagestatus";//将全部rule消息设为已读
    public static String CLEARALLTROUBLEMESSAGESTATE = "/alermrecord/setalldevicefaultmessagestatus";//将全部故障消息设为已读
    public static String READALERMMESSAGE = "/alermrecord/setdevicealarmmessagestatus";//将一条rule消息设为已读
    public static String READTROUBLEMESSAGE = "/alermrecord/setdevicefaultmessagestatus";//将一条故障消息设为已读
    /**
     * Like UODATEAPP and URL_CUR_SYS_TIME, this path sits at the server root with no module
     * segment.
     */
    public static String CANCELLATION = "/accountCancellation";//注销账号请求
    public static String CANCELLATION_TIPS = "/unfinishedBusiness";//是否允许注销帐号

    /**
     * The "/yjsyDevice/" paths here and below bind, list, rename and unbind gateways and sensors;
     * each bind path has an unbind counterpart under the same prefix.
     */
    public static String BIND_GATEWAY = "/yjsyDevice/bindGateway";//关联网关设备
    public static String BIND_CHILDDEVICE="/yjsyDevice/bindDevice";//关联传感器设备
    public static String GETSTARTDEVICE="/houseHoldDeviceApp/selSubDeviceData";//天辰,查看单个子设备(正在定位状态等中间状态)
    public static String UPDATETCSONNAME="/houseHoldDeviceApp/updSubDeviceLocation";//天辰,修改具体子设备名称
    public static String TCWATERLIST="/nbdevice/selNBDevice"; //天辰,查询NB水表列表信息
    /**
     * Same last segment as CHANGEVICERULER further down, but under "/nbdevice/" instead of
     * "/yjsyDevice/", so the two address different modules.
     */
    public static String CHANGETCWATERRULER="/nbdevice/upddevicerule";//修改设备登录阈值地址
    public static String CHANGECOMMAND="/nbdevice/CreateCommandProfile";//下发设备指令
    public static String UODATEAPP = "/getappupdate";
    public static String GETDEVICERULER="/yjsyDevice/orgalermrule";//获取初始阈值
    /**
     * Mirrors GETDEVICERULER on the line above with the "/nbdevice/" prefix in place of
     * "/yjsyDevice/".
     */
    public static String GETTCWATERRULER="/nbdevice/orgalermrule";//获取天辰水初始阈值
    public static String GETGATWAYSTATE="/yjsyDevice/gatewayStatus";//获取网关在离线状态
    public static String YJSHADDLIST="/yjsyDevice/addList";//易捷生活单个收费项目查询
    public static String GETTYPELIST="/messagecenter/listclientmessagebypage";//分页查询消息类型
    public static String DELETE_SYSTEM_MESSAGE="/messagecenter/dellistjzmessage";//删除系统消息
    public static String SENSORMESSAGE="/yjsyDevice/messageList";//传感器列表
    public static String LINKAGELIST="/houseHoldDeviceApp/selDeviceLinkageData";//联动集合查询
    public static String DELETELINAKGESTATE="/houseHoldDeviceApp/delDeviceLinkageData";//联动删除
    public static String CHANGELINAKGESTATE="/houseHoldDeviceApp/updDeviceLinkageData";//联动启用状态
    public static String CONTAIONDETAILS="/houseHoldDeviceApp/selHhDeviceStateDatas";//列表详细数据
    public static String DELETEALLLINAKGE="/houseHoldDeviceApp/delAllDeviceLinkageData";//删除所有联动
    public static String SENSORNEWMESSAGE="/yjsyDevice/messageNew";//设备最新一条数据
    public static String PRODUCTSELPROTYPE="/productInfor/selproByType";//查询产品
    /**
     * Bare operation names with no leading slash, unlike the surrounding "/houseHoldDeviceApp/"
     * and "/yjsyDevice/" paths.
     */
    public static String MIZONGDEVICEPOWEROFF="mzDevicePoweroff";//设备断开通知
    public static String UODATEMIZONGSOS="updMzDeviceSosPhone";//医联设备设置SOS
    public static String DELETEMIZONGSOS="delMzDeviceSosPhone";//删除米宗设备SOS号码
    public static String UNBINDMIZONGDEVICE="removedMz";//米宗设备接绑
    public static String BINDMIZONGDEVICE="addMzDevice";//绑定米宗设备
    public static String UODATEMIZONGNAME="updMzDeviceName";//重命名米宗设备名
    public static String UODATEMIZONGTEM="updMzDeviceTem";//手表温度修改
    public static String UODATEMIZONGPHONE="updMzDevicePhone";//首个亲情号码修改
    public static String UODATEMIZONGJB="updMzDeviceStepSwitch";//米宗设备计步开关修改
    public static String CHANGEDEVICEHEART="updMzDeviceHeart";//米宗设备心率修改
    public static String ADDSUBDEVICE="/houseHoldDeviceApp/addSubDevice";//子设备添加
    /**
     * Of the two paths whose comments read 推送, this one ends in downInstructions and
     * REQUEST_ANALOG_START ends in sendInstructions.
     */
    public static String DOWNINSTRUCTIONS="/houseHoldDeviceApp/downInstructions";//推送20
    public static String ADD_USER_INFO="/user/setting/modifyuserbaseinfo";//保存个人信息
    public static String REQUEST_ANALOG_START="/houseHoldDeviceApp/sendInstructions";//推送30
    public static String CREATELINKAGE="/houseHoldDeviceApp/addDeviceLinkage";//新增联动
    public static String EDITLINKAGE="/houseHoldDeviceApp/updDeviceLinkage";//修改联动
    /**
     * Opens the "/app/hy/" water-meter group; its location, address, threshold, task and delete
     * paths appear further down under the same prefix.
     */
    public static String SELHYWATMETERFINDBYCONDITION="/app/hy/selhyWatMeterfindByCondition";//查询水表读数以及评级
    public static String GETWATERCANSHU="/nbdevice/selDeviceImei";//请求设备读取阀值和数字量等参数
    public static String YJSHUNBINDDEVICE="/yjsyDevice/unbindDevice";//解绑传感器设备
    public static String UPDATESENSORNAME="/yjsyDevice/updateDevice";//修改传感器名称，地址，经纬度
    public static String UPDATETCXFGATWAYADDRESS="/houseHoldDeviceApp/updGatewayAddress";//修改天辰智能网关安装位置地址
    public static String GETSSKDEVICE="/sskappdata/selsskDevice";//缩手
    public static String BINDXUETY="/appGludevice/bindDevice";//血糖仪绑定
    public static String BINDXUEYJ="/appNibpdevice/bindDevice";//血压仪绑定
    /**
     * Differs from MYYJSHGATWAYLIST only in the case of one letter ("gatewaylist" versus
     * "gatewayList"). URL paths are case-sensitive, so these are two distinct endpoints.
     */
    public static String YJSHGATWAYLIST="/yjsyDevice/gatewaylist";//网关列表查询
    public static String UPDATEGATWAYNAME="/yjsyDevice/updateGateway";//修改网关名称，地址，经纬度
    public static String YJSHLIST="/yjsyDevice/list";//查询子设备列表
    public static String UPDATEGATWAYADDRESS="/yjsyDevice/updgatewayList";//修改智能网关安装位置地址
    public static String MYYJSHGATWAYLIST="/yjsyDevice/gatewayList";//查询已绑定的智能网关
    public static String MYYJSHSENSORLIST="/yjsyDevice/deviceList";//查询已绑定的传感器列表
    public static String YJSHUNBINDGATEWAY="/yjsyDevice/unbindGateway";//解绑网关
    public static String ORDINARYMESSAGE="/yjsyDevice/seldeviceinforlist";//查询一般安全报警以上信息列表
    public static String RULEMESSAGE="/yjsyDevice/seldevicealermlist";//查询响铃安全报警以上信息列表
    public static String CHANGEWATERLOCATION="/app/hy/updWaterMeterLocation";//修改水表经纬度
    public static String CHANGEVICERULER="/yjsyDevice/upddevicerule";//修改设备登录阈值地址
    public static String MYWATERDETAILS="/app/hy/selhyWatMeterinforlist";//查询单个水表信息
    public static String MYWATERLIST="/app/hy/selhyWatMeterlist";//查询个人所有水表
    public static String GETSERVICELIST="/getServiceItem/list";//查询收费项目信息
    public static String OREVENTGETSERVICELIST="/housekeeping/record/myactive/selectserviceitembyactiveid";//查询扫码带出收费项目名称
    public static String CANCEL_PORT="/housekeeping/record/myactive/appDelSign";//家政服务核销后撤销接口
    public static String GETCLSSFYSERVICE="/housekeeping/record/recommendserviceitem";//查询文案推荐服务列表
    public static String UPDATETASKFORWATERMETER="/app/hy/updateTaskForWaterMeter";//立即启动水表表拍请求
    public static String CHANGEWATERRULER="/app/hy/updWaterMeterrule";//水阈值修改
    public static String CHANGEWATERADDRESS="/app/hy/updWaterMeterAddress";//水修改安装地址修改
    public static String DELETEWTER="/app/hy/deleteDevice";//删除水表
    public static String ADDDEVICESENDSQTYPE="/houseHoldDeviceApp/passSernoDevtype";//子设备添加传认证码以及类型
    /**
     * Location and address updates come in pairs for several device families, as with the
     * "/nbdevice/" pair and the circuit-breaker pair further down.
     */
    public static String UPDATESSKLOCATION="/sskappdata/updsskDeviceLocation";//缩手修改信息地址
    public static String UPDATESSKADDRESS="/sskappdata/updsskDeviceAddress";//缩手修改安装位置地址



    /**
     * The BLEDEVICE* names are bare operation names: "upd..." changes settings, "add..." uploads
     * readings, "sel..." queries and "removed..." unbinds.
     */
    public static String BLEDEVICESTEPTARGET="updGeDeviceStepObjective";//修改计步目标
    public static String BLEDEVICEDEVICEHEART="updGeDeviceHeart";//修改心率
    public static String BLEDEVICESEDENTARYSWITCH="updGeDeviceSedentarySwitch";//修改久坐开关
    public static String BLEDEVICEREMOVE="removedGe";//解除绑定
    public static String BLEDEVICEMESSAGEAG="selGeDeviceByMac";//查找设备
    public static String BLEDEVICSTEP="addGePedometerData";//计步上传
    public static String BLEDEVICEHEARTRATE="addGeHeartratedata";//心率上传
    public static String BLEDEVICSTEPHISTORY="selGeDevicePedomByMac";//历史计步
    public static String BLEDEVICEGLOODPRESS="addGeNibp";//血压值
    public static String BLEDEVICEGLOODOXYGEN="addGeBloodoxygen";//血氧
    public static String BLEDEVICETEMPERATURE="addGeTemperature";//体温信息
    /**
     * Location and address updates for the "/nbdevice/" meters, matching the pairs kept for the
     * other device families.
     */
    public static String CHANGETCWATERLOCATION="/nbdevice/updNBDeviceLocation";
    public static String CHANGETCWATERADDRESS="/nbdevice/updNBDeviceAddress";


    /**
     * The "/houseHoldDeviceApp/" gateway fields cover binding, listing, online listing, sensor
     * listing, renaming and unbinding.
     */
    public static String BIND_TCGATWAY="/houseHoldDeviceApp/addGateway";//天辰绑定网关
    public static String TCXFGATEWAYLIST="/houseHoldDeviceApp/gatewayList";//查询天辰已经绑定智能网关
    public static String TCXFATWAYLIST="/houseHoldDeviceApp/selOnlineGateway";//查询在线网关
    public static String TCXFSONLIST="/houseHoldDeviceApp/selSubDeviceList";//查询传感器
    public static String UPDATETCGATWAYNAME="/houseHoldDeviceApp/updGatewayLocation";//修改智能网关属性
    public static String TCXFUNBINDGATEWAY="/houseHoldDeviceApp/unbindGateway";//解绑网关
    /**
     * Every circuit-breaker path shares "/cutoutSwitchDevice/" and starts its last segment with
     * "app".
     */
    public static String DUANLUQILIST="/cutoutSwitchDevice/appDeviceList";//查询断路器信息
    public static String BINDDuanluqi="/cutoutSwitchDevice/appBindDevice";//断路器添加
    public static String CHANGEDUANLUQIADDRESS="/cutoutSwitchDevice/appUpdateAddress";//断路器修改安装地址
    public static String CHANGEDUNALUQILOCATION="/cutoutSwitchDevice/appUpdateLocation";//断路器修改经纬度
    public static String DELETEDUANLUQI="/cutoutSwitchDevice/appRemovebind";//删除断路器


    /**
     * Lists product types, while PRODUCTSELPROTYPE above queries products of one type under the
     * same "/productInfor/" prefix.
     */
    public static String PRODUCTLIST="/productInfor/selproType";//产品类型

    public static String CHANGESHENGGUANGSHATE="/houseHoldDeviceApp/updSgDeviceAlerm";//修改声光阀值



    public static String HOMEMESSAGE="/houseHoldDeviceApp/selHhDeviceMessages";  //最新消息


    /**
     * Both SSK paths share "/sskappdata/" with GETSSKDEVICE and the SSK location and address
     * updates above.
     */
    public static String SSKDEVICELIST="/sskappdata/getdeviceInfobyuid";//缩手设备信息列表
    public static String SSKDEVICE="/sskappdata/getsleepdataByDate";//获取时间段的缩手数据

    public static String URL_SENDTOPIC = "/community/publish";
    public static String URL_SENDTOPIC_UPLOAD = "/community/upload";
    public static String URL_CUR_SYS_TIME = "/getCurServerTime"; //获取系统当前时间
    public static String URL_TOPIC_BASE = "/topic/";
    /**
     * URL_TOPIC_BASE ends with '/', so this yields "/topic/listByChannelIDV2".
     */
    public static String URL_TOPIC_LIST_BY_CHANNEL = URL_TOPIC_BASE + "listByChannelIDV2";
    public static String URL_LIST_ASSESSMENT_REPORT = "/healthassessreportmgr/gethealthassessreportbyuid";
    public static String URL_ASSESSMENT_REPORT_DETAIL = "/healthreportmobile/tohealthreport";

    /**
     * "list" and "listall" variants under the same "/codedic/" prefix.
     */
    public static String URL_CODEDIC_LIST = "/codedic/list";
    public static String URL_CODEDIC_LIST_ALL = "/codedic/listall";

    public static String URL_MESSAGE_CENTER = "admin/messagecenter";
    /**
     * URL_MESSAGE_CENTER has no trailing slash, so each suffix starts with one:
     * "admin/messagecenter" + "/listmessage" = "admin/messagecenter/listmessage". The whole group
     * keeps the base's missing leading slash.
     */
    public static String URL_MSG_GET = URL_MESSAGE_CENTER + "/listmessage"; //消息-获取
    public static String URL_MSG_GET_BY_PAGE = URL_MESSAGE_CENTER + "/listmessagebypage"; //消息-获取
    public static String URL_MSG_SEND = URL_MESSAGE_CENTER + "/sendmessage"; //消息-发送
    public static String URL_MSG_STATUS = URL_MESSAGE_CENTER + "/setmessagestatus"; //消息-修改状态

    //医生
    public static String URL_DOC_SETTING = "admin/doctorsetting";
    /**
     * Built like the message-center group, for example "admin/doctorsetting/finddoctorv3".
     */
    public static String URL_DOC_FIND = URL_DOC_SETTING + "/finddoctorv3"; //设置-查询列表
    public static String URL_DOC_RECOMMEND = URL_DOC_SETTING + "/findrecommenddoctor"; //设置-查询我的建议医生列表
    /**
     * Same prefix as URL_DOC_RECOMMEND, with "v3" added to the last segment.
     */
    public static String URL_DOC_RECOMMEND_2 = URL_DOC_SETTING + "/findrecommenddoctorv3"; //设置-查询我的建议医生列表

    //医生 患者
    public static String URL_DOC_PAT = "admin/doctorpatient";
    /**
     * URL_DOC_PAT has no trailing slash either, giving
     * "admin/doctorpatient/listdoctorpatientservice".
     */
    public static String URL_DOC_PAT_LIST = URL_DOC_PAT + "/listdoctorpatientservice";//关联的医生服务同时查询医生评论情况

    public static String URL_DOC_COMMENT = URL_DOC_PAT + "/commentservice";//点评

    public static String URL_DOC_SERVICE = URL_DOC_PAT + "/listhealthservice";//服务内容
    public static String URL_DOC_BUY = URL_DOC_PAT + "/buyhealthservice";//购买
    public static String URL_DOC_REPORT = URL_DOC_PAT + "/listhealthexamreport";//报告列表

    //积分
    public static String URL_SCORE = "admin/scoremanager";
    /**
     * Sits among the score fields but is a literal under "admin/membercardmgr/", not built from
     * URL_SCORE.
     */
    public static String GETMESSAGE = "admin/membercardmgr/getmembercardinfobyuid";//获取会员信息
    /**
     * URL_SCORE has no trailing slash, so the suffix supplies it:
     * "admin/scoremanager/listscoredetail".
     */
    public static String URL_SCORE_GET = URL_SCORE + "/listscoredetail";//积分明细
    public static String URL_SCORE_RULE = URL_SCORE + "/listscorerule";//积分规则
    /**
     * Shares the "/devicemanager/" prefix with URL_USER_DEVICE.
     */
    public static String URL_DEVICES_LIST = "/devicemanager/listdetectdevice";

    /**
     * The device-list paths share their prefixes with the matching bind paths BINDXUETY and
     * BINDXUEYJ.
     */
    public static String URL_GETXUETANGYI_LIST = "/appGludevice/deviceList";//查询用户绑定的血糖仪设备
    public static String URL_GETXUEYAJI_LIST = "/appNibpdevice/deviceList";//查询用户绑定的血压仪设备

    /**
     * Never assigned in this class, so it is null until other code stores a map here. Any reader
     * must handle the null case.
     */
    public static Map<String, String> mMap;

    /**
     * Six String fields in one declaration. Each starts as null and holds whatever value was last
     * assigned by any code in the process.
     */
    public static String starttime, stoptime, starttimeanlysis, stoptimeanlysis, starttimexueya, stoptimexueya;
}
