/*
 * Holds one doctor's profile as plain fields and turns it into the forms other code needs: a
 * Parcel for passing between Android components, a string map and a file map of request
 * parameters, a change check against another instance, and a DoctorBean copy. Parcels carry no
 * names, so writeToParcel and the Parcel constructor must handle the same fields in the same
 * order. isChange compares exactly the fields that createParmasMap sends, except doctorUID.
 * createParmasFilesMap works from the three local photo paths, so those must be set before it is
 * called.
 */
package com.talbeza.healson.doctor.info;

import android.os.Parcel;
import android.os.Parcelable;

import com.talbeza.healson.load.ObjectRequest;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 单个医生信息Bean
 *
 */
public class DoctorBeanSingle extends ObjectRequest<DoctorBeanSingle> implements Parcelable{

    /**
     * Copied into the DoctorBean by createDoctorBean and printed by toString; the parameter maps
     * send doctorUID instead.
     */
    private int id;// id
	private int doctorUID;// 用户id
	private String realName;// 真实姓名
	private String brithday;// 生日
	private int sex;// 性别
	private String province;// 省
	private String city;// 市
	private String county;// 县
	private String hospital;// 所属医院
	private String officeID;// 科室编号
	private int professionaltitleID;// 职称编号
	private String specialty;// 擅长
	private String doctorPaperNO;// 执业证书编号
	private String doctorPaperRA;// 执业证书附图
	private String doctorPaperRegNO;// 执业证书注册号
	/**
	 * headPhoto, doctorPhoto and professionalPhoto are used as path names by createParmasFilesMap.
	 * createDoctorBean copies the three matching URL fields instead.
	 */
	private String headPhoto;// 用户头像
	private String doctorPhoto;// 医生照片
	private String professionalPhoto;// 职称证书照片
	private String headPhotoURL;// 头像服务器地址
	private String doctorPhotoURL;// 医生照片url
	private String professionalPhotoURL;// 职称证书照片url
	private int auditStatus;// 审核状态
	private String auditSuggestion;// 审核说明
	private String auditDate;// 审核时间
	private String operateDate;// 添加日期	
	
	/**
	 * Android rebuilds instances through this public static CREATOR. createFromParcel delegates to
	 * the Parcel constructor, and newArray only allocates a typed array whose entries are null.
	 */
	public static final Creator<DoctorBeanSingle> CREATOR = new Creator<DoctorBeanSingle>() {
		@Override
		public DoctorBeanSingle[] newArray(int size) {
			return new DoctorBeanSingle[size];
		}

		@Override
		public DoctorBeanSingle createFromParcel(Parcel source) {
			return new DoctorBeanSingle(source);
		}
	};

	
	
	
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


	/**
	 * Returns 0 because the parcel holds only ints and strings, with no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	
	

	/**
	 * Writes 24 values, 4 ints and 20 strings, in a fixed order, and the Parcel constructor reads
	 * them back by position. Inserting, removing or reordering one write without the same change
	 * there shifts every later value into the wrong field. flags is not used.
	 */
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
	 * Mirrors writeToParcel value for value. For example, the fourth value is sex, read with
	 * readInt to match the fourth write. A type mismatch at any position throws off every later
	 * read. Fields that are not in the parcel keep their defaults.
	 */
	public DoctorBeanSingle(Parcel in) {
	    doctorUID = in.readInt();
	    realName = in.readString();
	    brithday = in.readString();
	    sex = in.readInt();
	    province = in.readString();
	    city = in.readString();
	    county = in.readString();
	    hospital = in.readString();
	    officeID = in.readString();
	    professionaltitleID = in.readInt();
	    specialty = in.readString();
	    doctorPaperNO = in.readString();
	    doctorPaperRA = in.readString();
	    doctorPaperRegNO = in.readString();
	    headPhoto = in.readString();
	    doctorPhoto = in.readString();
	    professionalPhoto = in.readString();
	    headPhotoURL = in.readString();
	    doctorPhotoURL = in.readString();
	    professionalPhotoURL = in.readString();
	    auditStatus = in.readInt();
		auditSuggestion = in.readString();
		auditDate = in.readString();
		operateDate = in.readString();
	}
	


	/**
	 * Leaves every field at its default, with ints 0 and strings null, so the String-based methods
	 * below need their fields set first.
	 */
	public DoctorBeanSingle() {
		super();
	}
	
	/**
	 * Builds 14 parameters keyed by the field names exactly as spelled, including brithday and
	 * professionaltitleID. Int fields become decimal text through string concatenation, so sex 1
	 * becomes "1". A null String field is stored as a null value, which HashMap allows. Photo,
	 * URL, audit and date fields are not included.
	 */
	public Map<String, String> createParmasMap(){
		Map<String, String> map = new HashMap<String, String>();
		map.put("doctorUID", doctorUID+"");
		map.put("realName", realName);
		map.put("brithday", brithday);
		map.put("sex", sex+"");
		map.put("province", province);
		map.put("city", city);
		map.put("county", county);
		map.put("hospital", hospital);
		map.put("officeID", officeID);
		map.put("professionaltitleID", professionaltitleID+"");
		map.put("specialty", specialty);
		map.put("doctorPaperNO", doctorPaperNO);
		map.put("doctorPaperRA", doctorPaperRA);
		map.put("doctorPaperRegNO", doctorPaperRegNO);
		return map;
	}
	
	
	/**
	 * 上传头像文件等所需要的MAP
	 */
	public Map<String, File> createParmasFilesMap(){
		// new File throws NullPointerException on a null path, so headPhoto, doctorPhoto and
		// professionalPhoto must all be non-null before this call.
		Map<String, File> map = new HashMap<String, File>();
		map.put("headPhoto", new File(headPhoto));
		map.put("doctorPhoto", new File(doctorPhoto));
		map.put("professionalPhoto", new File(professionalPhoto));
		return map;
	}
	
	

	/**
	 * Prints all 25 fields as name=value pairs; a null string shows as "null".
	 */
	@Override
	public String toString() {
		return "DoctorBean [id=" + id + ", doctorUID=" + doctorUID
				+ ", realName=" + realName + ", brithday=" + brithday
				+ ", sex=" + sex + ", province=" + province
				+ ", city=" + city + ", county=" + county
				+ ", hospital=" + hospital + ", officeID="
				+ officeID + ", professionaltitleID="
				+ professionaltitleID + ", specialty=" + specialty
				+ ", doctorPaperNO=" + doctorPaperNO
				+ ", doctorPaperRA=" + doctorPaperRA
				+ ", doctorPaperRegNO=" + doctorPaperRegNO
				+ ", headPhoto=" + headPhoto + ", doctorPhoto="
				+ doctorPhoto + ", professionalPhoto="
				+ professionalPhoto + ", headPhotoURL=" + headPhotoURL
				+ ", doctorPhotoURL=" + doctorPhotoURL
				+ ", professionalPhotoURL=" + professionalPhotoURL
				+ ", auditStatus=" + auditStatus + ", auditSuggestion="
				+ auditSuggestion + ", auditDate=" + auditDate
				+ ", operateDate=" + operateDate + "]";
	}
	
	/**
	 * 判断修改的字段
	 */
	public boolean isChange(DoctorBeanSingle bean){
		// Short-circuits left to right over 13 fields: 11 strings compared with equals, and sex
		// and professionaltitleID compared with !=. equals is called on this object's value, so
		// bean and every compared string on this side must be non-null. A null on bean's side
		// simply counts as a difference. Example: if only city differs, "A" against "B", the
		// result is true.
		if(!realName.equals(bean.getRealName())||!brithday.equals(bean.getBrithday())
				||sex!=bean.getSex()||!city.equals(bean.getCity())||!province.equals(bean.getProvince())
				||!county.equals(bean.getCounty())
				||!hospital.equals(bean.getHospital())
				||!officeID.equals(bean.getOfficeID())||professionaltitleID!=bean.getProfessionaltitleID()
				||!specialty.equals(bean.getSpecialty())||!doctorPaperNO.equals(bean.getDoctorPaperNO())
				||!doctorPaperRA.equals(bean.getDoctorPaperRA())||!doctorPaperRegNO.equals(bean.getDoctorPaperRegNO()))
			return true;
		// Reached only when all 13 compared fields match, so a change confined to photos, URLs,
		// audit data or the ids still returns false.
		return false;
	}
	
	
	/**
	 * Passes id, the profile text and code fields, the three photo URLs and the audit and operate
	 * data to a new DoctorBean. doctorUID and the three local photo paths are not passed on.
	 */
	public DoctorBean createDoctorBean(){
		DoctorBean bean=new DoctorBean();
		bean.setId(id);
		bean.setRealName(realName);
		bean.setBrithday(brithday);
		bean.setSex(sex);
		bean.setProvince(province);
		bean.setCity(city);
		bean.setCounty(county);
		bean.setHospital(hospital);
		bean.setOfficeID(officeID);
		bean.setProfessionaltitleID(professionaltitleID);
		bean.setSpecialty(specialty);
		bean.setDoctorPaperNO(doctorPaperNO);
		bean.setDoctorPaperRA(doctorPaperRA);
		bean.setDoctorPaperRegNO(doctorPaperRegNO);
		bean.setHeadPhotoURL(headPhotoURL);
		bean.setDoctorPhotoURL(doctorPhotoURL);
		bean.setProfessionalPhotoURL(professionalPhotoURL);
		bean.setAuditStatus(auditStatus);
		bean.setAuditDate(auditDate);
		bean.setAuditSuggestion(auditSuggestion);
		bean.setOperateDate(operateDate);
		return bean;
		
	}
	
	
	
}
