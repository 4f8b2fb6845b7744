/*
 * A Parcelable record of one drug entry (name and dosage text plus operator fields), built on
 * ObjectRequest<UseDrugHistory>. writeToParcel and the Parcel constructor move the seven fields in
 * the same order, and CREATOR routes unparceling to that constructor.
 */
package com.talbeza.healson.mem;

import android.os.Parcel;
import android.os.Parcelable;

import com.talbeza.healson.load.ObjectRequest;

/**
 * 使用药物史
 */
public class UseDrugHistory extends ObjectRequest<UseDrugHistory> implements Parcelable {
	//id
	private int id;
	private int mmhId;
	//药物名称
	private String drugName;
	//药物用量
	private String dosageNum;
	//操作人
	private int operateUid;
	//操作人机构
	private int operateOrgId;
	//操作日期
	private String operateDate;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getMmhId() {
		return mmhId;
	}
	public void setMmhId(int mmhId) {
		this.mmhId = mmhId;
	}
	public String getDrugName() {
		return drugName;
	}
	public void setDrugName(String drugName) {
		this.drugName = drugName;
	}
	public String getDosageNum() {
		return dosageNum;
	}
	public void setDosageNum(String dosageNum) {
		this.dosageNum = dosageNum;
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
		// 0 means no file descriptors are carried in the parcel.
		return 0;
	}
	public UseDrugHistory() {
		super();

	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Four ints and three strings are written in this order; UseDrugHistory(Parcel) must read
		// them in exactly the same order. The strings may be null.
		dest.writeInt(id);
		dest.writeInt(mmhId);
		dest.writeString(drugName);
		dest.writeString(dosageNum);
		dest.writeInt(operateUid);
		dest.writeInt(operateOrgId);
		dest.writeString(operateDate);
	}
	/**
	 * Looked up by name when a parcel holding this class is read back.
	 */
	public static final Creator<UseDrugHistory> CREATOR = new Creator<UseDrugHistory>() {
		
		@Override
		public UseDrugHistory createFromParcel(Parcel source) {
			return new UseDrugHistory(source);
		}
		
		@Override
		public UseDrugHistory[] newArray(int size) {
			return new UseDrugHistory[size];
		}
	};
	/**
	 * Reads back in writeToParcel's order; ints left unset at write time come back as 0.
	 */
	public UseDrugHistory(Parcel in) {
		super();
		id=in.readInt();
		mmhId=in.readInt();
		drugName=in.readString();
		dosageNum=in.readString();
		operateUid=in.readInt();
		operateOrgId=in.readInt();
		operateDate=in.readString();
	}
}
