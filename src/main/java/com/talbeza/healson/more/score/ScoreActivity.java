/*
 * Shows the current user's points: three totals on top and a refreshable list of point records
 * below. Control runs in order: onCreate builds the views and an empty list, loadCurSysTime
 * fetches the server time, and the time loader's success stores that time and then calls
 * loadScore. The score loader replaces the shared scores list, recomputes the totals against the
 * stored server month and tells the adapter to redraw. A pull-to-refresh calls loadScore directly
 * and reuses the server time already stored.
 */
package com.talbeza.healson.more.score;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talbeza.healson.HealsonApplication;
import com.talbeza.healson.archive.CalendarUtils;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.counter.holder.CtxUtils;
import com.talbeza.healson.data.GloableValue;
import com.talbeza.healson.db.user.UserCache;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.load.StringRequest;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.healson.widget.MListView;
import com.talbeza.health.R;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>描述：用户积分Activity</p>
 */

public class ScoreActivity extends BaseActivity {

    //用户缓存对象
    private UserCache userCache;

    //用户积分总数
    private TextView totalScoreText;

    //用户本月积分
    private TextView monthScoreText;

    //用户剩余积分
    private TextView availableScoreText;

    /**
     * Pull-to-refresh list; its refresh header is stopped and time-stamped by the score loader
     * callbacks.
     */
    private MListView listView;

    //用户积分明细
    private List<Score> scores;

    /**
     * Reads the scores field on each call, so swapping the list and calling notifyDataSetChanged
     * is enough to redraw.
     */
    private BaseAdapter adapter;

    //用户积分Loader
    private Loader<Score> scoreLoader;

    //当前时间Loader
    private Loader<StringRequest> timeLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score);
        //获取当前用户
        userCache = getNowUser();
        // initView must run first because fillData attaches the adapter and listener to the list
        // it finds.
        initView();
        fillData();
    }

    public void initView() {
        //初始化控件
        setActivityTitle("我的积分");
        registerBackBtn();
        setActivityRightText("积分规则", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开积分规则
                Intent intent = new Intent(ScoreActivity.this, ScoreRuleActivity.class);
                startActivity(intent);
            }
        });
        listView = (MListView) findViewById(R.id.lv);
        //不需要上拉加载
        listView.setPullLoadEnable(false);
        // Refresh is the only gesture wired up; onLoadMore below is left empty.
        listView.setPullRefreshEnable(true);
        totalScoreText = (TextView) findViewById(R.id.tv_score_total);
        monthScoreText = (TextView) findViewById(R.id.tv_score_month);
        availableScoreText = (TextView) findViewById(R.id.tv_score_now);
    }

    public void fillData() {
        //初始化数据
        scores = new ArrayList<>();
        adapter = new ScoreAdapter();
        listView.setAdapter(adapter);
        listView.setXListViewListener(new MListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                //刷新同步
                loadScore(false);
            }

            @Override
            public void onLoadMore() {

            }
        });
        //加载服务器时间
        loadCurSysTime();
    }

    //加载服务器时间
    public void loadCurSysTime() {
        // The loader is created once and reused; its retry count is reset when a chain ends.
        if (timeLoader == null) {
            initTimeLoader();
        }
        showLoading("正在加载");
        // Time result may be cached for 5 * 60 units, so repeated visits can reuse a recent server
        // time.
        LoadConfig loadConfig = LoadConfig.getInstance().setCache(true).setCacheTime(5 * 60);
        //加载服务器时间
        timeLoader.loadAssessByAsync(HttpOperation.BASE_URL_RES + GloableValue.URL_CUR_SYS_TIME, this, loadConfig);
    }

    //初始化loader
    private void initTimeLoader() {
        timeLoader = new Loader<StringRequest>() {
            // Consecutive failures in the current retry chain; any success resets it to 0.
            private int count = 0;

            @Override
            public void onSuccess(StringRequest stringRequest) {
                super.onSuccess(stringRequest);
                // Callbacks do work only while the loader field is still set.
                if (timeLoader != null) {
                    count = 0;
                    //保存当前系统时间到application中
                    HealsonApplication.setCurSysDate(stringRequest.getResults());
                    // The server time is stored first because loadSuccess reads it to pick the
                    // current month.
                    loadScore(true);
                }
            }

            @Override
            public void onCacheSuccess(StringRequest stringRequest) {
                super.onCacheSuccess(stringRequest);
                if (timeLoader != null) {
                    count = 0;
                    //保存当前系统时间到application中
                    HealsonApplication.setCurSysDate(stringRequest.getResults());
                    loadScore(true);
                }
            }

            @Override
            public void onCacheError(String message) {
                super.onCacheError(message);
                if (timeLoader != null) {
                    dismissLoading();
                    // A failed cache read ends the chain here, with no retry.
                    showToast(message);
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                if (timeLoader != null) {
                    count++;
                    String timeUrl = HttpOperation.BASE_URL_RES + GloableValue.URL_CUR_SYS_TIME;
                    // The 1st and 2nd failures retry the same URL, and the 3rd retries once with a
                    // cached result allowed. The 4th failure dismisses the loading indicator and resets count.
                    if (count < 3) {
                        //请求失败时重试
                        loadAssessByAsync(timeUrl);
                    } else if (count == 3) {
                        //直接缓存加载
                        LoadConfig loadConfig = LoadConfig.getInstance().setCache(true).setCacheResult(true)
                                .setCacheTime(5 * 60);
                        loadAssessByAsync(timeUrl, ScoreActivity.this, loadConfig);
                    } else {
                        // Ends the chain after the fourth failure so a later call starts counting
                        // from 0 again.
                        count = 0;
                        dismissLoading();
                    }
                }
            }
        };
    }

    //加载用户积分
    private void loadScore(final boolean isAsync) {
        // A new loader is built on every call and replaces the field, so callbacks check the
        // current field before touching the views.
        scoreLoader = new Loader<Score>(this) {
            @Override
            public void onSuccess(List<Score> scores) {
                super.onSuccess(scores);
                if (scoreLoader != null) {
                    loadSuccess(scores);
                }
            }

            @Override
            public void onCacheSuccess(List<Score> scores) {
                super.onCacheSuccess(scores);
                if (scoreLoader != null) {
                    loadSuccess(scores);
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                if (scoreLoader != null) {
                    dismissLoading();
                    listView.stopRefresh();
                    showToast(error);
                }
            }

            private void loadSuccess(List<Score> scores) {
                dismissLoading();
                listView.stopRefresh();
                //设置刷新时间
                listView.setRefreshTime(CalendarUtils.getFormatNowTime());
                // Replaces the list the adapter reads; the adapter then sees the new records on
                // notifyDataSetChanged.
                ScoreActivity.this.scores = scores;
                //加载完成后 统计本月积分，总积分，可用积分
                int totalScore = 0;
                int monthScore = 0;
                int availableScore = 0;
                //获取当前月份
                String nowMonthStr = HealsonApplication.getCurSysDate();
                //截取年月部分字符串
                nowMonthStr = nowMonthStr.substring(0, 7);
                // Example: amounts 10, -4 and 6 give available 12 (10 - 4 + 6) and total 16 (10 +
                // 6); month is the sum of those whose date contains the month string.
                for (Score score : scores) {
                    //积分数
                    int s = score.getScore();
                    //可用积分
                    availableScore += s;
                    if (s > 0) {
                        //总积分
                        totalScore += s;
                    }
                    //该条积分时间内容包含当月信息
                    if (score.getScoreDate().contains(nowMonthStr)) {
                        //加入本月积分
                        monthScore += s;
                    }
                }
                // Concatenating with an empty string turns the int into text, so setText takes a
                // string rather than a resource id.
                totalScoreText.setText("" + totalScore);
                monthScoreText.setText("" + monthScore);
                availableScoreText.setText("" + availableScore);
                adapter.notifyDataSetChanged();
            }

        };
        // The cache flag comes from the caller: true on the first load after the server time
        // arrives, false on pull-to-refresh; the result is still cached for 60 * 10 and login is
        // checked.
        showLoading();
        //不管有无是否开启网络，都进行缓存
        LoadConfig loadConfig = LoadConfig.getInstance().setCache(isAsync)
                .setCacheTime(60 * 10).setCacheResult(true).setCheckLogin(true);
        scoreLoader.loadAssessByAsync(HttpOperation.BASE_URL_INIT + GloableValue.
                        URL_SCORE_GET + "?uid=" + userCache.getId(),
                this, loadConfig);
    }


    private class ScoreAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // fillData sets scores to an empty list, so the list shows no rows until the first
            // load succeeds.
            return scores.size();
        }

        @Override
        public Object getItem(int position) {
            return scores.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a new view is inflated and its holder stored as the tag only when
            // convertView is null; otherwise the stored holder is reused.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = CtxUtils.inflate(R.layout.item_score_detail);
                holder = new ViewHolder();
                holder.ruleText = (TextView) convertView.findViewById(R.id.tv_score_rule);
                holder.scoreText = (TextView) convertView.findViewById(R.id.tv_score);
                holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final Score score = scores.get(position);
            holder.scoreText.setText("" + score.getScore());
            holder.ruleText.setText(score.getScoreRule().getRuleName());
            //只显示年月日
            holder.timeText.setText(CalendarUtils.getFormatTime("yyyy-MM-dd", score.getScoreDate()));
            return convertView;
        }
    }

    /**
     * Caches the three text views of one row so getView skips findViewById on recycled rows.
     */
    private static class ViewHolder {

        //积分方式
        private TextView ruleText;
        //积分数
        private TextView scoreText;
        private TextView timeText;
    }

}
