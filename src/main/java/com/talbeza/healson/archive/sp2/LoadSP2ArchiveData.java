/*
 * Fetches blood-oxygen archive records for a date and three ids and hands them to the hosting
 * activity as an SPO2ArchiveDataFactory. Each load shows the activity's loading indicator, builds
 * a URL and a LoadConfig, and starts an asynchronous request on a single lazily built Loader. The
 * success, cache-success and error callbacks each dismiss the indicator and then build a new
 * factory. On error the factory is built from an empty list after a toast, so the activity still
 * receives one.
 */
package com.talbeza.healson.archive.sp2;

import com.talbeza.healson.archive.rebuild.ArchiveBaseActivity;
import com.talbeza.healson.archive.rebuild.data.LoadArchiveData;
import com.talbeza.healson.db.cache.Url;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LoadSP2ArchiveData extends LoadArchiveData {
    /**
     * Built on the first five-argument load and kept for later loads, so every request from this
     * object goes through the same callbacks.
     */
    private Loader<SPO2> spo2Loader;

    public LoadSP2ArchiveData(ArchiveBaseActivity activity) {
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
        if (spo2Loader == null) {
            spo2Loader = new Loader<SPO2>(activity) {
                @Override
                public void onSuccess(List<SPO2> datas) {
                    super.onSuccess(datas);
                    // Each callback rereads the field and returns before touching the activity if
                    // it is null at delivery time, which leaves the indicator showing.
                    if (spo2Loader == null) return;
                    LoadSP2ArchiveData.this.activity.dismissLoading();
                    fillData(datas);
                }

                private void fillData(List<SPO2> datas) {
                    if (spo2Loader == null) return;

                    // The factory constructor sorts this list in place, so the caller's list is
                    // reordered as well.
                    SPO2ArchiveDataFactory archiveDataFactory = new SPO2ArchiveDataFactory(datas);
                    LoadSP2ArchiveData.this.activity.setArchiveDataFactory(archiveDataFactory);
                }

                @Override
                public void onCacheSuccess(List<SPO2> datas) {
                    super.onCacheSuccess(datas);
                    if (spo2Loader == null) return;
                    LoadSP2ArchiveData.this.activity.dismissLoading();
                    fillData(datas);
                }

                @Override
                public void onError(String error) {
                    super.onError(error);
                    if (spo2Loader == null) return;
                    LoadSP2ArchiveData.this.activity.dismissLoading();
                    LoadSP2ArchiveData.this.activity.showToast(error);
                    // Because an empty list still yields a factory, setArchiveDataFactory runs on
                    // failure as well as on success.
                    fillData(new ArrayList<SPO2>());
                }
            };
        }

        String url = Url.getSPO2DownloadAllUrl(date, uid, fid, rid);
        // Only the cache flag comes from the caller; the login check and result caching are
        // requested on every call.
        LoadConfig config = LoadConfig.getInstance()
                .setCache(isCache)
                .setCheckLogin(true)
                .setCacheResult(true);

        // The indicator is raised before the request starts, and each of the three callbacks
        // lowers it.
        activity.showLoading();
        spo2Loader.loadAssessByAsync(url, activity, config);
    }
}
