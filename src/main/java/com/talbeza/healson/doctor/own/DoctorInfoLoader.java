/*
 * Drives the load sequence for the doctor page of a DoctorOwnedMainFrg: server time first, then
 * the patient's doctors, then recommended doctors. Each step starts from the previous step's
 * success callback. Every loader is created lazily and kept in a field, and its callbacks check
 * that field before touching the fragment. isCache is shared by all three steps and can be changed
 * from outside through setCache, while the findParams saved by load become the body posted later
 * for recommendations.
 */
package com.talbeza.healson.doctor.own;

import androidx.fragment.app.FragmentActivity;

import com.talbeza.healson.Constant;
import com.talbeza.healson.HealsonApplication;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.data.GloableValue;
import com.talbeza.healson.db.cache.UrlCache;
import com.talbeza.healson.doctor.info.Doc;
import com.talbeza.healson.doctor.info.RecommendDoc;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.load.StringRequest;
import com.talbeza.healson.net.HttpOperation;

public class DoctorInfoLoader {
    private DoctorOwnedMainFrg frg;
    private int uid;
    private Loader<Doc> docsLoader;
    private Loader<StringRequest> timeLoader;
    private Loader<RecommendDoc> findDocLoader;
    /**
     * 是否使用缓存
     */
    private volatile boolean isCache;
    /**
     * Stored by load and posted by the no-argument loadRecomend; the overload that takes params
     * does not change it.
     */
    private String findParams;

    /**
     * Caching starts enabled, so the first load may be served from cache.
     */
    public DoctorInfoLoader(DoctorOwnedMainFrg frg,int uid){
        this.frg = frg;
        this.uid = uid;
        this.isCache = true;
    }

    /**
     * Entry point: keeps the params for the final step and starts the chain with the time request.
     */
    public void load(String findParams){
        this.findParams = findParams;
        loadCurSysTime();
    }

    private void initFindDocLoader(){
        FragmentActivity activity = frg.getActivity();
        // The recommend loader needs a BaseActivity; without one, findDocLoader stays null and
        // loadRecomend returns early.
        if(activity != null && activity instanceof BaseActivity){
            findDocLoader = new Loader<RecommendDoc>((BaseActivity)activity){
                @Override
                public void onSuccessLocal(UrlCache cache) {
                    super.onSuccessLocal(cache);
                    if (findDocLoader != null) {
                        frg.loadRecomendSuccess(cache);
                    }
                }

                @Override
                public void onCacheLocal(UrlCache cache) {
                    super.onCacheLocal(cache);
                    if (findDocLoader != null) {
                        frg.loadRecomendSuccess(cache);
                    }
                }

                @Override
                public void onError(String errMsg) {
                    super.onError(errMsg);
                    if (findDocLoader != null) {
                        frg.dismissLoading();
                        frg.showToast(errMsg);
                        frg.stopLoadMore();
                    }
                }
            };
        }
    }

    /**
     *  加载医生
     */
    public void loadDocs(){
        // Ends the chain when the fragment is not visible, clearing the loading indicator shown by
        // the time step.
        if (frg != null && !frg.isVisible()) {
            frg.dismissLoading();
            return;
        }
        if(docsLoader == null){
            initDocLoader();
        }
        frg.showLoading("正在加载");
        // The doc list follows isCache for both reading and storing cache, loads locally and
        // checks login.
        LoadConfig config = LoadConfig.getInstance().setCache(isCache).setLocal(true).setCheckLogin(true).setCacheResult(isCache).setCacheTime(300L);
        // Only the URL is used; the params slot from getLoadDocsUrlAndParams is always empty.
        docsLoader.loadAssessByAsync(getLoadDocsUrlAndParams()[0], frg.getActivity(), config);
    }

    private String[] getLoadDocsUrlAndParams() {
        String params = "";
        // 提交URL
        String url = HttpOperation.BASE_URL_INIT
                + GloableValue.URL_DOC_PAT_LIST + "?patientUID=" + uid;
        // 提交参数
        return new String[]{url,params};
    }

    /**
     * 初始化医生加载器
     */
    private void initDocLoader() {
        FragmentActivity activity = frg.getActivity();
        if(activity != null && activity instanceof BaseActivity){
            docsLoader = new Loader<Doc>((BaseActivity)activity) {
                @Override
                public void onSuccessLocal(UrlCache cache) {
                    super.onSuccessLocal(cache);
                    if (docsLoader != null) {
                        // The doc list reaches the fragment before recommendations start, for both
                        // fresh and cached results.
                        frg.loadDocSuccess(cache);
                        loadRecomend();
                    }
                }

                @Override
                public void onCacheLocal(UrlCache cache) {
                    super.onCacheLocal(cache);
                    if (docsLoader != null) {
                        frg.loadDocSuccess(cache);
                        loadRecomend();
                    }
                }

                @Override
                public void onError(String errMsg) {
                    super.onError(errMsg);
                    if (docsLoader != null) {
                        // A doc list error ends the chain, and recommendations are not requested.
                        frg.loadDocError(errMsg);
                    }
                }
            };
        }
    }

    public void  loadCurSysTime(){
        if(timeLoader == null){
            initTimeLoader();
        }
        frg.showLoading("正在加载");
        LoadConfig config = LoadConfig.getInstance().setCache(isCache).setCacheTime(300L);
        timeLoader.loadAssessByAsync(HttpOperation.BASE_URL_RES + GloableValue.URL_CUR_SYS_TIME, frg.getActivity(), config);
    }

    private void initTimeLoader(){
        // Built without an activity, unlike the other two loaders, so it is created even when the
        // fragment has none.
        timeLoader = new Loader<StringRequest>(){
            // Failure counter for this loader; each success resets it so later failures get the
            // full retry sequence again.
            private int count = 0;
            @Override
            public void onSuccess(StringRequest results) {
                super.onSuccess(results);
                if(timeLoader != null){
                    count = 0;
                    // The server time is stored application-wide before the doctors load, which is
                    // why this step runs first.
                    HealsonApplication.setCurSysDate(results.getResults());
                    loadDocs();
                }
            }
            @Override
            public void onCacheSuccess(StringRequest results) {
                super.onCacheSuccess(results);
                if(timeLoader != null){
                    count = 0;
                    HealsonApplication.setCurSysDate(results.getResults());
                    loadDocs();
                }
            }
            @Override
            public void onError(String errMsg) {
                super.onError(errMsg);
                if(timeLoader != null){
                    count++;
                    String timeUrl = HttpOperation.BASE_URL_RES + GloableValue.URL_CUR_SYS_TIME;
                    // Failures 1 and 2 retry with the plain URL call. Failure 3 retries with a
                    // config that also stores the cached result. Failure 4 resets the counter and
                    // reports to the fragment.
                    if(count < 3){
                        loadAssessByAsync(timeUrl);
                        return;
                    }
                    if(count == 3){//第三次失败时 使用缓存结果重新加载
                        LoadConfig config = LoadConfig.getInstance().setCache(isCache).setCacheResult(true).setCacheTime(300L);
                        loadAssessByAsync(timeUrl, frg.getActivity(), config);
                        return;
                    }
                    count = 0;
                    frg.loadSysDateError(errMsg);
                }
            }
        };
    }

    /**
     * 推荐医生
     */
    public void loadRecomend() {
        // Created on demand; if it still cannot be created for lack of a BaseActivity, nothing is
        // requested.
        if (findDocLoader == null) {
            initFindDocLoader();
            if (findDocLoader == null) {
                return;
            }
        }
        // 提交URL
        String url = HttpOperation.BASE_URL_INIT
                + GloableValue.URL_DOC_RECOMMEND_2 + "?uid=" + uid + "&orgId="
                + Constant.ORGID;
        // 参数
        frg.showLoading();
        // Builds a fresh LoadConfig here, whereas the other steps use LoadConfig.getInstance().
        LoadConfig config = new LoadConfig();
        config.setCache(isCache).setPrepared(false).setCacheResult(isCache)
                .setLocal(true).setCheckLogin(true).setCacheTime(300L);
        findDocLoader.loadAssessByPostAsync(url, findParams,
                frg.getActivity(), config);
    }

    public void loadRecomend(String findParams){
        if (findDocLoader == null) {
            initFindDocLoader();
            if (findDocLoader == null) {
                return;
            }
        }
        // 提交URL
        String url = HttpOperation.BASE_URL_INIT
                + GloableValue.URL_DOC_RECOMMEND_2 + "?uid=" + uid + "&orgId="
                + Constant.ORGID;
        // 参数
        frg.showLoading();
        LoadConfig config = new LoadConfig();
        // Unlike the no-argument version, this always skips cached reads but still stores the
        // result. It posts the given params without saving them to findParams.
        config.setCache(false).setPrepared(false).setCacheResult(true)
                .setLocal(true).setCheckLogin(true).setCacheTime(300L);
        findDocLoader.loadAssessByPostAsync(url, findParams,
                frg.getActivity(), config);
    }

    public boolean isCache() {
        return isCache;
    }

    /**
     * Takes effect on the next request each step builds, since every config reads isCache at call
     * time; the time loader's third retry also reads it.
     */
    public void setCache(boolean isCache) {
        this.isCache = isCache;
    }
}
