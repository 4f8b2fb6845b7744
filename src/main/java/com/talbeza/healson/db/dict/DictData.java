/*
 * Names the dictionary table and its columns, and builds the CREATE TABLE statement from those
 * same constants. DictServer's queries and deletes use these constants, so a column renamed here
 * changes both the schema and those statements.
 */
package com.talbeza.healson.db.dict;

/**
 * The id column is declared integer primary key, so SQLite fills it in when an inserted row gives
 * no id. No other column has a constraint, so rows that repeat a title and code are all kept.
 */
public class DictData {

    // 表名称
    public static final String TABLE_NAME = "T_dictionary";
    // ID
    public static final String ID = "id";
    // 字典URL ID
    public static final String URL_ID = "urlId";
    // 字典标题
    public static final String CODE_TITLE = "codeTitle";
    // 字典标题描述
    public static final String CODE_TITLE_DESC = "codeTitleDesc";
    // 字典编码
    public static final String CODE_NO = "codeNo";
    // 字典名称
    public static final String CODE_NAME = "codeName";
    // 字典序号
    public static final String SEQ_NO = "seqNo";

    // 创建字典表
    public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "("
            + ID + " integer primary key, "
            + URL_ID + " integer, "
            + CODE_TITLE + " TEXT, "
            + CODE_TITLE_DESC + " TEXT, "
            + CODE_NO + " TEXT, "
            + CODE_NAME + " TEXT, "
            + SEQ_NO + " integer"
            + ")";
}
