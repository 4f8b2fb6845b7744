/*
 * Binds a sleep-monitor device by its typed number. The save button trims the input, rejects blank
 * text with a toast, and otherwise sends a bind request with the number as the deviceId query
 * parameter. On success it returns RESULT_OK and finishes, which makes the list screen that
 * started it reload; on failure it shows the server message and stays open.
 */
package com.talbeza.healson.smws;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.db.cache.Url;
import com.talbeza.healson.load.EmptyRequest;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.util.StrUtils;
import com.talbeza.health.R;

public class SmwsDeviceAddActivity extends BaseActivity {

    private EditText imeiEdit;
    private Button saveBtn;

    private static final int REQUEST_DEVICE_CODEBAR = 101;

    private Loader<EmptyRequest> bindLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aqg_device_add);
        setActivityTitle("添加设备");
        registerBackBtn();

        imeiEdit = findViewById(R.id.et_imei);
        saveBtn = findViewById(R.id.btn_save);
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String imei = imeiEdit.getText().toString().trim();
                if (StrUtils.isBlank(imei)) {
                    showToast("设备编号不能为空");
                    return;
                }
                bindDevice(imei);
            }
        });
    }

    private void bindDevice(String imei) {
        // The loader is built once and reused when the button is tapped again after a failure.
        if (bindLoader == null) {
            bindLoader = new Loader<EmptyRequest>(this) {
                @Override
                public void onSuccess(EmptyRequest emptyRequest) {
                    super.onSuccess(emptyRequest);
                    if (bindLoader != null) {
                        dismissLoading();
                        // The result is set before finish so the caller's onActivityResult
                        // receives RESULT_OK.
                        setResult(RESULT_OK);
                        showToast("绑定设备成功");
                        finish();
                    }
                }

                @Override
                public void onError(String msg) {
                    super.onError(msg);
                    if (bindLoader != null) {
                        dismissLoading();
                        showToast(msg);
                    }
                }
            };
        }
        String url = Url.getSmwsDeviceBindUrl() + "?deviceId=" + imei;
        LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
        showLoading();
        bindLoader.loadAssessByAsync(url, this, config);
    }
}
