/*
 * Checks that the two pairing receivers set a PIN only while a communication session is running,
 * and only for devices named like the meters here. The meter's request first goes to a receiver
 * with no session running. Then, between startCommunication and stopCommunication, both receivers
 * get requests for the two meter names and for a headset. Each PIN is finally read back from the
 * Robolectric shadow of its device.
 */
package com.norvefen.android.bt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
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

/** A pairing request from a meter that the app is searching for is answered with the PIN 0000; any other is left to the user. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AutoPairingReceiverTest {

    @Test
    public void pairingRequestIsAnsweredWithThePin() {
        Application app = RuntimeEnvironment.getApplication();
        // Both Bluetooth permissions are granted up front so that the adapter and device calls
        // below are not refused by runtime permission checks.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothDevice meter = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:01");
        BluetoothDevice glucose = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:02");
        BluetoothDevice stranger = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:03");
        shadowOf(meter).setName("BT-BPM 01");
        shadowOf(glucose).setName("BT-BGM 02");
        shadowOf(stranger).setName("Headset");

        new BlueToothAutoPairingReceiver().onReceive(app, pairingRequest(meter));
        // Before startCommunication no search is running, so even a meter's request must leave the
        // PIN unset.
        assertNull("no search runs", shadowOf(meter).getPin());

        // The adapter is enabled before the session starts, and the session is stopped in finally
        // so that a throwing receiver cannot leave it running for later tests.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BlueToothCommunication.getInstance().setContext(app);
        BlueToothCommunication.getInstance().startCommunication();
        try {
            new BlueToothAutoPairingReceiver().onReceive(app, pairingRequest(meter));
            new BluetoothConnectActivityReceiver().onReceive(app, pairingRequest(glucose));
            // The headset goes through both receivers, so the null PIN below shows that neither of
            // them answers a device with an unknown name.
            new BlueToothAutoPairingReceiver().onReceive(app, pairingRequest(stranger));
            new BluetoothConnectActivityReceiver().onReceive(app, pairingRequest(stranger));
        } finally {
            BlueToothCommunication.getInstance().stopCommunication();
        }

        assertArrayEquals("0000".getBytes(), shadowOf(meter).getPin());
        assertArrayEquals("0000".getBytes(), shadowOf(glucose).getPin());
        assertNull(shadowOf(stranger).getPin());
    }

    private static Intent pairingRequest(BluetoothDevice device) {
        return new Intent(BluetoothDevice.ACTION_PAIRING_REQUEST).putExtra(BluetoothDevice.EXTRA_DEVICE, device);
    }
}
