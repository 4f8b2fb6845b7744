/*
 * Loads the start-condition devices of one gateway and lists them. The gateway comes from the
 * launching intent's "gatewayId" extra, and a single POST is made in onCreate. Each successful
 * response replaces the adapter with a new one built in mode "1".
 */
package com.talbeza.healson.linkage;

import android.os.Bundle;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.data.GloableValue;
import com.talbeza.healson.linkage.adapter.AddStartConditionAdapter;
import com.talbeza.healson.linkage.bean.StartDeviceList;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.healson.view.MyRecyclerview;
import com.talbeza.health.R;
import com.sbl.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class StartConditionActivity extends BaseActivity {

    @BindView(R.id.add_qd_rec)
    MyRecyclerview addQdRec;
    private Loader<StartDeviceList> loader;
    private AddStartConditionAdapter addStartConditionAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_starting_condition);
        try {
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) getWindow().getDecorView());
        } catch (Exception e) {
        }
        ButterKnife.bind(this);
        setActivityTitle(getString(R.string.startcondition));
        initRecyclerview(addQdRec);
        registerBackBtn();
        // The callbacks touch the UI only while the loader field is set, and they hide the loading
        // indicator on both outcomes.
        loader = new Loader<StartDeviceList>() {
            @Override
            public void onError(String s) {
                super.onError(s);
                if (loader != null) {
                    dismissLoading();
                    showToast(s);
                }
            }

            @Override
            public void onSuccess(List<StartDeviceList> list) {
                super.onSuccess(list);
                if (loader != null) {
                    dismissLoading();
                    // Builds a new adapter from the response, with "1" passed as the adapter's
                    // third argument.
                    setList(addStartConditionAdapter = new AddStartConditionAdapter(context, list, "1"));
                }
            }
        };
        String url = HttpOperation.BASE_URL + GloableValue.GETSTARTDEVICE;
        // If the extra is absent this is null, and the concatenation below sends the text
        // "gatewayId=null".
        String gatewayId = getIntent().getStringExtra("gatewayId");
        showLoading();
        LoadConfig loadConfig = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
        // For gatewayId "g7" the body is "gatewayId=g7&type=1". This request is made only once, in
        // onCreate, so the list is not refreshed when the user returns.
        loader.loadAssessByPostAsync(url, "gatewayId=" + gatewayId + "&type=1", context, loadConfig);
    }
}
