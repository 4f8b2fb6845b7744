/*
 * Holds one cached service record between a doctor and a patient. Each field marked with
 * DBFiledAnnotation has the same name as a column in DPSLocalData. The doctor and patient user
 * objects have no column and exist only in memory. createDHS copies the service fields into a new
 * DoctorHealthService with a nested HealthServiceProduct.
 */
package com.talbeza.healson.db.doc;

import com.talbeza.healson.db.user.UserCache;
import com.talbeza.healson.db.utils.DBFiledAnnotation;
import com.talbeza.healson.doctor.info.DoctorHealthService;
import com.talbeza.healson.doctor.info.HealthServiceProduct;

public class DPSLocal {

    /**
     * The table declares id as a plain INTEGER, not a primary key. Its value therefore comes from
     * the bean, and rows may share an id.
     */
    @DBFiledAnnotation
    private int id;
    @DBFiledAnnotation
    private int doctorId;
    @DBFiledAnnotation
    private int patientId;

    @DBFiledAnnotation
    private int dprId;
    // 本地缓存URL编号
    @DBFiledAnnotation
    private int cacheUrlId;
    /**
     * Start and end are stored as text. DocServer.queryNowDpsLocal compares them through SQLite
     * datetime(), so they must be in a form datetime() can parse. Otherwise the row never counts
     * as current.
     */
    @DBFiledAnnotation
    private String serviceDateStart;
    @DBFiledAnnotation
    private String serviceDateEnd;
    @DBFiledAnnotation
    private String serviceDateExtend;
    @DBFiledAnnotation
    private String operateDate;
    @DBFiledAnnotation
    private int maxPatientNum;
    /**
     * The field name is spelled exactly like the leftPatinetNum column string in DPSLocalData.
     */
    @DBFiledAnnotation
    private int leftPatinetNum;
    @DBFiledAnnotation
    private int serviceScore;

    @DBFiledAnnotation
    private String serviceName;
    @DBFiledAnnotation
    private String serviceDesc;
    @DBFiledAnnotation
    private int serviceDuration;

    /**
     * Neither user field has DBFiledAnnotation, and DPSLocalData has no column for them. They stay
     * null unless a caller sets them.
     */
    private UserCache patient;
    private UserCache doctor;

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

    public int getMaxPatientNum() {
        return maxPatientNum;
    }

    public void setMaxPatientNum(int maxPatientNum) {
        this.maxPatientNum = maxPatientNum;
    }

    public int getLeftPatinetNum() {
        return leftPatinetNum;
    }

    public void setLeftPatinetNum(int leftPatinetNum) {
        this.leftPatinetNum = leftPatinetNum;
    }

    public int getServiceScore() {
        return serviceScore;
    }

    public void setServiceScore(int serviceScore) {
        this.serviceScore = serviceScore;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServiceDesc() {
        return serviceDesc;
    }

    public void setServiceDesc(String serviceDesc) {
        this.serviceDesc = serviceDesc;
    }

    public int getServiceDuration() {
        return serviceDuration;
    }

    public void setServiceDuration(int serviceDuration) {
        this.serviceDuration = serviceDuration;
    }

    public int getCacheUrlId() {
        return cacheUrlId;
    }

    public void setCacheUrlId(int cacheUrlId) {
        this.cacheUrlId = cacheUrlId;
    }

    /**
     * Builds a new DoctorHealthService from this record. Name, description and duration go into a
     * fresh HealthServiceProduct. Remaining places, maximum places, score and operate date are set
     * on the service itself. The ids and the start, end and extension dates are not copied. The
     * result shares no object with this bean apart from the copied strings.
     */
    public DoctorHealthService createDHS(){
        DoctorHealthService dhs = new DoctorHealthService();

        HealthServiceProduct product = new HealthServiceProduct();
        product.setServiceDesc(serviceDesc);
        product.setServiceDuration(serviceDuration);
        product.setServiceName(serviceName);
        dhs.setHealthServiceProduct(product);

        dhs.setLeftPatinetNum(leftPatinetNum);
        dhs.setMaxPatientNum(maxPatientNum);
        dhs.setOperateDate(operateDate);
        dhs.setServiceScore(serviceScore);
        return dhs;
    }

    public int getDprId() {
        return dprId;
    }

    public void setDprId(int dprId) {
        this.dprId = dprId;
    }
}
