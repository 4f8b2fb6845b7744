/*
 * Fetches the urine archive records for a calendar date and uid/fid/rid and hands them to the
 * owning archive activity as a UrineArchiveDataFactory. One Loader is created lazily on the first
 * load and reused after that. Each load shows the activity's loading dialog, builds the download
 * URL and starts an async request. The success, cached-success and error callbacks each dismiss
 * the dialog and install a new factory. On error the message is toasted first and an empty list is
 * used, so the screen still receives a factory.
 */
package com.talbeza.healson.archive.urine;

import com.talbeza.healson.archive.rebuild.ArchiveBaseActivity;
import com.talbeza.healson.archive.rebuild.data.LoadArchiveData;
import com.talbeza.healson.db.cache.Url;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LoadUrineArchiveData extends LoadArchiveData {

    private Loader<Urine> urineLoader;

    public LoadUrineArchiveData(ArchiveBaseActivity activity) {
        super(activity);
    }

    @Override
    public void load(Calendar calendar, int uid, int fid, int rid) {
        // Runs the parent's four-argument load first. It then calls the five-argument overload
        // with caching off, which also runs the parent's five-argument load.
        super.load(calendar, uid, fid, rid);
        load(calendar, uid, fid, rid, false);
    }

    @Override
    public void load(Calendar calendar, int uid, int fid, int rid, boolean cache) {

        super.load(calendar, uid, fid, rid, cache);

        // The loader is built only once per instance. Later loads reuse it, and its callbacks
        // reach the activity through the outer instance.
        if (urineLoader == null) {
            urineLoader = new Loader<Urine>(activity) {

                @Override
                public void onSuccess(List<Urine> list) {
                    super.onSuccess(list);
                    // The callbacks act only while urineLoader is set.
                    if (urineLoader != null) {
                        LoadUrineArchiveData.this.activity.dismissLoading();
                        fillData(list);
                    }
                }

                private void fillData(List<Urine> list) {

                    if (urineLoader != null) {
                        //填充数据
                        UrineArchiveDataFactory factory = new UrineArchiveDataFactory(list);
                        LoadUrineArchiveData.this.activity.setArchiveDataFactory(factory);
                    }
                }

                @Override
                public void onCacheSuccess(List<Urine> list) {
                    super.onCacheSuccess(list);
                    if (urineLoader != null) {
                        LoadUrineArchiveData.this.activity.dismissLoading();
                        fillData(list);
                    }
                }

                @Override
                public void onError(String message) {
                    super.onError(message);
                    if (urineLoader != null) {

                        LoadUrineArchiveData.this.activity.dismissLoading();
                        LoadUrineArchiveData.this.activity.showToast(message);
                        // An empty list still yields a factory, with an empty chart and detail
                        // list, so the activity is not left without data after a failure.
                        fillData(new ArrayList<Urine>());
                    }
                }
            };
        }

        String url = Url.getUrineDownloadAllUrl(calendar, uid, fid, rid);

        // The caller's cache flag is passed through, the login check is turned on, and the result
        // is asked to be cached.
        LoadConfig config = LoadConfig.getInstance().setCache(cache).setCheckLogin(true).setCacheResult(true);

        // The dialog is shown before the request starts, and every loader callback above dismisses
        // it.
        activity.showLoading();


        urineLoader.loadAssessByAsync(url, activity, config);


    }
}
