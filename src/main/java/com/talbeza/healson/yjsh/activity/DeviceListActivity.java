/*
 * Shows either the user's gateways or the user's sensors of one model in a recycler list, chosen
 * by the "type" intent extra, where 0 selects gateways. onCreate binds views, sets the title,
 * builds the loader and shows the loading indicator. onResume then requests the list, so it is
 * fetched again each time the screen returns to the foreground. The loader's callbacks build a
 * DeviceDetailsAdapter from the gateway or device list of the response, and onDestroy nulls the
 * loader so callbacks after destruction do nothing.
 */
package com.talbeza.healson.yjsh.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talbeza.healson.Constant;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.data.GloableValue;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.healson.view.MyRecyclerview;
import com.talbeza.healson.yjsh.adapter.DeviceDetailsAdapter;
import com.talbeza.healson.yjsh.bean.AddTypeBean;
import com.talbeza.healson.yjsh.bean.AddtypeDeviceBean;
import com.sbl.helper.scale.ScaleScreenHelperFactory;
import com.tuya.sdk.log.R;

public class DeviceListActivity extends BaseActivity {
    @BindView(com.talbeza.health.R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_title)
    TextView title;
    @BindView(com.talbeza.health.R.id.type_device_list)
    MyRecyclerview typechooseChildlist;
    private int type;
    private AddtypeDeviceBean bean;
    private Loader<AddTypeBean> refreshLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.talbeza.health.R.layout.activity_device_list_type);
        // Any exception from screen scaling is swallowed and the activity continues with the
        // layout as inflated.
        try {
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) getWindow().getDecorView());
        } catch (Exception e) {

        }
        ButterKnife.bind(this);
        // A missing extra gives 0, the gateway case; any other value needs an "item" extra,
        // because bean.typeName and bean.model are read without a null check.
        type = getIntent().getIntExtra("type", 0);
        bean = getIntent().getParcelableExtra("item");
        initRecyclerview(typechooseChildlist);
        if (type == 0) {
            title.setText("网关设备详情");
        } else {
            title.setText(bean.typeName + "设备详情");
        }
        refreshLoader = new Loader<AddTypeBean>() {
            @Override
            public void onSuccess(AddTypeBean data) {
                super.onSuccess(data);
                // Null once onDestroy has run, so a response arriving after the activity is
                // destroyed leaves the views and loading indicator alone.
                if (refreshLoader != null) {
                    dismissLoading();
                    if (type == 0) {
                        setList(new DeviceDetailsAdapter(context, type, data.gatewayList));
                    } else {
                        setList(new DeviceDetailsAdapter(context, type, data.deviceList));
                    }
                }
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                if (refreshLoader != null) {
                    showToast(errorMsg);
                    dismissLoading();
                }
            }
        };
        showLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (type == 0) {
            // For type 0 the query carries only the user id, as BASE_URL + gateway path + "?uid="
            // + USERUID; other types append "&model=" plus the item's model to the sensor path.
            String url = HttpOperation.BASE_URL + GloableValue.MYYJSHGATWAYLIST + "?uid=" + Constant.USERUID;
            refreshLoader.loadAssessByAsync(url);
        } else {
            String url = HttpOperation.BASE_URL + GloableValue.MYYJSHSENSORLIST + "?uid=" + Constant.USERUID+"&model="+bean.model;
            refreshLoader.loadAssessByAsync(url);
        }
    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy so pending callbacks see null and skip their work.
        refreshLoader = null;
        super.onDestroy();
    }

    @OnClick(com.talbeza.health.R.id.tv_back)
    public void onViewClicked() {
        finish();
    }
}
