/*
 * Shows one alarm message as a list of label/value rows taken from a HomeAlermMessageBean passed
 * in the intent extra "bean", skipping rows whose value is empty. When the message's status is
 * "0", it shows a loading state and posts the message id to the server. On success it posts a
 * sticky LookMessage event through EventBus; on either outcome the loading state is dismissed.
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

public class AlermMessageDetailsActivity extends BaseActivity {
    /**
     * Request for the read-mark post; both of its callbacks return early if this field is null.
     */
    private Loader<EmptyRequest> readMessage;
    private MyRecyclerview recyclerview;
    /**
     * Shared by reference with the adapter created in onCreate, so rows must be added before the
     * adapter reads them.
     */
    private List<DetailRow> list=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rule_message_details);
        try {
            // A scaling failure is swallowed and the layout stays unscaled.
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) getWindow().getDecorView());
        } catch (Exception e) {
        }
        setActivityTitle("报警信息详情");
        registerBackBtn();
        recyclerview=(MyRecyclerview) findViewById(R.id.md_device_device_rec);
        initRecyclerview(recyclerview);
        // The intent must carry the bean under "bean"; the reads below use it without a null
        // check.
        HomeAlermMessageBean homeAlermMessageBean= (HomeAlermMessageBean) getIntent().getParcelableExtra("bean");
        // Call order sets display order. A value that Utils.isEmpty reports as empty drops its
        // row, so a bean with no deviceAddress shows eight rows instead of nine.
        addRow(homeAlermMessageBean.deviceid,"设备id");
        addRow(homeAlermMessageBean.alermType,"报警类型");
        addRow(homeAlermMessageBean.modelName,"设备类型");
        addRow(homeAlermMessageBean.model,"设备型号");
        addRow(homeAlermMessageBean.address,"设备地理位置");
        addRow(homeAlermMessageBean.deviceAddress,"设备安装位置");
        addRow(homeAlermMessageBean.deviceName,"设备名称");
        addRow(homeAlermMessageBean.alermDate,"报警时间");
        addRow(homeAlermMessageBean.inforDetails,"报警详情");
        readMessage=new Loader<EmptyRequest>(){
            @Override
            public void onSuccess(EmptyRequest data) {
                super.onSuccess(data);
                if (readMessage==null)return;
                dismissLoading();
                // Sticky, so a subscriber that registers after this post still receives the event.
                EventBus.getDefault().postSticky(new LookMessage());
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (readMessage==null)return;
                dismissLoading();
            }
        };
        setList(new AlermMessageDetailsdapter(context,list));
        // Unread messages (status "0") are marked as read on the server
        if ("0".equals(homeAlermMessageBean.status)){
            showLoading();
            // Caching is off so the post always reaches the server; login is checked first.
            LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
            // The body is the single form field id=<message id>.
            readMessage.loadAssessByPostAsync(HttpOperation.BASE_URL+GloableValue.READALERMMESSAGE, "id="+homeAlermMessageBean.id, context,config);
        }


    }
    /**
     * The parameter order is value then label, the reverse of the DetailRow constructor used
     * below.
     */
    public void addRow(String value,String label){
        if (!Utils.isEmpty(value))
        list.add(new DetailRow(label,value));
    }
}
