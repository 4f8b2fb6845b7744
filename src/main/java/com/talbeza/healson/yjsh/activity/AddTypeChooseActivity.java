/*
 * Shows the kinds of device a user can add, built from one server response. On each resume it
 * reloads that response, logs the user into YjshMobileSdk and asks for its device list, though
 * both SDK callbacks leave the screen unchanged. On success, seven adapters are set on the list:
 * the gateway one through setList and the other six through addList, each with an integer type and
 * one list from the response. onDestroy nulls the loader so that late callbacks skip their UI
 * work.
 */
package com.talbeza.healson.yjsh.activity;

import android.os.Bundle;
import android.view.View;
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
import com.talbeza.healson.yjsh.adapter.AddFireGatWayAdapter;
import com.talbeza.healson.yjsh.adapter.AddGatWayAdapter;
import com.talbeza.healson.yjsh.adapter.AddHyGatWaterAdapter;
import com.talbeza.healson.yjsh.bean.AddTypeBean;
import com.talbeza.health.R;
import com.sbl.helper.scale.ScaleScreenHelperFactory;
import com.yjsh.mobile.YjshMobileSdk;
import com.yjsh.mobile.bean.SDKDevInfo;
import com.yjsh.mobile.callback.SDKAccountCompletedCallback;
import com.yjsh.mobile.callback.SDKGetDevInfoCallback;

public class AddTypeChooseActivity extends BaseActivity {
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.typechoose_all)
    MyRecyclerview alllist;
    private Loader<AddTypeBean> refreshLoader;
    /**
     * Built once when the activity is created, so it carries the user id as it stood at that
     * moment.
     */
    String url = HttpOperation.BASE_URL + GloableValue.YJSHADDLIST + "?uid=" + Constant.USERUID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_type_choose);
        // A scaling failure is ignored, so the layout still shows, just unscaled.
        try {
            ScaleScreenHelperFactory.getInstance().loadViewGroup(((ViewGroup) getWindow().getDecorView()));
        } catch (Exception e) {
        }
        ButterKnife.bind(this);
        initRecyclerview(alllist);
        refreshLoader = new Loader<AddTypeBean>() {
            @Override
            public void onSuccess(AddTypeBean addTypeBean) {
                super.onSuccess(addTypeBean);
                // The null check works with onDestroy, which nulls the loader, so a reply that
                // arrives after the screen is gone does nothing.
                if (refreshLoader != null) {
                    dismissLoading();
                    // The gateway section goes in through setList and the other six sections
                    // through addList, in this order.
                    setList(new AddGatWayAdapter(AddTypeChooseActivity.this, 0, addTypeBean.gatewayList));//网关
                    addList(new AddGatWayAdapter(AddTypeChooseActivity.this, 1, addTypeBean.deviceList));//单裸设备
                    addList(new AddHyGatWaterAdapter(context, 1, addTypeBean.hyList));//慧怡水表
                    addList(new AddHyGatWaterAdapter(context, 2, addTypeBean.NBWaterMeterList));
                    addList(new AddFireGatWayAdapter(AddTypeChooseActivity.this, 2, addTypeBean.hhGatewayList));//消防网关
                    addList(new AddFireGatWayAdapter(AddTypeChooseActivity.this, 3, addTypeBean.subDeviceList));//消防设备
                    addList(new AddFireGatWayAdapter(AddTypeChooseActivity.this, 4, addTypeBean.switchList));

                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                if (refreshLoader != null) {
                    showToast(error);
                    dismissLoading();

                }
            }
        };
        // Loading is shown once here; the load in onResume clears it on either outcome.
        showLoading();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so returning from an add screen reloads the
        // list.
        refreshLoader.loadAssessByAsync(url);
        // The SDK login and device list request repeat on each resume; their callbacks are empty,
        // so success or failure does not change this screen.
        YjshMobileSdk.account.login(Constant.USERUID + "", new SDKAccountCompletedCallback() {
            @Override
            public void onInitSuccess() {
                YjshMobileSdk.devInfo.getDevList(new SDKGetDevInfoCallback() {
                    @Override
                    public void onInitSuccess(SDKDevInfo sdkDevInfo) {

                    }

                    @Override
                    public void onInitFailed(String s, String s1) {

                    }
                });
            }

            @Override
            public void onInitFailed(String s, String s1) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Nulled before super.onDestroy so the loader callbacks' guard fails from here on.
        refreshLoader = null;
        super.onDestroy();
    }

    @OnClick({R.id.tv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
        }
    }
}
