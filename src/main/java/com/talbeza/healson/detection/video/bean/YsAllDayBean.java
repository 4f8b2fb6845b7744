/*
 * Public fields carry a device serial, channel number and int enable value.
 */
package com.talbeza.healson.detection.video.bean;

import com.talbeza.healson.load.ObjectRequest;

public class YsAllDayBean extends ObjectRequest<YsAllDayBean> {

    public String deviceSerial;
    public String channelNo;
    public int enable;
}
