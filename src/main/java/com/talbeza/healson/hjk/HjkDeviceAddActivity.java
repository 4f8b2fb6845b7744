/*
 * Binds a device to the current user by IMEI. The IMEI is either typed in or filled in from a
 * scanner activity, and it must pass PatternUtil.isImeiValue. It is then posted to the bind URL
 * together with Constant.USERUID. On success the activity returns RESULT_OK and closes.
 */
package com.talbeza.healson.hjk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elverix.zxing.scanner.CaptureActivity;
import com.talbeza.healson.Constant;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.db.cache.Url;
import com.talbeza.healson.load.EmptyRequest;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.util.PatternUtil;
import com.talbeza.health.R;

public class HjkDeviceAddActivity extends BaseActivity {

    /**
     * Request code that lets onActivityResult recognize the scanner's reply.
     */
    private static final int REQUEST_DEVICE_CODEBAR = 0b0110_0101;
    private Button btnScan;
    private TextView tvBack;
    private Button saveBtn;
    private EditText imeiEdit;

    private Loader<EmptyRequest> bindLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hjk_device_add);
        btnScan = (Button) findViewById(R.id.btn_scan);
        tvBack = (TextView) findViewById(R.id.tv_back);
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HjkDeviceAddActivity.this, CaptureActivity.class);
                startActivityForResult(intent, REQUEST_DEVICE_CODEBAR);
            }
        });

        imeiEdit = (EditText) findViewById(R.id.et_imei);
        saveBtn = (Button) findViewById(R.id.btn_save);
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String deviceId = imeiEdit.getText().toString().trim();

                // The text is trimmed before the check, so surrounding spaces alone do not cause
                // rejection.
                if (!PatternUtil.isImeiValue(deviceId)) {
                    showToast("请输入正确的15位IMEI号码");
                    return;
                }
                bindDevice(deviceId);
            }
        });
    }

    private void bindDevice(String deviceId) {
        // The loader is built once and reused if the user saves again after an error.
        if (bindLoader == null) {
            bindLoader = new Loader<EmptyRequest>(this) {
                @Override
                public void onSuccess(EmptyRequest data) {
                    super.onSuccess(data);
                    if (bindLoader != null) {
                        dismissLoading();
                        // The result is set before finish so the calling screen receives
                        // RESULT_OK.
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

        // deviceType is always 1 from this screen; uid comes from the shared Constant.USERUID.
        String params = "deviceId=" + deviceId + "&uid=" + Constant.USERUID + "&deviceType=1";

        String targetUrl = Url.getHJKDeviceBindUrl();
        LoadConfig config = LoadConfig.getInstance()
                .setCache(false)
                .setCheckLogin(true);
        showLoading();
        bindLoader.loadAssessByPostAsync(targetUrl, params, this, config);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled scans, empty results and other request codes.
        if (requestCode == REQUEST_DEVICE_CODEBAR && resultCode == RESULT_OK && data != null) {
            String deviceNo = data.getStringExtra("code");
            if (deviceNo != null) {
                // a 20-character scan carries the 15-digit IMEI at its start
                if (deviceNo.length() == 20) {
                    imeiEdit.setText(deviceNo.substring(0, 15));
                } else {
                    // Scans of any other length go into the field unchanged and are only validated
                    // when save is pressed.
                    imeiEdit.setText(deviceNo);
                }
            }
        }
    }


}
