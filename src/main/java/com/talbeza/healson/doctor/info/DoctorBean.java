/*
 * Holds a doctor's own profile: identity, location, hospital, title, specialty, the three
 * doctorPaper fields, photo paths and URLs, and audit state. It is passed between Android
 * components as a Parcelable and builds a text-parameter map and a photo-file map from its fields.
 * isChange reports whether another bean differs in the compared text and number fields. Photo and
 * audit fields are never part of isChange, and id is neither parcelled nor put in the parameter
 * map.
 */
package com.talbeza.healson.doctor.info;

import android.os.Parcel;
import android.os.Parcelable;

import com.talbeza.healson.load.ArrayRequest;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * @function 医生自己的信息bean
 *
 */
public class DoctorBean extends ArrayRequest<DoctorBean> implements Parcelable {
	/**
	 * Not written to the parcel and not put in either map, so a bean rebuilt from a Parcel has id
	 * 0.
	 */
	private int id;
	/**
	 * Sent as a decimal string under the key doctorUID; for example, 1024 becomes "1024".
	 */
	private int doctorUID;
	private String realName;
	private String brithday;
	private int sex;
	private String province;
	private String city;
	private String county;
	private String hospital;
	private String officeID;
	private int professionaltitleID;
	private String specialty;
	private String doctorPaperNO;
	private String doctorPaperRA;
	private String doctorPaperRegNO;
	/**
	 * Read as a local file path by createParmasFilesMap, unlike headPhotoURL, which is only
	 * parcelled and printed.
	 */
	private String headPhoto;
	private String doctorPhoto;
	private String professionalPhoto;
	/**
	 * No method here reads this field except writeToParcel and toString.
	 */
	private String headPhotoURL;
	private String doctorPhotoURL;
	private String professionalPhotoURL;
	/**
	 * Only parcelled and printed; isChange ignores it, as it ignores the other audit fields.
	 */
	private int auditStatus;
	private String auditSuggestion;
	private String auditDate;
	private String operateDate;
	
	/**
	 * Leaves every int field 0 and every String null, so the fields must be set before isChange or
	 * createParmasFilesMap is called.
	 */
	public DoctorBean() {
		super();
	}


	public int getId() {
		return id;
	}



	public void setId(int id) {
		this.id = id;
	}



	public int getDoctorUID() {
		return doctorUID;
	}



	public void setDoctorUID(int doctorUID) {
		this.doctorUID = doctorUID;
	}



	public String getRealName() {
		return realName;
	}



	public void setRealName(String realName) {
		this.realName = realName;
	}



	public String getBrithday() {
		return brithday;
	}



	public void setBrithday(String brithday) {
		this.brithday = brithday;
	}



	public int getSex() {
		return sex;
	}



	public void setSex(int sex) {
		this.sex = sex;
	}



	public String getProvince() {
		return province;
	}



	public void setProvince(String province) {
		this.province = province;
	}



	public String getCity() {
		return city;
	}



	public void setCity(String city) {
		this.city = city;
	}



	public String getCounty() {
		return county;
	}



	public void setCounty(String county) {
		this.county = county;
	}



	public String getHospital() {
		return hospital;
	}



	public void setHospital(String hospital) {
		this.hospital = hospital;
	}



	public String getOfficeID() {
		return officeID;
	}



	public void setOfficeID(String officeID) {
		this.officeID = officeID;
	}



	public int getProfessionaltitleID() {
		return professionaltitleID;
	}



	public void setProfessionaltitleID(int professionaltitleID) {
		this.professionaltitleID = professionaltitleID;
	}



	public String getSpecialty() {
		return specialty;
	}



	public void setSpecialty(String specialty) {
		this.specialty = specialty;
	}



	public String getDoctorPaperNO() {
		return doctorPaperNO;
	}



	public void setDoctorPaperNO(String doctorPaperNO) {
		this.doctorPaperNO = doctorPaperNO;
	}



	public String getDoctorPaperRA() {
		return doctorPaperRA;
	}



	public void setDoctorPaperRA(String doctorPaperRA) {
		this.doctorPaperRA = doctorPaperRA;
	}



	public String getDoctorPaperRegNO() {
		return doctorPaperRegNO;
	}



	public void setDoctorPaperRegNO(String doctorPaperRegNO) {
		this.doctorPaperRegNO = doctorPaperRegNO;
	}



	public String getHeadPhoto() {
		return headPhoto;
	}



	public void setHeadPhoto(String headPhoto) {
		this.headPhoto = headPhoto;
	}



	public String getDoctorPhoto() {
		return doctorPhoto;
	}



	public void setDoctorPhoto(String doctorPhoto) {
		this.doctorPhoto = doctorPhoto;
	}



	public String getProfessionalPhoto() {
		return professionalPhoto;
	}



	public void setProfessionalPhoto(String professionalPhoto) {
		this.professionalPhoto = professionalPhoto;
	}



	public String getHeadPhotoURL() {
		return headPhotoURL;
	}



	public void setHeadPhotoURL(String headPhotoURL) {
		this.headPhotoURL = headPhotoURL;
	}



	public String getDoctorPhotoURL() {
		return doctorPhotoURL;
	}



	public void setDoctorPhotoURL(String doctorPhotoURL) {
		this.doctorPhotoURL = doctorPhotoURL;
	}



	public String getProfessionalPhotoURL() {
		return professionalPhotoURL;
	}



	public void setProfessionalPhotoURL(String professionalPhotoURL) {
		this.professionalPhotoURL = professionalPhotoURL;
	}



	public int getAuditStatus() {
		return auditStatus;
	}



	public void setAuditStatus(int auditStatus) {
		this.auditStatus = auditStatus;
	}



	public String getAuditSuggestion() {
		return auditSuggestion;
	}



	public void setAuditSuggestion(String auditSuggestion) {
		this.auditSuggestion = auditSuggestion;
	}



	public String getAuditDate() {
		return auditDate;
	}



	public void setAuditDate(String auditDate) {
		this.auditDate = auditDate;
	}



	public String getOperateDate() {
		return operateDate;
	}



	public void setOperateDate(String operateDate) {
		this.operateDate = operateDate;
	}



	/* 
	 * @see android.os.Parcelable#describeContents()
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	
	/* 
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(doctorUID);
		dest.writeString(realName);
		dest.writeString(brithday);
		dest.writeInt(sex);
		dest.writeString(province);
		dest.writeString(city);
		dest.writeString(county);
		dest.writeString(hospital);
		dest.writeString(officeID);
		dest.writeInt(professionaltitleID);
		dest.writeString(specialty);
		dest.writeString(doctorPaperNO);
		dest.writeString(doctorPaperRA);
		dest.writeString(doctorPaperRegNO);
		dest.writeString(headPhoto);
		dest.writeString(doctorPhoto);
		dest.writeString(professionalPhoto);
		dest.writeString(headPhotoURL);
		dest.writeString(doctorPhotoURL);
		dest.writeString(professionalPhotoURL);
		dest.writeInt(auditStatus);
		dest.writeString(auditSuggestion);
		dest.writeString(auditDate);
		dest.writeString(operateDate);
	}
	
	/**
	 * Android looks up this static field named CREATOR to rebuild beans from a Parcel; newArray
	 * supplies typed arrays of the requested size.
	 */
	public static final Parcelable.Creator<DoctorBean> CREATOR = new Creator<DoctorBean>() {
        @Override
        public DoctorBean[] newArray(int size) {
            return new DoctorBean[size];
        }

        @Override
        public DoctorBean createFromParcel(Parcel source) {
            return new DoctorBean(source);
        }
    };
	/**
	 * Reads the fields in the order writeToParcel wrote them; id is not read and stays 0.
	 */
	public DoctorBean(Parcel source) {
		super();
		doctorUID = source.readInt();
		realName = source.readString();
		brithday = source.readString();
		sex = source.readInt();
		province = source.readString();
		city = source.readString();
		county = source.readString();
		hospital = source.readString();
		officeID = source.readString();
		professionaltitleID = source.readInt();
		specialty = source.readString();
		doctorPaperNO = source.readString();
		doctorPaperRA = source.readString();
		doctorPaperRegNO = source.readString();
		headPhoto = source.readString();
		doctorPhoto = source.readString();
		professionalPhoto = source.readString();
		headPhotoURL = source.readString();
		doctorPhotoURL = source.readString();
		professionalPhotoURL = source.readString();
		auditStatus = source.readInt();
		auditSuggestion = source.readString();
		auditDate = source.readString();
		operateDate = source.readString();
	}
	
	/**
	 * Builds the text parameters. The three int fields become strings by concatenation, so sex 1
	 * becomes "1". String fields go in as they are, and a null field becomes a null value, which
	 * HashMap accepts. Photos, photo URLs, audit fields, operateDate and id are left out.
	 */
	public Map<String, String> createParmasMap() {
		Map<String, String> params = new HashMap<String, String>();
		
		params.put("doctorUID", doctorUID+"");
		params.put("realName", realName);
		params.put("brithday", brithday);
		params.put("sex", sex+"");
		params.put("province", province);
		params.put("city", city);
		params.put("county", county);
		params.put("hospital", hospital);
		params.put("officeID", officeID);
		params.put("professionaltitleID", professionaltitleID+"");
		params.put("specialty", specialty);
		params.put("doctorPaperNO", doctorPaperNO);
		params.put("doctorPaperRA", doctorPaperRA);
		params.put("doctorPaperRegNO", doctorPaperRegNO);
		
		return params;
	}
	
	/**
	 * Wraps the three photo path strings in File objects under fixed keys. Each path must be
	 * non-null, because the File constructor throws NullPointerException for null. Whether each
	 * file exists is not checked here.
	 */
	public Map<String, File> createParmasFilesMap() {
		Map<String, File> files = new HashMap<String, File>();
		
		files.put("headPhoto", new File(headPhoto));
		files.put("doctorPhoto", new File(doctorPhoto));
		files.put("professionalPhoto", new File(professionalPhoto));
		
		return files;
	}


	@Override
	public String toString() {
		return "DoctorBean [id=" + id + ", doctorUID=" + doctorUID
				+ ", realName=" + realName + ", brithday=" + brithday
				+ ", sex=" + sex + ", province=" + province + ", city=" + city
				+ ", county=" + county + ", hospital=" + hospital
				+ ", officeID=" + officeID + ", professionaltitleID="
				+ professionaltitleID + ", specialty=" + specialty
				+ ", doctorPaperNO=" + doctorPaperNO + ", doctorPaperRA="
				+ doctorPaperRA + ", doctorPaperRegNO=" + doctorPaperRegNO
				+ ", headPhoto=" + headPhoto + ", doctorPhoto=" + doctorPhoto
				+ ", professionalPhoto=" + professionalPhoto
				+ ", headPhotoURL=" + headPhotoURL + ", doctorPhotoURL="
				+ doctorPhotoURL + ", professionalPhotoURL="
				+ professionalPhotoURL + ", auditStatus=" + auditStatus
				+ ", auditSuggestion=" + auditSuggestion + ", auditDate="
				+ auditDate + ", operateDate=" + operateDate + "]";
	}

    /**
     * Returns true when any of the eleven String fields or two int fields compared here differs;
     * for example, equal text with sex 1 against sex 2 gives true. equals is called on this bean's
     * values, so each of those eleven Strings must be non-null here. A null on the other bean
     * simply counts as a difference. Photo, URL, audit, date and id fields are not compared.
     */
    public boolean isChange(DoctorBean newDoctorBean) {
        if (!realName.equals(newDoctorBean.getRealName())
            || !brithday.equals(newDoctorBean.getBrithday())
            || sex != newDoctorBean.getSex()
            || !city.equals(newDoctorBean.getCity())
            || !province.equals(newDoctorBean.getProvince())
            || !county.equals(newDoctorBean.getCounty())
            || !hospital.equals(newDoctorBean.getHospital())
            || !officeID.equals(newDoctorBean.getOfficeID())
            || professionaltitleID != newDoctorBean.getProfessionaltitleID()
            || !specialty.equals(newDoctorBean.getSpecialty())
            || !doctorPaperNO.equals(newDoctorBean.getDoctorPaperNO())
            || !doctorPaperRA.equals(newDoctorBean.getDoctorPaperRA())
            || !doctorPaperRegNO.equals(newDoctorBean.getDoctorPaperRegNO())) {
            return true;
        } else {
            return false;
        }
    } 

}
