/*
 * Holds one organisation's account credentials (username, password, app key and secret) with plain
 * getters and setters that do no validation, and extends ObjectRequest parameterised with its own
 * type.
 */
package com.talbeza.healson.detection.video.bean;

import com.talbeza.healson.load.ObjectRequest;

public class TokenBean extends ObjectRequest<TokenBean> {

    /**
     * Numeric fields default to 0 until a setter runs, so a stored 0 cannot be told apart from a
     * value that was never set.
     */
    private int id;
    private int orgId;
    private String ysUsername;
    private String ysPassword;
    private String ysAppKey;
    private String ysAppSecret;
    /**
     * Kept as an int rather than a boolean, and the setter stores any value as given without
     * checking its range.
     */
    private int isDefault;
    private int operateUid;
    /**
     * Stored as plain text, with no date parsing or format check here.
     */
    private String operateDate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getOrgId() {
        return orgId;
    }

    public void setOrgId(int orgId) {
        this.orgId = orgId;
    }

    public String getYsUsername() {
        return ysUsername;
    }

    public void setYsUsername(String ysUsername) {
        this.ysUsername = ysUsername;
    }

    public String getYsPassword() {
        return ysPassword;
    }

    public void setYsPassword(String ysPassword) {
        this.ysPassword = ysPassword;
    }

    public String getYsAppKey() {
        return ysAppKey;
    }

    public void setYsAppKey(String ysAppKey) {
        this.ysAppKey = ysAppKey;
    }

    public String getYsAppSecret() {
        return ysAppSecret;
    }

    public void setYsAppSecret(String ysAppSecret) {
        this.ysAppSecret = ysAppSecret;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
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
}
