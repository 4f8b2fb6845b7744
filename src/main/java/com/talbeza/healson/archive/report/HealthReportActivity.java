/*
 * Lists the current user's health reports through a chain of three asynchronous loads. First the
 * server time is fetched and stored in HealsonApplication. Next the family doctor list is loaded
 * into a local cache row. Last the report list is loaded, shown in the ListView and recorded in
 * SharedPreferences as a count plus the stored server time. Each step starts the next from its
 * success callbacks, and failures end the chain with a toast and an error message. The isCache
 * flag is shared by all three requests. The adapter and the click listener both read the reports
 * field, which the report callback replaces. Tapping a row opens ShowReportActivity with that
 * report.
 */
package com.talbeza.healson.archive.report;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbeza.healson.HealsonApplication;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.data.GloableValue;
import com.talbeza.healson.data.SharedData;
import com.talbeza.healson.db.cache.UrlCache;
import com.talbeza.healson.db.doc.DocServer;
import com.talbeza.healson.db.user.UserCache;
import com.talbeza.healson.db.user.UserServer;
import com.talbeza.healson.doctor.info.Doc;
import com.talbeza.healson.doctor.info.DoctorInfo;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.load.StringRequest;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.health.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 健康报告列表界面
 *
 */
public class HealthReportActivity extends BaseActivity {
    private TextView emptyText;
    private RelativeLayout emptyLayout;
    private ListView listView;
    private List<HealthReport> reports;
    /**
     * Filled from docServer using the id of the cached doctor list row.
     */
    private List<DoctorInfo> myDocs;
    private BaseAdapter adapter;
    private Loader<Doc> docsLoader;
    private Loader<HealthReport> reportLoader;
    private DocServer docServer;
    private SharedPreferences sp;
    private UrlCache docUrlCache;
    /**
     * The current user, whose id is put in the doctor and report URLs. It must be non-null before
     * loadDoc or loadReport runs.
     */
    private UserCache user;
    private Loader<StringRequest> timeLoader;
    /**
     * Passed to every LoadConfig in the chain. The refresh button and onCreate set it to false
     * before loading. A successful report load sets it to true.
     */
    private boolean isCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_report_two);
        registerBackBtn();
        setActivityTitle("健康报告");
        setActivityRightImgRefresh(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCache = false;
                loadCurSysTime();
            }
        });
        sp = getSharedPreferences("htoh_family", MODE_PRIVATE);
        user = UserServer.getInstance(this).queryNowUser();
        docServer = DocServer.getInstance(this);
        listView = (ListView) findViewById(R.id.lv);
        reports = new ArrayList<>();
        myDocs = new ArrayList<>();
        emptyLayout = (RelativeLayout) findViewById(R.id.rl_empty);
        emptyText = (TextView) findViewById(R.id.tv_empty);
        adapter = new ReportAdapter();
        listView.setAdapter(adapter);

        /**
         * 跳转到健康报告详情页
         */
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(HealthReportActivity.this, ShowReportActivity.class);
                // The key "report" must match the key ShowReportActivity reads. Only the parcelled
                // fields reach that screen.
                intent.putExtra("report", (Parcelable) reports.get(position));
                startActivity(intent);
            }
        });
        isCache = false;
        loadCurSysTime();

    }

    /**
     * Creates the time loader lazily on the first call, so repeated refreshes reuse one loader and
     * its retry counter.
     */
    public void loadCurSysTime() {
        if (timeLoader == null) {
            initTimeLoader();
        }
        showLoading("正在加载");
        LoadConfig loadConfig = LoadConfig.getInstance()
                .setCache(isCache)
                .setCacheTime(300);
        timeLoader.loadAssessByAsync(HttpOperation.BASE_URL_RES +
                GloableValue.URL_CUR_SYS_TIME, HealthReportActivity.this, loadConfig);
    }

    private void initTimeLoader() {
        timeLoader = new Loader<StringRequest>() {
            /**
             * 获取当前系统时间异常处理次数
             */
            private int count = 0;

            @Override
            public void onSuccess(StringRequest object) {
                super.onSuccess(object);
                if (timeLoader != null) {
                    count = 0;
                    HealsonApplication.setCurSysDate
                            (object.getResults());
                    loadDoc();
                }
            }

            @Override
            public void onCacheSuccess(StringRequest object) {
                super.onCacheSuccess(object);
                if (timeLoader != null) {
                    count = 0;
                    HealsonApplication.setCurSysDate
                            (object.getResults());
                    loadDoc();
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                if (timeLoader != null) {
                    // Failures 1 and 2 retry the plain request, failure 3 retries with a cached
                    // result allowed, and failure 4 shows the error and resets count, so a later
                    // refresh retries again.
                    count++;
                    if (count < 3) {
                        loadAssessByAsync(HttpOperation.BASE_URL_RES +
                                GloableValue.URL_CUR_SYS_TIME);
                    } else if (count == 3) {
                        LoadConfig loadConfig = LoadConfig.getInstance()
                                .setCache(true)
                                .setCacheResult(true)
                                .setCacheTime(300);
                        loadAssessByAsync(HttpOperation.BASE_URL_RES +
                                GloableValue.URL_CUR_SYS_TIME, HealthReportActivity.this, loadConfig);
                    } else {
                        count = 0;
                        showToast(error);
                        emptyText.setText("获取健康报告失败");
                    }
                }
            }

        };
    }

    /**
     * 获取该用户我的家庭医生
     */
    private void loadDoc() {
        // The doctor list is requested per patient through the patientUID query parameter.
        String url = HttpOperation.BASE_URL_INIT
                + GloableValue.URL_DOC_PAT_LIST + "?patientUID="
                + user.getId();
        if (docsLoader == null) {
            initDocLoader();
        }
        showLoading("正在加载");
        // With setLocal(true), the result arrives through onSuccessLocal or onCacheLocal as a
        // UrlCache row, not as parsed objects.
        LoadConfig loadConfig = LoadConfig.getInstance()
                .setCache(isCache)
                .setCacheResult(true)
                .setLocal(true)
                .setCacheTime(300);
        docsLoader.loadAssessByAsync(url, HealthReportActivity.this
                , loadConfig);
    }

    /**
     * 加载我的健康报告列表
     */
    private void loadReport() {
        if (reportLoader == null) {
            initReportLoader();
        }


        String url = HttpOperation.BASE_URL_INIT
                + GloableValue.URL_DOC_REPORT + "?patientUID="
                + user.getId();
        LoadConfig loadConfig = LoadConfig.getInstance()
                .setCache(isCache)
                .setCacheResult(true)
                .setCacheTime(600);
        reportLoader.loadAssessByAsync(url, HealthReportActivity.this
                , loadConfig);
    }

    private void initReportLoader() {
        reportLoader = new Loader<HealthReport>() {

            @Override
            public void onSuccess(List<HealthReport> objects) {
                super.onSuccess(objects);
                if (reportLoader != null)
                    loadReportSuccess(objects);
            }

            private void loadReportSuccess(List<HealthReport> objects) {
                // Hides the loading dialog opened by loadCurSysTime or loadDoc. The report request
                // itself opens none.
                dismissLoading();
                if (reportLoader != null) {
                    // Records the count and the server time stored earlier in the chain.
                    isCache = true;
                    SharedData.setReportCount(sp, objects.size());
                    SharedData.setReportLastTime(sp, HealsonApplication.getCurSysDate());
                    dismissLoading();
                    // Replaces the list rather than copying into it. ReportAdapter and the click
                    // listener read the field on each call, so they see the new list once
                    // notifyDataSetChanged runs.
                    reports = objects;
                    SharedData.setReportCount(sp, objects.size());
                    SharedData.setReportLastTime(sp, HealsonApplication.getCurSysDate());
                    adapter.notifyDataSetChanged();
                    // On an empty result the empty layout is shown with a message. A
                    // non-empty result hides it.
                    if (reports.size() > 0) {
                        emptyLayout.setVisibility(View.GONE);
                    } else {
                        emptyLayout.setVisibility(View.VISIBLE);
                        emptyText.setText("暂无健康报告");
                    }
                }
            }

            @Override
            public void onCacheSuccess(List<HealthReport> objects) {
                super.onCacheSuccess(objects);
                if (reportLoader != null) {
                    loadReportSuccess(objects);
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                if (reportLoader != null) {
                    dismissLoading();
                    showToast(error);
                    emptyText.setText("获取健康报告失败");
                }
            }
        };
    }


    private void initDocLoader() {
        docsLoader = new Loader<Doc>() {

            @Override
            public void onSuccessLocal(UrlCache cache) {
                super.onSuccessLocal(cache);
                if (docsLoader != null) {
                    loadReport();
                    loadSuccess(cache);
                }
            }

            @Override
            public void onCacheLocal(UrlCache cache) {
                super.onCacheLocal(cache);
                if (docsLoader != null) {
                    loadSuccess(cache);
                }
            }

            // Keeps the cache row, loads the doctor infos linked to its id from docServer, then
            // moves on to the report list.
            private void loadSuccess(UrlCache cache) {
                if (docsLoader != null) {
                    docUrlCache = cache;
                    myDocs = docServer.queryDocInfos(cache.get_id());
                    loadReport();
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                if (docsLoader != null) {
                    dismissLoading();
                    showToast(error);
                    emptyText.setText("获取健康报告失败");
                }
            }
        };
    }

    /**
     * Backs the list with the activity's reports field. Item ids are simply row positions.
     */
    private class ReportAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return reports.size();
        }

        @Override
        public Object getItem(int i) {
            return reports.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ReportHolder holder;
            // A new row gets a fresh holder, which builds its own view. A recycled row's holder is
            // read back from the view's tag. Either way the holder is rebound to the report at
            // position i and given that position's circle colour.
            if (view == null) {
                holder = new ReportHolder();
            } else {
                holder = (ReportHolder) view.getTag();
            }
            holder.setData(reports.get(i));
            holder.changColor(i);
            return holder.getContentView();
        }
    }
}
