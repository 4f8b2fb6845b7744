/*
 * Holds one string field, enm, through a plain getter and setter.
 */
package com.talbeza.healson.consumption.bean;

public class EmptyBean {

    private String enm;

    public String getEnm() {
        return enm;
    }

    public void setEnm(String enm) {
        this.enm = enm;
    }
}
