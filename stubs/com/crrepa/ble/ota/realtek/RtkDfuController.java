// Stand-in for the watch maker's BLE SDK (com.crrepa.ble.ota.realtek.RtkDfuController): firmware upgrade of
// one chip family. Firmware images come from the maker's server, which can't be reached here, so an
// upgrade reports an error to its listener.
package com.crrepa.ble.ota.realtek;

import android.os.Handler;
import android.os.Looper;

import com.crrepa.ble.conn.listener.CRPBleFirmwareUpgradeListener;

public class RtkDfuController {
    private static final RtkDfuController INSTANCE = new RtkDfuController();
    private CRPBleFirmwareUpgradeListener listener;

    public static RtkDfuController getInstance() {
        return INSTANCE;
    }

    public void setUpgradeListener(CRPBleFirmwareUpgradeListener listener) {
        this.listener = listener;
    }

    public void start(String mac) {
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
}
