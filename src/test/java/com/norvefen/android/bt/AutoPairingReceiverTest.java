package com.norvefen.android.bt;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import com.dornenex.bluetoothauotpair.BluetoothConnectActivityReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/** A pairing request from a meter or a scale is answered with the PIN 0000. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AutoPairingReceiverTest {

    @Test
    public void pairingRequestIsAnsweredWithThePin() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothDevice meter = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:01");
        BluetoothDevice scale = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:02");

        new BlueToothAutoPairingReceiver().onReceive(app, pairingRequest(meter));
        new BluetoothConnectActivityReceiver().onReceive(app, pairingRequest(scale));

        assertArrayEquals("0000".getBytes(), shadowOf(meter).getPin());
        assertArrayEquals("0000".getBytes(), shadowOf(scale).getPin());
    }

    private static Intent pairingRequest(BluetoothDevice device) {
        return new Intent(BluetoothDevice.ACTION_PAIRING_REQUEST).putExtra(BluetoothDevice.EXTRA_DEVICE, device);
    }
}
