/*
 * Shows the user's gateways and the devices under them, fetched from the server by user id and
 * rendered through a gateway-list adapter. The list reloads on every onResume, on a tap of the
 * retry text, and after each successful delete or bind. Deletes and binds arrive as EventBus
 * events handled on the main thread; each sends a form-encoded POST through a Loader whose
 * callbacks clear the loading state and toast or reload. A dropdown popup on the title's right
 * icon opens two message screens. EventBus registration in onCreate is paired with unregistration
 * in onDestroy, which also closes the popup.
 */
package com.talbeza.healson.yjsh.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talbeza.healson.Constant;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.data.GloableValue;
import com.talbeza.healson.load.EmptyRequest;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.healson.view.MyRecyclerview;
import com.talbeza.healson.yjsh.adapter.YjshGatWayListAdapter;
import com.talbeza.healson.yjsh.bean.AddChildDevice;
import com.talbeza.healson.yjsh.bean.AddDevice;
import com.talbeza.healson.yjsh.bean.DeviceFresh;
import com.talbeza.healson.yjsh.bean.YjshDeviceBean;
import com.talbeza.health.R;
import com.sbl.helper.util.UtilToast;
import com.yjsh.mobile.YjshMobileSdk;
import com.yjsh.mobile.callback.SDKAccountCompletedCallback;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class YjDeviceListActivity extends BaseActivity {

    //添加设备按钮
    private Button btnAdd;

    //左上角返回
    private TextView tvBack;

    //设备列表
    private MyRecyclerview listView;


    /**
     * Built once in onCreate by initChoseDeveiceList and nulled by closeChangePopuWindow in
     * onDestroy; the click handlers dereference it directly, so it must exist whenever they run.
     */
    private PopupWindow mChangePopupWindow = null;
    /**
     * Two thirds of the display width, for example 1080 - 1080 / 3 = 720; assigned in
     * initChoseDeveiceList.
     */
    private int windowWidth1;

    //列表的adapter
    private YjshGatWayListAdapter gatWayListAdapter;

    //加载设备列表所得数据
    private Loader<YjshDeviceBean> refreshLoader;

    /**
     * deleteGateWay and uploadLoader are created on first use and reused, while deleteDvice and
     * uploadChild are rebuilt for every event; refreshLoader is likewise created once in refresh.
     */
    private Loader<EmptyRequest> deleteDvice;
    private Loader<EmptyRequest> deleteGateWay;
    private Loader<EmptyRequest> uploadLoader;
    private Loader<EmptyRequest> uploadChild;

    /**
     * Retry text, shown in place of the list when loading or login fails and hidden again on
     * success.
     */
    private TextView yjlist_refresh;

    public List<String>  ids=new ArrayList<>();
    public List<String>  idsYjsh=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yj_device_list);

        setActivityTitle("宜居生活设备列表");
        // Events posted while this activity is alive are delivered to the @Subscribe methods below
        // until onDestroy unregisters it.
        EventBus.getDefault().register(this);

        btnAdd = (Button) findViewById(R.id.btn_add);

        tvBack = (TextView) findViewById(R.id.tv_back);


        listView = (MyRecyclerview) findViewById(R.id.yjlist_lv);

        yjlist_refresh=(TextView)findViewById(R.id.yjlist_refresh);

        //初始化弹出pop小窗
        initChoseDeveiceList();
        // The popup is built on the line above, so this handler never sees it null; it drops under
        // the title's right image shifted 120 px left and 26 px up, and only if it is not already
        // showing.
        setActivityRightImg(R.drawable.icon_aqg_devices_select, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!mChangePopupWindow.isShowing()) {
                    mChangePopupWindow.showAsDropDown(findViewById(R.id.ll_title_right_img), -120, -26);
                }
            }
        },10);
        initRecyclerview(listView);
        registerBackBtn();
        // Tapping the retry text reruns the same list request as onResume.
        yjlist_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });


    }

    /**
     * 关闭弹出框
     */
    private void closeChangePopuWindow() {
        // Nulling the field after dismissal makes a second call do nothing.
        if (mChangePopupWindow != null) {
            dismissPopWindow(mChangePopupWindow);
            mChangePopupWindow = null;
        }
    }

    private void dismissPopWindow(PopupWindow popWindow) {
        // Dismissal is skipped once the activity is finishing, and any exception from dismiss is
        // swallowed so teardown continues.
        if (popWindow != null && !isFinishing()) {
            try {
                popWindow.dismiss();
            } catch (Exception e) {
            }
        }
    }


    private void initChoseDeveiceList() {
        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        ViewGroup menuView = (ViewGroup) mLayoutInflater.inflate(R.layout.item_yjsh_list_popuwindow, null, true);
        //普通配置
        TextView text_list_item_normal = (TextView) menuView.findViewById(R.id.text_list_item_normal);
        TextView text_list_item_rule = (TextView) menuView.findViewById(R.id.text_list_item_rule);


        // Each menu entry opens its screen and then closes the popup; returning here triggers
        // onResume and so a reload.
        text_list_item_normal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, OrdinaryMessageActivity.class));
                mChangePopupWindow.dismiss();
            }
        });

        text_list_item_rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, RuleMessageActivity.class));
                mChangePopupWindow.dismiss();
            }
        });
        // On a 1080 px wide display the popup is 1080 * 2 / 5 = 432 px wide and its height wraps
        // the menu content.
        int width = getWindowManager().getDefaultDisplay().getWidth();
        windowWidth1 = width - width / 3;
        mChangePopupWindow = new PopupWindow(menuView, width * 2 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable together with focusable and outside-touchable lets a touch outside
        // the popup dismiss it.
        mChangePopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mChangePopupWindow.setFocusable(true);
        mChangePopupWindow.setOutsideTouchable(true);

    }
    //删除设备及设备下面的设备（网关）
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFresh(DeviceFresh fresh) {
        // Type 1 deletes the gateway at fresh.position. Any other type deletes child
        // fresh.position2 of gateway fresh.position. Both read gatWayListAdapter, which exists
        // only after a successful refresh, and the indices must be in range or get throws.
        if (fresh.type == 1) {
        // Created only on the first gateway delete; later deletes reuse this loader and its
        // callbacks.
        if (deleteGateWay == null) {
            deleteGateWay = new Loader<EmptyRequest>() {
                @Override
                public void onError(String msg) {
                    super.onError(msg);
                    if (deleteGateWay != null) {
                        dismissLoading();
                        showToast(msg);
                    }
                }

                @Override
                public void onSuccess(EmptyRequest bean) {
                    super.onSuccess(bean);
                    if (deleteGateWay != null) {
                        dismissLoading();
                            UtilToast.show("删除设备成功");
                            refresh();//刷新
                    }
                }
            };
        }

        // The gateway id comes from the adapter built by the last successful refresh, so
        // fresh.position must index that list as currently shown.
        String url = HttpOperation.BASE_URL + GloableValue.YJSHUNBINDGATEWAY;
        String gwId = gatWayListAdapter.list.get(fresh.position).gwId;
        int uid= Constant.USERUID;
        LoadConfig loadConfig = LoadConfig.getInstance()
                .setCache(false).setCheckLogin(true);
        // The body is a raw form string such as gwId=abc&uid=42; the values are sent without URL
        // encoding.
        deleteGateWay.loadAssessByPostAsync(url, "gwId=" + gwId+"&uid="+uid, context, loadConfig);
        }else {
            //删除设备
            deleteDvice = new Loader<EmptyRequest>() {
                @Override
                public void onError(String msg) {
                    super.onError(msg);
                    if (deleteDvice != null) {
                        dismissLoading();
                        showToast(msg);
                    }
                }

                @Override
                public void onSuccess(EmptyRequest bean) {
                    super.onSuccess(bean);
                    if (deleteDvice != null) {
                        UtilToast.show("删除设备成功");
                        dismissLoading();
                        refresh();
                    }
                }

            };
            String url = HttpOperation.BASE_URL + GloableValue.YJSHUNBINDDEVICE;
            // position picks the gateway and position2 the device within that gateway's list;
            // position 0 with position2 2 deletes the third device under the first gateway.
            String deviceId = gatWayListAdapter.list.get(fresh.position).list.get(fresh.position2).deviceId;
            int uid= Constant.USERUID;
            LoadConfig loadConfig = LoadConfig.getInstance()
                    .setCache(false).setCheckLogin(true);
            deleteDvice.loadAssessByPostAsync(url, "deviceId=" + deviceId+"&uid="+uid, context, loadConfig);


        }
        // The loading state stays until the delete finishes. A successful delete triggers the
        // refresh from onSuccess.
        showLoading();

    }

    /**
     * Work is posted to a main-thread Handler with zero delay, so it runs after the current event
     * dispatch returns. Any exception inside, such as a null field reaching URLEncoder.encode, is
     * swallowed and no request is sent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFresh(AddDevice bean) {
        Log.e("onFresh: ","为什么不刷新");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (uploadLoader == null) {
                        uploadLoader = new Loader<EmptyRequest>() {
                            @Override
                            public void onError(String msg) {
                                super.onError(msg);
                                if (uploadLoader != null) {
                                    dismissLoading();
                                    showToast(msg);
                                    Log.e("onInitSuccess接口失败", msg);
                                }
                            }

                            @Override
                            public void onSuccess(EmptyRequest bean) {
                                super.onSuccess(bean);
                                if (uploadLoader != null) {
                                    dismissLoading();
                                    refresh();
                                }
                            }

                        };
                    }
                    // No showLoading precedes this request, though both callbacks call
                    // dismissLoading.
                    String url = HttpOperation.BASE_URL + GloableValue.BIND_GATEWAY;
                    String devId = bean.devId;
                    String modle = bean.modle;
                    String gwId = bean.gwId;
                    int uid= Constant.USERUID;

                    String devicename = bean.devicename;


                    LoadConfig loadConfig = LoadConfig.getInstance()
                            .setCache(false).setCheckLogin(true);
                    // devId, modle, gwId and name are UTF-8 form-encoded, so a name of "a b" is
                    // sent as "a+b"; uid is an int and goes in as is.
                    uploadLoader.loadAssessByPostAsync(url, "devId=" + URLEncoder.encode(devId, "UTF-8") + "&modle=" + URLEncoder.encode(modle, "UTF-8") + "&gwId=" + URLEncoder.encode(gwId, "UTF-8")+"&uid="+uid+"&name="+URLEncoder.encode(devicename, "UTF-8"), context, loadConfig);
                } catch (Exception e) {
                }
            }
        }, 0L);
    }


    //添加子设备
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChildDeviceFresh(AddChildDevice bean) {
        Log.e("onFresh: ","为什么不刷新");
        // Same zero-delay posting and swallowed exceptions as the gateway bind; the loader is
        // replaced on every event.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {

                    uploadChild = new Loader<EmptyRequest>() {
                        @Override
                        public void onError(String msg) {
                            super.onError(msg);
                            if (uploadChild != null) {
                                dismissLoading();
                                showToast(msg);
                                Log.e("onInitSuccess接口失败", msg);
                            }
                        }

                        @Override
                        public void onSuccess(EmptyRequest bean) {
                            super.onSuccess(bean);
                            if (uploadChild != null) {
                                dismissLoading();
                                refresh();
                            }
                        }

                    };

                    String url = HttpOperation.BASE_URL + GloableValue.BIND_CHILDDEVICE;
                    String gwId = bean.gwId;
                    String deviceId = bean.deviceId;
                    int uid= Constant.USERUID;

                    String model = bean.model;
                    String devicename = bean.devicename;


                    LoadConfig loadConfig = LoadConfig.getInstance()
                            .setCache(false).setCheckLogin(true);
                    // Only the name is encoded here; gwId, deviceId and model are concatenated
                    // raw, so a value holding & or = would split into extra form fields.
                    uploadChild.loadAssessByPostAsync(url, "gwId=" + gwId + "&deviceId=" + deviceId + "&uid=" + uid + "&model=" + model+"&name="+URLEncoder.encode(devicename, "UTF-8"), context, loadConfig);
                } catch (Exception e) {
                }
            }
        }, 0L);
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Reloading on every resume picks up devices added or changed on screens opened from here.
        refresh();

    }

    //刷新设备列表
    public void refresh() {
        // The loading state is set before the request; onSuccess or onError clears it. The try
        // covers only the loader setup, so the request below is still sent if setup throws.
        try {
            showLoading();
            if (refreshLoader == null) {
                refreshLoader = new Loader<YjshDeviceBean>() {
                    @Override
                    public void onSuccess(List<YjshDeviceBean> bean) {
                        super.onSuccess(bean);
                        if (refreshLoader != null) {
                            dismissLoading();

                            try {
                                yjlist_refresh.setVisibility(View.GONE);
                                listView.setVisibility(View.VISIBLE);
                                // Each success replaces the adapter with one built from the new
                                // result; onFresh reads gateway and device ids from this adapter
                                // by index.
                                gatWayListAdapter = new YjshGatWayListAdapter(YjDeviceListActivity.this, bean);
                                setList(gatWayListAdapter);
                            } catch (Exception e) {
                            }
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                        if (refreshLoader != null) {
                            showToast(msg);
                            dismissLoading();
                            // On failure the list is hidden and the retry text offered, leaving
                            // the previous adapter in place for index lookups.
                            yjlist_refresh.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }
                    }
                };
            }
        } catch (Exception e) {
        }
        // A GET with the user id in the query, e.g. ...?uid=42, with caching off and a login check
        // on.
        String url = HttpOperation.BASE_URL + GloableValue.YJSHLIST+"?uid="+Constant.USERUID;
        LoadConfig loadConfig = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
        refreshLoader.loadAssessByAsync(url, this, loadConfig);

    }

    public void login(){
        // The SDK takes the user id as a string, so 42 becomes "42". Both callbacks switch to the
        // UI thread before touching views.
        YjshMobileSdk.account.login("" + Constant.USERUID, new SDKAccountCompletedCallback() {
            @Override
            public void onInitSuccess() {
                Log.e("授权登录成功","授权登录成功");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A successful login reloads the list and shows it at once, before the
                        // reload answers.
                        refresh();
                        yjlist_refresh.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                    }
                });

            }

            @Override
            public void onInitFailed(String code, String message) {
                Log.e("授权登录失败",code);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        yjlist_refresh.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                        UtilToast.show("请稍后重试");
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After unregistering, no further delete or bind events reach this activity; requests
        // already sent may still call back.
        EventBus.getDefault().unregister(this);
        closeChangePopuWindow();
    }

}
