/*
 * Carries the name, phone number and address of the customer placing an order, each through a
 * plain getter and setter, and passes its own type to ObjectRequest as its type parameter.
 */
package com.talbeza.healson.consumption.bean;

import com.talbeza.healson.load.ObjectRequest;

/**
 * 下单客户信息：姓名、电话、地址。
 */
public class ClientInfoBean extends ObjectRequest<ClientInfoBean> {

    private String clinetName;//客户姓名
    private String phoneNum;//电话
    private String address;//地址

    public String getClinetName() {
        return clinetName;
    }

    public void setClinetName(String clinetName) {
        this.clinetName = clinetName;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
