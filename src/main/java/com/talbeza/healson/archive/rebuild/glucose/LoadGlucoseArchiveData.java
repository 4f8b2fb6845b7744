/*
 * Loads one day's glucose readings for the given user ids and hands the result to the archive
 * activity as a GlucoseArchiveDataFactory. The condition dictionary is read once at construction,
 * and the first load builds the async loader. Every load shows the activity's loading indicator
 * and requests a URL built from the day and ids. Each success, cached success or error hides the
 * indicator and passes a new factory to the activity.
 */
package com.talbeza.healson.archive.rebuild.glucose;

import com.talbeza.healson.archive.rebuild.ArchiveBaseActivity;
import com.talbeza.healson.archive.rebuild.bean.BloodGlucoseSimpleBean;
import com.talbeza.healson.archive.rebuild.data.LoadArchiveData;
import com.talbeza.healson.db.cache.Url;
import com.talbeza.healson.db.dict.DictServer;
import com.talbeza.healson.db.dict.Dictionary;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LoadGlucoseArchiveData extends LoadArchiveData {

    private Loader<BloodGlucoseSimpleBean> glucoseLoader;
    private List<Dictionary> dictionaries;
    private Calendar calendar;
    private int uid, fid, rid;

    public LoadGlucoseArchiveData(ArchiveBaseActivity activity) {
        super(activity);
        // These dictionary entries supply the condition codes and names that the factory turns
        // into chart series.
        dictionaries = DictServer.getInstance(activity).queryByTitle("XTJCTJ");
    }

    @Override
    public void load(Calendar day, int uid, int fid, int rid) {
        super.load(day, uid, fid, rid);
        this.calendar = day;
        this.uid = uid;
        this.fid = fid;
        this.rid = rid;
        loadGlucoseData(calendar, uid, fid, rid, false);
    }

    @Override
    public void load(Calendar day, int uid, int fid, int rid, boolean isCache) {
        super.load(day, uid, fid, rid, isCache);
        this.calendar = day;
        this.uid = uid;
        this.fid = fid;
        this.rid = rid;
        loadGlucoseData(calendar, uid, fid, rid, isCache);
    }

    private void loadGlucoseData(Calendar day, int uid, int fid, int rid, boolean isCache) {
        // The loader is built on the first load and reused for later ones.
        if (glucoseLoader == null) {
            initLoader();
        }

        String url = Url.getArchiveGlucoseUrl(day, uid, fid, rid);

        activity.showLoading();

        // Only the cache flag varies between calls; the setCacheResult and setCheckLogin options
        // are set to true on every call.
        LoadConfig config = LoadConfig.getInstance()
                .setCache(isCache)
                .setCacheResult(true)
                .setCheckLogin(true);

        glucoseLoader.loadAssessByAsync(url, activity, config);
    }

    private void initLoader() {
        glucoseLoader = new Loader<BloodGlucoseSimpleBean>(activity) {
            @Override
            public void onSuccess(List<BloodGlucoseSimpleBean> data) {
                super.onSuccess(data);

                if (glucoseLoader != null) {
                    LoadGlucoseArchiveData.this.activity.dismissLoading();
                    fillData(data);
                }
            }

            @Override
            public void onCacheSuccess(List<BloodGlucoseSimpleBean> data) {
                super.onCacheSuccess(data);

                if (glucoseLoader != null) {
                    LoadGlucoseArchiveData.this.activity.dismissLoading();
                    fillData(data);
                }
            }

            @Override
            public void onError(String message) {
                super.onError(message);
                // After an error the message is shown and an empty list still goes through
                // fillData, so the activity still receives a factory, one with no readings.
                if (glucoseLoader != null) {
                    LoadGlucoseArchiveData.this.activity.dismissLoading();
                    LoadGlucoseArchiveData.this.activity.showToast(message);
                    fillData(new ArrayList<BloodGlucoseSimpleBean>());
                }
            }

            private void fillData(List<BloodGlucoseSimpleBean> data) {
                // Every delivered list builds a new factory, which is then passed to the activity.
                if (glucoseLoader != null) {
                    GlucoseArchiveDataFactory dataFactory = new GlucoseArchiveDataFactory(data, dictionaries);
                    LoadGlucoseArchiveData.this.activity.setArchiveDataFactory(dataFactory, true);
                }
            }
        };
    }
}
