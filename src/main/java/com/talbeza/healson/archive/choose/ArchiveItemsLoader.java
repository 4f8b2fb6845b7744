/*
 * Loads the data behind an archive screen as a chain of asynchronous requests tied to one
 * fragment. loadTimes fetches exam times for the current uid, fid, rid and orgId and indexes them
 * by exam type. When fid is 0 the chain goes on to the server's current time, then the logged-in
 * user's doctor list, then the health reports, whose count and fetch time are saved to
 * preferences. Each step starts the next from its success callback, and the later steps stop and
 * hide the loading view once the fragment is gone or hidden. The listener hears onTimesFinished
 * after the first step and onFinished after the last.
 */
package com.talbeza.healson.archive.choose;

import android.content.SharedPreferences;

import androidx.fragment.app.FragmentActivity;

import com.talbeza.healson.HealsonApplication;
import com.talbeza.healson.archive.bean.EaxmTimes;
import com.talbeza.healson.archive.report.HealthReport;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.base.BaseFrg;
import com.talbeza.healson.data.GloableValue;
import com.talbeza.healson.data.SharedData;
import com.talbeza.healson.db.cache.Url;
import com.talbeza.healson.db.cache.UrlCache;
import com.talbeza.healson.db.user.UserCache;
import com.talbeza.healson.doctor.info.Doc;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.load.StringRequest;
import com.talbeza.healson.net.HttpOperation;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArchiveItemsLoader {
    /**
     * Host fragment: it supplies the activity, the loading view, the toasts and the visibility
     * check used by the steps.
     */
    private BaseFrg frg;
    //表对象
    private SharedPreferences sp;
    /**
     * Logged-in user, read once in the constructor; its id is the patientUID of the doctor and
     * report requests.
     */
    private UserCache user;
    //加载对象
    private Loader<EaxmTimes> timesLoader;
    private Loader<HealthReport> reportLoader;
    private Loader<Doc> docsLoader;
    /**
     * Fetches the server's current time, which the report step later uses to stamp the saved
     * report time.
     */
    private Loader<StringRequest> timeLoader;
    //数据对象
    private int uid, fid, rid, orgId;
    /**
     * Exam times keyed by exam type, rebuilt on each times result; if two entries share a type,
     * the later one in the list wins.
     */
    private Map<String, EaxmTimes> eaxmMap;
    //监听
    private ArchiveItemsListener listener;

    public void setArchiveItemsListener(ArchiveItemsListener listener) {
        this.listener = listener;
    }

    public ArchiveItemsLoader(BaseFrg frg, int uid, int fid, int rid, int orgId) {
        this.frg = frg;
        user = frg.getNowUser();
        // The report count and last report time are written to this preferences file.
        sp = frg.getSp("htoh_family");
        this.uid = uid;
        this.fid = fid;
        this.rid = rid;
        this.orgId = orgId;
        eaxmMap = new HashMap<>();
    }

    /**
     * Swaps the query ids and keeps the loaders. The map is emptied, so getEaxmMap shows none of
     * the old member's times until loadTimes answers.
     */
    public void setDatas(int uid, int fid, int rid, int orgId) {
        this.uid = uid;
        this.fid = fid;
        this.rid = rid;
        this.orgId = orgId;
        eaxmMap.clear();
    }

    /**
     * Entry point of the chain. Caching is off in the config, so each call goes to the server for
     * the given date, and the loading view stays up until a later step hides it.
     */
    public void loadTimes(Date date) {
        if (timesLoader == null) {
            initTimesLoader();
        }
        String url = Url.getArchiveTimesUrl(date, uid, fid, rid, orgId);
        frg.showLoading("正在加载");
        LoadConfig config = new LoadConfig();
        config.setCache(false).setCacheResult(false).setCheckLogin(true)
                .setCacheTime(60 * 10);
        timesLoader.loadAssessByAsync(url, frg.getActivity(), config);
    }

    /**
     * Second step, reached only from loadTimesSuccess when fid is 0. It shows the loading view
     * again and uses a cached config with a cache time of 60 * 5.
     */
    public void loadCurSysTime() {
        if (timeLoader == null) {
            initTimeLoader();
        }
        frg.showLoading("正在加载");
        LoadConfig config = LoadConfig.getInstance()
                .setCache(true).setCacheTime(60 * 5);
        timeLoader.loadAssessByAsync(HttpOperation.BASE_URL_RES + GloableValue.URL_CUR_SYS_TIME, frg.getActivity(), config);
    }

    private void initTimeLoader() {
        timeLoader = new Loader<StringRequest>() {
            // Counts consecutive failures and is reset on success and when a chain ends in a
            // toast, so the next load retries again.
            private int count = 0;

            @Override
            public void onSuccess(StringRequest data) {
                super.onSuccess(data);
                if (timeLoader != null) {
                    count = 0;
                    // The date must be stored before loadDoc, because the report step reads it
                    // back as the last report time.
                    HealsonApplication.setCurSysDate(data.getResults());
                    loadDoc();
                }
            }

            @Override
            public void onCacheSuccess(StringRequest data) {
                super.onCacheSuccess(data);
                if (timeLoader != null) {
                    count = 0;
                    HealsonApplication.setCurSysDate(data.getResults());
                    loadDoc();
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (timeLoader != null) {
                    // Retry ladder. The first and second failures (count 1 and 2) retry the plain
                    // request, and the third (count 3) retries with a config that also caches the
                    // result. The fourth (count 4) resets count, shows the message and hides the
                    // loading view, which ends the chain, so one load sends at most four requests.
                    count++;
                    String url = HttpOperation.BASE_URL_RES + GloableValue.URL_CUR_SYS_TIME;
                    if (count < 3) {
                        loadAssessByAsync(url);
                    } else if (count == 3) {
                        LoadConfig config = LoadConfig.getInstance()
                                .setCache(true).setCacheResult(true)
                                .setCacheTime(60 * 5);
                        loadAssessByAsync(url, ArchiveItemsLoader.this.frg.getActivity(), config);
                    } else {
                        count = 0;
                        ArchiveItemsLoader.this.frg.showToast(msg);
                        ArchiveItemsLoader.this.frg.dismissLoading();
                    }
                }
            }
        };
    }

    /**
     * Third step: the logged-in user's doctor list. Its loader answers through the local-cache
     * callbacks, and those callbacks start loadReport.
     */
    private void loadDoc() {
        // If the fragment is gone or hidden, this hides the loading view and sends no request.
        if (stopRunning()) {
            if (frg != null) {
                frg.dismissLoading();
            }
            return;
        }
        String url = HttpOperation.BASE_URL_INIT + GloableValue.URL_DOC_PAT_LIST
                + "?patientUID=" + user.getId();
        if (docsLoader == null) {
            initDocLoader();
        }
        frg.showLoading("正在加载");
        LoadConfig config = LoadConfig.getInstance()
                .setCache(true).setCacheResult(true).setLocal(true)
                .setCheckLogin(true).setCacheTime(60 * 5);
        docsLoader.loadAssessByAsync(url, frg.getActivity(), config);
    }

    /**
     * Last step: the user's health reports. It makes no showLoading call; the view shown by
     * loadDoc stays up until a report callback dismisses it.
     */
    private void loadReport() {
        if (stopRunning()) {
            if (frg != null) {
                frg.dismissLoading();
            }
            return;
        }
        if (reportLoader == null) {
            initReportLoader();
        }
        String url = HttpOperation.BASE_URL_INIT + GloableValue.URL_DOC_REPORT
                + "?patientUID=" + user.getId();
        LoadConfig config = LoadConfig.getInstance()
                .setCache(true).setCacheResult(true).setCheckLogin(true)
                .setCacheTime(60 * 10);
        reportLoader.loadAssessByAsync(url, frg.getActivity(), config);
    }

    private void initReportLoader() {
        FragmentActivity activity = frg.getActivity();
        // The loader is built only when the host activity is a BaseActivity, which is passed to
        // the loader.
        if (activity != null && activity instanceof BaseActivity) {
            reportLoader = new Loader<HealthReport>((BaseActivity) activity) {
                @Override
                public void onSuccess(List<HealthReport> datas) {
                    super.onSuccess(datas);
                    if (reportLoader != null) {
                        loadReportSuccess(datas);
                    }
                }

                // Rechecks visibility, since the fragment may have been hidden while the request
                // ran. With an activity attached, it saves the list size as the report count (for
                // example, 3 reports give 3) and the server date from the time step, then fires
                // onFinished.
                private void loadReportSuccess(List<HealthReport> datas) {
                    if (reportLoader != null) {
                        if (stopRunning()) {
                            if (ArchiveItemsLoader.this.frg != null) {
                                ArchiveItemsLoader.this.frg.dismissLoading();
                            }
                            return;
                        }
                        ArchiveItemsLoader.this.frg.dismissLoading();
                        if (ArchiveItemsLoader.this.frg.getActivity() != null) {
                            SharedData.setReportCount(ArchiveItemsLoader.this.sp, datas.size());
                            SharedData.setReportLastTime(ArchiveItemsLoader.this.sp, HealsonApplication.getCurSysDate());
                        }
                        if (ArchiveItemsLoader.this.listener != null) {
                            ArchiveItemsLoader.this.listener.onFinished();
                        }
                    }
                }

                @Override
                public void onCacheSuccess(List<HealthReport> datas) {
                    super.onCacheSuccess(datas);
                    if (reportLoader != null) {
                        loadReportSuccess(datas);
                    }
                }

                @Override
                public void onError(String msg) {
                    super.onError(msg);
                    if (reportLoader != null) {
                        if (stopRunning()) {
                            if (ArchiveItemsLoader.this.frg != null) {
                                ArchiveItemsLoader.this.frg.dismissLoading();
                            }
                            return;
                        }
                        ArchiveItemsLoader.this.frg.dismissLoading();
                        ArchiveItemsLoader.this.frg.showToast(msg);
                        // -1 can never be a list size, so it marks a failed load apart from a user
                        // with zero reports.
                        SharedData.setReportCount(ArchiveItemsLoader.this.sp, -1);
                    }
                }
            };
        }
    }

    private void initDocLoader() {
        FragmentActivity activity = frg.getActivity();
        if (activity != null && activity instanceof BaseActivity) {
            docsLoader = new Loader<Doc>((BaseActivity) activity) {
                @Override
                public void onSuccessLocal(UrlCache cache) {
                    super.onSuccessLocal(cache);
                    if (docsLoader != null) {
                        loadReport();
                    }
                }

                @Override
                public void onCacheLocal(UrlCache cache) {
                    super.onCacheLocal(cache);
                    if (docsLoader != null) {
                        loadReport();
                    }
                }

                @Override
                public void onError(String msg) {
                    super.onError(msg);
                    if (docsLoader != null) {
                        if (stopRunning()) {
                            if (ArchiveItemsLoader.this.frg != null) {
                                ArchiveItemsLoader.this.frg.dismissLoading();
                            }
                            return;
                        }
                        ArchiveItemsLoader.this.frg.dismissLoading();
                        ArchiveItemsLoader.this.frg.showToast(msg);
                    }
                }
            };
        }
    }

    /**
     * True when there is no fragment or it is not visible. The later steps check it before sending
     * and again in their callbacks, so a hidden screen gets no further steps.
     */
    private boolean stopRunning() {
        return frg == null || !frg.isVisible();
    }

    private void initTimesLoader() {
        FragmentActivity activity = frg.getActivity();
        if (activity != null && activity instanceof BaseActivity) {
            timesLoader = new Loader<EaxmTimes>((BaseActivity) activity) {
                @Override
                public void onSuccess(List<EaxmTimes> datas) {
                    super.onSuccess(datas);
                    if (timesLoader != null) {
                        loadTimesSuccess(datas);
                    }
                }

                @Override
                public void onCacheSuccess(List<EaxmTimes> datas) {
                    super.onCacheSuccess(datas);
                    if (timesLoader != null) {
                        loadTimesSuccess(datas);
                    }
                }

                @Override
                public void onError(String msg) {
                    super.onError(msg);
                    if (timesLoader != null) {
                        if (ArchiveItemsLoader.this.frg == null) {
                            return;
                        }
                        ArchiveItemsLoader.this.frg.dismissLoading();
                        ArchiveItemsLoader.this.frg.showToast(msg);
                        // A failure still runs loadTimesSuccess with an empty list. The map is
                        // cleared, onTimesFinished fires, and for fid 0 the chain goes on to the
                        // server time anyway.
                        loadTimesSuccess(new ArrayList<>());
                    }
                }
            };
        }
    }

    /**
     * Shared end of the times step for server, cache and failure results.
     */
    private void loadTimesSuccess(List<EaxmTimes> datas) {
        eaxmMap.clear();
        for (EaxmTimes times : datas) {
            eaxmMap.put(times.getExamType(), times);
        }
        if (listener != null) {
            listener.onTimesFinished();
        }
        if (fid == 0) {
            //读取关注及已就诊医生
            loadCurSysTime();
        } else {
            // For a family member (fid not 0) the times step is the last one, so the loading view
            // from loadTimes is hidden here and onFinished never fires.
            frg.dismissLoading();
        }
    }

    /**
     * Returns the live map, not a copy; its contents change on each setDatas call and each times
     * result.
     */
    public Map<String, EaxmTimes> getEaxmMap() {
        return eaxmMap;
    }

    /**
     * onTimesFinished comes after every times result, failures included. onFinished comes only
     * after the report step succeeds while the fragment is visible.
     */
    public interface ArchiveItemsListener {
        void onTimesFinished();

        void onFinished();
    }
}
