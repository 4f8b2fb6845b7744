/*
 * Holds one electronic fence record: its owner, a reminder flag and an enabled flag, a start and
 * end time as strings, four latitude/longitude corner points, and the hospital and doctor who last
 * operated on it. It extends ArrayRequest typed to itself and implements Parcelable, so an
 * instance can be written into an Android Parcel and rebuilt from it. writeToParcel and the Parcel
 * constructor must handle the fields in the same order with matching write and read calls.
 * AqgBarrierInfoSingle.toBean fills new instances of this class through its setters.
 */
package com.talbeza.healson.aqg.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.talbeza.healson.load.ArrayRequest;

public class AqgBarrierInfo extends ArrayRequest<AqgBarrierInfo> implements Parcelable{
    private Integer id;//电子围栏主键
    private Integer uid;//用户主键
    private String name;//名称
    private Integer status;//是否提醒，0，1
    private Integer enable;//状态，已开启1，未开启0
    private String beginTime;//开始时间
    private String endTime;//结束时间
    /**
     * The fence shape is four separate corner fields rather than a list; the parcel carries each
     * point as latitude then longitude.
     */
    private Double point1Lat;
    private Double point1Lng;
    private Double point2Lat;
    private Double point2Lng;
    private Double point3Lat;
    private Double point3Lng;
    private Double point4Lat;
    private Double point4Lng;
    private String operateDate;//操作时间
    private Integer operateOrgId;//医院id
    private Integer operateUid;//医生id

    /**
     * The no-argument constructor is used by AqgBarrierInfoSingle.toBean. It must be declared
     * explicitly because declaring the Parcel constructor removes Java's default one.
     */
    public AqgBarrierInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(uid);
        dest.writeString(name);
        dest.writeValue(status);
        dest.writeValue(enable);
        dest.writeString(beginTime);
        dest.writeString(endTime);
        dest.writeDouble(point1Lat);
        dest.writeDouble(point1Lng);
        dest.writeDouble(point2Lat);
        dest.writeDouble(point2Lng);
        dest.writeDouble(point3Lat);
        dest.writeDouble(point3Lng);
        dest.writeDouble(point4Lat);
        dest.writeDouble(point4Lng);
        dest.writeString(operateDate);
        dest.writeValue(operateOrgId);
        dest.writeValue(operateUid);
    }

    /**
     * Android looks up this public static field by name when unparcelling. createFromParcel hands
     * the parcel to the Parcel constructor, and newArray sizes typed arrays for lists of these
     * objects.
     */
    public static final Creator<AqgBarrierInfo> CREATOR = new Creator<AqgBarrierInfo>() {
        @Override
        public AqgBarrierInfo[] newArray(int size) {
            return new AqgBarrierInfo[size];
        }

        @Override
        public AqgBarrierInfo createFromParcel(Parcel source) {
            return new AqgBarrierInfo(source);
        }
    };

    /**
     * Reads fields back in the order writeToParcel wrote them. readValue(null) passes no class
     * loader, which is enough for Integer because it is a framework type. Each cast expects the
     * stored value to be an Integer or null.
     */
    public AqgBarrierInfo(Parcel source) {
        this.id = (Integer) source.readValue(null);
        this.uid = (Integer) source.readValue(null);
        this.name = source.readString();
        this.status = (Integer) source.readValue(null);
        this.enable = (Integer) source.readValue(null);
        this.beginTime = source.readString();
        this.endTime = source.readString();
        // readDouble returns a primitive that is autoboxed into the Double field, so after a round
        // trip these coordinates always hold a number.
        this.point1Lat = source.readDouble();
        this.point1Lng = source.readDouble();
        this.point2Lat = source.readDouble();
        this.point2Lng = source.readDouble();
        this.point3Lat = source.readDouble();
        this.point3Lng = source.readDouble();
        this.point4Lat = source.readDouble();
        this.point4Lng = source.readDouble();
        this.operateDate = source.readString();
        this.operateOrgId = (Integer) source.readValue(null);
        this.operateUid = (Integer) source.readValue(null);
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getUid() {
        return uid;
    }

    public void setUid(Integer uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getEnable() {
        return enable;
    }

    public void setEnable(Integer enable) {
        this.enable = enable;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * The accessors list longitude before latitude, the reverse of the parcel order. Their order
     * has no effect on serialisation.
     */
    public Double getPoint1Lng() {
        return point1Lng;
    }

    public void setPoint1Lng(Double point1Lng) {
        this.point1Lng = point1Lng;
    }

    public Double getPoint1Lat() {
        return point1Lat;
    }

    public void setPoint1Lat(Double point1Lat) {
        this.point1Lat = point1Lat;
    }

    public Double getPoint2Lng() {
        return point2Lng;
    }

    public void setPoint2Lng(Double point2Lng) {
        this.point2Lng = point2Lng;
    }

    public Double getPoint2Lat() {
        return point2Lat;
    }

    public void setPoint2Lat(Double point2Lat) {
        this.point2Lat = point2Lat;
    }

    public Double getPoint3Lng() {
        return point3Lng;
    }

    public void setPoint3Lng(Double point3Lng) {
        this.point3Lng = point3Lng;
    }

    public Double getPoint3Lat() {
        return point3Lat;
    }

    public void setPoint3Lat(Double point3Lat) {
        this.point3Lat = point3Lat;
    }

    public Double getPoint4Lng() {
        return point4Lng;
    }

    public void setPoint4Lng(Double point4Lng) {
        this.point4Lng = point4Lng;
    }

    public Double getPoint4Lat() {
        return point4Lat;
    }

    public void setPoint4Lat(Double point4Lat) {
        this.point4Lat = point4Lat;
    }

    public String getOperateDate() {
        return operateDate;
    }

    public void setOperateDate(String operateDate) {
        this.operateDate = operateDate;
    }

    public Integer getOperateOrgId() {
        return operateOrgId;
    }

    public void setOperateOrgId(Integer operateOrgId) {
        this.operateOrgId = operateOrgId;
    }

    public Integer getOperateUid() {
        return operateUid;
    }

    public void setOperateUid(Integer operateUid) {
        this.operateUid = operateUid;
    }
}
