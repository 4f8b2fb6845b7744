/*
 * One message, either from the server or sent locally, that can also be passed between Android
 * components as a Parcelable. The full constructor, the Parcel constructor and writeToParcel all
 * handle the same ten fields in the same order, and convertMsgSingle builds a server message from
 * a MsgSingle. A new field has to be added to all three in step.
 */
package com.talbeza.healson.db.msg;

import android.os.Parcel;
import android.os.Parcelable;

import com.talbeza.healson.load.ArrayRequest;

/**
 * 消息(T_Message 的一行): type 见 MsgData.TYPE_*, status 0 未读 1 已读, local 1 表示本地发出的消息
 */
public class Msg extends ArrayRequest<Msg> implements Parcelable {

    private int id;
    private int type;
    private String title;
    private String content;
    private int fromUID;
    private int toUID;
    private int status;
    private String readDate;
    private String operateDate;
    /**
     * 1 for a message created on this device, 0 for one converted from the server by
     * convertMsgSingle.
     */
    private int local;

    public Msg() {
    }

    public Msg(int id, int type, String title, String content, int fromUID, int toUID, int status,
               String readDate, String operateDate, int local) {
        this.id = id;
        this.type = type;
        this.title = title;
        this.content = content;
        this.fromUID = fromUID;
        this.toUID = toUID;
        this.status = status;
        this.readDate = readDate;
        this.operateDate = operateDate;
        this.local = local;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; Parcel values are positional,
     * so any mismatch shifts every later field.
     */
    protected Msg(Parcel in) {
        id = in.readInt();
        type = in.readInt();
        title = in.readString();
        content = in.readString();
        fromUID = in.readInt();
        toUID = in.readInt();
        status = in.readInt();
        readDate = in.readString();
        operateDate = in.readString();
        local = in.readInt();
    }

    /**
     * 由单条消息生成(非本地消息)
     */
    public static Msg convertMsgSingle(MsgSingle single) {
        // Copies every field of the MsgSingle, with local fixed at 0 because the message came from
        // the server.
        return new Msg(single.getId(), single.getType(), single.getTitle(), single.getContent(),
                single.getFromUID(), single.getToUID(), single.getStatus(), single.getReadDate(),
                single.getOperateDate(), 0);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getFromUID() {
        return fromUID;
    }

    public void setFromUID(int fromUID) {
        this.fromUID = fromUID;
    }

    public int getToUID() {
        return toUID;
    }

    public void setToUID(int toUID) {
        this.toUID = toUID;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getReadDate() {
        return readDate;
    }

    public void setReadDate(String readDate) {
        this.readDate = readDate;
    }

    public String getOperateDate() {
        return operateDate;
    }

    public void setOperateDate(String operateDate) {
        this.operateDate = operateDate;
    }

    public int getLocal() {
        return local;
    }

    public void setLocal(int local) {
        this.local = local;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match Msg(Parcel): id, type, title, content, fromUID, toUID,
        // status, readDate, operateDate, local.
        dest.writeInt(id);
        dest.writeInt(type);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeInt(fromUID);
        dest.writeInt(toUID);
        dest.writeInt(status);
        dest.writeString(readDate);
        dest.writeString(operateDate);
        dest.writeInt(local);
    }

    /**
     * Required by Parcelable: Android uses CREATOR to rebuild Msg objects and arrays from a
     * Parcel, for example when a message travels in an Intent extra.
     */
    public static final Creator<Msg> CREATOR = new Creator<Msg>() {
        @Override
        public Msg createFromParcel(Parcel in) {
            return new Msg(in);
        }

        @Override
        public Msg[] newArray(int size) {
            // Only allocates the array, leaving every slot null.
            return new Msg[size];
        }
    };
}
