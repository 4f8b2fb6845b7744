/*
 * Serializable holder of an address, its coordinates, four rule strings and a switch type;
 * latitude and longitude default to 0.0.
 */
package com.talbeza.healson.yjsh.bean;

import java.io.Serializable;

public class DeviceAddress implements Serializable {

    public String address;

    public double latitude;

    public double longitude;

    public String daterule;

    public String dateruletype;

    public String numblerule;

    public String numbleruletype;

    public String switchtype;

    /**
     * Lists all eight fields and puts quotes around the strings; a null string shows as 'null'
     * inside its quotes.
     */
    @Override
    public String toString() {
        return "DeviceAddress{" +
                "address='" + address + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", daterule='" + daterule + '\'' +
                ", dateruletype='" + dateruletype + '\'' +
                ", numblerule='" + numblerule + '\'' +
                ", numbleruletype='" + numbleruletype + '\'' +
                ", switchtype='" + switchtype + '\'' +
                '}';
    }
}
