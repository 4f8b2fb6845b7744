/*
 * Plain data holder for one health assessment report, with private fields that each have a getter
 * and setter and no checks or derived values. The list screen fills a list of these from a paged
 * loader reply and reads the id, report date, period and doctor name to draw each row. It passes
 * the id on to the detail screen, which builds the report URL from it. Int fields start at 0 and
 * String fields at null until set, and dates stay as the raw strings a caller supplies.
 */
package com.talbeza.healson.archive.assement;

/**
 * @描述 健康评估
 */

public class Assessment {


    /**
     * Record key; the list screen sends it as the "hasid" intent extra and the detail screen
     * appends it to the report URL as the hasid query parameter. It stays 0 if never set, which is
     * also the value the detail screen falls back to when the extra is missing.
     */
    private int id;
    /**
     * 报告流水号
     */
    private String serialNO;
    /**
     * 用户ID
     */
    private int mid;
    /**
     * 健康等级
     */
    private int levelId;
    /**
     * 健康评价周期起始日期（yyyymmdd）
     */
    private String reportPeriodStart;
    /**
     * 健康评价周期结束日期（yyyymmdd）
     */
    private String reportPeriodEnd;
    /**
     * 报告机构Id
     */
    private int reportOrgId;
    /**
     * 评估医生
     */
    private int reportDoctorId;
    /**
     * 报告日期
     */
    private String reportDate;
    /**
     * Stored as given with no range or meaning checked here; none of the screens read it.
     */
    private int status;

    /**
     * 现病史报告批次号
     */
    private int medicalPresentBatchNO;

    /**
     * 既往史报告批次号
     */
    private int medicalHistoryBatchNO;

    /**
     * 家族遗传病报告批次号
     */
    private int familyMedicalBatchNo;

    /**
     * 生活习惯报告批次号
     */
    private int livingHabitBatchNO;

    /**
     * 智能诊断报告批次号
     */
    private int icdAssessmentBatchNO;

    /**
     * 中医体质辨识报告批次号
     */
    private int medicinePhysiqueBatchNO;

    /**
     * 操作用户Uid
     */
    private int operateUid;

    /**
     * 操作用户机构Id
     */
    private int operateOrgId;

    /**
     * 操作日期
     */
    private String operateDate;
    /**
     * 评估医生姓名
     */
    private String reportDoctorName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSerialNO() {
        return serialNO;
    }

    public void setSerialNO(String serialNO) {
        this.serialNO = serialNO;
    }

    public int getMid() {
        return mid;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public int getLevelId() {
        return levelId;
    }

    public void setLevelId(int levelId) {
        this.levelId = levelId;
    }

    /**
     * Returned unformatted; the list adapter passes it with pattern yyyyMMdd through
     * CalendarUtils.getFormatTime to build the period text.
     */
    public String getReportPeriodStart() {
        return reportPeriodStart;
    }

    public void setReportPeriodStart(String reportPeriodStart) {
        this.reportPeriodStart = reportPeriodStart;
    }

    public String getReportPeriodEnd() {
        return reportPeriodEnd;
    }

    public void setReportPeriodEnd(String reportPeriodEnd) {
        this.reportPeriodEnd = reportPeriodEnd;
    }

    public int getReportOrgId() {
        return reportOrgId;
    }

    public void setReportOrgId(int reportOrgId) {
        this.reportOrgId = reportOrgId;
    }

    public int getReportDoctorId() {
        return reportDoctorId;
    }

    public void setReportDoctorId(int reportDoctorId) {
        this.reportDoctorId = reportDoctorId;
    }

    /**
     * Returned unformatted; the list adapter formats it with pattern yyyy-MM-dd for the row's
     * report time.
     */
    public String getReportDate() {
        return reportDate;
    }

    public void setReportDate(String reportDate) {
        this.reportDate = reportDate;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getMedicalPresentBatchNO() {
        return medicalPresentBatchNO;
    }

    public void setMedicalPresentBatchNO(int medicalPresentBatchNO) {
        this.medicalPresentBatchNO = medicalPresentBatchNO;
    }

    public int getMedicalHistoryBatchNO() {
        return medicalHistoryBatchNO;
    }

    public void setMedicalHistoryBatchNO(int medicalHistoryBatchNO) {
        this.medicalHistoryBatchNO = medicalHistoryBatchNO;
    }

    /**
     * The accessor spelling ends in "No" rather than the "NO" of the other batch fields, so
     * callers must use this exact name.
     */
    public int getFamilyMedicalBatchNo() {
        return familyMedicalBatchNo;
    }

    public void setFamilyMedicalBatchNo(int familyMedicalBatchNo) {
        this.familyMedicalBatchNo = familyMedicalBatchNo;
    }

    public int getLivingHabitBatchNO() {
        return livingHabitBatchNO;
    }

    public void setLivingHabitBatchNO(int livingHabitBatchNO) {
        this.livingHabitBatchNO = livingHabitBatchNO;
    }

    public int getIcdAssessmentBatchNO() {
        return icdAssessmentBatchNO;
    }

    public void setIcdAssessmentBatchNO(int icdAssessmentBatchNO) {
        this.icdAssessmentBatchNO = icdAssessmentBatchNO;
    }

    public int getMedicinePhysiqueBatchNO() {
        return medicinePhysiqueBatchNO;
    }

    public void setMedicinePhysiqueBatchNO(int medicinePhysiqueBatchNO) {
        this.medicinePhysiqueBatchNO = medicinePhysiqueBatchNO;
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

    /**
     * Returns null when never set; the list adapter shows an empty string in that case.
     */
    public String getReportDoctorName() {
        return reportDoctorName;
    }

    public void setReportDoctorName(String reportDoctorName) {
        this.reportDoctorName = reportDoctorName;
    }
}
