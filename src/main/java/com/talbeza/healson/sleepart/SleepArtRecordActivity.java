/*
 * Keeps the shown day in a Calendar that starts at now. On start and on each arrow tap, it formats
 * that day, blanks the fields and asks the server for that date's record through one reused
 * Loader. onSuccess then fills the fields. onDestroy sets the loader to null, so any callback that
 * arrives later leaves the screen alone.
 */
package com.talbeza.healson.sleepart;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talbeza.healson.Constant;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.healson.sleepart.bean.SleepArtRecordBean;
import com.talbeza.health.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * MySleepArt archive: the night's sleep report of the user's mattress for one day (score, heart and
 * breath rate, sleep stages, movement). The arrows step one day back or forward, never past today.
 */
public class SleepArtRecordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The same yyyy-MM-dd string is shown, sent as queryDate and compared in onClick.
     */
    private final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private final Calendar day = Calendar.getInstance();
    private TextView dateText, scoreText, heartText, breathText, stageText, efficiencyText, asleepText, moveText, apneaText;
    private Loader<SleepArtRecordBean> loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sleepart_record);
        setActivityTitle("MySleepArt档案");
        registerBackBtn();
        dateText = findViewById(R.id.tv_date);
        scoreText = findViewById(R.id.tv_score);
        heartText = findViewById(R.id.tv_heart);
        breathText = findViewById(R.id.tv_breath);
        stageText = findViewById(R.id.tv_stage);
        efficiencyText = findViewById(R.id.tv_efficiency);
        asleepText = findViewById(R.id.tv_asleep);
        moveText = findViewById(R.id.tv_move);
        apneaText = findViewById(R.id.tv_apnea);
        findViewById(R.id.iv_date_prev).setOnClickListener(this);
        findViewById(R.id.iv_date_next).setOnClickListener(this);
        loadRecord();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_date_prev) {
            day.add(Calendar.DAY_OF_MONTH, -1);
            loadRecord();
        } else if (id == R.id.iv_date_next) {
            Calendar today = Calendar.getInstance();
            // Fixed-width yyyy-MM-dd strings sort in calendar order, so a step forward is allowed
            // only while the shown day is before today; on today the toast shows instead.
            if (dayFormat.format(day.getTime()).compareTo(dayFormat.format(today.getTime())) < 0) {
                day.add(Calendar.DAY_OF_MONTH, 1);
                loadRecord();
            } else {
                showToast("已经是最新一天");
            }
        }
    }

    private void loadRecord() {
        final String date = dayFormat.format(day.getTime());
        dateText.setText(date);
        // Blanks the previous day's values so they never appear under the new date while loading.
        show(null);
        if (loader == null) {
            loader = new Loader<SleepArtRecordBean>(this) {
                @Override
                public void onSuccess(SleepArtRecordBean record) {
                    super.onSuccess(record);
                    // After onDestroy the loader is null, so late results skip the dialog and the
                    // views.
                    if (loader == null) {
                        return;
                    }
                    dismissLoading();
                    show(record);
                }

                @Override
                public void onError(String msg) {
                    super.onError(msg);
                    if (loader == null) {
                        return;
                    }
                    dismissLoading();
                    showToast(msg);
                }
            };
        }
        String url = HttpOperation.BASE_URL + "/sleepartappdata/getsleepdataByDate?uid=" + Constant.USERUID
                + "&queryDate=" + date;
        showLoading();
        // The cache is turned off, so every day change fetches fresh data.
        loader.loadAssessByAsync(url, this, LoadConfig.getInstance().setCache(false).setCheckLogin(true));
    }

    private void show(SleepArtRecordBean r) {
        if (r == null) {
            for (TextView tv : new TextView[]{scoreText, heartText, breathText, stageText, efficiencyText, asleepText, moveText, apneaText}) {
                tv.setText("--");
            }
            return;
        }
        scoreText.setText(withUnit(r.getSc(), "分"));
        // The 心率不齐 note is added only when the server sends a value for it.
        heartText.setText(withUnit(r.getHr(), "次/分") + (r.getHrv() == null ? "" : "（心率不齐：" + r.getHrv() + "）"));
        breathText.setText(withUnit(r.getBr(), "次/分"));
        stageText.setText("深睡" + withUnit(r.getPd(), "%") + "  浅睡" + withUnit(r.getPl(), "%")
                + "  REM" + withUnit(r.getPr(), "%") + "  清醒" + withUnit(r.getPw(), "%"));
        efficiencyText.setText(withUnit(r.getEf(), "%"));
        asleepText.setText("入睡用时" + withUnit(r.getTs(), "分钟") + "  起床" + withUnit(r.getTb(), "次") + "  午睡" + withUnit(r.getFb(), "分钟"));
        moveText.setText("体动" + withUnit(r.getMv(), "次") + "  翻身" + withUnit(r.getTn(), "次"));
        apneaText.setText(withUnit(r.getAi(), "次/小时"));
    }

    private static String withUnit(String value, String unit) {
        // Null or empty values become "--"; for example, "85" with "分" gives "85分".
        return value == null || value.isEmpty() ? "--" : value + unit;
    }

    @Override
    protected void onDestroy() {
        loader = null;
        super.onDestroy();
    }
}
