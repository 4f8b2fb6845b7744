/*
 * Shows one device passed in the launching Intent, as a parcelable "item" plus an int "type" (0
 * means gateway, anything else a sub-device), and lets the user rename it, edit a gateway's
 * address, edit alarm rules for 红外 or 门磁 sub-devices, or delete it. onCreate binds the views, then
 * initData fills them from the bean and seeds deviceAdd, then initVar builds the Loader callbacks
 * that the click handlers later use. Each edit opens EdittextIndexActivity.startInput, whose
 * callback posts to the server; the matching Loader's onSuccess then copies the new values into
 * bean and the views. Deletion first removes the device through YjshMobileSdk, logging in again
 * and retrying on a login error, and only after that posts the unbind request whose success closes
 * the screen.
 */
package com.talbeza.healson.yjsh.activity;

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

import com.talbeza.healson.Constant;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.data.GloableValue;
import com.talbeza.healson.dialog.CommonDialog;
import com.talbeza.healson.load.EmptyRequest;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.healson.util.Utils;
import com.talbeza.healson.yjsh.bean.AddtypeDeviceBean;
import com.talbeza.healson.yjsh.bean.DeviceAddress;
import com.talbeza.healson.yjsh.bean.RulerBean;
import com.talbeza.health.R;
import com.sbl.helper.scale.ScaleScreenHelperFactory;
import com.sbl.helper.util.UtilToast;
import com.yjsh.mobile.YjshMobileSdk;
import com.yjsh.mobile.callback.SDKAccountCompletedCallback;
import com.yjsh.mobile.callback.SDKDelDevCallback;

/*
* 设备详情界面
* 传入一个item 允许type
* type == 0 为网关设备
* type == 1 为子设备
* */

public class DeviceDetailActivity extends BaseActivity {

    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.yjaq_decicedetail_model)
    TextView yjaqDecicedetailModel;
    @BindView(R.id.yjaq_decicedetail_type)
    TextView yjaqDecicedetailType;
    @BindView(R.id.yjaq_decicedetail_position)
    TextView yjaqDecicedetailPosition;
    @BindView(R.id.yjaq_decicedetail_positionrl)
    RelativeLayout yjaqDecicedetailPositionrl;
    @BindView(R.id.yjaq_decicedetail_state)
    TextView yjaqDecicedetailState;
    @BindView(R.id.yjaq_decicedetail_power)
    TextView yjaqDecicedetailPower;
    @BindView(R.id.yjaq_decicedetail_delete)
    Button yjaqDecicedetailDelete;
    @BindView(R.id.yjaq_rule)
    TextView yjaqAlumeRule;
    @BindView(R.id.yjaq_decicedetail_address)
    TextView yjaqDecicedetailAddress;
    @BindView(R.id.yjaq_decicedetail_addressl)
    RelativeLayout yjaqDecicedetailAddressl;
    @BindView(R.id.yjaq_decicedetail_rule)
    LinearLayout yjaqDecicedetailRule;

    /**
     * The device shown, read from the "item" extra; its fields are overwritten in place after each
     * successful edit, so later requests and dialogs use the current values.
     */
    private AddtypeDeviceBean bean;
    /**
     * Read once from the "type" extra; 0 selects the gateway title, address row, endpoints and SDK
     * id, any other value the sub-device ones.
     */
    private int type;
    private Loader<EmptyRequest> deleteGateWay;
    private Loader<EmptyRequest> deleteDvice;
    private Loader<EmptyRequest> changeGatWayPosition;
    private Loader<EmptyRequest> changeSensorPosition;
    /**
     * Holds the name typed in the rename dialog until the rename request succeeds, when either
     * rename loader copies it into bean.name.
     */
    private String newname;
    /**
     * Not built in initVar: a new loader is made for each address edit so its onSuccess captures
     * that edit's address.
     */
    private Loader<EmptyRequest> changeGatWayAddress;
    private Loader<EmptyRequest> changeRuler;
    /**
     * Working copy of the editable values, handed to the editor as its starting values; it is only
     * created for gateways and for 红外 or 门磁 sub-devices, so for other devices it stays null.
     */
    private DeviceAddress deviceAdd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_devicedevice_jjaq);
        // Scaling the view tree is best effort; any exception is swallowed so the screen still
        // shows unscaled.
        try {
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) getWindow().getDecorView());
        }catch (Exception e){
        }
        // Views must be bound before initData, which writes to them straight away.
        ButterKnife.bind(this);
        initData();
        initVar();
    }

    private void initVar() {
        // The server reply carries nothing used here, so on success the shown name is taken from
        // newname, the value that was sent.
        changeGatWayPosition = new Loader<EmptyRequest>() {
            @Override
            public void onSuccess(EmptyRequest emptyRequest) {
                super.onSuccess(emptyRequest);
                if (changeGatWayPosition != null){
                    showToast("更新网关成功");
                    bean.name = newname;
                    yjaqDecicedetailPosition.setText(bean.name);
                }
            }

            @Override
            public void onError(String e) {
                super.onError(e);
                if (changeGatWayPosition != null) {
                    showToast(e);
                }
            }
        };
        // Same as the gateway rename loader, but used for sub-devices, which post to a different
        // endpoint.
        changeSensorPosition = new Loader<EmptyRequest>() {
            @Override
            public void onSuccess(EmptyRequest emptyRequest) {
                super.onSuccess(emptyRequest);
                if (changeSensorPosition != null){
                    bean.name = newname;
                    showToast("更新子设备成功");
                    yjaqDecicedetailPosition.setText(bean.name);
                }
            }

            @Override
            public void onError(String e) {
                super.onError(e);
                if (changeSensorPosition != null) {
                    showToast(e);
                }
            }
        };

        // Both outcomes dismiss the loading indicator shown by the delete dialog; success also
        // closes this screen because the device no longer exists.
        deleteGateWay = new Loader<EmptyRequest>() {
            @Override
            public void onError(String e) {
                super.onError(e);
                if (deleteGateWay != null){
                    dismissLoading();
                    showToast(e);
                }
            }

            @Override
            public void onSuccess(EmptyRequest emptyRequest) {
                super.onSuccess(emptyRequest);
                if (deleteGateWay != null){
                    dismissLoading();
                    UtilToast.show("删除设备成功");
                    finish();
                }
            }
        };
        // Sub-device twin of deleteGateWay with the same dismiss and finish behaviour.
        deleteDvice = new Loader<EmptyRequest>() {
            @Override
            public void onError(String e) {
                super.onError(e);
                if (deleteDvice != null){
                    dismissLoading();
                    showToast(e);
                }
            }

            @Override
            public void onSuccess(EmptyRequest emptyRequest) {
                super.onSuccess(emptyRequest);
                if (deleteDvice != null){
                    UtilToast.show("删除设备成功");
                    dismissLoading();
                    finish();
                }
            }
        };
        // The rule click has already written the edited values into deviceAdd before posting, so
        // on success they are copied from there into bean and the rule text is rebuilt.
        changeRuler = new Loader<EmptyRequest>() {
            @Override
            public void onSuccess(EmptyRequest emptyRequest) {
                super.onSuccess(emptyRequest);
                if (changeRuler != null){
                    UtilToast.show("修改成功");
                    // typeName, dateruletype, numbleruletype and switchtype must be non-null here,
                    // since contains and equals are called on them directly.
                    if (bean.typeName.contains("红外") || bean.typeName.contains("门磁")) {
                        bean.daterule = deviceAdd.daterule;
                        bean.dateruletype = deviceAdd.dateruletype;
                        bean.numblerule = deviceAdd.numblerule;
                        bean.numbleruletype = deviceAdd.numbleruletype;
                        bean.switchtype = deviceAdd.switchtype;
                        // Example for 红外: daterule "30", dateruletype "1", numbleruletype "1",
                        // numblerule "5" gives "30分钟触发次数高于5次触发报警"; dateruletype "2" gives 小时 and
                        // any other value 天, and numbleruletype other than "1" gives 低于.
                        if (bean.typeName.contains("红外"))
                            yjaqAlumeRule.setText(bean.daterule + (bean.dateruletype.equals("1") ? "分钟" : (bean.dateruletype.equals("2") ? "小时" : "天")) + "触发次数" + (bean.numbleruletype.equals("1") ? "高于" : "低于") +
                                    bean.numblerule+ "次触发报警");
                        else
                            yjaqAlumeRule.setText(bean.daterule + (bean.dateruletype.equals("1") ? "分钟" : (bean.dateruletype.equals("2") ? "小时" : "天")) + "状态处于" + (bean.switchtype.equals("1") ? "常开" : "常闭") +
                                    "触发报警");
                    }
                }
            }

            @Override
            public void onError(String e) {
                super.onError(e);
                if (changeRuler != null)
                    showToast(e);
            }
        };
    }

    private void initData() {
        // A missing "type" extra defaults to 0, so the screen then treats the item as a gateway.
        type = getIntent().getIntExtra("type", 0);
        // The item extra is required; every later step dereferences bean without a null check.
        bean = getIntent().getParcelableExtra("item");
        if (type == 0){
            //网关
            tvTitle.setText("网关设备详情");
            yjaqDecicedetailAddressl.setVisibility(View.VISIBLE);
            yjaqDecicedetailAddress.setText(bean.address);
            deviceAdd = new DeviceAddress();
            deviceAdd.address = bean.address;
            // latitude and longitude arrive as strings; Double.parseDouble throws on null or
            // non-numeric text, which would abort onCreate.
            deviceAdd.latitude = Double.parseDouble(bean.latitude);
            deviceAdd.longitude = Double.parseDouble(bean.longitude);
        }else{
            //子设备
            tvTitle.setText("设备详情");
            yjaqDecicedetailAddressl.setVisibility(View.GONE);

            // Only sub-devices whose typeName contains 红外 or 门磁 show the rule row and get a
            // deviceAdd; no other sub-device gets one.
            if (bean.typeName.contains("红外") || bean.typeName.contains("门磁")) {
                RulerBean rulerBean = new RulerBean(bean.daterule, bean.dateruletype, bean.numblerule, bean.numbleruletype, bean.switchtype);
                yjaqDecicedetailRule.setVisibility(View.VISIBLE);
                deviceAdd = new DeviceAddress();
                deviceAdd.daterule = bean.daterule;
                deviceAdd.dateruletype = bean.dateruletype;
                deviceAdd.numblerule = bean.numblerule;
                deviceAdd.numbleruletype = bean.numbleruletype;
                deviceAdd.switchtype = bean.switchtype;

                // Builds the same text format as changeRuler.onSuccess; e.g. numblerule "5" with
                // numbleruletype "2" reads 低于5 before 触发报警.
                if (bean.typeName.contains("红外"))
                    yjaqAlumeRule.setText(bean.daterule+ (bean.dateruletype.equals("1") ? "分钟" : (bean.dateruletype.equals("2") ? "小时" : "天")) + "触发次数" + (bean.numbleruletype.equals("1") ? "高于" : "低于") +
                            bean.numblerule + "触发报警");
                else
                    yjaqAlumeRule.setText(bean.daterule + (bean.dateruletype.equals("1") ? "分钟" : (bean.dateruletype.equals("2") ? "小时" : "天")) + "状态处于" + (bean.switchtype.equals("1") ? "常开" : "常闭") +
                            "触发报警");
            }
        }

        yjaqDecicedetailType.setText(bean.typeName);
        yjaqDecicedetailModel.setText(bean.model);
        // The literal is compared first, so a null status reads as offline instead of throwing.
        yjaqDecicedetailState.setText("online".equals(bean.status) ? "设备在线" : "设备离线");
        // Shown as a plain percentage; a powerremaining of 80 shows "80%".
        yjaqDecicedetailPower.setText(bean.powerremaining+"%");
        yjaqDecicedetailPosition.setText(bean.name);
    }

    /**
     * A single handler for the back button and the four editable rows; each edit branch passes the
     * editor a different int mode.
     */
    @OnClick({R.id.tv_back, R.id.yjaq_decicedetail_addressl, R.id.yjaq_decicedetail_delete, R.id.yjaq_decicedetail_positionrl,R.id.yjaq_decicedetail_rule})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.yjaq_decicedetail_rule:
                // Passes mode 7 when typeName contains 红外 and 8 otherwise, with deviceAdd as the
                // values to prefill.
                EdittextIndexActivity.startInput(context, bean.name, bean.typeName.contains("红外") ? 7 : 8, deviceAdd, new EdittextIndexActivity.OnInput() {
                    @Override
                    public void onName(String info, DeviceAddress address) {
                        // deviceAdd is updated before the request, so a failed request leaves it
                        // holding the edited rule while bean keeps the old one; a retry starts
                        // from the edited values.
                        if (address != null && deviceAdd != null){
                            deviceAdd.daterule = address.daterule;
                            deviceAdd.dateruletype = address.dateruletype;
                            deviceAdd.numblerule = address.numblerule;
                            deviceAdd.numbleruletype = address.numbleruletype;
                            deviceAdd.switchtype = address.switchtype;

                            String url = HttpOperation.BASE_URL + GloableValue.CHANGEVICERULER;
                            // Each rule value goes through Utils.noEmpty before being joined into
                            // the form body; unlike the name and address, these values are not
                            // Uri-encoded.
                            String params = "deviceId=" + bean.deviceId +
                                    "&daterule=" + Utils.noEmpty(address.daterule) +
                                    "&dateruletype=" + Utils.noEmpty(address.dateruletype) +
                                    "&numblerule=" + Utils.noEmpty(address.numblerule) +
                                    "&numbleruletype=" + Utils.noEmpty(address.numbleruletype) +
                                    "&switchtype=" + Utils.noEmpty(address.switchtype);
                            LoadConfig loadConfig = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
                            changeRuler.loadAssessByPostAsync(url,params,context,loadConfig);
                        }
                    }
                });
                break;
            case R.id.tv_back:
                finish();
                break;
            case R.id.yjaq_decicedetail_addressl:
                // The address row is visible only for gateways, so deviceAdd is non-null on this
                // path; mode 6 opens the address editor.
                EdittextIndexActivity.startInput(context, bean.name, 6, deviceAdd, new EdittextIndexActivity.OnInput() {
                    @Override
                    public void onName(String info, DeviceAddress address) {
                        if (address != null && deviceAdd != null){
                            changeGatWayAddress = new Loader<EmptyRequest>() {
                                @Override
                                public void onError(String e) {
                                    super.onError(e);
                                    if (changeGatWayAddress != null) {
                                        dismissLoading();
                                        showToast(e);
                                    }
                                }

                                @Override
                                public void onSuccess(EmptyRequest emptyRequest) {
                                    super.onSuccess(emptyRequest);
                                    if (changeGatWayAddress != null) {
                                        UtilToast.show("修改成功");
                                        dismissLoading();
                                        if (deviceAdd != null) {
                                            // The chained assignment sets bean.address and
                                            // deviceAdd.address to the new address and then shows
                                            // it; the coordinates are stored only in deviceAdd.
                                            yjaqDecicedetailAddress.setText(bean.address = deviceAdd.address = address.address);
                                            deviceAdd.longitude = address.longitude;
                                            deviceAdd.latitude = address.latitude;
                                        }
                                    }
                                }
                            };
                            String url = HttpOperation.BASE_URL + GloableValue.UPDATEGATWAYADDRESS;
                            // The free-text address is Uri-encoded so characters such as & or =
                            // cannot split the form body; the coordinates are sent as plain double
                            // text.
                            String params = "gwId=" + bean.gwId + "&address=" + Uri.encode(address.address) + "&longitude=" + address.longitude + "&latitude=" + address.latitude;
                            LoadConfig loadConfig = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
                            changeGatWayAddress.loadAssessByPostAsync(url, params, context, loadConfig);
                        }
                    }
                });
                break;
            case R.id.yjaq_decicedetail_delete:
                // The message depends on type == 1, while the confirm branch below picks the
                // gateway path only for type == 0.
                final CommonDialog exitDialog = new CommonDialog(context, R.style.CommonDialog);
                exitDialog.setTitle("提示！");
                exitDialog.setMessage(type == 1 ? "确定要解除绑定" + bean.typeName + "吗?":"删除网关设备会删除绑定的子设备，确定删除吗?");
                exitDialog.setConfirmOnclickListener("确认", new CommonDialog.onConfirmOnclickListener() {
                    @Override
                    public void onConfirmOnclick() {
                        // The loading indicator started here is dismissed by each SDK failure
                        // branch, by a failed re-login, or by the unbind loader's result.
                        showLoading("删除中");
                        if (type == 0)
                            deleteGatWay();
                        else
                            deleteSensor();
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
            case R.id.yjaq_decicedetail_positionrl:
                // Passes mode 5 and no address; only the typed text is used, and an empty entry
                // sends nothing.
                EdittextIndexActivity.startInput(context, bean.name, 5, null, new EdittextIndexActivity.OnInput() {
                    @Override
                    public void onName(String info, DeviceAddress address) {
                        if (!TextUtils.isEmpty(info)) {
                            newname = info;
                            if (type == 0) {
                                String url = HttpOperation.BASE_URL + GloableValue.UPDATEGATWAYNAME;
                                // Gateway and sub-device renames send the same id and encoded name
                                // and differ only in endpoint and loader.
                                String params = "id=" + bean.id + "&name=" + Uri.encode(info);
                                LoadConfig loadConfig = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
                                changeGatWayPosition.loadAssessByPostAsync(url, params, context, loadConfig);
                            } else {
                                String url = HttpOperation.BASE_URL + GloableValue.UPDATESENSORNAME;
                                String params = "id=" + bean.id + "&name=" + Uri.encode(info);
                                LoadConfig loadConfig = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
                                changeSensorPosition.loadAssessByPostAsync(url, params, context, loadConfig);
                            }
                        }
                    }
                });
                break;
        }
    }

    /**
     * Removes the sub-device from the SDK by deviceId and model; each callback posts its work to
     * the UI thread before touching views or loaders.
     */
    public void deleteSensor() {
        YjshMobileSdk.delDev.delDevice(bean.deviceId, bean.model, new SDKDelDevCallback() {
            @Override
            public void onInitSuccess(String s) {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The SDK removal succeeded, so the server-side unbind follows.
                        myDeleteSensor();
                    }
                });
            }

            @Override
            public void onInitFailed(String s, String s1) {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // DEV_DO_NOT_EXIST is treated like success, so the server unbind still
                        // goes ahead for a device the SDK already dropped.
                        if (s.equals("DEV_DO_NOT_EXIST")) {
                            myDeleteSensor();
                        } else if (s.equals("delDevice_Failed")){
                            UtilToast.show("删除失败，请稍后重试");
                            dismissLoading();
                        }else if (s.equals("Account_LOGIN_ERROR")) {
                            // On a login error it logs in with Constant.USERUID and, if that
                            // succeeds, calls deleteSensor again from scratch; each successful
                            // login triggers exactly one new attempt.
                            YjshMobileSdk.account.login(Constant.USERUID + "", new SDKAccountCompletedCallback() {
                                @Override
                                public void onInitSuccess() {
                                    deleteSensor();
                                }

                                @Override
                                public void onInitFailed(String s, String s1) {
                                    dismissLoading();
                                    UtilToast.show("请稍后重试");
                                }
                            });
                        } else{
                            // Any other error code shows the same retry message as
                            // delDevice_Failed and ends the loading state.
                            UtilToast.show("删除失败，请稍后重试");
                            dismissLoading();
                        }
                    }
                });
            }
        });
    }

    //删除网关
    public void deleteGatWay() {
        //网关就发布解绑
        YjshMobileSdk.delDev.delDevice(bean.devId, bean.model, new SDKDelDevCallback() {
            // Same flow as deleteSensor, but it passes bean.devId rather than deviceId to the SDK
            // and ends in myDeleteGateway.
            @Override
            public void onInitSuccess(String s) {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        myDeleteGateway();
                    }
                });
            }

            @Override
            public void onInitFailed(String s, String s1) {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // As with sub-devices, a device already missing from the SDK still goes on
                        // to the server unbind.
                        if (s.equals("DEV_DO_NOT_EXIST")) {
                            myDeleteGateway();
                        } else if (s.equals("delDevice_Failed")){
                            UtilToast.show("删除失败，请稍后重试");
                            dismissLoading();
                        }else if (s.equals("Account_LOGIN_ERROR")) {
                            // Re-logs in and reruns deleteGatWay on success, which shows the
                            // loading state again only through the original dialog call, so a
                            // failed login dismisses it here.
                            YjshMobileSdk.account.login(Constant.USERUID + "", new SDKAccountCompletedCallback() {
                                @Override
                                public void onInitSuccess() {
                                    deleteGatWay();
                                }

                                @Override
                                public void onInitFailed(String s, String s1) {
                                    dismissLoading();
                                    UtilToast.show("请稍后重试");
                                }
                            });
                        } else{
                            UtilToast.show("删除失败，请稍后重试");
                            dismissLoading();
                        }
                    }
                });
            }
        });
    }

    /**
     * Posts the gateway unbind with gwId and the user id; deleteGateWay's callbacks then dismiss
     * loading and, on success, close the screen.
     */
    public void myDeleteGateway(){
        String url = HttpOperation.BASE_URL + GloableValue.YJSHUNBINDGATEWAY;
        String params = "gwId=" + bean.gwId + "&uid=" + Constant.USERUID;
        LoadConfig loadConfig = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
        deleteGateWay.loadAssessByPostAsync(url, params, context, loadConfig);
    }

    /**
     * Posts the sub-device unbind with deviceId and the user id, with deleteDvice handling the
     * result the same way.
     */
    public void myDeleteSensor(){
        String url = HttpOperation.BASE_URL + GloableValue.YJSHUNBINDDEVICE;
        String params = "deviceId=" + bean.deviceId + "&uid=" + Constant.USERUID;
        LoadConfig loadConfig = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
        deleteDvice.loadAssessByPostAsync(url, params, context, loadConfig);
    }
}
