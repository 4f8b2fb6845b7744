/*
 * Lets the user pick one action state for a device plus a delay in hours and minutes, then hands
 * the choice back through EventBus. onCreate reads the "bean", "data" and "delay" intent extras,
 * builds a two-entry state list chosen by sys_state, pre-marks the entry already named in "data",
 * and fills the two pickers, whose select listeners keep the hours and minute fields current. The
 * save button collects the marked entries and checks their count. It then stores the delay on the
 * bean, posts an EveBusLianDongYl event tagged DongZuo and closes the screen.
 */
package com.talbeza.healson.linkage;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.linkage.adapter.ConditionLinkageAdapter;
import com.talbeza.healson.linkage.bean.ConditionDetailsList;
import com.talbeza.healson.linkage.bean.EveBusLianDongYl;
import com.talbeza.healson.linkage.bean.StartDeviceList;
import com.talbeza.healson.util.EveBusUtil;
import com.talbeza.healson.util.TimeHelp;
import com.talbeza.healson.util.Utils;
import com.talbeza.healson.view.MyRecyclerview;
import com.talbeza.healson.view.PickerView;
import com.talbeza.health.R;
import com.sbl.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DeviceLinkageSelectActivity extends BaseActivity {

    @BindView(R.id.rv_public_linkage)
    MyRecyclerview recyclerView;

    @BindView(R.id.pv_hours)
    PickerView pvHours;
    @BindView(R.id.pv_minute)
    PickerView pvMinute;

    /**
     * Rows handed to the adapter; the save handler reads their isChoose flags to decide what was
     * selected.
     */
    private List<ConditionDetailsList> list;
    private ConditionLinkageAdapter conditionAdapter;

    private StartDeviceList linkageBean;
    private String data;


    /**
     * Current picker selections as two-digit strings; they start at "00" and are overwritten by
     * the select listeners or by a preset delay.
     */
    private String hours = "00";
    private String minute = "00";
    private List<String> hoursList = new ArrayList<>();
    private List<String> minuteList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publiclinkage);
        ButterKnife.bind(this);
        list = new ArrayList<>();
        // The "bean" extra must be present: its typeName and sys_state are dereferenced right
        // away, so a missing extra throws NullPointerException.
        linkageBean = getIntent().getParcelableExtra("bean");
        setActivityTitle(linkageBean.typeName);
        registerBackBtn();
        data = getIntent().getStringExtra("data");

        pvHours = findViewById(R.id.pv_hours);
        pvMinute = findViewById(R.id.pv_minute);

        // Only sys_state "5" and "99" produce entries; any other value leaves the list empty, so
        // every save attempt ends at the choose-one toast.
        if (linkageBean.sys_state.equals("5")) {
            list.add(new ConditionDetailsList("1", getString(R.string.start), false));
            list.add(new ConditionDetailsList("2", getString(R.string.stop), false));
        } else if (linkageBean.sys_state.equals("99")) {
            list.add(new ConditionDetailsList("1", getString(R.string.start1), false));
            list.add(new ConditionDetailsList("2", getString(R.string.stop1), false));
        }


        // Matching is by substring: the first entry whose state_name occurs anywhere in data is
        // marked, and the break keeps at most one entry preselected.
        if (!TextUtils.isEmpty(data)) {
            try {
                for (int i = 0; i < list.size(); i++) {
                    if (data.contains(list.get(i).state_name)) {
                        list.get(i).isChoose = true;
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        initRecyclerview(recyclerView);
        conditionAdapter = new ConditionLinkageAdapter(context, list);
        setList(conditionAdapter);


        // Both pickers get the same 60 strings "00" through "59"; the j < 10 branch pads single
        // digits, so 7 becomes "07".
        for (int j = 0; j < 60; j++) {
            hoursList.add(j < 10 ? "0" + j : "" + j);
        }

        for (int i = 0; i < 60; i++) {
            minuteList.add(i < 10 ? ("0" + i) : ("" + i));
        }

        pvMinute.setData(minuteList);

        pvMinute.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                minute = text;
            }
        });

        pvHours.setData(hoursList);

        pvHours.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                hours = text;
            }
        });


        // With no "delay" extra the pickers show "00" and the fields keep their defaults; with
        // one, the split hour and minute are shown and also copied into the fields, so saving
        // without touching the pickers keeps the preset delay.
        if (TextUtils.isEmpty(getIntent().getStringExtra("delay"))) {
            pvMinute.setSelected("00");
            pvHours.setSelected("00");
        } else {
            linkageBean.delay = getIntent().getStringExtra("delay");
            pvMinute.setSelected(TimeHelp.getMinute(linkageBean.delay));
            pvHours.setSelected(TimeHelp.getHours(linkageBean.delay));
            hours = TimeHelp.getHours(linkageBean.delay);
            minute = TimeHelp.getMinute(linkageBean.delay);
        }

        setActivityRightText(getString(R.string.comm_save), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.notFastClick()) {
                    //保存
                    final String[] rules = {""};
                    final String[] ruleString = {""};
                    final List<ConditionDetailsList> chooseList = new ArrayList<>();
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            // Each marked entry appends its id and its name followed by a comma,
                            // so ids "1" and "2" build "1,2,".
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).isChoose) {
                                    rules[0] += (list.get(i).state_id + ",");
                                    ruleString[0] += (list.get(i).state_name + ",");
                                    chooseList.add(list.get(i));
                                }
                            }
                            // Requiring at least one marked entry ensures the trailing-comma trim
                            // below never runs substring on an empty string; six or more marked
                            // entries are rejected.
                            if (chooseList.size() == 0) {
                                UtilToast.show(getString(R.string.choose_one));
                            } else if (chooseList.size() >= 6) {
                                UtilToast.show(getString(R.string.start_more5));
                            } else {
                                // The delay is written onto linkageBean before posting, so the
                                // receiver reads it from the bean carried in the event.
                                linkageBean.delay = TimeHelp.getSeconds(hours, minute);
                                EventBus.getDefault().post(new EveBusLianDongYl(EveBusUtil.DongZuo, rules[0].substring(0, rules[0].length() - 1), ruleString[0].substring(0, ruleString[0].length() - 1), linkageBean));
                                finish();
                            }
                        }
                    };
                    // run() is called directly, so the collection and posting happen synchronously
                    // inside the click handler.
                    runnable.run();
                }
            }
        });

    }

}
