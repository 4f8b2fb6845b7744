/*
 * Describes one doctor's offering of a service package: the product, the doctor, patient capacity
 * and remaining places, a score and an online date. It carries these between Android components as
 * a Parcel, so writeToParcel and the Parcel constructor must handle the seven values in the same
 * order. The two nested objects go in and out as Parcelables.
 */
package com.talbeza.healson.doctor.info;

import android.os.Parcel;
import android.os.Parcelable;

import com.talbeza.healson.db.user.UserCache;
import com.talbeza.healson.load.ArrayRequest;

/**
 * 医生服务包bean类
 * 
 *
 */
public class DoctorHealthService extends ArrayRequest<DoctorHealthService> implements Parcelable{

	private int id;// 主键id
	private HealthServiceProduct healthServiceProduct;//所属的服务包产品
	private UserCache doctor;//医生
	private int maxPatientNum;//服务最大数量
	/**
	 * Stored as given; no code here ties it to maxPatientNum.
	 */
	private int leftPatinetNum;//剩余数量
	private int serviceScore;//医生服务评分
	private String operateDate;//上线时间
	
	/**
	 * createFromParcel delegates to the Parcel constructor, and newArray only allocates a typed
	 * array with null entries.
	 */
	public static final Creator<DoctorHealthService> CREATOR = new Creator<DoctorHealthService>() {

		@Override
		public DoctorHealthService[] newArray(int size) {
			return new DoctorHealthService[size];
		}

		@Override
		public DoctorHealthService createFromParcel(Parcel source) {
			return new DoctorHealthService(source);
		}
	};
	
	
	public DoctorHealthService() {
	}
	
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public HealthServiceProduct getHealthServiceProduct() {
		return healthServiceProduct;
	}

	public void setHealthServiceProduct(
			HealthServiceProduct healthServiceProduct) {
		this.healthServiceProduct = healthServiceProduct;
	}

	public UserCache getDoctor() {
		return doctor;
	}

	public void setDoctor(UserCache doctor) {
		this.doctor = doctor;
	}

	public int getMaxPatientNum() {
		return maxPatientNum;
	}

	public void setMaxPatientNum(int maxPatientNum) {
		this.maxPatientNum = maxPatientNum;
	}

	

	public int getServiceScore() {
		return serviceScore;
	}

	public void setServiceScore(int serviceScore) {
		this.serviceScore = serviceScore;
	}

	

	public String getOperateDate() {
		return operateDate;
	}

	public void setOperateDate(String operateDate) {
		this.operateDate = operateDate;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		// writeParcelable accepts null for either nested object. The flag 1 used for doctor is
		// PARCELABLE_WRITE_RETURN_VALUE, and 0 means no flags.
		dest.writeParcelable(healthServiceProduct, 0);
		dest.writeParcelable(doctor,1);
		dest.writeInt(maxPatientNum);
		dest.writeInt(leftPatinetNum);
		dest.writeInt(serviceScore);
		dest.writeString(operateDate);
	}
	
	public DoctorHealthService(Parcel in){
		id = in.readInt();
		// Each nested object is read with its own class's loader so its CREATOR can be found. A
		// null that was written comes back as null.
		healthServiceProduct=(HealthServiceProduct)in.readParcelable(HealthServiceProduct.class.getClassLoader());
		doctor = (UserCache) in.readParcelable(UserCache.class.getClassLoader());
		maxPatientNum = in.readInt();
		leftPatinetNum =in.readInt();
		serviceScore = in.readInt();
		operateDate = in.readString();
		
	}

	public int getLeftPatinetNum() {
		return leftPatinetNum;
	}

	public void setLeftPatinetNum(int leftPatinetNum) {
		this.leftPatinetNum = leftPatinetNum;
	}
	
	

}
