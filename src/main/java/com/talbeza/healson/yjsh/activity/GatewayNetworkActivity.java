/*
 * Screen where the user enters the Wi-Fi name and password a gateway should join, and which hands
 * them on to GatewayConnectActivity. The name field starts out with the "mac" extra. onCreate
 * checks the two location permissions and reads the current connection only when both are granted.
 * onResume colours the next button from the SSID stored earlier, then reads the connection again.
 * Each read sets connectedSsid and, through getWifi, wifiName, currentBssid and sendMac. The next
 * button only proceeds while connectedSsid contains "TC5130" or "TC5142M" and both fields pass
 * validation.
 */
package com.talbeza.healson.yjsh.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.util.Utils;
import com.talbeza.health.R;
import com.sbl.helper.scale.ScaleScreenHelperFactory;
import com.sbl.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class GatewayNetworkActivity extends BaseActivity {
    @BindView(R.id.gw_wifi_name)
    EditText networkWifiUser;
    @BindView(R.id.gw_wifi_psw)
    EditText networkWifiPsw;
    @BindView(R.id.gw_wifi_next)
    TextView tvNext;

    /**
     * Set by getWifi to the last one, two or three BSSID segments, joined without colons, that
     * tell the current access point apart from the other scanned ones; stays null if the scan list
     * never narrows to one or zero entries.
     */
    private String sendMac = null;

    //获取wifi相关信息
    private String currentBssid;
    /**
     * SSID of the current connection, with surrounding double quotes removed; used to find a BSSID
     * in the scan results when the connection reports none.
     */
    private String wifiName;
    /**
     * Value of the launching intent's "mac" extra; shown as the initial network name and forwarded
     * again as "wifiaddress1".
     */
    private String wifiaddress;

    private static final int REQUEST_PERMISSION = 0;
    /**
     * SSID of the current connection with its first and last characters dropped; onResume and
     * onViewClicked test it for the two gateway names.
     */
    private String connectedSsid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gateway_network);
        ButterKnife.bind(this);
        try {
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) this.getWindow().getDecorView());
        } catch (Exception ignored) {
        }
        registerBackBtn();
        setActivityTitle(getString(R.string.ruwang));
        if (getIntent() != null) {
            wifiaddress = getIntent().getStringExtra("mac");
            networkWifiUser.setText(wifiaddress);
        }
        PackageManager packageManager = getPackageManager();
        // 定位权限
        boolean permission1 = (PackageManager.PERMISSION_GRANTED ==
                packageManager.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, getPackageName()));
        // GPS权限
        boolean permission2 = (PackageManager.PERMISSION_GRANTED ==
                packageManager.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, getPackageName()));
        // Below Android M only the fine-location check decides. From M on, a missing coarse
        // permission triggers the request, otherwise a missing fine permission does, and the Wi-Fi
        // state is read here only when both are granted.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (!permission1)) {
            requestPermission();
        } else if (!permission2) {
            requestPermission();
        } else {
            getwifiInformation();
        }
    }


    private void requestPermission() {
        // Asks for both location permissions in one request, whichever of the two was missing.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_PERMISSION);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The colour uses the SSID stored by the previous read, so when onCreate skipped the read
        // it is still null here and the button turns gray; the fresh read below only affects the
        // next resume or click.
        if (connectedSsid != null && (connectedSsid.contains("TC5130") || connectedSsid.contains("TC5142M"))) {
            tvNext.setBackgroundColor(getResources().getColor(R.color.main_color));
        } else {
            tvNext.setBackgroundColor(getResources().getColor(R.color.gray_four));
        }
        getwifiInformation();
    }

    private void getwifiInformation() {
        getWifi();
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo1 = wifiManager.getConnectionInfo();   //获取当前连接的wifi信息
        // Drops the first and last characters, the double quotes Android puts around a named SSID.
        if (!wifiInfo1.getSSID().isEmpty()) {
            connectedSsid = wifiInfo1.getSSID();
            connectedSsid = connectedSsid.substring(1, connectedSsid.length() - 1);
        }
    }

    private void getWifi() {
        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wi = wm.getConnectionInfo();
        wifiName = wi.getSSID().toString();
        // A value of two characters or fewer is left as it is.
        if (wifiName.length() > 2 && wifiName.charAt(0) == '\"' && wifiName.charAt(wifiName.length() - 1) == '\"') { //SSID可能带双引号
            wifiName = wifiName.substring(1, wifiName.length() - 1);
        }
        List<ScanResult> wifiList = wm.getScanResults();
        // scan holds the BSSID of every scan result and is narrowed below to the entries that keep
        // matching the current BSSID segment by segment.
        List<String> scan = new ArrayList<>();
        scan.clear();
        for (int i = 0; i < wifiList.size(); i++) {
            scan.add(wifiList.get(i).BSSID.toString());
        }
        // When the connection reports no BSSID, or one of the two placeholder values checked
        // below, the first scan result with the same SSID supplies it.
        currentBssid = wi.getBSSID();
        if (currentBssid == null) {
            for (int i = 0; i < wifiList.size(); i++) {
                boolean equals = wifiList.get(i).SSID.toString().equals(wifiName);
                if (equals) {
                    currentBssid = wifiList.get(i).BSSID.toString();
                    break;
                }
            }
        } else if (currentBssid.equals("00:00:00:00:00:00") || currentBssid.equals("")) {
            for (int i = 0; i < wifiList.size(); i++) {
                if (wifiList.get(i).SSID.toString().equals(wifiName)) {
                    currentBssid = wifiList.get(i).BSSID.toString();
                    break;
                }
            }
        }
        // With no BSSID found, the segment matching cannot run, so the screen closes.
        if (currentBssid == null) {
            finish();
            return;
        }
        String[] bssids = currentBssid.split(":");
        // colonIndex is the last segment index, 5 for a six-part address, so matching starts at
        // the final segment and moves toward the first.
        int colonIndex = currentBssid.split(":").length - 1;
        // 从末段往前比对，直到只剩当前BSSID能区分出来
        first:
        for (int index = colonIndex; index > -1; index--) {
            for (int i = scan.size() - 1; i > -1; i--) {
                // The current BSSID is never removed, so the list ends with one entry, or with
                // zero if the current BSSID was missing from the scan.
                if (!currentBssid.equals(scan.get(i))) {
                    String[] scans = scan.get(i).split(":");
                    // An entry is removed as soon as it differs at this segment, so the entries
                    // that remain match the current BSSID on every segment checked so far.
                    if (!bssids[index].equals(scans[index])) {
                        scan.remove(i);
                    }

                }
            }
            // Example: current aa:bb:cc:dd:ee:ff, other entry 11:22:33:44:55:ff. At index 5 both
            // end in ff and two entries remain. At index 4, 55 differs from ee, so the other entry
            // is removed, one remains, and sendMac becomes "eeff".
            if (scan.size() == 1 || scan.size() == 0) {
                if (index == 5) {
                    sendMac = bssids[index].toString();
                } else if (index == 4) {
                    sendMac = bssids[index].toString() + bssids[index + 1].toString();
                } else {
                    // For any earlier index the last three segments are joined in reverse order,
                    // giving "ffeedd" for the address above.
                    sendMac = bssids[5].toString() + bssids[4].toString() + bssids[3].toString();
                }
                break first;
            }
        }
    }

    @OnClick(R.id.gw_wifi_next)
    public void onViewClicked() {
        // Nothing happens when Utils.notFastClick() returns false.
        if (Utils.notFastClick()) {
            // When the SSID contains neither gateway name, a toast asks the user to join such a
            // network instead.
            if (connectedSsid.contains("TC5130") || connectedSsid.contains("TC5142M")) {
                if (TextUtils.isEmpty(networkWifiUser.getText().toString().trim())) {
                    UtilToast.show(networkWifiUser.getHint().toString());
                    return;
                }
                if (TextUtils.isEmpty(networkWifiPsw.getText().toString().trim())) {
                    UtilToast.show(networkWifiPsw.getHint().toString());
                    return;
                }
                // Length is counted after trimming, so spaces do not count toward the eight
                // characters, yet the untrimmed text is what gets forwarded.
                if (networkWifiPsw.getText().toString().trim().length() < 8) {
                    UtilToast.show(getString(R.string.input8wifipsw));
                    return;
                }
                Intent intent = new Intent(this, GatewayConnectActivity.class);
                // wifidunp carries the password; location and address are passed on from the
                // intent that opened this screen.
                intent.putExtra("wifiaddress", networkWifiUser.getText().toString());
                intent.putExtra("wifidunp", networkWifiPsw.getText().toString());
                intent.putExtra("wifiaddress1", wifiaddress);
                intent.putExtra("location", getIntent().getStringExtra("location"));
                intent.putExtra("address", getIntent().getSerializableExtra("address"));
                startActivity(intent);
                // Finishing here removes this screen from the back stack, so going back from the
                // connect screen skips it.
                finish();
            } else {
                UtilToast.show(getString(R.string.tc5130wifi));
            }
        }
    }
}
