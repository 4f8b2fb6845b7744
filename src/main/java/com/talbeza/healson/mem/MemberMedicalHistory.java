/*
 * A Parcelable record of one medical-history entry for a member, built on
 * ArrayRequest<MemberMedicalHistory>. writeToParcel and the Parcel constructor move the fields in
 * one fixed order, and CREATOR is the hook Android uses to call that constructor when rebuilding
 * an instance. The two Integer fields go through writeValue/readValue so that a null survives the
 * trip. The int fields are written as plain ints, so an unset one arrives as 0.
 */
package com.talbeza.healson.mem;

import android.os.Parcel;
import android.os.Parcelable;

import com.talbeza.healson.load.ArrayRequest;

/**
 * Holds plain fields with getters and setters; only the Parcelable members below carry logic.
 */
public class MemberMedicalHistory extends ArrayRequest<MemberMedicalHistory> implements Parcelable {
	//主键id
	private int id;
	//会员档案id
	private int mid;
	//会员上报批次号
	private Integer batchNO;
	//疾病类型
	private String diseaseType;
	//诊断时间
	private String diagnosisTime;
	//诊断情况描述
	private String diagnosisDesc;
	//病史类型
	private Integer historyType ;
	
	//操作人id
	private int operateUid;
	//操作人机构id
	private int operateOrgId;
	//操作日期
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

	public Integer getHistoryType() {
		return historyType;
	}

	public void setHistoryType(Integer historyType) {
		this.historyType = historyType;
	}

	public String getDiseaseType() {
		return diseaseType;
	}

	public void setDiseaseType(String diseaseType) {
		this.diseaseType = diseaseType;
	}

	public String getDiagnosisTime() {
		return diagnosisTime;
	}

	public void setDiagnosisTime(String diagnosisTime) {
		this.diagnosisTime = diagnosisTime;
	}

	public String getDiagnosisDesc() {
		return diagnosisDesc;
	}

	public void setDiagnosisDesc(String diagnosisDesc) {
		this.diagnosisDesc = diagnosisDesc;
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

	@Override
	public int describeContents() {
		// 0 declares that no file descriptors are written into the parcel.
		return 0;
	}

	/**
	 * Empty instance for callers that fill it through the setters.
	 */
	public MemberMedicalHistory() {
		super();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order here must match the read order in MemberMedicalHistory(Parcel); moving
		// one field in only one of them shifts every field after it.
		dest.writeInt(id);
		dest.writeInt(mid);
		// batchNO may be null, so it is written as a value that keeps null. The same holds for
		// historyType below.
		dest.writeValue(batchNO);
		// writeString accepts null, and readString gives null back for it.
		dest.writeString(diseaseType);
		dest.writeString(diagnosisTime);
		dest.writeString(diagnosisDesc);
		dest.writeValue(historyType);
		dest.writeInt(operateUid);
		dest.writeInt(operateOrgId);
		dest.writeString(operateDate);
	}

	/**
	 * Android finds this public static CREATOR field by name to unparcel the class; newArray
	 * serves arrays of this type.
	 */
	public static final Creator<MemberMedicalHistory> CREATOR = new Creator<MemberMedicalHistory>() {

		@Override
		public MemberMedicalHistory createFromParcel(Parcel source) {
			return new MemberMedicalHistory(source);
		}

		@Override
		public MemberMedicalHistory[] newArray(int size) {
			return new MemberMedicalHistory[size];
		}
	};

	/**
	 * Restores fields in the order writeToParcel wrote them. batchNO and historyType come back
	 * null if they were null when written.
	 */
	public MemberMedicalHistory(Parcel in) {
		super();
		id=in.readInt();
		mid=in.readInt();
		// The class loader passed to readValue is used to restore the Integer, and the cast
		// restores the boxed type.
		batchNO=(Integer) in.readValue(Integer.class.getClassLoader());
		diseaseType=in.readString();
		diagnosisTime=in.readString();
		diagnosisDesc=in.readString();
		historyType=(Integer) in.readValue(Integer.class.getClassLoader());
		operateUid=in.readInt();
		operateOrgId=in.readInt();
		operateDate=in.readString();
	}

	
	
}
