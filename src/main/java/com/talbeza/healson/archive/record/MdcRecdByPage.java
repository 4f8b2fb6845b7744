/*
 * Page of medical record caches returned by the download request, carrying size, offset and total
 * counts, that also writes its records to the local record cache. save and add each look up the
 * URL cache entry for the config's save URL and parameters. Each then inserts the datas of the
 * object that getResults returns under that entry, with save passing true and add passing false.
 */
package com.talbeza.healson.archive.record;

import android.content.Context;

import com.talbeza.healson.db.base.BaseDBServer;
import com.talbeza.healson.db.cache.UrlCache;
import com.talbeza.healson.db.record.show.MdcCacheServer;
import com.talbeza.healson.db.record.show.MdcRecdCache;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.ObjectRequest;

import java.util.List;

public class MdcRecdByPage extends ObjectRequest<MdcRecdByPage> {

    private int size;
    private int offset;
    private int total;
    private List<MdcRecdCache> datas;

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<MdcRecdCache> getDatas() {
        return datas;
    }

    public void setDatas(List<MdcRecdCache> datas) {
        this.datas = datas;
    }

    @Override
    public void save(Context context,LoadConfig config) {
        super.save(context,config);

        // After the parent's work, both persisting methods stop here when there is no context,
        // because the database helpers are obtained from one.
        if(context==null)
            return;

        BaseDBServer baseDBServer=BaseDBServer.getInstance(context);
        UrlCache urlCache = baseDBServer.queryUrl(config.getSaveUrl(),config.getSaveParams());

        MdcCacheServer cacheServer=MdcCacheServer.getInstance(context);
        cacheServer.insert(getResults().getDatas(), urlCache,true);
    }

    @Override
    public void add(Context context, LoadConfig config) {
        super.add(context, config);

        if(context==null)
            return;

        BaseDBServer baseDBServer=BaseDBServer.getInstance(context);
        UrlCache urlCache = baseDBServer.queryUrl(config.getSaveUrl(), config.getSaveParams());
        // Without a cache entry for this key, add inserts nothing.
        if (urlCache==null)
            return;

        MdcCacheServer cacheServer=MdcCacheServer.getInstance(context);
        cacheServer.insert(getResults().getDatas(), urlCache,false);
    }
}
