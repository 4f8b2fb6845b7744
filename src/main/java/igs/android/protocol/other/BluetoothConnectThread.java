/*
 * Runs one Bluetooth link to a device on a worker thread, over an RFCOMM socket (classic) or over
 * GATT (BLE); the constructor fixes which one. connectLoop retries the connection and reports each
 * failure and the success to DeviceProtocol.doWork_ConnectBluetoothReturn as a ConnectStateBean.
 * After that it feeds received bytes into a PacketReader that a ProtocolReaderThread drains. For
 * BLE, gattCallback drives a chain of connect, service discovery, characteristic read and MTU
 * request, and connectLoop treats the link as up only after that chain sets mtuPayloadSize. write
 * sends outgoing bytes, in MTU-sized chunks for BLE, and close or onStopped tear the link down.
 */
package igs.android.protocol.other;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Build;

import igs.android.protocol.bluetooth.bean.shared.ConnectStateBean;
import igs.android.protocol.bluetooth.bean.shared.DeviceBean;
import igs.android.protocol.bluetooth.bean.shared.SensorBean;
import igs.android.protocol.tool.LogTool;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.UUID;

public class BluetoothConnectThread extends WorkerThread
{
    /**
     * Set once in the constructor; it picks the GATT path instead of RFCOMM in connectLoop, write,
     * close and releaseResources.
     */
    private boolean bool_BLE;
    private BluetoothAdapter mBluetoothAdapter;
    private String macAddress;
    /**
     * Holds the service UUID string for the RFCOMM socket. It is parsed only on the classic path,
     * so a malformed value shows up there as a failed attempt.
     */
    private String uuidText;
    private Context mApplicationContext;
    private SensorBean sensorBean;
    private DeviceBean deviceBean;
    
    /**
     * Substrings of exception messages that are treated as known system Bluetooth faults. A match
     * ends the retry loop and sets bool_NeedScan in the failure report.
     */
    private final String[] errorMessages = { "Binder has been finalized",
        "Service discovery failed", "Connection is not created (failed or aborted)" };
    
    /**
     * Shared byte queue, filled by the socket read loop or by onCharacteristicChanged and drained
     * by protocolReader.
     */
    private PacketReader protocolBuffer;
    private ProtocolReaderThread protocolReader;
    
    /**
     * Attempts left. It starts at 5, so connectLoop tries at most five times and reports the
     * remaining count as tryTimes: 4 after the first attempt, down to 0.
     */
    private int connectRetries;
    /**
     * Counts known system errors on this instance and is never restored. The adapter is toggled
     * off and on only once it drops below zero, so on the fourth match (3, 2, 1, 0, -1) and on
     * every match after that.
     */
    private int adapterResetCount;
    /**
     * Set true only after a successful RFCOMM connect or a completed BLE setup. isConnected reads
     * it, and the final catch in connectLoop uses it to choose its log text.
     */
    private boolean connected;
    /**
     * Loop flag for connectLoop and the BLE monitor loop; close clears it to end both.
     */
    private boolean running;
    /**
     * Zero-length array used only as a monitor, so concurrent write calls cannot interleave their
     * BLE chunks.
     */
    private final byte[] writeLock;
    
    //经典蓝牙-----------------------------------
    private BluetoothSocket socket;
    private OutputStream outputStream;
    private InputStream inputStream;
    
    //低功耗蓝牙--------------------------------
    private int connectionState;
    /**
     * Bytes per BLE write. It is 20 by default and reset to 0 before each GATT attempt.
     * onMtuChanged sets it to the negotiated MTU minus 3, or onCharacteristicRead sets 20 before
     * Lollipop. connectLoop waits for it to become positive.
     */
    private int mtuPayloadSize;
    private BluetoothGatt gatt;
    /**
     * Chosen in onServicesDiscovered. Both characteristics must come from the same service,
     * otherwise both are cleared.
     */
    private BluetoothGattCharacteristic notifyCharacteristic;
    private BluetoothGattCharacteristic writeCharacteristic;

    /**
     * Only stores its inputs and builds the PacketReader and the ProtocolReaderThread around it;
     * nothing connects until connectLoop runs. port is the RFCOMM service UUID string.
     */
    public BluetoothConnectThread( Context mc, boolean useBLE, BluetoothAdapter ba, String address, String port, SensorBean sb, DeviceBean db)
    {
        running = false;
        writeLock = new byte[0];
        socket = null;
        outputStream = null;
        inputStream = null;
        // -1 means gattCallback has reported no state yet, which differs from every
        // BluetoothProfile state value.
        connectionState = -1;
        mtuPayloadSize = 20;
        gatt = null;
        notifyCharacteristic = null;
        writeCharacteristic = null;
        mApplicationContext = mc;
        bool_BLE = useBLE;
        mBluetoothAdapter = ba;
        macAddress = address;
        uuidText = port;
        sensorBean = sb;
        deviceBean = db;
        protocolBuffer = new PacketReader();
        // The reader gets this same buffer instance, so it parses exactly what the receive side
        // writes. It is started only after a connection succeeds.
        protocolReader =new ProtocolReaderThread( protocolBuffer);
        connectRetries = 5;
        adapterResetCount = 3;
        connected = false;
    }

    /**
     * Each pass spends one retry, then tries to connect over the chosen transport. On failure it
     * reports and loops; on success it reports and stays in a receive or monitor loop. The method
     * returns when retries run out, when a known system error clears running, or when the classic
     * stream ends. Any exception, including those thrown on purpose to leave the BLE monitor, ends
     * in the outer catch.
     */
    @Override
    protected void connectLoop()
    {
        boolean restartBluetooth;

        running = true;
        try
        {
            do
            {
                // Checked before a retry is spent. This is also how a failure that cleared running
                // ends the loop, because continue in a do-while comes back here.
                if (!running || connectRetries <= 0)
                    return;

                connectRetries -= 1;                    
                connected = false;
                outputStream = null;
                restartBluetooth = false;
                if( bool_BLE)
                {
                    BluetoothDevice dv=mBluetoothAdapter.getRemoteDevice(macAddress);
                    if( dv !=null)
                    {
                        // Reset so the wait loops below react only to callbacks from this attempt.
                        // mtuPayloadSize stays 0 until the gattCallback chain reports a size.
                        connectionState = -1;
                        mtuPayloadSize = 0;
                        int waitTime = 5;//等5秒
                        // A GATT client left from an earlier attempt is disconnected and closed
                        // before a new one is opened.
                        if (gatt != null)
                        {
                            gatt.disconnect();
                            gatt.close();
                            gatt = null;
                        }
                        // From Android M the overload with TRANSPORT_LE forces a low-energy
                        // connection; older versions have only the three-argument form.
                        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.M)
                            gatt = dv.connectGatt(mApplicationContext,false,gattCallback);
                        else
                            gatt = dv.connectGatt(mApplicationContext,false,gattCallback,BluetoothDevice.TRANSPORT_LE);
                                                
                        // Polls once a second, for up to 5 seconds, for STATE_CONNECTED. Once that
                        // state is seen, the inner loop gives setup up to 3 more seconds and the
                        // outer loop does not run again. Example: connected after 2 s and MTU set
                        // 2 s later gives success after about 4 s; no MTU within the 3 s leaves
                        // connected false.
                        while (waitTime > 0&&!connected)                            
                        {
                            waitTime--;
                            Thread.sleep( 1000L);
                            if (connectionState == BluetoothProfile.STATE_CONNECTED)
                            {
                                waitTime = 3;//等3秒
                                while (waitTime > 0)
                                {
                                    waitTime--;
                                    Thread.sleep( 1000L);
                                    // Readiness needs both the connected state and a positive
                                    // payload size, and the payload size arrives only at the end
                                    // of the gattCallback chain.
                                    if (connectionState == BluetoothProfile.STATE_CONNECTED && mtuPayloadSize > 0)
                                    {
                                        connected = true;
                                        break;
                                    }
                                    if (connectionState == BluetoothProfile.STATE_DISCONNECTED)
                                    {
                                        connected = false;
                                        waitTime = 0;
                                        break;
                                    }
                                }
                            }

                        }
                        
                    }
                }
                else
                {
                    try
                    {
                        LogTool.println( "正在尝试连接蓝牙[" + macAddress + "]____count::" + connectRetries);
                        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice( macAddress);
                        // Blocking connect to the RFCOMM service named by uuidText; any failure,
                        // including a malformed UUID, lands in the catch.
                        socket =
                            device.createRfcommSocketToServiceRecord( UUID.fromString( uuidText));
                        socket.connect();
                        connected = true;
                    }
                    catch (Exception connectException)
                    {
                        connected = false;
                        LogTool.printException( "蓝牙连接发生异常！Mac::" + macAddress, connectException);
                        // The failed socket is closed and dropped so the next attempt creates a
                        // fresh one.
                        if (socket != null)
                        {
                            try
                            {
                                socket.close();
                            }
                            catch (IOException closeException)
                            {
                                LogTool.printException( "蓝牙Socket关闭发生异常！", closeException);
                            }
                            socket = null;
                        }
                        // 已知的系统蓝牙错误，多次出现后重启蓝牙适配器，并要求重新扫描
                        for (String message : errorMessages)
                        {
                            // A message containing any errorMessages entry marks the attempt for a
                            // rescan. The adapter reset waits for adapterResetCount to go
                            // negative.
                            if (connectException.getMessage().contains( message))
                            {
                                if (--adapterResetCount < 0)
                                {
                                    mBluetoothAdapter.disable();
                                    mBluetoothAdapter.enable();
                                }
                                restartBluetooth = true;
                                break;
                            }
                        }
                    }
                }
                
                // Every failed attempt is reported. tryTimes holds the retries left, and
                // bool_NeedScan is true only after a known system error.
                if (!connected)
                {
                    ConnectStateBean csb = new ConnectStateBean();
                    csb.bool_ConnectResult = false;
                    csb.bool_NeedScan = restartBluetooth;
                    csb.tryTimes = connectRetries;
                    csb.deviceBean_Connect = deviceBean;
                    csb.sensorBean_Connect = sensorBean;
                    
                    DeviceProtocol.doWork_ConnectBluetoothReturn( csb);

                    // A known system error ends the loop at the top check; any other failure
                    // pauses and then retries while connectRetries lasts.
                    if (restartBluetooth)
                        running = false;
                    else
                    {
                        running = true;
                        Thread.sleep( 3000L);// 蓝牙连接失败，停止3秒后再试一次
                    }
                    continue;
                }
                
                LogTool.println( "蓝牙连接成功[" + macAddress + "]____count::" + connectRetries);
                // tryTimes here is the count of retries still unused, for example 4 when the first
                // attempt succeeds.
                ConnectStateBean csb = new ConnectStateBean();
                csb.bool_ConnectResult = true;
                csb.bool_NeedScan = false;
                csb.tryTimes = connectRetries;
                csb.deviceBean_Connect = deviceBean;
                csb.sensorBean_Connect = sensorBean;
                DeviceProtocol.doWork_ConnectBluetoothReturn( csb);
                
                // BLE data arrives through onCharacteristicChanged, so this thread only checks the
                // state once a second. A disconnect, or close clearing running, leaves through an
                // exception to the catch.
                if( bool_BLE)
                {
                    running = true;
                    protocolReader.startTask();
                    while (running)
                    {
                        Thread.sleep( 1000L);
                        if (connectionState == BluetoothProfile.STATE_DISCONNECTED)
                        {
                            running = false;
                            throw new Exception( "蓝牙BLE已断开！");
                        }
                    }
                    throw new Exception( "蓝牙Thread停止循环，将要停止！");
                }
                
                // With running cleared, the loop returns at the top check when the stream ends,
                // instead of reconnecting.
                running = false;
                inputStream = socket.getInputStream();
                outputStream = socket.getOutputStream();
                protocolReader.startTask();
                byte[] buffer = new byte[4096];
                
                int bytesRead = -1;
                
                // read blocks until data arrives. Each chunk of up to 4096 bytes is copied into
                // protocolBuffer, and -1 at end of stream leaves the loop.
                while ((bytesRead = inputStream.read( buffer)) != -1)
                    protocolBuffer.write( buffer, bytesRead);
            }
            while (true);
        }
        catch (Exception ex)
        {
            // 蓝牙连接成功的情况下，还在这儿，不一定是蓝牙问题,辅助蓝牙连接状态来解决。
            if (connected)
                LogTool.printException( "蓝牙读取数据发生未知异常！结束蓝牙线程。", ex);
            else
                LogTool.printException( "蓝牙连接发生未知异常！结束蓝牙线程。", ex);
        }
    }

    /**
     * Reports a final failure with tryTimes 0 and no rescan, then releases the reader, the buffer
     * and the link.
     */
    @Override
    protected void onStopped()
    {
        LogTool.println( "蓝牙线程已停止。",true);
        ConnectStateBean cs = new ConnectStateBean();
        cs.bool_ConnectResult = false;
        cs.bool_NeedScan = false;
        cs.tryTimes = 0;
        cs.deviceBean_Connect = deviceBean;
        cs.sensorBean_Connect = sensorBean;
        
        DeviceProtocol.doWork_ConnectBluetoothReturn( cs);
        releaseResources();
    }
    
    @Override
    protected void onCleanup()
    {
    }
    
    /**
     * Stops the reader and the loops first, then closes the GATT client or the streams and socket.
     * Unlike releaseResources, it keeps the socket and stream references. An IOException while
     * closing is logged and super.close still runs.
     */
    @Override
    public void close()
    {
        try
        {
            if( bool_BLE)
                LogTool.println( "尝试强制关闭BLE连接",true);
            else
                LogTool.println( "尝试强制关闭" + socket,true);
            // Clearing running makes the BLE monitor loop throw after its current sleep, and keeps
            // connectLoop from starting another attempt.
            running = false;
            if( protocolReader !=null)
            {
                protocolReader.stopTask();
                protocolReader=null;
            }
            if( bool_BLE)
            {
                if (gatt != null)
                {
                    gatt.disconnect();
                    gatt.close();
                    gatt = null;
                    LogTool.println( "蓝牙BLE已被强制关闭。",true);
                }
            }
            else
            {
                if ( outputStream != null)
                    outputStream.close();
                if ( inputStream != null)
                    inputStream.close();
                if ( socket != null)
                {
                    socket.close();
                    LogTool.println( socket + "已被强制关闭。",true);
                }
            }
        }
        catch (IOException exception)
        {
            LogTool.printException( "强制关闭" + socket + "发生异常！", exception);
        }
        super.close();
    }
    
    /**
     * Works like close, but also drops the buffer and nulls each stream and the socket after
     * closing it, so a second call finds nothing left to close.
     */
    private void releaseResources()
    {
        connected = false;
        if( protocolReader!=null)
        {
            protocolReader.stopTask();
            protocolReader=null;
        }
        protocolBuffer = null;
        try
        {
            if( bool_BLE)
            {
                if( gatt !=null)
                {
                    gatt.disconnect();
                    gatt.close();
                    gatt = null;
                    LogTool.println( "蓝牙BLE已关闭。",true);
                }
            }
            else
            {
                if ( outputStream != null)
                {
                    outputStream.close();
                    outputStream = null;
                }
                if ( inputStream != null)
                {
                    inputStream.close();
                    inputStream = null;
                }
                if ( socket != null)
                {
                    socket.close();
                    LogTool.println( "蓝牙连接" + socket + "已关闭。",true);
                    socket = null;
                }
            }
        }
        catch (IOException exception)
        {
            LogTool.printException( "蓝牙Socket关闭发生异常！", exception);
        }
    }
    
    /**
     * True from a successful connect until releaseResources clears it.
     */
    public boolean isConnected()
    {
        return connected;
    }
    
    /**
     * Classic mode writes the whole array to the socket stream in one call. BLE mode sends chunks
     * of mtuPayloadSize bytes under writeLock and returns false as soon as one writeCharacteristic
     * call is refused. Example: 45 bytes with a 20-byte payload go out as 20, 20 and 5 bytes at
     * offsets 0, 20 and 40. With no write characteristic it logs and closes the thread.
     */
    public boolean write( byte[] b) throws IOException, InterruptedException
    {
        boolean results = true;
        if( !bool_BLE)
            outputStream.write( b);
        else
        {
            if ( writeCharacteristic != null)
            {
                synchronized (writeLock)
                {
                    byte[] writeBufferData;
                    int len = b.length;
                    for (int dataOffset = 0; dataOffset < len; dataOffset += mtuPayloadSize)
                    {
                        int dataRemaining = len - dataOffset;
                        if (dataRemaining >= mtuPayloadSize)
                        {
                            writeBufferData = new byte[mtuPayloadSize];
                            System.arraycopy( b, dataOffset, writeBufferData, 0, mtuPayloadSize);
                        }
                        else
                        {
                            writeBufferData = new byte[dataRemaining];
                            System.arraycopy( b, dataOffset, writeBufferData, 0, dataRemaining);
                        }
                        writeCharacteristic.setValue( writeBufferData);
                        results = gatt.writeCharacteristic( writeCharacteristic);
                        LogTool.println( "向蓝牙BLE写数据偏移量" + dataOffset + "结果："+results, 1);
                        if(!results)
                        {
                            // Marking the state as disconnected makes the monitor loop in
                            // connectLoop end the connection within about a second.
                            connectionState = BluetoothProfile.STATE_DISCONNECTED;
                            return results;//如果 写失败了，马上退出循环
                        }
                        
                        // The pause happens only when another chunk follows; a final chunk of
                        // exactly mtuPayloadSize bytes gets none.
                        if( dataRemaining>mtuPayloadSize)
                            Thread.sleep( 10);
                    }
                }
            }
            else
            {
                LogTool.printException( "写通道为空，结束蓝牙线程！");
                close();
            }
        }
        return results;
    }

    /**
     * These callbacks run on a thread other than this worker. They pass state to connectLoop only
     * through connectionState, mtuPayloadSize and the two characteristic fields.
     */
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback()
    {
        @Override
        public void onConnectionStateChange( BluetoothGatt gatt, int status, int newState)
        {
            // Every state change is stored for connectLoop to poll. On connect, service discovery
            // starts the setup chain that ends in onMtuChanged.
            connectionState = newState;
            if( newState == BluetoothProfile.STATE_CONNECTED)
            {
                LogTool.println( "监测到蓝牙BLE连接成功。",true);
                BluetoothConnectThread.this.gatt.discoverServices();
            }
            else if( newState == BluetoothProfile.STATE_DISCONNECTED)
                LogTool.println( "监测到蓝牙BLE连接状态改为断开，等待蓝牙线程关闭BLE连接。",true);
        }
        
        @Override
        public void onServicesDiscovered( BluetoothGatt gatt, int status)
        {
            // Within each service, the last writable and the last notifying characteristic win.
            // The first service holding both gets notifications enabled and ends the search. A
            // service lacking either clears both, so they never pair across services.
            if( status == BluetoothGatt.GATT_SUCCESS)
            {
                if ( BluetoothConnectThread.this.gatt != null)
                {
                    List<BluetoothGattService> list =
                        BluetoothConnectThread.this.gatt.getServices();
                    for (int i = 0; i < list.size(); i++)
                    {
                        List<BluetoothGattCharacteristic> listGattCharacteristic =
                            list.get( i).getCharacteristics();
                        for (int ic = 0; ic < listGattCharacteristic.size(); ic++)
                        {
                            BluetoothGattCharacteristic bgc = listGattCharacteristic.get( ic);
                            if ( (bgc.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0
                                || (bgc
                                    .getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) > 0)
                            {
                                writeCharacteristic = bgc;
                            }
                            if ( (bgc.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0)
                            {
                                notifyCharacteristic = bgc;
                            }
                            
                        }
                        
                        if ( writeCharacteristic != null && notifyCharacteristic != null)
                        {
                            BluetoothConnectThread.this.gatt.setCharacteristicNotification( notifyCharacteristic,
                                true);
                            LogTool.println( "蓝牙BLE通道已建立，可以接收和发送数据了。",true);
                            // Reading the write characteristic triggers onCharacteristicRead,
                            // where the value's length decides which MTU to request.
                            BluetoothConnectThread.this.gatt.readCharacteristic( writeCharacteristic);
                            break;
                        }
                        else
                        {
                            writeCharacteristic = null;
                            notifyCharacteristic = null;
                        }
                    }
                }
            }
        }
        
        @Override
        public void onCharacteristicRead( BluetoothGatt gatt,
            BluetoothGattCharacteristic characteristic, int status)
        {
            if ( status == BluetoothGatt.GATT_SUCCESS)
            {   
                byte[] data = characteristic.getValue();
                // The debug branch reads the whole value through ByteReader only to log it.
                if ( AppBuildInfo.DEBUG)
                {
                    ByteReader br = new ByteReader( data);
                    br.readBytes( data.length);
                    LogTool.println( "蓝牙BLE：Read数据==" + br.toDebugString(),true);
                }
                if( Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
                {
                    // A 6-byte value asks for MTU 23, which gives 20-byte chunks after the 3-byte
                    // header; any other length asks for 203, which gives 200-byte chunks.
                    // requestMtu exists only from Lollipop. Before that, 20 is set directly, which
                    // also passes the readiness check in connectLoop.
                    if( data.length==6)//按特征值长度申请MTU
                        BluetoothConnectThread.this.gatt.requestMtu( 23);
                    else
                        BluetoothConnectThread.this.gatt.requestMtu( 203);
                }
                else
                    mtuPayloadSize = 20;
            }
        }
        
        @Override
        public void onCharacteristicChanged( BluetoothGatt gatt,
            BluetoothGattCharacteristic characteristic)
        {
            // Each notification's bytes go straight into the shared buffer for protocolReader to
            // parse.
            byte[] data = characteristic.getValue();
            protocolBuffer.write( data, data.length);
        }
        
        @Override
        public void onMtuChanged( BluetoothGatt gatt, int mtu, int status)
        {
            super.onMtuChanged( gatt, mtu, status);
            LogTool.println( "蓝牙BLE收到onMtuChanged====status:" + status + "==mtu:" + mtu,true);
            // If the request fails, the size stays at the 0 set by connectLoop, so the readiness
            // check never passes and the attempt times out.
            if( status==BluetoothGatt.GATT_SUCCESS)
            {
                mtuPayloadSize = mtu -3;// 减去3字节ATT头
            }
        }
        
    };
}
