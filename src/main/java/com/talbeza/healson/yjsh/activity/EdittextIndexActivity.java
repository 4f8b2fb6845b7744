/*
 * Collects a device name, a located address or an alarm rule, depending on the integer "type"
 * extra, and returns the result through the static OnInput callback before finishing. startInput
 * stores that callback and launches the screen with the extras "input", "type" and "address".
 * onCreate binds the views, registers with EventBus and sets up the screen for the type. Location
 * types wait for a fix and fall back to reverse geocoding when the fix has no text address. Rule
 * types either load a rule from the server or seed one from the passed address. The location
 * callback, the geocoder, the rule view and picked-address events all write into one
 * DeviceAddress, which the next button checks and hands to the callback.
 */
package com.talbeza.healson.yjsh.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.data.GloableValue;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.healson.view.AlarmRulesView;
import com.talbeza.healson.yjsh.bean.DeviceAddress;
import com.talbeza.healson.yjsh.bean.RulerBean;
import com.talbeza.healson.yjsh.bean.RulerGetPage;
import com.talbeza.health.R;
import com.sbl.helper.util.UtilToast;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements OnGeocodeSearchListener so that reverse-geocode answers for fixes without an address
 * arrive in onRegeocodeSearched.
 */
public class EdittextIndexActivity extends BaseActivity implements GeocodeSearch.OnGeocodeSearchListener {
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.input_address)
    TextView address;
    @BindView(R.id.input_name)
    EditText wifiname;
    @BindView(R.id.input_next)
    Button gw_wifi_next;
    @BindView(R.id.input_rule)
    AlarmRulesView inputRule;
    /**
     * Values 0, 9, 10 and 11 ask for a name and a located address. 1 and 2 ask for a name and a
     * server-loaded rule, and 3 to 5 for a name only. 6 asks only for an address, and 7 and 8 only
     * for a rule. A missing extra gives -1, which matches no case, so the layout keeps its
     * defaults and the next button does nothing.
     */
    public int type;
    /**
     * Only the first fix is processed. The flag is never reset, so later fixes are ignored for the
     * life of the screen, and a location error leaves it false.
     */
    private boolean isFirstLoca;// 第一次定位
    //地理编码
    public GeocodeSearch geocodeSearch;
    public LocationModular locationModular;
    /**
     * This object is mutated in place by the location callback, the geocode result, the rule view
     * and picked-address events. It is then passed to GetPositionActivity and to OnInput. For type
     * 6 with a passed address, and for types 7 and 8, it is replaced by the intent extra.
     */
    private DeviceAddress deviceAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edittext_input);
        ButterKnife.bind(this);
        // Registration lets onAddressPicked receive posted DeviceAddress events; onDestroy undoes
        // it.
        EventBus.getDefault().register(this);
        // A missing "input" extra leaves the name field empty.
        wifiname.setText(getIntent().getStringExtra("input"));
        type = getIntent().getIntExtra("type", -1);
        locationModular = new LocationModular(this);
        deviceAddress = new DeviceAddress();
        // The loader must be assigned before the switch below, because types 1 and 2 call getruler
        // from inside it and would otherwise use a null loader.
        getRuler = new Loader<RulerGetPage>() {
            @Override
            public void onSuccess(RulerGetPage entity) {
                super.onSuccess(entity);
                inputRule.setVisibility(View.VISIBLE);
                // An empty list skips everything here, leaving the screen open. The
                // toast-and-finish branch runs only when the first entry is null.
                if (entity.getDatas().size() > 0) {
                    if (entity.getDatas().size() > 0 && entity.getDatas().get(0) != null) {
                        RulerBean bean = entity.getDatas().get(0);
                        // Type 1 needs four rule fields. If any is empty, all five are reset to
                        // "1" so the view starts from one consistent default. For example,
                        // daterule "3" with an empty numblerule becomes all "1".
                        if (type == 1) {
                            if (TextUtils.isEmpty(bean.daterule) || TextUtils.isEmpty(bean.dateruletype) || TextUtils.isEmpty(bean.numblerule) || TextUtils.isEmpty(bean.numbleruletype)) {
                                bean.daterule = "1";
                                bean.dateruletype = "1";
                                bean.numblerule = "1";
                                bean.numbleruletype = "1";
                                bean.switchtype = "1";
                            }
                            inputRule.initDate(type, bean);
                        } else if (type == 2) {
                            // Type 2 checks only the date rule, date rule type and switch type,
                            // but still resets all five fields together.
                            if (TextUtils.isEmpty(bean.daterule) || TextUtils.isEmpty(bean.dateruletype) || TextUtils.isEmpty(bean.switchtype)) {
                                bean.daterule = "1";
                                bean.dateruletype = "1";
                                bean.numblerule = "1";
                                bean.numbleruletype = "1";
                                bean.switchtype = "1";
                            }
                            inputRule.initDate(type, bean);
                        }
                    } else {
                        showToast("请联系管理员添加报警规则");
                        finish();
                    }
                }
            }

            @Override
            public void onError(String error) {
                // A failed load shows the error and closes the screen, so no rule can be entered.
                super.onError(error);
                showToast(error);
                finish();
            }
        };
        switch (type) {
            case 0:
            case 10:
            case 11:
            case 9:
                // A loading dialog stays up until onLocationChange, onLocationError or
                // onRegeocodeSearched dismisses it.
                address.setVisibility(View.VISIBLE);
                address.setText("定位中...");
                showLoading("定位中...");
                // Registering the callback is how fixes reach onLocationChange; onDestroy removes
                // it.
                locationModular.addOnLocateionChangeCallBack(onLocateionChangeCallBack);
                inputRule.setVisibility(View.GONE);
                break;

            case 1:
                inputRule.setVisibility(View.VISIBLE);
                inputRule.setRuleType(type);
                getruler();
                break;

            case 2:
                inputRule.setVisibility(View.VISIBLE);
                inputRule.setRuleType(type);
                getruler();
                break;
            case 3:
                address.setVisibility(View.GONE);
                inputRule.setVisibility(View.GONE);
                break;

            case 4:
                address.setVisibility(View.GONE);
                inputRule.setVisibility(View.GONE);
                break;
            case 5:
                address.setVisibility(View.GONE);
                inputRule.setVisibility(View.GONE);

                break;
            case 6:
                wifiname.setVisibility(View.GONE);
                address.setVisibility(View.VISIBLE);
                inputRule.setVisibility(View.GONE);
                // A passed address is shown as is and no location is requested. Without one, the
                // screen locates as it does for type 0.
                DeviceAddress extraAddress = (DeviceAddress) getIntent().getSerializableExtra("address");
                if (extraAddress != null) {
                    deviceAddress = extraAddress;
                    address.setText(deviceAddress.address);
                } else {
                    address.setText("定位中...");
                    showLoading("定位中...");
                    locationModular.addOnLocateionChangeCallBack(onLocateionChangeCallBack);
                }
                break;
            case 7:
            case 8:
                wifiname.setVisibility(View.GONE);
                address.setVisibility(View.GONE);
                inputRule.setVisibility(View.VISIBLE);
                // These types read the fields below without a null check, so they depend on a
                // non-null "address" extra.
                deviceAddress = (DeviceAddress) getIntent().getSerializableExtra("address");
                // Maps 7 to the view's rule type 1 and 8 to type 2, so the view shows the same
                // layouts as the server-loaded types.
                inputRule.setRuleType(type == 7 ? 1 : 2);
                inputRule.setOnOrderFunctionCallBack(new AlarmRulesView.onChoose() {
                    @Override
                    public void onCheck(String daterule, String dateruletype, String switchtype, String numblerule) {
                        deviceAddress.daterule = daterule;
                        deviceAddress.dateruletype = dateruletype;
                        if (type == 1 || type == 7) {
                            deviceAddress.numbleruletype = switchtype;
                            deviceAddress.numblerule = numblerule;
                        } else if (type == 2 || type == 8) {
                            deviceAddress.switchtype = switchtype;
                        }
                    }
                });
                // Applies the same all-or-nothing default as the loader, but to the passed
                // address. The RulerBean built from it seeds the view.
                if (type == 7) {
                    if (TextUtils.isEmpty(deviceAddress.daterule) || TextUtils.isEmpty(deviceAddress.dateruletype) || TextUtils.isEmpty(deviceAddress.numblerule) || TextUtils.isEmpty(deviceAddress.numbleruletype)) {
                        deviceAddress.daterule = "1";
                        deviceAddress.dateruletype = "1";
                        deviceAddress.numblerule = "1";
                        deviceAddress.numbleruletype = "1";
                        deviceAddress.switchtype = "1";
                    }
                    inputRule.initDate(type == 7 ? 1 : 2, new RulerBean(deviceAddress.daterule, deviceAddress.dateruletype, deviceAddress.numblerule, deviceAddress.numbleruletype, deviceAddress.switchtype));
                } else {
                    if (TextUtils.isEmpty(deviceAddress.daterule) || TextUtils.isEmpty(deviceAddress.dateruletype) || TextUtils.isEmpty(deviceAddress.switchtype)) {
                        deviceAddress.daterule = "1";
                        deviceAddress.dateruletype = "1";
                        deviceAddress.numblerule = "1";
                        deviceAddress.numbleruletype = "1";
                        deviceAddress.switchtype = "1";
                    }
                    inputRule.initDate(type == 7 ? 1 : 2, new RulerBean(deviceAddress.daterule, deviceAddress.dateruletype, deviceAddress.numblerule, deviceAddress.numbleruletype, deviceAddress.switchtype));
                }
                // The button label becomes "done" because these types only edit the rule.
                gw_wifi_next.setText("完  成");
                break;
        }
        // Set for every type, this replaces any listener set in the switch. The third argument is
        // stored as numbleruletype for types 1 and 7, and as switchtype for 2 and 8. numblerule is
        // written only for 1 and 7, and other types get only the date fields.
        inputRule.setOnOrderFunctionCallBack(new AlarmRulesView.onChoose() {
            @Override
            public void onCheck(String daterule, String dateruletype, String switchtype, String numblerule) {
                deviceAddress.daterule = daterule;
                deviceAddress.dateruletype = dateruletype;
                if (type == 1 || type == 7) {
                    deviceAddress.numbleruletype = switchtype;
                    deviceAddress.numblerule = numblerule;
                } else if (type == 2 || type == 8) {
                    deviceAddress.switchtype = switchtype;
                }
            }
        });
    }

    private Loader<RulerGetPage> getRuler;


    private void getruler() {
        // The type is sent as a query parameter; for type 1 the URL ends in "?type=1".
        String url = HttpOperation.BASE_URL + GloableValue.GETDEVICERULER + "?type=" + type;
        // Caching is off so every open fetches the current rule, and the request checks login.
        LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
        getRuler.loadAssessByAsync(url, this, config);
    }

    @OnClick({R.id.input_address, R.id.input_next, R.id.tv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.input_address:
                // The picker gets the current address. Its choice comes back through the
                // onAddressPicked event, not an activity result.
                startActivity(new Intent(context, GetPositionActivity.class).putExtra("address", deviceAddress));
                break;
            case R.id.input_next:
                // Location types need a non-blank name and a real address. An empty value, or one
                // of the two status texts, blocks the callback.
                if (type == 0 || type == 10 || type == 11 || type == 9) {
                    if (wifiname.getText().toString().trim().isEmpty()) {
                        UtilToast.show(wifiname.getHint());
                        return;
                    }
                    if (TextUtils.isEmpty(deviceAddress.address) || "定位中...".equals(deviceAddress.address) || "定位失败".equals(deviceAddress.address)) {
                        showToast("定位失败请重新选择地址");
                        return;
                    }
                    // The callback runs before finish. If no callback is set, the screen stays
                    // open even though the input passed the checks.
                    if (onInput != null) {
                        onInput.onName(wifiname.getText().toString().trim(), deviceAddress);
                        finish();
                    }
                } else if (type == 1) {
                    if (wifiname.getText().toString().trim().isEmpty()) {
                        UtilToast.show(wifiname.getHint());
                        return;
                    }
                    // Rule fields are checked in order, and only the first missing one is
                    // reported.
                    if (TextUtils.isEmpty(deviceAddress.daterule)) {
                        showToast("请输入报警规则的时间");
                        return;
                    }
                    if (TextUtils.isEmpty(deviceAddress.dateruletype)) {
                        showToast("请输入报警规则时间类型");
                        return;
                    }
                    if (TextUtils.isEmpty(deviceAddress.numbleruletype)) {
                        showToast("请输入报警规则的状态类型");
                        return;
                    }
                    if (TextUtils.isEmpty(deviceAddress.numblerule)) {
                        showToast("请输入报警规则触发次数");
                        return;
                    }
                    if (onInput != null) {
                        onInput.onName(wifiname.getText().toString().trim(), deviceAddress);
                        finish();
                    }
                } else if (type == 2) {
                    // Type 2 requires switchtype instead of numbleruletype and numblerule.
                    if (wifiname.getText().toString().trim().isEmpty()) {
                        UtilToast.show(wifiname.getHint());
                        return;
                    }
                    if (TextUtils.isEmpty(deviceAddress.daterule)) {
                        showToast("请输入报警规则的时间");
                        return;
                    }
                    if (TextUtils.isEmpty(deviceAddress.dateruletype)) {
                        showToast("请输入报警规则时间类型");
                        return;
                    }
                    if (TextUtils.isEmpty(deviceAddress.switchtype)) {
                        showToast("请输入报警规则的状态类型");
                        return;
                    }
                    if (onInput != null) {
                        onInput.onName(wifiname.getText().toString().trim(), deviceAddress);
                        finish();
                    }
                } else if (type == 3) {
                    if (wifiname.getText().toString().trim().isEmpty()) {
                        UtilToast.show(wifiname.getHint());
                        return;
                    }
                    if (onInput != null) {
                        onInput.onName(wifiname.getText().toString().trim(), deviceAddress);
                        finish();
                    }
                } else if (type == 4) {
                    if (wifiname.getText().toString().trim().isEmpty()) {
                        UtilToast.show(wifiname.getHint());
                        return;
                    }
                    if (onInput != null) {
                        onInput.onName(wifiname.getText().toString().trim(), deviceAddress);
                        finish();
                    }
                } else if (type == 5) {
                    if (wifiname.getText().toString().trim().isEmpty()) {
                        UtilToast.show(wifiname.getHint());
                        return;
                    }
                    if (onInput != null) {
                        onInput.onName(wifiname.getText().toString().trim(), deviceAddress);
                        finish();
                    }
                } else if (type == 6) {
                    // Type 6 checks only the address. The hidden name field's trimmed text, either
                    // prefilled or empty, is passed unchanged.
                    if (TextUtils.isEmpty(deviceAddress.address) || "定位中...".equals(deviceAddress.address) || "定位失败".equals(deviceAddress.address)) {
                        showToast("定位失败请重新选择地址");
                        return;
                    }
                    if (onInput != null) {
                        onInput.onName(wifiname.getText().toString().trim(), deviceAddress);
                        finish();
                    }
                } else if (type == 7) {
                    // Type 7 checks the same fields as type 1, in a different order and without
                    // the name.
                    if (TextUtils.isEmpty(deviceAddress.dateruletype)) {
                        showToast("请输入报警规则时间类型");
                        return;
                    }
                    if (TextUtils.isEmpty(deviceAddress.numbleruletype)) {
                        showToast("请输入报警规则的状态类型");
                        return;
                    }
                    if (TextUtils.isEmpty(deviceAddress.daterule)) {
                        showToast("请输入报警规则的时间");
                        return;
                    }
                    if (TextUtils.isEmpty(deviceAddress.numblerule)) {
                        showToast("请输入报警规则触发次数");
                        return;
                    }
                    if (onInput != null) {
                        onInput.onName(wifiname.getText().toString().trim(), deviceAddress);
                        finish();
                    }
                } else if (type == 8) {
                    // Type 8 checks the same fields as type 2, without the name.
                    if (TextUtils.isEmpty(deviceAddress.daterule)) {
                        showToast("请输入报警规则的时间");
                        return;
                    }
                    if (TextUtils.isEmpty(deviceAddress.dateruletype)) {
                        showToast("请输入报警规则时间类型");
                        return;
                    }
                    if (TextUtils.isEmpty(deviceAddress.switchtype)) {
                        showToast("请输入报警规则的状态类型");
                        return;
                    }
                    if (onInput != null) {
                        onInput.onName(wifiname.getText().toString().trim(), deviceAddress);
                        finish();
                    }
                }
                break;
            case R.id.tv_back:
                finish();
                break;
        }
    }

    /**
     * Uses the fix's own address when it has one. Otherwise the coordinates are stored first and
     * an asynchronous reverse geocode is started, and its answer fills the address in
     * onRegeocodeSearched.
     */
    protected LocationModular.OnLocateionChangeCallBack onLocateionChangeCallBack = new LocationModular.OnLocateionChangeCallBack() {
        @Override
        public void onLocationChange(AMapLocation aMapLocation) {
            if (!isFirstLoca) {
                isFirstLoca = true;
                if (TextUtils.isEmpty(aMapLocation.getAddress())) {
                    try {
                        geocodeSearch = new GeocodeSearch(context);
                    } catch (AMapException e) {
                        e.printStackTrace();
                    }
                    geocodeSearch.setOnGeocodeSearchListener(EdittextIndexActivity.this);
                    LatLonPoint point = new LatLonPoint(aMapLocation.getLatitude(),
                            aMapLocation.getLongitude());
                    deviceAddress.latitude = aMapLocation.getLatitude();
                    deviceAddress.longitude = aMapLocation.getLongitude();
                    // Searches within a radius of 500 around the fix, using AMap coordinates.
                    RegeocodeQuery regeocodeQuery = new RegeocodeQuery(point, 500,
                            GeocodeSearch.AMAP);
                    geocodeSearch.getFromLocationAsyn(regeocodeQuery);
                } else {
                    address.setText(aMapLocation.getAddress());
                    deviceAddress.address = aMapLocation.getAddress();
                    deviceAddress.latitude = aMapLocation.getLatitude();
                    deviceAddress.longitude = aMapLocation.getLongitude();
                    dismissLoading();
                }
            }
        }

        @Override
        public void onLocationError(AMapLocation aMapLocation) {
            UtilToast.show(aMapLocation.getErrorInfo());
            address.setText("定位失败");
            dismissLoading();
        }
    };

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        if (result != null && result.getRegeocodeAddress() != null
                ) {
            address.setText(result
                    .getRegeocodeAddress()
                    .getFormatAddress());
            deviceAddress.address = address.getText().toString();
            locationModular.addOnLocateionChangeCallBack(onLocateionChangeCallBack);
            dismissLoading();
        } else {
            // deviceAddress.address is not set here, so the next button keeps rejecting the
            // address until one is picked.
            address.setText("定位失败,请退出程序重新进入");
            locationModular.addOnLocateionChangeCallBack(onLocateionChangeCallBack);
            dismissLoading();
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != locationModular) {
            if (onLocateionChangeCallBack != null)
                locationModular.removeOnLocateionChangeCallBack(onLocateionChangeCallBack);
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives the trimmed name and the same DeviceAddress object this screen edited.
     */
    public interface OnInput {
        void onName(String name, DeviceAddress deviceAddress);
    }

    /**
     * A static field holds one callback at a time. Each startInput call replaces the previous
     * callback, and the callback outlives the activity.
     */
    public static OnInput onInput;

    /**
     * The callback is stored before launching, so it is in place when the next button is pressed.
     * A null address is allowed, but types 7 and 8 need one.
     */
    public static void startInput(Context context, String name, int type, DeviceAddress deviceAddress, OnInput onInput) {
        EdittextIndexActivity.onInput = onInput;
        context.startActivity(new Intent(context, EdittextIndexActivity.class).putExtra("input", name).putExtra("type", type).putExtra("address", deviceAddress));
    }

    /**
     * Runs on the main thread for any posted DeviceAddress. It copies only the address text and
     * coordinates, so rule fields already chosen are kept.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddressPicked(DeviceAddress address) {
        if (address != null) {
            deviceAddress.address = address.address;
            deviceAddress.longitude = address.longitude;
            deviceAddress.latitude = address.latitude;
            Log.e("onNoLoginreFresh: ", deviceAddress.toString());
            this.address.setText(deviceAddress.address);
        }
    }
}
