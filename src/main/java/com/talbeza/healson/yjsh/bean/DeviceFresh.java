/*
 * Carries a type and two positions as ints, all set together by the constructor.
 */
package com.talbeza.healson.yjsh.bean;

public class DeviceFresh {

    public int type;
    public int position;
    public int position2;

    public DeviceFresh(int type, int position,int position2) {
        this.type = type;
        this.position = position;
        this.position2 = position2;
    }
}
