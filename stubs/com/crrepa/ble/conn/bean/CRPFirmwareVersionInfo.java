// Stand-in for the watch maker's BLE SDK (com.crrepa.ble.conn.bean.CRPFirmwareVersionInfo).
package com.crrepa.ble.conn.bean;

/** A firmware release: version name, change log and the chip family (mcu) it is built for. */
public class CRPFirmwareVersionInfo {
    private final String version;
    private final String changeNotes;
    private final int mcu;

    public CRPFirmwareVersionInfo(String version, String changeNotes, int mcu) {
        this.version = version;
        this.changeNotes = changeNotes;
        this.mcu = mcu;
    }

    public String getVersion() {
        return version;
    }

    public String getChangeNotes() {
        return changeNotes;
    }

    public int getMcu() {
        return mcu;
    }
}
