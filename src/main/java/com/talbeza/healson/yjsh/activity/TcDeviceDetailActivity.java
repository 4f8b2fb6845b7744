/*
 * Shows the detail screen for one device, either a controller (intent extra "type" 0) or a
 * sub-device (any other value), built from the parcelable "item" bean. onCreate fills the views
 * from that bean and creates the Loader callbacks once. onViewClicked then starts network requests
 * through those loaders, and their success callbacks write the result back into the same bean and
 * the visible views. Location and address edits go through EdittextIndexActivity, whose callback
 * supplies the new value. Delete, silence, reset, self-check and the sound/light switch are GET or
 * POST requests whose parameters are concatenated from bean fields.
 */
package com.talbeza.healson.yjsh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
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
import com.talbeza.healson.mqtt.App;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.healson.yjsh.bean.AddtypeDeviceBean;
import com.talbeza.healson.yjsh.bean.DeviceAddress;
import com.talbeza.healson.yjsh.bean.SgChangeState;
import com.talbeza.health.R;
import com.sbl.helper.scale.ScaleScreenHelperFactory;
import com.sbl.helper.util.UtilToast;

public class TcDeviceDetailActivity extends BaseActivity {

    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(com.tuya.sdk.log.R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tcxf_decicedetail_type)
    TextView yjaqDecicedetailType;
    @BindView(R.id.tcxf_decicedetail_model)
    TextView yjaqDecicedetailModel;
    @BindView(R.id.tcxf_decicedetail_addressl)
    RelativeLayout yjaqDecicedetailAddressl;
    @BindView(R.id.tcxf_decicedetail_position)
    TextView yjaqDecicedetailPosition;
    @BindView(R.id.tcxf_decicedetail_reset)
    RelativeLayout tcxfDecicedetailReset;
    @BindView(R.id.tcxf_decicedetail_quite)
    RelativeLayout tcxfDecicedetailQuite;
    @BindView(R.id.tcxf_decicedetail_self)
    RelativeLayout tcxfDecicedetailSelf;
    @BindView(R.id.tcxf_decicedetail_delete)
    Button yjaqDecicedetailDelete;
    @BindView(R.id.tcxf_decicedetail_new)
    LinearLayout tcxfDecicedetailNew;
    @BindView(R.id.tcxf_decicedetail_moniliang)
    LinearLayout moniliang;
    @BindView(R.id.tcxf_decicedetail_address)
    TextView yjaqDecicedetailAddress;
    @BindView(R.id.tcxf_decicedetail_state)
    TextView yjaqDecicedetailState;
    @BindView(R.id.tcxf_decicedetail_positionrl)
    RelativeLayout yjaqDecicedetailPositionrl;
    @BindView(R.id.tcxf_decicedetail_line)
    View line;
    @BindView(R.id.tcxf_decicedetail_changestate)
    LinearLayout changeStateBg;
    @BindView(R.id.sw_open_status_two)
    ImageView changeStateImage;
    @BindView(R.id.tcxf_decicedetail_update)
    RelativeLayout uodate;
    /**
     * Defaults to 0 when the intent has no "type" extra, so such a launch gets the controller
     * layout and its delete button.
     */
    private int type; //0表示这是一个控制器 1表示这是一个子设备
    /**
     * Never null-checked, so the launching intent must carry "item"; every request reads its
     * fields and several callbacks overwrite them in place.
     */
    private AddtypeDeviceBean bean;
    /**
     * All loaders but changeGatWayAddress are created in onCreate before any click can reach them;
     * the null checks in their callbacks test these fields.
     */
    private Loader<EmptyRequest> changeGatWayPosition;
    private Loader<EmptyRequest> changeSensorPosition;
    private Loader<EmptyRequest> deleteGateWay;
    private Loader<SgChangeState> changeShengGuangState;
    private Loader<EmptyRequest> downInstru;
    private Loader<EmptyRequest> changeGatWayAddress;
    /**
     * Holds the location typed by the user between sending the request and its success callback,
     * which copies it into bean.location instead of reading the response.
     */
    private String newname;
    /**
     * Only created for controllers and stays null for sub-devices, so the address-edit callback's
     * null check stops it from sending a request there.
     */
    private DeviceAddress deviceAdd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_devicedetails_tcxf);
        //屏幕适配
        try {
            // Any exception from screen scaling is swallowed, so a scaling failure leaves the
            // layout unscaled instead of stopping the screen.
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) getWindow().getDecorView());
        } catch (Exception e) {

        }
        // Binding must come before every view access below, and it also attaches the @OnClick
        // listener that the sub-device branch later removes from the address row.
        ButterKnife.bind(this);

        type = getIntent().getIntExtra("type", 0);
        bean = getIntent().getParcelableExtra("item");
        // The update row is hidden for both device types.
        uodate.setVisibility((View.GONE));
        if (type == 0) {
            yjaqDecicedetailDelete.setVisibility(View.VISIBLE);
            tvTitle.setText("控制器设备详情");
            yjaqDecicedetailAddressl.setVisibility(View.VISIBLE);
            yjaqDecicedetailAddress.setText(bean.address);
            deviceAdd = new DeviceAddress();
            deviceAdd.address = bean.address;
            // parseDouble throws on a null or non-numeric latitude or longitude, so controller
            // beans must carry numeric coordinate strings.
            deviceAdd.latitude = Double.parseDouble(bean.latitude);
            deviceAdd.longitude = Double.parseDouble(bean.longitude);
            // An alarm string wins over connectivity; otherwise is_line "1" shows online and any
            // other value offline. is_line must not be null here because equals is called on it.
            yjaqDecicedetailState.setText(("报警".equals(bean.parts_state_str)) ? "报警" : (bean.is_line.equals("1") ? "在线" : "离线"));
            yjaqDecicedetailPosition.setText(bean.location);
            tcxfDecicedetailNew.setVisibility((View.VISIBLE));

        } else {
            tcxfDecicedetailNew.setVisibility((View.GONE));
            yjaqDecicedetailDelete.setVisibility(View.GONE);
            tvTitle.setText("设备详情");
            //修改标题为控制器
            ((TextView) (yjaqDecicedetailAddressl.getChildAt(0))).setText("控制器地理位置:");
            yjaqDecicedetailAddress.setText(bean.gatewayAddress);
            yjaqDecicedetailAddressl.setOnClickListener(null);
            if (TextUtils.isEmpty(bean.parts_state_str)) {
                yjaqDecicedetailState.setVisibility(View.GONE);
            } else {
                yjaqDecicedetailState.setVisibility(View.VISIBLE);
                yjaqDecicedetailState.setText(bean.parts_state_str);
            }

            yjaqDecicedetailPosition.setText(bean.location);
            line.setVisibility(View.GONE);
            // The monitoring row is shown only for sys_state "4" or "7"; the click handler uses
            // the same two values to choose which screen to open.
            if ("4".equals(bean.sys_state) || "7".equals(bean.sys_state)) {
                moniliang.setVisibility(View.VISIBLE);
            } else {
                moniliang.setVisibility(View.GONE);
            }

            // The switch row appears only for sys_state "5": parts_state "1" or "53" draws the
            // selected image, and any other value draws the normal one. parts_state must be
            // non-null here.
            if ("5".equals(bean.sys_state)) {
                if (bean.parts_state.equals("1") || bean.parts_state.equals("53")) {
                    changeStateBg.setVisibility((View.VISIBLE));
                    changeStateImage.setImageResource(R.drawable.but_switch_sel);
                } else {
                    changeStateBg.setVisibility((View.VISIBLE));
                    changeStateImage.setImageResource(R.drawable.but_switch_nro);
                }
            }
        }

        yjaqDecicedetailType.setText(bean.typeName);
        yjaqDecicedetailModel.setText(bean.model);

        // On success the pending newname becomes the bean's location and the label is refreshed;
        // an error only shows the server message.
        changeGatWayPosition = new Loader<EmptyRequest>() {
            @Override
            public void onSuccess(EmptyRequest emptyRequest) {
                super.onSuccess(emptyRequest);
                if (changeGatWayPosition != null) {
                    showToast("更新控制器成功");
                    bean.location = newname;
                    yjaqDecicedetailPosition.setText(bean.location);
                }

            }

            @Override
            public void onError(String errorStr) {
                super.onError(errorStr);
                if (changeGatWayPosition != null) {
                    showToast(errorStr);
                }
            }
        };

        // Same flow as the controller loader, used when a sub-device's location is edited.
        changeSensorPosition = new Loader<EmptyRequest>() {

            @Override
            public void onSuccess(EmptyRequest emptyRequest) {
                super.onSuccess(emptyRequest);
                if (changeSensorPosition != null) {
                    bean.location = newname;
                    showToast("更新子设备成功");
                    yjaqDecicedetailPosition.setText(bean.location);
                }

            }

            @Override
            public void onError(String errorStr) {
                super.onError(errorStr);
                if (changeSensorPosition != null) {
                    showToast(errorStr);
                }
            }
        };

        // Success closes the loading dialog, shows a toast and finishes the activity, because the
        // deleted device no longer exists to show.
        deleteGateWay = new Loader<EmptyRequest>() {

            @Override
            public void onError(String errorStr) {
                super.onError(errorStr);
                if (changeSensorPosition != null) {
                    dismissLoading();
                    showToast(errorStr);
                }
            }


            @Override
            public void onSuccess(EmptyRequest emptyRequest) {
                super.onSuccess(emptyRequest);
                if (changeSensorPosition != null) {
                    dismissLoading();
                    UtilToast.show("删除设备成功");
                    finish();
                }

            }

        };

        // On success the server's parts_state and parts_state_str replace the bean's values, and
        // the switch and state label are redrawn with the onCreate rules. The next tap therefore
        // sends the opposite state.
        changeShengGuangState = new Loader<SgChangeState>() {

            @Override
            public void onError(String errorStr) {
                super.onError(errorStr);
                if (changeShengGuangState != null) {
                    dismissLoading();
                    showToast(errorStr);
                }
            }


            @Override
            public void onSuccess(SgChangeState sgChangeState) {
                super.onSuccess(sgChangeState);
                if (changeShengGuangState != null) {
                    dismissLoading();
                    UtilToast.show("修改成功");
                    bean.parts_state = sgChangeState.parts_state;
                    bean.parts_state_str = sgChangeState.parts_state_str;
                    if (bean.parts_state.equals("1") || bean.parts_state.equals("53")) {
                        changeStateBg.setVisibility((View.VISIBLE));
                        changeStateImage.setImageResource(R.drawable.but_switch_sel);

                    } else {
                        changeStateBg.setVisibility((View.VISIBLE));
                        changeStateImage.setImageResource(R.drawable.but_switch_nro);


                    }

                    if (TextUtils.isEmpty(bean.parts_state_str)) {
                        yjaqDecicedetailState.setVisibility(View.GONE);
                    } else {
                        yjaqDecicedetailState.setVisibility(View.VISIBLE);
                        yjaqDecicedetailState.setText(bean.parts_state_str);
                    }
                }

            }
        };

        // Shared by the silence, reset and self-check commands, so its toast cannot tell which
        // command was sent.
        downInstru = new Loader<EmptyRequest>() {

            @Override
            public void onError(String errorStr) {
                super.onError(errorStr);
                dismissLoading();
                showToast(errorStr);

            }


            @Override
            public void onSuccess(EmptyRequest emptyRequest) {
                super.onSuccess(emptyRequest);
                dismissLoading();
                UtilToast.show("指令发送成功");

            }
        };
    }

    @OnClick({
            R.id.sw_open_status_two,
            R.id.tcxf_decicedetail_quite,
            R.id.tcxf_decicedetail_reset,
            R.id.tcxf_decicedetail_self,
            R.id.tcxf_decicedetail_positionrl,
            R.id.tcxf_decicedetail_delete,
            R.id.tcxf_decicedetail_moniliang,
            R.id.tv_back,
            R.id.tcxf_decicedetail_addressl,

    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tcxf_decicedetail_addressl:
                // Opens the editor with the device name and the current deviceAdd. The callback
                // acts only when both a returned address and deviceAdd exist, which is true only
                // on a controller screen.
                EdittextIndexActivity.startInput(context, bean.name, 6, deviceAdd, new EdittextIndexActivity.OnInput() {
                    @Override
                    public void onName(String str, DeviceAddress deviceAddress) {
                        if (deviceAddress != null &&  deviceAdd != null) {
                            // A fresh loader is created for each edit so its success callback
                            // captures this deviceAddress; it then copies the address into
                            // deviceAdd, the bean and the label in one chained assignment,
                            // followed by the coordinates.
                            changeGatWayAddress = new Loader<EmptyRequest>() {

                                @Override
                                public void onError(String errorStr) {
                                    super.onError(errorStr);
                                    if (changeGatWayAddress != null) {
                                        dismissLoading();
                                        showToast(errorStr);
                                    }
                                }


                                @Override
                                public void onSuccess(EmptyRequest loginBean) {
                                    super.onSuccess(loginBean);
                                    if (changeGatWayAddress != null) {
                                        UtilToast.show("修改成功");
                                        dismissLoading();
                                        if (deviceAdd != null) {
                                            yjaqDecicedetailAddress.setText((bean.address = (deviceAdd.address = deviceAddress.address)));
                                            deviceAdd.longitude = deviceAddress.longitude;
                                            deviceAdd.latitude = deviceAddress.latitude;
                                        }
                                    }

                                }
                            };

                            String url0 = HttpOperation.BASE_URL + GloableValue.UPDATETCXFGATWAYADDRESS;
                            // Only the address is URL-encoded; for example "North Gate 2" is sent
                            // as "North+Gate+2". The id and the coordinates from String.valueOf
                            // are appended as they are.
                            String params0 = "id=" +bean.id+"&address="+encodeParam(deviceAddress.address)+"&longitude="+String.valueOf(deviceAddress.longitude)+
                                    "&latitude="+String.valueOf(deviceAddress.latitude);
                            LoadConfig loadConfig0 = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
                            changeGatWayAddress.loadAssessByPostAsync(url0, params0, context, loadConfig0);

                        }
                    }
                });
                break;

            case R.id.tcxf_decicedetail_delete:
                // The delete row is visible only for controllers, and the handler checks type
                // again before building the dialog.
                if (type == 0) {
                    final CommonDialog exitDialog = new CommonDialog(context, R.style.CommonDialog);
                    exitDialog.setTitle("提示！");
                    exitDialog.setMessage(type == 1 ? "确定要解除绑定" + bean.typeName + "吗?" : "删除控制器会删除绑定的子设备，确定删除吗?");
                    exitDialog.setConfirmOnclickListener("确认", new CommonDialog.onConfirmOnclickListener() {
                        @Override
                        public void onConfirmOnclick() {
                            // Loading is shown before the request, and deleteGateWay dismisses it
                            // in both of its callbacks.
                            showLoading("删除中");
                            myDeleteGateway();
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
                }
                break;
            case R.id.tcxf_decicedetail_moniliang:
                // The monitoring screen opens only after App.connect reports success. sys_state
                // "7" opens ElectricalFireActivity and "4" opens SimulateActivity with extra typec
                // and unit values; both receive the gateway and sub-device ids.
                App.connect(context, new App.startCallback() {
                    @Override
                    public void callBack(boolean isSuccess) {
                        if (isSuccess) {
                            if ("7".equals(bean.sys_state)) {
                                Intent intent = new Intent(TcDeviceDetailActivity.this.context, ElectricalFireActivity.class);
                                intent.putExtra("getewayid", bean.gatewayId);
                                intent.putExtra("deviceId", bean.subdeviceId);
                                TcDeviceDetailActivity.this.startActivity(intent);
                            } else if ("4".equals(bean.sys_state)) {
                                Intent intent = new Intent(TcDeviceDetailActivity.this.context, SimulateActivity.class);
                                intent.putExtra("getewayid", bean.gatewayId);
                                intent.putExtra("deviceId", bean.subdeviceId);
                                intent.putExtra("typec", "06");
                                intent.putExtra("unit", "%LEL");
                                TcDeviceDetailActivity.this.startActivity(intent);

                            }
                        }
                    }
                });
                break;
            case R.id.tcxf_decicedetail_quite:
                //消音
                String url2 = HttpOperation.BASE_URL + GloableValue.DOWNINSTRUCTIONS + "?gatewayId=" + bean.deviceId + "&type=2";
                LoadConfig lcc = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
                downInstru.loadAssessByAsync(url2, context, lcc);


                break;
            case R.id.tcxf_decicedetail_reset:
                //复位
                showLoading();
                String url = HttpOperation.BASE_URL + GloableValue.DOWNINSTRUCTIONS + "?gatewayId=" + bean.deviceId + "&type=1";
                LoadConfig lc = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
                downInstru.loadAssessByAsync(url, context, lc);
                break;
            case R.id.tcxf_decicedetail_self:
                //自检
                String url3 = HttpOperation.BASE_URL + GloableValue.DOWNINSTRUCTIONS + "?gatewayId=" + bean.deviceId + "&type=3";
                LoadConfig lc3 = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
                downInstru.loadAssessByAsync(url3, context, lc3);

                break;
            case R.id.sw_open_status_two:
                // A switch that reads as on ("1" or "53") sends state=2, and any other state sends
                // state=1, both with key=1. The image changes only after the server replies
                // through changeShengGuangState.
                if ("5".equals(bean.sys_state)) {
                    if (bean.parts_state.equals("1") || bean.parts_state.equals("53")) {
                        String url2_2 = HttpOperation.BASE_URL + GloableValue.CHANGESHENGGUANGSHATE;
                        String params2_2 = "subdeviceId=" + bean.subdeviceId + "&key=1&state=2";
                        LoadConfig lc2_2 = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
                        showLoading();
                        changeShengGuangState.loadAssessByPostAsync(url2_2, params2_2, context, lc2_2);

                    } else {
                        //更改为打开
                        String url2_1 = HttpOperation.BASE_URL + GloableValue.CHANGESHENGGUANGSHATE;
                        String params2 = "subdeviceId=" + bean.subdeviceId + "&key=1&state=1";
                        LoadConfig lc2 = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
                        showLoading();
                        changeShengGuangState.loadAssessByPostAsync(url2_1, params2, context, lc2);

                    }
                }
                break;
            case R.id.tcxf_decicedetail_positionrl:
                // Opens the editor with the current location and no address. Empty input is
                // ignored; otherwise the text is stored in newname and type picks the controller
                // or sub-device endpoint, both sending bean.id and the encoded location.
                EdittextIndexActivity.startInput(context, bean.location, 5, null, new EdittextIndexActivity.OnInput() {
                    @Override
                    public void onName(String str, DeviceAddress address) {
                        if (!TextUtils.isEmpty(str)) {

                            newname = str;
                            if (type == 0) {
                                String url = HttpOperation.BASE_URL + GloableValue.UPDATETCGATWAYNAME;
                                String params = "id=" + bean.id + "&location=" + encodeParam(str);
                                LoadConfig loadConfig = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
                                changeGatWayPosition.loadAssessByPostAsync(url, params, context, loadConfig);

                            } else {
                                String url = HttpOperation.BASE_URL + GloableValue.UPDATETCSONNAME;
                                String params = "id=" + bean.id + "&location=" + encodeParam(str);
                                LoadConfig loadConfig = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
                                changeSensorPosition.loadAssessByPostAsync(url, params, context, loadConfig);

                            }


                        }
                    }
                });
                break;
            case R.id.tv_back:
                finish();
                break;
        }
    }


    //解绑设备
    public void myDeleteGateway() {
        String url = HttpOperation.BASE_URL + GloableValue.TCXFUNBINDGATEWAY;

        String id = bean.id;

        String params = "id=" + id;
        LoadConfig loadConfig = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
        deleteGateWay.loadAssessByPostAsync(url, params, context, loadConfig);
    }

    /**
     * A null value returns null, which string concatenation then writes as the text "null". UTF-8
     * is a charset every Java platform must support, so the catch branch returning the raw value
     * does not run in practice.
     */
    private static String encodeParam(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

}
