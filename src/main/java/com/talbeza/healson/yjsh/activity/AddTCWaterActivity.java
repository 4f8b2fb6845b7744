/*
 * Registers a new water-meter device with the server from a form. On creation it fetches the alarm
 * rule (a day limit and a litre limit) for type 4 and closes the screen if none is set. It also
 * starts location, and the first fix fills the address, through reverse geocoding when the fix
 * carries no address text. Typing or scanning a 12-character meter number triggers a lookup that
 * fills the read-only serial, product id and IMEI fields. The add button checks every field, then
 * posts them together with the shared deviceAddress and closes on success; a picker can replace
 * the address through an EventBus DeviceAddress event.
 */
package com.talbeza.healson.yjsh.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.talbeza.healson.Constant;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.data.GloableValue;
import com.talbeza.healson.detection.video.camera.HuaWeiCaptureNormalActivity;
import com.talbeza.healson.load.EmptyRequest;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.healson.yjsh.bean.DeviceAddress;
import com.talbeza.healson.yjsh.bean.RulerBean;
import com.talbeza.healson.yjsh.bean.RulerGetPage;
import com.talbeza.healson.yjsh.bean.WaterEditBean;
import com.talbeza.health.R;
import com.sbl.helper.util.UtilToast;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Of the two geocode callbacks only onRegeocodeSearched does any work; the activity becomes the
 * listener inside the first location callback.
 */
public class AddTCWaterActivity extends BaseActivity implements GeocodeSearch.OnGeocodeSearchListener {
    /**
     * onActivityResult matches this code to put the scanned text into the meter number field.
     */
    private static final int REQUEST_DEVICE_CODEBAR = 101;
    @BindView(R.id.tcwater_positionname)
    EditText waterPositionname;
    @BindView(R.id.tcwater_devicecode)
    EditText waterDevicecode;
    @BindView(R.id.tcwater_id)
    EditText waterId;
    @BindView(R.id.tcwater_imei)
    EditText waterImei;
    @BindView(R.id.tcwater_devicenumber)
    EditText devicenumber;
    @BindView(R.id.tcwater_address)
    TextView waterAddress;
    @BindView(R.id.tcwater_add)
    Button waterAdd;
    @BindView(R.id.tcwaterrule_time)
    EditText waterruleTime;
    @BindView(R.id.tcwaterrule_count)
    EditText waterruleCount;

    /**
     * Filled by the meter-number lookup started in the text watcher; its result writes the three
     * disabled fields.
     */
    private Loader<WaterEditBean> waterEditBeanLoader;
    private Loader<RulerGetPage> getRuler;
    private Loader<EmptyRequest> addWater;
    /**
     * Holds the address, longitude and latitude sent with the add request. It is written by the
     * first location fix, by the reverse geocode result and by the picker event; until one of
     * these runs, its fields keep whatever a new DeviceAddress starts with.
     */
    private DeviceAddress deviceAddress = new DeviceAddress();
    public GeocodeSearch geocodeSearch;
    public LocationModular locationModular;


    //定位是否是第一次回调
    private boolean isFirstLoca;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_tcwater);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so onAddressPicked can receive the
        // picker's result while the screen exists.
        EventBus.getDefault().register(this);
        // Serial, product id and IMEI are filled only by the lookup, so they are disabled against
        // hand edits.
        waterDevicecode.setEnabled(false);

        waterId.setEnabled(false);

        waterImei.setEnabled(false);

        setActivityTitle("添加水表");
        registerBackBtn();
        waterEditBeanLoader = new Loader<WaterEditBean>() {
            @Override
            public void onSuccess(WaterEditBean waterEditBean) {
                super.onSuccess(waterEditBean);
                if (waterEditBeanLoader != null) {
                    waterDevicecode.setText(waterEditBean.deviceSn);
                    waterId.setText(waterEditBean.productId);
                    waterImei.setText(waterEditBean.imei);
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                if (waterEditBeanLoader != null) {
                    UtilToast.show(error);
                }
            }
        };
        devicenumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The lookup fires only when the text is exactly 12 characters long, and again
                // each time an edit brings it back to 12. For example, typing the 12th character
                // posts meterSn with that text, while 11 or 13 characters post nothing. setText
                // from a scan also runs this watcher.
                if (s.toString().length() == 12) {
                    String url = HttpOperation.BASE_URL + GloableValue.GETWATERCANSHU;
                    String para = "meterSn=" + s.toString();
                    LoadConfig config = LoadConfig.getInstance().setCache(false)
                            .setCheckLogin(true);
                    waterEditBeanLoader.loadAssessByPostAsync(url, para, context, config);
                }
            }
        });
        // The right title text opens the scanner for a result; the code it returns arrives in
        // onActivityResult.
        setActivityRightText("扫码", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddTCWaterActivity.this, HuaWeiCaptureNormalActivity.class);
                startActivityForResult(intent, REQUEST_DEVICE_CODEBAR);
            }
        });

        // A loading dialog stays up until the first fix is handled, a location error arrives, or
        // the reverse geocode answers.
        locationModular = new LocationModular(AddTCWaterActivity.this);
        locationModular.addOnLocateionChangeCallBack(onLocateionChangeCallBack);
        waterAddress.setText("定位中...");
        showLoading("定位中...");

        getRuler = new Loader<RulerGetPage>() {
            @Override
            public void onSuccess(RulerGetPage rulerGetPage) {
                super.onSuccess(rulerGetPage);
                if (getRuler != null) {
                    // Only the first rule on the page is used. An empty page means no rule has
                    // been set, and the screen closes because the add request needs both limits.
                    if (rulerGetPage.getDatas().size() > 0 && rulerGetPage.getDatas().get(0) != null) {
                        if (!TextUtils.isEmpty(rulerGetPage.getDatas().get(0).daterule) && !TextUtils.isEmpty(rulerGetPage.getDatas().get(0).numblerule)) {
                            waterruleTime.setText(rulerGetPage.getDatas().get(0).daterule);
                            waterruleCount.setText(rulerGetPage.getDatas().get(0).numblerule);
                        } else {
                            // If either value is empty, both fall back to 1 day and 10 litres; the
                            // assignment also writes these defaults into the rule bean.
                            waterruleTime.setText(rulerGetPage.getDatas().get(0).daterule = "1");
                            waterruleCount.setText(rulerGetPage.getDatas().get(0).numblerule = "10");
                        }
                    } else {
                        showToast("请联系管理员设置报警规则");
                        finish();
                    }
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                if (getRuler != null) {
                    showToast(error);
                    // A failed rule load closes the screen as well, so the form is never used
                    // without limits.
                    finish();
                }
            }
        };
        String url = HttpOperation.BASE_URL + GloableValue.GETTCWATERRULER;
        String params = "type=4";
        LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
        // The rule request starts in onCreate and runs alongside location.
        getRuler.loadAssessByPostAsync(url, params, this, config);


        addWater = new Loader<EmptyRequest>() {
            @Override
            public void onSuccess(EmptyRequest emptyRequest) {
                super.onSuccess(emptyRequest);
                if (addWater != null) {
                    // Clears the loading dialog that the add button showed; only success closes
                    // the screen, while an error leaves the form for another try.
                    dismissLoading();
                    showToast("添加成功");
                    finish();
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                if (addWater != null) {
                    dismissLoading();
                    showToast(error);
                }
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick({R.id.tcwater_add, R.id.tcwater_address})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tcwater_add:
                // The checks run in this order and stop at the first empty field, showing that
                // field's hint as the message. Position name and device serial are trimmed, so
                // text made only of spaces counts as empty for them but not for the other fields.
                if (waterPositionname.getText().toString().trim().isEmpty()) {
                    showToast(waterPositionname.getHint().toString());
                    return;
                }
                if (devicenumber.getText().toString().isEmpty()) {
                    showToast(devicenumber.getHint().toString().trim());
                    return;
                }
                if (waterDevicecode.getText().toString().trim().isEmpty()) {
                    showToast(waterDevicecode.getHint().toString());
                    return;
                }
                if (waterruleTime.getText().toString().isEmpty()) {
                    showToast("请输入天数");
                    return;
                }
                if (waterruleCount.getText().toString().isEmpty()) {
                    showToast("请输入升数");
                    return;
                }

                if (waterImei.getText().toString().isEmpty()) {
                    showToast(waterImei.getHint().toString().trim());
                    return;
                }
                if (waterId.getText().toString().isEmpty()) {
                    showToast(waterId.getHint().toString().trim());
                    return;
                }
                // The litre limit must parse, be at least 10 and be a multiple of 10. For example,
                // "25" parses to 25.0 and passes the minimum, but 25 % 10 is 5, so it is refused;
                // "30" passes; "abc" fails to parse. Since it parses as a double, "20.0" also
                // passes and is sent as typed.
                double count;
                try {
                    count = Double.parseDouble(waterruleCount.getText().toString());
                } catch (NumberFormatException e) {
                    showToast("用水量需要为可整除10的整数，请重新输入");
                    return;
                }
                if (count < 10) {
                    showToast("用水量最小值为10，请重新输入");
                    return;
                }
                if (count % 10 != 0) {
                    showToast("用水量需要为可整除10的整数，请重新输入");
                    return;
                }

                showLoading();
                String url = HttpOperation.BASE_URL + "/nbdevice/addNBDevice";

                // The position name is URL-encoded and sent as both location and deviceName, and
                // the address text is encoded as well. The other values go in raw, including both
                // rule values as typed.
                String para = "location=" + Uri.encode(waterPositionname.getText().toString().trim()) + "&uid=" + Constant.USERUID +
                        "&deviceSn=" + waterDevicecode.getText().toString().trim() + "&deviceName=" + Uri.encode(waterPositionname.getText().toString().trim())
                        + "&productId=" + waterId.getText().toString() + "&imei=" + waterImei.getText().toString().trim()
                        + "&meterSn=" + devicenumber.getText().toString().trim()
                        + "&address=" + Uri.encode(deviceAddress.address) + "&longitude=" + deviceAddress.longitude + "&latitude=" + deviceAddress.latitude
                        + "&limitTime=" + waterruleTime.getText().toString() + "&limitValue=" + waterruleCount.getText().toString();

                LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
                addWater.loadAssessByPostAsync(url, para, this, config);
                break;
            case R.id.tcwater_address:
                // The picker receives the current address. The chosen address comes back as a
                // DeviceAddress event to onAddressPicked, not as an activity result.
                Intent intent2position = new Intent(context, GetPositionActivity.class).putExtra("address", deviceAddress);
                startActivity(intent2position);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the callback stops location updates from reaching the finished activity.
        if (locationModular != null && onLocateionChangeCallBack != null) {
            locationModular.removeOnLocateionChangeCallBack(onLocateionChangeCallBack);
        }
        EventBus.getDefault().unregister(this);
    }

    protected LocationModular.OnLocateionChangeCallBack onLocateionChangeCallBack = new LocationModular.OnLocateionChangeCallBack() {
        @Override
        public void onLocationChange(AMapLocation location) {
            // Only the first callback acts; later fixes fall through untouched.
            if (!isFirstLoca) {
                isFirstLoca = true;
                // With no address text in the fix, the coordinates are stored now and the address
                // is filled when onRegeocodeSearched answers a 500-metre reverse geocode query;
                // loading stays up until then.
                if (TextUtils.isEmpty(location.getAddress())) {

                    try {
                        geocodeSearch = new GeocodeSearch(context);
                    } catch (AMapException e1) {
                        e1.printStackTrace();
                        waterAddress.setText("定位失败");
                        dismissLoading();
                        return;
                    }
                    geocodeSearch.setOnGeocodeSearchListener(AddTCWaterActivity.this);

                    LatLonPoint latLonPoint = new LatLonPoint(location.getLatitude(), location.getLongitude());
                    deviceAddress.latitude = (location.getLatitude());
                    deviceAddress.longitude = (location.getLongitude());
                    RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 500, "autonavi");
                    geocodeSearch.getFromLocationAsyn(query);
                } else {
                    waterAddress.setText(location.getAddress());
                    // Replaces deviceAddress with a new object holding the fix's own address and
                    // coordinates.
                    deviceAddress = new DeviceAddress();
                    deviceAddress.address = location.getAddress();
                    deviceAddress.latitude = (location.getLatitude());
                    deviceAddress.longitude = (location.getLongitude());
                    dismissLoading();

                }
            }
        }

        @Override
        public void onLocationError(AMapLocation aMapLocation) {
            //定位出错
            UtilToast.show(aMapLocation.getErrorInfo());
            waterAddress.setText("定位失败");
            dismissLoading();
        }
    };

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddressPicked(DeviceAddress address) {
        if (address != null) {
            deviceAddress.address = address.address;
            deviceAddress.longitude = address.longitude;
            deviceAddress.latitude = address.latitude;
            waterAddress.setText(deviceAddress.address);
        }
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        //解析result获取位置描述信息
        if (null != regeocodeResult && regeocodeResult.getRegeocodeAddress() != null) {
            // The formatted address is copied from the view into deviceAddress, while the
            // coordinates stay as stored from the fix. On the failure branch the coordinates are
            // kept but the address is left unchanged.
            waterAddress.setText(regeocodeResult.getRegeocodeAddress().getFormatAddress());
            deviceAddress.address = waterAddress.getText().toString();
            locationModular.addOnLocateionChangeCallBack(onLocateionChangeCallBack);
            dismissLoading();
        } else {
            waterAddress.setText("定位失败,请退出程序重新进入");
            locationModular.addOnLocateionChangeCallBack(onLocateionChangeCallBack);
            dismissLoading();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful scan that returns data is used. Setting the text runs the watcher, so
        // a 12-character code starts the lookup.
        if (requestCode == REQUEST_DEVICE_CODEBAR && resultCode == RESULT_OK && data != null) {
            String str = data.getStringExtra("code");
            if (str != null) {
                devicenumber.setText(str);
            }
        }
    }
}
