/*
 * Reads the name of the connected Wi-Fi network and, on confirm, forwards it with the incoming
 * location and address extras to MyWifiActivity. onCreate checks location permission and either
 * reads the network at once or asks for permission; onRequestPermissionsResult then reads it.
 * currentSsid is the only state the confirm click depends on, and while it is empty the user gets
 * a toast instead.
 */
package com.talbeza.healson.yjsh.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talbeza.healson.base.BaseActivity;
import com.talbeza.health.R;
import com.sbl.helper.scale.ScaleScreenHelperFactory;
import com.sbl.helper.util.UtilToast;

public class RuwangHintActivity extends BaseActivity{
    @BindView(R.id.ruwang_confirm)
    TextView ruwangConfirm;
    private String currentSsid;
    /**
     * Request code matched in onRequestPermissionsResult to recognise this screen's permission
     * prompt.
     */
    private static final int REQUEST_PERMISSION=0x00;
    private String wifiName;
    private String currentBssid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ruwanghint);
        try {
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) getWindow().getDecorView());
        } catch (Exception e) {
        }
        // Binding must happen before anything touches ruwangConfirm.
        ButterKnife.bind(this);
        registerBackBtn();
        setActivityTitle(getString(R.string.gatewayinto));
        checkWifi();
    }

    private void checkWifi() {
        PackageManager packageManager = getPackageManager();
        boolean permission_1 = (PackageManager.PERMISSION_GRANTED ==
                packageManager.checkPermission("android.permission.ACCESS_COARSE_LOCATION", getPackageName()));
        boolean permission_2 = (PackageManager.PERMISSION_GRANTED ==
                packageManager.checkPermission("android.permission.ACCESS_FINE_LOCATION", getPackageName()));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !permission_1 || !permission_2) {
            requestPermission();
        }else {
            getwifiInformation();
        }
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Either location permission is enough: one granted entry triggers the read, while a
        // denial or an empty result array leaves currentSsid unset.
        if (requestCode == REQUEST_PERMISSION && isAnyGranted(grantResults)) {
            getwifiInformation();
        }
    }

    private boolean isAnyGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    private void getwifiInformation() {
        // 1.获取WifiManage
        WifiManager manager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        WifiInfo wifiInfo = manager.getConnectionInfo();
        String ssid = wifiInfo.getSSID();
        // getSSID returns the name in double quotes; for "\"Lab\"" of length 5, substring(1, 4)
        // yields Lab. The length check keeps a lone quote character from reaching substring(1, 0),
        // and an unquoted value leaves currentSsid unchanged.
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            currentSsid = ssid.substring(1, ssid.length()-1);
        }
    }

    @OnClick(R.id.ruwang_confirm)
    public void onViewClicked() {
        if (TextUtils.isEmpty(currentSsid)){
            UtilToast.show(getString(R.string.connectwifi));
        }else {
            Intent intent=new Intent(RuwangHintActivity.this, MyWifiActivity.class);
            // The SSID is passed under the key "mac"; location and address are copied unchanged
            // from the intent that opened this screen.
            intent.putExtra("mac",currentSsid);
            intent.putExtra("location",getIntent().getStringExtra("location"));
            intent.putExtra("address",getIntent().getSerializableExtra("address"));
            startActivity(intent);
            // Finishing removes this hint screen from the back stack after moving on.
            finish();
        }
    }
}
