/*
 * Drives a phone-side pairing flow with a gateway device. A pooled worker thread opens a TCP
 * socket to a fixed address, and a Timer thread then reads framed hex packets. On the first
 * heartbeat the activity sends the Wi-Fi credentials from its Intent, and once the device
 * acknowledges them it sends a mode-switch command. When the device confirms the switch, tag
 * becomes 1, and a connectivity receiver waits for the phone to join another Wi-Fi network, then
 * tears the socket down and posts a bind request carrying the serial number taken from the
 * heartbeats. The flags, socket and streams are shared by the UI, executor and Timer threads.
 */
package com.talbeza.healson.yjsh.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.data.GloableValue;
import com.talbeza.healson.load.EmptyRequest;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.healson.util.Utils;
import com.talbeza.healson.widget.CountDownProgressBar;
import com.talbeza.healson.yjsh.bean.DeviceAddress;
import com.talbeza.health.R;
import com.sbl.helper.activity.ActivityStack;
import com.sbl.helper.scale.ScaleScreenHelperFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.conn.ConnectTimeoutException;

public class GatewayConnectActivity extends BaseActivity {
    @BindView(R.id.gatway_connect_countdown)
    CountDownProgressBar countDownProgressBar;
    private final String TAG = "GatewayConnectActivity";
    /**
     * Fixed endpoint used by connectService; both are constants, so every pairing attempt targets
     * the same address and port.
     */
    private static final String HOST = "10.10.100.254";
    private static final int PORT = 8899;
    private Socket socket;

    private OutputStream outputStream;
    private ExecutorService mExecutorService = null;

    private String wifiSsid;
    private String wifiPassword;
    /**
     * True once a heartbeat has been seen. It limits setWifi to the first heartbeat and lets
     * setServer proceed, and it is reset on every teardown.
     */
    private boolean isconnet = false;
    private IntentFilter mFilter;
    /**
     * serialNumber holds the identifier decoded from the latest heartbeat and is empty until one
     * arrives; cut keeps the four hex chars removed at offset 72 so they can be put back.
     */
    private String serialNumber = "", cut;
    private InputStream in;
    /**
     * Loop condition for receiveMsg; clearing it stops the loop only after the current blocking
     * read returns.
     */
    private boolean isRead = false;
    /**
     * Set when the device confirms the mode switch; a read failure after that no longer opens the
     * error screen.
     */
    private boolean issuccess = false;
    private Loader<EmptyRequest> bindGateWay;
    /**
     * Stays 0 until the mode-switch confirmation arrives, then becomes 1; connChange binds only
     * when it is 1.
     */
    private int tag=0;

    public Activity context;
    /**
     * Makes startGatewayNetwork run once even if several connectivity broadcasts arrive.
     */
    public boolean isStart;


    @Override
    protected void onResume() {

        super.onResume();

    }

    private String getIp() {
        //获取wifi服务
        WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
        // getIpAddress packs the IPv4 address with the first octet in the lowest byte, so the
        // shifts read it low byte first; e.g. 0x0164A8C0 becomes 192.168.100.1.
        int ipAddress = wifiManager.getConnectionInfo().getIpAddress();
        return String.format("%d.%d.%d.%d", (ipAddress & 0xff), (ipAddress >> 8 & 0xff),
                (ipAddress >> 16 & 0xff), (ipAddress >> 24 & 0xff));
    }

    /**
     * 网络变化接收器
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                //接收网络变化！
                int networkType = intent.getIntExtra(ConnectivityManager.EXTRA_NETWORK_TYPE, -1);
                connChange(networkType);
            }
        }
    };


    /**
     * 注册广播接收器，接收网络变化
     */
    private void registerBroadcast() {
        mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Uses the context field, so onCreate must assign it before calling this.
        context.registerReceiver(mReceiver, mFilter);
    }

    /**
     * 接收到网络变化后得到网络状态处理结果
     */
    private void connChange(int networkType) {
        // 当网络发生变化，判定当前网络状态，并处理
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNet = manager.getActiveNetworkInfo();
        //同时需要判断wifi的信息
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (!wifiInfo.getSSID().isEmpty()) {
            String ssid = wifiInfo.getSSID();
            // getSSID wraps a known SSID in double quotes, so the first and last chars are
            // stripped; e.g. a quoted HomeNet becomes HomeNet.
            ssid = ssid.substring(1,ssid.length()-1);

            // 只在已离开网关热点后才提交绑定
            if (!ssid.contains("TC5130") && !ssid.contains("TC5142M")) {
                if (activeNet != null) {

                    Log.e(TAG, "connChange: "+activeNet.isConnectedOrConnecting()+"是这里吗"+networkType);
                }
                // All three must hold: there is an active network, it is connected or connecting,
                // and the broadcast is for the Wi-Fi type.
                if (activeNet != null && activeNet.isConnectedOrConnecting() && networkType == ConnectivityManager.TYPE_WIFI) {
                    Log.e(TAG, "网络可用"+isStart+"tag"+tag);
                    // tag is set only after the device confirmed the mode switch; isStart is
                    // flipped before the call so a later broadcast does not bind again.
                    if (tag==1&&!isStart) {
                        isStart=true;
                        startGatewayNetwork();
                    }

                }
            }

        }


    }

    @Override
    protected void onDestroy() {
        // The receiver is removed first. Clearing isRead and closing the socket makes the blocking
        // read in receiveMsg throw, which ends that loop.
        try {
            context.unregisterReceiver(mReceiver);
            isconnet = false;
            isRead = false;
            if (socket != null) {
                socket.close();
            }
            if (in != null) {
                in.close();
            }
            if (outputStream != null) {
                outputStream.close();
            }
            if (mExecutorService != null) {
                mExecutorService.shutdownNow();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }


        super.onDestroy();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gatewayconnect);
        ButterKnife.bind(this);
        try {
            // Any failure from the scaling helper is swallowed so setup continues.
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) getWindow().getDecorView());
        } catch (Exception e) {
        }
        registerBackBtn();
        setActivityTitle(getString(R.string.wgrw));
        // Must precede registerBroadcast and startGatewayNetwork, which both use context.
        context = this;
        countDownProgressBar = (CountDownProgressBar) findViewById(R.id.gatway_connect_countdown);
        countDownProgressBar.startCountDown();
        countDownProgressBar.setOnCountDownListener(new CountDownProgressBar.OnCountDownListener() {
            @Override
            public void countDownFinished(int mCountdownTime) {
                try {
                    Log.e(TAG, "countDownFinished: " + isFinishing() + "mCountdownTime" + mCountdownTime);
                    // The toast appears only when the finished count equals 360 and the activity
                    // is still open; any other value finishes silently.
                    if (!isFinishing() && mCountdownTime == 360) {
                        Toast.makeText(GatewayConnectActivity.this, R.string.timeover, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                }


            }
        });
        if (getIntent() != null) {
            wifiSsid = getIntent().getStringExtra("wifiaddress");
            wifiPassword = getIntent().getStringExtra("wifidunp");

            // Both extras are required, because setWifi hex-encodes them into the credential
            // packet.
            if (TextUtils.isEmpty(wifiSsid) || TextUtils.isEmpty(wifiPassword)) {
                startActivity(new Intent(this, GateWayConnectErrorActivity.class));
                finish();
            }
        }

        // connectService and every sendService posted by setWifi and setServer run on threads from
        // this pool.
        mExecutorService = Executors.newCachedThreadPool();
        mExecutorService.execute(new connectService());
        registerBroadcast();

        // Only startGatewayNetwork uses this Loader, after the full handshake. On error it closes
        // the screen. On success it also stops the countdown first.
        bindGateWay = new Loader<EmptyRequest>() {
            @Override
            public void onError(String error) {
                super.onError(error);
                if (bindGateWay != null) {

                    showToast(error);
                    finish();
                    Log.e("onInitSuccess接口失败", error);
                }
            }

            @Override
            public void onSuccess(EmptyRequest emptyRequest) {
                super.onSuccess(emptyRequest);
                if (bindGateWay != null) {
                    Log.e(TAG, "onSuccess: 到这里了");
                    countDownProgressBar.stopCountDdwn();
                    showToast("添加成功");

                    finish();
                    Log.e(TAG, "onSuccess: 到这里了2222");
                }
            }
        };

    }

    /**
     * Connects, then hands reading to a Timer thread one second later. If connect failed,
     * getOutputStream throws on the unconnected socket, and the second catch tears everything down
     * and shows the error screen.
     */
    private class connectService implements Runnable {

        @Override
        public void run() {
            try {


                socket = new Socket();
                InetSocketAddress socketAddress = new InetSocketAddress(HOST, PORT);
                // Reads block for at most 60 s. A silent gateway then makes the read in receiveMsg
                // throw SocketTimeoutException, which ends the session.
                socket.setSoTimeout(60000);

                // Waits up to 60 s to connect. Failures are only logged here and show up through
                // the next block.
                socket.connect(socketAddress, 60000);
            } catch (ConnectTimeoutException e) {
                e.printStackTrace();
                Log.e(TAG, "run: 客户端已经与服务器建立了socket连接，但是服务器并没有处理客户端的请求，没有相应服务器");
            } catch (InterruptedIOException e) {
                e.printStackTrace();
                Log.e(TAG, "run: 连接了一个不存在的服务器");
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "run: " + e.getMessage());

            }
            try {

                outputStream = socket.getOutputStream();
                in = socket.getInputStream();
                // Set before scheduling so the loop in receiveMsg runs when the Timer fires.
                isRead = true;
                TimerTask timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        receiveMsg();
                    }
                };
                // receiveMsg runs on the Timer's own thread, not the executor's, so shutdownNow
                // does not stop it; only the closed socket makes its read throw.
                new Timer().schedule(timerTask, 1000);

            } catch (Exception e) {
                isconnet = false;
                isRead = false;
                try {
                    if (socket != null) {
                        socket.close();
                    }
                    if (in != null) {
                        in.close();
                    }
                    if (outputStream != null) {
                        outputStream.close();
                    }
                    if (mExecutorService != null) {
                        mExecutorService.shutdownNow();
                    }
                } catch (IOException r) {
                    r.printStackTrace();
                }

                // Moves to the error screen only if this activity is still on top of the stack.
                if (ActivityStack.getTopActivity().equals(GatewayConnectActivity.this)) {
                    Intent intent = new Intent(GatewayConnectActivity.this, GateWayConnectErrorActivity.class);
                    startActivity(intent);
                    GatewayConnectActivity.this.finish();
                    Log.e("连接", "connectService:" + e.getMessage() + ActivityStack.getTopActivity().getClass().toString());
                }

            }
        }
    }

    /**
     * Writes one whole packet on an executor thread; a write failure is only printed.
     */
    private class sendService implements Runnable {

        private byte[] msg;

        sendService(byte[] msg) {
            this.msg = msg;
        }

        @Override
        public void run() {
            try {
                outputStream.write(msg);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 接收数据
     */
    private void receiveMsg() {

        Log.e(TAG, "run: 22222222222");
        try {
            byte[] buf = new byte[1024 * 4];
            while (isRead) {
                // Each read is handled as exactly one frame; no bytes carry over to the next read.
                int byteCount = in.read(buf, 0, buf.length);
                // End of stream ends the loop; other reads of 36 bytes or fewer are ignored.
                if (byteCount < 0) {
                    throw new IOException("end of stream");
                }
                if (byteCount > 36) {
                    byte[] newbyte = Arrays.copyOf(buf, byteCount);
                    Log.e("接收到的消息", Utils.byte2HexStr(newbyte).trim() + "\n\n");

                    // With the spaces removed, each byte is two hex chars, so the char offsets
                    // below are twice the byte offsets.
                    String newdata = Utils.byte2HexStr(newbyte).replaceAll(" ", "");
                    Log.e("接收到的消息newdata", newdata);
                    int newdatalength = newdata.length();
                    // The first four bytes and the last six bytes must match the fixed header and
                    // trailer; any other frame is only logged as other data.
                    String header = newdata.substring(0, 8);

                    String end = newdata.substring(newdata.length() - 12, newdata.length());

                    if ("41353541".equals(header) && "234141464623".equals(end)) {
                        Log.e("收到心跳包了头尾完整", "收到心跳包了");
                        // Bytes 10-11 hold the payload length in hex; e.g. 0015 parses to 21.
                        String lengthdata = newdata.substring(20, 24);
                        int length = Integer.parseInt("" + new BigInteger(lengthdata, 16).toString(10));
                        Log.e("解析长度", String.valueOf(length));
                        String hostType = newdata.substring(14, 16);
                        Log.e("主机类型", hostType);
                        // For host types 07 and 08, two extra bytes sit at chars 72-76. Removing
                        // them moves the data that followed onto chars 72-74, which are read
                        // below. The length check is unchanged because both sides drop by 4.
                        if (hostType.equals("07") || hostType.equals("08")) {
                            cut = newdata.substring(72, 76);
                            Log.e("删除的字符串", cut);
                            StringBuffer str = new StringBuffer(newdata).delete(72, 76);
                            newdata = String.valueOf(str);
                            newdatalength = newdatalength - 4;
                            length = length - 2;
                        }
                        // 38 chars are the 19 framing bytes outside the counted payload; e.g. an
                        // 80-char frame needs length 21, since 80 - 38 = 42 = 21 * 2. On a
                        // mismatch the frame is logged as lost and ignored.
                        int reallength = newdatalength - 38;
                        if (reallength == length * 2) {
                            Log.e("命令符", newdata.substring(16, 18));
                            Log.e("命令符类型标志", newdata.substring(18, 20));
                            Log.e("命令符服务器命令", newdata.substring(72, 74));


                            Log.e("29家用报警控制器应答服务器", "29家用报警控制器应答服务器");
                            // Byte 8 is the command and byte 9 its type flag. The branches below
                            // test them independently, so one frame can match several.
                            if ("02".equals(newdata.substring(16, 18))) {
                                Log.e("02-发送数据", "02-发送数据");
                            }
                            if ("03".equals(newdata.substring(16, 18))) {
                                Log.e("03-操作完成", "03-操作完成");
                            }
                            if ("05".equals(newdata.substring(16, 18))) {
                                Log.e("命令符(05-返回查询的信息)", "命令符(05-返回查询的信息)");
                            }
                            if ("17".equals(newdata.substring(18, 20))) {
                                Log.e("流程", "接收到心跳");
                                // Wi-Fi settings are sent only on the first heartbeat; later
                                // heartbeats just refresh serialNumber.
                                if (!isconnet) {
                                    Log.e("流程", "接收到心跳正在设置wifi");
                                    Log.e("流程", "正在设置wifi");
                                    setWifi();
                                }

                                // Set after setWifi so only the first heartbeat sends credentials;
                                // setServer also needs it.
                                isconnet = true;
                                Log.e("类型标志(23-家用报警控制器发送心跳", "类型标志(23-家用报警控制器发送心跳");
                                if (hostType.equals("07") || hostType.equals("08")) {
                                    // The removed pair is put back so the identifier spans chars
                                    // 24-76, which is 26 bytes; other host types use chars 24-72,
                                    // which is 24 bytes.
                                    String newdatanew = String.valueOf(new StringBuffer(newdata).insert(72, cut));

                                    Log.e("截取前的数据", Utils.str16TointString(newdatanew));
                                    Log.e("26位标识符十进制", Utils.str16TointString(newdatanew.substring(24, 76)));
                                    Log.e("26位标识符十六进制", newdatanew.substring(24, 76));
                                    serialNumber = Utils.str16TointString(newdatanew.substring(24, 76));
                                    Log.e("主机ID26位", serialNumber);
                                } else {
                                    Log.e("24位标识符十进制", Utils.str16TointString(newdata.substring(24, 72)));
                                    Log.e("24位标识符十六进制", newdata.substring(24, 72));
                                    serialNumber = Utils.str16TointString(newdata.substring(24, 72));
                                    Log.e("主机ID24位", serialNumber);
                                }

                                String houtdata = Utils.timetodate(Utils.getTime());
                                String hextime = Utils.strTo16(houtdata);

                            }
                            if ("29".equals(newdata.substring(18, 20))) {
                                Log.e("29家用报警控制器应答服务器", "29家用报警控制器应答服务器");
                            }
                            // Command 03 with flag 1D and 48 at chars 72-74 acknowledges the Wi-Fi
                            // settings and triggers the mode-switch command.
                            if ("03".equals(newdata.substring(16, 18)) && "1D".equals(newdata.substring(18, 20))) {
                                Log.e("29家用报警控制器应答服务器", "29家用报警控制器应答服务器");
                                if ("48".equals(newdata.substring(72, 74))) {
                                    Log.e("流程", "设置WIFI成功");
                                    Log.e("流程", "切换模式");
                                    setServer();
                                }
                            }
                            if ("02".equals(newdata.substring(16, 18)) && "1D".equals(newdata.substring(18, 20))) {
                                Log.e("29家用报警控制器应答服务器", "29家用报警控制器应答服务器");
                                // Command 02 with flag 1D and 49 at chars 72-74 confirms the mode
                                // switch; after this, connChange may bind.
                                if ("49".equals(newdata.substring(72, 74))) {
                                    Log.e("流程", "切换模式成功跳转");
                                    issuccess = true;
                                    tag=1;
                                }
                            }


                        } else {
                            Log.e("数据丢包了", "数据丢包了");
                        }

                    } else {

                        Log.e("收到其他数据了", "收到其他数据了");
                    }

                }
            }

        } catch (Exception e) {
            // End of stream, a read timeout, a parse error, or a socket closed by
            // startGatewayNetwork or onDestroy all land here and tear the session down.
            isconnet = false;
            isRead = false;
            try {
                if (socket != null) {
                    socket.close();
                }
                if (in != null) {
                    in.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
                if (mExecutorService != null) {
                    mExecutorService.shutdownNow();
                }
            } catch (IOException r) {
                r.printStackTrace();
            }
            mExecutorService.shutdownNow();
            // After a confirmed mode switch the closed socket is expected, so no error screen is
            // shown.
            if (issuccess) {
            } else {
                if (ActivityStack.getTopActivity().equals(this)) {
                    Intent intent = new Intent(this, GateWayConnectErrorActivity.class);
                    startActivity(intent);
                    GatewayConnectActivity.this.finish();
                    Log.e("异常", "receiveMsg:" + e.toString() + ActivityStack.getTopActivity().getClass().toString());
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * 切换模式
     */
    private void setServer() {
        // Sent only while a heartbeat has been seen in this session.
        if (!isconnet) {
            return;
        }


        String time = Utils.getTime();
        String houtdata = Utils.timetodate(time);
        String hextime = Utils.strTo16(houtdata);

        // A fixed command prefix is followed by the current time as hex. The checksum is taken
        // over both, and the fixed trailer closes the frame.
        String message = "354141350A010101021B000E014900021E01" + hextime;
        Log.e("发送的数据shuju", message);
        String checksum = Utils.makeChecksum(message);
        String message2 = message + checksum + "234141464623";
        mExecutorService.execute(new sendService(Utils.hexStringToBytes(message2)));
    }

    /**
     * 设置wifi
     */
    private void setWifi() {
        StringBuffer ssidHex = new StringBuffer();
        StringBuffer passwordHex = new StringBuffer();
        ssidHex.append(Utils.str2HexStr(wifiSsid));
        passwordHex.append(Utils.str2HexStr(wifiPassword));
        // Each field is padded to 40 hex chars with "20" pairs; e.g. a 10-char form gets 15 pairs.
        // An odd shortfall leaves the field one char short, and a field already 40 or longer is
        // sent as is.
        if (Utils.str2HexStr(wifiSsid).trim().length() < 40) {
            int ssidPadding = 40 - Utils.str2HexStr(wifiSsid).trim().length();
            for (int i = 0; i < ssidPadding / 2; i++) {
                ssidHex.append("20");
            }
        }
        if (Utils.str2HexStr(wifiPassword).trim().length() < 40) {
            int passwordPadding = 40 - Utils.str2HexStr(wifiPassword).trim().length();
            for (int i = 0; i < passwordPadding / 2; i++) {
                passwordHex.append("20");
            }
        }
        String time = Utils.getTime();
        String houtdata = Utils.timetodate(time);
        String hextime = Utils.strTo16(houtdata);

        // The body is the prefix, padded SSID, padded password and time; checksum and trailer are
        // added as in setServer.
        String message = "35C2EB57F4450F4DA9F2D9F0754E9A360B2A" + ssidHex.toString() + passwordHex.toString() + hextime;
        Log.e("发送的数据shuju", message);
        String checksum = Utils.makeChecksum(message);
        String message2 = message + checksum + "234141464623";
        mExecutorService.execute(new sendService(Utils.hexStringToBytes(message2)));
    }

    /**
     * Reached only from connChange, once the phone is on a Wi-Fi network outside the gateway
     * hotspot. Closing the socket ends receiveMsg through its catch block, and since issuccess is
     * already true no error screen follows.
     */
    private void startGatewayNetwork() {
        isconnet = false;
        isRead = false;
        try {
            if (socket != null) {
                socket.close();
            }
            if (in != null) {
                in.close();
            }
            if (outputStream != null) {
                outputStream.close();
            }
            if (mExecutorService != null) {
                mExecutorService.shutdownNow();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        String url = HttpOperation.BASE_URL + GloableValue.BIND_TCGATWAY;
        // Requires a DeviceAddress extra under the key address; its fields are read directly
        // below.
        DeviceAddress address = (DeviceAddress) getIntent().getSerializableExtra("address");
        String location = getIntent().getStringExtra("location");
        // The serial number is this.serialNumber, the identifier from the last heartbeat.
        String address1 = address.address;
        double longitude = address.longitude;
        double latitude = address.latitude;
        String serialnumber = this.serialNumber;
        LoadConfig loadConfig = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
        // location and address are URL-encoded, while the coordinates and serial are appended as
        // plain text; the Loader callbacks then close the screen.
        bindGateWay.loadAssessByPostAsync(url, "location=" + Uri.encode(location) + "&address=" + Uri.encode(address1) + "&longitude=" + longitude + "&latitude=" + latitude + "&serial_no=" + serialnumber, context, loadConfig);


        Log.e(TAG, "怎么不请求网络呢？ ");
    }
}
