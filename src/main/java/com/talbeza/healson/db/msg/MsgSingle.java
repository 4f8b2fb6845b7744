/*
 * Plain data holder for one message: sender and receiver ids, type, status, title, body and two
 * timestamps. It has only getters and setters, with no checks, and no defaults beyond Java's zeros
 * and nulls.
 */
package com.talbeza.healson.db.msg;

import com.talbeza.healson.load.ObjectRequest;

/**
 * 单条消息(发送消息的应答或即时收到的一条消息), 用 Msg.convertMsgSingle 转成可保存的 Msg
 */
public class MsgSingle extends ObjectRequest<MsgSingle> {

    private int id;
    private int type;
    private String title;
    private String content;
    /**
     * fromUID and toUID are plain ints, so an unset one reads as 0 and cannot be told apart from a
     * real id 0.
     */
    private int fromUID;
    private int toUID;
    private int status;
    /**
     * Both dates stay as the strings they were set with. Nothing here parses or validates them, so
     * producer and consumer must agree on the format.
     */
    private String readDate;
    private String operateDate;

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
}
