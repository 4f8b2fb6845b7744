/*
 * Shows one device taken from the intent's "bean" extra and drives it through the Tuya SDK.
 * onCreate fills the labels from the bean. If the SDK's data cache knows the device, onCreate also
 * reads the switch and the readings from its data points and registers a listener that keeps the
 * switch icon in step. onViewClicked routes taps. Address and location edits open
 * EdittextIndexActivity and post the new value to the server, changing the bean and labels only on
 * success. The switch tile publishes the opposite of the cached state, and delete removes the
 * device in the SDK before asking the server to delete the record. The fields bean, deviceAdd and
 * state are shared by these paths, and onDestroy unregisters the listener.
 */
package com.talbeza.healson.yjsh.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.data.GloableValue;
import com.talbeza.healson.dialog.CommonDialog;
import com.talbeza.healson.load.EmptyRequest;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.healson.util.CheckedUtil;
import com.talbeza.healson.util.Utils;
import com.talbeza.healson.yjsh.bean.DeviceAddress;
import com.talbeza.healson.yjsh.bean.DuanLuQiDeviceBean;
import com.talbeza.health.R;
import com.sbl.helper.scale.ScaleScreenHelperFactory;
import com.sbl.helper.util.UtilToast;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IDeviceListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;

import java.util.Map;

public class DuanluQiDetailActivity extends BaseActivity {

    /**
     * ButterKnife fills these fields from the companion binding class, which assigns them
     * directly, so they must not be private.
     */
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.dlq_decicedetail_type)
    TextView yjaqDecicedetailType;
    @BindView(R.id.dlq_decicedetail_id)
    TextView yjaqDecicedetailId;
    @BindView(R.id.dlq_decicedetail_dianliu)
    TextView dianliu;
    @BindView(R.id.dlq_decicedetail_position)
    TextView yjaqDecicedetailPosition;
    @BindView(R.id.dlq_decicedetail_dianya)
    TextView dianya;
    @BindView(R.id.dlq_decicedetail_positionrl)
    RelativeLayout yjaqDecicedetailPositionrl;
    @BindView(R.id.dlq_decicedetail_kaiguan)
    RelativeLayout kaiguan;
    @BindView(R.id.dlq_decicedetail_delete)
    Button yjaqDecicedetailDelete;
    @BindView(R.id.dlq_decicedetail_address)
    TextView yjaqDecicedetailAddress;
    @BindView(R.id.dlq_decicedetail_gongl)
    TextView gonglv;
    @BindView(R.id.dlq_decicedetail_addressl)
    RelativeLayout yjaqDecicedetailAddressl;
    /**
     * Each Loader is created anew per request and kept in its field, and its callbacks check that
     * field for null before touching the screen.
     */
    private Loader <EmptyRequest> deleteDvice;
    private Loader <EmptyRequest> changeSensorPosition;
    private Loader <EmptyRequest> changeGatWayAddress;
    /**
     * Device record from the intent; the edit paths write accepted location, address and
     * coordinates back into it, so later requests and editor launches use the new values.
     */
    private DuanLuQiDeviceBean bean;
    /**
     * Numeric copy of the bean's address and coordinates, handed to the address editor and
     * refreshed after a successful address change.
     */
    private DeviceAddress deviceAdd;

    /**
     * SDK handle for this device, used to publish switch commands, remove the device and register
     * the push listener.
     */
    private ITuyaDevice mDevice;
    /**
     * Boxed so that null can mean unknown: it stays null when the device was absent from the SDK
     * cache at open, and the switch handler treats that as offline.
     */
    private Boolean state;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_devicedevice_duanluqi);
        // Screen scaling is best effort; any exception it throws is swallowed so the screen still
        // opens.
        try {
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) getWindow().getDecorView());
        } catch (Exception e) {

        }
        // Binding must come before any use of the view fields below, which are null until then.
        ButterKnife.bind(this);
        bean = getIntent().getParcelableExtra("bean");
        yjaqDecicedetailPosition.setText(bean.location);
        yjaqDecicedetailAddress.setText(bean.address);
        deviceAdd = new DeviceAddress();
        // The bean carries coordinates as strings, so they are parsed here; text that is not a
        // number throws NumberFormatException out of onCreate.
        deviceAdd.latitude = Double.parseDouble(bean.latitude);
        deviceAdd.longitude = Double.parseDouble(bean.longitude);
        deviceAdd.address = bean.address;

        yjaqDecicedetailType.setText(bean.deviceName);
        yjaqDecicedetailAddress.setText(bean.address);
        yjaqDecicedetailPosition.setText(bean.location);
        // The instance is created before the online check, so mDevice is non-null even for an
        // offline device, which the delete path and onDestroy rely on.
        mDevice = TuyaHomeSdk.newDeviceInstance(bean.deviceLongId);
        yjaqDecicedetailId.setText(bean.deviceId);
        // When the SDK cache has no entry for the device, the method returns before reading any
        // data point or registering the listener, so state stays null and the readings keep their
        // layout text.
        if (TuyaHomeSdk.getDataInstance().getDeviceBean(bean.deviceLongId) == null) {
            UtilToast.show("设备不在线");
            return;
        }
        // Data points are keyed by id strings: "1" holds the switch, and "18", "20" and "19" are
        // shown as current, voltage and power, going by the units appended below.
        Map <String, Object> dps = TuyaHomeSdk.getDataInstance().getDeviceBean(bean.deviceLongId).getDps();
        Log.e("智能断路器设备dpId", "dpId = " + dps + " deviceId = " + bean.deviceLongId);
        // The switch value is cast to Boolean and then unboxed by the if test that follows.
        state = (Boolean) dps.get("1");
        if (state) {
            ((ImageView) kaiguan.getChildAt(1)).setImageResource(R.drawable.my_switch_on);
        } else {
            ((ImageView) kaiguan.getChildAt(1)).setImageResource(R.drawable.my_switch_off);
        }
        // Each reading is cast to Integer and unboxed; a value stored as another type throws
        // ClassCastException here.
        int current = (int) dps.get("18");
        int voltage = (int) dps.get("20");
        int power = (int) dps.get("19");
        Log.e("智能断路器设备", "state = " + state + " current = " + current + " voltage = " + voltage + " power = " + power);
        dianliu.setText(current + " mA");
        // Voltage is passed to Utils.div with 10.0 and 2 before " V" is added, while current and
        // power are shown as the raw integers.
        dianya.setText(Utils.div(voltage, 10.0, 2) + " V");
        gonglv.setText(power + " W");
        // Only onDpUpdate changes anything; the other callbacks just log.
        mDevice.registerDeviceListener(new IDeviceListener() {
            @Override
            public void onDpUpdate(String devId, Map <String, Object> dpStr) {
                Log.e("智能断路器设备数据更新", "devId = " + devId + " dpStr = " + dpStr);
                // Live updates are looked up under "switch_1", not the "1" id used at open. An
                // update without it leaves state and the icon as they are.
                if (dpStr.get("switch_1") == null) {
                    return;
                }
                // State is updated along with the icon, so the next tap on the switch tile sends
                // the opposite of the latest pushed value.
                state = (Boolean) dpStr.get("switch_1");
                Log.e("智能断路器设备状态更新", "state = " + state);
                if (state) {
                    ((ImageView) kaiguan.getChildAt(1)).setImageResource(R.drawable.my_switch_on);
                } else {
                    ((ImageView) kaiguan.getChildAt(1)).setImageResource(R.drawable.my_switch_off);
                }
            }

            @Override
            public void onRemoved(String devId) {
                Log.e("智能断路器设备移除回调", "devId = " + devId);
            }

            @Override
            public void onStatusChanged(String devId, boolean online) {
                Log.e("智能断路器下线回调", "devId = " + devId + " online = " + online);
            }

            @Override
            public void onNetworkStatusChanged(String devId, boolean status) {
                Log.e("智能断路器网络状态发生变动时的回调", "devId = " + devId + " status = " + status);
            }

            @Override
            public void onDevInfoUpdate(String devId) {
                Log.e("智能断路器设备信息更新回调", "devId = " + devId);
            }
        });

    }


    /**
     * All five clickable views reach this one method through the binding class, and the branch is
     * chosen by view id.
     */
    @OnClick({R.id.tv_back, R.id.dlq_decicedetail_positionrl, R.id.dlq_decicedetail_kaiguan, R.id.dlq_decicedetail_delete, R.id.dlq_decicedetail_addressl})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.dlq_decicedetail_addressl:
                // The address editor is opened with mode 6, the current location and the current
                // deviceAdd, and it reports the choice through onName.
                EdittextIndexActivity.startInput(context, bean.location, 6, deviceAdd, new EdittextIndexActivity.OnInput() {
                    @Override
                    public void onName(String name, DeviceAddress bean) {
                        if (bean == null || deviceAdd == null) {
                            return;
                        }

                        changeGatWayAddress = new Loader <EmptyRequest>() {
                            @Override
                            public void onError(String message) {
                                super.onError(message);
                                if (changeGatWayAddress != null) {
                                    dismissLoading();
                                    showToast(message);
                                }
                            }

                            @Override
                            public void onSuccess(EmptyRequest emptyRequest) {
                                super.onSuccess(emptyRequest);
                                UtilToast.show("修改成功");
                                if (changeGatWayAddress != null) {
                                    dismissLoading();
                                    // The label, the bean's strings and deviceAdd's numbers change
                                    // only after the server accepts the update, so a failed
                                    // request leaves the old address on screen.
                                    yjaqDecicedetailAddress.setText(DuanluQiDetailActivity.this.bean.address = bean.address);
                                    // Coordinates go back into the bean as strings through
                                    // String.valueOf, the form onCreate parses.
                                    DuanluQiDetailActivity.this.bean.longitude = String.valueOf(bean.longitude);
                                    DuanluQiDetailActivity.this.bean.latitude = String.valueOf(bean.latitude);
                                    deviceAdd.address = bean.address;
                                    deviceAdd.longitude = bean.longitude;
                                    deviceAdd.latitude = bean.latitude;
                                }
                            }
                        };
                        String urls = HttpOperation.BASE_URL + GloableValue.CHANGEDUANLUQIADDRESS;
                        // Form body: only the address is URL-encoded; the coordinates are appended
                        // as Java double text, so a longitude of 120.5 is sent as "120.5".
                        String params = "id=" + DuanluQiDetailActivity.this.bean.id + "&address=" + Uri.encode(bean.address) + "&longitude=" + bean.longitude + "&latitude=" + bean.latitude;
                        // All three server requests use this config, with caching off and the
                        // login check on.
                        LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
                        changeGatWayAddress.loadAssessByPostAsync(urls, params, context, config);
                    }
                });
                break;
            case R.id.dlq_decicedetail_positionrl:
                // The location editor is opened with mode 5 and no address object; an empty name
                // returns before any request is built.
                EdittextIndexActivity.startInput(context, bean.location, 5, null, new EdittextIndexActivity.OnInput() {
                    @Override
                    public void onName(final String name, DeviceAddress bean) {
                        if (TextUtils.isEmpty(name)) {
                            return;
                        }
                        changeSensorPosition = new Loader <EmptyRequest>() {
                            @Override
                            public void onSuccess(EmptyRequest emptyRequest) {
                                super.onSuccess(emptyRequest);
                                if (changeSensorPosition != null) {
                                    showToast("修改成功");
                                    // The new location is kept in the bean, so the next edit opens
                                    // with it as the starting text.
                                    DuanluQiDetailActivity.this.bean.location = name;
                                    yjaqDecicedetailPosition.setText(DuanluQiDetailActivity.this.bean.location);
                                }
                            }

                            @Override
                            public void onError(String message) {
                                super.onError(message);
                                if (changeSensorPosition != null) {
                                    showToast(message);
                                }
                            }
                        };
                        String urls = HttpOperation.BASE_URL + GloableValue.CHANGEDUNALUQILOCATION;
                        // Only the location text is URL-encoded; the id is appended as it is.
                        String params = "id=" + DuanluQiDetailActivity.this.bean.id + "&location=" + Uri.encode(name);
                        LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
                        changeSensorPosition.loadAssessByPostAsync(urls, params, context, config);
                    }
                });
                break;
            case R.id.dlq_decicedetail_kaiguan:
                // With no known state (offline at open) the user is told so and nothing is sent.
                // The toggle proceeds only when CheckedUtil.isFastClick(5000) returns true.
                // Otherwise the user gets a toast and no command is sent.
                if (state == null) {
                    UtilToast.show("设备不在线");
                } else if (CheckedUtil.isFastClick(5000)) {
                    Log.e("智能断路器设备状态更新2","state = "+state);
                    // The command is the opposite of the cached state; state and icon change only
                    // in onSuccess, so a failed publish just logs and leaves both untouched.
                    if(state){
                        // The payload uses the "1" key that onCreate reads the switch from.
                        mDevice.publishDps("{\"1\": false}", new IResultCallback() {
                            @Override
                            public void onError(String code, String error) {
                                Log.e("智能断路器关闭失败","code = "+code+" error = "+error);
                            }

                            @Override
                            public void onSuccess() {
                                // The check guards the UI update against a cleared device handle.
                                if(mDevice!=null){
                                    state = false;
                                    ((ImageView) kaiguan.getChildAt(1)).setImageResource(R.drawable.my_switch_off);
                                    Log.e("智能断路器关闭成功","智能断路器关闭成功！！！");
                                    UtilToast.show("智能断路器关闭成功");
                                }
                            }
                        });
                    }else {
                        mDevice.publishDps("{\"1\": true}", new IResultCallback() {
                            @Override
                            public void onError(String code, String error) {
                                Log.e("智能断路器开启失败","code = "+code+" error = "+error);
                            }

                            @Override
                            public void onSuccess() {
                                if(mDevice!=null){
                                    state = true;
                                    ((ImageView) kaiguan.getChildAt(1)).setImageResource(R.drawable.my_switch_on);
                                    Log.e("智能断路器开启成功","智能断路器开启成功！！！");
                                    UtilToast.show("智能断路器开启成功");
                                }
                            }
                        });
                    }
                } else {
                    Log.e("智能断路器设备状态更新1","state = "+state);
                    UtilToast.show(getResources().getString(R.string.toast_click));
                }
                break;
            case R.id.dlq_decicedetail_delete:
                // Unbinding first asks for confirmation; the cancel button only dismisses the
                // dialog.
                final CommonDialog exitDialog = new CommonDialog(context, R.style.CommonDialog);
                exitDialog.setTitle("提示！");
                exitDialog.setMessage("确定要解除绑定断路器吗?");
                exitDialog.setConfirmOnclickListener("确认", new CommonDialog.onConfirmOnclickListener() {
                    @Override
                    public void onConfirmOnclick() {
                        // The loading indicator shown here stays up across both calls and is
                        // dismissed on either error or on the final success.
                        showLoading("解绑中");
                        // Order matters: the server record is deleted only after the SDK removal
                        // succeeds, so a failed SDK removal leaves the record in place.
                        mDevice.removeDevice(new IResultCallback() {
                            @Override
                            public void onError(String code, String error) {
                                Log.e("智能断路器设备移除失败", "code = " + code + " error = " +error);
                                dismissLoading();
                                showToast(error);
                            }

                            @Override
                            public void onSuccess() {
                                Log.e("智能断路器设备删除成功", "智能断路器设备删除成功!!!");

                                deleteDvice = new Loader <EmptyRequest>() {
                                    @Override
                                    public void onError(String message) {
                                        super.onError(message);
                                        if (deleteDvice != null) {
                                            dismissLoading();
                                            showToast(message);
                                        }
                                    }

                                    @Override
                                    public void onSuccess(EmptyRequest emptyRequest) {
                                        super.onSuccess(emptyRequest);
                                        if (deleteDvice != null) {
                                            UtilToast.show("删除设备成功");
                                            dismissLoading();
                                            // The screen closes after a successful delete because
                                            // the device record no longer exists.
                                            finish();
                                        }
                                    }
                                };
                                String urls = HttpOperation.BASE_URL + GloableValue.DELETEDUANLUQI;
                                // Both values come from the intent's record and are appended
                                // without encoding.
                                String params = "id=" + bean.id + "&uid=" + bean.uid;
                                LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
                                deleteDvice.loadAssessByPostAsync(urls, params, context, config);
                            }
                        });

                        // The dialog closes as soon as removal starts, without waiting for its
                        // result.
                        exitDialog.dismiss();
                    }
                });
                exitDialog.setCancelOnclickListener("取消", new CommonDialog.onCancelOnclickListener() {
                    @Override
                    public void onCancelClick() {
                        exitDialog.dismiss();
                    }
                });
                exitDialog.show();
                break;
        }
    }

    public void myDeleteSensor() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops device pushes from reaching this screen's views after it is
        // destroyed.
        if (mDevice != null) {
            mDevice.unRegisterDevListener();
        }
    }
}
