// Stand-in for the watch maker's BLE SDK (com.crrepa.ble.ota.hs.HsDfuController): firmware upgrade of one
// chip family. Firmware images come from the maker's server, which can't be reached here, so an upgrade
// reports an error to its listener.
package com.crrepa.ble.ota.hs;

import android.os.Handler;
import android.os.Looper;

import com.crrepa.ble.conn.listener.CRPBleFirmwareUpgradeListener;

public class HsDfuController {
    private static final HsDfuController INSTANCE = new HsDfuController();
    private CRPBleFirmwareUpgradeListener listener;
    private String address;

    public static HsDfuController getInstance() {
        return INSTANCE;
    }

    public void setUpgradeListener(CRPBleFirmwareUpgradeListener listener) {
        this.listener = listener;
    }

    /** The DFU address the watch reported; the upgrade starts once it is set. */
    public void setAddress(String address) {
        this.address = address;
        final CRPBleFirmwareUpgradeListener l = listener;
        if (l == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onFirmwareDownloadStarting();
                l.onError(1, "固件下载失败");
            }
        });
    }

    public String getAddress() {
        return address;
    }
}
