/*
 * Holds a step history response as a type code plus a list of Steps records.
 */
package com.talbeza.healson.bledevice;

import com.talbeza.healson.load.ObjectRequest;

import java.io.Serializable;
import java.util.List;

public class BleStepHistory extends ObjectRequest<BleStepHistory> implements Serializable {

    public int type;
    public List<Steps> steps;
}
