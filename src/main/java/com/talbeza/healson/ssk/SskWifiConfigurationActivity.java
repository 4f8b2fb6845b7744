/*
 * Lets the user find a sensor over Bluetooth, connect to it through ProtocolBluetooth and send it
 * the phone's current Wi-Fi SSID and a typed password. onCreate initialises the library with this
 * activity as its callback target, and onResume builds the scan callbacks, registers the broadcast
 * receiver, binds a fresh list adapter and starts scanDevice while nothing is selected. Each found
 * device goes through addSSKList, which asks the library for that device's sensors and keeps those
 * whose name equals the "sensorName" extra. A row's button either connects or bonds, or, when it
 * reads "保存", sends the Wi-Fi parameters. Results come back through the doWork_ methods, which
 * update the shared connection flag and redraw the list.
 */
package com.talbeza.healson.ssk;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talbeza.healson.Constant;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.load.EmptyRequest;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.healson.util.StrUtils;
import com.talbeza.health.R;
import com.sbl.helper.activity.ActivityStack;

import igs.android.protocol.bluetooth.ProtocolBluetooth;
import igs.android.protocol.bluetooth.bean.shared.ConfigStateBean;
import igs.android.protocol.bluetooth.bean.shared.ConnectStateBean;
import igs.android.protocol.bluetooth.bean.shared.DeviceStateBean;
import igs.android.protocol.bluetooth.bean.shared.SensorBean;
import igs.android.protocol.bluetooth.interfaces.shared.ProtocolBluetoothCallbackInterface;
import igs.android.protocol.tool.LogTool;
import igs.android.protocol.tool.OnFinishListener;
import igs.android.protocol.tool.ToastCustom;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementing the library callback interface is what lets ProtocolBluetooth.init(this, this, ...)
 * deliver connect, configuration and device-state results to the doWork_ methods below.
 */
public class SskWifiConfigurationActivity extends BaseActivity implements ProtocolBluetoothCallbackInterface {
    private Context mContext;
    private TextView sskDevice;//已绑定的设备号
    private TextView txbounds;//是否绑定
    private TextView wifiName;//wifi
    private TextView wifiPwd;//wifi密码
    private TextView txsave;//保存按钮
    private ListView sskList;//设备列表
    private TextView tx_sskwifi_search;//搜索按钮
    private TextView txNoBluetooh;//显示没找到蓝牙信息
    private LinearLayout ly_sskwifi_notooth;
    /**
     * Read from the intent in initUI; addSSKList keeps a sensor only when its getSensorName()
     * equals this value, so a null extra lets no sensor into the list.
     */
    private String sensorName;
    private LinearLayout lySsk;
    /**
     * Built lazily on the first unbindEquipment call and reused afterwards, so later calls share
     * the same success and error handlers.
     */
    private Loader<EmptyRequest> unbindLoader;//解绑设备


    /**
     * Registered once in onResume and unregistered and set back to null in onDestroy; the null
     * check in onResume is what prevents a second registration on each resume.
     */
    private MyBroadcastReceiver receiver = null;

    private MyAdapter adapter = null;
    /**
     * Names of devices already passed to requestSensorListByDevice, used to skip repeats;
     * deduplication is by name, so a second device with the same name is not queried. Cleared at
     * the start of each scan.
     */
    private ArrayList<String> BluetoothDeviceNameList = null;//用于显示列表中的设备
    /**
     * Backing data for MyAdapter, deduplicated by SensorID in addSSKList; each entry has its
     * BluetoothDevice attached before it is added.
     */
    private ArrayList<SensorBean> SensorList = null;//用于显示列表中的传感器设备
    private BluetoothAdapter mBluetoothAdapter = null;//扫描蓝牙用到
    /**
     * Set when the user taps a row that is not in the "保存" state. While non-null, onResume does
     * not rescan, and the bond-state broadcast compares against it to continue a connection once
     * pairing finishes.
     */
    private SensorBean DeviceSensor_Selected = null;//选中的设备的传感器
    /**
     * Written only by doWork_ConnectBluetoothReturn and reset to false on each new row tap;
     * getView shows "保存" for the selected sensor only while it is true.
     */
    private boolean Bool_ConnectSensor = false;//是否连接上设备标识
    /**
     * Fixed once in onCreate from the system feature; it chooses BLE scanning or classic
     * discovery, and the row labels, for the whole lifetime of the screen.
     */
    private boolean bool_BLE = false;//是否BLE模式

    /**
     * Stops a second BLE scan from starting while one is running; cleared by the 10-second timeout
     * runnable, by a row tap and by removeCallback.
     */
    private boolean mScanning = false;//BLE扫描标识
    private Handler mHandler = null;//BLE延时停止扫描用，会调用runnable
    private Runnable mRunnable = null;//BLE的扫描超时停止操作
    private BluetoothAdapter.LeScanCallback mLeScanCallback;//BLE扫描回调<5.0
    private ScanCallback mScanCallback;//BLE扫描回调>5.0


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ssk_wifi_configuration);
        mContext = this;
        try {
            // The BLE capability has to be known before init because the same flag is passed to
            // the library; any exception is only printed, so the screen still opens.
            bool_BLE = getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
            ProtocolBluetooth.enableDebugModel();//启动调试模式，不调用，将不会输出日志
            ProtocolBluetooth.init(this, this, "YOUR_APP_KEY", bool_BLE);//添加蓝牙设备回调
        } catch (Exception e) {
            e.printStackTrace();
        }
        // initView must run before initUI, which writes into the views; initView also creates the
        // two lists that scanDevice and the adapter read.
        initHead();
        initView();//初始化控件
        initUI();//初始化显示数据
        setListener();//设置点击监听
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The scan callbacks are created once and kept. API level 21 separates the legacy
        // LeScanCallback from the ScanCallback used with getBluetoothLeScanner(), and they must
        // exist before the scanDevice call at the end of this method starts a scan with them.
        if (Build.VERSION.SDK_INT < 21 && mLeScanCallback == null) {
            mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
                @Override
                public void onLeScan(final BluetoothDevice device, int i, byte[] bytes) {
                    // The scan result is handed to the main thread because addSSKList changes the
                    // lists and notifies the adapter.
                    runOnUiThread(new Runnable() {//切换到主线程处理
                        @Override
                        public void run() {
                            LogTool.println("发现BLE蓝牙" + device.getName() + "[" + device.getAddress() + "]" + device.getType(), true);
                            addSSKList(device);
                        }
                    });
                }
            };
        } else if (Build.VERSION.SDK_INT >= 21 && mScanCallback == null) {
            mScanCallback = new ScanCallback() {
                @Override
                public void onScanResult(int callbackType, final ScanResult result) {
                    super.onScanResult(callbackType, result);
                    runOnUiThread(new Runnable() {//切换到主线程处理
                        @Override
                        public void run() {
                            BluetoothDevice device = result.getDevice();
                            LogTool.println("发现BLE蓝牙" + device.getName() + "[" + device.getAddress() + "]" + device.getType(), true);
                            addSSKList(device);
                        }
                    });
                }
            };
        }

        //广播接收者只注册一次，在onDestroy中注销
        if (receiver == null) {
            receiver = new MyBroadcastReceiver();

            // These five actions are exactly the cases handled in MyBroadcastReceiver; anything
            // else would reach its default branch and only be logged.
            IntentFilter mFilter = new IntentFilter();
            mFilter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
            mFilter.addAction(BluetoothDevice.ACTION_FOUND);
            mFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
            mFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            mFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            registerReceiver(receiver, mFilter);
        }

        // A fresh adapter is bound on every resume. scanDevice, which clears and repopulates the
        // lists, runs only while no device has been selected.
        adapter = new MyAdapter(this);
        sskList.setAdapter(adapter);
        sskList.requestFocus();
        // When getCount() returns 0 the ListView shows the "no device" layout in place of the
        // rows.
        sskList.setEmptyView(ly_sskwifi_notooth);

        if (DeviceSensor_Selected == null) {
            scanDevice();
        }
    }

    //设置监听
    private void setListener() {
        // Pressing search reruns scanDevice, which first closes any current connection; in BLE
        // mode it does nothing more while a scan is running, and in classic mode nothing more
        // while discovery is running.
        tx_sskwifi_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scanDevice();
            }
        });
    }

    //初始化数据
    private void initUI() {
        sensorName = getIntent().getStringExtra("sensorName");
        // With a missing extra the header text reads "null".
        sskDevice.setText("已绑定：" + sensorName + "号设备");
        String SSID = getConnectWifiSsid();
        // An empty or unknown SSID shows the placeholder as a hint instead.
        if (StrUtils.isEmpty(SSID) || WifiManager.UNKNOWN_SSID.equals(SSID)) {
            wifiName.setHint(" 未知SSID ");
        } else {
            wifiName.setText(SSID);
        }
    }

    //获取SSID
    private String getConnectWifiSsid() {
        // Reads the network the phone is connected to at this moment; getSSID() usually returns
        // the name wrapped in double quotes, e.g. "\"HomeNet\"", and the quotes are stripped later
        // in the save click handler.
        WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        return wifiInfo.getSSID();
    }

    //解绑设备
    private void unbindEquipment() {
        // Reuses the existing loader so its callbacks are built only once.
        if (unbindLoader == null) {
            unbindLoader = new Loader<EmptyRequest>(SskWifiConfigurationActivity.this) {
                @Override
                public void onSuccess(EmptyRequest data) {
                    super.onSuccess(data);
                    // On success it waits 1500 ms, then hides the loading indicator and closes the
                    // activity.
                    try {
                        Thread.sleep(1500);
                        dismissLoading();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    finish();
                }

                @Override
                public void onError(String msg) {
                    super.onError(msg);
                    dismissLoading();
                    showToast(msg);
                }
            };
        }
        // The body is a form-encoded string that begins with "&", e.g. "&uid=7&sensorId=12" for
        // those two values.
        StringBuffer sb = new StringBuffer();
        sb.append("&uid=").append(Constant.USERUID)
                .append("&sensorId=").append(getIntent().getStringExtra("sensorId"));
        String url = HttpOperation.BASE_URL + "/sskappdata/deviceunbind";
        // The request is sent without caching, with the login check on and with logging on.
        LoadConfig loadConfig = LoadConfig.getInstance().setCache(false).setCheckLogin(true).setShowLog(true);

        // The indicator shown here is hidden by either the success or the error callback of the
        // loader.
        showLoading();
        unbindLoader.loadAssessByPostAsync(url, sb.toString(), mContext, loadConfig);

    }
    //初始化控件
    private void initView() {
        sskDevice = (TextView) findViewById(R.id.tx_ssk_wifi_device);
        tx_sskwifi_search = (TextView) findViewById(R.id.tx_sskwifi_search);
        wifiName = (TextView) findViewById(R.id.tx_ssk_wifi_conf_wifiname);
        wifiPwd = (TextView) findViewById(R.id.tx_ssk_wifi_conf_wifipwd);
        txNoBluetooh = (TextView) findViewById(R.id.tx_fragment_detailcommodity);
        sskList = (ListView) findViewById(R.id.list_sskwifi);
        ly_sskwifi_notooth = (LinearLayout) findViewById(R.id.ly_sskwifi_notooth);
        BluetoothDeviceNameList = new ArrayList<String>();
        SensorList = new ArrayList<SensorBean>();

    }

    //初始化头
    private void initHead() {
        setActivityTitle("配置设备");
        registerBackBtn();
        setActivityRightText("详情", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header's detail button opens SskDeviceDetailActivity, passing this screen's
                // "sensorId" extra under the key "id".
                context.startActivity(new Intent(context, SskDeviceDetailActivity.class).putExtra("id", getIntent()
                        .getStringExtra("sensorId")));
            }
        });
    }

    //设备列表项的ViewHolder
    final class ViewHolder {
        TextView tx_ssk_wifi_boundstatus;//是否配对
        TextView bt_ssk_wifi_confg_save;//保存并连接按钮
    }

    //设备列表的Adapter
    private class MyAdapter extends BaseAdapter {
        private LayoutInflater mLayoutInflater;

        MyAdapter(Context context) {
            this.mLayoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list counts as empty, which makes the ListView show its empty view.
            return SensorList == null ? 0 : SensorList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row is inflated only when no recycled view is supplied; a recycled view gets its
            // holder back from its tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mLayoutInflater.inflate(R.layout.item_sskwifi, parent, false);
                holder.tx_ssk_wifi_boundstatus = (TextView) convertView.findViewById(R.id.tx_ssk_wifi_boundstatus);
                holder.bt_ssk_wifi_confg_save = (TextView) convertView.findViewById(R.id.bt_ssk_wifi_confg_save);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final SensorBean sensorBean = SensorList.get(position);
            // Device_Bluetooth was attached in addSSKList before the sensor was added, so it is
            // set for every row.
            BluetoothDevice device = sensorBean.Device.Device_Bluetooth;

            // The "保存" label only appears for the selected sensor while connected. In BLE mode,
            // rows that are not connected get back the layout's "配对" label.
            if (Bool_ConnectSensor && sensorBean.equals(DeviceSensor_Selected)) {//当前连接的设备显示保存
                holder.bt_ssk_wifi_confg_save.setText("保存");
                holder.tx_ssk_wifi_boundstatus.setVisibility(View.INVISIBLE);
            } else {
                if (bool_BLE) {//BLE的处理
                    holder.bt_ssk_wifi_confg_save.setText("配对");
                    holder.tx_ssk_wifi_boundstatus.setVisibility(View.VISIBLE);
                } else {//经典
                    // In classic mode the label follows the bond state; a bonded device shows "保存"
                    // even before any connection, so tapping it goes straight to sending the Wi-Fi
                    // parameters.
                    if (device.getBondState() == BluetoothDevice.BOND_NONE) {
                        holder.bt_ssk_wifi_confg_save.setText("未配对");
                        holder.tx_ssk_wifi_boundstatus.setVisibility(View.VISIBLE);
                    } else if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                        holder.bt_ssk_wifi_confg_save.setText("保存");
                        holder.tx_ssk_wifi_boundstatus.setVisibility(View.INVISIBLE);
                    } else if (device.getBondState() == BluetoothDevice.BOND_BONDING) {
                        holder.bt_ssk_wifi_confg_save.setText("正在配对");
                        holder.tx_ssk_wifi_boundstatus.setVisibility(View.VISIBLE);
                    } else {//未知状态
                        holder.bt_ssk_wifi_confg_save.setText("未知");
                        holder.tx_ssk_wifi_boundstatus.setVisibility(View.VISIBLE);
                    }
                }
            }

            // The anonymous click listener can only capture a final local, hence the copy.
            final ViewHolder finalHolder = holder;
            holder.bt_ssk_wifi_confg_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The action is chosen from the label text set above, so label and behaviour
                    // stay in step: "保存" sends parameters, any other label starts a connection or
                    // a pairing.
                    if ("保存".equals(finalHolder.bt_ssk_wifi_confg_save.getText())) {
                        String wifiPassword = wifiPwd.getText().toString();
                        // Quotes are removed because getSSID() returns the name quoted; an empty
                        // result, for example when only the hint is showing, gets the Wi-Fi toast
                        // instead of a send.
                        String wifiSSID = wifiName.getText().toString().replace("\"", "");
                        if (!StrUtils.isEmpty(wifiSSID)) {
                            sendParams(wifiSSID, wifiPassword);
                        } else {
                            showToast(R.string.ssk_wifi_configuration_wificonnect);
                        }

                    } else {//点击其他按钮，将执行连接操作
                        // The row is read again by the position captured when the view was bound.
                        SensorBean sensorBean = SensorList.get(position);
                        // Clearing the flag first makes the row show a non-save label until the
                        // connect callback reports success.
                        Bool_ConnectSensor = false;
                        DeviceSensor_Selected = sensorBean;
                        BluetoothDevice device = sensorBean.Device.Device_Bluetooth;
                        // In BLE mode the scan is stopped and its pending timeout is cancelled
                        // before connecting, so the timeout runnable does not later stop a scan
                        // that has already ended.
                        if (bool_BLE) {//BLE的处理
                            mScanning = false;
                            if (Build.VERSION.SDK_INT < 21) {
                                mBluetoothAdapter.stopLeScan(mLeScanCallback);
                            } else {
                                mBluetoothAdapter.getBluetoothLeScanner().stopScan(mScanCallback);
                            }
                            removeCallback();

                            LogTool.println("正在连接BLE蓝牙" + device.getName() + "[" + device.getAddress() + "]" + device.getType(), true);
                            ProtocolBluetooth.connectSensor(DeviceSensor_Selected);
                        } else {//经典处理
                            // In classic mode any running discovery is cancelled before connecting
                            // or bonding.
                            if (mBluetoothAdapter.isDiscovering()) {
                                mBluetoothAdapter.cancelDiscovery();
                            }

                            if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                                LogTool.println("正在连接经典蓝牙" + device.getName() + "[" + device.getAddress() + "]" + device.getType(), true);
                                ProtocolBluetooth.connectSensor(DeviceSensor_Selected);
                            } else if (device.getBondState() == BluetoothDevice.BOND_NONE) {
                                // Only starts pairing; when the bond completes, the
                                // ACTION_BOND_STATE_CHANGED branch sees that this device matches
                                // DeviceSensor_Selected and connects it.
                                ProtocolBluetooth.bondDevice(device);
                            } else {
                                ToastCustom.showToast(SskWifiConfigurationActivity.this, "正在配对蓝牙，请稍候...", 0);
                            }
                        }
                        // Redraws the rows so their labels reflect the new selection and the
                        // cleared connection flag.
                        adapter.notifyDataSetChanged();
                    }
                }
            });
            return convertView;
        }
    }

    //创建一个广播的接受者的类
    class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                final String action = intent.getAction();
                if (action != null) {
                    switch (action) {
                        case BluetoothDevice.ACTION_PAIRING_REQUEST://要求输入PIN码的广播
                            ToastCustom.showToast(SskWifiConfigurationActivity.this, "请输入蓝牙PIN码，默认0000", 0);
                            break;
                        case BluetoothDevice.ACTION_FOUND://发现设备的广播
                            // Classic discovery results feed the same addSSKList path as the BLE
                            // scan callbacks.
                            BluetoothDevice btDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                            LogTool.println("发现蓝牙" + btDevice.getName() + "[" + btDevice.getAddress() + "]" + btDevice.getType(), true);
                            addSSKList(btDevice);
                            break;
                        case BluetoothDevice.ACTION_BOND_STATE_CHANGED://蓝牙配对相关广播
                            // Invalidating makes every row redraw its label from the new bond
                            // state.
                            adapter.notifyDataSetInvalidated();
                            BluetoothDevice bDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                            switch (bDevice.getBondState()) {
                                case BluetoothDevice.BOND_NONE://取消配对
                                    LogTool.println("取消配对");
                                    break;
                                case BluetoothDevice.BOND_BONDING://正在配对
                                    LogTool.println("正在配对......");
                                    break;
                                case BluetoothDevice.BOND_BONDED://配对结束
                                    LogTool.println("完成配对");
                                    // BluetoothDevice.equals compares addresses, so this finishes
                                    // the connect flow begun by a tap on an unpaired row; a bond
                                    // completed for any other device only shows a toast.
                                    if (DeviceSensor_Selected != null && DeviceSensor_Selected.Device.Device_Bluetooth.equals(bDevice)) {
                                        ProtocolBluetooth.connectSensor(DeviceSensor_Selected);
                                    } else {
                                        ToastCustom.showToast(SskWifiConfigurationActivity.this, "配对成功，请点击设备进行连接！", 0);
                                    }
                                    break;
                            }
                            break;
                        case BluetoothAdapter.ACTION_STATE_CHANGED://蓝牙开关广播
                            // When the adapter turns on, including after scanDevice called
                            // enable(), the scan starts again here.
                            if (mBluetoothAdapter.isEnabled()) {
                                scanDevice();
                            } else if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR) == BluetoothAdapter.STATE_OFF) {
                                ToastCustom.showToast(SskWifiConfigurationActivity.this, "蓝牙已关闭！", 0);
                            }
                            break;
                        case BluetoothAdapter.ACTION_DISCOVERY_FINISHED://蓝牙搜索完毕广播
                            // Only classic discovery produces this broadcast; a BLE scan ends
                            // through its timeout runnable instead.
                            ToastCustom.showToast(SskWifiConfigurationActivity.this, "搜索设备完毕。", 0);
                            break;
                        default:
                            LogTool.println("未处理的广播Action！==" + action, true);
                            break;
                    }
                }
            }
        }
    }

    //发送配置参数的请求
    private void sendParams(String wifiSSID, String wifiPassword) {
        // The indicator stays up until doWork_ConfigDeviceParamsReturn dismisses it.
        showLoading("正在配置wifi，请稍候...");
        // Sends the SSID and password to the connected sensor together with two fixed string
        // arguments.
        ProtocolBluetooth.sendData_ConfigDeviceParams(wifiSSID, wifiPassword, "缺省", "ASCII");
    }

    //发送读取设备状态的请求
    private void readDeviceStatus() {
        // The reply arrives in doWork_ReadDeviceStateReturn.
        ProtocolBluetooth.sendData_ReadDeviceStatus();
    }

    //添加设备列表的操作
    private void addSSKList(BluetoothDevice device) {
        // Devices are accepted only while this activity is on top of ActivityStack, so scan
        // results that arrive while another screen is in front are dropped.
        if (BluetoothDeviceNameList != null && ActivityStack.getTopActivity() != null && ActivityStack.getTopActivity() == SskWifiConfigurationActivity.this) {
            // The name is recorded before the asynchronous request starts, so a device reported
            // again during the request is not queried twice.
            if (BluetoothDeviceNameList.indexOf(device.getName()) == -1) {
                BluetoothDeviceNameList.add(device.getName());
                ProtocolBluetooth.requestSensorListByDevice(device, new OnFinishListener<List<SensorBean>>() {
                    @Override
                    public void onComplete() {
                        LogTool.printException("蓝牙" + device.getAddress() + "的传感器列表请求完成！" + getResult());
                    }

                    @Override
                    public void onSucceed(List<SensorBean> data) {

                        // A returned sensor is skipped when its SensorID is already in SensorList;
                        // e.g. with A and B listed and a result of B and C, only C is considered
                        // for adding.
                        for (SensorBean SensorBeanResult : data) {
                            boolean bool_AddIntoList = true;
                            for (int j = 0; j < SensorList.size(); j++) {
                                if (SensorBeanResult.SensorID.equals(SensorList.get(j).SensorID)) {
                                    bool_AddIntoList = false;
                                }
                            }
                            if (bool_AddIntoList) {//判断是否添加到列表中的标识
                                // Attaching the device lets getView read its bond state and lets a
                                // tap connect or bond it.
                                SensorBeanResult.Device.Device_Bluetooth = device;//设置传感器中的蓝牙设备BluetoothDevice对象
                                if (SensorBeanResult.getSensorName().equals(sensorName)) {//这里过滤不是自己的提示
                                    SensorList.add(SensorBeanResult);
                                    ToastCustom.showToast(SskWifiConfigurationActivity.this, "发现睡睡康设备：" + SensorBeanResult.getSensorName(), 1000);
                                }
                            }
                        }
                        // The adapter is notified only while this screen is still on top, matching
                        // the entry check above.
                        if (adapter != null && ActivityStack.getTopActivity() != null && ActivityStack.getTopActivity() == SskWifiConfigurationActivity.this) {
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        ToastCustom.showToast(SskWifiConfigurationActivity.this, "蓝牙[" + device.getName() + "]获取传感器信息失败！" + msg, 0);
                    }

                    @Override
                    public void onCancelled() {

                    }

                    @Override
                    public void onException(int what, Exception e) {

                    }

                });
            }
        }
    }

    //搜索设备的操作
    private void scanDevice() {
        // Any open connection is closed first, so rescanning drops a sensor that was connected.
        ProtocolBluetooth.closeConnect_Bluetooth();
        final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        if (null == bluetoothManager) {
            showToast("硬件不支持蓝牙管理者！");
            finish();
            return;
        }
        // No Bluetooth manager or no adapter means no hardware or driver, and the screen closes.
        mBluetoothAdapter = bluetoothManager.getAdapter();

        if (mBluetoothAdapter == null) {//本机没有蓝牙模块
            ToastCustom.showToast(SskWifiConfigurationActivity.this, "本机没有找到蓝牙硬件或驱动！", 0);
            finish();

        } else if (!mBluetoothAdapter.isEnabled()) {//蓝牙没有打开
            ToastCustom.showToast(SskWifiConfigurationActivity.this, "打开蓝牙！", 0);
            // enable() only starts turning Bluetooth on; the scan begins when ACTION_STATE_CHANGED
            // reports the adapter enabled.
            mBluetoothAdapter.enable();

        } else {//正常的搜索分支
            if (bool_BLE) {
                // A BLE scan already in progress is left running rather than restarted.
                if (!mScanning) {
                    ToastCustom.showToast(SskWifiConfigurationActivity.this, "正在搜索附近的睡睡康设备...", 1000);
                    // Both lists are cleared so devices seen earlier are queried again in this
                    // scan.
                    BluetoothDeviceNameList.clear();
                    SensorList.clear();
                    adapter.notifyDataSetChanged();

                    mScanning = true;
                    if (Build.VERSION.SDK_INT < 21) {
                        mBluetoothAdapter.startLeScan(mLeScanCallback);
                    } else {
                        mBluetoothAdapter.getBluetoothLeScanner().startScan(mScanCallback);//API必须大于21，否则会崩溃
                    }

                    // The scan is stopped by a runnable posted 10000 ms later on the main thread;
                    // a tap on a row or removeCallback can cancel it earlier.
                    mHandler = new Handler();
                    mRunnable = new Runnable() {
                        @Override
                        public void run() {
                            mScanning = false;
                            // The adapter is fetched again if the field has become null before the
                            // stop call.
                            if (mBluetoothAdapter == null) {
                                final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
                                if (bluetoothManager != null) {
                                    mBluetoothAdapter = bluetoothManager.getAdapter();
                                }
                            }
                            if (Build.VERSION.SDK_INT < 21) {
                                mBluetoothAdapter.stopLeScan(mLeScanCallback);
                            } else {
                                mBluetoothAdapter.getBluetoothLeScanner().stopScan(mScanCallback);//API必须大于21，否则会崩溃
                            }
                        }
                    };
                    mHandler.postDelayed(mRunnable, 10000);
                }
            } else {
                // Classic discovery is started only when none is running; it ends on its own,
                // which triggers the ACTION_DISCOVERY_FINISHED toast.
                if (!mBluetoothAdapter.isDiscovering()) {
                    ToastCustom.showToast(SskWifiConfigurationActivity.this, "正在搜索附近的睡睡康设备...", 1000);
                    BluetoothDeviceNameList.clear();
                    SensorList.clear();
                    adapter.notifyDataSetChanged();
                    mBluetoothAdapter.startDiscovery();
                }
            }
        }
    }

    private void removeCallback() {
        // Does nothing when no timeout is pending; otherwise it clears the BLE scan flag and
        // cancels the pending stop.
        if (mHandler != null && mRunnable != null) {
            mScanning = false;
            mHandler.removeCallbacks(mRunnable);
            mHandler = null;
            mRunnable = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Whichever search is running is stopped before the connection and the receiver are
        // released.
        if (mBluetoothAdapter != null) {
            if (bool_BLE) {
                if (mScanning && mBluetoothAdapter.isEnabled()) {
                    if (Build.VERSION.SDK_INT < 21) {
                        mBluetoothAdapter.stopLeScan(mLeScanCallback);
                    } else {
                        mBluetoothAdapter.getBluetoothLeScanner().stopScan(mScanCallback);
                    }
                }
            } else if (mBluetoothAdapter.isDiscovering()) {
                mBluetoothAdapter.cancelDiscovery();
            }
        }
        removeCallback();
        ProtocolBluetooth.closeConnect_Bluetooth();
        // The null check matches the single registration in onResume; setting the field to null
        // keeps the pair balanced.
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroy();
    }

    //处理蓝牙模块配置参数回调，用于程序对返回状态做处理
    @Override
    public void doWork_ConfigDeviceParamsReturn(ConfigStateBean bean) {
        // Hides the indicator that sendParams showed, whatever the result.
        dismissLoading();
        if (bean.bool_ConfigResult) {
            ToastCustom.showToast(SskWifiConfigurationActivity.this, "配置参数返回成功！！！", 0);
        } else {
            ToastCustom.showToast(SskWifiConfigurationActivity.this, "配置参数返回失败！！！", 1);
        }
    }

    //连接蓝牙设备请求回调，用于程序对返回状态做处理，断开或连接时都会回调
    @Override
    public void doWork_ConnectBluetoothReturn(ConnectStateBean bean) {
        // The assignment inside the condition stores the connect result in Bool_ConnectSensor and
        // tests it at once, so the flag follows every connect and disconnect callback.
        if (Bool_ConnectSensor = bean.bool_ConnectResult) {
            ToastCustom.showToast(SskWifiConfigurationActivity.this, "设备" + bean.sensorBean_Connect.getSensorName() + "连接成功！！！", 0);
        } else {
            if (bean.bool_NeedScan) {
                // When the library says a rescan is needed, a dialog asks the user to press
                // search; its button only closes it.
                new AlertDialog.Builder(SskWifiConfigurationActivity.this)
                        .setTitle("警告").setMessage("发现设备失败，请确保设备在附近并且电源已开启，您可以点击搜索重新扫描附近的设备。")
                        .setPositiveButton("确 定",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog, int which) {
                                    }
                                }).show();
            } else {
                // A positive count means the library is retrying, e.g. 2 shows "remaining 2"; 0
                // means the device is disconnected.
                int TryTime = bean.tryTimes;
                if (TryTime > 0) {
                    ToastCustom.showToast(SskWifiConfigurationActivity.this, "连接设备失败，重新尝试连接...剩余尝试次数：" + TryTime, 500);
                } else {
                    ToastCustom.showToast(SskWifiConfigurationActivity.this, "设备已断开连接！", 1000);
                }
            }
        }
        if (adapter != null) {
            // Redraws the rows so the selected sensor shows "保存" only when the flag is now true.
            adapter.notifyDataSetInvalidated();
        }
    }

    //获取设备状态请求回调，用于程序对返回状态做处理
    @Override
    public void doWork_ReadDeviceStateReturn(DeviceStateBean bean) {
        // Three network states get their own message; any other value is shown with its numeric
        // value from getValue().
        switch (bean.netState) {
            case Net_OK:
                ToastCustom.showToast(SskWifiConfigurationActivity.this, "设备联网正常！！！", 0);
                break;
            case Net_Connecting:
                ToastCustom.showToast(SskWifiConfigurationActivity.this, "设备正在尝试联网...", 0);
                break;
            case Net_Failure:
                ToastCustom.showToast(SskWifiConfigurationActivity.this, "设备联网失败！！！可能是参数不正确！！！", 1);
                break;
            default:
                ToastCustom.showToast(SskWifiConfigurationActivity.this, "设备状态未知==" + bean.netState.getValue() + "，请稍候...", 0);
                break;
        }
    }

}
