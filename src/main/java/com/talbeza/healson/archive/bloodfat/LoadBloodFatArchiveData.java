/*
 * Fetches blood-fat records for a given time range and user identifiers, and hands them to the
 * archive screen as a BloodFatArchiveDataFactory. A single Loader is created on first use and
 * reused for later loads. Its callbacks hide the loading indicator and install a new factory. The
 * success, cache-hit and error paths each do this, with error using an empty list.
 */
package com.talbeza.healson.archive.bloodfat;

import com.talbeza.healson.archive.rebuild.ArchiveBaseActivity;
import com.talbeza.healson.archive.rebuild.data.LoadArchiveData;
import com.talbeza.healson.db.cache.Url;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LoadBloodFatArchiveData extends LoadArchiveData {
    /**
     * This loader is created lazily on the first load call. Later calls reuse it, along with the
     * callbacks bound at that time.
     */
    private Loader<BloodFat> bloodFatLoader;
    public LoadBloodFatArchiveData(ArchiveBaseActivity activity) {
        super(activity);
    }

    @Override
    public void load(final Calendar calendar,int uid,int fid,int rid) {
        super.load(calendar,uid,fid,rid);
        // The four-argument form always loads with cache set to false.
        load(calendar,uid,fid,rid,false);
    }

    @Override
    public void load(Calendar calendar, final int uid, final int fid, final int rid, boolean cache) {
        super.load(calendar,uid,fid,rid,cache);
        // Callbacks are bound once. Later loads only change the URL and config passed below.
        if(bloodFatLoader==null){
            bloodFatLoader=new Loader<BloodFat>(activity){
                @Override
                public void onSuccess(List<BloodFat> entities) {
                    super.onSuccess(entities);
                    if (bloodFatLoader==null) return;
                    LoadBloodFatArchiveData.this.activity.dismissLoading();
                    fillData(entities);
                }

                // Each call builds a fresh factory, which sorts the list given to it, and replaces
                // the activity's current one.
                private void fillData(List<BloodFat> entities){
                    if (bloodFatLoader==null) return;
                    BloodFatArchiveDataFactory factory=new BloodFatArchiveDataFactory(entities);
                    LoadBloodFatArchiveData.this.activity.setArchiveDataFactory(factory);
                }

                @Override
                public void onCacheSuccess(List<BloodFat> entities) {
                    super.onCacheSuccess(entities);
                    if (bloodFatLoader==null) return;
                    LoadBloodFatArchiveData.this.activity.dismissLoading();
                    fillData(entities);
                }

                @Override
                public void onError(String msg) {
                    super.onError(msg);
                    if (bloodFatLoader==null) return;
                    LoadBloodFatArchiveData.this.activity.dismissLoading();
                    LoadBloodFatArchiveData.this.activity.showToast(msg);
                    // After an error, the screen still receives a factory, built from an empty
                    // list. So the chart and list are rebuilt with no records.
                    fillData(new ArrayList<BloodFat>());
                }
            };
        }
        // The URL carries the month range from calendar and the three identifiers passed in.
        String url = Url.getBloodFatDownloadAllUrl(calendar,uid,fid,rid);
        // The caller's cache flag decides whether a cached result may be used. A login check is
        // requested, and results are stored to cache.
        LoadConfig config = LoadConfig.getInstance().setCache(cache).setCheckLogin(true).setCacheResult(true);
        // Shows the loading indicator before the async call starts. Each callback above dismisses
        // it.
        activity.showLoading();
        bloodFatLoader.loadAssessByAsync(url,activity,config);
    }
}
