/*
 * Bound service that fetches pages of medical records over HTTP and tracks paging through the
 * locally cached copy. onBind reads the user, family and relation ids and the cache key (save URL
 * and parameters) from the binding intent. The returned ShowBinder lets a client ask for the first
 * page or the next one. A first-page request is skipped while the cache entry for the key is still
 * fresh. When the lazily created loader reports cached data, startId moves to the last record
 * read, and the next-page request sends it as maxid.
 */
package com.talbeza.healson.archive.record;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.talbeza.healson.data.GloableValue;
import com.talbeza.healson.db.base.BaseDBServer;
import com.talbeza.healson.db.cache.UrlCache;
import com.talbeza.healson.db.record.show.MdcCacheServer;
import com.talbeza.healson.db.record.show.MdcRecdCache;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.net.HttpOperation;

import java.util.List;

import timber.log.Timber;

public class MdcRecdArchiveService extends Service {

    private static final int PAGE_SIZE = 20;

    /**
     * startId holds the id of the last record in the most recently read cache page, and is sent as
     * maxid for the next page.
     */
    private int startId;
    private int endId;

    private int uid;
    private int fid;
    private int rid;

    private String recdSaveUrl;
    private String recdSaveParams;

    private ShowBinder binder;

    private Loader<MdcRecdByPage> mdcRecdLoader;

    private BaseDBServer baseDBServer;
    private MdcCacheServer cacheServer;

    @Override
    public void onCreate() {
        super.onCreate();

        baseDBServer=BaseDBServer.getInstance(this);
        cacheServer=MdcCacheServer.getInstance(this);
        binder=new ShowBinder();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Missing extras fall back to -1 for uid and 0 for the other ids. Android calls onBind
        // only for the first binding of an equivalent intent, and extras do not count toward that,
        // so later clients get the same binder without these fields being read again.
        uid = intent.getIntExtra("uid",-1);
        fid = intent.getIntExtra("fid",0);
        rid = intent.getIntExtra("rid",0);
        recdSaveUrl=intent.getStringExtra("saveUrl");
        recdSaveParams=intent.getStringExtra("saveParams");

        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Timber.e("Test", "unbind");

        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Timber.e("Test", "destroy");

    }

    public class ShowBinder extends Binder{

        public void show(){

            Timber.e("Test", "show binder!");

        }

        public void loadDataRecd(){
            loadData();
        }

        public void loadMoreRecd(){
            LoadConfig config = LoadConfig.getInstance()
                    .setSaveUrl(recdSaveUrl)
                    .setSaveParams(recdSaveParams)
                    .setLocal(true)
                    .setCacheTime(14400);

            loadMore(config);
        }
    }


    private void loadData(){
        initMdcLoader();

        LoadConfig config = LoadConfig.getInstance()
                .setSaveUrl(recdSaveUrl)
                .setSaveParams(recdSaveParams)
                .setLocal(true)
                .setCacheTime(14400);

        UrlCache cache = baseDBServer.queryUrl(recdSaveUrl, recdSaveParams);

        // A still valid cache needs no new request
        if(cache!=null) {
            // The remaining time is overdue minus now, and its absolute value is compared. With
            // cacheTime 1000, a difference of 400 either ahead or behind counts as fresh, and
            // nothing is fetched.
            long cacheTime=cache.getCacheTime();
            long currentTime = cache.getOverdue()-System.currentTimeMillis();

            if(Math.abs(currentTime)<=cacheTime) {
                return;
            }
        }
        loadNew(config);
    }



    private void loadNew(LoadConfig config) {
        // Only the first-page path sets this flag; loadMore sends its config without it.
        config.setCacheResult(true);

        String url= HttpOperation.BASE_URL_INIT+ GloableValue.URL_MDC_RECD_DOWNLOAD
                +"?uid="+uid+"&fid="+fid+getRidParams(rid)+"&pageIndex="+0+"&pageSize="+PAGE_SIZE;
        mdcRecdLoader.loadAssessByAsync(url,this,config);
    }

    private void loadMore(LoadConfig config){
        initMdcLoader();

        // Differs from the first-page URL only by maxid, which is set to the current startId;
        // pageIndex is still 0.
        String url= HttpOperation.BASE_URL_INIT+GloableValue.URL_MDC_RECD_DOWNLOAD
                +"?uid="+uid+"&fid="+fid+getRidParams(rid)+"&pageIndex="+0+"&pageSize="+PAGE_SIZE+"&maxid="+startId;
        mdcRecdLoader.loadAssessByAsync(url, this, config);
    }

    private void initMdcLoader() {
        // The loader is created once and reused by both load paths.
        if(mdcRecdLoader==null) {
            mdcRecdLoader = new Loader<MdcRecdByPage>() {

                @Override
                public void onSuccess(MdcRecdByPage mdcRecdByPage) {
                    super.onSuccess(mdcRecdByPage);

                }

                @Override
                public void onSuccessLocal(UrlCache cache) {
                    super.onCacheLocal(cache);
                    if (mdcRecdLoader == null) {
                        return;
                    }

                    UrlCache urlCache = baseDBServer.queryUrl(recdSaveUrl, recdSaveParams);
                    if (urlCache == null) {
                        return;
                    }

                    long cacheTime;
                    long currentTime;
                    if(urlCache!=null) {
                        cacheTime=urlCache.getCacheTime();
                        currentTime = urlCache.getOverdue()-System.currentTimeMillis();

                        if(Math.abs(currentTime)<=cacheTime) {
                            // Reads up to PAGE_SIZE (20) cached records starting from startId. The
                            // last record's id becomes the new startId, and endId takes the first
                            // record's id only when endId is -1.
                            List<MdcRecdCache> list = cacheServer.query(urlCache, startId, PAGE_SIZE);
                            if (!list.isEmpty()) {
                                startId=list.get(list.size()-1).getId();
                                if(endId==-1){
                                    endId=list.get(0).getId();
                                }else{
                                    int size = list.size();
                                }
                            }else{
                                int empty=endId;
                            }
                        }
                    }
                }

                @Override
                public void onError(String result) {
                    super.onError(result);
                }

            };
        }
    }

    protected String getRidParams(int rid) {
        // Only a positive relation id adds the parameter. For example, 7 gives "&relationuid=7"
        // and 0 gives an empty string.
        if(rid>0){
            return "&relationuid="+rid;
        }

        return "";
    }

}
