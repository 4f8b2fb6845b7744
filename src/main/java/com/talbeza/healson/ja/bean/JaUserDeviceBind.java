/*
 * Data holder for one user-to-device binding record. It is typed as an ArrayRequest of itself, so
 * a loader can return a list of these. It carries the binding's ids, dates, a sequence number, a
 * user field kept as a plain string and a nested JaDevice. Every member is a plain getter and
 * setter pair with no checks or conversion.
 */
package com.talbeza.healson.ja.bean;

import com.talbeza.healson.load.ArrayRequest;

public class JaUserDeviceBind extends ArrayRequest<JaUserDeviceBind>
{
    private int id;
    private int uid;
    /**
     * The field is named device_oid, but its accessors are getDeviceId and setDeviceId, so
     * renaming one side does not rename the other.
     */
    private String device_oid;
    private String bindDate;
    private int operateUid;
    private String operateDate;
    private String seqNO;
    private String userDto;
    /**
     * Nested device details stay null until set, so anyone reading them needs a null check first.
     */
    private JaDevice jaDeviceDto;

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public int getUid()
    {
        return uid;
    }

    public void setUid(int uid)
    {
        this.uid = uid;
    }

    public String getDeviceId()
    {
        return device_oid;
    }

    public void setDeviceId(String device_oid)
    {
        this.device_oid = device_oid;
    }

    public String getBindDate()
    {
        return bindDate;
    }

    public void setBindDate(String bindDate)
    {
        this.bindDate = bindDate;
    }

    public int getOperateUid()
    {
        return operateUid;
    }

    public void setOperateUid(int operateUid)
    {
        this.operateUid = operateUid;
    }

    public String getOperateDate()
    {
        return operateDate;
    }

    public void setOperateDate(String operateDate)
    {
        this.operateDate = operateDate;
    }

    public String getSeqNO()
    {
        return seqNO;
    }

    public void setSeqNO(String seqNO)
    {
        this.seqNO = seqNO;
    }

    public String getUserDto()
    {
        return userDto;
    }

    public void setUserDto(String userDto)
    {
        this.userDto = userDto;
    }

    public JaDevice getJaDeviceDto()
    {
        return jaDeviceDto;
    }

    public void setJaDeviceDto(JaDevice jaDeviceDto)
    {
        this.jaDeviceDto = jaDeviceDto;
    }
}
