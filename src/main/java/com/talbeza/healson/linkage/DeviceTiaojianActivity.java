/*
 * Lets the user choose one or more trigger conditions for a sub-device and returns them through
 * EventBus. onCreate installs the save handler, then reads the "bean" and "data" extras and calls
 * loadConditions, which posts the sub-device id to the conditions endpoint. On success the loaded
 * entries replace the list, those named in "data" are marked and a ConditionAdapter is attached;
 * on error the message is toasted. Saving collects the marked entries, accepts one to five of
 * them, and posts an EveBusLianDongYl event tagged ChuMo before closing.
 */
package com.talbeza.healson.linkage;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.data.GloableValue;
import com.talbeza.healson.linkage.adapter.ConditionAdapter;
import com.talbeza.healson.linkage.bean.ConditionDetailsList;
import com.talbeza.healson.linkage.bean.EveBusLianDongYl;
import com.talbeza.healson.linkage.bean.StartDeviceList;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.healson.util.EveBusUtil;
import com.talbeza.healson.util.Utils;
import com.talbeza.healson.view.MyRecyclerview;
import com.talbeza.health.R;
import com.sbl.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DeviceTiaojianActivity extends BaseActivity{

    private String TAG = "DeviceTiaojianActivity";

    @BindView(R.id.shoudong_rec)
    public MyRecyclerview recyclerView;

    private List<ConditionDetailsList> list;
    private ConditionAdapter conditionAdapter;

    private StartDeviceList linkageBean;
    private String data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shoudong);
        ButterKnife.bind(this);
        list = new ArrayList<>();



        // The handler is registered before linkageBean is read, but it only uses linkageBean when
        // clicked, by which time onCreate has assigned it.
        setActivityRightText(getString(R.string.comm_save), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.notFastClick()){
                    //保存
                    final String[] rules = {""};
                    final String[] ruleString = {""};
                    final List<ConditionDetailsList> chooseList = new ArrayList<>();
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            for(int i=0;i<list.size();i++){
                                if (list.get(i).isChoose){
                                    rules[0] += (list.get(i).state_id + ",");
                                    ruleString[0] += (list.get(i).state_name + ",");
                                    chooseList.add(list.get(i));
                                }
                            }
                            // Rejecting an empty selection protects the substring calls below,
                            // which would fail on an empty string; six or more marked entries are
                            // also rejected.
                            if (chooseList.size() == 0){
                                UtilToast.show(getString(R.string.choose_start_condation));
                            }else if(chooseList.size() >= 6){
                                UtilToast.show(getString(R.string.more5));
                            }else {
                                // The trailing comma is trimmed, so "3,4," becomes "3,4", and the
                                // names are trimmed the same way; unlike the action screen, no
                                // delay is set on the bean.
                                EventBus.getDefault().post(new EveBusLianDongYl(EveBusUtil.ChuMo,rules[0].substring(0, rules[0].length() - 1), ruleString[0].substring(0, ruleString[0].length() - 1), linkageBean));
                                finish();
                            }
                        }
                    };
                    runnable.run();
                }
            }
        });

        linkageBean = getIntent().getParcelableExtra("bean");
        setActivityTitle(linkageBean.typeName);
        registerBackBtn();
        data = getIntent().getStringExtra("data");
        loadConditions();

    }

    /**
     * Kept in a field so the callbacks can test it; they update the screen only while it is
     * non-null.
     */
    private Loader<ConditionDetailsList> loader;
    private void loadConditions() {
        loader = new Loader<ConditionDetailsList>() {
            @Override
            public void onError(String error) {
                super.onError(error);
                if (loader != null){
                    dismissLoading();
                    showToast(error);
                }
            }

            @Override
            public void onSuccess(List<ConditionDetailsList> o2) {
                super.onSuccess(o2);
                if (loader != null){
                    dismissLoading();
                    // The contents are replaced rather than the list object, so the save handler,
                    // which reads list, sees the loaded entries.
                    list.clear();
                    list.addAll(o2);
                    initRecyclerview(recyclerView);
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            // Every entry whose state_name occurs as a substring of data is
                            // marked, so several can be preselected; empty or missing data marks
                            // none.
                            if (!TextUtils.isEmpty(data)) {
                                for (int i = 0; i < list.size(); i++) {
                                    if (data.contains(list.get(i).state_name)) {
                                        list.get(i).isChoose = true;
                                    }
                                }
                            }
                            // A fresh adapter is built and set on each successful load.
                            conditionAdapter = new ConditionAdapter(context, list);
                            setList(conditionAdapter);
                        }
                    };
                    runnable.run();
                }
            }
        };

        String conditionUrl = HttpOperation.BASE_URL + GloableValue.CONTAIONDETAILS;

        // The id is concatenated into the form body as is; a null value becomes the text "null".
        String subdeviceId = linkageBean.subdeviceId;

        LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
        loader.loadAssessByPostAsync(conditionUrl,"subDeviceId=" + subdeviceId,context,config);
    }

}
