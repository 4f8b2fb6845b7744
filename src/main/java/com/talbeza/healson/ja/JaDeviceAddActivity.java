/*
 * Binds a device to the current user by posting its identifier, the user id and a fixed device
 * type to the bind URL. The identifier is typed or filled from a barcode scan launched through
 * CaptureActivity. On save it is checked by PatternUtil.isImeiValue before any request is made. On
 * success the screen returns RESULT_OK and closes; on error it shows the reason and stays open for
 * another try.
 */
package com.talbeza.healson.ja;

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

public class JaDeviceAddActivity extends BaseActivity {

    /**
     * Request code that onActivityResult matches to pick out the scanner's reply from any other
     * result.
     */
    private static final int REQUEST_DEVICE_CODEBAR = 101;

    private EditText imeiEdit;
    private Button saveBtn;
    private TextView tvBack;
    private Button btnScan;

    /** 绑定设备接口 */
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

        //点击跳转到扫描二维码界面
        btnScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scanner is started for a result, and its text comes back in the "code" extra
                // read in onActivityResult.
                Intent intent = new Intent(JaDeviceAddActivity.this, CaptureActivity.class);
                startActivityForResult(intent, REQUEST_DEVICE_CODEBAR);
            }
        });

        imeiEdit = (EditText) findViewById(R.id.et_imei);

        saveBtn = (Button) findViewById(R.id.btn_save);
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed so stray spaces around a typed or pasted value do not fail validation;
                // an empty field also goes to the check, and on failure no request is sent.
                String imei = imeiEdit.getText().toString().trim();
                if(!PatternUtil.isImeiValue(imei)){
                    showToast("请输入正确的15位IMEI号码");
                    return;
                }
                bindDevice(imei);
            }
        });
    }

    /**
     * 绑定即爱腕表设备
     * @param imei
     */
    private void bindDevice(String imei){
        // Built on the first save and reused afterwards, so a retry after an error goes through
        // the same loader instance.
        if(bindLoader == null) {
            bindLoader = new Loader<EmptyRequest>(this){
                @Override
                public void onSuccess(EmptyRequest emptyRequest) {
                    super.onSuccess(emptyRequest);
                    dismissLoading();
                    // The result is set before finish so a caller that started this screen for a
                    // result can tell a bind happened; the back button finishes without one.
                    setResult(RESULT_OK);
                    showToast("绑定设备成功");
                    finish();
                }

                @Override
                public void onError(String reason) {
                    super.onError(reason);
                    dismissLoading();
                    showToast(reason);
                }
            };
        }
        //绑定参数：deviceId、uid、deviceType
        String params="deviceId="+imei+"&uid="+Constant.USERUID+"&deviceType=4";
        String url = Url.getJADeviceBindUrl();
        LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
        // Each showLoading is matched by dismissLoading in both the success and the error
        // callback.
        showLoading();
        bindLoader.loadAssessByPostAsync(url, params,this, config);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQUEST_DEVICE_CODEBAR){
            if(resultCode == RESULT_OK){
                if(data != null){
                    String result = data.getStringExtra("code");
                    if(result != null){
                        // A 20-character scan fills the field with its first 15 characters, e.g.
                        // "12345678901234567890" becomes "123456789012345". Any other length is
                        // copied whole and is still validated on save.
                        if(result.length() == 20){
                            imeiEdit.setText(result.substring(0, 15));
                        }else{
                            imeiEdit.setText(result);
                        }
                    }
                }
            }
        }
    }

}
