/*
 * Holds one family medical history record: a batch number, a disease type, four int statuses for
 * relatives, and the operating user, organisation and time. It extends ArrayRequest parameterised
 * with itself and implements Parcelable, with writeToParcel and the Parcel constructor handling
 * the same eleven fields in one order. batchNO is the only boxed field, so it alone can be null in
 * memory, while a parcel round trip turns that null into 0.
 */
package com.talbeza.healson.mem;

import android.os.Parcel;
import android.os.Parcelable;

import com.talbeza.healson.load.ArrayRequest;

public class FamilyMedicalHistory extends ArrayRequest<FamilyMedicalHistory> implements Parcelable{

	/*
    id：主键
    mid：对象ID
    batchNO：批次号
    diseaseType：得病类型
    fatherStatus：父亲状态
    motherStatus：母亲状态
    brotherStatus：兄弟状态
    childrenStatus：孩子状态
    operateUid：操作用户ID
    operateOrgId：操作机构ID
    operateDate：操作时间
 */
	private int id;
	private int mid;
	/**
	 * Boxed Integer, so getBatchNO can return null, and a caller unboxing that result to int would
	 * get a NullPointerException.
	 */
	private Integer batchNO;
	private String diseaseType;
	private int fatherStatus;
	private int motherStatus;
	private int brotherStatus;
	private int childrenStatus;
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

	public Integer getBatchNO() {
		return batchNO;
	}

	public void setBatchNO(Integer batchNO) {
		this.batchNO = batchNO;
	}

	public String getDiseaseType() {
		return diseaseType;
	}

	public void setDiseaseType(String diseaseType) {
		this.diseaseType = diseaseType;
	}

	public int getFatherStatus() {
		return fatherStatus;
	}

	public void setFatherStatus(int fatherStatus) {
		this.fatherStatus = fatherStatus;
	}

	public int getMotherStatus() {
		return motherStatus;
	}

	public void setMotherStatus(int motherStatus) {
		this.motherStatus = motherStatus;
	}

	public int getBrotherStatus() {
		return brotherStatus;
	}

	public void setBrotherStatus(int brotherStatus) {
		this.brotherStatus = brotherStatus;
	}

	public int getChildrenStatus() {
		return childrenStatus;
	}

	public void setChildrenStatus(int childrenStatus) {
		this.childrenStatus = childrenStatus;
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
	 * Leaves batchNO and both strings null and every int at 0 until setters run.
	 */
	public FamilyMedicalHistory(){

	}
	
	@Override
	public int describeContents() {
		return 0;
	}


	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.id);
		dest.writeInt(this.mid);
		// an unset batch number is written as 0
		dest.writeInt(this.batchNO != null ? this.batchNO : 0);
		dest.writeString(this.diseaseType);
		dest.writeInt(this.fatherStatus);
		dest.writeInt(this.motherStatus);
		dest.writeInt(this.brotherStatus);
		dest.writeInt(this.childrenStatus);
		dest.writeInt(this.operateUid);
		dest.writeInt(this.operateOrgId);
		dest.writeString(this.operateDate);
	}

	public FamilyMedicalHistory(Parcel in) {
		this.id = in.readInt();
		this.mid = in.readInt();
		// Autoboxes the int, so a record parcelled with batchNO null comes back holding 0: null is
		// written as 0 and read as 0.
		this.batchNO = in.readInt();
		this.diseaseType = in.readString();
		this.fatherStatus = in.readInt();
		this.motherStatus = in.readInt();
		this.brotherStatus = in.readInt();
		this.childrenStatus = in.readInt();
		this.operateUid = in.readInt();
		this.operateOrgId = in.readInt();
		this.operateDate = in.readString();
	}

	/**
	 * Used by Parcel and Intent extras to rebuild single records and arrays of them; newArray only
	 * allocates, leaving every element null.
	 */
	public static final Parcelable.Creator<FamilyMedicalHistory> CREATOR = new Parcelable.Creator<FamilyMedicalHistory>() {
		public FamilyMedicalHistory[] newArray(int size) {
			return new FamilyMedicalHistory[size];
		}

		public FamilyMedicalHistory createFromParcel(Parcel in) {
			return new FamilyMedicalHistory(in);
		}
	};
}
