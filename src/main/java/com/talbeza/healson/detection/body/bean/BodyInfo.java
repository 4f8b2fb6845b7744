/*
 * Holds one body-composition measurement and turns it into display rows. Instances come either
 * from a stable scale reading or from a stored record through createBodyInfo, which rounds values
 * to two decimals and clamps negatives to zero. getSingleDatas and the body-style methods compute
 * the age from birthday and checkDate. They pass that age and an inverted sex code to
 * MeasureResultAnalyzeTwo for status codes and labels. The object can be written with Java
 * serialization or as an Android Parcel, and the Parcel path depends on writeToParcel and the
 * Parcel constructor using the same field order.
 */
package com.talbeza.healson.detection.body.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.talbeza.healson.archive.CalendarUtils;
import com.talbeza.healson.archive.bean.MeasureResultAnalyzeTwo;
import com.talbeza.healson.archive.rebuild.bean.BodyInfoSimpleBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BodyInfo implements Serializable, Parcelable{

	/**
	 * Kept fixed so serialized instances stay readable as long as the fields remain compatible.
	 */
	private static final long serialVersionUID = -7637271912833169348L;
	private float weight;
	private float bmi;
	private float fatPercentage;
	private float musclePercentage;
	private float waterPercentage;
	private float boneMass;
	private float visceralFatPercentage;
	private float height;
	
	private int bodyAge;
	private int BMR;
	
	/**
	 * 生日
	 */
	private String birthday;
	/**
	 * This is the sex code as given by the caller; the analysis methods turn 1 into 0 and every
	 * other value into 1.
	 */
	private int sex;
	
	/**
	 * 测量时间
	 */
	private String checkDate;
	
	public BodyInfo() { }
	
	/**
	 * Leaves height, birthday, sex and checkDate unset. The scale reading path sets checkDate
	 * right after construction.
	 */
	public BodyInfo(float weight, float bmi, float fatPercentage, float musclePercentage, float waterPercentage, float boneMass, float visceralFatPercentage, int bodyAge, int BMR){
		this.weight = weight;
		this.bmi = bmi;
		this.fatPercentage = fatPercentage;
		this.musclePercentage = musclePercentage;
		this.waterPercentage = waterPercentage;
		this.boneMass = boneMass;
		this.visceralFatPercentage = visceralFatPercentage;
		this.bodyAge = bodyAge;
		this.BMR = BMR;
	}
	
	public float getWeight() {
		return weight;
	}
	public void setWeight(float weight) {
		this.weight = weight;
	}
	public float getBmi() {
		return bmi;
	}
	public void setBmi(float bmi) {
		this.bmi = bmi;
	}
	public float getFatPercentage() {
		return fatPercentage;
	}
	public void setFatPercentage(float fatPercentage) {
		this.fatPercentage = fatPercentage;
	}
	public float getMusclePercentage() {
		return musclePercentage;
	}
	public void setMusclePercentage(float musclePercentage) {
		this.musclePercentage = musclePercentage;
	}
	public float getWaterPercentage() {
		return waterPercentage;
	}
	public void setWaterPercentage(float waterPercentage) {
		this.waterPercentage = waterPercentage;
	}
	public float getBoneMass() {
		return boneMass;
	}
	public void setBoneMass(float boneMass) {
		this.boneMass = boneMass;
	}
	public float getVisceralFatPercentage() {
		return visceralFatPercentage;
	}
	public void setVisceralFatPercentage(float visceralFatPercentage) {
		this.visceralFatPercentage = visceralFatPercentage;
	}
	public int getBodyAge() {
		return bodyAge;
	}
	public void setBodyAge(int bodyAge) {
		this.bodyAge = bodyAge;
	}
	public int getBMR() {
		return BMR;
	}
	public void setBMR(int bMR) {
		BMR = bMR;
	}
	
	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getCheckDate() {
		return checkDate;
	}

	public void setCheckDate(String checkDate) {
		this.checkDate = checkDate;
	}

	@Override
	public String toString() {
		return "BodyInfo [weight=" + weight + ", bmi=" + bmi + ", fatPercentage=" + fatPercentage + ", musclePercentage=" + musclePercentage + ", waterPercentage=" + waterPercentage + ", boneMass=" + boneMass + ", visceralFatPercentage=" + visceralFatPercentage  + ", bodyAge=" + bodyAge + ", BMR=" + BMR + "]";
	}

	public String[] getStringArray(String bodyStyle, int age) {
		// Returns nine display strings in a fixed order, with units appended to weight, fat, BMR,
		// water, muscle and bone. The body style comes from getBodyStyle(), so it depends on
		// birthday and checkDate.
		return new String[] { weight + "kg", bmi + "", fatPercentage + "%", BMR + "kcal", visceralFatPercentage + "", waterPercentage + "%", musclePercentage + "kg", getBodyStyle(), boneMass + "kg" };
	}
	
	public String getBodyStyle(){
		// The age comes from birthday and checkDate through CalendarUtils.countAge, so the style
		// depends on both fields as well as fatPercentage and bmi.
		return getBodyStyle(CalendarUtils.countAge(birthday, checkDate), sex, fatPercentage, bmi);
	}
	
	public int getBodyStyleInt(){
		// Returns the raw analyzer code rather than its label; getSingleDatas flags codes 20 to
		// 29.
		return MeasureResultAnalyzeTwo.bodyTypeAnalyze(CalendarUtils.countAge(birthday, checkDate), sex == 1 ? 0 : 1, fatPercentage, bmi);
	}
	
	public static String getBodyStyle(int age, int sex, float bfr, float bmi){
		// Sex is inverted for the analyzer: 1 becomes 0 and every other value becomes 1, matching
		// getBodyStyleInt and getSingleDatas.
		return MeasureResultAnalyzeTwo.getBodyTypeAnalyzeStr(MeasureResultAnalyzeTwo.bodyTypeAnalyze(age, sex == 1 ? 0 : 1, bfr, bmi));
	}
	
	public List<BodySingleData> getSingleDatas(boolean isJumpTime){
		int age = CalendarUtils.countAge(birthday, checkDate);
		int ageSex = sex == 1 ? 0 : 1;
		List<BodySingleData> datas = new ArrayList<BodySingleData>();
		// With isJumpTime the list starts with a body-age row, giving 11 rows instead of 10.
		if(isJumpTime){
			datas.add(new BodySingleData("生理年龄", bodyAge + "岁", "", true));
		}
		// Height is divided by 100 before weight analysis, so a stored 170 is passed as 1.7.
		int weightStatus = MeasureResultAnalyzeTwo.weightAnalyze(height / 100, weight, bmi);
		String weightStatusStr = MeasureResultAnalyzeTwo.getWeightAnalyzeStr(weightStatus);
		// For analyzed rows, the fourth argument is true only when the status code is 2. Rows with
		// no analysis pass true with an empty status text.
		datas.add(new BodySingleData("身体重量", weight + "kg", weightStatusStr, weightStatus == 2));
		int bmiStatus = MeasureResultAnalyzeTwo.bmiAnalyze(bmi);
		String bmiStatusStr = MeasureResultAnalyzeTwo.getBmiAnalyzeStr(bmiStatus);
		datas.add(new BodySingleData("身体质量", bmi + "", bmiStatusStr, bmiStatus == 2));
		int bfrStatus = MeasureResultAnalyzeTwo.bfrAnalyze(age, ageSex, fatPercentage);
		String bfrStatusStr = MeasureResultAnalyzeTwo.getBfrAnalyzeStr(bfrStatus);
		datas.add(new BodySingleData("体脂肪率", fatPercentage + "%", bfrStatusStr, bfrStatus == 2));
		datas.add(new BodySingleData("基础代谢", BMR + "kcal", "", true));
		int visceralFatStatus = MeasureResultAnalyzeTwo.visceralFatAnalyze(visceralFatPercentage);
		String visceralFatStatusStr = MeasureResultAnalyzeTwo.getVisceralFatAnalyzeStr(visceralFatStatus);
		datas.add(new BodySingleData("内脏脂肪", visceralFatPercentage + "", visceralFatStatusStr, visceralFatStatus == 2));
		datas.add(new BodySingleData("体水份率", waterPercentage + "%", "", true));
		datas.add(new BodySingleData("肌肉含量", musclePercentage + "kg", "", true));
		int bodyStyleInt = getBodyStyleInt();
		// The body-style row's flag is true only for style codes 20 through 29.
		datas.add(new BodySingleData("体型判断", getBodyStyle(), "", bodyStyleInt >= 20 && bodyStyleInt < 30 ? true : false));
		datas.add(new BodySingleData("骨　　量", boneMass + "kg", "", true));
		// The last row carries the check date under the label "time" instead of a measurement.
		datas.add(new BodySingleData("time", checkDate, "", true));
		return datas;
	}

	public List<BodySingleData> getSingleDatas(){
		return getSingleDatas(false);
	}
	
	public static List<BodySingleData> getSingleDatasEmpty(){
		// Uses the same nine labels as getSingleDatas, without the body-age row, all with empty
		// values. A default-constructed entry fills the slot of the time row, giving 10 rows.
		List<BodySingleData> datas = new ArrayList<BodySingleData>();
		datas.add(new BodySingleData("身体重量", "", "", true));
		datas.add(new BodySingleData("身体质量", "", "", true));
		datas.add(new BodySingleData("体脂肪率", "", "", true));
		datas.add(new BodySingleData("基础代谢", "", "", true));
		datas.add(new BodySingleData("内脏脂肪", "", "", true));
		datas.add(new BodySingleData("体水份率", "", "", true));
		datas.add(new BodySingleData("肌肉含量", "", "", true));
		datas.add(new BodySingleData("体型判断", "", "", true));
		datas.add(new BodySingleData("骨　　量", "", "", true));
		datas.add(new BodySingleData());
		return datas;
	}
	
	public static BodyInfo createBodyInfo(BodyInfoSimpleBean stbejson, String birthday, int sex){
		BodyInfo bodyInfo = new BodyInfo();
		// Each value is rounded to two decimals and clamped at zero. For example, a weight of
		// 65.437 becomes round(6543.7) / 100 = 65.44, and -0.3 becomes 0.
		bodyInfo.setBmi(Math.max(0, (float) (Math.round(stbejson.getBody_mass()*100) / 100.0)));
		bodyInfo.setBodyAge(Math.max(0, stbejson.getAge()));
		bodyInfo.setWeight(Math.max(0, Math.round(stbejson.getWeight()*100) / 100.0f));
		bodyInfo.setFatPercentage(Math.max(0, Math.round(stbejson.getBody_fat_rate()*100) / 100.0f));
		bodyInfo.setBMR(Math.max(0, stbejson.getCalorie()));
		bodyInfo.setVisceralFatPercentage(Math.max(0, Math.round(stbejson.getVisceral_fat_level()*100) / 100.0f));
		bodyInfo.setWaterPercentage(Math.max(0, Math.round(stbejson.getBody_water_content()*100) / 100.0f));
		bodyInfo.setMusclePercentage(Math.max(0, Math.round(stbejson.getMusle_mass()*100) / 100.0f));
		bodyInfo.setBoneMass(Math.max(0, Math.round(stbejson.getBone_mass()*100) / 100.0f));
		bodyInfo.setCheckDate(stbejson.getCheck_date());
		bodyInfo.setBirthday(birthday);
		bodyInfo.setSex(sex);
		// Float.parseFloat throws on a null or non-numeric height string, so the whole conversion
		// fails in that case.
		bodyInfo.setHeight(Float.parseFloat(stbejson.getHeight()));
		return bodyInfo;
	}

	public float getHeight() {
		return height;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	public static final Parcelable.Creator<BodyInfo> CREATOR = new Parcelable.Creator<BodyInfo>(){

		@Override
		public BodyInfo[] newArray(int size) {
			return new BodyInfo[size];
		}

		@Override
		public BodyInfo createFromParcel(Parcel source) {
			return new BodyInfo(source);
		}
	};
	
	@Override
	public int describeContents() {
		// Returns 0 because only floats, ints and strings are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		// The write order must match the read order in the Parcel constructor field for field. A
		// new field has to be added at the same position in both.
		dest.writeFloat(weight);
		dest.writeFloat(bmi);
		dest.writeFloat(fatPercentage);
		dest.writeFloat(musclePercentage);
		dest.writeFloat(waterPercentage);
		dest.writeFloat(boneMass);
		dest.writeFloat(visceralFatPercentage);
		dest.writeFloat(height);
		dest.writeInt(bodyAge);
		dest.writeInt(BMR);
		dest.writeInt(sex);
		dest.writeString(birthday);
		dest.writeString(checkDate);
	}
	
	/**
	 * Reads fields back in exactly writeToParcel's order; CREATOR uses this constructor to rebuild
	 * instances.
	 */
	public BodyInfo(Parcel p){
		weight = p.readFloat();
		bmi = p.readFloat();
		fatPercentage = p.readFloat();
		musclePercentage = p.readFloat();
		waterPercentage = p.readFloat();
		boneMass = p.readFloat();
		visceralFatPercentage = p.readFloat();
		height = p.readFloat();
		bodyAge = p.readInt();
		BMR = p.readInt();
		sex = p.readInt();
		birthday = p.readString();
		checkDate = p.readString();
	}
}
