/*
 * Singleton that looks up one cached article in T_article by url cache id and article id, opening
 * the database through the shared DBHelper for each query and closing it afterwards.
 */
package com.talbeza.healson.db.article;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talbeza.healson.db.DBHelper;
import com.talbeza.healson.db.utils.DBBeanUtils;

/**
 * 文章缓存的查询
 */
public class ArticleServer {

    private static volatile ArticleServer instance;

    private DBHelper dbHelper;

    private ArticleServer(Context context) {
        dbHelper = DBHelper.getInstance(context);
    }

    public static ArticleServer getInstance(Context context) {
        if (instance == null) {
            synchronized (ArticleServer.class) {
                if (instance == null) {
                    instance = new ArticleServer(context);
                }
            }
        }
        return instance;
    }

    /**
     * url缓存 cacheUrlId 下 id 为 aid 的文章, 没有时返回 null
     */
    public Article queryArticleByCacheUrlId(int cacheUrlId, int aid) {
        Article article = null;
        SQLiteDatabase db = dbHelper.opendb();
        Cursor cursor = db.query(ArticleData.TABLE_NAME, null,
                ArticleData.CACHE_URL_ID + "=? and " + ArticleData.ID + "=?",
                new String[]{String.valueOf(cacheUrlId), String.valueOf(aid)}, null, null, null, "1");
        // The limit of 1 returns at most one row; with no match, the method returns null.
        if (cursor.moveToNext()) {
            article = DBBeanUtils.createBean(cursor, Article.class);
        }
        // The cursor is closed before closedb, so nothing reads from it after the database is
        // released.
        cursor.close();
        dbHelper.closedb();
        return article;
    }
}
