/*
 * Shows one device, looked up by the "id" intent extra, and lets the user change its location or
 * address or unbind it. onCreate builds the loaders and starts the details request. Its success
 * fills deviceBean and copies the address and coordinates into deviceAdd, the object the address
 * editor starts from and that address updates write back into. Taps on the rows go through
 * onViewClicked and open EdittextIndexActivity only once deviceBean is loaded; before that they
 * repeat the details request. Each loader callback returns early if its own field is null, and a
 * successful edit updates both deviceBean and the shown text.
 */
package com.talbeza.healson.ssk;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talbeza.healson.Constant;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.data.GloableValue;
import com.talbeza.healson.dialog.CommonDialog;
import com.talbeza.healson.load.EmptyRequest;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.healson.yjsh.activity.EdittextIndexActivity;
import com.talbeza.healson.yjsh.bean.DeviceAddress;
import com.talbeza.health.R;
import com.sbl.helper.activity.ActivityStack;
import com.sbl.helper.scale.ScaleScreenHelperFactory;
import com.sbl.helper.util.UtilToast;

public class SskDeviceDetailActivity extends BaseActivity {
    /**
     * Loads the device by sensorId. It is reused for the retries that the address and location
     * rows start while deviceBean is still null.
     */
    private Loader<SskDeviceBean> getDeviceDetails;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_back)
    TextView tvBack;
    /**
     * Taken from the "id" extra and sent by every request here except the location update, which
     * sends deviceBean.sensorId.
     */
    private String sensorId;
    private Loader<EmptyRequest> changeGatWayPosition;
    private Loader<EmptyRequest> changeGatWayAddress;
    /**
     * Working copy of address, longitude and latitude. It is handed to the address editor and
     * refreshed after an address update succeeds.
     */
    private DeviceAddress deviceAdd;
    /**
     * The location sent in the latest location request; the success callback shows it and stores
     * it in deviceBean.
     */
    private String newname;
    private Loader<EmptyRequest> deleteGateWay;
    private Loader<EmptyRequest> unbindLoader;
    @BindView(R.id.ssk_decicedetail_name)
    TextView yjaqDecicedetailName;
    @BindView(R.id.ssk_decicedetail_position)
    TextView yjaqDecicedetailPosition;
    @BindView(R.id.ssk_decicedetail_positionrl)
    RelativeLayout yjaqDecicedetailPositionrl;
    @BindView(R.id.ssk_decicedetail_delete)
    Button yjaqDecicedetailDelete;
    @BindView(R.id.ssk_decicedetail_address)
    TextView yjaqDecicedetailAddress;

    @BindView(R.id.ssk_decicedetail_addressl)
    RelativeLayout yjaqDecicedetailAddressl;
    /**
     * Null until the first details response arrives; the row taps check it to choose between
     * opening the editor and fetching again.
     */
    private SskDeviceBean deviceBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_devicedevice_ssk);
        // Any exception from the scaling helper is swallowed, so the screen still opens without
        // scaling.
        try {
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) getWindow().getDecorView());
        } catch (Exception e) {
        }

        // Must follow setContentView, because binding looks the views up in the inflated layout,
        // and tvTitle is used right after.
        ButterKnife.bind(this);

        tvTitle.setText("睡睡康设备详情");
        sensorId = getIntent().getStringExtra("id");
        deviceAdd = new DeviceAddress();
        changeGatWayPosition = new Loader<EmptyRequest>() {
            @Override
            public void onSuccess(EmptyRequest result) {
                super.onSuccess(result);
                // Returning when the field is null keeps a late response from touching the views
                // once the field has been cleared.
                if (changeGatWayPosition == null) {
                    return;
                }
                showToast("更新成功");
                // The chained assignment writes the same value into the bean and the label.
                yjaqDecicedetailPosition.setText(deviceBean.location = newname);
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                if (changeGatWayPosition == null) {
                    return;
                }
                showToast(errorMsg);
            }
        };
        // On success this dismisses the loading indicator, shows a toast and closes the screen; on
        // error it shows the message and stays.
        deleteGateWay = new Loader<EmptyRequest>() {

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                if (deleteGateWay == null) {
                    return;
                }
                dismissLoading();
                showToast(errorMsg);
            }

            @Override
            public void onSuccess(EmptyRequest result) {
                super.onSuccess(result);
                if (deleteGateWay == null) {
                    return;
                }
                dismissLoading();
                UtilToast.show("删除设备成功");
                finish();

            }
        };
        getDeviceDetails = new Loader<SskDeviceBean>() {
            @Override
            public void onSuccess(SskDeviceBean result) {
                super.onSuccess(result);
                if (getDeviceDetails == null) {
                    return;
                }
                // Loading is dismissed before the fields are read, so the indicator closes even if
                // building the name throws.
                dismissLoading();
                deviceBean = result;
                // Nick plus the sensorId suffix from its last "_", with the underscore included.
                // For example, nick "A" and sensorId "x_3" give "A_3". A sensorId without "_"
                // is appended whole.
                String name = deviceBean.deviceNick + deviceBean.sensorId.substring(Math.max(0, deviceBean.sensorId.lastIndexOf("_")));
                yjaqDecicedetailName.setText(name + "号设备");
                yjaqDecicedetailPosition.setText(deviceBean.location);
                yjaqDecicedetailAddress.setText(deviceBean.address);
                // The address editor starts from deviceAdd.
                deviceAdd.address = deviceBean.address;
                deviceAdd.longitude = deviceBean.longitude;
                deviceAdd.latitude = deviceBean.latitude;

            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                if (getDeviceDetails == null) {
                    return;
                }
                dismissLoading();
            }
        };
        // First fetch: a POST with sensorId as the form body, with no cache and with a login
        // check. The loading indicator is shown after dispatch and is dismissed by either
        // callback.
        String url = HttpOperation.BASE_URL + GloableValue.GETSSKDEVICE;
        String param = "sensorId=" + sensorId;
        LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
        getDeviceDetails.loadAssessByPostAsync(url, param, context, config);
        showLoading();
    }

    @OnClick({R.id.tv_back, R.id.ssk_decicedetail_addressl, R.id.ssk_decicedetail_positionrl, R.id.ssk_decicedetail_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.ssk_decicedetail_addressl:
                // Until the details are loaded, a tap only retries the fetch. A loaded device
                // without an address opens the editor with an empty one.
                if (deviceBean == null) {
                    String url = HttpOperation.BASE_URL + GloableValue.GETSSKDEVICE;
                    String param = "sensorId=" + sensorId;
                    LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
                    getDeviceDetails.loadAssessByPostAsync(url, param, context, config);
                    showLoading();
                } else {
                    // The codes 6 here and 5 below are passed to EdittextIndexActivity as they are.
                    EdittextIndexActivity.startInput(context, deviceBean.location, 6, deviceAdd, new EdittextIndexActivity.OnInput() {
                        @Override
                        public void onName(String position, DeviceAddress deviceAddress) {
                            // The callback acts only when the editor hands back an address; a null
                            // result leaves the request unsent and the screen unchanged.
                            if (deviceAddress != null && deviceAdd != null) {
                                // A new loader is built for each confirmed edit, and the field
                                // points to the newest one, which is the loader the null checks
                                // test.
                                changeGatWayAddress = new Loader<EmptyRequest>() {
                                    @Override
                                    public void onError(String errorMsg) {
                                        super.onError(errorMsg);
                                        if (changeGatWayAddress == null) {
                                            return;
                                        }
                                        dismissLoading();
                                        showToast(errorMsg);
                                    }

                                    @Override
                                    public void onSuccess(EmptyRequest result) {
                                        super.onSuccess(result);
                                        if (changeGatWayAddress == null) {
                                            return;
                                        }
                                        UtilToast.show("修改成功");
                                        dismissLoading();
                                        // The chain stores the new address in the bean, in
                                        // deviceAdd and in the label. The coordinates follow, so
                                        // the next editor opens with the saved values.
                                        yjaqDecicedetailAddress.setText(deviceBean.address = deviceAdd.address = deviceAddress.address);
                                        deviceAdd.longitude = deviceAddress.longitude;
                                        deviceAdd.latitude = deviceAddress.latitude;

                                    }
                                };
                                String url = HttpOperation.BASE_URL + GloableValue.UPDATESSKADDRESS;
                                // Values are joined into the body as they are; for example,
                                // address "A", longitude 1.5 and latitude 2.0 give
                                // "sensorId=<id>&address=A&longitude=1.5&latitude=2.0".
                                String param = "sensorId=" + sensorId + "&address=" + deviceAddress.address + "&longitude=" + String.valueOf(deviceAddress.longitude)
                                        + "&latitude=" + String.valueOf(deviceAddress.latitude);
                                LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
                                changeGatWayAddress.loadAssessByPostAsync(url, param, context, config);
                            }
                        }
                    });
                }
                break;

            case R.id.ssk_decicedetail_positionrl:
                // The location edit needs deviceBean for the current location and its sensorId;
                // without it the tap falls back to fetching the details.
                if (deviceBean != null) {
                    EdittextIndexActivity.startInput(context, deviceBean.location, 5, null, new EdittextIndexActivity.OnInput() {
                        @Override
                        public void onName(String position, DeviceAddress deviceAddress) {
                            // An empty or null entry sends nothing. newname is set before the
                            // request so that the success callback shows the value that was sent.
                            if (!TextUtils.isEmpty(position)) {
                                newname = position;
                                String param = "sensorId=" + deviceBean.sensorId + "&location=" + position;
                                LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
                                changeGatWayPosition.loadAssessByPostAsync(HttpOperation.BASE_URL + GloableValue.UPDATESSKLOCATION, param, context, config);
                            }
                        }
                    });
                } else {
                    String url = HttpOperation.BASE_URL + GloableValue.GETSSKDEVICE;
                    String param = "sensorId=" + sensorId;
                    LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
                    getDeviceDetails.loadAssessByPostAsync(url, param, context, config);
                    showLoading();
                }
                break;
            case R.id.ssk_decicedetail_delete:
                // Only the confirm button starts the unbind; cancel just closes the dialog.
                final CommonDialog exitDialog = new CommonDialog(context, R.style.CommonDialog);
                exitDialog.setTitle("提示！");
                exitDialog.setMessage("确定要解除绑定该设备吗?");
                exitDialog.setConfirmOnclickListener("确认", new CommonDialog.onConfirmOnclickListener() {
                    @Override
                    public void onConfirmOnclick() {
                        // The loading indicator is shown before the request starts, and both
                        // unbind callbacks dismiss it.
                        showLoading("删除中");
                        unbindEquipment();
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

    /**
     * Builds the unbind loader on its first call and reuses it afterwards, then posts the user's
     * uid and this sensorId.
     */
    private void unbindEquipment() {
        if (unbindLoader == null) {
            unbindLoader = new Loader<EmptyRequest>(this) {
                @Override
                public void onSuccess(EmptyRequest result) {
                    super.onSuccess(result);
                    if (unbindLoader != null) {
                        try {
                            // On success the callback's thread waits 1500 ms before loading is
                            // dismissed. If the wait is interrupted, the trace is printed and
                            // loading is not dismissed here, but the screens still close.
                            Thread.sleep(1500);
                            dismissLoading();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // Also closes any SskWifiConfigurationActivity held by the activity stack,
                        // so going back skips that screen.
                        ActivityStack.finishActivity(SskWifiConfigurationActivity.class);
                        finish();
                    }
                }

                @Override
                public void onError(String errorMsg) {
                    super.onError(errorMsg);
                    if (unbindLoader != null) {
                        dismissLoading();
                        showToast(errorMsg);
                    }
                }
            };

        }
        // The body starts with "&"; for example, uid 7 and sensorId "x_3" give
        // "&uid=7&sensorId=x_3".
        StringBuffer sb = new StringBuffer()
                .append("&uid=").append(Constant.USERUID)
                .append("&sensorId=").append(sensorId);

        String url = HttpOperation.BASE_URL + "/sskappdata/deviceunbind";
        LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true).setShowLog(true);
        unbindLoader.loadAssessByPostAsync(url, sb.toString(), context, config);
    }
}
