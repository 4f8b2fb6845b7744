/*
 * Names the T_doc table, which holds cached doctor profiles, and its columns. It builds the CREATE
 * statement and also an ALTER statement that adds the docTypeLocal column. DocServer writes a row
 * here for each cached doctor, tagged with cacheUrlId and with uid taken from the doctor's user
 * id. It then reads rows back by cacheUrlId, and by uid for a single doctor.
 */
package com.talbeza.healson.db.doc;

/**
 * No column is a primary key. The same doctor can therefore appear in several rows, one for each
 * cacheUrlId, and even more than once under one cacheUrlId. queryMyDocInfoById handles this by
 * taking the row with the highest id.
 */
public class DocInfoData {

    // 表名称
    public static final String TABLE_NAME = "T_doc";
    // ID
    public static final String ID = "id";
    // 医生id
    public static final String UID = "uid";
    // 本地缓存Id
    public static final String CACHE_URL_ID = "cacheUrlId";
    // 现服务ID
    public static final String NOW_SERVICE_ID = "nowServiceId";
    // 名称
    public static final String REAL_NAME = "realName";
    // 生日
    public static final String BRITHDAY = "brithday";
    // 性别
    public static final String SEX = "sex";
    // 省份
    public static final String PROVINCE = "province";

    /**
     * The city column, stored as TEXT like the other location fields.
     */
    public static final String CITY = "city";
    // 区县
    public static final String COUNTY = "county";
    // 当前医院
    public static final String HOSPITAL = "hospital";
    // 科室名称
    public static final String OFFICE_ID = "officeID";
    // 职称ID
    public static final String PROFESSIONAL_TITLE_ID = "professionaltitleID";
    // 专长
    public static final String SPECIALTY = "specialty";
    // 工作证号
    public static final String DOCTORY_PAGER_NO = "doctorPaperNO";
    // 执业证号
    public static final String DOCTORY_PAGER_RA = "doctorPaperRA";
    // 注册证号
    public static final String DOCTORY_PAGER_REG_NO = "doctorPaperRegNO";
    // 头像照片
    public static final String HEAD_PHOTO_URL = "headPhotoURL";
    // 证件照URL
    public static final String DOCTORY_PHOTO_URL = "doctorPhotoURL";
    // 职称证照URL
    public static final String PROFESSIONAL_PHOTO_URL = "professionalPhotoURL";
    // 审核状态
    public static final String AUDIT_STATUS = "auditStatus";
    // 审核意见
    public static final String AUDIT_SUGGESTION = "auditSuggestion";
    // 审核时间
    public static final String AUDIT_DATE = "auditDate";
    // 创建时间
    public static final String OPERATE_DATE = "operateDate";

    /**
     * The star column, stored as INTEGER.
     */
    public static final String STAR = "star";

    /**
     * docType and docTypeLocal are both INTEGER columns. CREATE_TABLE includes both.
     */
    public static final String DOC_TYPE = "docType";

    /**
     * CREATE_TABLE already contains this column, and ADD_DOC_TYPE_LOCAL adds it on its own to an
     * existing table.
     */
    public static final String DOC_TYPE_LOCAL = "docTypeLocal";


    // 创建医生表
    public static final String CREATE_TABLE = "create table " + TABLE_NAME + "("
            + ID
            + " integer, " + UID
            + " integer, " + CACHE_URL_ID
            + " integer, " + NOW_SERVICE_ID
            + " integer, " + REAL_NAME
            + " text, " + BRITHDAY
            + " text, " + SEX
            + " integer, " + PROVINCE
            + " text, " + CITY
            + " text, " + COUNTY
            + " text, " + HOSPITAL
            + " text, " + OFFICE_ID
            + " text, " + PROFESSIONAL_TITLE_ID
            + " integer, " + SPECIALTY
            + " text, " + DOCTORY_PAGER_NO
            + " text, " + DOCTORY_PAGER_RA
            + " text, " + DOCTORY_PAGER_REG_NO
            + " text, " + HEAD_PHOTO_URL
            + " text, " + DOCTORY_PHOTO_URL
            + " text, " + PROFESSIONAL_PHOTO_URL
            + " text, " + AUDIT_STATUS
            + " integer, " + AUDIT_SUGGESTION
            + " text, " + AUDIT_DATE
            + " text, " + OPERATE_DATE
            + " text, " + STAR
            + " integer, " + DOC_TYPE
            + " integer, " + DOC_TYPE_LOCAL
            + " integer)";

    /**
     * Adds docTypeLocal to an existing T_doc table that lacks it. The quoted default '0' is stored
     * as the integer 0 because of the column's integer affinity. On a table built from
     * CREATE_TABLE the column already exists, and SQLite rejects the statement as a duplicate
     * column.
     */
    public static final String ADD_DOC_TYPE_LOCAL = "ALTER TABLE "
            +TABLE_NAME
            +" ADD " + DOC_TYPE_LOCAL
            + " integer default '0'";
}
