/*
 * Runs three meter commands end to end over a Robolectric RFCOMM socket. The test reads what the
 * connection wrote from the shadow socket's output sink and pushes canned replies into its input
 * feeder. Every Message posted to the main-looper handler is copied into replies, and waitFor
 * idles the looper and searches that list for a given what code. Each test sends a command, lets
 * looper time pass so the command reaches the socket, feeds a reply, waits for the command's final
 * code and parses the byte array stored under "Data" with the command's static parsers.
 */
package com.norvefen.android.bt.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.norvefen.android.bt.BTInfo;
import com.norvefen.android.bt.BlueToothDeviceConnection;
import com.norvefen.android.bt.BlueToothGlobal;
import com.norvefen.android.bt.command.bpm.CommandRemoteStarting;
import com.norvefen.tools.bg.BGRecord;
import com.norvefen.tools.bp.BPRecord;
import com.norvefen.tools.bp.BPValues;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.PipedInputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** A meter on a stand-in RFCOMM socket answers the record commands sent over BlueToothDeviceConnection. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MeterRecordCommandTest {
    private static final String ADDRESS = "00:11:22:33:AA:BB";
    private final List<Message> replies = new ArrayList<>();
    private final Handler callback = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The looper recycles msg once handleMessage returns, so a copy is stored; keeping msg
            // itself would leave replies holding reused, emptied messages.
            Message copy = Message.obtain();
            copy.copyFrom(msg);
            replies.add(copy);
        }
    };
    private ShadowBluetoothSocket meter;
    private BlueToothDeviceConnection connection;

    @Before
    public void connect() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        // the device hands out one socket: the one the link will use
        BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS)
                .createRfcommSocketToServiceRecord(UUID.fromString(BlueToothGlobal.UUID));
        meter = Shadow.extract(socket);
        BTInfo info = new BTInfo();
        info.setDeviceAddress(ADDRESS);
        connection = new BlueToothDeviceConnection(info);
        connection.setHandler(callback);
        connection.connect();
        // Setup blocks until the connection reports MESSAGE_CONNECTED, so every test starts on an
        // open link.
        waitFor(BlueToothGlobal.MESSAGE_CONNECTED);
    }

    @After
    public void close() throws Exception {
        // Closing the feeder gives any reader still blocked on the socket's input an end of stream
        // after the connection is stopped.
        connection.stop();
        meter.getInputStreamFeeder().close();
    }

    @Test
    public void storedBloodPressureRecordsOfTheChosenUser() throws Exception {
        CommandGetDeviceRecords command = new CommandGetDeviceRecords("1");
        command.setCallBackHandler(callback);
        connection.sendBTCommand(command);
        // Two seconds of looper time let the command reach the socket; readSent takes only the
        // bytes available at that moment, so the whole command must already be written.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("BT:9BT:1", readSent());

        // memory type 5: three users of 30 records; user 0 has 1 record, user 1 has 2
        byte[] reply = new byte[40 + 3 * 30 * 8 + 8];
        // Header offsets below are counted from h = 8; the reply is 40 + 3 × 30 × 8 + 8 = 768
        // bytes, with records starting at offset 40 and the last two bytes set to 0xF7 0xF8.
        int h = 8;
        reply[h] = 0x00;           // the meter's current user is 0
        reply[h + 1] = 23;         // base year 2023
        reply[h + 7] = 1;
        reply[h + 4] = 2;
        reply[h + 14] = 0x15;      // blood pressure, memory type 5
        put(reply, 40, 0x13, 1, 0x08, 0, 0x11, 0x10, 0x10, 60);
        // 40 + 240 skips user 0's 30 slots of 8 bytes, so this record and the next are the first
        // two slots of user 1; the lone user 0 record at 40 is expected to be left out because
        // user "1" was asked for.
        put(reply, 40 + 240, 0x13, 15, 0x82, 5, 0x10, 0x28, 0x85, 72);
        put(reply, 40 + 248, 0x13, 16, 0x09, 48, 0x10, 0x35, 0x90, 66);
        reply[reply.length - 2] = (byte) 0xF7;
        reply[reply.length - 1] = (byte) 0xF8;
        Message done = answer(reply, 2001);

        byte[] data = done.getData().getByteArray("Data");
        BPValues values = (BPValues) CommandGetDeviceRecords.parseValuesHexData(
                CommandGetDeviceRecords.parseHeaderHexData(data), data);
        assertEquals(2, values.getRecordList().size());
        BPRecord first = values.getRecordList().get(0);
        assertEquals("20240315 14:05", first.getDate() + " " + first.getTime());
        assertEquals(128, first.getSystolic());
        assertEquals(85, first.getDiastolic());
        assertEquals(72, first.getPulse());
        assertEquals("09:48", values.getRecordList().get(1).getTime());
    }

    @Test
    public void latestGlucoseRecordFromTheRingMemory() throws Exception {
        CommandGetDeviceLatestRecord command = new CommandGetDeviceLatestRecord();
        command.setCallBackHandler(callback);
        connection.sendBTCommand(command);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // three records, the oldest in slot 1, so slot 0 holds the newest
        byte[] reply = new byte[300];
        int h = 8;
        reply[h + 3] = 3;
        reply[h + 12] = 1;
        reply[h + 14] = 0x20;      // blood glucose
        put(reply, 40, 0x98, 0x57, 20, 0x80 | 30, 0, 108);       // 2024-05-20 19:30 after meal
        put(reply, 46, 0x18, 0x47, 2, 0x40 | 5, 0, 90);
        put(reply, 52, 0x18, 0x58, 1, 0x40 | 10, 1, 0x2C);
        reply[298] = (byte) 0xF7;
        reply[299] = (byte) 0xF8;
        // Unlike the dump above, this reply is a fixed 300 bytes with its end marker at 298 and
        // 299, and its records lie 6 bytes apart from offset 40.
        Message done = answer(reply, 2026);

        byte[] data = done.getData().getByteArray("Data");
        // The newest record is expected to be picked by ring position (slot 0 here), not by array
        // order; 108 mg/dL divided by 18 gives the expected 6.0 mmol/L.
        BGRecord latest = (BGRecord) CommandGetDeviceLatestRecord.getLatestRecords(
                CommandGetDeviceLatestRecord.parseHeaderHexData(data), data);
        assertEquals("20240520 19:30", latest.getDate() + " " + latest.getTime());
        assertEquals(108, latest.getMGDL());
        assertEquals(6.0f, latest.getMMOL(), 0.001f);
        assertEquals(2, latest.getACPC());
    }

    @Test
    public void remoteMeasurementWaitsForTheMetersReading() throws Exception {
        CommandRemoteStarting command = new CommandRemoteStarting(); // timeout 0: the cuff takes its time
        command.setCallBackHandler(callback);
        connection.sendBTCommand(command);
        // Thirty seconds of looper time pass before any reply, so a command with a short timeout
        // would already have failed; the first byte written is expected to be 0xA0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(0xA0, meter.getOutputStreamSink().read());

        // started, a cuff pressure of 125, then the result: 128/85, pulse 130, 14:05 on 03-15
        Message done = answer(new byte[]{0x50, 0x54, 0x01, 0x25,
                0x55, 5, 0x10, 0x28, (byte) 0x85, (byte) 130, 0x10, 3, 15, (byte) 0x82}, 2016);
        // waitFor searches every stored reply, so the cuff pressure message (what 2015) is found
        // even though the test waited for 2016 first.
        assertEquals(125, waitFor(2015).getData().getInt("Data"));
        BPRecord record = CommandRemoteStarting.getBPRecord(done.getData().getByteArray("Data"));
        assertEquals(128, record.getSystolic());
        assertEquals(85, record.getDiastolic());
        assertEquals(130, record.getPulse());
        assertEquals("14:05", record.getTime());
        for (Message m : replies) {
            assertTrue("measuring failed", m.what != 2014);
        }
    }

    /**
     * Keeps the low byte of each int, so values above 127 such as 0x85 need no casts at the call
     * sites.
     */
    private static void put(byte[] target, int at, int... bytes) {
        for (int i = 0; i < bytes.length; i++) {
            target[at + i] = (byte) bytes[i];
        }
    }

    private String readSent() throws Exception {
        PipedInputStream sent = meter.getOutputStreamSink();
        byte[] buf = new byte[sent.available()];
        sent.read(buf);
        return new String(buf, "US-ASCII");
    }

    private Message answer(byte[] reply, int what) throws Exception {
        meter.getInputStreamFeeder().write(reply);
        meter.getInputStreamFeeder().flush();
        return waitFor(what);
    }

    /**
     * Idles the looper on each pass so that posted messages reach the handler, and fails the test
     * after 500 passes with 10 ms sleeps, about five seconds plus the idle time.
     */
    private Message waitFor(int what) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Message m : replies) {
                if (m.what == what) {
                    return m;
                }
            }
            Thread.sleep(10);
        }
        assertTrue("no message " + what + " in " + replies, false);
        return null;
    }
}
