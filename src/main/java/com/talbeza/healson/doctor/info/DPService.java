/*
 * Holds one doctor–patient service record: a relation, the doctor's health service, and the start,
 * end, extension and operation date strings. It can be passed between Android components as a
 * Parcelable. createDpsLocal flattens it into a DPSLocal database row, and Doc.createDpsLocals
 * calls it for each service of a doctor.
 */
package com.talbeza.healson.doctor.info;

import android.os.Parcel;
import android.os.Parcelable;

import com.talbeza.healson.db.doc.DPSLocal;
import com.talbeza.healson.load.ArrayRequest;

public class DPService extends ArrayRequest<DPService> implements Parcelable{

	private int id;
	/**
	 * This field is neither written to nor read from the parcel, so an instance rebuilt through
	 * CREATOR has it null.
	 */
	private DPRelation doctorPatientRelation;
	private DoctorHealthService doctorHealthService;
	private String serviceDateStart;
	private String serviceDateEnd;
	private String serviceDateExtend;
	private String operateDate;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	
	public DPRelation getDoctorPatientRelation() {
		return doctorPatientRelation;
	}
	public void setDoctorPatientRelation(DPRelation doctorPatientRelation) {
		this.doctorPatientRelation = doctorPatientRelation;
	}
	public DoctorHealthService getDoctorHealthService() {
		return doctorHealthService;
	}
	public void setDoctorHealthService(DoctorHealthService doctorHealthService) {
		this.doctorHealthService = doctorHealthService;
	}
	public String getServiceDateStart() {
		return serviceDateStart;
	}
	public void setServiceDateStart(String serviceDateStart) {
		this.serviceDateStart = serviceDateStart;
	}
	public String getServiceDateEnd() {
		return serviceDateEnd;
	}
	public void setServiceDateEnd(String serviceDateEnd) {
		this.serviceDateEnd = serviceDateEnd;
	}
	public String getServiceDateExtend() {
		return serviceDateExtend;
	}
	public void setServiceDateExtend(String serviceDateExtend) {
		this.serviceDateExtend = serviceDateExtend;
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
		dest.writeParcelable(doctorHealthService, 0);
		dest.writeString(serviceDateStart);
		dest.writeString(serviceDateEnd);
		dest.writeString(serviceDateExtend);
		dest.writeString(operateDate);
	}
	
	public static final Parcelable.Creator<DPService> CREATOR = new Creator<DPService>() {
		@Override
		public DPService[] newArray(int size) {
			return new DPService[size];
		}
		
		@Override
		public DPService createFromParcel(Parcel source) {
			return new DPService(source);
		}
	};
	
	public DPService(Parcel source) {
		id = source.readInt();
		// The class loader of DoctorHealthService is passed so the nested Parcelable can be
		// instantiated while reading.
		doctorHealthService = source.readParcelable(DoctorHealthService.class.getClassLoader());
		serviceDateStart = source.readString();
		serviceDateEnd = source.readString();
		serviceDateExtend = source.readString();
		operateDate = source.readString();
	}
	
	/**
	 * Flattens this service into a DPSLocal. The doctor and patient objects and ids come from
	 * doctorPatientRelation, and the dates come from this object. Capacity, score, name,
	 * description and duration come from doctorHealthService and its health service product.
	 * doctorPatientRelation, its doctor and patient, doctorHealthService and its product must all
	 * be non-null, or the chained getters throw NullPointerException.
	 */
	public DPSLocal createDpsLocal() {
		DPSLocal dpsLocal = new DPSLocal();
		dpsLocal.setId(id);
		dpsLocal.setDoctor(doctorPatientRelation.getDoctor());
		dpsLocal.setPatient(doctorPatientRelation.getPatient());
		dpsLocal.setDoctorId(doctorPatientRelation.getDoctor().getId());
		dpsLocal.setPatientId(doctorPatientRelation.getPatient().getId());
		dpsLocal.setDprId(doctorPatientRelation.getId());
		dpsLocal.setServiceDateStart(serviceDateStart);
		dpsLocal.setServiceDateEnd(serviceDateEnd);
		dpsLocal.setServiceDateExtend(serviceDateExtend);
		dpsLocal.setOperateDate(operateDate);
		dpsLocal.setMaxPatientNum(doctorHealthService.getMaxPatientNum());
		dpsLocal.setLeftPatinetNum(doctorHealthService.getLeftPatinetNum());
		dpsLocal.setServiceScore(doctorHealthService.getServiceScore());
		dpsLocal.setServiceName(doctorHealthService.getHealthServiceProduct().getServiceName());
		dpsLocal.setServiceDesc(doctorHealthService.getHealthServiceProduct().getServiceDesc());
		dpsLocal.setServiceDuration(doctorHealthService.getHealthServiceProduct().getServiceDuration());
		
		return dpsLocal;
	}
	
}
