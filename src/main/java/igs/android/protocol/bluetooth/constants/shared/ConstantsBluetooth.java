/*
 * Holds the Android system action string for a Bluetooth pairing request.
 */
package igs.android.protocol.bluetooth.constants.shared;

public interface ConstantsBluetooth
{
    String ACTION_PAIRING_REQUEST = "android.bluetooth.device.action.PAIRING_REQUEST";
}
