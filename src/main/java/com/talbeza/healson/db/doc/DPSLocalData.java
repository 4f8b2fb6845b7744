/*
 * Names the T_dpslocal table and its columns, and builds its CREATE statement. Each column name
 * equals a field name in DPSLocal. DocServer uses these constants to clear, filter and order
 * cached service records.
 */
package com.talbeza.healson.db.doc;

/**
 * Every table column needs a field of the same name in DPSLocal, and every annotated DPSLocal
 * field needs a column here. Otherwise the two no longer line up.
 */
public class DPSLocalData {

    // 表名称
    public static final String TABLE_NAME = "T_dpslocal";
    // ID
    public static final String ID = "id";
    // 本地缓存Id
    public static final String CACHE_URL_ID = "cacheUrlId";
    /**
     * These two columns, together with cacheUrlId, are the filter that DocServer uses to find the
     * service records for a given doctor and patient.
     */
    public static final String DOCTOR_ID = "doctorId";
    public static final String PATIENT_ID = "patientId";

    /**
     * Stored as a plain INTEGER column and not used as a filter by the queries in DocServer.
     */
    public static final String DPR_ID = "dprId";
    // 服务起始时间
    public static final String SERVICE_DATE_START = "serviceDateStart";
    // 服务结束时间
    public static final String SERVICE_DATE_END = "serviceDateEnd";
    // 延长服务时间
    public static final String SERVICE_DATE_EXTENT = "serviceDateExtend";
    // 创建时间
    public static final String OPERATE_DATE = "operateDate";
    // 最大可服务人数
    public static final String MAX_PATIENT_NUM = "maxPatientNum";
    // 剩余可服务人数
    public static final String LEFT_PATIENT_NUM = "leftPatinetNum";
    // 服务评分
    public static final String SERVICE_SCORE = "serviceScore";
    // 服务名称
    public static final String SERVICE_NAME = "serviceName";
    /**
     * The description is stored as TEXT and the duration as INTEGER. createDHS copies both into
     * the product.
     */
    public static final String SERVICE_DESC = "serviceDesc";
    public static final String SERVICE_DURATION = "serviceDuration";

    /**
     * No column is a primary key, so duplicate ids are allowed. DocServer.queryNowDpsLocal orders
     * by id descending to return the highest id among the rows that match.
     */
    public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "("
            + ID + " INTEGER, "
            + DOCTOR_ID + " INTEGER, "
            + PATIENT_ID + " INTEGER, "
            + DPR_ID + " INTEGER, "
            + CACHE_URL_ID + " INTEGER, "
            + SERVICE_DATE_START + " TEXT, "
            + SERVICE_DATE_END + " TEXT, "
            + SERVICE_DATE_EXTENT + " TEXT, "
            + OPERATE_DATE + " TEXT, "
            + MAX_PATIENT_NUM + " INTEGER, "
            + LEFT_PATIENT_NUM + " INTEGER, "
            + SERVICE_SCORE + " INTEGER, "

            + SERVICE_NAME + " TEXT, "
            + SERVICE_DESC + " TEXT, "
            + SERVICE_DURATION + " INTEGER"

            + ")";
}
