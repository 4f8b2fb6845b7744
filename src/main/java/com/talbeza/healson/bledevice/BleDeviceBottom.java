/*
 * Holds the device record in data together with readings for blood pressure, blood oxygen, steps,
 * heart rate and temperature, each in its own nested bean. It extends ObjectRequest typed on
 * itself. Each top-level field is public and also has a getter and setter, so both ways of access
 * read the same value. Each nested bean implements Serializable because the outer bean does, and
 * Java serialization fails on any non-transient field whose value cannot be serialized.
 */
package com.talbeza.healson.bledevice;

import com.talbeza.healson.load.ObjectRequest;

import java.io.Serializable;

/**
 * 从接口获取到的数据的bean
 */
public class BleDeviceBottom extends ObjectRequest<BleDeviceBottom> implements Serializable {


    public BloodPressureDataBean bloodPressureData;
    public BloodOxygenDataBean bloodOxygenData;
    public DataBean data;
    public PedometerDataBean pedometerData;
    public HeartDataBean heartData;
    public TemDataBean temData;


    public   BloodPressureDataBean getBloodPressureData() {
        return bloodPressureData;
    }

    public void setBloodPressureData( BloodPressureDataBean bloodPressureData) {
        this.bloodPressureData = bloodPressureData;
    }

    public BloodOxygenDataBean getBloodOxygenData() {
        return bloodOxygenData;
    }

    public void setBloodOxygenData(BloodOxygenDataBean bloodOxygenData) {
        this.bloodOxygenData = bloodOxygenData;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public PedometerDataBean getPedometerData() {
        return pedometerData;
    }

    public void setPedometerData(PedometerDataBean pedometerData) {
        this.pedometerData = pedometerData;
    }

    public HeartDataBean getHeartData() {
        return heartData;
    }

    public void setHeartData(HeartDataBean heartData) {
        this.heartData = heartData;
    }

    public TemDataBean getTemData() {
        return temData;
    }

    public void setTemData(TemDataBean temData) {
        this.temData = temData;
    }

    /**
     * temperature is carried as a String, while temperature_h and temperature_l are typed Object
     * and accept any value type. Whatever they hold must itself be serializable for the bean to
     * serialize.
     */
    public static class TemDataBean implements Serializable {
        public int id;
        /**
         * user_oid is an int here but a String in HeartDataBean, so code that copies between the
         * two must convert it.
         */
        public int user_oid;
        public String device_oid;
        public String temperature;
        public String dataTime;
        public String time_begin;
        public Object temperature_h;
        public Object temperature_l;
        public int syncStatus;
    }

    /**
     * heartrate is the only numeric reading here; user_oid and device_oid are Strings.
     */
    public static class HeartDataBean implements Serializable {
        public int id;
        public int heartrate;
        public String _id;
        public String created_at;
        public String dataTime;
        public String time_begin;
        public String user_oid;
        public String device_oid;
        public String operateDate;
    }

    /**
     * steps is a String while time and distance are ints, so any arithmetic on steps needs parsing
     * first.
     */
    public static class PedometerDataBean implements Serializable {
        public int time;      //运动时长
        public double calorie;//热量
        public int distance;//距离
        public int uid;
        public String steps;//步数
        public int id;
        public String deviceId;
        public String time_begin;
        public String created_at;
        public String dataTime;
    }

    /**
     * Device settings and identity fields; heartratethresholdlow, heartratethresholdhigh and
     * messageSwitch are typed Object, so they accept any value type, but a value must be
     * serializable for the bean to serialize.
     */
    public static class DataBean implements Serializable {
        public int id;
        public int defaultBluetooth;
        public int step;
        public Object heartratethresholdlow;
        public String softwareVersion;
        public int uid;
        public int flag;
        public Object messageSwitch;
        public String deviceName;
        public int eleQuantity;
        public int stepObjective;
        public int sedentarySwitch;
        public int orgid;
        public String mac;
        public Object heartratethresholdhigh;
        public String creatDate;
    }

    /**
     * ox is the single reading and is an int; uid is an int here as in PedometerDataBean.
     */
    public static class BloodOxygenDataBean implements Serializable {
        public int id;
        public int uid;
        public int ox;
        public String deviceId;
        public String time_begin;
        public String created_at;
        public String dataTime;

    }

    /**
     * This is the only nested bean with getters and setters, and they read and write the same
     * public fields. uid is a String here, while the oxygen and pedometer beans use an int.
     */
    public static class BloodPressureDataBean implements Serializable {
        public int id;
        public String _id;
        public int dbp;
        public int sbp;
        public String time_begin;
        public String created_at;
        /**
         * Typed Object, so it accepts any value type; it must be serializable when the bean is
         * serialized.
         */
        public Object time_sync;
        public String uid;
        public String device;
        public String dataTime;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public String getDevice() {
            return device;
        }

        public void setDevice(String device) {
            this.device = device;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public String getTime_begin() {
            return time_begin;
        }

        public void setTime_begin(String time_begin) {
            this.time_begin = time_begin;
        }

        public int getDbp() {
            return dbp;
        }

        public void setDbp(int dbp) {
            this.dbp = dbp;
        }

        public int getSbp() {
            return sbp;
        }

        public void setSbp(int sbp) {
            this.sbp = sbp;
        }

        public Object getTime_sync() {
            return time_sync;
        }

        public void setTime_sync(Object time_sync) {
            this.time_sync = time_sync;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }


}
