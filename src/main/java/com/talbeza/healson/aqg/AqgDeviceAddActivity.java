/*
 * Binds a device to the user's account from a typed or scanned ID, and the "type" intent extra
 * chooses which of five server bind requests is used. The save button checks the text field and
 * then dispatches by type. The scan button opens CaptureActivity with a request code of 100 plus
 * the type. onActivityResult only fills the field for type 1, but for types 2 to 5 it fills the
 * field and binds at once. Type 4 runs a chain: addDevice parses the scanned code through the
 * smart-home SDK, configNet binds the parsed id to the stored home, and bindDlq posts both ids
 * with the location extras. Every bind ends the screen with RESULT_OK on success so the caller can
 * reload.
 */
package com.talbeza.healson.aqg;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elverix.zxing.scanner.CaptureActivity;
import com.talbeza.healson.Constant;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.data.GloableValue;
import com.talbeza.healson.data.SharedData;
import com.talbeza.healson.db.cache.Url;
import com.talbeza.healson.load.EmptyRequest;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.healson.util.PatternUtil;
import com.talbeza.healson.util.TimeZoneUtils;
import com.talbeza.healson.yjsh.bean.DeviceAddress;
import com.talbeza.health.R;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.ITuyaDataCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备添加
 */
public class AqgDeviceAddActivity extends BaseActivity {
    /**
     * Scan request code for type 1; types 2 to 5 use the literal codes 102 to 105, so type n
     * always maps to 100 + n.
     */
    private static final int REQUEST_DEVICE_CODEBAR = 101;
    private EditText imeiEdit;//imei
    private Button saveBtn;//保存
    private TextView name_imei;//输入提示
    /**
     * Passed in as the "address" extra and read only by bindDlq, whose post body reads its fields,
     * so callers using type 4 must supply it.
     */
    private DeviceAddress address;//断路器的地址
    private int type;//类型：1爱牵挂设备，2血压计，3血糖仪，4智能断路器，5其他设备
    /**
     * Passed in as the "position" extra and sent by bindDlq as the URL-encoded "location"
     * parameter.
     */
    private String position;//断路器的位置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aqg_device_add);
        setActivityTitle("添加设备");
        registerBackBtn();

        // A missing extra defaults to 1, which gives the strict 15-digit IMEI check on save.
        type = getIntent().getIntExtra("type", 1);

        address = (DeviceAddress) getIntent().getSerializableExtra("address");
        position = getIntent().getStringExtra("position");

        name_imei = findViewById(R.id.name_imei);

        // Only types 2 and 3 change the prompt; the other types keep the text from the layout.
        if (type == 2 || type == 3){
            name_imei.setText("请输入设备的S/N号码");
        }

        // Each branch differs only in its request code, which onActivityResult uses to pick the
        // bind call. For example, type 3 starts the scanner with 103, and the result goes to
        // bindXtjDevice. A type outside 1 to 5 opens nothing.
        setActivityRightText("扫码", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type == 1) {//爱牵挂设备
                    Intent in = new Intent(AqgDeviceAddActivity.this, CaptureActivity.class);
                    startActivityForResult(in, REQUEST_DEVICE_CODEBAR);
                } else if (type == 2) {//血压计
                    Intent in = new Intent(AqgDeviceAddActivity.this, CaptureActivity.class);
                    startActivityForResult(in, 102);

                } else if (type == 3) {//血糖仪
                    Intent in = new Intent(AqgDeviceAddActivity.this, CaptureActivity.class);
                    startActivityForResult(in, 103);
                } else if (type == 4) {//智能断路器
                    Intent in = new Intent(AqgDeviceAddActivity.this, CaptureActivity.class);
                    startActivityForResult(in, 104);
                } else if (type == 5) {
                    Intent in = new Intent(AqgDeviceAddActivity.this, CaptureActivity.class);
                    startActivityForResult(in, 105);
                }
            }
        });

        imeiEdit = (EditText) findViewById(R.id.et_imei);

        saveBtn = (Button) findViewById(R.id.btn_save);

        // Type 1 input must pass PatternUtil.isImeiValue. Types 2 to 5 only need non-empty text
        // after trim, so "  " becomes "" and shows the toast. Type 4 then goes through the QR
        // parse chain, not a direct server call.
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type == 1) {//爱牵挂设备
                    //获取要添加的ID
                    String imei = imeiEdit.getText().toString().trim();
                    if (!PatternUtil.isImeiValue(imei)) {
                        showToast("请输入正确的15位IMEI号码");
                        return;
                    }
                    bindDevice(imei);
                } else if (type == 2 || type == 3 || type == 4 || type == 5) {
                    //获取要添加的ID
                    String imei = imeiEdit.getText().toString().trim();
                    if (imei.isEmpty()) {
                        showToast("请输入正确的IMEI号码");
                        return;
                    }
                    if (type == 2) {//血压
                        bindXyjDevice(imei);
                    } else if (type == 3) {//血糖
                        bindXtjDevice(imei);
                    } else if (type == 4) {//智能断路器
                        addDevice(imei);
                    } else if (type == 5){
                        addMzDevice(imei);
                    }
                }
            }
        });
    }

    /**
     * Each loader is created on first use and reused for later calls. Its callbacks check that
     * their own field is still set before they touch the UI.
     */
    private Loader<EmptyRequest> bindLoader;// 绑定爱牵挂设备
    private Loader<EmptyRequest> bindMzLoader;
    private Loader<EmptyRequest> bindXtyLoader;// 绑定血糖仪
    private Loader<EmptyRequest> bindXyjLoader;// 绑定血压计
    private Loader<EmptyRequest> binddlq; // 绑定断路器

    /**
     * Binds a type 1 device with a GET request that carries the IMEI in the query string. The
     * other bind methods post form bodies instead. The loading dialog is shown before the request
     * and dismissed in both callbacks.
     */
    private void bindDevice(String deviceId) {//imei
        if (bindLoader == null) {
            bindLoader = new Loader<EmptyRequest>(this) {
                @Override
                public void onSuccess(EmptyRequest request) {
                    super.onSuccess(request);
                    if (bindLoader != null) {
                        dismissLoading();
                        setResult(RESULT_OK);
                        showToast("绑定设备成功");
                        finish();
                    }
                }

                @Override
                public void onError(String error) {
                    super.onError(error);
                    if (bindLoader != null) {
                        dismissLoading();
                        showToast(error);
                    }
                }
            };
        }
        // Values typed on the save path reach here only after passing the IMEI pattern check.
        String url = Url.getAqgDeviceBindUrl() + "?deviceId=" + deviceId;
        LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
        showLoading();
        bindLoader.loadAssessByAsync(url, this, config);
    }

    /**
     * Type 5 bind: posts a single IMEI field to a URL built from the base URL plus two path
     * constants.
     */
    private void addMzDevice(String deviceId){
        if (bindMzLoader == null){
            bindMzLoader = new Loader<EmptyRequest>(this){
                @Override
                public void onSuccess(EmptyRequest request) {
                    super.onSuccess(request);
                    if (bindMzLoader != null){
                        dismissLoading();
                        setResult(RESULT_OK);
                        showToast("绑定设备成功");
                        finish();
                    }
                }

                @Override
                public void onError(String error) {
                    super.onError(error);
                    if (bindMzLoader != null){
                        dismissLoading();
                        showToast(error);
                    }
                }
            };
        }
        String url = HttpOperation.BASE_URL + GloableValue.URL_AQG_BASE+ GloableValue.BINDMIZONGDEVICE;
        String postData = "IMEI=" + deviceId;

        LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
        bindMzLoader.loadAssessByPostAsync(url, postData, context, config);

    }

    /**
     * Glucose meter bind: posts the current user uid and orgId from Constant together with the raw
     * device id. Apart from its endpoint, it matches bindXyjDevice.
     */
    private void bindXtjDevice(String deviceId) {
        if (bindXtyLoader == null) {
            bindXtyLoader = new Loader<EmptyRequest>(this) {
                @Override
                public void onSuccess(EmptyRequest request) {
                    super.onSuccess(request);
                    if (bindXtyLoader != null) {
                        dismissLoading();
                        setResult(RESULT_OK);
                        showToast("绑定设备成功");
                        finish();
                    }
                }

                @Override
                public void onError(String error) {
                    super.onError(error);
                    if (bindXtyLoader != null) {
                        dismissLoading();
                        showToast(error);
                    }
                }
            };
        }
        String url = HttpOperation.BASE_URL + GloableValue.BINDXUETY;
        String postData = "uid=" + Constant.USERUID + "&orgId=" + Constant.ORGID + "&deviceId=" + deviceId;
        LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
        bindXtyLoader.loadAssessByPostAsync(url, postData, context, config);
    }

    /**
     * Blood pressure monitor bind, with the same form body as bindXtjDevice but posted to the
     * BINDXUEYJ endpoint.
     */
    private void bindXyjDevice(String deviceId) {
        if (bindXyjLoader == null) {
            bindXyjLoader = new Loader<EmptyRequest>(this) {
                @Override
                public void onSuccess(EmptyRequest request) {
                    super.onSuccess(request);
                    if (bindXyjLoader != null) {
                        dismissLoading();
                        setResult(RESULT_OK);
                        showToast("绑定设备成功");
                        finish();
                    }
                }

                @Override
                public void onError(String error) {
                    super.onError(error);
                    if (bindXyjLoader != null) {
                        dismissLoading();
                        showToast(error);
                    }
                }
            };
        }
        String url = HttpOperation.BASE_URL + GloableValue.BINDXUEYJ;
        String postData = "uid=" + Constant.USERUID + "&orgId=" + Constant.ORGID + "&deviceId=" + deviceId;
        LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
        bindXyjLoader.loadAssessByPostAsync(url, postData, context, config);
    }

    /**
     * Last step of the breaker chain, called from configNet. devId is the SDK device id from the
     * bind response, and deviceId is the id taken from the parsed QR code.
     */
    private void bindDlq(String devId, String deviceId) {//涂鸦设备id、二维码解析出的设备id
        if (binddlq == null) {
            binddlq = new Loader<EmptyRequest>(this) {
                @Override
                public void onSuccess(EmptyRequest request) {
                    super.onSuccess(request);
                    if (binddlq != null) {
                        dismissLoading();
                        setResult(RESULT_OK);
                        showToast("绑定设备成功");
                        finish();
                    }
                }

                @Override
                public void onError(String error) {
                    super.onError(error);
                    if (binddlq != null) {
                        dismissLoading();
                        showToast(error);
                    }
                }
            };
        }
        String url = HttpOperation.BASE_URL + GloableValue.BINDDuanluqi;
        // Free-text values are URL-encoded through encodeParam, while latitude and longitude are
        // appended as they are.
        String postData = "uid=" + Constant.USERUID + "&orgId=" + Constant.ORGID + "&deviceId=" + encodeParam(deviceId)
                + "&address=" + encodeParam(address.address) + "&latitude=" + address.latitude + "&longitude=" + address.longitude
                + "&location=" + encodeParam(position) + "&deviceLongId=" + encodeParam(devId);
        LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
        binddlq.loadAssessByPostAsync(url, postData, context, config);
    }

    /**
     * String.valueOf turns null into the text "null" before encoding, so a missing value is sent
     * as that word. For example, "a b" encodes to "a+b". If the UTF-8 encoding is reported as
     * unsupported, the raw text is returned.
     */
    private static String encodeParam(String value) {
        String text = String.valueOf(value);
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A scan for type 1 only fills the field, so the user still has to press save and pass the
        // IMEI check.
        if (requestCode == REQUEST_DEVICE_CODEBAR && resultCode == RESULT_OK && data != null) {
            String newResult = data.getStringExtra("code");
            if (newResult != null) {
                // A 20-character scan keeps only its first 15 characters, the IMEI length that
                // save requires. Any other length is shown as it is.
                if (newResult.length() == 20){
                    imeiEdit.setText(newResult.substring(0,15));
                }else {
                    imeiEdit.setText(newResult);
                }
            }
        } else if (requestCode == 102 && resultCode == RESULT_OK && data != null) {
            String deviceId = data.getStringExtra("code");
            imeiEdit.setText(deviceId);
            bindXyjDevice(deviceId);
        } else if (requestCode == 103 && resultCode == RESULT_OK && data != null) {
            String deviceId = data.getStringExtra("code");
            imeiEdit.setText(deviceId);
            bindXtjDevice(deviceId);
        } else if (requestCode == 104 && resultCode == RESULT_OK && data != null) {//智能断路器
            String newResult = data.getStringExtra("code");
            imeiEdit.setText(newResult);
            addDevice(newResult);

        } else if (requestCode == 105 && resultCode == RESULT_OK && data != null){
            String newResult = data.getStringExtra("code");
            imeiEdit.setText(newResult);
            addMzDevice(newResult);
        }
    }

    /**
     * Sends the scanned code to the SDK's QR parse API. The reply is a JSON string whose
     * "actionData" field is itself a JSON string holding an "id". That id goes to configNet. If
     * actionData is missing or empty, nothing more happens. JSON and request failures are only
     * logged, and no toast is shown.
     */
    private void addDevice(String code) {
        Map<String, Object> map = new HashMap<>();
        map.put("code", code);
        TuyaHomeSdk.getRequestInstance().requestWithApiName("tuya.m.qrcode.parse", "4.0", map, String.class, new ITuyaDataCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    String actionData = object.optString("actionData", null);
                    if (!TextUtils.isEmpty(actionData)) {
                        JSONObject actionObject = new JSONObject(actionData);
                        String uuid = actionObject.getString("id");
                        configNet(uuid);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                Log.e("扫描智能断路器设备二维码后返参失败回调", "errorCode = " + errorCode + " errorMessage = " + errorMessage);
            }

        });

    }

    private void configNet(String uuid) {
        // The default time zone id is converted by TimeZoneUtils into the format the bind API
        // receives as "timeZone".
        String timezoneGCMById = TimeZoneUtils.getTimezoneGCMById(TimeZone.getDefault().getID());
        // Binds the parsed id as "hid" to the home whose id is stored under the "home_id" shared
        // preference; a missing preference gives 0.
        TuyaApiParams params = new ApiParams("tuya.m.nb.device.user.bind", "1.0", "86");
        params.putPostData("hid", uuid);
        params.putPostData("timeZone", timezoneGCMById);
        params.setGid(SharedData.getShared(context).getLong("home_id", 0L));
        Log.e("configNet: ", "SharedData.getShared(context).getLong(SharedData.HOME_ID, 0)" + SharedData.getShared(context).getLong("home_id", 0L));

        new Business().asyncRequest(params, String.class, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, String s, String s2) {
                Log.e("智能断路器设备配网失败提示", "businessResponse = " + businessResponse + " s = " + s + " s2 = " + s2);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, String s, String s2) {
                // On success, the "devId" in the response string is passed with the parsed uuid to
                // bindDlq for the server-side bind. A response without devId throws JSONException,
                // which is only printed, so the chain stops.
                Log.e("智能断路器设备配网成功返参", "businessResponse = " + businessResponse + " s = " + s + " s2 = " + s2);
                try {
                    String devId = new JSONObject(s).getString("devId");
                    Log.e("智能断路器设备id", "devId = " + devId);
                    Map<String, String> map = new HashMap<>();
                    map.put("host_type", "7");
                    map.put("serial_no", devId);

                    Log.e("绑定网关或者添加摄像头设备", map.toString());
                    bindDlq(devId, uuid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
