/*
 * Shows one water meter's details, taken from the Parcelable intent extra "bean", and lets the
 * user edit its location, address and low-usage alarm rule, send valve commands, or unbind it.
 * Each action builds a Loader whose callbacks update the UI, then posts a form-style parameter
 * string to HttpOperation.BASE_URL plus a GloableValue path. The bean and deviceAdd fields are
 * shared by all handlers and are changed only in success callbacks, so later edits start from the
 * values the server accepted. setContentView must run before ButterKnife.bind, and bind must run
 * before any bound view is used.
 */
package com.talbeza.healson.yjsh.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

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
import com.talbeza.healson.yjsh.bean.DeviceAddress;
import com.talbeza.healson.yjsh.bean.TcWaterDeviceBean;
import com.talbeza.health.R;
import com.sbl.helper.scale.ScaleScreenHelperFactory;
import com.sbl.helper.util.UtilToast;

/**
 * Bound views are filled once in onCreate and then rewritten only by the success callbacks of the
 * edit requests.
 */
public class TcWaterDetailActivity extends BaseActivity {

    @BindView(R.id.tcwater_decicedetail_position)
    TextView yjaqDecicedetailPosition;
    @BindView(R.id.tcwater_decicedetail_positionrl)
    RelativeLayout yjaqDecicedetailPositionrl;
    @BindView(R.id.tcwater_decicedetail_address)
    TextView yjaqDecicedetailAddress;
    @BindView(R.id.tcwater_decicedetail_addressl)
    RelativeLayout yjaqDecicedetailAddressl;
    @BindView(R.id.tcwater_decicedetail_type)
    TextView yjaqDecicedetailType;
    @BindView(R.id.tcwater_decicedetail_model)
    TextView yjaqDecicedetailModel;
    @BindView(R.id.tcwater_decicedetail_state)
    TextView yjaqDecicedetailState;
    /**
     * The code casts this row's child at index 1 to TextView for both writing the battery text and
     * reading it back in the power click case.
     */
    @BindView(R.id.tcwater_decicedetail_power)
    RelativeLayout yjaqDecicedetailPower;
    @BindView(R.id.tcwater_decicedetail_delete)
    Button yjaqDecicedetailDelete;
    /**
     * Supplies the id, meterSn, deviceId and productId sent with each request; its location,
     * address, coordinates and rule fields are overwritten after successful edits.
     */
    private TcWaterDeviceBean bean;
    /**
     * Each Loader field is assigned a new anonymous Loader per request, and its callbacks touch
     * the UI only while that field is non-null.
     */
    private Loader<EmptyRequest> changeSensorPosition;
    private Loader<EmptyRequest> changeGatWayAddress;
    /**
     * Holds the coordinates and address passed to the address editor as its starting value;
     * onCreate builds it from the bean's string coordinates.
     */
    private DeviceAddress deviceAdd;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private Loader<EmptyRequest> deleteDvice;
    @BindView(R.id.tcwater_decicedetail_rule)
    LinearLayout yjaqDecicedetailRule;
    @BindView(R.id.tcwater_rule)
    TextView yjaqAlumeRule;
    private Loader<EmptyRequest> changeRuler;
    /**
     * Built once in onCreate and shared by both confirm dialogs of the power case.
     */
    private Loader<EmptyRequest> ChangeMeter;
    @BindView(R.id.tcwater_decicedetail_valveFSate)
    TextView valveFSate;
    @BindView(R.id.tcwater_decicedetail_dianchi)
    TextView dianchi;
    @BindView(R.id.tcwater_decicedetail_press)
    TextView press;
    /**
     * Created anew on each valve-toggle click, before its request is sent.
     */
    private Loader<EmptyRequest> ChangeFm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_devicedevice_tcwater);
        // Scales the whole decor view tree; any exception is swallowed so the screen still opens
        // unscaled.
        try {
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) (getWindow()
                    .getDecorView()));
        } catch (Exception exception) {
        }
        ButterKnife.bind(this);
        // The extra under key "bean" is read without a null check, and the lines below dereference
        // it directly.
        bean = getIntent().getParcelableExtra("bean");
        yjaqDecicedetailPosition.setText(bean.location);
        yjaqDecicedetailAddress.setText(bean.address);
        // For limitTime "3" and limitValue "50" this reads as "every 3 days, usage below 50L
        // triggers the alarm".
        yjaqAlumeRule.setText("每" + bean.limitTime + "天内用水量低于" + bean.limitValue + "L触发报警");

        deviceAdd = new DeviceAddress();
        // Double.parseDouble throws on a null or non-numeric string, so both coordinate strings
        // must hold decimal numbers or onCreate fails here.
        deviceAdd.latitude = Double.parseDouble(bean.latitude);
        deviceAdd.longitude = Double.parseDouble(bean.longitude);
        deviceAdd.address = bean.address;

        yjaqDecicedetailType.setText(bean.meterSn);
        // Only the exact string "1" shows online; every other value, null included, shows offline.
        yjaqDecicedetailModel.setText("1".equals(bean.netStatus) ? "在线" : "不在线");

        // Null or empty readings show "no data"; otherwise the raw reading gets the m³ unit
        // appended, e.g. "12.5" becomes "12.5m³".
        if (TextUtils.isEmpty(bean.meterReadData)) {
            yjaqDecicedetailState.setText("暂无数据");
        } else {
            yjaqDecicedetailState.setText(bean.meterReadData + "m³");
        }

        // For battery and for each status below, null or empty shows "no data", "0" shows the
        // normal text, and any other non-empty value shows the fault text.
        if (TextUtils.isEmpty(bean.batteryState)) {
            ((TextView) yjaqDecicedetailPower.getChildAt(1)).setText("暂无数据");
        } else {
            ((TextView) yjaqDecicedetailPower.getChildAt(1)).setText(bean.batteryState
                    .equals("0") ? "正常" : "电量低");
        }
        if (TextUtils.isEmpty(bean.valveFailure)){
            valveFSate.setText("暂无数据");
        }else {
            valveFSate.setText(bean.valveFailure.equals("0") ? "阀门正常" : "阀门故障");
        }
        if (TextUtils.isEmpty(bean.valveState)){
            dianchi.setText("暂无数据");
        }else {
            // "0" shows the valve as open and any other non-empty value shows it as closed; the
            // valve-toggle case below derives its command from this same field.
            dianchi.setText(bean.valveState.equals("0") ? "阀门打开" : "阀门关闭");
        }
        if (TextUtils.isEmpty(bean.powerDown)){
            press.setText("暂无数据");
        }else {
            press.setText(bean.powerDown.equals("0") ? "电池正常" : "电池掉电");
        }

        // Shared callbacks for the open and close commands: success hides the loading view and
        // tells the user to wait, and failure shows the server message.
        ChangeMeter = new Loader<EmptyRequest>() {
            @Override
            public void onSuccess(EmptyRequest response) {
                super.onSuccess(response);
                if (ChangeMeter != null) {
                    dismissLoading();
                    showToast("操作成功，请稍后");
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (ChangeMeter != null) {
                    showToast(msg);
                    dismissLoading();

                }
            }
        };
    }

    /**
     * One handler serves every listed view and dispatches on the clicked id; each edit case sends
     * its request only after its editor or dialog confirms.
     */
    @OnClick({R.id.tcwater_decicedetail_addressl, R.id.tcwater_decicedetail_delete, R.id.tcwater_decicedetail_rule, R.id.tcwater_decicedetail_kgf, R.id.tcwater_decicedetail_positionrl, R.id.tcwater_decicedetail_power, R.id.tv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tcwater_decicedetail_kgf:
                // With no known valve state no command is sent, and the click does nothing.
                if (!TextUtils.isEmpty(bean.valveState)) {
                    ChangeFm = new Loader<EmptyRequest>() {
                        @Override
                        public void onSuccess(EmptyRequest response) {
                            super.onSuccess(response);
                            if (ChangeFm != null) {
                                dismissLoading();
                                showToast("命令已发送,请稍后查看");
                            }
                        }

                        @Override
                        public void onError(String msg) {
                            super.onError(msg);
                            if (ChangeFm != null) {
                                showToast(msg);
                                dismissLoading();
                            }
                        }
                    };
                    showLoading();
                    LoadConfig config = LoadConfig.getInstance().setCache(false)
                            .setCheckLogin(true);
                    // The type sent is the opposite of the current state: valveState "0" (open)
                    // sends type=1, any other value sends type=0. These values are concatenated
                    // unencoded, and bean.valveState is not changed here, so the screen keeps the
                    // old state.
                    ChangeFm.loadAssessByPostAsync(HttpOperation.BASE_URL + GloableValue
                            .CHANGECOMMAND, "meterSn=" + bean.meterSn + "&type=" + (bean.valveState
                            .equals("0") ? "1" : "0") + "&deviceId=" + bean.deviceId + "&productId=" +
                            bean.productId, context, config);
                }
                break;
            case R.id.tcwater_decicedetail_rule:
                // Opens the rule editor preset with the current limits, using mode 1; onConfirm
                // receives the new period in days and the new volume.
                ChangeWaterRulerActivity.startInput(context, bean.limitTime, bean.limitValue, 1,
                        new ChangeWaterRulerActivity.OnChange() {
                            @Override
                            public void onConfirm(final String time, final String count) {
                                // If either value is empty, nothing is sent and the old rule
                                // stays.
                                if (!TextUtils.isEmpty(time) && !TextUtils.isEmpty(count)) {
                                    changeRuler = new Loader<EmptyRequest>() {
                                        @Override
                                        public void onSuccess(EmptyRequest response) {
                                            super.onSuccess(response);
                                            if (changeRuler != null) {
                                                UtilToast.show("修改成功");
                                                // The bean and label change only after the server
                                                // accepts, so a failed request leaves both showing
                                                // the previous rule.
                                                bean.limitTime = time;
                                                bean.limitValue = count;
                                                yjaqAlumeRule.setText("每" + bean
                                                        .limitTime + "天内用水量低于"
                                                        + bean.limitValue + "L触发报警");

                                            }
                                        }

                                        @Override
                                        public void onError(String msg) {
                                            super.onError(msg);
                                            if (changeRuler != null) {
                                                showToast(msg);
                                            }
                                        }
                                    };
                                    String urlStr = HttpOperation.BASE_URL + GloableValue
                                            .CHANGETCWATERRULER;
                                    // Time and count are sent raw, not passed through encodeParam.
                                    String params = "id=" + bean.id + "&limitTime=" + time +
                                            "&limitValue=" + count;
                                    LoadConfig config = LoadConfig.getInstance().setCache(false)
                                            .setCheckLogin(true);
                                    changeRuler.loadAssessByPostAsync(urlStr, params, context, config);
                                }
                            }
                        });
                break;
            // Unbinding needs an explicit confirm in a dialog; cancel only closes it.
            case R.id.tcwater_decicedetail_delete: {
                final CommonDialog exitDialog = new CommonDialog(context, R.style
                        .CommonDialog);
                exitDialog.setTitle("提示！");
                exitDialog.setMessage("确定要解除绑定水表吗?");
                exitDialog.setConfirmOnclickListener("确认", new CommonDialog
                        .onConfirmOnclickListener() {
                    @Override
                    public void onConfirmOnclick() {
                        // The loading view stays up until one of the two callbacks dismisses it.
                        showLoading("解绑中");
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
                            public void onSuccess(EmptyRequest response) {
                                super.onSuccess(response);
                                if (deleteDvice != null) {
                                    UtilToast.show("删除设备成功");
                                    dismissLoading();
                                    // After a successful unbind the screen closes, since the
                                    // device no longer exists for this user.
                                    finish();
                                }
                            }
                        };
                        String urlStr = HttpOperation.BASE_URL + GloableValue.DELETETCWTER;
                        String params = "id=" + bean.id;
                        LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
                        deleteDvice.loadAssessByPostAsync(urlStr, params, context, config);
                        // The dialog closes right after the request is dispatched, before any
                        // result arrives.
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
            case R.id.tcwater_decicedetail_addressl:
                // Mode 6 opens the editor seeded with deviceAdd, so it starts from the last saved
                // address and coordinates.
                EdittextIndexActivity.startInput(context, bean.location, 6, deviceAdd, new EdittextIndexActivity.OnInput() {
                    @Override
                    public void onName(final String name, final DeviceAddress address) {
                        // A null address from the editor means nothing was chosen, so no request
                        // is made.
                        if (address != null && deviceAdd != null) {
                            changeGatWayAddress = new Loader<EmptyRequest>() {

                                @Override
                                public void onError(String msg) {
                                    super.onError(msg);
                                    if (changeGatWayAddress != null) {
                                        dismissLoading();
                                        showToast(msg);
                                    }
                                }

                                @Override
                                public void onSuccess(EmptyRequest response) {
                                    super.onSuccess(response);
                                    if (changeGatWayAddress != null) {
                                        UtilToast.show("修改成功");
                                        dismissLoading();
                                        // The assignment inside setText updates bean.address and
                                        // the label in one step.
                                        yjaqDecicedetailAddress.setText(bean.address = address.address);
                                        // Coordinates are stored back as strings in the same
                                        // decimal form that parseDouble reads in onCreate.
                                        bean.longitude = String.valueOf(address.longitude);
                                        bean.latitude = String.valueOf(address.latitude);

                                        // deviceAdd is kept in step with the bean so the next
                                        // editor opening starts from the new location.
                                        deviceAdd.address = address.address;
                                        deviceAdd.longitude = address.longitude;
                                        deviceAdd.latitude = address.latitude;
                                    }
                                }
                            };
                            String urlStr = HttpOperation.BASE_URL + GloableValue
                                    .CHANGETCWATERADDRESS;
                            // Only the address text is URL-encoded, since it may hold spaces or
                            // '&'; the doubles are appended with Java's default formatting, e.g.
                            // 120.15.
                            String params = "id=" + bean.id + "&address=" + encodeParam(address.address) + "&longitude=" + address.longitude + "&latitude=" + address.latitude;
                            LoadConfig config1 = LoadConfig.getInstance().setCache(false)
                                    .setCheckLogin(true);
                            changeGatWayAddress.loadAssessByPostAsync(urlStr, params, context, config1);
                        }
                    }
                });
                break;
            case R.id.tcwater_decicedetail_positionrl:
                // Mode 5 edits plain text only, so no address object is passed in.
                EdittextIndexActivity.startInput(context, bean.location, 5, null, new EdittextIndexActivity.OnInput() {
                    @Override
                    public void onName(final String name, DeviceAddress address) {
                        // An empty name leaves the location unchanged and sends nothing.
                        if (!TextUtils.isEmpty(name)) {
                            changeSensorPosition = new Loader<EmptyRequest>() {
                                @Override
                                public void onSuccess(EmptyRequest response) {
                                    super.onSuccess(response);
                                    if (changeSensorPosition != null) {
                                        // This flow neither shows nor dismisses a loading view;
                                        // only the toast reports the outcome.
                                        showToast("修改成功");
                                        bean.location = name;
                                        yjaqDecicedetailPosition.setText(bean.location);
                                    }
                                }


                                @Override
                                public void onError(String msg) {
                                    super.onError(msg);
                                    if (changeSensorPosition != null) {
                                        showToast(msg);
                                    }
                                }
                            };
                            String urlStr = HttpOperation.BASE_URL + GloableValue
                                    .CHANGETCWATERLOCATION;
                            // The name is encoded so characters such as '&' or '=' cannot split
                            // the parameter string.
                            String params = "id=" + bean.id + "&location=" + encodeParam(name);
                            LoadConfig config1 = LoadConfig.getInstance().setCache(false)
                                    .setCheckLogin(true);
                            changeSensorPosition.loadAssessByPostAsync(urlStr, params, context, config1);
                        }
                    }
                });
                break;
            case R.id.tcwater_decicedetail_power:
                // The branch is chosen by the text now shown in the power row: "开阀" (open valve)
                // asks to close it and sends GF, "关阀" (close valve) asks to open it and sends KF,
                // and any other text does nothing.
                if ("开阀".equals(((TextView) yjaqDecicedetailPower.getChildAt(1)).getText().toString())) {
                    final CommonDialog exitDialog = new CommonDialog(context, R.style
                            .CommonDialog);
                    exitDialog.setTitle("提示！");
                    exitDialog.setMessage("是否要关闭阀门,该操作成功后会有3分钟延迟，请耐心等待?");
                    exitDialog.setConfirmOnclickListener("确认", new CommonDialog
                            .onConfirmOnclickListener() {
                        @Override
                        public void onConfirmOnclick() {
                            // The dialog closes first, then the loading view shows until the
                            // shared callbacks hide it.
                            exitDialog.dismiss();
                            showLoading();
                            LoadConfig config = LoadConfig.getInstance().setCache(false)
                                    .setCheckLogin(true);
                            // The meter is named by the intent extra "code", not by a bean field;
                            // controlType=GF asks for the valve to close.
                            ChangeMeter.loadAssessByPostAsync(HttpOperation.BASE_URL + GloableValue
                                            .UPDATETASKFORWATERMETER,
                                    "waterMeterCode=" + getIntent().getStringExtra("code") + "&controlType=GF", context,
                                    config);
                        }
                    });
                    exitDialog.setCancelOnclickListener("取消", new CommonDialog.onCancelOnclickListener() {
                        @Override
                        public void onCancelClick() {
                            exitDialog.dismiss();
                        }
                    });
                    exitDialog.show();
                } else if ("关阀".equals(((TextView) yjaqDecicedetailPower.getChildAt(1)).getText().toString())) {
                    final CommonDialog exitDialog = new CommonDialog(context, R.style
                            .CommonDialog);
                    exitDialog.setTitle("提示！");
                    exitDialog.setMessage("是否要打开阀门,该操作成功后会有3分钟延迟，请耐心等待?");
                    exitDialog.setConfirmOnclickListener("确认", new CommonDialog
                            .onConfirmOnclickListener() {
                        @Override
                        public void onConfirmOnclick() {
                            exitDialog.dismiss();
                            showLoading();
                            LoadConfig config = LoadConfig.getInstance().setCache(false)
                                    .setCheckLogin(true);
                            // Same request as the close path but with controlType=KF, asking for
                            // the valve to open.
                            ChangeMeter.loadAssessByPostAsync(HttpOperation.BASE_URL + GloableValue
                                            .UPDATETASKFORWATERMETER,
                                    "waterMeterCode=" + getIntent().getStringExtra("code") + "&controlType=KF", context,
                                    config);
                        }
                    });
                    exitDialog.setCancelOnclickListener("取消", new CommonDialog.onCancelOnclickListener() {
                        @Override
                        public void onCancelClick() {
                            exitDialog.dismiss();
                        }
                    });
                    exitDialog.show();
                }
                break;
        }
    }

    /**
     * URL-encodes one form value so it cannot break the "a=b&c=d" parameter string; null comes
     * back as null, which string concatenation then writes as "null".
     */
    private static String encodeParam(String value) {
        if (value == null) {
            return null;
        }
        try {
            // URLEncoder uses form encoding: "A B" becomes "A+B", and "a&b" becomes "a%26b" so the
            // '&' does not start a new parameter.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // The raw value is used as a fallback only if the UTF-8 charset is reported as
            // unsupported.
            return value;
        }
    }
}
