/*
 * Holds a doctor's profile together with ids linking it to a user, a cached URL and the current
 * service, plus a star rating, two type codes and the current service's start and end. Instances
 * move between Android components as a Parcel. writeToParcel emits 30 values, including the nested
 * UserCache, and the Parcel constructor reads them back in the same order. DBFiledAnnotation marks
 * 27 of the 31 fields. The four left unmarked are unreadMsgCount, user, nowServiceStart and
 * nowServiceEnd.
 */
package com.talbeza.healson.doctor.info;

import android.os.Parcel;
import android.os.Parcelable;

import com.talbeza.healson.db.user.UserCache;
import com.talbeza.healson.db.utils.DBFiledAnnotation;

/**
 * 医生信息，带DBFiledAnnotation的字段保存到本地数据库
 * docType区分当前服务、推荐服务和历史服务的医生
 *
 */
public class DoctorInfo implements Parcelable {

    /**
     * Neither annotated nor written to the Parcel, so it is 0 on any instance rebuilt through
     * CREATOR.
     */
    private int unreadMsgCount;

    @DBFiledAnnotation
    private int id;
    @DBFiledAnnotation
    private int uid;
    /**
     * Not annotated, but parcelled as a nested Parcelable right after uid. It may be null, which
     * writeParcelable and readParcelable both accept.
     */
    private UserCache user;
    @DBFiledAnnotation
    private int cacheUrlId;
    @DBFiledAnnotation
    private int nowServiceId;
    @DBFiledAnnotation
    private String realName;// 真实姓名
    @DBFiledAnnotation
    private String brithday;// 生日
    @DBFiledAnnotation
    private int sex;// 性别
    @DBFiledAnnotation
    private String province;// 省
    @DBFiledAnnotation
    private String city;// 市
    @DBFiledAnnotation
    private String county;// 县
    @DBFiledAnnotation
    private String hospital;// 所属医院
    @DBFiledAnnotation
    private String officeID;// 科室编号
    @DBFiledAnnotation
    private int professionaltitleID;// 职称编号
    @DBFiledAnnotation
    private String specialty;// 擅长
    @DBFiledAnnotation
    private String doctorPaperNO;// 执业证书编号
    @DBFiledAnnotation
    private String doctorPaperRA;// 执业证书附图
    @DBFiledAnnotation
    private String doctorPaperRegNO;// 执业证书注册号
    @DBFiledAnnotation
    private String headPhotoURL;// 头像服务器地址
    @DBFiledAnnotation
    private String doctorPhotoURL;// 医生照片url
    @DBFiledAnnotation
    private String professionalPhotoURL;// 职称证书照片url
    @DBFiledAnnotation
    private int auditStatus;// 审核状态
    @DBFiledAnnotation
    private String auditSuggestion;// 审核说明
    @DBFiledAnnotation
    private String auditDate;// 审核时间
    @DBFiledAnnotation
    private String operateDate;// 添加日期
    /**
     * Parcelled with writeFloat and readFloat, so fractional ratings such as 4.5 survive the round
     * trip.
     */
    @DBFiledAnnotation
    private float star;// 医生评分
    /**
     * Besides the 1 and 2 noted beside this field, DOC_TYPE_HISTORY is 0. Since 0 is also the int
     * default, a docType that was never set reads as history.
     */
    @DBFiledAnnotation
    private int docType;//1代表当前服务，2代表推荐服务
    /**
     * Stored and parcelled separately from docType; no code here derives one from the other.
     */
    @DBFiledAnnotation
    private int docTypeLocal;
    /**
     * nowServiceStart and nowServiceEnd are free-form strings with no format check. They are the
     * last two values in the Parcel.
     */
    private String nowServiceStart;//服务开始
    private String nowServiceEnd;//结束时间
	
	
	
	/**
	 * createFromParcel delegates to the Parcel constructor, and newArray only allocates a typed
	 * array with null entries.
	 */
	public static final Creator<DoctorInfo> CREATOR = new Creator<DoctorInfo>() {
		@Override
		public DoctorInfo[] newArray(int size) {
			return new DoctorInfo[size];
		}

		@Override
		public DoctorInfo createFromParcel(Parcel source) {
			return new DoctorInfo(source);
		}
	};

	/**
	 * Leaves ids, codes and star at 0 and strings and user null, so docType starts at the history
	 * value.
	 */
	public DoctorInfo() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public UserCache getUser() {
        return user;
    }

    public void setUser(UserCache user) {
        this.user = user;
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

    public float getStar() {
        return star;
    }

    public void setStar(float star) {
        this.star = star;
    }


    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * The order here is the contract with the Parcel constructor: id, uid, user, cacheUrlId and
     * nowServiceId, then the profile, URL and audit fields, then star, docType, docTypeLocal and
     * the two service times. A new field must be written here and read at the same position there.
     * flags is not passed on, and user is written with flag 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(uid);
        dest.writeParcelable(user, 0);
        dest.writeInt(this.cacheUrlId);
        dest.writeInt(this.nowServiceId);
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
        dest.writeString(headPhotoURL);
        dest.writeString(doctorPhotoURL);
        dest.writeString(professionalPhotoURL);
        dest.writeInt(auditStatus);
        dest.writeString(auditSuggestion);
        dest.writeString(auditDate);
        dest.writeString(operateDate);
        dest.writeFloat(star);
        dest.writeInt(this.docType);
        dest.writeInt(this.docTypeLocal);
        dest.writeString(this.nowServiceStart);
        dest.writeString(this.nowServiceEnd);
    }

    /**
     * Mirrors writeToParcel value for value. For example, the 26th value is star, read with
     * readFloat to match writeFloat.
     */
    public DoctorInfo(Parcel in) {
        id = in.readInt();
        uid = in.readInt();
        // Uses UserCache's class loader so the nested object's CREATOR can be found; a null that
        // was written comes back as null.
        user = (UserCache) in.readParcelable(UserCache.class.getClassLoader());
        this.cacheUrlId = in.readInt();
        this.nowServiceId = in.readInt();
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
        headPhotoURL = in.readString();
        doctorPhotoURL = in.readString();
        professionalPhotoURL = in.readString();
        auditStatus = in.readInt();
        auditSuggestion = in.readString();
        auditDate = in.readString();
        operateDate = in.readString();
        star = in.readFloat();
        this.docType = in.readInt();
        this.docTypeLocal = in.readInt();
        this.nowServiceStart = in.readString();
        this.nowServiceEnd = in.readString();
    }


    public int getUnreadMsgCount() {
        return unreadMsgCount;
    }

    public void setUnreadMsgCount(int unreadMsgCount) {
        this.unreadMsgCount = unreadMsgCount;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getCacheUrlId() {
        return cacheUrlId;
    }

    public void setCacheUrlId(int cacheUrlId) {
        this.cacheUrlId = cacheUrlId;
    }

    public int getNowServiceId() {
        return nowServiceId;
    }

    public void setNowServiceId(int nowServiceId) {
        this.nowServiceId = nowServiceId;
    }

    public String getNowServiceEnd() {
        return nowServiceEnd;
    }

    public void setNowServiceEnd(String nowServiceEnd) {
        this.nowServiceEnd = nowServiceEnd;
    }

    public String getNowServiceStart() {
        return nowServiceStart;
    }

    public void setNowServiceStart(String nowServiceStart) {
        this.nowServiceStart = nowServiceStart;
    }

    /**
     * Codes for docType; nothing in this class stops docType or docTypeLocal from holding other
     * values.
     */
    public static int DOC_TYPE_NOW = 1;

    public static int DOC_TYPE_HISTORY = 0;

    public static int DOC_TYPE_RECOMMEND = 2;

    public int getDocType() {
        return docType;
    }

    public void setDocType(int docType) {
        this.docType = docType;
    }

    public int getDocTypeLocal() {
        return docTypeLocal;
    }

    public void setDocTypeLocal(int docTypeLocal) {
        this.docTypeLocal = docTypeLocal;
    }
}
