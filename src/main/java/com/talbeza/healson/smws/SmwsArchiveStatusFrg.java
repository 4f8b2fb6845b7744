package com.talbeza.healson.smws;

import com.talbeza.healson.db.cache.Url;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.smws.bean.SmwsAllInfo;

/**
 * The archive's data tab: the monitor's latest summary, shown like the detection screen's current
 * tab. It fetches the summary itself the first time its views are filled.
 */
public class SmwsArchiveStatusFrg extends SmwsCurrentFrg {

    private Loader<SmwsAllInfo> infoLoader;
    private boolean requested;

    @Override
    public void fillData() {
        super.fillData();
        // setData fills the views again through this method; the flag keeps that from reloading.
        if (!requested) {
            requested = true;
            loadData();
        }
    }

    private void loadData() {
        if (infoLoader == null) {
            infoLoader = new Loader<SmwsAllInfo>(getBaseActivity()) {
                @Override
                public void onSuccess(SmwsAllInfo info) {
                    super.onSuccess(info);
                    if (infoLoader != null && isAdded()) {
                        dismissLoading();
                        setData(info);
                    }
                }

                @Override
                public void onError(String msg) {
                    super.onError(msg);
                    if (infoLoader != null && isAdded()) {
                        dismissLoading();
                        showToast(msg);
                    }
                }
            };
        }
        LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
        showLoading();
        infoLoader.loadAssessByAsync(Url.getSmwsAllInfoUrl(), getBaseActivity(), config);
    }
}
