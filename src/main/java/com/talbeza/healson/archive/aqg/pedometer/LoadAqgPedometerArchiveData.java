/*
 * Requests a month of step-count records asynchronously and passes the activity a
 * PedometerArchiveDataFactory built from the response. Both load overloads store their arguments
 * and call loadPedometerData; the overload without a refresh flag passes false. A single Loader is
 * created on first use and reused, and its success, cache and error callbacks each dismiss the
 * loading indicator raised before the request, then build a factory. On error the message is
 * toasted and the factory is built from null, which gives a summary of dashes and an empty list.
 */
package com.talbeza.healson.archive.aqg.pedometer;

import com.talbeza.healson.aqg.bean.AqgPedometerInfo;
import com.talbeza.healson.archive.rebuild.ArchiveBaseActivity;
import com.talbeza.healson.archive.rebuild.data.LoadArchiveData;
import com.talbeza.healson.db.cache.Url;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;

import java.util.Calendar;

public class LoadAqgPedometerArchiveData extends LoadArchiveData {

    /**
     * Created lazily by initLoader; each callback does nothing while this field is null.
     */
    private Loader<AqgPedometerInfo> pedometerLoader ;
    private int uid ;
    private int fid;
    private int rid;
    private Calendar calendar ;

    public LoadAqgPedometerArchiveData(ArchiveBaseActivity activity) {
        super(activity);
    }

    @Override
    public void load(Calendar calendar, int uid, int fid, int rid) {
        super.load(calendar, uid, fid, rid);
        // These fields hold the arguments of the most recent load call.
        this.calendar = calendar ;
        this.uid = uid ;
        this.fid = fid ;
        this.rid = rid ;
        loadPedometerData(calendar, uid, fid, rid, false) ;
    }

    @Override
    public void load(Calendar calendar, int uid, int fid, int rid, boolean isRefresh) {
        super.load(calendar, uid, fid, rid, isRefresh);
        this.calendar = calendar ;
        this.uid = uid ;
        this.fid = fid ;
        this.rid = rid ;
        loadPedometerData(calendar, uid, fid, rid, isRefresh) ;
    }

    private void loadPedometerData(Calendar calendar, int uid, int fid, int rid, boolean isCache) {
        if(pedometerLoader == null)
            initLoader() ;
        // The URL is built from the month in calendar and from uid only.
        String url = Url.getAqgPedomaterByMonthUrl(calendar, uid) ;
        activity.showLoading();
        // setCache takes the caller's refresh flag (false from the four-argument load); result
        // caching and the login check are always enabled.
        LoadConfig loadConfig = LoadConfig.getInstance().setCache(isCache).setCacheResult(true).setCheckLogin(true) ;
        pedometerLoader.loadAssessByAsync(url, activity, loadConfig);
    }

    private void initLoader() {
        pedometerLoader = new Loader<AqgPedometerInfo>(activity) {

            @Override
            public void onSuccess(AqgPedometerInfo result) {
                super.onSuccess(result);
                if (pedometerLoader == null)
                    return;
                LoadAqgPedometerArchiveData.this.activity.dismissLoading();
                fillData(result);
            }

            private void fillData(AqgPedometerInfo result) {
                if (pedometerLoader == null)
                    return;
                PedometerArchiveDataFactory dataFactory = new PedometerArchiveDataFactory(result) ;
                LoadAqgPedometerArchiveData.this.activity.setArchiveDataFactory(dataFactory);
            }

            @Override
            public void onCacheSuccess(AqgPedometerInfo result) {
                super.onCacheSuccess(result);
                if (pedometerLoader == null)
                    return;
                LoadAqgPedometerArchiveData.this.activity.dismissLoading();
                fillData(result);
            }

            @Override
            public void onError(String desc) {
                super.onError(desc);
                if (pedometerLoader == null)
                    return;
                LoadAqgPedometerArchiveData.this.activity.dismissLoading();
                LoadAqgPedometerArchiveData.this.activity.showToast(desc);
                fillData(null);
            }

        };
    }

}
