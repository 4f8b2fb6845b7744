/*
 * Screen that binds a device to the current user by its IMEI. The user types the number or fills
 * it from a barcode scan, and a save tap checks it and posts a bind request. Scan results come
 * back through onActivityResult into the same text field, so typed and scanned input go through
 * the same check in the save handler. On success the screen reports RESULT_OK to its caller and
 * closes; on error it stays open and shows the message.
 */
package com.talbeza.healson.kqxxh;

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

public class KqXxhDeviceAddActivity extends BaseActivity {

    /**
     * Request code that onActivityResult matches to tell a scan result apart from other results.
     */
    private static final int REQUEST_DEVICE_CODEBAR = 101;

    private EditText imeiEdit;
    private Button btnScan;
    private Button saveBtn;

    private TextView tvBack;

    private Loader<EmptyRequest> bindLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kqxxh_device_add);

        btnScan = (Button) findViewById(R.id.btn_scan);
        tvBack = (TextView) findViewById(R.id.tv_back);
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btnScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(KqXxhDeviceAddActivity.this, CaptureActivity.class);
                startActivityForResult(intent, REQUEST_DEVICE_CODEBAR);
            }
        });

        imeiEdit = (EditText) findViewById(R.id.et_imei);

        saveBtn = (Button) findViewById(R.id.btn_save);
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String imei = imeiEdit.getText().toString().trim();
                // Rejects bad input before any request is sent; the toast asks for a correct
                // 15-digit IMEI.
                if (!PatternUtil.isImeiValue(imei)) {
                    showToast("请输入正确的15位IMEI号码");
                    return;
                }
                bindDevice(imei);
            }
        });

    }


    /**
     * Creates the loader on the first call and reuses it on later taps, then builds the POST body
     * from the IMEI, the global user id and a fixed deviceType of 3. For IMEI 123456789012345 and
     * user 7 the body is deviceId=123456789012345&uid=7&deviceType=3.
     */
    private void bindDevice(final String imei)
    {
        if (bindLoader == null)
        {
            bindLoader = new Loader<EmptyRequest>(this)
            {
                @Override
                public void onSuccess(EmptyRequest request)
                {
                    super.onSuccess(request);
                    dismissLoading();
                    // Set before finish, so a caller that started this screen for a result sees
                    // RESULT_OK.
                    setResult(RESULT_OK);
                    showToast("绑定设备成功");
                    finish();
                }

                @Override
                public void onError(String error)
                {
                    super.onError(error);
                    dismissLoading();
                    showToast(error);
                }
            };
        }

        String url = Url.getKQXXHDeviceBindUrl();
        String params = "deviceId=" + imei + "&uid=" + Constant.USERUID + "&deviceType=3";
        LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
        // The loading indicator shown here is hidden in both onSuccess and onError, so each path
        // must keep its dismissLoading call.
        showLoading();
        bindLoader.loadAssessByPostAsync(url,params,KqXxhDeviceAddActivity.this, config);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Ignores cancelled scans and results without data; only the code extra is read.
        if (requestCode == REQUEST_DEVICE_CODEBAR && resultCode == RESULT_OK && data != null) {
            String imei = data.getStringExtra("code");
            if (imei != null) {
                if (imei.length() == 20) { // 20位扫码结果取前15位作为IMEI
                    imeiEdit.setText(imei.substring(0, 15));
                } else {
                    // A scan of any length other than 20 goes into the field as is and is checked
                    // only when save is tapped.
                    imeiEdit.setText(imei);
                }
            }

        }
    }
}
