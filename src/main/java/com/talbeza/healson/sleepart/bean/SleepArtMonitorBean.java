/*
 * Response model typed to itself through ObjectRequestForData. It carries the n and d strings and
 * a nested SleepArtMonitorAttrObject, all read and written through plain accessors without
 * validation.
 */
package com.talbeza.healson.sleepart.bean;

import com.talbeza.healson.load.ObjectRequestForData;

public class SleepArtMonitorBean extends ObjectRequestForData<SleepArtMonitorBean> {

    private String n;
    private String d;
    private SleepArtMonitorAttrObject attr;
	public void setN(String n) {
		this.n = n;
	}
	public String getN() {
		return n;
	}

	public void setD(String d) {
		this.d = d;
	}

	public String getD() {
		return d;
	}
	public void setAttr(SleepArtMonitorAttrObject attr) {
		this.attr = attr;
	}
	public SleepArtMonitorAttrObject getAttr() {
		return attr;
	}
}
