/*
 * Holds one row of the event list, and through its ArrayRequest base can also serve as the
 * response type whose results list holds such rows. Parcelable support lets a row travel in an
 * Intent or Bundle. writeToParcel and the Parcel constructor walk eleven strings, three ints and a
 * string list in one shared order. status, isSignUp and signType are plain ints and no member
 * checks their values.
 */
package com.talbeza.healson.events.bean;

import android.os.Parcel;
import android.os.Parcelable;
import com.talbeza.healson.load.ArrayRequest;
import java.util.List;

/**
 * 活动列表的一行；列表页以 Parcelable 交给详情页。status 为活动状态，isSignUp 为 1 表示已报名，signType 0 仅签到、1 签到和签退。
 */
public class EventsListBean extends ArrayRequest<EventsListBean> implements Parcelable {

    private String id;//报名用的活动id
    private String activityId;//活动编号
    private String activityName;//活动名称
    /**
     * Start and end times are kept as the server's text; nothing here parses or compares them.
     */
    private String startTime;
    private String endTime;
    private String address;//地点
    private String gather;//活动概要
    private String dutyName;//负责人
    private String dutyTel;//负责人电话
    private String periodTypeName;//活动周期
    private String content;//活动内容（HTML）
    private int signType;
    private int status;
    /**
     * An int flag rather than a boolean; any value other than 1 simply passes through untouched.
     */
    private int isSignUp;
    /**
     * May be null. writeStringList writes a null list as a marker, and createStringArrayList turns
     * that marker back into null.
     */
    private List<String> attachmentList;//活动照片地址

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getGather() {
        return gather;
    }

    public void setGather(String gather) {
        this.gather = gather;
    }

    public String getDutyName() {
        return dutyName;
    }

    public void setDutyName(String dutyName) {
        this.dutyName = dutyName;
    }

    public String getDutyTel() {
        return dutyTel;
    }

    public void setDutyTel(String dutyTel) {
        this.dutyTel = dutyTel;
    }

    public String getPeriodTypeName() {
        return periodTypeName;
    }

    public void setPeriodTypeName(String periodTypeName) {
        this.periodTypeName = periodTypeName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getSignType() {
        return signType;
    }

    public void setSignType(int signType) {
        this.signType = signType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIsSignUp() {
        return isSignUp;
    }

    public void setIsSignUp(int isSignUp) {
        this.isSignUp = isSignUp;
    }

    /**
     * Returns the stored list itself, so a caller that edits it changes this bean.
     */
    public List<String> getAttachmentList() {
        return attachmentList;
    }

    public void setAttachmentList(List<String> attachmentList) {
        this.attachmentList = attachmentList;
    }

    /**
     * A no-argument constructor lets the bean be created empty and filled through its setters.
     */
    public EventsListBean() {
    }

    /**
     * Reads in the exact order of writeToParcel: eleven strings, then signType, status, isSignUp,
     * and finally the attachment list. A mismatch would shift every later value.
     */
    protected EventsListBean(Parcel in) {
        id = in.readString();
        activityId = in.readString();
        activityName = in.readString();
        startTime = in.readString();
        endTime = in.readString();
        address = in.readString();
        gather = in.readString();
        dutyName = in.readString();
        dutyTel = in.readString();
        periodTypeName = in.readString();
        content = in.readString();
        signType = in.readInt();
        status = in.readInt();
        isSignUp = in.readInt();
        attachmentList = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(activityId);
        dest.writeString(activityName);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeString(address);
        dest.writeString(gather);
        dest.writeString(dutyName);
        dest.writeString(dutyTel);
        dest.writeString(periodTypeName);
        dest.writeString(content);
        dest.writeInt(signType);
        dest.writeInt(status);
        dest.writeInt(isSignUp);
        // Written last so that it lines up with createStringArrayList, the constructor's final
        // read.
        dest.writeStringList(attachmentList);
    }

    /**
     * Rebuilds rows from a Parcel. Fields declared in the base classes are not written by
     * writeToParcel, so they are not carried across, and results in particular does not survive
     * the trip.
     */
    public static final Creator<EventsListBean> CREATOR = new Creator<EventsListBean>() {
        @Override
        public EventsListBean createFromParcel(Parcel in) {
            return new EventsListBean(in);
        }

        @Override
        public EventsListBean[] newArray(int size) {
            return new EventsListBean[size];
        }
    };
}
