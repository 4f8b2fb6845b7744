/*
 * Static Bluetooth protocol front end: outgoing commands are built as payloads with
 * ProtocolWriter, wrapped by buildFrame into a frame with header, length, type and XOR checksum,
 * and written through the shared BluetoothConnectThread given to setConnection. Incoming frames go
 * to processPacket, which dispatches on the command byte and hands result beans to the callback
 * interface on the main thread. init must run first, because the secret key used by the sensor
 * list request and the callback target are static fields that start null.
 */
package igs.android.protocol.other;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.reflect.TypeToken;

import igs.android.protocol.bean.shared.GenericBean;
import igs.android.protocol.bluetooth.bean.shared.ConfigStateBean;
import igs.android.protocol.bluetooth.bean.shared.ConnectStateBean;
import igs.android.protocol.bluetooth.bean.shared.DeviceStateBean;
import igs.android.protocol.bluetooth.bean.shared.SensorBean;
import igs.android.protocol.bluetooth.interfaces.shared.ProtocolBluetoothCallbackInterface;
import igs.android.protocol.tool.AsyncTask_Net;
import igs.android.protocol.tool.LogTool;
import igs.android.protocol.tool.OnFinishListener;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class DeviceProtocol {
    /**
     * Sent as a request parameter by requestSensorListByDevice; null until init is called.
     */
    private static String secretKey;
    private static BluetoothConnectThread connection;
    private static ProtocolBluetoothCallbackInterface mCallbackInterface;

    @SuppressWarnings("static-access")
    public static void init(String secretKey, ProtocolBluetoothCallbackInterface callbackInterface) {
        DeviceProtocol.secretKey = secretKey;
        mCallbackInterface = callbackInterface;
    }

    /**
     * Posts the secret key and the device's Bluetooth name to the sensor list service; the
     * listener receives the parsed list.
     */
    public static void requestSensorListByDevice(BluetoothDevice bd, OnFinishListener<List<SensorBean>> listener) {
        String url = "http://sensors.example:80/api/3.0/sensor/list_by_deviceNick_for_ios";
        Map<String, Object> params = new HashMap<>();
        params.put("SecretKey", secretKey);
        params.put("DeviceNicks", bd.getName());

        // The anonymous TypeToken subclass keeps the full generic type, which erasure would
        // otherwise drop, so the response can be parsed as a GenericBean holding a SensorBean
        // list.
        Type type = new TypeToken<GenericBean<List<SensorBean>>>() {
        }.getType();
        @SuppressWarnings("unchecked")
        AsyncTask_Net<List<SensorBean>> sm = new AsyncTask_Net<List<SensorBean>>(params, type);
        sm.executeOnExecutor(Executors.newCachedThreadPool(), url);
        sm.setOnFinishListener(listener);
    }

    /**
     * 蓝牙连接结果的回调，在主线程执行
     */
    public static void doWork_ConnectBluetoothReturn(final ConnectStateBean cn) {
        // The Handler is bound to the main looper, so the callback runs on the UI thread whichever
        // thread delivered the packet; the Thread object only serves as a Runnable and is never
        // started.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Thread() {
            @Override
            public void run() {

                mCallbackInterface.doWork_ConnectBluetoothReturn(cn);
            }
        });
    }

    /**
     * 配置设备参数结果的回调，在主线程执行
     */
    public static void doWork_ConfigDeviceParamsReturn(final ConfigStateBean co) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Thread() {
            @Override
            public void run() {

                mCallbackInterface.doWork_ConfigDeviceParamsReturn(co);

            }
        });
    }

    /**
     * 读取设备状态结果的回调，在主线程执行
     */
    public static void doWork_ReadDeviceStateReturn(final DeviceStateBean cp) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Thread() {
            @Override
            public void run() {
                mCallbackInterface.doWork_ReadDeviceStateReturn(cp);
            }
        });
    }

    /**
     * 发送配置内容：
     *
     * @param deviceName  （定位器名称）
     * @param netName     （网络名称）
     * @param netPassword （网络密码）
     * @param netSecurity （网络加密方式的描述）
     * @param charset     （设备名称使用的编码）
     */
    public static boolean sendDeviceConfig(String deviceName, String netName, String netPassword, String netSecurity, String charset) {
        // Payload layout in bytes: command 1, device name 32, network name 32, security 1,
        // password 64, fixed fields 2+1+1+1+1+2, charset name 12, which is 150 in all, so the
        // framed message is 5 + 150 + 1 = 156 bytes.
        boolean bool = false;
        try {
            ProtocolWriter pw = new ProtocolWriter();
            pw.writeUInt8(AppConstants.CONTROL_COMMAND_5);// 1 命令id
            // The name is encoded with the caller's charset, and that charset's name is sent at
            // the end so the device can decode it; network name and password are ASCII.
            pw.writeBytesPadded(deviceName.getBytes(charset), 32, AppConstants.DEFAULT_BYTE);// 32 deviceName
            pw.writeBytesPadded(netName.getBytes("ASCII"), 32, AppConstants.DEFAULT_BYTE);// 32 netName
            pw.writeUInt8(WifiSecurity.getValueByDescription(netSecurity));// 1 netSecurity
            pw.writeBytesPadded(netPassword.getBytes("ASCII"), 64, AppConstants.DEFAULT_BYTE);// 64 netPassword
            pw.writeInt16(0);// 2
            pw.writeUInt8(2);// 1
            pw.writeUInt8(0);// 1
            pw.writeUInt8(0);// 1
            pw.writeUInt8(0);// 1
            pw.writeInt16(2750);// 2
            pw.writeBytesPadded(charset.getBytes("ASCII"), 12, AppConstants.DEFAULT_BYTE);// 12 编码名称
            byte[] packet = pw.toByteArray();
            pw.release();

            bool = sendBytes(buildFrame(packet));
        }
        catch (IOException e) {
            LogTool.printException("给设备发送配置参数发生异常！", e);
        }

        return bool;
    }

    /**
     * 读取设备状态：
     */
    public static boolean readDeviceState() {
        boolean bool = false;
        try {
            ProtocolWriter pw = new ProtocolWriter();
            pw.writeUInt8(AppConstants.CONTROL_COMMAND_7);// 1 命令id
            byte[] packet = pw.toByteArray();
            pw.release();

            bool = sendRaw(packet);
        }
        catch (Exception e) {
            LogTool.printException("读取设备状态发生异常！", e);
        }

        return bool;
    }

    /**
     * 加上包头、长度和异或校验，组成完整的发送帧
     *
     * @param packet 参数封包
     */
    private static byte[] buildFrame(byte[] packet) {
        ProtocolWriter pww = new ProtocolWriter();
        pww.writeUInt8(AppConstants.FRAME_HEAD_FIRST);
        pww.writeUInt8(AppConstants.FRAME_HEAD_SECOND);
        // The frame is two header bytes, this two-byte length, a type byte of 1, the payload and
        // one XOR byte; the length counts all of it, so a one-byte payload gives 5 + 1 + 1 = 7.
        pww.writeInt16(5 + packet.length + 1);
        pww.writeUInt8(1);
        pww.writeBytes(packet);
        packet = pww.toByteArray();

        // 异或校验
        byte verifySum = 0;
        // The XOR skips the two header bytes and covers length, type and payload; appending it
        // makes the XOR from index 2 to the end zero, which is the test PacketReader applies on
        // receipt.
        for (int a = 2; a < packet.length; a++) {
            verifySum ^= packet[a];
        }

        pww.writeUInt8(verifySum);
        byte[] bytes = pww.toByteArray();
        pww.release();

        return bytes;
    }

    public static void setConnection(BluetoothConnectThread connect) {
        connection = connect;
    }

    /**
     * @param packet 参数封包
     */
    private static boolean sendRaw(byte[] packet) {
        return sendBytes(buildFrame(packet));
    }

    /**
     * @param bytes 通过蓝牙网络流发送的字节数组 -byte []
     */
    private static boolean sendBytes(byte[] bytes) {
        boolean bool = false;

        try {
            if (connection == null || !connection.isConnected()) {// 蓝牙未连接时不能发送
                throw new Exception("蓝牙未连接或蓝牙已断开！");
            }

            bool = connection.write(bytes);
        }
        catch (Exception ex) {
            LogTool.printException("发送数据发生异常！", ex);
        }

        return bool;
    }

    @SuppressWarnings("unused")
    public static void processPacket(byte[] packet) throws Exception {

        // Seven bytes is the minimum: two header, two length, type, command id and checksum, which
        // keeps packet[5] and the parameter copy below in range.
        if (packet == null || packet.length < 2 + 2 + 1 + 1 + 1) {// 包头、长度、类型、命令id和校验位至少7个字节
            LogTool.printException("封包长度不足，无法处理！");
            return;
        }

        byte ResponseID = packet[5];
        LogTool.println("业务中心正在处理数据：" + ResponseID, true);

        boolean rp = false;

        // Parameters are the bytes after the command id at index 5, without the trailing checksum;
        // a 7-byte packet gives an empty array.
        byte[] parameters = new byte[packet.length - 2 - 2 - 1 - 1 - 1];
        System.arraycopy(packet, 6, parameters, 0, parameters.length);
        switch (ResponseID) {
            case AppConstants.CONTROL_COMMAND_6:// 配置参数回复
                ConfigStateBean co = new ConfigStateBean();
                co.bool_ConfigResult = true;
                doWork_ConfigDeviceParamsReturn(co);
                rp = true;
                break;
            case AppConstants.CONTROL_COMMAND_8:// 设备状态回复
                ByteReader br = new ByteReader(parameters);

                // Fields are read in wire order to advance the reader; only netState reaches the
                // DeviceStateBean passed to the callback.
                int uint16_Total = br.readInt16();
                int uint8_InBodyPort1 = br.readUInt8();
                int uint8_InBodyPort2 = br.readUInt8();
                int uint8_InBodyPort3 = br.readUInt8();
                int uint8_OutBodyPort = br.readUInt8();
                int uint8_WarnNumber = br.readUInt8();

                SensorData sd = new SensorData();
                sd.innerBodyGps = br.readUInt8();
                sd.netState = br.readUInt8();
                sd.voltage = br.readUInt8();
                sd.temperature = br.readInt16();
                float ts = br.readInt16();
                // Float division: a raw 7500 becomes 7500 / 100 - 60 = 15.0, while zero or
                // negative raw values are kept unchanged.
                if (ts > 0) {
                    ts = (ts / 100) - 60;
                }

                sd.signal = ts;

                ts = br.readInt16();
                if (ts > 0) {
                    ts = (ts / 100);
                }

                sd.scaledValue = ts;
                br.readBytes(8);

                DeviceStateBean cp = new DeviceStateBean();
                cp.netState = NetStateMapper.toNetState(sd.netState);
                doWork_ReadDeviceStateReturn(cp);
                rp = true;
                break;
            default:
                break;
        }

        LogTool.println("业务中心处理数据结果：" + ResponseID + "====处理结果：" + rp, true);

    }

}
