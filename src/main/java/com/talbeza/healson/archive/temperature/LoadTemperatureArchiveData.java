/*
 * Requests temperature archive records for a date and three ids and passes them to the hosting
 * activity wrapped in a TemperatureArchiveDataFactory. A load raises the loading indicator, builds
 * the URL and LoadConfig, and fires an asynchronous request through one Loader created on first
 * use. Every callback lowers the indicator before building a new factory. Errors are toasted and
 * then turned into a factory over an empty list, so the activity is updated even on failure.
 */
package com.talbeza.healson.archive.temperature;

import com.talbeza.healson.archive.rebuild.ArchiveBaseActivity;
import com.talbeza.healson.archive.rebuild.data.LoadArchiveData;
import com.talbeza.healson.db.cache.Url;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LoadTemperatureArchiveData extends LoadArchiveData {
    /**
     * Assigned only when null, so later loads on this object reuse the same anonymous Loader and
     * its callbacks.
     */
    private Loader<Temperature> temperatureLoader;

    public LoadTemperatureArchiveData(ArchiveBaseActivity activity) {
        super(activity);
    }

    @Override
    public void load(Calendar date, int uid, int fid, int rid) {
        super.load(date, uid, fid, rid);
        // The four-argument form always passes isCache false, so setCache below gets false.
        load(date, uid, fid, rid, false);
    }

    @Override
    public void load(Calendar date, int uid, int fid, int rid, boolean isCache) {
        super.load(date, uid, fid, rid, isCache);
        if (temperatureLoader == null) {
            temperatureLoader = new Loader<Temperature>(activity) {
                @Override
                public void onSuccess(List<Temperature> datas) {
                    super.onSuccess(datas);
                    // The callbacks check the field again on delivery. If it is null they exit
                    // before dismissing the indicator or handing anything to the activity.
                    if (temperatureLoader == null) return;
                    LoadTemperatureArchiveData.this.activity.dismissLoading();
                    fillData(datas);
                }

                private void fillData(List<Temperature> datas) {
                    if(temperatureLoader == null) return;

                    // Constructing the factory sorts the received list in place.
                    TemperatureArchiveDataFactory archiveDataFactory = new TemperatureArchiveDataFactory(datas);
                    LoadTemperatureArchiveData.this.activity.setArchiveDataFactory(archiveDataFactory);
                }

                @Override
                public void onCacheSuccess(List<Temperature> datas) {
                    super.onCacheSuccess(datas);
                    if (temperatureLoader == null) return;
                    LoadTemperatureArchiveData.this.activity.dismissLoading();
                    fillData(datas);
                }

                @Override
                public void onError(String error) {
                    super.onError(error);
                    if (temperatureLoader == null) return;
                    LoadTemperatureArchiveData.this.activity.dismissLoading();
                    LoadTemperatureArchiveData.this.activity.showToast(error);
                    // An empty list gives a factory with no records, so setArchiveDataFactory is
                    // still called after an error.
                    fillData(new ArrayList<Temperature>());
                }
            };
        }

        String url = Url.getArchiveTemperatureUrl(date, uid, fid, rid);
        // The caller controls only setCache; login checking and result caching are switched on for
        // each request.
        LoadConfig config = LoadConfig.getInstance()
                .setCache(isCache)
                .setCheckLogin(true)
                .setCacheResult(true);

        // Shown before the asynchronous call so it is already visible when any callback dismisses
        // it.
        activity.showLoading();
        temperatureLoader.loadAssessByAsync(url, activity, config);
    }
}
