/*
 * Plain response object with eight string fields identifying a meter, its device, IMEI, product,
 * organisation and operating user.
 */
package com.talbeza.healson.yjsh.bean;

import com.talbeza.healson.load.ObjectRequest;

public class WaterEditBean extends ObjectRequest<WaterEditBean> {

    public String id;
    public String orgId;
    public String meterSn;
    public String createTime;
    public String deviceSn;
    public String imei;
    public String productId;
    public String operateUid;
}
