/*
 * Holds a member's id, name, phone and ID card number with plain accessors; id stays 0 and the
 * strings stay null until set.
 */
package com.talbeza.healson.more.info;

/**
 * 会员卡所属会员的基本信息。
 */
public class MemberBean {

    private int id;
    private String name;//姓名
    private String phone;//电话
    private String idCard;//身份证号

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }
}
