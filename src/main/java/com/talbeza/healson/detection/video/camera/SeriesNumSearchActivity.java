/*
 * Validates a camera serial, probes it in the camera cloud on a background task, and writes the
 * outcome into one result line. A scanned code pre-fills the serial and code fields and sets the
 * device type, and the search then starts at once. If the probe reports an error, the Wi-Fi button
 * appears. It hands a device bean built from the serial field and the device type to the Wi-Fi
 * name screen.
 */
package com.talbeza.healson.detection.video.camera;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talbeza.healson.HealsonApplication;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.detection.video.ModifyDeviceWifiNameActivity;
import com.talbeza.health.R;
import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZProbeDeviceInfoResult;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LocalValidate;

/**
 * Looks a camera up by its serial number in the camera cloud. Type 1 comes from a scanned code and
 * brings "SerialNo", "very_code" and "device_type"; type 0 lets the user type the serial. A camera
 * that is not online yet can be put on the home Wi-Fi from here.
 */
public class SeriesNumSearchActivity extends BaseActivity {

    private EditText serialEdit, codeEdit;
    private TextView resultText;
    private Button wifiBtn;
    /**
     * Stays "" for manual entry; it is sent with the probe and with the device bean for Wi-Fi
     * setup.
     */
    private String deviceType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_series_num_search);
        setActivityTitle("添加视频设备");
        registerBackBtn();
        serialEdit = findViewById(R.id.et_serial);
        codeEdit = findViewById(R.id.et_verify_code);
        resultText = findViewById(R.id.tv_result);
        wifiBtn = findViewById(R.id.btn_wifi_config);
        // Hidden until a probe reports the device as not online.
        wifiBtn.setVisibility(View.GONE);

        Bundle extras = getIntent().getExtras();
        // Only type 1 reads the extras; without extras or with any other type, the fields start
        // empty.
        if (extras != null && extras.getInt("type", 0) == 1) {
            serialEdit.setText(extras.getString("SerialNo", ""));
            codeEdit.setText(extras.getString("very_code", ""));
            deviceType = extras.getString("device_type", "");
        }
        findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        wifiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SeriesNumSearchActivity.this, ModifyDeviceWifiNameActivity.class);
                // Reads the field at click time, so an edited serial is used even if it was not
                // searched again.
                intent.putExtra("info", new EZDeviceInfo(serialEdit.getText().toString().trim(), "", deviceType));
                startActivity(intent);
            }
        });
        // Runs after both listeners are set, so a scanned serial is probed immediately and the
        // Wi-Fi button is ready.
        if (serialEdit.getText().length() > 0) {
            search();
        }
    }

    private void search() {
        final String serial = serialEdit.getText().toString().trim();
        try {
            // Checks the format locally first, so an empty or malformed serial never reaches the
            // network.
            new LocalValidate().localValidatSerialNo(serial);
        } catch (BaseException e) {
            // Only the "serial is null" code gets the "enter a serial" prompt; every other
            // validation code is reported as an incorrect serial.
            resultText.setText(e.getErrorCode() == LocalValidate.SERIALNO_IS_NULL ? "请输入设备序列号" : "设备序列号不正确");
            return;
        }
        if (!ConnectionDetector.isNetworkAvailable(this)) {
            resultText.setText("网络不可用，请检查网络");
            return;
        }
        // Hides the button from an earlier result, so it reappears only if this probe fails.
        wifiBtn.setVisibility(View.GONE);
        resultText.setText("正在查询设备...");
        new AsyncTask<Void, Void, EZProbeDeviceInfoResult>() {
            @Override
            protected EZProbeDeviceInfoResult doInBackground(Void... params) {
                // Runs off the main thread because the probe is a network call.
                return HealsonApplication.getOpenSDK().probeDeviceInfo(serial, deviceType);
            }

            @Override
            protected void onPostExecute(EZProbeDeviceInfoResult result) {
                // Skips the view updates if the screen is closing.
                if (isFinishing()) {
                    return;
                }
                // A null result means the probe itself failed, which differs from a device that
                // answered with an error.
                if (result == null) {
                    resultText.setText("查询设备失败，请稍后再试");
                } else if (result.getBaseException() == null) {
                    resultText.setText("设备" + serial + "在线，可以使用");
                } else {
                    // Shows the SDK error code, so the user has something to quote.
                    resultText.setText("设备" + serial + "不在线（错误码" + result.getBaseException().getErrorCode()
                            + "），可先为设备配置Wi-Fi");
                    wifiBtn.setVisibility(View.VISIBLE);
                }
            }
        }.execute();
    }
}
