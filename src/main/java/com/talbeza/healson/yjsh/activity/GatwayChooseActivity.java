/*
 * Screen that loads the user's gateway list from the server and shows it in a recycler view.
 * onCreate binds the views and prepares the list. It then requests BASE_URL plus the
 * YJSHGATWAYLIST path with Constant.USERUID as uid, without cache and with a login check. On
 * success the list becomes a GatWayListAdapter, which also receives the incoming sensorid,
 * devicename and address extras. On error the message is shown as a toast. onDestroy nulls the
 * loader, and both callbacks check it, so a late response does nothing.
 */
package com.talbeza.healson.yjsh.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talbeza.healson.Constant;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.data.GloableValue;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.healson.view.MyRecyclerview;
import com.talbeza.healson.yjsh.adapter.GatWayListAdapter;
import com.talbeza.healson.yjsh.bean.DeviceAddress;
import com.talbeza.healson.yjsh.bean.YjshDeviceBean;
import com.talbeza.health.R;
import com.sbl.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class GatwayChooseActivity extends BaseActivity {
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.title)
    RelativeLayout title;
    @BindView(R.id.addseosor_rec)
    MyRecyclerview addseosorRec;
    /**
     * Loader for the gateway request; null once the activity is destroyed, and each callback tests
     * it before touching the UI.
     */
    private Loader<YjshDeviceBean> refreshLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addsensor_gatway_choose);
        try {
            ScaleScreenHelperFactory.getInstance().loadViewGroup
                    ((ViewGroup) this.getWindow().getDecorView());
        } catch (Exception ignored) {
        }
        ButterKnife.bind(this);
        // Must follow ButterKnife.bind, since addseosorRec is null until binding runs.
        initRecyclerview(addseosorRec);
        if (refreshLoader == null) {
            refreshLoader = new Loader<YjshDeviceBean>() {
                @Override
                public void onSuccess(List<YjshDeviceBean> list) {
                    super.onSuccess(list);
                    if (refreshLoader != null) {
                        // The intent extras are read when the response arrives, not when the
                        // request is sent.
                        setList(new GatWayListAdapter(context, list,
                                getIntent().getStringExtra("sensorid"),
                                getIntent().getStringExtra("devicename"),
                                (DeviceAddress) getIntent().getSerializableExtra("address")));
                    }
                }

                @Override
                public void onError(String message) {
                    super.onError(message);
                    if (refreshLoader != null) {
                        showToast(message);
                    }
                }
            };
        }
        String url = HttpOperation.BASE_URL + GloableValue.YJSHGATWAYLIST + "?uid=" + Constant.USERUID;
        LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
        refreshLoader.loadAssessByAsync(url, this, config);
    }

    @Override
    protected void onDestroy() {
        // Clearing the loader before the super call makes any callback that arrives afterwards
        // skip setList and the toast.
        refreshLoader = null;
        super.onDestroy();
    }

    @OnClick(R.id.tv_back)
    public void onViewClicked() {
        finish();
    }
}
