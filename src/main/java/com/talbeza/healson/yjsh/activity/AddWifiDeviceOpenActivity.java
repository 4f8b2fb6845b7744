/*
 * Waits while a wireless sub-device is paired with a gateway. It shows pairing instructions for
 * the device type and a 30-second countdown. When an AddSonD event arrives whose serial number
 * matches the gateway's, it posts the sub-device binding to the server. Success or cancel closes
 * both this screen and TcGatwayChooseActivity. onResume reconnects the MQTT service if it is
 * disconnected.
 */
package com.talbeza.healson.yjsh.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talbeza.healson.HealsonApplication;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.data.GloableValue;
import com.talbeza.healson.dialog.RetryDialog;
import com.talbeza.healson.events.bean.AddSonD;
import com.talbeza.healson.load.EmptyRequest;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.mqtt.App;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.healson.widget.CountDownProgressBar;
import com.talbeza.healson.yjsh.bean.AddtypeDeviceBean;
import com.talbeza.healson.yjsh.bean.OnLineGateWayBean;
import com.talbeza.health.R;
import com.sbl.helper.activity.ActivityStack;
import com.sbl.helper.scale.ScaleScreenHelperFactory;
import com.sbl.helper.util.UtilToast;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AddWifiDeviceOpenActivity extends BaseActivity {

    @BindView(R.id.add_wx_countdown)
    CountDownProgressBar countDownProgressBar;
    @BindView(R.id.add_wx_hint)
    TextView tv_hint;
    @BindView(R.id.add_wx_pic)
    ImageView ivDevice;
    @BindView(R.id.add_wx_cancel)
    TextView addWxCancel;
    /**
     * Posts the gateway and sub-device binding; built in onCreate before EventBus registration.
     */
    private Loader<EmptyRequest> addSonDevice;
    /**
     * Gateway from the "bean" extra. Its serial_no filters incoming AddSonD events, and its id is
     * sent as gatewayId.
     */
    private OnLineGateWayBean bean;
    private String location;
    private String serial_no;
    private AddtypeDeviceBean addtypeDeviceBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_nowifi);
        ButterKnife.bind(this);
        try {
            // Any failure from the screen scaling helper is ignored and the layout keeps its
            // unscaled sizes.
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) getWindow().getDecorView());
        } catch (Exception e) {

        }
        setActivityTitle("添加无线设备");
        registerBackBtn();
        bean = getIntent().getParcelableExtra("bean");
        location = getIntent().getStringExtra("location");
        addtypeDeviceBean = getIntent().getParcelableExtra("addtypeDeviceBean");
        if (getIntent() != null) {
            // deviceType chooses the image and hint. Most keys are numeric strings and one is a
            // text label; an unmatched type leaves the layout's defaults.
            if ("1".equals(addtypeDeviceBean.deviceType)) {
                ivDevice.setImageResource(R.drawable.icon_shoudongbj);
                tv_hint.setText("快速按报警按钮5下，红色指示灯闪亮3次");
            } else if ("2".equals(addtypeDeviceBean.deviceType)) {
                ivDevice.setImageResource(R.drawable.bg_yanwu);
                tv_hint.setText("快速按自检按键3次，听到设备响3声，然后指示灯闪亮3次即可");
            } else if ("3".equals(addtypeDeviceBean.deviceType)) {
                ivDevice.setImageResource(R.drawable.bg_yanwubj);
                tv_hint.setText("快速按自检按键3次，听到设备响3声，然后指示灯闪亮3次即可");
            } else if ("4".equals(addtypeDeviceBean.deviceType)) {
                ivDevice.setImageResource(R.drawable.bg_keranqiti);
                tv_hint.setText("快速按自检按键3次，听到设备响3声，然后指示灯闪亮3次即可");
            } else if ("5".equals(addtypeDeviceBean.deviceType)) {
                ivDevice.setImageResource(R.drawable.bg_shengguan);
                tv_hint.setText("快速按自检按键3次，指示灯闪亮3次");
            } else if ("故障电弧探测器".equals(addtypeDeviceBean.deviceType)) {
                ivDevice.setImageResource(R.drawable.bg_guzhandianhu);
                tv_hint.setText("快速按自检按键3次，听到设备响3声，然后指示灯闪亮3次即可");
            } else if ("7".equals(addtypeDeviceBean.deviceType)) {
                ivDevice.setImageResource(R.drawable.bg_huozaijb);
                tv_hint.setText("将菜单调至C009后，按功能键红灯闪亮3次即可");
            }

        }
        countDownProgressBar.setCountdownTime(30);
        countDownProgressBar.setOnCountDownListener(new CountDownProgressBar.OnCountDownListener() {
            @Override
            public void countDownFinished(int time) {
                // The retry dialog is offered only when this activity is the current one, is not
                // finishing, and the reported time equals 360. Confirming closes the gateway
                // chooser and this screen.
                if (HealsonApplication.curActivity != null && HealsonApplication.curActivity.getClass().equals(AddWifiDeviceOpenActivity.class) &&
                        !isFinishing() && time == 360) {
                    try {
                        new RetryDialog(context) {
                            @Override
                            protected void onConfirm() {
                                ActivityStack.finishActivity(TcGatwayChooseActivity.class);
                                AddWifiDeviceOpenActivity.this.finish();
                            }
                        };
                        Loader<EmptyRequest> loader = addSonDevice;
                    } catch (Exception e) {

                    }
                }
            }
        });

        countDownProgressBar.startCountDown();
        // On success the countdown stops and both screens close. On error only a toast is shown
        // and the screen keeps waiting for another event.
        addSonDevice = new Loader<EmptyRequest>() {
            @Override
            public void onSuccess(EmptyRequest gatewayDetailBean) {
                super.onSuccess(gatewayDetailBean);
                if (addSonDevice != null) {
                    countDownProgressBar.stopCountDdwn();
                    UtilToast.show("添加成功");
                    ActivityStack.finishActivity(TcGatwayChooseActivity.class);
                    finish();
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (addSonDevice != null) {
                    ((AddWifiDeviceOpenActivity) AddWifiDeviceOpenActivity.this.context).showToast(msg);
                }
            }
        };
        // Registration comes after addSonDevice is built, because a sticky AddSonD is delivered as
        // soon as registration happens and addDevice uses the loader.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume. A failed reconnect only shows a toast and the screen stays
        // open.
        if (!App.mqttService.isConnected()) {
            App.connect(context, new App.startCallback() {
                @Override
                public void callBack(boolean isSuccess) {
                    if (!isSuccess) {
                        UtilToast.show("发生未知错误，请退出应用重新登录");
                    }
                }
            });
        }
    }

    @OnClick(R.id.add_wx_cancel)
    public void onViewClicked() {
        // Stops the countdown so its listener won't fire after the screen is closed.
        countDownProgressBar.stopCountDdwn();
        ActivityStack.finishActivity(TcGatwayChooseActivity.class);
        finish();
    }

    @Subscribe(sticky = true)
    public void addDevice(AddSonD addSonD) {
        if (addSonD != null && addSonD.serial_no.equals(bean.serial_no)) {
            String url = HttpOperation.BASE_URL + GloableValue.ADDSUBDEVICE;
            String params = "gatewayId=" + bean.id + "&subdeviceId=" + addSonD.sub_device_id
                    + "&location=" + Uri.encode(location);
            LoadConfig config = LoadConfig.getInstance()
                    .setCache(false)
                    .setCheckLogin(true);
            addSonDevice.loadAssessByPostAsync(url, params, context, config);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call at the end of onCreate.
        EventBus.getDefault().unregister(this);
    }

}
