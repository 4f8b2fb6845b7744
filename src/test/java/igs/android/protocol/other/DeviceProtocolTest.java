/*
 * Runs the app's Bluetooth protocol end to end against a Robolectric shadow RFCOMM socket.
 * connect() opens the link before each test, sent() reads what the app wrote from the socket's
 * output sink, and reply() plays the sensor by writing frames into its input feeder. Callbacks
 * from ProtocolBluetooth land in replies, which waitFor polls while it advances the main looper.
 * Every frame has the same layout: 0xEB 0x90, a two-byte big-endian total length, a type byte, a
 * command or response id, parameters, and an XOR check over everything after the header.
 */
package igs.android.protocol.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.os.Looper;

import igs.android.protocol.bluetooth.ProtocolBluetooth;
import igs.android.protocol.bluetooth.bean.shared.ConfigStateBean;
import igs.android.protocol.bluetooth.bean.shared.ConnectStateBean;
import igs.android.protocol.bluetooth.bean.shared.DeviceStateBean;
import igs.android.protocol.bluetooth.bean.shared.SensorBean;
import igs.android.protocol.bluetooth.constants.shared.NetState;
import igs.android.protocol.bluetooth.interfaces.shared.ProtocolBluetoothCallbackInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.PipedInputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** The sensor frames of SSK Wi-Fi provisioning, and the real-time data between them, over a stand-in serial-port socket. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceProtocolTest implements ProtocolBluetoothCallbackInterface {

    private static final String ADDRESS = "00:11:22:33:AA:CC";
    /**
     * Callbacks may be added from a thread other than the one polling in waitFor, so the list must
     * tolerate concurrent add and read.
     */
    private final List<Object> replies = new CopyOnWriteArrayList<>();
    /**
     * Its input feeder is what the app reads from the sensor, and its output sink holds what the
     * app wrote.
     */
    private ShadowBluetoothSocket sensor;

    @Override
    public void doWork_ReadDeviceStateReturn(DeviceStateBean ds) {
        replies.add(ds);
    }

    @Override
    public void doWork_ConfigDeviceParamsReturn(ConfigStateBean cs) {
        replies.add(cs);
    }

    @Override
    public void doWork_ConnectBluetoothReturn(ConnectStateBean cs) {
        replies.add(cs);
    }

    @Before
    public void connect() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothSocket socket = adapter.getRemoteDevice(ADDRESS)
                .createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        sensor = Shadow.extract(socket);
        ProtocolBluetooth.init(app, this, "KEY", false); // as the SSK provisioning screen does
        SensorBean bean = new SensorBean();
        bean.SensorName = "Bedroom";
        // Points the sensor at the same remote address that the shadow socket above was created
        // for.
        bean.Device.Device_Bluetooth = adapter.getRemoteDevice(ADDRESS);
        ProtocolBluetooth.connectSensor(bean);
        waitFor(() -> !replies.isEmpty());
        // Removing the connect result leaves replies empty, so each test reads its own callback at
        // index 0.
        assertTrue(((ConnectStateBean) replies.remove(0)).bool_ConnectResult);
    }

    @After
    public void close() throws Exception {
        ProtocolBluetooth.closeConnect_Bluetooth();
        // Closing the feeder ends the socket's input stream, so a read still waiting on it gets
        // end of stream instead of blocking.
        sensor.getInputStreamFeeder().close();
    }

    @Test
    public void wifiSettingsGoOutInOneCheckedFrameAndTheSensorConfirms() throws Exception {
        assertTrue(ProtocolBluetooth.sendData_ConfigDeviceParams("HomeWiFi", "pw123456", "缺省", "ASCII"));
        byte[] f = sent();
        assertEquals(0xEB, f[0] & 0xFF);
        assertEquals(0x90, f[1] & 0xFF);
        // The length counts the whole frame, header and check byte included.
        assertEquals(f.length, (f[2] & 0xFF) << 8 | f[3] & 0xFF);
        assertEquals(5, f[5]);
        assertEquals("Bedroom", new String(f, 6, 32, StandardCharsets.US_ASCII).trim());
        assertEquals("HomeWiFi", new String(f, 38, 32, StandardCharsets.US_ASCII).trim());
        assertEquals(0, f[70]); // security "缺省"
        assertEquals("ASCII", new String(f, f.length - 13, 12, StandardCharsets.US_ASCII).trim());
        // XOR over bytes 2 to the end, check byte included, gives 0 only when the check byte
        // equals the XOR of everything before it.
        assertEquals(0, xor(f, f.length));

        reply(6);
        waitFor(() -> !replies.isEmpty());
        assertTrue(((ConfigStateBean) replies.get(0)).bool_ConfigResult);
    }

    @Test
    public void typedWifiPasswordFillsItsSlotInTheConfigFrame() throws Exception {
        assertTrue(ProtocolBluetooth.sendData_ConfigDeviceParams("HomeWiFi", "pw123456", "缺省", "ASCII"));
        byte[] f = sent();
        assertEquals("pw123456", new String(f, 71, 8, StandardCharsets.US_ASCII));
        // 71 + 8 = 79 is the first byte after the password, and the password slot is filled with
        // zeros.
        assertEquals(0, f[79]); // padded to 64 bytes
    }

    @Test
    public void statusRequestAndTheSensorsNetworkState() throws Exception {
        assertTrue(ProtocolBluetooth.sendData_ReadDeviceStatus());
        byte[] f = sent();
        // Seven bytes: header 2, length 2, type, command 7 and the check byte, with no parameters.
        assertEquals(7, f.length);
        assertEquals(7, f[5]);
        assertEquals(0, xor(f, f.length));

        byte[] status = new byte[24];
        status[8] = 1; // network state: connected
        reply(8, status);
        waitFor(() -> !replies.isEmpty());
        assertEquals(NetState.Net_OK, ((DeviceStateBean) replies.get(0)).netState);
    }

    @Test
    public void statusReplyAfterABlockOfRealTimeDataStillArrives() throws Exception {
        assertTrue(ProtocolBluetooth.sendData_ReadDeviceStatus());
        sent();
        // The values 1 to 16 include no 0xEB, so no byte of this block can be read as the start of
        // a frame.
        byte[] realTime = new byte[16]; // a 16-byte data block, not a framed reply
        for (int i = 0; i < realTime.length; i++) {
            realTime[i] = (byte) (i + 1);
        }
        sensor.getInputStreamFeeder().write(realTime);
        byte[] status = new byte[24];
        status[8] = 1; // network state: connected
        reply(8, status);
        waitFor(() -> !replies.isEmpty());
        assertEquals(NetState.Net_OK, ((DeviceStateBean) replies.get(0)).netState);
    }

    /** A reply frame from the sensor: header, length, type 1, response id, parameters, xor. */
    private void reply(int response, byte... parameters) throws Exception {
        byte[] f = new byte[7 + parameters.length];
        f[0] = (byte) 0xEB;
        f[1] = (byte) 0x90;
        // f[2] stays 0, so this works only for frames of at most 255 bytes, which means 248
        // parameter bytes or fewer.
        f[3] = (byte) f.length;
        f[4] = 1;
        f[5] = (byte) response;
        System.arraycopy(parameters, 0, f, 6, parameters.length);
        // For reply(6) the frame is EB 90 00 07 01 06 and the check byte is 0^7^1^6 = 0. The same
        // rule makes xor(f, f.length) zero on a correct frame.
        f[f.length - 1] = xor(f, f.length - 1);
        sensor.getInputStreamFeeder().write(f);
        sensor.getInputStreamFeeder().flush();
    }

    private static byte xor(byte[] f, int end) {
        byte x = 0;
        // Starts at 2, so the 0xEB 0x90 header is left out of the check.
        for (int i = 2; i < end; i++) {
            x ^= f[i];
        }
        return x;
    }

    private byte[] sent() throws Exception {
        PipedInputStream out = sensor.getOutputStreamSink();
        waitFor(() -> {
            try {
                return out.available() > 0;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // Takes everything the sink holds once data shows up and treats it as one frame; reading
        // drains the pipe, so the next call sees only later writes.
        byte[] buf = new byte[out.available()];
        out.read(buf);
        return buf;
    }

    private static void waitFor(BooleanSupplier condition) {
        // The test fails after 10 s of wall-clock time.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Each pass moves Robolectric's main-looper clock 100 ms, so a reader tick comes about
            // every five passes. The sleep lets the socket's background threads run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the reader ticks every 500 ms
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
