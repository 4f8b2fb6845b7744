/*
 * Shows the points rules: a fixed header view above a list of rules loaded from the server.
 * onCreate finds the list, adds the header, attaches an adapter over an initially empty list and
 * starts loading; a success callback replaces the list and redraws it. onDestroy clears the loader
 * field so late callbacks skip their UI work.
 */
package com.talbeza.healson.more.score;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.counter.holder.CtxUtils;
import com.talbeza.healson.data.GloableValue;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.health.R;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>描述：用户积分规则Activity</p>
 */

public class ScoreRuleActivity extends BaseActivity {

    private ListView listView;
    private Loader<ScoreRuleBean> ruleLoader;
    /**
     * Starts empty and is replaced by each successful or cached load; the adapter reads this field
     * on every call.
     */
    private List<ScoreRuleBean> rules;
    private BaseAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_rule);
        initView();
        fillData();
    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy so any callback arriving afterwards fails its null check
        // and leaves the views alone.
        ruleLoader = null;
        super.onDestroy();
    }

    public void initView() {
        registerBackBtn();
        setActivityTitle("积分规则");
        listView = (ListView) findViewById(R.id.lv);
    }

    public void fillData() {
        rules = new ArrayList<>();
        //添加头部
        ScoreRuleHolder ruleHolder = new ScoreRuleHolder();
        // The header is added before setAdapter, which ListView on older Android versions
        // requires.
        listView.addHeaderView(ruleHolder.getContentView());
        adapter = new RuleAdapter();
        listView.setAdapter(adapter);
        loadRules();
    }

    private void loadRules() {
        ruleLoader = new Loader<ScoreRuleBean>() {
            @Override
            public void onSuccess(List<ScoreRuleBean> scoreRuleBeans) {
                super.onSuccess(scoreRuleBeans);
                if (ruleLoader != null) {
                    dismissLoading();
                    // The new list replaces the old one outright rather than being appended.
                    rules = scoreRuleBeans;
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onCacheSuccess(List<ScoreRuleBean> scoreRuleBeans) {
                super.onCacheSuccess(scoreRuleBeans);
                if (ruleLoader != null) {
                    dismissLoading();
                    rules = scoreRuleBeans;
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                if (ruleLoader != null) {
                    dismissLoading();
                    showToast(error);
                }
            }
        };
        showLoading();
        // Rules may come from a cache for 120 * 60, and a cached result is also used.
        LoadConfig loadConfig = LoadConfig.getInstance().setCache(true).setCacheResult(true)
                .setCacheTime(120 * 60);
        ruleLoader.loadAssessByAsync(HttpOperation.BASE_URL_INIT + GloableValue.URL_SCORE_RULE + "?userType=0",
                this, loadConfig);
    }

    private class RuleAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Counts only rule rows; the ListView places the header itself, so positions here
            // start at the first rule.
            return rules.size();
        }

        @Override
        public Object getItem(int position) {
            return rules.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = CtxUtils.inflate(R.layout.item_score_rule);
                holder = new ViewHolder();
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
                holder.descText = (TextView) convertView.findViewById(R.id.tv_desc);
                holder.scoreText = (TextView) convertView.findViewById(R.id.tv_score);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ScoreRuleBean rule = rules.get(position);
            holder.nameText.setText(rule.getRuleName());
            holder.descText.setText(rule.getScoreMode());
            // Type 0 is shown as an addition and any other type as a deduction; a rule with score
            // 5 and type 1 shows "-5".
            if (rule.getRuleType() == 0) {
                //加分
                holder.scoreText.setText("+" + rule.getScore());
            } else {
                //扣分
                holder.scoreText.setText("-" + rule.getScore());
            }
            return convertView;
        }
    }

    private static class ViewHolder {

        private TextView nameText, descText, scoreText;

    }
}
