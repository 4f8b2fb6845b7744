/*
 * Holds one device's settings as plain fields, with intervals and health thresholds all kept as
 * strings and no parsing or range checks here. The bind record embeds one of these as its typed
 * device object.
 */
package com.talbeza.healson.hjk.bean;

import com.talbeza.healson.load.ObjectRequest;

/**
 * Passes itself as the type argument of ObjectRequest.
 */
public class HjkDevice extends ObjectRequest<HjkDevice>{
	// id
	private int id;
	// 名称
	private String name;
	// 设备号
	private String deviceId;
	// sim卡号码
	private String sim_phone;
	// 定位时间间隔
	private String locationtimeinterval;
	// 心率时间间隔
	private String heartratetimeinterval;
	// 血压时间间隔
	private String bpi;
	// 血氧时间间隔
	private String bloodoxinter;
	// 最大心率值
	private String maxheartrate;
	// 最小心率值
	private String minheartrate;
	// 血压最大_收缩压
	private String bphighmax;
	// 血压最小_收缩压
	private String bphighmin;
	// 血压最大_舒张压
	private String bplowmax;
	// 血压最小_舒张压
	private String bplowmin;
	// 血氧最大血氧值
	private String bloodoxmax;
	// 血氧最小血氧值
	private String bloodoxmin;
	// 记步开关
	private Integer stepswitch;
	//操作时间
	private String operateDate;
	/**
	 * id is an int, so an unset value reads as 0, unlike stepswitch, which can be null.
	 */
	public void setId(int id) {
		this.id = id;
	}
	public int getId() {
		return this.id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return this.name;
	}
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	public String getDeviceId() {
		return this.deviceId;
	}
	public void setSim_phone(String sim_phone) {
		this.sim_phone = sim_phone;
	}
	public String getSim_phone() {
		return this.sim_phone;
	}
	/**
	 * Intervals are strings with no stated unit, so callers must parse them and handle null or
	 * non-numeric text.
	 */
	public void setLocationtimeinterval(String locationtimeinterval) {
		this.locationtimeinterval = locationtimeinterval;
	}
	public String getLocationtimeinterval() {
		return this.locationtimeinterval;
	}
	public void setHeartratetimeinterval(String heartratetimeinterval) {
		this.heartratetimeinterval = heartratetimeinterval;
	}
	public String getHeartratetimeinterval() {
		return this.heartratetimeinterval;
	}
	public void setBpi(String bpi) {
		this.bpi = bpi;
	}
	public String getBpi() {
		return this.bpi;
	}
	public void setBloodoxinter(String bloodoxinter) {
		this.bloodoxinter = bloodoxinter;
	}
	public String getBloodoxinter() {
		return this.bloodoxinter;
	}
	/**
	 * The min and max values are stored independently, so nothing here keeps min at or below max.
	 */
	public void setMaxheartrate(String maxheartrate) {
		this.maxheartrate = maxheartrate;
	}
	public String getMaxheartrate() {
		return this.maxheartrate;
	}
	public void setMinheartrate(String minheartrate) {
		this.minheartrate = minheartrate;
	}
	public String getMinheartrate() {
		return this.minheartrate;
	}
	/**
	 * The same holds for the blood pressure and blood oxygen pairs below: each setter stores its
	 * value as given.
	 */
	public void setBphighmax(String bphighmax) {
		this.bphighmax = bphighmax;
	}
	public String getBphighmax() {
		return this.bphighmax;
	}
	public void setBphighmin(String bphighmin) {
		this.bphighmin = bphighmin;
	}
	public String getBphighmin() {
		return this.bphighmin;
	}
	public void setBplowmax(String bplowmax) {
		this.bplowmax = bplowmax;
	}
	public String getBplowmax() {
		return this.bplowmax;
	}
	public void setBplowmin(String bplowmin) {
		this.bplowmin = bplowmin;
	}
	public String getBplowmin() {
		return this.bplowmin;
	}
	public void setBloodoxmax(String bloodoxmax) {
		this.bloodoxmax = bloodoxmax;
	}
	public String getBloodoxmax() {
		return this.bloodoxmax;
	}
	public void setBloodoxmin(String bloodoxmin) {
		this.bloodoxmin = bloodoxmin;
	}
	public String getBloodoxmin() {
		return this.bloodoxmin;
	}
	/**
	 * Integer rather than int, so an absent switch value stays null, and unboxing it into an int
	 * would throw.
	 */
	public void setStepswitch(Integer stepswitch) {
		this.stepswitch = stepswitch;
	}
	public Integer getStepswitch() {
		return this.stepswitch;
	}
	/**
	 * operateDate is a free string, and no date format is enforced.
	 */
	public void setOperateDate(String operateDate) {
		this.operateDate = operateDate;
	}
	public String getOperateDate() {
		return this.operateDate;
	}
}
