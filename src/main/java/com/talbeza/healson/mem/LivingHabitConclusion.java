/*
 * Holds one living-habit conclusion: five free-text situations for diet, exercise, sleep, smoking
 * and drinking, plus id, mid, batch number and the operating user, organisation and time. It
 * extends ObjectRequest parameterised with itself and implements Parcelable. writeToParcel and the
 * Parcel constructor move the same eleven fields in the same order, and CREATOR calls that
 * constructor. Unlike FamilyMedicalHistory, batchNO is a primitive int here, so it starts at 0 and
 * survives a parcel round trip unchanged.
 */
package com.talbeza.healson.mem;

import android.os.Parcel;
import android.os.Parcelable;

import com.talbeza.healson.load.ObjectRequest;

public class LivingHabitConclusion extends ObjectRequest<LivingHabitConclusion> implements Parcelable{
	/*
		id：主键
		mid：对象ID
		batchNO：批次号
		dietarySituation：饮食状况
		exerciseSituation：运动状况
		sleepQuality：睡眠质量
		smokeSituation：吸烟状况
		drinkSituation：饮酒状况
		operateUid：操作用户ID
		operateOrgId：操作机构ID
		operateDate：操作时间
	 */

	private int id;
	private int mid;
	/**
	 * Primitive int, so it is never null and reads as 0 until setBatchNO runs.
	 */
	private int batchNO;
	private String dietarySituation;
	private String exerciseSituation;
	private String sleepQuality;
	private String smokeSituation;
	private String drinkSituation;
	private int operateUid;
	private int operateOrgId;
	private String operateDate;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getMid() {
		return mid;
	}

	public void setMid(int mid) {
		this.mid = mid;
	}

	public int getBatchNO() {
		return batchNO;
	}

	public void setBatchNO(int batchNO) {
		this.batchNO = batchNO;
	}

	public String getDietarySituation() {
		return dietarySituation;
	}

	public void setDietarySituation(String dietarySituation) {
		this.dietarySituation = dietarySituation;
	}

	public String getExerciseSituation() {
		return exerciseSituation;
	}

	public void setExerciseSituation(String exerciseSituation) {
		this.exerciseSituation = exerciseSituation;
	}

	public String getSleepQuality() {
		return sleepQuality;
	}

	public void setSleepQuality(String sleepQuality) {
		this.sleepQuality = sleepQuality;
	}

	public String getSmokeSituation() {
		return smokeSituation;
	}

	public void setSmokeSituation(String smokeSituation) {
		this.smokeSituation = smokeSituation;
	}

	public String getDrinkSituation() {
		return drinkSituation;
	}

	public void setDrinkSituation(String drinkSituation) {
		this.drinkSituation = drinkSituation;
	}

	public int getOperateUid() {
		return operateUid;
	}

	public void setOperateUid(int operateUid) {
		this.operateUid = operateUid;
	}

	public int getOperateOrgId() {
		return operateOrgId;
	}

	public void setOperateOrgId(int operateOrgId) {
		this.operateOrgId = operateOrgId;
	}

	public String getOperateDate() {
		return operateDate;
	}

	public void setOperateDate(String operateDate) {
		this.operateDate = operateDate;
	}

	/**
	 * Leaves ints at 0 and strings at null; CREATOR uses the Parcel constructor instead.
	 */
	public LivingHabitConclusion(){

	}

	@Override
	public int describeContents() {
		return 0;
	}


	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.id);
		dest.writeInt(this.mid);
		dest.writeInt(this.batchNO);
		dest.writeString(this.dietarySituation);
		dest.writeString(this.exerciseSituation);
		dest.writeString(this.sleepQuality);
		dest.writeString(this.smokeSituation);
		dest.writeString(this.drinkSituation);
		dest.writeInt(this.operateUid);
		dest.writeInt(this.operateOrgId);
		dest.writeString(this.operateDate);
	}

	/**
	 * Reads in the write order; a null string written by writeString reads back as null, so unset
	 * situations stay null after a round trip.
	 */
	public LivingHabitConclusion(Parcel in) {
		this.id = in.readInt();
		this.mid = in.readInt();
		this.batchNO = in.readInt();
		this.dietarySituation = in.readString();
		this.exerciseSituation = in.readString();
		this.sleepQuality = in.readString();
		this.smokeSituation = in.readString();
		this.drinkSituation = in.readString();
		this.operateUid = in.readInt();
		this.operateOrgId = in.readInt();
		this.operateDate = in.readString();
	}

	/**
	 * Lets Parcel and Intent extras rebuild instances and arrays of them; newArray only allocates,
	 * leaving every element null.
	 */
	public static final Parcelable.Creator<LivingHabitConclusion> CREATOR = new Parcelable.Creator<LivingHabitConclusion>() {
		public LivingHabitConclusion[] newArray(int size) {
			return new LivingHabitConclusion[size];
		}

		public LivingHabitConclusion createFromParcel(Parcel in) {
			return new LivingHabitConclusion(in);
		}
	};
}
