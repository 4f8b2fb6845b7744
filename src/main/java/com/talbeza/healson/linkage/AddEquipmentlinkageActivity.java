/*
 * Lets the user build or edit a linkage made of a condition type and two device lists:
 * tiaoJianList, sent as trigerData, and dongZuoList, sent as actionData. When the launching Intent
 * carries a LinkageListBean under "bean", setDate copies its tr and ac entries into those lists,
 * and saving posts to editurl with the bean's id. Otherwise saving posts to addurl. Rows are added
 * or updated by EveBusLianDongYl events received over EventBus while the activity is registered,
 * and are removed through a right-swipe delete menu. The gateway id is kept in basePreferences,
 * where the add buttons and the save request read it.
 */
package com.talbeza.healson.linkage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talbeza.healson.HealsonApplication;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.data.GloableValue;
import com.talbeza.healson.linkage.adapter.DongZuoAdapter;
import com.talbeza.healson.linkage.adapter.TiaoJianAdapter;
import com.talbeza.healson.linkage.bean.AcBean;
import com.talbeza.healson.linkage.bean.EveBusLianDongYl;
import com.talbeza.healson.linkage.bean.LinkageListBean;
import com.talbeza.healson.linkage.bean.TiaoJianDeviceBean;
import com.talbeza.healson.linkage.bean.TrBean;
import com.talbeza.healson.load.EmptyRequest;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.healson.util.EveBusUtil;
import com.talbeza.healson.util.Utils;
import com.talbeza.healson.view.SpacesItemDecoration;
import com.talbeza.health.R;
import com.sbl.helper.activity.ActivityStack;
import com.sbl.helper.scale.ScaleScreenHelperFactory;
import com.sbl.helper.util.UtilToast;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddEquipmentlinkageActivity extends BaseActivity {
    @BindView(R.id.add_all_tiaojian)
    TextView addAllTiaojian;
    @BindView(R.id.add_one_tiaojian)
    TextView addOneTiaojian;
    @BindView(R.id.add_tj_add)
    ImageView addTjAdd;
    @BindView(R.id.add_tj_rec)
    SwipeRecyclerView addTjRec;
    @BindView(R.id.add_dz_add)
    ImageView addDzAdd;
    @BindView(R.id.add_dz_rec)
    SwipeRecyclerView addDzRec;
    /**
     * Created at the end of onCreate, after the save listener is installed; the listener only uses
     * it on click, so it is set by then.
     */
    private Loader<EmptyRequest> loader;
    //    触发条件的设备
    private List<TiaoJianDeviceBean> tiaoJianList = new ArrayList<>();
    /**
     * Holds the dongZuo rows in the same bean type as tiaoJianList; the tr* fields hold the action
     * values, and the save handler renames them to ac* keys and adds delay.
     */
    private List<TiaoJianDeviceBean> dongZuoList = new ArrayList<>();
    private String id;
    private TiaoJianAdapter tiaoJianAdapter;
    private DongZuoAdapter dongZuoAdapter;
    /**
     * Set by the ChuMo branch of onDataSynEvent: true after a matching row was updated or a first
     * row was added; false after a scan with no match, which makes that branch append a row.
     */
    private boolean isAdd;
    /**
     * Sent as "condition". It is "2" when add_all_tiaojian is selected, which is the default, and
     * "1" for add_one_tiaojian; setDate overrides it from the bean, and any value there other than
     * "2" highlights the one button.
     */
    private String type = "2";
    /**
     * Non-null only when editing. It decides whether editurl or addurl is used and whether "id"
     * goes into the request.
     */
    private LinkageListBean bean;
    private boolean isAddDongZuo;
    /**
     * onSuccess compares addurl with loader.getUrl() to choose the toast, so addurl and editurl
     * must stay different strings.
     */
    private String addurl = HttpOperation.BASE_URL + GloableValue.CREATELINKAGE;
    private String editurl = HttpOperation.BASE_URL + GloableValue.EDITLINKAGE;
    /**
     * Shared by both recycler views. Each row gets one right-side delete item, so right direction
     * with menu position 0 means delete in both item-click listeners. The width is 180 passed
     * through ScaleScreenHelperFactory's getWidthHeight, and the height fills the row.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int position) {
            SwipeMenuItem deleteItem = new SwipeMenuItem(AddEquipmentlinkageActivity.this)
                    .setWidth(ScaleScreenHelperFactory.getInstance().getWidthHeight(180))
                    .setBackground(com.tuya.sdk.log.R.color.red)
                    .setImage(R.drawable.icon_del)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            swipeRightMenu.addMenuItem(deleteItem);
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_quipmentlinkage);
        // A failure while scaling the decor view is swallowed, so the layout still shows,
        // unscaled.
        try {
            ScaleScreenHelperFactory.getInstance().loadViewGroup(
                    (ViewGroup) getWindow().getDecorView());
        } catch (Exception e) {
        }

        ButterKnife.bind(this);
        // Paired with unregister in onDestroy; onDataSynEvent only receives events between the two
        // calls.
        EventBus.getDefault().register(this);
        id = getIntent().getStringExtra("id");
        setActivityTitle("新建联动");
        registerBackBtn();
        setActivityRightText(R.string.comm_save, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // notFastClick drops taps that come too close together, so one quick double tap
                // posts at most one save.
                if (Utils.notFastClick()) {
                    JSONObject jsonObject = new JSONObject();
                    // Both lists need at least one row. Otherwise only the must_choose toast
                    // appears and no request is sent.
                    if (dongZuoList.size() == 0 || tiaoJianList.size() == 0) {
                        UtilToast.show(getString(R.string.must_choose));
                    } else {
                        try {
                            jsonObject.put("condition", type);
                            // gatewayId is read from preferences rather than from bean; in edit
                            // mode it holds the value setDate saved there.
                            jsonObject.put("gatewayId", HealsonApplication.basePreferences.readLinkageGateWayId());

                            JSONArray jsonArray = new JSONArray();
                            // Each trigger row becomes {trSubDeviceId, trDeviceType, trState}. A
                            // row whose put throws is logged and left out, and the rest of the
                            // save continues.
                            for (int i = 0; i < tiaoJianList.size(); i++) {
                                try {
                                    TiaoJianDeviceBean bean = tiaoJianList.get(i);
                                    JSONObject json = new JSONObject();
                                    json.put("trSubDeviceId", bean.trSubDeviceId);
                                    json.put("trDeviceType", bean.trDeviceType);
                                    json.put("trState", bean.trState);
                                    jsonArray.put(json);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            jsonObject.put("trigerData", jsonArray);
                            JSONArray jsonArray2 = new JSONArray();
                            // The action rows carry their values in the tr* fields, so they are
                            // renamed to ac* keys here and delay is added; a row with
                            // trSubDeviceId s1 and delay 5 becomes {acSubDeviceId: s1,
                            // acDeviceType, acState, delay: 5}.
                            for (int i = 0; i < dongZuoList.size(); i++) {
                                try {
                                    TiaoJianDeviceBean bean = dongZuoList.get(i);
                                    JSONObject json = new JSONObject();
                                    json.put("acSubDeviceId", bean.trSubDeviceId);
                                    json.put("acDeviceType", bean.trDeviceType);
                                    json.put("acState", bean.trState);
                                    json.put("delay", bean.delay);
                                    jsonArray2.put(json);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            jsonObject.put("actionData", jsonArray2);
                            // Only edit requests carry the linkage id; add requests have none.
                            if (bean != null) {
                                jsonObject.put("id", bean.id);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        StringBuilder builder = new StringBuilder();
                        // The body is one form-style field, jsons=, followed by the JSON text, for
                        // example
                        // jsons={"condition":"2","gatewayId":...,"trigerData":[...],"actionData":[...]}.
                        builder.append("jsons=" + jsonObject.toString());
                        // Disables caching and asks for a login check. showLoading is balanced by
                        // dismissLoading in both Loader callbacks.
                        LoadConfig loadConfig = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
                        showLoading();
                        if (bean != null) {
                            loader.loadAssessByPostAsync(editurl, builder.toString(), context, loadConfig);
                        } else {
                            loader.loadAssessByPostAsync(addurl, builder.toString(), context, loadConfig);
                        }
                    }
                }
            }
        });

        // The starting highlight matches the default type "2"; setDate may switch it to the other
        // button.
        addAllTiaojian.setBackgroundColor(getResources().getColor(R.color.color_29aa80));
        addOneTiaojian.setBackgroundColor(getResources().getColor(R.color.main_color));


        addTjRec.addItemDecoration(new SpacesItemDecoration(20, false));
        addTjRec.setLayoutManager(new LinearLayoutManager(this));
        addTjRec.setSwipeMenuCreator(swipeMenuCreator);
        // Deletes the row at the swiped adapter position and redraws the whole list. Only the
        // first item of the right menu acts.
        addTjRec.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
                menuBridge.closeMenu();
                int direction = menuBridge.getDirection();
                int menuPosition = menuBridge.getPosition();
                if (direction == SwipeRecyclerView.RIGHT_DIRECTION && menuPosition == 0) {
                    tiaoJianList.remove(adapterPosition);
                    tiaoJianAdapter.notifyDataSetChanged();
                }
            }
        });


        // Runs before the adapters are created, so edit-mode rows are already in the lists they
        // wrap.
        setDate();

        tiaoJianAdapter = new TiaoJianAdapter(this, tiaoJianList);
        addTjRec.setAdapter(tiaoJianAdapter);


        addDzRec.addItemDecoration(new SpacesItemDecoration(20, false));
        addDzRec.setLayoutManager(new LinearLayoutManager(this));
        // Turns off nested scrolling for the action list only; the trigger list keeps its default.
        addDzRec.setNestedScrollingEnabled(false);
        addDzRec.setSwipeMenuCreator(swipeMenuCreator);
        addDzRec.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
                menuBridge.closeMenu();
                int direction = menuBridge.getDirection();
                int menuPosition = menuBridge.getPosition();
                if (direction == SwipeRecyclerView.RIGHT_DIRECTION && menuPosition == 0) {
                    dongZuoList.remove(adapterPosition);
                    dongZuoAdapter.notifyDataSetChanged();
                }
            }
        });

        dongZuoAdapter = new DongZuoAdapter(this, dongZuoList);
        addDzRec.setAdapter(dongZuoAdapter);
        // Both callbacks check loader against null before they touch the UI.
        loader = new Loader<EmptyRequest>() {
            @Override
            public void onError(String error) {
                super.onError(error);
                if (loader != null) {
                    dismissLoading();
                    showToast(error);
                }
            }

            @Override
            public void onSuccess(EmptyRequest result) {
                super.onSuccess(result);
                if (loader != null) {
                    dismissLoading();
                    // A request whose URL equals addurl gets add_link_success; any other URL gets
                    // edit_link_success. The screen then closes either way.
                    if (addurl.equals(loader.getUrl())) {
                        showToast(getString(R.string.add_link_success));
                    } else {
                        showToast(getString(R.string.edit_link_success));
                    }
                    finish();
                }
            }
        };
    }

    /**
     * Reads the Parcelable "bean". When it is present, its gatewayId is saved to preferences, so
     * the add buttons open the pickers directly unless that id is empty. The condition is restored
     * through onViewClicked, which also updates the highlight. Each tr entry becomes a trigger row
     * and each ac entry an action row. When it is absent, both lists stay empty and type stays
     * "2".
     */
    private void setDate() {
        bean = getIntent().getParcelableExtra("bean");
        if (bean != null) {
            HealsonApplication.basePreferences.saveLinkageGateWayId(bean.gatewayId);
            type = bean.condition;
            if ("2".equals(type)) {
                onViewClicked(addAllTiaojian);
            } else {
                onViewClicked(addOneTiaojian);
            }
            // tr and ac are read without a null check, so a bean passed for editing must carry
            // both lists, even if they are empty.
            for (int i = 0; i < bean.tr.size(); i++) {
                TrBean trBean = bean.tr.get(i);
                TiaoJianDeviceBean deviceBean = new TiaoJianDeviceBean();
                deviceBean.typename = trBean.trDeviceName;
                deviceBean.picurl = trBean.picUrl;
                deviceBean.trDeviceType = trBean.trDeviceType;
                // The stored alarm state becomes trState, the value the save handler later sends
                // as trState.
                deviceBean.trState = trBean.trAlermState;
                deviceBean.trStateString = trBean.trstate_name;
                deviceBean.trSubDeviceId = trBean.trSubDeviceId;
                deviceBean.position = trBean.trLocation;
                tiaoJianList.add(deviceBean);
            }
            for (int i = 0; i < bean.ac.size(); i++) {
                AcBean acBean = bean.ac.get(i);
                TiaoJianDeviceBean deviceBean = new TiaoJianDeviceBean();
                deviceBean.typename = acBean.acDeviceName;
                deviceBean.picurl = acBean.picUrl;
                // Action entries fill the same tr* fields as triggers, plus delay, which is what
                // the save handler expects when it renames them.
                deviceBean.trDeviceType = acBean.acDeviceType;
                deviceBean.trState = acBean.acAlermState;
                deviceBean.trStateString = acBean.acstate_name;
                deviceBean.trSubDeviceId = acBean.acSubDeviceId;
                deviceBean.delay = acBean.delay;
                deviceBean.position = acBean.acLocation;
                dongZuoList.add(deviceBean);
            }
        }

    }

    /**
     * Called by ButterKnife for taps and directly by setDate with the bound TextViews. The two
     * condition buttons set type and swap the highlight colours. The two add buttons open
     * LinkageGatwayChooseActivity when no gateway is stored, with type 0 for the trigger side or 1
     * for the action side. Otherwise they open StartConditionActivity or ExecutionTasksActivity
     * with the stored gatewayId.
     */
    @OnClick({R.id.add_all_tiaojian, R.id.add_one_tiaojian, R.id.add_tj_add, R.id.add_dz_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.add_all_tiaojian:
                type = "2";
                addAllTiaojian.setBackgroundColor(getResources().getColor(R.color.color_29aa80));
                addOneTiaojian.setBackgroundColor(getResources().getColor(R.color.main_color));
                break;
            case R.id.add_one_tiaojian:
                type = "1";
                addOneTiaojian.setBackgroundColor(getResources().getColor(R.color.color_29aa80));
                addAllTiaojian.setBackgroundColor(getResources().getColor(R.color.main_color));

                break;
            case R.id.add_tj_add://触发条件
                if (Utils.notFastClick()) {
                    // An empty stored gateway id sends the user to gateway selection first; this
                    // is the only way to get a gateway into a new linkage on this screen.
                    if (TextUtils.isEmpty(HealsonApplication.basePreferences.readLinkageGateWayId())) {
                        context.startActivity(new Intent(context, LinkageGatwayChooseActivity.class).putExtra("type", 0));
                    } else {
                        context.startActivity(new Intent(context, StartConditionActivity.class).putExtra("gatewayId", HealsonApplication.basePreferences.readLinkageGateWayId()));
                    }
                }
                break;
            case R.id.add_dz_add://执行任务
                if (Utils.notFastClick()) {
                    if (TextUtils.isEmpty(HealsonApplication.basePreferences.readLinkageGateWayId())) {
                        context.startActivity(new Intent(context, LinkageGatwayChooseActivity.class).putExtra("type", 1));
                    } else {
                        context.startActivity(new Intent(context, ExecutionTasksActivity.class).putExtra("gatewayId", HealsonApplication.basePreferences.readLinkageGateWayId()));

                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Delivered on the main thread, so the adapters can be notified directly. A ChuMo event asks
     * ActivityStack to finish DeviceTiaojianActivity and then upserts into tiaoJianList, keyed by
     * subdeviceId: a match gets its state and state text replaced, and otherwise a new row is
     * appended. A DongZuo event upserts into dongZuoList the same way and also updates delay.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(EveBusLianDongYl event) {
        if (event.type.equals(EveBusUtil.ChuMo)) {
            ActivityStack.finishActivity(DeviceTiaojianActivity.class);

            // The loop leaves isAdd true only if it breaks on a match. With rows a and b, an event
            // for c ends the loop false and c is appended; an event for b updates b and stops.
            if (tiaoJianList.size() != 0) {
                for (int i = 0; i < tiaoJianList.size(); i++) {
                    if (event.linkageBean.subdeviceId.equals(tiaoJianList.get(i).trSubDeviceId)) {
                        tiaoJianList.get(i).trState = event.data;
                        tiaoJianList.get(i).trStateString = event.dataString;
                        tiaoJianAdapter.notifyDataSetChanged();
                        isAdd = true;
                        break;
                    } else {
                        isAdd = false;
                    }
                }
                if (!isAdd) {
                    TiaoJianDeviceBean deviceBean = new TiaoJianDeviceBean();
                    deviceBean.typename = event.linkageBean.typeName;
                    deviceBean.picurl = event.linkageBean.picUrl;
                    // The event's sys_state is stored as the device type, which the save handler
                    // sends as trDeviceType.
                    deviceBean.trDeviceType = event.linkageBean.sys_state;
                    deviceBean.trState = event.data;
                    deviceBean.trStateString = event.dataString;
                    deviceBean.trSubDeviceId = event.linkageBean.subdeviceId;
                    deviceBean.position = event.linkageBean.location;
                    tiaoJianList.add(deviceBean);
                    tiaoJianAdapter.notifyDataSetChanged();
                }
            } else {
                TiaoJianDeviceBean deviceBean = new TiaoJianDeviceBean();
                deviceBean.typename = event.linkageBean.typeName;
                deviceBean.picurl = event.linkageBean.picUrl;
                deviceBean.trDeviceType = event.linkageBean.sys_state;
                deviceBean.trState = event.data;
                deviceBean.trStateString = event.dataString;
                deviceBean.trSubDeviceId = event.linkageBean.subdeviceId;
                deviceBean.position = event.linkageBean.location;
                tiaoJianList.add(deviceBean);
                tiaoJianAdapter.notifyDataSetChanged();
                isAdd = true;
            }
        } else if (event.type == EveBusUtil.DongZuo) {
            // In this branch the append check comes after the if/else. The empty-list path sets
            // isAddDongZuo true, so the row it adds is not added a second time below.
            if (dongZuoList.size() != 0) {
                for (int i = 0; i < dongZuoList.size(); i++) {
                    if (event.linkageBean.subdeviceId.equals(dongZuoList.get(i).trSubDeviceId)) {
                        dongZuoList.get(i).trState = event.data;
                        dongZuoList.get(i).trStateString = event.dataString;
                        dongZuoList.get(i).delay = event.linkageBean.delay;
                        dongZuoAdapter.notifyDataSetChanged();
                        isAddDongZuo = true;
                        break;
                    } else {
                        isAddDongZuo = false;
                    }
                }
            } else {
                TiaoJianDeviceBean deviceBean = new TiaoJianDeviceBean();
                deviceBean.typename = event.linkageBean.typeName;
                deviceBean.picurl = event.linkageBean.picUrl;
                deviceBean.delay = event.linkageBean.delay;
                deviceBean.trDeviceType = event.linkageBean.sys_state;
                deviceBean.trState = event.data;
                deviceBean.trStateString = event.dataString;
                deviceBean.trSubDeviceId = event.linkageBean.subdeviceId;
                deviceBean.position = event.linkageBean.location;
                dongZuoList.add(deviceBean);
                dongZuoAdapter.notifyDataSetChanged();
                isAddDongZuo = true;
            }
            // Reached with false only when the scan of a non-empty list found no matching
            // subdeviceId; the new row keeps the event's delay.
            if (!isAddDongZuo) {
                TiaoJianDeviceBean deviceBean = new TiaoJianDeviceBean();
                deviceBean.typename = event.linkageBean.typeName;
                deviceBean.picurl = event.linkageBean.picUrl;
                deviceBean.delay = event.linkageBean.delay;
                deviceBean.trDeviceType = event.linkageBean.sys_state;
                deviceBean.trState = event.data;
                deviceBean.trStateString = event.dataString;
                deviceBean.trSubDeviceId = event.linkageBean.subdeviceId;
                deviceBean.position = event.linkageBean.location;
                dongZuoList.add(deviceBean);
                dongZuoAdapter.notifyDataSetChanged();
                isAddDongZuo = false;
            }
        }
    }


    /**
     * Unregisters the subscriber registered in onCreate, so no more events reach this finished
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


}
