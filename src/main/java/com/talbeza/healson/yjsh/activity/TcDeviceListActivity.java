/*
 * Shows a list of devices of one kind: gateways when the "type" extra is 0 or absent, otherwise
 * the sub-devices of the device type in the "item" extra. onCreate binds the views, sets the title
 * and builds the loader. onResume sends the request, so the list is fetched again each time the
 * screen comes back to the foreground. The loader's success callback passes the matching list to a
 * TcDeviceDetailsAdapter, and onDestroy nulls the loader so late callbacks do nothing.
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
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.healson.view.MyRecyclerview;
import com.talbeza.healson.yjsh.adapter.TcDeviceDetailsAdapter;
import com.talbeza.healson.yjsh.bean.AddTypeBean;
import com.talbeza.healson.yjsh.bean.AddtypeDeviceBean;
import com.sbl.helper.scale.ScaleScreenHelperFactory;
import com.tuya.sdk.log.R;

public class TcDeviceListActivity extends BaseActivity {

    @BindView(com.talbeza.health.R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_title)
    TextView title;
    @BindView(com.talbeza.health.R.id.type_device_list)
    MyRecyclerview typechooseChildlist;


    private Loader<AddTypeBean> refreshLoader;
    /**
     * 0 selects gateway mode; any other value selects sub-device mode, where bean is read for both
     * the title and the request.
     */
    private int type;
    private AddtypeDeviceBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.talbeza.health.R.layout.activity_device_list_type);
        try
        {
            // Scaling failures are swallowed, so the screen still shows, unscaled.
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) getWindow().getDecorView());
        } catch (Exception e)
        {
        }
        ButterKnife.bind(this);

        type = getIntent().getIntExtra("type",0);
        // With a non-zero type this extra must be present, because the title and the URL in
        // onResume dereference it.
        bean = getIntent().getParcelableExtra("item");
        initRecyclerview(typechooseChildlist);

        if(type == 0){
            title.setText("火灾报警控制器");

        }else{
            title.setText(bean.typeName);
        }

        refreshLoader = new Loader<AddTypeBean>()
        {
            @Override
            public void onSuccess(AddTypeBean data)
            {
                super.onSuccess(data);
                // refreshLoader is null once onDestroy has run, so a response that arrives after
                // the activity is gone skips all UI work.
                if (refreshLoader != null)
                {
                    dismissLoading();

                    if(type == 0){
                        // Type 0 takes gatewayList from the response; any other type takes
                        // subDeviceList, and the type is passed on to the adapter.
                        setList(new TcDeviceDetailsAdapter(context, type, data.gatewayList));
                    }else{
                        setList(new TcDeviceDetailsAdapter(context, type, data.subDeviceList));
                    }

                }
            }

            @Override
            public void onError(String error)
            {
                super.onError(error);
                if (refreshLoader != null)
                {
                    showToast(error);
                    dismissLoading();
                }
            }
        };

        // Turns caching off on the shared LoadConfig instance, so the change is seen by any other
        // code that reads that singleton.
        LoadConfig.getInstance().setCache(false);
        // The indicator shown here is dismissed by whichever callback fires first.
        showLoading();

    }

    @Override
    protected void onResume() {
        super.onResume();
        if(type == 0){
            // Example: with type 0 the request is BASE_URL + TCXFGATEWAYLIST + "?uid=" + the
            // stored user id; otherwise bean.deviceType is appended as the deviceType parameter
            // without encoding.
            String url = HttpOperation.BASE_URL + GloableValue.TCXFGATEWAYLIST + "?uid=" + Constant.USERUID;
            refreshLoader.loadAssessByAsync(url);
        }else {
            String url = HttpOperation.BASE_URL + GloableValue.TCXFSONLIST + "?deviceType=" + bean.deviceType;
            refreshLoader.loadAssessByAsync(url);
        }
    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy so the null checks in both callbacks already see it.
        refreshLoader = null;
        super.onDestroy();
    }

    @OnClick(com.talbeza.health.R.id.tv_back)
    public void onViewClicked() {
        finish();
    }

}
