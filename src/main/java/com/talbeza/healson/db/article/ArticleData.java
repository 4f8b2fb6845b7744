/*
 * Names the columns of the T_article table and the CREATE statement built from them; ArticleServer
 * filters on CACHE_URL_ID and ID.
 */
package com.talbeza.healson.db.article;

/**
 * 文章缓存表(T_article), 按url缓存的 _id(cacheUrlId)分组
 */
public class ArticleData {
    public static final String TABLE_NAME = "T_article";

    public static final String ID = "id";
    public static final String CACHE_URL_ID = "cacheUrlId";
    public static final String TITLE = "title";
    public static final String SUMMARY = "summary";
    public static final String AUTHOR = "author";
    public static final String PIC_URL = "picUrl";
    public static final String CONTENT = "content";
    public static final String PUBLISH_DATE = "publishDate";

    /**
     * Expands to CREATE TABLE T_article(id INTEGER, cacheUrlId INTEGER, title TEXT, ...). No
     * primary key or index is declared.
     */
    public static final String CREATE_TALBE = "CREATE TABLE " + TABLE_NAME + "("
            + ID + " INTEGER, "
            + CACHE_URL_ID + " INTEGER, "
            + TITLE + " TEXT, "
            + SUMMARY + " TEXT, "
            + AUTHOR + " TEXT, "
            + PIC_URL + " TEXT, "
            + CONTENT + " TEXT, "
            + PUBLISH_DATE + " TEXT)";
}
