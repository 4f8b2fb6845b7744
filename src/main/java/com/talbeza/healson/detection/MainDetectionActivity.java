/*
 * Hosts one detection type, read from the DETECTION_TYPE extra (the factory passes "bloodpressure"
 * or "bloodglucose"). It has two tabs whose fragments come from DetectionFrgFactory and replace
 * each other in fl_content. The manual tab opens first. The automatic tab needs a bound device
 * from the DetectionActivity base class; without one, it asks the device loader to load devices,
 * and bindFinished later switches to it. nowPage records the shown tab, so repeat taps are ignored
 * and a family change rebuilds the same tab.
 */
package com.talbeza.healson.detection;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.talbeza.healson.db.cache.UrlCacheServer;
import com.talbeza.healson.db.dict.DictServer;
import com.talbeza.health.R;

public class MainDetectionActivity extends DetectionActivity implements View.OnClickListener {

    private static final int PAGE_MANUAL = 0;

    private static final int PAGE_AUTO = 1;

    private TextView autoText;

    private TextView manualText;

    private FragmentManager fm;

    private FragmentTransaction tran;

    private int nowPage;

    private UrlCacheServer cacheServer;
    private DictServer dictServer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_detection_pressure);
        // deviceType must be set before the first fragment is built below.
        deviceType = getIntent().getStringExtra("DETECTION_TYPE");
        setMainPageViews();
        cacheServer = UrlCacheServer.getInstance(this);
        dictServer = DictServer.getInstance(this);
        initViews();
        fm = getSupportFragmentManager();
        // Needs initViews and fm set up first, since it recolours the tab labels and begins a
        // fragment transaction.
        manualDection();
    }

    private void initViews() {
        autoText = (TextView) findViewById(R.id.tv_auto);
        manualText = (TextView) findViewById(R.id.tv_manual);
        autoText.setOnClickListener(this);
        manualText.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void autoDection() {
        // Without a bound device, the tab does not switch and nowPage keeps its previous value.
        if (bindDevice == null) {
            deviceLoader.loadDevices(getDeviceType());
            return;
        }
        // The selected tab gets white text on blue, the other grey text on a near-white
        // background; manualDection applies the mirror image.
        autoText.setTextColor(Color.WHITE);
        autoText.setBackgroundColor(Color.rgb(47, 165, 244));
        manualText.setTextColor(Color.rgb(88, 88, 88));
        manualText.setBackgroundColor(Color.rgb(252, 252, 252));
        tran = fm.beginTransaction();
        // A new fragment is built on every switch, so no fragment state is kept between tabs. It
        // receives the current user, relation and bound device.
        Fragment auto = DetectionFrgFactory.getFragment(deviceType, PAGE_AUTO, this, user, relation, cacheServer, dictServer, bindDevice);
        tran.replace(R.id.fl_content, auto, "AUTO_FRG");
        tran.commit();
        nowPage = PAGE_AUTO;
    }

    private void manualDection() {
        manualText.setTextColor(Color.WHITE);
        manualText.setBackgroundColor(Color.rgb(47, 165, 244));
        autoText.setTextColor(Color.rgb(88, 88, 88));
        autoText.setBackgroundColor(Color.rgb(252, 252, 252));
        tran = fm.beginTransaction();
        Fragment manual = DetectionFrgFactory.getFragment(deviceType, PAGE_MANUAL, this, user, relation, cacheServer, dictServer, bindDevice);
        tran.replace(R.id.fl_content, manual, "MANUAL_FRG");
        tran.commit();
        nowPage = PAGE_MANUAL;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_manual:
                if (nowPage != PAGE_MANUAL) {
                    manualDection();
                }
                break;
            case R.id.tv_auto:
                if (nowPage != PAGE_AUTO) {
                    autoDection();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void chooseFamilySuccess() {
        super.chooseFamilySuccess();
        // Rebuilding the current tab gives its new fragment the family member just chosen.
        if (nowPage == PAGE_MANUAL) {
            manualDection();
        } else {
            autoDection();
        }
    }

    @Override
    protected void bindFinished() {
        super.bindFinished();
        // Once a device is bound, the automatic tab is shown straight away.
        autoDection();
    }
}
