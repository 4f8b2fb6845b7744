/*
 * Carries one patient's rating of a doctor's service: ids of the doctor, patient and comment,
 * three integer scores, comment text, an anonymity flag, two dates and a link to a cached URL row.
 * Fields marked with DBFiledAnnotation form the stored set, while the doctor and patient UserCache
 * objects are not marked. Parcelling covers only part of the state. Id, patient, the three scores,
 * content, anonymity and both dates travel, while doctorId, patientId, doctor and cacheUrlId come
 * back as 0 or null after a round trip.
 */
package com.talbeza.healson.doctor.info;

import android.os.Parcel;
import android.os.Parcelable;

import com.talbeza.healson.db.user.UserCache;
import com.talbeza.healson.db.utils.DBFiledAnnotation;

/**
 * 医生服务评价
 */
public class ServiceComment implements Parcelable {
    /**
     * doctorId 医生ID
     */
    @DBFiledAnnotation
    private int doctorId;
    /**
     * patientId     病人ID
     */
    @DBFiledAnnotation
    private int patientId;

    /**
     * id
     */
    @DBFiledAnnotation
    private int id;

    /**
     * doctor 医生
     */
    private UserCache doctor;

    /**
     * patient 病人
     */
    private UserCache patient;

    /**
     * recommendLevel
     */
    @DBFiledAnnotation
    private int recommendLevel;

    /**
     * medicalLevel
     */
    @DBFiledAnnotation
    private int medicalLevel;

    /**
     * serviceAttitude	服务态度
     */
    @DBFiledAnnotation
    private int serviceAttitude;

    /**
     * content	  评论
     */
    @DBFiledAnnotation
    private String content;

    /**
     * isAnonymous  是否匿名
     */
    @DBFiledAnnotation
    private int isAnonymous;

    /**
     * evaluationDate 评价时间
     */
    @DBFiledAnnotation
    private String evaluationDate;

    /**
     * operateDate 操作时间
     */
    @DBFiledAnnotation
    private String operateDate;

    /*
    缓存关联
     */
    @DBFiledAnnotation
    private int cacheUrlId;
    /**
     * Used when filling an instance through setters, for example from stored values; the Parcel
     * constructor below is the other way in.
     */
    public ServiceComment() {
    }

    public int getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    public int getPatientId() {
        return patientId;
    }

    public void setPatientId(int patientId) {
        this.patientId = patientId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public UserCache getDoctor() {
        return doctor;
    }

    public void setDoctor(UserCache doctor) {
        this.doctor = doctor;
    }

    public UserCache getPatient() {
        return patient;
    }

    public void setPatient(UserCache patient) {
        this.patient = patient;
    }

    public int getRecommendLevel() {
        return recommendLevel;
    }

    public void setRecommendLevel(int recommendLevel) {
        this.recommendLevel = recommendLevel;
    }

    public int getMedicalLevel() {
        return medicalLevel;
    }

    public void setMedicalLevel(int medicalLevel) {
        this.medicalLevel = medicalLevel;
    }

    public int getServiceAttitude() {
        return serviceAttitude;
    }

    public void setServiceAttitude(int serviceAttitude) {
        this.serviceAttitude = serviceAttitude;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * isAnonymous is an int rather than a boolean, and this class never interprets its value;
     * callers decide which values mean anonymous.
     */
    public int getIsAnonymous() {
        return isAnonymous;
    }

    public void setIsAnonymous(int isAnonymous) {
        this.isAnonymous = isAnonymous;
    }

    public String getEvaluationDate() {
        return evaluationDate;
    }

    public void setEvaluationDate(String evaluationDate) {
        this.evaluationDate = evaluationDate;
    }

    public String getOperateDate() {
        return operateDate;
    }

    public void setOperateDate(String operateDate) {
        this.operateDate = operateDate;
    }

    /**
     * createFromParcel hands off to the Parcel constructor, and newArray only sizes an empty
     * array.
     */
    public static final Creator<ServiceComment> CREATOR = new Creator<ServiceComment>() {
        @Override
        public ServiceComment createFromParcel(Parcel source) {
            return new ServiceComment(source);
        }

        @Override
        public ServiceComment[] newArray(int size) {
            return new ServiceComment[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes id, patient, recommendLevel, medicalLevel, serviceAttitude, content, isAnonymous,
        // evaluationDate and operateDate in that order. The Parcel constructor must read them in
        // this exact sequence.
        dest.writeInt(id);
        // writeParcelable records a null marker when patient is null, so a missing patient comes
        // back as null.
        dest.writeParcelable(this.patient, 0);
        dest.writeInt(recommendLevel);
        dest.writeInt(medicalLevel);
        dest.writeInt(serviceAttitude);
        dest.writeString(content);
        dest.writeInt(isAnonymous);
        dest.writeString(evaluationDate);
        dest.writeString(operateDate);
    }
    public ServiceComment(Parcel source){
        this.id = source.readInt();
        // Passes the UserCache class loader so the nested Parcelable can be resolved when this
        // Parcel is read elsewhere.
        this.patient =  source.readParcelable(UserCache.class.getClassLoader());
        this.recommendLevel = source.readInt();
        this.medicalLevel = source.readInt();
        this.serviceAttitude = source.readInt();
        this.content = source.readString();
        this.isAnonymous = source.readInt();
        this.evaluationDate = source.readString();
        this.operateDate = source.readString();
    }

	/**
	 * Links the comment to the cached URL row it was loaded with; it is a stored field but is not
	 * parcelled.
	 */
	public int getCacheUrlId() {
		return cacheUrlId;
	}

	public void setCacheUrlId(int cacheUrlId) {
		this.cacheUrlId = cacheUrlId;
	}
}
