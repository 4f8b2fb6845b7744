/*
 * A plain holder for one measurement with no logic: each setter stores exactly what it is given
 * without checks, so text fields stay null and numbers stay 0 until set. The text and number forms
 * of a value are separate fields, and setting one never updates the other, so a caller that
 * changes sweight must also set rweight to keep them in step.
 */
package com.dornenex.model;

/**
 * 体脂秤一次测量: the s* fields are the texts decoded from the scale frame, the r* fields their
 * numbers (weight kg, fat/water/muscle %, bone kg, visceral fat level, BMR kcal).
 */
public class Records {

	/**
	 * Scale type, user group, level, sex, age and height are kept as text only, with no number
	 * counterparts.
	 */
	private String scaleType;
	private String ugroup;
	private String level;
	private String sex;
	private String sAge;
	private String sHeight;
	private String sweight;
	private String sbodyfat;
	private String sbone;
	private String smuscle;
	private String svisceralfat;
	private String sbodywater;
	private String sbmr;
	private String sbmi;
	/**
	 * Numbers for the same values as the text fields above; a reading that was never set reads as
	 * 0.0.
	 */
	private float rweight;
	private float rbmi;
	private float rbodyfat;
	private float rbodywater;
	private float rbone;
	private float rmuscle;
	private float rvisceralfat;
	/**
	 * Basal metabolic rate is the only whole number among them, so its setter takes an int.
	 */
	private int rbmr;

	public String getScaleType() {
		return scaleType;
	}

	public void setScaleType(String scaleType) {
		this.scaleType = scaleType;
	}

	/**
	 * ugroup, level, sex, sAge and rbone can be set but have no getter in this class.
	 */
	public void setUgroup(String ugroup) {
		this.ugroup = ugroup;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setsAge(String sAge) {
		this.sAge = sAge;
	}

	public String getsHeight() {
		return sHeight;
	}

	public void setsHeight(String sHeight) {
		this.sHeight = sHeight;
	}

	public String getSweight() {
		return sweight;
	}

	public void setSweight(String sweight) {
		this.sweight = sweight;
	}

	public String getSbodyfat() {
		return sbodyfat;
	}

	public void setSbodyfat(String sbodyfat) {
		this.sbodyfat = sbodyfat;
	}

	public String getSbone() {
		return sbone;
	}

	public void setSbone(String sbone) {
		this.sbone = sbone;
	}

	public String getSmuscle() {
		return smuscle;
	}

	public void setSmuscle(String smuscle) {
		this.smuscle = smuscle;
	}

	public String getSvisceralfat() {
		return svisceralfat;
	}

	public void setSvisceralfat(String svisceralfat) {
		this.svisceralfat = svisceralfat;
	}

	public String getSbodywater() {
		return sbodywater;
	}

	public void setSbodywater(String sbodywater) {
		this.sbodywater = sbodywater;
	}

	public String getSbmr() {
		return sbmr;
	}

	public void setSbmr(String sbmr) {
		this.sbmr = sbmr;
	}

	public String getSbmi() {
		return sbmi;
	}

	public void setSbmi(String sbmi) {
		this.sbmi = sbmi;
	}

	public float getRweight() {
		return rweight;
	}

	public void setRweight(float rweight) {
		this.rweight = rweight;
	}

	public float getRbmi() {
		return rbmi;
	}

	public void setRbmi(float rbmi) {
		this.rbmi = rbmi;
	}

	public float getRbodyfat() {
		return rbodyfat;
	}

	public void setRbodyfat(float rbodyfat) {
		this.rbodyfat = rbodyfat;
	}

	public float getRbodywater() {
		return rbodywater;
	}

	public void setRbodywater(float rbodywater) {
		this.rbodywater = rbodywater;
	}

	public void setRbone(float rbone) {
		this.rbone = rbone;
	}

	public float getRmuscle() {
		return rmuscle;
	}

	public void setRmuscle(float rmuscle) {
		this.rmuscle = rmuscle;
	}

	public float getRvisceralfat() {
		return rvisceralfat;
	}

	public void setRvisceralfat(float rvisceralfat) {
		this.rvisceralfat = rvisceralfat;
	}

	public int getRbmr() {
		return rbmr;
	}

	public void setRbmr(int rbmr) {
		this.rbmr = rbmr;
	}
}
