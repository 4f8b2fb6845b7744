/*
 * Holds one health report: two integer ids, conclusion and suggestion text, three date strings,
 * the doctor name, and linked doctor and doctor-patient relation objects. It is the element type
 * the report list loader delivers as a list. It is passed between screens as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order: two
 * ints, then six strings. The linked doctor and relation objects are not parcelled, so a copy
 * rebuilt from an Intent has them null.
 */
package com.talbeza.healson.archive.report;

import android.os.Parcel;
import android.os.Parcelable;

import com.talbeza.healson.doctor.info.DPRelation;
import com.talbeza.healson.doctor.info.DoctorInfo;
import com.talbeza.healson.load.ArrayRequest;

/**
 * 健康报告实体类
 *
 */
public class HealthReport extends ArrayRequest<HealthReport> implements Parcelable {
    private int id;
    private int dprid;
    private String conclusion;
    private String suggestion;
    private String reportYearMonth;
    private String reportDate;
    private String operateDate;

    //关联对象
    private DoctorInfo doctor;
    /**
     * Only this object's getters and setters use it, and it is never written to the Parcel.
     */
    private DPRelation dcotorPatientRelation;
    /**
     * Parcelled last, so the list row can show the doctor name without the linked DoctorInfo.
     */
    private String docName;

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public HealthReport() {

    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDprid() {
        return dprid;
    }

    public void setDprid(int dprid) {
        this.dprid = dprid;
    }

    public String getConclusion() {
        return conclusion;
    }

    public void setConclusion(String conclusion) {
        this.conclusion = conclusion;
    }

    public String getSuggestion() {
        return suggestion;
    }

    public void setSuggestion(String suggestion) {
        this.suggestion = suggestion;
    }

    public String getReportYearMonth() {
        return reportYearMonth;
    }

    public void setReportYearMonth(String reportYearMonth) {
        this.reportYearMonth = reportYearMonth;
    }

    public String getReportDate() {
        return reportDate;
    }

    public void setReportDate(String reportDate) {
        this.reportDate = reportDate;
    }

    public String getOperateDate() {
        return operateDate;
    }

    public void setOperateDate(String operateDate) {
        this.operateDate = operateDate;
    }

    public DPRelation getDcotorPatientRelation() {
        return dcotorPatientRelation;
    }

    public void setDcotorPatientRelation(DPRelation dcotorPatientRelation) {
        this.dcotorPatientRelation = dcotorPatientRelation;
    }

    @Override
    public int describeContents() {
        // Zero says the parcelled form holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order here is the contract with the Parcel constructor. Reordering or adding a
        // field on one side only shifts every later read.
        parcel.writeInt(id);
        parcel.writeInt(dprid);
        parcel.writeString(conclusion);
        parcel.writeString(suggestion);
        parcel.writeString(reportYearMonth);
        parcel.writeString(reportDate);
        parcel.writeString(operateDate);
        parcel.writeString(docName);
    }

    /**
     * Reads in exactly the order writeToParcel wrote: id, dprid, then six strings. doctor and
     * dcotorPatientRelation stay null on the copy.
     */
    public HealthReport(Parcel parcel) {
        this.id = parcel.readInt();
        this.dprid = parcel.readInt();
        this.conclusion = parcel.readString();
        this.suggestion = parcel.readString();
        this.reportYearMonth = parcel.readString();
        this.reportDate = parcel.readString();
        this.operateDate = parcel.readString();

        this.docName = parcel.readString();
    }

    /**
     * Android uses this to rebuild reports from a Parcel, for example when ShowReportActivity
     * reads the "report" extra.
     */
    public static final Creator<HealthReport> CREATOR = new Creator<HealthReport>() {
        @Override
        public HealthReport[] newArray(int size) {
            return new HealthReport[size];
        }

        @Override
        public HealthReport createFromParcel(Parcel source) {
            return new HealthReport(source);
        }

    };

    public void setDoctor(DoctorInfo doctor) {
        this.doctor = doctor;
    }

    public DoctorInfo getDoctor() {
        return doctor;
    }
}
