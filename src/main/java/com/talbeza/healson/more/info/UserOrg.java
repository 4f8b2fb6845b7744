/*
 * Links a user id and user type to one Org, with plain getters and setters. id and the ints are 0
 * and organization is null until set.
 */
package com.talbeza.healson.more.info;

import com.talbeza.healson.load.ArrayRequest;

/**
 * 用户与所属机构的关联；有多条时调用方取最后一条作为当前机构。
 */
public class UserOrg extends ArrayRequest<UserOrg> {

    private int id;
    private int uid;//用户id
    private int userType;//用户类型
    private Org organization;//所属机构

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

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public Org getOrganization() {
        return organization;
    }

    public void setOrganization(Org organization) {
        this.organization = organization;
    }

    @Override
    public String toString() {
        // The null check keeps toString from failing when organization is unset; a set
        // organization appears by its short name only.
        return "UserOrg{id=" + id + ", uid=" + uid + ", userType=" + userType
                + ", organization=" + (organization == null ? null : organization.getOrgNameshort()) + "}";
    }
}
