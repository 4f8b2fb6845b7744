/*
 * Writes a response into the URL cache database, inserting a new entry or refreshing one found by
 * URL and parameters; add and check do nothing.
 */
package com.talbeza.healson.load;

import android.content.Context;

import com.talbeza.healson.db.base.BaseDBServer;
import com.talbeza.healson.db.cache.UrlCache;

/**
 * Bean对象数据请求
 *
 */
public class SimpleRequest implements Requestable {

    /**
     *保存数据到缓存数据库
     * @param mContext
     * @param config
     */
    @Override
    public void save(Context mContext, LoadConfig config) {
        //保存或者更新缓存表
        BaseDBServer dbServer = BaseDBServer.getInstance(mContext);
        // A null result means there is no entry for this url and params pair, and a new one is
        // inserted below.
        UrlCache urlNew = dbServer.queryUrl(config.getSaveUrl(),config.getSaveParams());

        if (urlNew==null) {
            UrlCache urlNewSave = new UrlCache();
            urlNewSave.setUrl(config.getSaveUrl());
            urlNewSave.setParams(config.getSaveParams());
            urlNewSave.setJson(config.getJsonResult());
            // Expiry is now plus cacheTime seconds in milliseconds: with the default 600 it is now
            // + 600000, and cacheTime itself is stored as 600000.
            urlNewSave.setOverdue(System.currentTimeMillis()
                    + config.getCacheTime() * 1000);
            urlNewSave.setCacheTime(config.getCacheTime() * 1000);
            dbServer.insert(urlNewSave);
        } else {
            urlNew.setJson(config.getJsonResult());
            urlNew.setOverdue(System.currentTimeMillis()
                    + config.getCacheTime() * 1000);
            urlNew.setCacheTime(config.getCacheTime() * 1000);
            dbServer.updatNew(urlNew);
        }
    }

    @Override
    public void add(Context ctex, LoadConfig config) {

    }

    @Override
    public void check(Context mContext, LoadConfig config) {

    }
}
