/*
 * Lets the user register a water meter with its name, device code, starting reading, alarm rule
 * and address. onCreate starts location tracking, loads the type 3 alarm rule to prefill the day
 * and volume fields, and builds the loader that posts the new device. The first location fix fills
 * deviceAddress, either straight from the fix's address or through an asynchronous reverse geocode
 * that ends in onRegeocodeSearched. The user can replace that address through the position picker,
 * whose result arrives as an EventBus DeviceAddress event, and can fill the device code by
 * scanning. The add button checks the fields in order, posts them form-encoded, and the activity
 * finishes on success.
 */
package com.talbeza.healson.yjsh.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.elverix.zxing.scanner.CaptureActivity;
import com.talbeza.healson.Constant;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.data.GloableValue;
import com.talbeza.healson.load.EmptyRequest;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.healson.yjsh.bean.DeviceAddress;
import com.talbeza.healson.yjsh.bean.RulerBean;
import com.talbeza.healson.yjsh.bean.RulerGetPage;
import com.talbeza.health.R;
import com.sbl.helper.util.UtilToast;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AddWaterActivity extends BaseActivity implements GeocodeSearch.OnGeocodeSearchListener {

    @BindView(R.id.water_positionname)
    EditText waterPositionname;
    @BindView(R.id.water_devicecode)
    EditText waterDevicecode;
    @BindView(R.id.water_originalDatar)
    EditText waterOriginalDate;
    @BindView(R.id.water_address)
    TextView waterAddress;
    @BindView(R.id.water_add)
    Button waterAdd;
    @BindView(R.id.waterrule_time)
    EditText waterruleTime;
    @BindView(R.id.waterrule_count)
    EditText waterruleCount;

    /**
     * Request code passed to the scanner screen and matched in onActivityResult to pick up the
     * scanned code.
     */
    private static final int REQUEST_DEVICE_CODEBAR = 101;

    /**
     * Posts the new device; created in onCreate and started only from the add button.
     */
    private Loader<EmptyRequest> addWater;
    private Loader<RulerGetPage> getRuler;

    public GeocodeSearch geocodeSearch;

    public LocationModular locationModular;

    /**
     * Set by the first location callback, so only the first fix fills the address and later fixes
     * are ignored while the activity lives.
     */
    private boolean isFirstLoca;

    /**
     * Shared by the location callback, the reverse geocode result and the picker event. It stays
     * null until one of them runs, and the add button refuses to submit while it is null or has no
     * address.
     */
    private DeviceAddress deviceAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_water);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy; receives the DeviceAddress handled by
        // onAddressPicked.
        EventBus.getDefault().register(this);
        setActivityTitle("添加水表");
        registerBackBtn();
        setActivityRightText("扫码", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddWaterActivity.this,
                        CaptureActivity.class);
                startActivityForResult(intent, REQUEST_DEVICE_CODEBAR);
            }
        });
        // The callback field is initialised when the activity instance is built, so it is already
        // non-null when it is registered here.
        locationModular = new LocationModular(this);
        locationModular.addOnLocateionChangeCallBack(onLocateionChangeCallBack);
        waterAddress.setText("定位中...");
        // The loading dialog is dismissed by whichever location path finishes: address found,
        // geocode result, geocoder failure or location error.
        showLoading("定位中...");
        getRuler = new Loader<RulerGetPage>() {
            @Override
            public void onSuccess(RulerGetPage rulerPage) {
                super.onSuccess(rulerPage);
                if (getRuler != null) {
                    // An empty rule list means the meter can't be set up, so the screen closes. If
                    // the first rule has a blank day or volume, the fields get 1 and 100, and
                    // those defaults are also written back into the rule object.
                    if (rulerPage.getDatas().size() > 0 && rulerPage.getDatas().get(0) != null) {
                        if (!TextUtils.isEmpty(rulerPage.getDatas().get(0).daterule) && !TextUtils.isEmpty(rulerPage.getDatas().get(0).numblerule)) {
                            waterruleTime.setText(rulerPage.getDatas().get(0).daterule);
                            waterruleCount.setText(rulerPage.getDatas().get(0).numblerule);
                        } else {
                            waterruleTime.setText(rulerPage.getDatas().get(0).daterule = "1");
                            waterruleCount.setText(rulerPage.getDatas().get(0).numblerule = "100");
                        }
                    } else {
                        showToast("请联系管理员设置报警规则");
                        finish();
                    }
                }
            }

            @Override
            public void onError(String message) {
                super.onError(message);
                if (getRuler != null) {
                    showToast(message);
                    finish();
                }
            }
        };
        // The type=3 query picks the rule set for the same device type that the add request sends.
        String url = HttpOperation.BASE_URL + GloableValue.GETDEVICERULER + "?type=3";
        LoadConfig config = LoadConfig.getInstance()
                .setCache(false)
                .setCheckLogin(true);
        getRuler.loadAssessByAsync(url, this, config);
        // On success the screen closes; on error it only shows the message, so the user can
        // correct the fields and tap add again.
        addWater = new Loader<EmptyRequest>() {
            @Override
            public void onSuccess(EmptyRequest EmptyRequest) {
                super.onSuccess(EmptyRequest);
                if (addWater != null) {
                    showToast("添加成功");
                    finish();
                }
            }

            @Override
            public void onError(String message) {
                super.onError(message);
                if (addWater != null) {
                    showToast(message);
                }
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick({R.id.water_add, R.id.water_address})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.water_add:
                // Checks run in order and stop at the first failure. The first three show each
                // field's own hint as the message, and these three are trimmed before the empty
                // test, while the rule fields are not.
                if (waterPositionname.getText().toString().trim().isEmpty()) {
                    showToast(waterPositionname.getHint().toString());
                    return;
                } else {
                    if (waterDevicecode.getText().toString().trim().isEmpty()) {
                        showToast(waterDevicecode.getHint().toString());
                        return;
                    } else {
                        if (waterOriginalDate.getText().toString().trim().isEmpty()) {
                            showToast(waterOriginalDate.getHint().toString());
                            return;
                        } else {
                            if (waterruleTime.getText().toString().isEmpty()) {
                                showToast("请输入天数");
                                return;
                            }

                            if (waterruleCount.getText().toString().isEmpty()) {
                                showToast("请输入升数");
                                return;
                            }
                            // Example: "250" parses to 250.0 and passes the minimum, but 250 % 100
                            // = 50, so it is rejected. "300" and "300.0" both pass, "50" fails the
                            // minimum, and "abc" fails parsing.
                            double count;
                            try {
                                count = Double.parseDouble(waterruleCount.getText().toString());
                            } catch (NumberFormatException e) {
                                showToast("用水量需要为可整除100的整数，请重新输入");
                                return;
                            }
                            if (count < 100) {
                                showToast("用水量最小值为100，请重新输入");
                                return;
                            }

                            if (count % 100 != 0) {
                                showToast("用水量需要为可整除100的整数，请重新输入");
                                return;
                            }
                            // Only reached once every field is valid. The address must come from
                            // the location fix, the geocoder or the picker.
                            if (deviceAddress == null || TextUtils.isEmpty(deviceAddress.address)) {
                                showToast("定位失败请重新选择地址");
                                return;
                            }
                            String url = HttpOperation.BASE_URL + "/app/hy/addDevice";
                            // User-typed text and the address are URL-encoded as UTF-8. uid, type
                            // and the coordinates are appended as they are.
                            String param = "location=" + encodeParam(waterPositionname.getText().toString().trim())
                                    + "&uid=" + Constant.USERUID
                                    + "&type=3"
                                    + "&code=" + encodeParam(waterDevicecode.getText().toString().trim())
                                    + "&originalData=" + encodeParam(waterOriginalDate.getText().toString().trim())
                                    + "&address=" + encodeParam(deviceAddress.address)
                                    + "&location_longitude=" + deviceAddress.longitude
                                    + "&location_latitude=" + deviceAddress.latitude
                                    + "&limitTime=" + encodeParam(waterruleTime.getText().toString())
                                    + "&limitValue=" + encodeParam(waterruleCount.getText().toString());
                            LoadConfig config = LoadConfig.getInstance()
                                    .setCache(false)
                                    .setCheckLogin(true);
                            addWater.loadAssessByPostAsync(url, param, this, config);
                        }
                    }
                }
                break;
            case R.id.water_address:
                // Opens the position picker with the current address. The chosen position comes
                // back through onAddressPicked, not onActivityResult.
                startActivity(new Intent(context, GetPositionActivity.class).putExtra("address", deviceAddress));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the location callback and the EventBus registration made in onCreate, so neither
        // keeps calling into a destroyed activity.
        if (locationModular != null && onLocateionChangeCallBack != null) {
            locationModular.removeOnLocateionChangeCallBack(onLocateionChangeCallBack);
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddressPicked(final DeviceAddress address) {
        if (address != null) {
            if (deviceAddress == null) {
                deviceAddress = new DeviceAddress();
            }
            deviceAddress.address = address.address;
            deviceAddress.longitude = address.longitude;
            deviceAddress.latitude = address.latitude;
            waterAddress.setText(deviceAddress.address);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_DEVICE_CODEBAR) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    String result = data.getStringExtra("code");
                    if (result != null) {
                        waterDevicecode.setText(result);
                    }
                }
            }
        }
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null) {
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

    /**
     * Falls back to the raw value if UTF-8 is reported as unsupported; the Java platform always
     * supports UTF-8.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    /**
     * Receives fixes and errors from LocationModular; registered in onCreate and removed in
     * onDestroy.
     */
    protected LocationModular.OnLocateionChangeCallBack onLocateionChangeCallBack = new LocationModular.OnLocateionChangeCallBack() {
        @Override
        public void onLocationChange(AMapLocation aMapLocation) {
            if (!isFirstLoca) {
                isFirstLoca = true;
                // When the fix carries no address, it is resolved by reverse geocoding. The
                // coordinates are stored first, and the address is filled in later by
                // onRegeocodeSearched.
                if (TextUtils.isEmpty(aMapLocation.getAddress())) {
                    // No address from the location fix: resolve it by reverse geocoding
                    try {
                        geocodeSearch = new GeocodeSearch(context);
                    } catch (AMapException e) {
                        e.printStackTrace();
                        waterAddress.setText("定位失败");
                        dismissLoading();
                        return;
                    }
                    geocodeSearch.setOnGeocodeSearchListener(AddWaterActivity.this);
                    LatLonPoint point = new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                    if (deviceAddress == null) {
                        deviceAddress = new DeviceAddress();
                    }
                    deviceAddress.latitude = aMapLocation.getLatitude();
                    deviceAddress.longitude = aMapLocation.getLongitude();
                    // The search radius is 500 metres, in the AMap coordinate system.
                    RegeocodeQuery query = new RegeocodeQuery(point, 500f, GeocodeSearch.AMAP);
                    geocodeSearch.getFromLocationAsyn(query);
                } else {
                    waterAddress.setText(aMapLocation.getAddress());
                    // A fresh DeviceAddress replaces any earlier one, including one already set by
                    // the picker.
                    deviceAddress = new DeviceAddress();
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
            waterAddress.setText("定位失败");
            dismissLoading();
        }
    };
}
