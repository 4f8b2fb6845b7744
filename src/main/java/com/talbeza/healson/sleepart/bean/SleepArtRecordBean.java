/*
 * Sleep archive record typed to itself through ObjectRequest. It holds an int id, a device id,
 * fifteen summary metrics and two lists for a stage timeline. Every metric is kept as a String
 * rather than a number, so any arithmetic needs parsing, and a null or non-numeric value has to be
 * expected. Accessors store and return the given references unchanged.
 */
package com.talbeza.healson.sleepart.bean;

import com.talbeza.healson.load.ObjectRequest;

import java.util.List;

/**
 * Describe:睡眠档案
 */

public class SleepArtRecordBean extends ObjectRequest<SleepArtRecordBean> {

	/**
	 * Defaults to 0 when never set, while every String and List field here defaults to null.
	 */
	private int id;
	private String deviceId;// 设备编号
	private String sc;// 睡眠分数
	private String hr;// 心率
	private String br;// 呼吸
	private String tb;// 起床次数
	private String ts;// 入睡时长
	private String fb;// 午睡
	private String ef;// 睡眠效率
	private String pd;// 深睡比
	private String pl;// 浅睡比
	private String pr;// REM比例
	private String pw;// 清醒比
	private String mv;// 体动
	private String tn;// 翻身次数
	private String ai;// 呼吸暂停指数

	private String hrv;// 心率不齐
	/**
	 * timeList and stageList are independent lists, and nothing here keeps their sizes equal. Code
	 * that pairs entry i of one with entry i of the other should check both lengths first.
	 */
	private List<String> timeList;
	private List<Integer> stageList;

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setSc(String sc) {
		this.sc = sc;
	}

	public String getSc() {
		return sc;
	}

	public void setHr(String hr) {
		this.hr = hr;
	}

	public String getHr() {
		return hr;
	}

	public void setBr(String br) {
		this.br = br;
	}

	public String getBr() {
		return br;
	}

	public void setTb(String tb) {
		this.tb = tb;
	}

	public String getTb() {
		return tb;
	}

	public void setTs(String ts) {
		this.ts = ts;
	}

	public String getTs() {
		return ts;
	}

	public void setFb(String fb) {
		this.fb = fb;
	}

	public String getFb() {
		return fb;
	}

	public void setEf(String ef) {
		this.ef = ef;
	}

	public String getEf() {
		return ef;
	}

	public void setPd(String pd) {
		this.pd = pd;
	}

	public String getPd() {
		return pd;
	}

	public void setPl(String pl) {
		this.pl = pl;
	}

	public String getPl() {
		return pl;
	}

	public void setPr(String pr) {
		this.pr = pr;
	}

	public String getPr() {
		return pr;
	}

	public void setPw(String pw) {
		this.pw = pw;
	}

	public String getPw() {
		return pw;
	}

	public void setMv(String mv) {
		this.mv = mv;
	}

	public String getMv() {
		return mv;
	}

	public void setTn(String tn) {
		this.tn = tn;
	}

	public String getTn() {
		return tn;
	}

	public void setAi(String ai) {
		this.ai = ai;
	}

	public String getAi() {
		return ai;
	}

	public void setHrv(String hrv) {
		this.hrv = hrv;
	}

	public String getHrv() {
		return hrv;
	}

	/**
	 * Stores the caller's list itself, so later changes the caller makes to that list show through
	 * getTimeList.
	 */
	public void setTimeList(List<String> timeList) {
		this.timeList = timeList;
	}

	public List<String> getTimeList() {
		return timeList;
	}

	/**
	 * Same by-reference storage as timeList; an absent stage series stays null, not empty.
	 */
	public void setStageList(List<Integer> stageList) {
		this.stageList = stageList;
	}

	public List<Integer> getStageList() {
		return stageList;
	}
}
