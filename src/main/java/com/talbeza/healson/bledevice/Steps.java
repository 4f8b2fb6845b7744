/*
 * Holds one day's step count and its date string, as read from the history response.
 */
package com.talbeza.healson.bledevice;

import com.talbeza.healson.load.ObjectRequest;

import java.io.Serializable;

public class Steps extends ObjectRequest<BleStepHistory> implements Serializable {
    //记得序列化
    public int step;
    public String date;
}
