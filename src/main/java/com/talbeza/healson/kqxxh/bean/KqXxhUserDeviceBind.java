/*
 * Data holder for one user-to-device binding shown by the list screen. It is typed as an
 * ArrayRequest of itself, so the list loader returns a List of these. Its fields match the other
 * binding class, but the nested device here is a KqXxhDevice.
 */
package com.talbeza.healson.kqxxh.bean;

import com.talbeza.healson.load.ArrayRequest;

public class KqXxhUserDeviceBind extends ArrayRequest<KqXxhUserDeviceBind> {

    private int id;
    private int uid;
    /**
     * Read through getDeviceId; the list screen shows this value as the row title when the nested
     * device is null.
     */
    private String device_oid;

    private String bindDate;

    private int operateUid;
    private String operateDate;
    private String seqNO;

    private String userDto;

    /**
     * Exposed as getDeviceDto and setDeviceDto. When it is null, the list screen refuses to open
     * the detail view and falls back to the device id for the title.
     */
    private KqXxhDevice kqDeviceDto;

    /**
     * Leaves id, uid and operateUid at 0 and every reference field null.
     */
    public KqXxhUserDeviceBind() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getDeviceId() {
        return device_oid;
    }

    public void setDeviceId(String device_oid) {
        this.device_oid = device_oid;
    }

    public String getBindDate() {
        return bindDate;
    }

    public void setBindDate(String bindDate) {
        this.bindDate = bindDate;
    }

    public int getOperateUid() {
        return operateUid;
    }

    public void setOperateUid(int operateUid) {
        this.operateUid = operateUid;
    }

    public String getOperateDate() {
        return operateDate;
    }

    public void setOperateDate(String operateDate) {
        this.operateDate = operateDate;
    }

    public String getSeqNO() {
        return seqNO;
    }

    public void setSeqNO(String seqNO) {
        this.seqNO = seqNO;
    }

    public String getUserDto() {
        return userDto;
    }

    public void setUserDto(String userDto) {
        this.userDto = userDto;
    }

    public KqXxhDevice getDeviceDto() {
        return kqDeviceDto;
    }

    public void setDeviceDto(KqXxhDevice kqDeviceDto) {
        this.kqDeviceDto = kqDeviceDto;
    }
}
