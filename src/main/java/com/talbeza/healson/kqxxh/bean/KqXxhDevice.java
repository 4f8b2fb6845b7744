/*
 * Data holder for one device's settings, carried inside a binding record and typed as an
 * ObjectRequest of itself so a loader can return a single instance. It keeps the name, device id
 * and SIM number, plus monitoring, location, low-battery and switch settings. All of these are
 * plain fields behind getters and setters with no checks. The list screen reads only the name and
 * device id.
 */
package com.talbeza.healson.kqxxh.bean;

import com.talbeza.healson.load.ObjectRequest;

public class KqXxhDevice extends ObjectRequest<KqXxhDevice> {

    private int id;
    private String name;        //名称
    private String deviceId;    //设备ID
    private String sim_phone;   //SIM号码
    /**
     * Boxed Integer rather than int, so an unset volume stays null instead of 0; switchGps,
     * switchRed and switchYellow work the same way.
     */
    private Integer volumeLevel;    //音量级别
    private String frequencyHeartrate; //监测频率-心率
    private String silentGps;  //静音-定位
    /**
     * Stored separately from silentGps and never derived from it here, so setting one field does
     * not update the other.
     */
    private String silentGps_s;
    private String silentGps_e;
    private Integer switchGps;  //定位开关
    private String frequencyGps; //定位频率
    private String lowPower;    //低电量提醒频率
    /**
     * Like the silentGps group, lowPower, lowPower_s and lowPower_e are independent strings with
     * no link kept between them.
     */
    private String lowPower_s;
    private String lowPower_e;
    private Integer switchRed;
    private Integer switchYellow;
    private String operateDate;  //操作时间

    /**
     * These three are held as strings, not numbers, so any numeric use needs parsing by the
     * caller. This class keeps no link between them and switchRed or switchYellow.
     */
    private String switchRedNum;
    private String switchYellowNum;
    private String switchGreenNum;

    /**
     * The no-argument constructor leaves id at 0 and every other field null.
     */
    public KqXxhDevice() {
    }


    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getSim_phone() {
        return sim_phone;
    }

    public void setSim_phone(String sim_phone) {
        this.sim_phone = sim_phone;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public Integer getVolumeLevel() {
        return volumeLevel;
    }

    public void setVolumeLevel(Integer volumeLevel) {
        this.volumeLevel = volumeLevel;
    }

    public String getFrequencyHeartrate() {
        return frequencyHeartrate;
    }

    public void setFrequencyHeartrate(String frequencyHeartrate) {
        this.frequencyHeartrate = frequencyHeartrate;
    }

    public String getSilentGps() {
        return silentGps;
    }

    public void setSilentGps(String silentGps) {
        this.silentGps = silentGps;
    }

    public String getSilentGps_s() {
        return silentGps_s;
    }

    public void setSilentGps_s(String silentGps_s) {
        this.silentGps_s = silentGps_s;
    }

    public String getSilentGps_e() {
        return silentGps_e;
    }

    public void setSilentGps_e(String silentGps_e) {
        this.silentGps_e = silentGps_e;
    }

    public Integer getSwitchGps() {
        return switchGps;
    }

    public void setSwitchGps(Integer switchGps) {
        this.switchGps = switchGps;
    }

    public String getFrequencyGps() {
        return frequencyGps;
    }

    public void setFrequencyGps(String frequencyGps) {
        this.frequencyGps = frequencyGps;
    }

    public String getLowPower() {
        return lowPower;
    }

    public void setLowPower(String lowPower) {
        this.lowPower = lowPower;
    }

    public String getLowPower_s() {
        return lowPower_s;
    }

    public void setLowPower_s(String lowPower_s) {
        this.lowPower_s = lowPower_s;
    }

    public String getLowPower_e() {
        return lowPower_e;
    }

    public void setLowPower_e(String lowPower_e) {
        this.lowPower_e = lowPower_e;
    }

    public Integer getSwitchRed() {
        return switchRed;
    }

    public void setSwitchRed(Integer switchRed) {
        this.switchRed = switchRed;
    }

    public Integer getSwitchYellow() {
        return switchYellow;
    }

    public void setSwitchYellow(Integer switchYellow) {
        this.switchYellow = switchYellow;
    }

    public void setOperateDate(String operateDate) {
        this.operateDate = operateDate;
    }

    public String getOperateDate() {
        return operateDate;
    }

    public String getSwitchRedNum() {
        return switchRedNum;
    }

    public void setSwitchRedNum(String switchRedNum) {
        this.switchRedNum = switchRedNum;
    }

    public String getSwitchYellowNum() {
        return switchYellowNum;
    }

    public void setSwitchYellowNum(String switchYellowNum) {
        this.switchYellowNum = switchYellowNum;
    }

    public String getSwitchGreenNum() {
        return switchGreenNum;
    }

    public void setSwitchGreenNum(String switchGreenNum) {
        this.switchGreenNum = switchGreenNum;
    }
}
