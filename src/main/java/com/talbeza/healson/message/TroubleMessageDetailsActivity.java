/*
 * Shows one fault message from the intent's parcelable "bean" extra as label/value rows. If the
 * bean's status is "0", it also sends a POST that marks the message as read on the server.
 * onCreate builds the rows in a fixed order through addRow, hands the shared row list to the
 * adapter, and then may fire the request. On success, the request hides the loading indicator and
 * posts a sticky LookMessage event.
 */
package com.talbeza.healson.message;

import android.os.Bundle;
import android.view.ViewGroup;

import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.data.GloableValue;
import com.talbeza.healson.entry.LookMessage;
import com.talbeza.healson.load.EmptyRequest;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.healson.util.Utils;
import com.talbeza.healson.view.MyRecyclerview;
import com.talbeza.health.R;
import com.sbl.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TroubleMessageDetailsActivity extends BaseActivity {
    private MyRecyclerview recyclerview;
    private List<DetailRow> list = new ArrayList<>();
    private Loader<EmptyRequest> readMessage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rule_message_details);
        // Screen-scaling failures are swallowed, so the page still opens unscaled.
        try {
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) getWindow().getDecorView());
        } catch (Exception e) {

        }
        setActivityTitle("故障信息详情");
        registerBackBtn();
        recyclerview=(MyRecyclerview)this.findViewById(R.id.md_device_device_rec);

        initRecyclerview(recyclerview);
        HomeAlermMessageBean bean= getIntent().getParcelableExtra("bean");


        // 设备信息展示
        addRow(bean.faultMessage,"故障类型");
        addRow(bean.modelName,"设备类型");
        addRow(bean.model,"设备型号");
        addRow(bean.address,"设备地理位置");
        addRow(bean.deviceAddress,"设备安装位置");
        addRow(bean.deviceName,"设备名称");
        addRow(bean.cDate,"故障上报时间");
        // Both callbacks act only while the field is set, and each closes the loading indicator
        // shown before the request.
        readMessage = new Loader<EmptyRequest>(){
            @Override
            public void onSuccess(EmptyRequest object) {
                super.onSuccess(object);
                if (readMessage != null) {
                    dismissLoading();
                    EventBus.getDefault().postSticky(new LookMessage());
                }
            }
            @Override
            public void onError(String errMsg) {
                super.onError(errMsg);
                if (readMessage != null) {
                    dismissLoading();
                }
            }
        };
        setList(new AlermMessageDetailsdapter(context,list));

        // The comparison is null-safe: a null status skips the request, as does any value other
        // than "0".
        if("0".equals(bean.status)){
            showLoading();
            LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
            readMessage.loadAssessByPostAsync(HttpOperation.BASE_URL + GloableValue.READTROUBLEMESSAGE,"id="+bean.id,context,config);

        }
    }

    /**
     * Appends a row only when Utils.isEmpty rejects the value; the label is stored first, then the
     * value.
     */
    public void addRow(String value,String label){
        if(!Utils.isEmpty(value)){
            list.add(new DetailRow(label,value));
        }
    }
}
