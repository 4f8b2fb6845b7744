/*
 * Plain data holder for one doctor–patient relation: both users, a status code and the date it was
 * set up.
 */
package com.talbeza.healson.doctor.info;

import com.talbeza.healson.db.user.UserCache;

/**
 * 医患关系：一位医生与一位患者的签约关系。
 */
public class DPRelation {

    /**
     * Relation id as an int, so it defaults to 0 when it is never set.
     */
    private int id;
    private UserCache doctor;//医生
    private UserCache patient;//患者
    /**
     * The meaning of the codes is not defined here; this class only stores the value.
     */
    private int status;//关系状态
    /**
     * Kept as text; nothing in this class parses or checks the date.
     */
    private String operateDate;//建立日期

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public UserCache getDoctor() {
        return doctor;
    }

    public void setDoctor(UserCache doctor) {
        this.doctor = doctor;
    }

    public UserCache getPatient() {
        return patient;
    }

    public void setPatient(UserCache patient) {
        this.patient = patient;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getOperateDate() {
        return operateDate;
    }

    public void setOperateDate(String operateDate) {
        this.operateDate = operateDate;
    }
}
