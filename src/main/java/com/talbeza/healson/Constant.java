/*
 * Holds app-wide values as static fields. These include login and session state that any class can
 * read or overwrite, fixed result codes passed from loaders to their handlers, and intent extra
 * keys. The MQTT broker address is also built here. The mutable fields start as null or 0 until
 * code elsewhere assigns them, so readers must allow for those defaults.
 */
package com.talbeza.healson;

import com.talbeza.health.R;

/**
 * App 常量
 */
public class Constant {

    /**
     * 登录存储的用户id
     */
    public static int USERUID;

    public static String USERNAME; //登录名
    public static String PASSWORD; //密码

    public static int ORGID; //机构号

    /**
     * Set to a fixed marker string by ForgetPasswordActivity just before it requests an SMS code.
     */
    public static String VERIDICATIO_GET;

    public static String SESSION_ID = null;
    public static String SESSION_CODE = null;
    public static final String EXTRA_CODENO = "codeno";
    public static final String EXTRA_ORGNO = "orgno";
    public static final int CODE_LOAD_OK = 0;
    public static final int CODE_LOAD_ERROR = 1;
    public static final int CODE_ERROR = 2;

    public static final int CODE_LOAD_XUETANG_ERROR = 100;
    public static final int CODE_LOAD_XUETANG_OK = 101;
    //点击事件
    public static final String clickBody = "clickBody";
    public static final String clickEditSelected = "clickEditSelected";
    public static final int CODE_DOWNLOAD_XUETANG_ERROR = 102;
    public static final int CODE_DOWNLOAD_XUETANG_OK = 103;
    public static final int ADD_EQUIPMENT_ERROR = 104;
    public static final int ADD_EQUIPMENT_OK = 105;
    public static final int GET_CODE_ERROR = 106;
    public static final int GET_CODE_OK = 107;
    public static final int KIN_SHIP_ERROR = 108;
    public static final int KIN_SHIP_OK = 109;

    /**
     * These share the values 118 and 119 with XINDIAN_DOWNLOAD_ERROR and XINDIAN_DOWNLOAD_OK
     * below. A handler switching on the code cannot tell the two cases apart, and one switch
     * cannot use both as case labels.
     */
    public static final int XINDIAN_DOWNLOAD_NOBIND_ERROR = 118;
    public static final int XINDIAN_DOWNLOAD_NOBIND_OK = 119;
    public static final int ADD_SHARE_ERROR = 110;
    public static final int ADD_SHARE_OK = 111;
    public static final int CANCLE_SHARE_ERROR = 112;
    public static final int CANCLE_SHARE_OK = 113;
    public static final int DELETE_PHOTO_ERROR = 114;
    public static final int DELETE_PHOTO_OK = 115;
    public static final int GET_SHARE_LIST_ERROR = 116;
    public static final int GET_SHARE_LIST_OK = 117;
    public static final int XINDIAN_DOWNLOAD_ERROR = 118;
    public static final int XINDIAN_DOWNLOAD_OK = 119;
    public static final int CODE_LOAD_OK_XUEYA_FID = 120;
    public static String HOMEID = "homeId";
    public static final int CODE_LOAD_ERROR_XUEYA_FID = 121;
    public static final int CODE_LOAD_OK_XUEYA_FID_RELATION = 123;
    public static final int CODE_LOAD_ERROR_XUEYA_FID_RELATION = 124;
    public static final String BREADCAST_REFRESH = "breadcast_refresh";
    public static final String MQTT1 = "hh";

    public static final String tcp = "tcp://" + HealsonApplication.getContext().getResources().getString(R.string.mqtt_url) + ":1883";

    public static String productId = "88697";
    public static final String SSK_APIKEY = "YOUR_SSK_API_KEY";
    public static final String EXTRA_CHANNELID = "channelId";
    public static final String EXTRA_CONTENT = "econtent";
    public static final String EXTRA_IMGURL = "eimgurl";
    public static final String EXTRA_TIME = "etime";
    public static final String EXTRA_ENTRY = "eentry";
    public static final String EXTRA_TITLE = "etitle";
    public static final String EXTRA_COUNT = "ecount";
    public static final String EXTRA_WORKINFO = "workInfo";

}
