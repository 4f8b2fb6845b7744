/*
 * Shows one kind of health archive in three tabs (data, trend, detail), chosen by the "archive"
 * intent extra. onCreate sets up the title bar and an optional start-detection button, then reads
 * the ids, creates the fragments, binds the views and listeners, and gets a loader for the archive
 * kind. onResume and every month change call the loader with the shared calendar and ids. The
 * public setArchiveDataFactory overloads push the loaded data into the fragments. The calendar is
 * the state that month navigation moves and that each load reads.
 */
package com.talbeza.healson.archive.rebuild;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.talbeza.healson.archive.CalendarUtils;
import com.talbeza.healson.archive.rebuild.data.ArchiveDataFactory;
import com.talbeza.healson.archive.rebuild.data.LoadArchiveData;
import com.talbeza.healson.archive.rebuild.data.LoaderFactory;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.db.user.UserServer;
import com.talbeza.healson.detection.MainDetectionActivity;
import com.talbeza.healson.detection.bloodfat.BloodFatActivity;
import com.talbeza.healson.detection.body.BodyAnalysisNewActivity;
import com.talbeza.healson.detection.oxygen.BloodOxygenActivity;
import com.talbeza.healson.detection.temperature.TemperatureActivity;
import com.talbeza.healson.detection.urine.UrineActivity;
import com.talbeza.health.R;

import java.util.Calendar;
import java.util.Date;

public class ArchiveBaseActivity extends BaseActivity {
    private RadioButton dataRadio, trendRadio, detailRadio;
    private RadioGroup tabGroup;
    private FrameLayout contentLayout;
    private FragmentManager frgManager;
    /**
     * Decides which trend fragment the trend tab shows. It is set to true only by the two-argument
     * setArchiveDataFactory and is restored from saved state.
     */
    private boolean isGlucose;

    //fragments
    private DataArchiveFrg dataArchiveFrg;
    private TrendTwoFrg trendArchiveFrg;
    private DetailArchiveFrg detailArchiveFrg;
    private String archive;
    private float density;
    protected LoadArchiveData loadArchiveData;
    protected Calendar calendar;
    /**
     * uid falls back to the current user when the extra is missing or 0; fid and rid default to 0.
     */
    private int fid, rid, uid;
    private String BODY_ARCHIVE = "archive_body";
    private String PRESSURE_ARCHIVE = "archive_pressure";
    private String GLUCOSE_ARCHIVE = "archive_glucose";
    private String SPO2_ARCHIVE = "archive_spo2";
    private String BLOOD_FAT_ARCHIVE = "archive_blood_fat";
    private String URINE_ARCHIVE = "archive_urine";
    private String AQG_PEDOMETER_ARCHIVE = "archive_aqg_pedometer";
    private String AQG_HEARTRATE_ARCHIVE = "archive_aqg_heartrate";
    private String TEMPERATURE = "archive_temperature";
    //fragments

    private VerticalTrendFrg glucoseTrendFrg;
    /**
     * The same seven drawables are handed to both trend fragments.
     */
    private Drawable[] drawables;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData builds the tab fragments anew, so the ones the system saved are not restored.
        super.onCreate(null);
        setContentView(R.layout.activity_archive_base);
        isGlucose = savedInstanceState != null && savedInstanceState.getBoolean("isGlucose");
        drawables = new Drawable[]{
                getResources().getDrawable(R.drawable.cb_archive_trend_chart_blue),
                getResources().getDrawable(R.drawable.cb_archive_trend_chart_green),
                getResources().getDrawable(R.drawable.cb_archive_trend_chart_light_blue),
                getResources().getDrawable(R.drawable.cb_archive_trend_chart_red),
                getResources().getDrawable(R.drawable.cb_archive_trend_chart_deep_blue),
                getResources().getDrawable(R.drawable.cb_archive_trend_chart_orange),
                getResources().getDrawable(R.drawable.cb_archive_trend_chart_purple)};
        registerBackBtn();
        setActivityTitle("档案");

        archive = getIntent().getStringExtra("archive");
        // Heart-rate and pedometer archives get no start button. For the others, the button opens
        // the matching detection screen, and an archive key not listed below does nothing on
        // click.
        if (!archive.equals(AQG_HEARTRATE_ARCHIVE) && !archive.equals(AQG_PEDOMETER_ARCHIVE)) {
            setActivityRightText("开始检测", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (archive.equals(BODY_ARCHIVE)) {//身材分析
                        Intent intent = new Intent(ArchiveBaseActivity.this, BodyAnalysisNewActivity.class);
                        startActivity(intent);
                    } else if (archive.equals(PRESSURE_ARCHIVE)) {
                        Intent intent = new Intent(ArchiveBaseActivity.this, MainDetectionActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("DETECTION_TYPE", "bloodpressure");
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else if (archive.equals(GLUCOSE_ARCHIVE)) {
                        Intent intent = new Intent(ArchiveBaseActivity.this, MainDetectionActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("DETECTION_TYPE", "bloodglucose");
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else if (archive.equals(SPO2_ARCHIVE)) {
                        Intent intent = new Intent(ArchiveBaseActivity.this, BloodOxygenActivity.class);
                        startActivity(intent);
                    } else if (archive.equals(TEMPERATURE)) {
                        Intent intent = new Intent(ArchiveBaseActivity.this, TemperatureActivity.class);
                        startActivity(intent);
                    } else if (archive.equals(BLOOD_FAT_ARCHIVE)) {
                        Intent intent = new Intent(ArchiveBaseActivity.this, BloodFatActivity.class);
                        startActivity(intent);
                    } else if (archive.equals(URINE_ARCHIVE)) {
                        Intent intent = new Intent(ArchiveBaseActivity.this, UrineActivity.class);
                        startActivity(intent);
                    }
                }
            });
        }


        // Order matters: initData needs the density that initParams sets, and initListeners needs
        // the views that initViews binds.
        initParams();
        initData();
        initViews();
        initListeners();

        // The loader is created last, but onResume runs after onCreate, so it exists by the first
        // upadaData.
        loadArchiveData = LoaderFactory.getInstance().getLoader(this, archive);

    }

    @Override
    protected void onResume() {
        super.onResume();
        upadaData();
        Log.e("onResume: ", "onre");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isGlucose", isGlucose);
    }

    public void initParams() {
        density = getResources().getDisplayMetrics().density;
        calendar = Calendar.getInstance();
        fid = getIntent().getIntExtra("fid", 0);
        rid = getIntent().getIntExtra("rid", 0);
        uid = getIntent().getIntExtra("uid", 0);
        if (uid == 0) {
            uid = UserServer.getInstance(this).queryNowUser().getId();
        }
        String title = getIntent().getStringExtra("title");
        if (title != null)
            setActivityTitle(title);

    }

    private void initData() {
        dataArchiveFrg = new DataArchiveFrg(this);
        trendArchiveFrg = new TrendTwoFrg(this, density, drawables);
        detailArchiveFrg = new DetailArchiveFrg(this);
        frgManager = getSupportFragmentManager();

        glucoseTrendFrg = new VerticalTrendFrg(this, drawables, density);

    }

    private void initViews() {
        dataRadio = findViewById(R.id.rb_data);
        trendRadio = findViewById(R.id.rb_trend);
        detailRadio = findViewById(R.id.rb_detail);
        tabGroup = findViewById(R.id.rg_tab);
        contentLayout = findViewById(R.id.fl_content);
    }

    private void initListeners() {
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_data) {
                    replaceFrg(dataArchiveFrg);

                } else if (checkedId == R.id.rb_trend) {
                    // Glucose archives use the vertical trend fragment instead of the standard
                    // one.
                    if (isGlucose)
                        replaceFrg(glucoseTrendFrg);
                    else
                        replaceFrg(trendArchiveFrg);

                } else if (checkedId == R.id.rb_detail) {
                    replaceFrg(detailArchiveFrg);
                }
            }
        });
        // Checking the data tab fires the listener above, which puts the data fragment in place as
        // the first content.
        dataRadio.setChecked(true);
    }

    private void replaceFrg(Fragment fragment) {
        // Skips the transaction when the fragment is already attached, so selecting the current
        // tab again does nothing.
        if (!(fragment.isAdded())) {
            FragmentTransaction ft = frgManager.beginTransaction();
            ft.replace(R.id.fl_content, fragment);
            ft.commit();
        }
    }

    public void upadaData() {
        // Reloads data for the month the calendar points at, using the ids read in initParams.
        loadArchiveData.load(calendar, uid, fid, rid);
    }

    public void setArchiveDataFactory(ArchiveDataFactory archiveDataFactory) {
        // Null checks guard calls that arrive before initData has created the fragments.
        if (dataArchiveFrg != null)
            dataArchiveFrg.setDataAdapter(archiveDataFactory.getDataView());
        if (trendArchiveFrg != null)
            trendArchiveFrg.setTrendChart(archiveDataFactory.getTrendData());
        if (detailArchiveFrg != null)
            detailArchiveFrg.setDetailAdapter(archiveDataFactory.getDetailData());

    }

    public void setArchiveDataFactory(ArchiveDataFactory archiveDataFactory, boolean isGlucose) {
        // Marks the screen as glucose, so the trend tab switches to glucoseTrendFrg, which is the
        // fragment that receives the trend data here.
        this.isGlucose = true;
        dataArchiveFrg.setDataAdapter(archiveDataFactory.getDataView());
        glucoseTrendFrg.setTrendChart(archiveDataFactory.getTrendData());
        detailArchiveFrg.setDetailAdapter(archiveDataFactory.getDetailData());
    }

    /**
     * Moves forward one month, reloads, and returns the new month formatted by CalendarUtils.
     */
    public String nextMonth() {
        changeMonth(1);
        return CalendarUtils.getCalendarMonth(calendar);
    }

    /**
     * True when the displayed month is the current month.
     */
    public boolean isSameMoth() {
        Date today = new Date();
        return CalendarUtils.isSameMonth(today, calendar.getTime());
    }

    public String preMonth() {
        changeMonth(-1);
        return CalendarUtils.getCalendarMonth(calendar);
    }

    public void changeMonth(int addMonth) {
        // Pinning the day to 1 first stops Calendar.add from clamping the day. Otherwise the 31st
        // followed by a 30-day month would become the 30th, and later moves would keep that
        // shifted day.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, addMonth);
        upadaData();
    }

    public String getDataYearAndMonth() {
        return CalendarUtils.getCalendarMonth(calendar);
    }
}
