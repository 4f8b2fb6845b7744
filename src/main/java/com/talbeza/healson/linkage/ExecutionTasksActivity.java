/*
 * Shows a gateway's start devices that can serve as execution tasks. onCreate scales the layout,
 * binds views, sets the title and back button, then posts the "gatewayId" extra with type=2 to the
 * start-device endpoint while a loading indicator is shown. A successful reply goes to an
 * AddStartConditionAdapter created with mode "2"; an error dismisses the indicator and toasts the
 * message.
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

public class ExecutionTasksActivity extends BaseActivity {
    @BindView(R.id.add_qd_rec)
    MyRecyclerview addQdRec;

    private Loader<StartDeviceList> loader;
    private AddStartConditionAdapter addStartConditionAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_starting_condition);
        // Scaling errors are swallowed, so the screen still opens without scaling.
        try{
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) getWindow().getDecorView());
        }catch (Exception e){

        }
        ButterKnife.bind(this);
        setActivityTitle(getString(R.string.zxrw));
        initRecyclerview(addQdRec);
        registerBackBtn();
        loader = new Loader<StartDeviceList>() {
            @Override
            public void onError(String error) {
                super.onError(error);
                if (loader != null){
                    dismissLoading();
                    showToast(error);
                }
            }

            @Override
            public void onSuccess(List<StartDeviceList> o2) {
                super.onSuccess(o2);
                if (loader != null){
                    dismissLoading();
                    addStartConditionAdapter = new AddStartConditionAdapter(context,o2,"2");
                    setList(addStartConditionAdapter);
                }
            }
        };

        String startConditionUrl = HttpOperation.BASE_URL + GloableValue.GETSTARTDEVICE;

        // A missing extra yields null, which string concatenation turns into "gatewayId=null" in
        // the request body.
        String gatewayId = getIntent().getStringExtra("gatewayId");

        LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
        showLoading();
        loader.loadAssessByPostAsync(startConditionUrl,"gatewayId=" + gatewayId + "&type=2",context,config);
    }
}
