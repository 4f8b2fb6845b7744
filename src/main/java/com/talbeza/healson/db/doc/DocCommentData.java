/*
 * Names the T_doccomment table and its columns, and builds its CREATE statement. DocServer deletes
 * rows here by cacheUrlId before each refresh. It then writes comment rows and filters them by
 * cacheUrlId and doctorId.
 */
package com.talbeza.healson.db.doc;

/**
 * The table has no primary key. Each refresh deletes the rows for that cacheUrlId first, which
 * keeps a refresh from piling up duplicates.
 */
public class DocCommentData {

    // 表名称
    public static final String TABLE_NAME = "T_doccomment";

    // ID
    public static final String ID = "id";

    // 医生
    public static final String DOCTOR_ID = "doctorId";
    // 患者
    public static final String PATIENT_ID = "patientId";

    // 本地记录Url缓存ID
    public static final String CACHE_URL_ID = "cacheUrlId";

    // 推荐程度
    public static final String RECOMMEND_LEVEL = "recommendLevel";

    // 医疗水平
    public static final String MEDICAL_LEVEL = "medicalLevel";

    /**
     * The service attitude rating is stored as INTEGER, like the other two ratings.
     */
    public static final String SERVICE_ATTITUDE = "serviceAttitude";

    /**
     * The free text of the comment, stored as TEXT.
     */
    public static final String CONTENT = "content";

    /**
     * SQLite has no boolean type, so the anonymous flag is kept as an INTEGER column.
     */
    public static final String IS_ANONYMOUS = "isAnonymous";
    // 评价日期
    public static final String EVALUATION_DATE = "evaluationDate";

    // 操作时间
    public static final String OPERATE_DATE = "operateDate";

    /**
     * Columns are listed in the same order as the constants above. Dates are stored as text.
     */
    public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "("
            + ID + " INTEGER, "
            + DOCTOR_ID + " INTEGER, "
            + PATIENT_ID + " INTEGER, "
            + CACHE_URL_ID + " INTEGER, "
            + RECOMMEND_LEVEL + " INTEGER, "
            + MEDICAL_LEVEL + " INTEGER, "

            + SERVICE_ATTITUDE + " INTEGER, "

            + CONTENT + " TEXT, "
            + IS_ANONYMOUS + " INTEGER, "
            + EVALUATION_DATE + " TEXT, "
            + OPERATE_DATE + " TEXT"
            + ")";


}
