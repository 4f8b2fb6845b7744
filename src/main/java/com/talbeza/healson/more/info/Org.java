/*
 * Describes one organization with id, full and short names, level, address and phone, through
 * plain getters and setters. UserOrg holds one of these as its organization and prints it by short
 * name.
 */
package com.talbeza.healson.more.info;

import com.talbeza.healson.load.ArrayRequest;

/**
 * 机构（团队）信息；列表接口按 orgLevel 过滤。
 */
public class Org extends ArrayRequest<Org> {

    private int id;
    private String orgName;//机构全称
    private String orgNameshort;//机构简称
    private String orgLevel;//机构级别
    private String address;
    private String tel;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getOrgNameshort() {
        return orgNameshort;
    }

    public void setOrgNameshort(String orgNameshort) {
        this.orgNameshort = orgNameshort;
    }

    public String getOrgLevel() {
        return orgLevel;
    }

    public void setOrgLevel(String orgLevel) {
        this.orgLevel = orgLevel;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    @Override
    public String toString() {
        // Other fields are left out, so two organizations that share id and short name print
        // alike.
        return "Org{id=" + id + ", orgNameshort=" + orgNameshort + "}";
    }
}
