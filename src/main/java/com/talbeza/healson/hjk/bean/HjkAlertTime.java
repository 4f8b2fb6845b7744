/*
 * Holds one timed alert for a device: its alert time text, an open flag compared against
 * clock_open and clock_close, and a UI flag that only controls whether a delete button is shown.
 */
package com.talbeza.healson.hjk.bean;

import com.talbeza.healson.load.ArrayRequest;

/**
 * 定时提醒实体
 *
 */
public class HjkAlertTime extends ArrayRequest<HjkAlertTime> {
	
	//id
	private int id;
	//seqid
	private int seqid;
	//device_oid
	private String device_oid;
	//定时时间
	private String alertTime;
	//是否定时  1:定时  0：不定时
	private int open;
	//最近操作时间
	private String operateDate;

	private boolean isShow; //控制页面的显示

	/**
	 * The adapter turns the switch on and colours the text black only for 1, and colours it gray
	 * only for 0.
	 */
	public static final int clock_open = 1;
	public static final int clock_close = 0;
	public HjkAlertTime(){
		
	}

	/**
	 * Copies every argument as given, with no checks on open or on the strings.
	 */
	public HjkAlertTime(int id, int seqid, String device_oid, String alertTime,
			int open, String operateDate,boolean isShow) {
		this.id = id;
		this.seqid = seqid;
		this.device_oid = device_oid;
		this.alertTime = alertTime;
		this.open = open;
		this.operateDate = operateDate;
		this.isShow = isShow;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
	
	public boolean isShow() {
		return isShow;
	}

	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}

	public int getSeqid() {
		return seqid;
	}

	public void setSeqid(int seqid) {
		this.seqid = seqid;
	}

	public String getDevice_oid() {
		return device_oid;
	}

	public void setDevice_oid(String device_oid) {
		this.device_oid = device_oid;
	}

	public String getAlertTime() {
		return alertTime;
	}

	public void setAlertTime(String alertTime) {
		this.alertTime = alertTime;
	}

	public int getOpen() {
		return open;
	}

	public void setOpen(int open) {
		this.open = open;
	}

	public String getOperateDate() {
		return operateDate;
	}

	public void setOperateDate(String operateDate) {
		this.operateDate = operateDate;
	}
	 
}
