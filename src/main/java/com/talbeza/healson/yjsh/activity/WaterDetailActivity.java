/*
 * Shows one water meter's details and lets the user rename its position, change its address, edit
 * its low-usage alarm rule, open or close its valve, open its history screen, or unbind it.
 * onCreate reads a parcelable device record and a meter code from the launching Intent. It fills
 * the editable rows from that record at once, then fetches live readings by code and fills the
 * read-only rows when they arrive. Each click handler builds a Loader that posts one change, and
 * only on success writes the new value back into both the record and its view. The record's id
 * keys edits and unbinding, while the Intent's code keys the detail fetch, valve commands and
 * history.
 */
package com.talbeza.healson.yjsh.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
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
import com.talbeza.healson.yjsh.bean.DeviceAddress;
import com.talbeza.healson.yjsh.bean.WaterDetailsBean;
import com.talbeza.healson.yjsh.bean.WaterDeviceBean;
import com.talbeza.health.R;
import com.sbl.helper.scale.ScaleScreenHelperFactory;
import com.sbl.helper.util.UtilToast;

/**
 * Screen whose views are bound by ButterKnife in onCreate, so every bound field is usable only
 * after ButterKnife.bind has run.
 */
public class WaterDetailActivity extends BaseActivity {

    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.yjaq_decicedetail_positionrl)
    RelativeLayout yjaqDecicedetailPositionrl;
    @BindView(R.id.yjaq_decicedetail_position)
    TextView yjaqDecicedetailPosition;
    @BindView(R.id.yjaq_decicedetail_address)
    TextView yjaqDecicedetailAddress;
    @BindView(R.id.yjaq_decicedetail_addressl)
    RelativeLayout yjaqDecicedetailAddressl;
    @BindView(R.id.yjaq_decicedetail_type)
    TextView yjaqDecicedetailType;
    @BindView(R.id.yjaq_decicedetail_model)
    TextView yjaqDecicedetailModel;
    @BindView(R.id.yjaq_decicedetail_power)
    RelativeLayout yjaqDecicedetailPower;
    @BindView(R.id.yjaq_decicedetail_recoverd)
    RelativeLayout recoverd;
    @BindView(R.id.yjaq_decicedetail_state)
    TextView yjaqDecicedetailState;

    @BindView(R.id.yjaq_decicedetail_rule)
    LinearLayout yjaqDecicedetailRule;
    @BindView(R.id.yjaq_decicedetail_delete)
    Button yjaqDecicedetailDelete;
    @BindView(R.id.yjaq_decicedetail_valveFSate)
    TextView valveFSate;
    @BindView(R.id.yjaq_decicedetail_dianchi)
    TextView dianchi;
    @BindView(R.id.yjaq_decicedetail_press)
    TextView press;
    @BindView(R.id.yjaq_decicedetail_temperature)
    TextView temperature;
    @BindView(R.id.yjaq_rule)
    TextView yjaqAlumeRule;



    /**
     * Device record passed in under the "bean" extra. It is the local copy of the position,
     * address, coordinates and alarm rule, and each edit updates it only after the server accepts
     * the change.
     */
    private WaterDeviceBean bean;
    /**
     * Each of these is rebuilt inside its click handler, so a new request replaces the previous
     * Loader in the field.
     */
    private Loader<EmptyRequest> changeSensorPosition, changeGatWayAddress,deleteDvice,changeRuler;
    /**
     * Address and coordinates handed to the address editor as its starting value. They are
     * overwritten field by field after a successful address change, so the next edit starts from
     * the saved values.
     */
    private DeviceAddress deviceAdd;
    private Loader<WaterDetailsBean> getMessage;
    /**
     * Shared by both valve directions. The controlType in the POST body, not the Loader, decides
     * whether the valve opens or closes.
     */
    private Loader<EmptyRequest> ChangeMeter;

    /**
     * Stays null until the detail fetch succeeds, and the history row checks it before it can
     * open.
     */
    public  WaterDetailsBean waterDetailsBean;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_devicedevice_water);
        try {
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) getWindow().getDecorView());
        }catch (Exception e){
            // screen scaling is optional
        }
        ButterKnife.bind(this);
        // The extra must be present: the very next line reads bean.location, so a missing record
        // fails here before any view is filled.
        bean = getIntent().getParcelableExtra("bean");
        yjaqDecicedetailPosition.setText(bean.location);
        yjaqDecicedetailAddress.setText(bean.address);
        // The rule text is built from the record's two limits. For example, limitTime "7" and
        // limitValue "100" give "每7天内用水量低于100L触发报警". The same template is rebuilt after a rule
        // edit succeeds.
        yjaqAlumeRule.setText("每"+bean.limitTime+"天内用水量低于"+bean.limitValue+"L触发报警");
        deviceAdd = new DeviceAddress();
        // location_latitude and location_longitude are parsed only when present. Double.parseDouble
        // throws on malformed input, and that would abort onCreate.
        if (!TextUtils.isEmpty(bean.location_latitude)) deviceAdd.latitude = Double.parseDouble(bean.location_latitude);
        if (!TextUtils.isEmpty(bean.location_longitude)) deviceAdd.longitude = Double.parseDouble(bean.location_longitude);
        // The address is copied without any parsing, so an empty address still leaves deviceAdd
        // usable as the editor's starting value.
        deviceAdd.address = bean.address;
        // Success only dismisses the spinner and shows a toast. The valve label is not changed
        // here, so it keeps showing the status read by the detail fetch in onCreate.
        ChangeMeter=new Loader<EmptyRequest>() {
            @Override
            public void onSuccess(EmptyRequest request) {
                super.onSuccess(request);
                if (ChangeMeter!=null){
                    dismissLoading();
                    showToast("操作成功，请稍后");



                }

            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                if (ChangeMeter!=null){
                    showToast(errorMsg);
                    dismissLoading();
                }
            }
        };
        // Fills the read-only rows from the live readings. Each value that is empty or null shows
        // the literal "暂无数据"; otherwise it is shown with a unit or mapped to a label.
        getMessage = new Loader<WaterDetailsBean>() {
            @Override
            public void onSuccess(WaterDetailsBean request) {
                super.onSuccess(request);
                if (getMessage != null) {
                    dismissLoading();
                    waterDetailsBean=request;
                    yjaqDecicedetailType.setText(request.code);
                    yjaqDecicedetailModel.setText(request.type);
                    if(TextUtils.isEmpty(request.originalData)){
                        yjaqDecicedetailState.setText("暂无数据");
                    }else {
                        yjaqDecicedetailState.setText(request.originalData + "L");
                    }

                    // The power row's second child is treated as its value TextView. A valveStatus
                    // of exactly "KF" shows "开阀", and any other non-empty value shows "关阀". The
                    // power click reads this same label back.
                    if(TextUtils.isEmpty(request.valveStatus)){
                        ((TextView) yjaqDecicedetailPower.getChildAt(1)).setText("暂无数据");
                    }else {
                        ((TextView) yjaqDecicedetailPower.getChildAt(1)).setText(request.valveStatus.equals("KF")?"开阀":"关阀");
                    }

                    // Only "0" maps to the first label, and any other non-empty code maps to the
                    // second. The battery row below uses the same rule.
                    if(TextUtils.isEmpty(request.valveFaultStatus)){
                        valveFSate.setText("暂无数据");
                    }else {
                        valveFSate.setText(request.valveFaultStatus.equals("0")?"正常":"故障");
                    }

                    if(TextUtils.isEmpty(request.battery)){
                        dianchi.setText("暂无数据");
                    }else {
                        dianchi.setText(request.battery.equals("0")?"正常":"已拆除");
                    }

                    // The unit is appended to the raw text, so a pressure of "0.3" is shown as
                    // "0.3Mpa".
                    if(TextUtils.isEmpty(request.pressure)){
                        press.setText("暂无数据");
                    }else {
                        press.setText(request.pressure + "Mpa");
                    }

                    if(TextUtils.isEmpty(request.temperature)){
                        temperature.setText("暂无数据");
                    }else {
                        temperature.setText(request.temperature  + "℃");
                    }


                }
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                if (getMessage != null) {
                    showToast(errorMsg);
                    dismissLoading();
                }
            }
        };
        // The spinner started here is dismissed in both the success and the error callback of
        // getMessage.
        showLoading();
        // Every request on this screen uses this setup: no cached response, and a login check.
        LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
        getMessage.loadAssessByAsync(HttpOperation.BASE_URL + GloableValue.MYWATERDETAILS + "?code=" + getIntent().getStringExtra("code"), context, config);
    }

    @OnClick({R.id.tv_back, R.id.yjaq_decicedetail_positionrl, R.id.yjaq_decicedetail_addressl,
            R.id.yjaq_decicedetail_power, R.id.yjaq_decicedetail_recoverd, R.id.yjaq_decicedetail_rule, R.id.yjaq_decicedetail_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.yjaq_decicedetail_positionrl:
                // An empty name is ignored. Otherwise the new position is POSTed, and
                // bean.location and its view change only when the server replies with success.
                EdittextIndexActivity.startInput(context, bean.location, 5, null, new EdittextIndexActivity.OnInput() {
                    @Override
                    public void onName(String name, DeviceAddress deviceAddress) {
                        if (!TextUtils.isEmpty(name)) {
                            changeSensorPosition = new Loader<EmptyRequest>() {
                                @Override
                                public void onSuccess(EmptyRequest request) {
                                    super.onSuccess(request);
                                    if (changeSensorPosition != null) {
                                        showToast("修改成功");
                                        bean.location = name;
                                        yjaqDecicedetailPosition.setText(bean.location);
                                    }
                                }

                                @Override
                                public void onError(String errorMsg) {
                                    super.onError(errorMsg);
                                    if (changeSensorPosition != null) {
                                        showToast(errorMsg);
                                    }
                                }
                            };
                            String url = HttpOperation.BASE_URL + GloableValue.CHANGEWATERLOCATION;
                            // The name is percent-encoded so spaces or '&' cannot break the form
                            // body. For example, "Room 2" becomes "Room%202".
                            String param = "id=" + bean.id + "&location=" + Uri.encode(name);
                            LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
                            changeSensorPosition.loadAssessByPostAsync(url, param, context, config);
                        }
                    }
                });
                break;
            case R.id.yjaq_decicedetail_addressl:
                // Opens the editor with the current deviceAdd, so the user starts from the saved
                // address and coordinates.
                EdittextIndexActivity.startInput(context, bean.location, 6, deviceAdd, new EdittextIndexActivity.OnInput() {
                    @Override
                    public void onName(String name, DeviceAddress deviceAdd) {
                        // The callback parameter deviceAdd holds the user's new value and hides
                        // the field, so the field is reached as
                        // WaterDetailActivity.this.deviceAdd. The request is sent only when both
                        // are non-null.
                        if (deviceAdd != null && WaterDetailActivity.this.deviceAdd != null) {
                            changeGatWayAddress = new Loader<EmptyRequest>() {
                                @Override
                                public void onError(String errorMsg) {
                                    super.onError(errorMsg);
                                    if (changeGatWayAddress != null) {
                                        dismissLoading();
                                        showToast(errorMsg);
                                    }
                                }

                                @Override
                                public void onSuccess(EmptyRequest request) {
                                    super.onSuccess(request);
                                    if (changeGatWayAddress != null) {
                                        UtilToast.show("修改成功");
                                        dismissLoading();
                                        // The assignment inside setText updates bean.address and
                                        // the view in one step. The coordinates are then stored
                                        // back as strings, matching the way onCreate parses them.
                                        yjaqDecicedetailAddress.setText(bean.address = deviceAdd.address);
                                        bean.location_longitude = String.valueOf(deviceAdd.longitude);
                                        bean.location_latitude = String.valueOf(deviceAdd.latitude);
                                        WaterDetailActivity.this.deviceAdd.address = deviceAdd.address;
                                        WaterDetailActivity.this.deviceAdd.longitude = deviceAdd.longitude;
                                        WaterDetailActivity.this.deviceAdd.latitude = deviceAdd.latitude;
                                    }
                                }
                            };
                            String urls = HttpOperation.BASE_URL + GloableValue.CHANGEWATERADDRESS;
                            // The address is encoded, but the doubles are appended through string
                            // conversion. For example, longitude 120.5 and latitude 30.25 add
                            // "&location_longitude=120.5&location_latitude=30.25".
                            String params = "id=" + bean.id + "&address=" + Uri.encode(deviceAdd.address) + "&location_longitude="
                                    + deviceAdd.longitude + "&location_latitude=" + deviceAdd.latitude;
                            LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
                            changeGatWayAddress.loadAssessByPostAsync(urls, params, context, config);
                        }
                    }
                });
                break;
            case R.id.yjaq_decicedetail_power:
                // The action is chosen from the label text the detail fetch wrote. If the label is
                // "暂无数据" or the fetch has not finished, neither branch matches and the click does
                // nothing.
                if ("开阀".equals(((TextView) yjaqDecicedetailPower.getChildAt(1)).getText().toString())) {
                    CommonDialog exitDialog = new CommonDialog(context, R.style.CommonDialog);
                    exitDialog.setTitle("提示！");
                    exitDialog.setMessage("是否要关闭阀门,该操作成功后会有3分钟延迟，请耐心等待?");
                    exitDialog.setConfirmOnclickListener("确认", new CommonDialog.onConfirmOnclickListener() {

                        @Override
                        public void onConfirmOnclick() {
                            exitDialog.dismiss();

                            showLoading();
                            LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
                            // The label shows the valve as open, so this sends GF, the close
                            // command.
                            ChangeMeter.loadAssessByPostAsync(HttpOperation.BASE_URL+GloableValue.UPDATETASKFORWATERMETER,
                                    "waterMeterCode="+ getIntent().getStringExtra("code")+"&controlType=GF",context,config);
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
                    CommonDialog exitDialog = new CommonDialog(context, R.style.CommonDialog);
                    exitDialog.setTitle("提示！");
                    exitDialog.setMessage("是否要打开阀门,该操作成功后会有3分钟延迟，请耐心等待?");
                    exitDialog.setConfirmOnclickListener("确认", new CommonDialog.onConfirmOnclickListener() {
                        @Override
                        public void onConfirmOnclick() {
                            exitDialog.dismiss();
                            showLoading();
                            LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
                            // The label shows the valve as closed, so this sends KF, the same code
                            // the detail fetch reads as open.
                            ChangeMeter.loadAssessByPostAsync(HttpOperation.BASE_URL+GloableValue.UPDATETASKFORWATERMETER,
                                    "waterMeterCode="+ getIntent().getStringExtra("code")+"&controlType=KF",context,config);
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
            case R.id.yjaq_decicedetail_recoverd:
                // The history screen is opened only after the detail fetch has succeeded, because
                // it needs createTime from those readings along with the meter code.
                if (waterDetailsBean != null){
                    startActivity(new Intent(context, OldWaterRecoverdActivity.class).putExtra("time",waterDetailsBean.createTime).
                            putExtra("code",getIntent().getStringExtra("code")));
                }

                break;
            case R.id.yjaq_decicedetail_rule:
                ChangeWaterRulerActivity.startInput(context, bean.limitTime, bean.limitValue,
                        0, new ChangeWaterRulerActivity.OnChange() {
                    @Override
                    public void onConfirm(final String time, final String count) {
                        // Both limits must be non-empty. They are sent as typed, so limitTime "7"
                        // and limitValue "100" give "id=<id>&limitTime=7&limitValue=100".
                        if (!TextUtils.isEmpty(time) && !TextUtils.isEmpty(count)) {
                            changeRuler = new Loader<EmptyRequest>() {
                                @Override
                                public void onSuccess(EmptyRequest request) {
                                    super.onSuccess(request);
                                    if (changeRuler != null) {
                                        UtilToast.show("修改成功");
                                        // The two assignments inside the string update the
                                        // record's limits, and the template from onCreate is
                                        // redrawn only on success.
                                        yjaqAlumeRule.setText("每"+(bean.limitTime = time)+"天内用水量低于"+(bean.limitValue = count)+"L触发报警");
                                    }
                                }
                                @Override
                                public void onError(String errorMsg) {
                                    super.onError(errorMsg);
                                    if (changeRuler != null) {
                                        showToast(errorMsg);
                                    }
                                }
                            };
                            String urls = HttpOperation.BASE_URL + GloableValue.CHANGEWATERRULER;
                            String params = "id=" + bean.id + "&limitTime=" + time + "&limitValue=" + count;
                            LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
                            changeRuler.loadAssessByPostAsync(urls, params, context, config);
                        }
                    }
                });
                break;
            case R.id.yjaq_decicedetail_delete:
                // Unbinding needs confirmation. Cancel just closes the dialog, and confirm sends a
                // GET with the record's id.
                final CommonDialog dialog = new CommonDialog(context, R.style.CommonDialog);
                dialog.setTitle("提示！");
                dialog.setMessage("确定要解除绑定水表吗?");
                dialog.setConfirmOnclickListener("确认", new CommonDialog.onConfirmOnclickListener() {
                    @Override
                    public void onConfirmOnclick() {
                        showLoading("解绑中");
                        deleteDvice = new Loader<EmptyRequest>() {
                            @Override
                            public void onError(String errorMsg) {
                                super.onError(errorMsg);
                                if(deleteDvice != null){
                                    dismissLoading();
                                    showToast(errorMsg);
                                }
                            }
                            @Override
                            public void onSuccess(EmptyRequest request) {
                                super.onSuccess(request);
                                if(deleteDvice != null){
                                    UtilToast.show("删除设备成功");
                                    dismissLoading();
                                    // After a successful unbind the screen closes, since the
                                    // record it shows no longer exists on the server.
                                    finish();
                                }
                            }
                        };
                        String url = HttpOperation.BASE_URL + GloableValue.DELETEWTER + "?id=" + bean.id;
                        LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
                        deleteDvice.loadAssessByAsync(url, context, config);
                        // The dialog closes as soon as the request is started. The "解绑中" spinner
                        // then stays up until one of the two callbacks dismisses it.
                        dialog.dismiss();
                    }
                });
                dialog.setCancelOnclickListener("取消", new CommonDialog.onCancelOnclickListener() {
                    @Override
                    public void onCancelClick() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
        }
    }

    public void myDeleteSensor() {

    }
}
