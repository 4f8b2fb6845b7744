/*
 * Data holder for one shared entry: an id, the receiving user, that user's display name, a
 * relation type and an operation date. It extends ArrayRequest typed over itself, and
 * ShareDocHolder reads the receiver and receiver name from it.
 */
package com.talbeza.healson.msg;

import com.talbeza.healson.db.user.UserCache;
import com.talbeza.healson.load.ArrayRequest;

public class SharedDocBean extends ArrayRequest<SharedDocBean> {
    private int id;
    /**
     * Must be set before binding, because ShareDocHolder reads its sex, birthday and id.
     */
    private UserCache receiver;
    private String receivername;
    private String relationtype;
    private String operateDate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public UserCache getReceiver() {
        return receiver;
    }

    public void setReceiver(UserCache receiver) {
        this.receiver = receiver;
    }

    public String getRelationtype() {
        return relationtype;
    }

    public void setRelationtype(String relationtype) {
        this.relationtype = relationtype;
    }

    public String getOperateDate() {
        return operateDate;
    }

    public void setOperateDate(String operateDate) {
        this.operateDate = operateDate;
    }

    public String getReceivername() {
        return receivername;
    }

    public void setReceivername(String receivername) {
        this.receivername = receivername;
    }
}
