/*
 * Device bean in which the identity and status fields (_id, IMEI, model, software version, power)
 * and the step target have only getters, while the name, SIM number and the settings also have
 * setters. Every field is a String or a boxed Integer, so a value missing from the response stays
 * null instead of becoming 0.
 */
package com.talbeza.healson.aqg.bean;

import com.talbeza.healson.load.ObjectRequest;

/**
 * 智能手表设备信息（设备详情接口返回，也嵌在绑定、心率、计步数据里）。
 * Switch fields are 1 on, 0 off; null when the server sent none.
 */
public class AqgDevice extends ObjectRequest<AqgDevice> {
    private String _id; // 主键
    private String name; // 设备名称
    private String imei; // 设备IMEI
    private String type; // 设备型号
    private String sim_phone; // 手表SIM卡号
    private String software_version; // 软件版本
    /**
     * Kept as the text received, not a number, so it must be parsed before any arithmetic.
     */
    private String remaining_power; // 剩余电量
    /**
     * Boxed, so unboxing it to int throws NullPointerException when no value was sent.
     */
    private Integer profile; // 情景模式
    /**
     * Compare this and the other switches with equals or check them for null first, because == on
     * Integer compares references.
     */
    private Integer pedometer_enable; // 计步开关
    private Integer sleep_enable; // 睡眠监测开关
    private Integer bluetooth_enable; // 蓝牙开关
    private Integer incoming_restriction; // 来电限制
    private Integer sos_dial_cycle_times; // SOS拨号循环次数
    /**
     * Getter only, unlike the other settings, so nothing in this class can change it.
     */
    private Integer step_objective; // 目标步数
    private Integer frequency_heartrate; // 心率测量频率
    /**
     * The name is kept as written, and the accessor names follow its spelling.
     */
    private Integer theshold_heartrate_h; // 心率上限
    private Integer theshold_heartrate_l; // 心率下限

    /**
     * Returns a string key, unlike the Integer ids of the Wi-Fi and fence beans.
     */
    public String get_id() {
        return _id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImei() {
        return imei;
    }

    public String getType() {
        return type;
    }

    public String getSim_phone() {
        return sim_phone;
    }

    public void setSim_phone(String sim_phone) {
        this.sim_phone = sim_phone;
    }

    public String getSoftware_version() {
        return software_version;
    }

    public String getRemaining_power() {
        return remaining_power;
    }

    public Integer getProfile() {
        return profile;
    }

    public void setProfile(Integer profile) {
        this.profile = profile;
    }

    public Integer getPedometer_enable() {
        return pedometer_enable;
    }

    public void setPedometer_enable(Integer pedometer_enable) {
        this.pedometer_enable = pedometer_enable;
    }

    public Integer getSleep_enable() {
        return sleep_enable;
    }

    public void setSleep_enable(Integer sleep_enable) {
        this.sleep_enable = sleep_enable;
    }

    public Integer getBluetooth_enable() {
        return bluetooth_enable;
    }

    public void setBluetooth_enable(Integer bluetooth_enable) {
        this.bluetooth_enable = bluetooth_enable;
    }

    public Integer getIncoming_restriction() {
        return incoming_restriction;
    }

    public void setIncoming_restriction(Integer incoming_restriction) {
        this.incoming_restriction = incoming_restriction;
    }

    public Integer getSos_dial_cycle_times() {
        return sos_dial_cycle_times;
    }

    public void setSos_dial_cycle_times(Integer sos_dial_cycle_times) {
        this.sos_dial_cycle_times = sos_dial_cycle_times;
    }

    public Integer getStep_objective() {
        return step_objective;
    }

    public Integer getFrequency_heartrate() {
        return frequency_heartrate;
    }

    public void setFrequency_heartrate(Integer frequency_heartrate) {
        this.frequency_heartrate = frequency_heartrate;
    }

    public Integer getTheshold_heartrate_h() {
        return theshold_heartrate_h;
    }

    /**
     * Stored as given, with no range check and no ordering check against the lower limit.
     */
    public void setTheshold_heartrate_h(Integer theshold_heartrate_h) {
        this.theshold_heartrate_h = theshold_heartrate_h;
    }

    public Integer getTheshold_heartrate_l() {
        return theshold_heartrate_l;
    }

    public void setTheshold_heartrate_l(Integer theshold_heartrate_l) {
        this.theshold_heartrate_l = theshold_heartrate_l;
    }
}
