/*
 * Shows the current user's health assessment reports as a paged pull-to-refresh list and opens one
 * report's detail screen on tap. A pull-down refresh resets the page counter and clears rows, and
 * a pull-up load-more asks for the next slice. Both go through one lazily created loader whose
 * callbacks stop the list indicators and append rows. The type field records which request is in
 * flight so the reply handler knows whether to report the end of data. initListView must run
 * before the first refresh because refreshing notifies the adapter it creates.
 */
package com.talbeza.healson.archive.assement;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talbeza.healson.Constant;
import com.talbeza.healson.archive.CalendarUtils;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.data.GloableValue;
import com.talbeza.healson.db.user.UserCache;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.healson.widget.MListView;
import com.talbeza.health.R;

import java.util.ArrayList;
import java.util.List;

/*
 *
 * @描述 健康评估报告列表
 */

public class AssessmentActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Rows asked for in each request; also the count below which a load-more reply triggers the
     * no-more-data toast.
     */
    private static final int PAGE_SIZE = 5;
    /**
     * 0 while a refresh is in flight and 1 for a load-more; loadCloudSuccess reads it to decide on
     * the toast.
     */
    private int type;
    private MListView listView;
    /**
     * Number of pages already appended; it only advances on a successful reply, so a failed
     * load-more retries the same offset.
     */
    private int page = 0;
    private Loader<AssessmentPage> assessmentLoader;

    private UserCache userCache;
    private List<Assessment> datas = new ArrayList<>();
    private ItemAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_archive_assessment);
        registerBackBtn();
        setActivityTitle("健康评估报告");
        userCache = getNowUser();
        listView = (MListView) findViewById(R.id.lv);

        initListView();
        loadRefrshDatas();
    }

    /**
     * Asks for the next slice without clearing rows; pageIndex is a row offset, e.g. after two
     * successful pages page is 2 and pageIndex is 10.
     */
    private void loadData() {
        type = 1;
        initLoader();

        LoadConfig config = LoadConfig.getInstance()
                .setCheckLogin(true)
                .setCache(false);

        showLoading();

        String url = HttpOperation.BASE_URL + GloableValue.URL_LIST_ASSESSMENT_REPORT+ "?uid=" + userCache.getId() +
                "&orgId=" + Constant.ORGID + "&pageIndex=" + (page * PAGE_SIZE) + "&pageSize=" + PAGE_SIZE;

        assessmentLoader.loadAssessByAsync(url,this, config);
    }

    /**
     * Rebuilds the list from offset 0; page is reset before the URL is built so the request always
     * starts at the first row.
     */
    private void loadRefrshDatas() {
        type = 0;
        initLoader();

        LoadConfig config = LoadConfig.getInstance()
                .setCheckLogin(true)
                .setCache(false);

        showLoading();

        page = 0;
        // Rows are emptied and the adapter told at once, so the list is blank until the reply
        // arrives rather than showing stale rows.
        datas.clear();
        adapter.notifyDataSetChanged();

        listView.setRefreshTime(CalendarUtils.getFormatNowTime());

        String url = HttpOperation.BASE_URL + GloableValue.URL_LIST_ASSESSMENT_REPORT
                + "?uid=" + userCache.getId() +
                "&orgId=" + Constant.ORGID + "&pageIndex=" + (page * PAGE_SIZE) + "&pageSize=" + PAGE_SIZE;

        assessmentLoader.loadAssessByAsync(url,this, config);
    }

    private void initListView() {
        adapter = new ItemAdapter();

        listView.setAdapter(adapter);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setRefreshTime(CalendarUtils.getFormatNowTime());
        listView.setXListViewListener(new MListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                loadRefrshDatas();
            }

            @Override
            public void onLoadMore() {
                loadData();
            }
        });
        listView.setOnItemClickListener(this);
    }

    /**
     * Creates the loader only once and reuses it for both refresh and load-more; both callbacks
     * stop the pull indicators and the loading dialog before acting on the outcome.
     */
    private void initLoader() {
        if (assessmentLoader == null) {
            assessmentLoader = new Loader<AssessmentPage>(this) {
                @Override
                public void onSuccess(AssessmentPage result) {
                    super.onSuccess(result);
                    if (assessmentLoader != null) {
                        listView.stopLoadMore();
                        listView.stopRefresh();
                        dismissLoading();

                        loadCloudSuccess(result.getDatas());
                    }
                }

                @Override
                public void onError(String errorMsg) {
                    super.onError(errorMsg);
                    if (assessmentLoader != null) {
                        listView.stopLoadMore();
                        listView.stopRefresh();
                        dismissLoading();

                        showToast(errorMsg);
                    }
                }
            };
        }
    }

    /**
     * Appends the reply and advances page in every case; on a load-more with fewer than 5 rows,
     * e.g. 3, it shows the no-more-data toast but still adds the 3 rows and increments page.
     */
    private void loadCloudSuccess(List<Assessment> datas) {
        if (datas.size() < PAGE_SIZE && 1 == type) {
            showToast("没有更多数据了");
        }
        this.datas.addAll(datas);
        page++;
        adapter.notifyDataSetChanged();
    }

    private class ItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id; onItemClick maps clicks by position and ignores this
            // value.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_archive_assessment, parent, false);
                holder = new ViewHolder();

                holder.nameText = (TextView) convertView.findViewById(com.tuya.sdk.log.R.id.tv_name);
                holder.docNameText = (TextView) convertView.findViewById(R.id.tv_doc_name);
                holder.reportTimeText = (TextView) convertView.findViewById(R.id.tv_report_time);
                holder.reportPeriodText = (TextView) convertView.findViewById(R.id.tv_report_period);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Assessment data = datas.get(position);

            // Each row shows the logged-in user's display name, not a value from the report.
            holder.nameText.setText(userCache.getShowName());
            holder.reportTimeText.setText(CalendarUtils.getFormatTime("yyyy-MM-dd", data.getReportDate()));
            holder.docNameText.setText(data.getReportDoctorName() == null ? "" : data.getReportDoctorName());
            holder.reportPeriodText.setText(getReportPeriod(data.getReportPeriodStart(), data.getReportPeriodEnd()));

            return convertView;
        }
    }


    private static class ViewHolder {

        private TextView nameText;
        private TextView docNameText;
        private TextView reportTimeText;
        private TextView reportPeriodText;
    }

    /**
     * Passes each end through CalendarUtils.getFormatTime with pattern yyyyMMdd and joins the two
     * results with a single hyphen.
     */
    private static String getReportPeriod(String start, String end) {
        start = CalendarUtils.getFormatTime("yyyyMMdd", start);
        end = CalendarUtils.getFormatTime("yyyyMMdd", end);
        return start + "-" + end;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows shift list positions, so their count is subtracted to index datas, e.g. with
        // one header a click at position 1 is row 0; clicks on headers or the footer fall outside
        // the range and are ignored.
        position = position - listView.getHeaderViewsCount();
        if (position < 0 || position >= datas.size()) {
            return;
        }

        Assessment data = datas.get(position);
        Intent intent = new Intent(this, AssessmentDetailActivity.class);
        // The detail screen reads this key with a default of 0.
        intent.putExtra("hasid", data.getId());
        startActivity(intent);
    }
}
