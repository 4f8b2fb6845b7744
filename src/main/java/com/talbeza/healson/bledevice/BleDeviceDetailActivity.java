/*
 * Shows and edits one paired BLE bracelet. It reads values from the bracelet over the shared
 * connection in NewWatchUtils, posts each one to the server, and keeps the BleDevice from the
 * launching intent as a local cache. Loading runs as a strict chain: battery, then step goal, then
 * step count, then sedentary reminder, then firmware version. Each step calls the next from every
 * outcome it handles, and the last step dismisses the loading indicator. When the bracelet is not
 * connected, each step shows the cached value instead and moves on. Taps on the rows send commands
 * or open dialogs, and the measurement listeners post heart rate, blood pressure, oxygen and
 * temperature results.
 */
package com.talbeza.healson.bledevice;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.crrepa.ble.conn.bean.CRPBloodOxygenInfo;
import com.crrepa.ble.conn.bean.CRPFirmwareVersionInfo;
import com.crrepa.ble.conn.bean.CRPHeartRateInfo;
import com.crrepa.ble.conn.bean.CRPMovementHeartRateInfo;
import com.crrepa.ble.conn.bean.CRPStepInfo;
import com.crrepa.ble.conn.bean.CRPTempInfo;
import com.crrepa.ble.conn.callback.CRPDeviceDfuAddressCallback;
import com.crrepa.ble.conn.callback.CRPDeviceFirmwareVersionCallback;
import com.crrepa.ble.conn.callback.CRPDeviceGoalStepCallback;
import com.crrepa.ble.conn.callback.CRPDeviceNewFirmwareVersionCallback;
import com.crrepa.ble.conn.callback.CRPDeviceSedentaryReminderCallback;
import com.crrepa.ble.conn.listener.CRPBleFirmwareUpgradeListener;
import com.crrepa.ble.conn.listener.CRPBloodOxygenChangeListener;
import com.crrepa.ble.conn.listener.CRPBloodPressureChangeListener;
import com.crrepa.ble.conn.listener.CRPDeviceBatteryListener;
import com.crrepa.ble.conn.listener.CRPHeartRateChangeListener;
import com.crrepa.ble.conn.listener.CRPStepChangeListener;
import com.crrepa.ble.conn.listener.CRPTempChangeListener;
import com.crrepa.ble.conn.type.CRPHistoryDynamicRateType;
import com.crrepa.ble.ota.hs.HsDfuController;
import com.crrepa.ble.ota.realtek.RtkDfuController;
import com.talbeza.healson.aqg.bean.AqgDevice;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.data.GloableValue;
import com.talbeza.healson.db.user.UserServer;
import com.talbeza.healson.dialog.ConfirmDialogFrg;
import com.talbeza.healson.load.EmptyRequest;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.load.StringRequest;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.healson.util.NewWatchUtils;
import com.talbeza.healson.view.OnUpdateListener;
import com.talbeza.healson.view.SwitchView;
import com.talbeza.health.R;
import com.sbl.helper.http.Http;
import com.sbl.helper.util.UtilToast;

import java.util.List;

/**
 * The activity is its own click listener: initViews registers it on every tappable row and on the
 * unbind button, and onClick dispatches on the view id.
 */
public class BleDeviceDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from the "device" intent extra in onCreate. Its string fields eleQuantity,
     * stepObjective, step, sedentarySwitch and softwareVersion act as a cache. Each chain step
     * compares the bracelet's reading with them to decide whether to post, and writes the new
     * value back after a post.
     */
    private BleDevice device;

    private TextView nameText, macText, bleversion;
    /**
     * This is the step-goal row. Child index 2 of this layout is the TextView that shows the goal,
     * and every goal update here casts that child, so the layout's child order must stay fixed.
     */
    private RelativeLayout teptargetText;
    /**
     * tepNumberText shows the step count from getStepMumber, and remainingtPowerText shows the
     * battery level or the charging text from initDate.
     */
    private TextView tepNumberText,remainingtPowerText;
    private RelativeLayout bluetoothEnablebg;
    private View nameLayout;
    /**
     * Set to not clickable in initViews. It is changed only by code that mirrors the bracelet's
     * sedentary reminder state.
     */
    private SwitchView bluetoothEnableSwitch;
    private View heartRateSettingLayout,lookBracelet,blepoweroff,updaterl;
    private Button unbindBtn;

    private Loader<AqgDevice> devicesLoader;
    private static final int REQUEST_SOS_DAIL_TIMES = 101;
    private static final int REQUEST_SOS_DAIL_INCOMING = 102;

    /**
     * Set only when startUpgrade picks the HS path. enableDfu reads it later to hand over the
     * address that the bracelet reports.
     */
    HsDfuController dfuController;
    /**
     * Guards enableDfu. Once this is true, further address callbacks are ignored, and nothing in
     * this class sets it back to false.
     */
    private boolean hsOta = false;


    /**
     * One listener shared by whichever upgrade path startUpgrade selects: the plain connection
     * upgrade, the HS controller or the Rtk controller.
     */
    CRPBleFirmwareUpgradeListener firmwareUpgradeListener = new CRPBleFirmwareUpgradeListener() {

        @Override
        public void onFirmwareDownloadStarting() {

        }

        @Override
        public void onFirmwareDownloadComplete() {
        }

        @Override
        public void onUpgradeProgressStarting() {

        }

        @Override
        public void onUpgradeProgressChanged(int OadType, float progress) {

        }

        @Override
        public void onUpgradeAborted() {
        }

        @Override
        public void onUpgradeCompleted() {
        }

        @Override
        public void onError(int resultCode, String message) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ble_device_detail);

        setActivityTitle("蓝牙手环设备");

        registerBackBtn();

        // Must be read before the D6S check and before initDate, because both read the device's
        // name and MAC.
        device = (BleDevice) getIntent().getSerializableExtra("device");

        // The views must be bound first, because the D6S check hides the goal row and initDate
        // fills the text views.
        initViews();
        if(device != null){
            // For a device named D6S the step-goal row is hidden. setSteptarget still queries the
            // goal and caches it.
            if("D6S".equals(device.deviceName)){
                teptargetText.setVisibility(View.GONE);
            }
        }

        // Starts the load chain, which runs from the battery level through to the firmware
        // version.
        initDate();

        // The measurement listeners are attached only when a shared connection object exists. They
        // stay attached until onDestroy.
        if (NewWatchUtils.bleConnection != null){
            initListener();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears all six listeners this activity installed on the shared connection, so later
        // bracelet events no longer call into a finished activity's views.
        if (NewWatchUtils.bleConnection != null) {
            NewWatchUtils.bleConnection.setDeviceBatteryListener(null);
            NewWatchUtils.bleConnection.setStepChangeListener(null);
            NewWatchUtils.bleConnection.setHeartRateChangeListener(null);
            NewWatchUtils.bleConnection.setBloodPressureChangeListener(null);
            NewWatchUtils.bleConnection.setBloodOxygenChangeListener(null);
            NewWatchUtils.bleConnection.setTempChangeListener(null);
        }
    }




    /**
     * First link of the load chain. When the bracelet with this MAC is connected, it shows the
     * loading indicator, asks for the battery level, and continues in the battery callback.
     * Otherwise it shows the cached level, if there is one, and goes straight to setSteptarget.
     */
    private void initDate() {

        nameText.setText(device.deviceName);
        macText.setText(device.mac);

        // Each link repeats this connection check on its own, so the chain can switch to cached
        // values partway through if the connection state changes.
        if(NewWatchUtils.isConnect(device.mac)){
            showLoading("加载中");
            NewWatchUtils.bleConnection.queryDeviceBattery();

            NewWatchUtils.bleConnection.setDeviceBatteryListener(new CRPDeviceBatteryListener() {
                @Override
                public void onDeviceBattery(final int battery) {

                    if(nameText!=null) {
                        // The callback passes its work to runOnUiThread, so the views are updated
                        // and the rest of the chain runs on the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                if(nameText!=null) {
                                    // Values above 100 are treated as charging. In that case no
                                    // level is posted, and the chain goes on to the step goal.
                                    if (battery <= 100) {
                                        // Posts only when the cache is empty or differs. Example:
                                        // battery 85 with cached "80" posts eleQuantity=85 and
                                        // caches "85" on success. Battery 85 with cached "85" just
                                        // shows 85%. A failed post still shows the new level but
                                        // leaves the cache at its old value.
                                        if (TextUtils.isEmpty(device.eleQuantity) || !String.valueOf(battery).equals(device.eleQuantity)) {
                                            operateDevice("eleQuantity=" + battery, new OnUpdateListener() {
                                                @Override
                                                public void onSuccess(StringRequest stringRequest) {
                                                    device.eleQuantity = String.valueOf(battery);
                                                    remainingtPowerText.setText(String.valueOf(battery) + "%");
                                                    // setSteptarget is called from every branch of the
                                                    // battery callback, so the chain goes on whether the
                                                    // post succeeds, fails or is skipped.
                                                    setSteptarget();
                                                }

                                                @Override
                                                public void onError(String message) {
                                                    remainingtPowerText.setText(String.valueOf(battery) + "%");
                                                    setSteptarget();
                                                }
                                            });
                                        } else {
                                            remainingtPowerText.setText(String.valueOf(battery) + "%");
                                            setSteptarget();
                                        }
                                    } else {
                                        remainingtPowerText.setText("正在充电");
                                        setSteptarget();
                                    }
                                }
                            }
                        });
                    }
                }

                @Override
                public void onSubscribe(boolean b) {

                }

            });
        }else{
            if(nameText!=null) {
                // Offline, the cached level is shown only when present. An empty cache leaves
                // whatever text the layout holds.
                if (!TextUtils.isEmpty(device.eleQuantity)) {
                    remainingtPowerText.setText(device.eleQuantity + "%");
                }
                setSteptarget();
            }
        }
    }

    /**
     * Second link. Reads the step goal from the bracelet and shows it in the goal row. It posts
     * stepObjective to the goal endpoint only when the goal differs from the cache, then calls
     * getStepMumber.
     */
    public void setSteptarget() {
        if(NewWatchUtils.isConnect(device.mac)){
            NewWatchUtils.bleConnection.queryGoalStep(new CRPDeviceGoalStepCallback() {
                @Override
                public void onGoalStep(final int i) {
                    if(nameText!=null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(nameText!=null) {
                                    // Example: a bracelet goal of 8000 with cached "6000" posts
                                    // stepObjective=8000 and caches it on success. On failure the
                                    // row still shows 8000, while the cache stays "6000". A goal
                                    // of 8000 with cached "8000" only updates the row.
                                    if (TextUtils.isEmpty(device.stepObjective) || !String.valueOf(i).equals(device.stepObjective)) {
                                        updateDevice(GloableValue.BLEDEVICESTEPTARGET, "stepObjective=" + i, new OnUpdateListener() {
                                            @Override
                                            public void onSuccess(StringRequest stringRequest) {
                                                device.stepObjective = String.valueOf(i);
                                                ((TextView) teptargetText.getChildAt(2)).setText(String.valueOf(i));
                                                getStepMumber();
                                            }

                                            @Override
                                            public void onError(String message) {
                                                ((TextView) teptargetText.getChildAt(2)).setText(String.valueOf(i));
                                                getStepMumber();
                                            }
                                        });
                                    } else {
                                        ((TextView) teptargetText.getChildAt(2)).setText(String.valueOf(i));
                                        getStepMumber();

                                    }
                                }
                            }
                        });
                    }
                }
            });
        }else{
            if(nameText!=null){
                // Offline with no cached goal, the row keeps its layout text and the chain goes on
                // to the step count.
                if(!TextUtils.isEmpty(device.stepObjective)) {
                    ((TextView) teptargetText.getChildAt(2)).setText(device.stepObjective);
                }
                getStepMumber();
            }
        }

    }

    /**
     * Third link. Installs a step listener, then asks the bracelet to sync steps. The count
     * arrives in onStepChange, which posts it when it is new and then calls getSedentaryreminder.
     * The listener stays installed until onDestroy clears it, so every later call to onStepChange
     * runs the post and the rest of the chain again.
     */
    private void getStepMumber() {
        if(NewWatchUtils.isConnect(device.mac)) {
            NewWatchUtils.bleConnection.setStepChangeListener(new CRPStepChangeListener() {
                @Override
                public void onPastStepChange(int day, CRPStepInfo crpStepInfo) {

                }

                @Override
                public void onStepChange(final CRPStepInfo crpStepInfo) {
                    if (nameText != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                if (nameText != null) {
                                    // Here the equal case is tested first. A non-empty cache equal
                                    // to the count is just shown. Otherwise the count is posted as
                                    // step, for example step=4321. After a failed post the row
                                    // shows the cached count, which still holds the previous
                                    // value.
                                    if (!TextUtils.isEmpty(device.step) && String.valueOf(crpStepInfo.getSteps()).equals(device.step)) {
                                        tepNumberText.setText(String.valueOf(crpStepInfo.getSteps()));
                                        getSedentaryreminder();
                                    } else {
                                        operateDevice("step=" + crpStepInfo.getSteps(), new OnUpdateListener() {
                                            @Override
                                            public void onSuccess(StringRequest stringRequest) {
                                                device.step = String.valueOf(crpStepInfo.getSteps());
                                                tepNumberText.setText(device.step);
                                                getSedentaryreminder();
                                            }

                                            @Override
                                            public void onError(String message) {
                                                tepNumberText.setText(device.step);
                                                getSedentaryreminder();
                                            }
                                        });
                                    }
                                }

                            }
                        });
                    }
                }
            });
            // The listener is set before syncStep is called, so the sync's reply reaches
            // onStepChange.
            if (nameText != null) {
                NewWatchUtils.bleConnection.syncStep();
            }
        }else{
            if(nameText!=null) {
                if (!TextUtils.isEmpty(device.step)) {
                    // Offline, only a non-empty cached count replaces the row's text.
                    tepNumberText.setText(device.step);
                }
                getSedentaryreminder();
            }
        }
    }

    /**
     * Fourth link. Reads whether the sedentary reminder is on and mirrors that into the switch and
     * into sedentarySwitch, which holds "1" or "0". The state is posted when the cache is empty or
     * disagrees with the bracelet, and getVersion follows in each of these branches.
     */
    private void getSedentaryreminder() {
        if(NewWatchUtils.isConnect(device.mac)) {
            NewWatchUtils.bleConnection.querySedentaryReminder(new CRPDeviceSedentaryReminderCallback() {
                @Override
                public void onSedentaryReminder(final boolean b) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (nameText != null) {
                                // With no cached value, the state is posted as 1 or 0. Both
                                // outcomes cache and show it, so the switch follows the bracelet
                                // even if the server rejects the post.
                                if (TextUtils.isEmpty(device.sedentarySwitch)) {
                                    updateDevice(GloableValue.BLEDEVICESEDENTARYSWITCH, "sedentarySwitch=" + (b ? 1 : 0), new OnUpdateListener() {
                                        @Override
                                        public void onSuccess(StringRequest stringRequest) {
                                            device.sedentarySwitch = b ? "1" : "0";
                                            bluetoothEnableSwitch.setOpened(b);
                                            getVersion();
                                        }

                                        @Override
                                        public void onError(String message) {
                                            device.sedentarySwitch = b ? "1" : "0";
                                            bluetoothEnableSwitch.setOpened(b);
                                            getVersion();
                                        }
                                    });
                                } else {
                                    // Example: cache "0" with the reminder on posts
                                    // sedentarySwitch=1, then caches "1". Cache "0" with the
                                    // reminder off only sets the switch off. The "1" branch below
                                    // is the mirror image.
                                    if (device.sedentarySwitch.equals("0")) {
                                        if (b) {
                                            updateDevice(GloableValue.BLEDEVICESEDENTARYSWITCH, "sedentarySwitch=1", new OnUpdateListener() {
                                                @Override
                                                public void onSuccess(StringRequest stringRequest) {
                                                    device.sedentarySwitch = "1";
                                                    bluetoothEnableSwitch.setOpened(true);
                                                    getVersion();
                                                }

                                                @Override
                                                public void onError(String message) {
                                                    device.sedentarySwitch = "1";
                                                    bluetoothEnableSwitch.setOpened(true);
                                                    getVersion();
                                                }
                                            });
                                        } else {
                                            bluetoothEnableSwitch.setOpened(false);
                                            getVersion();
                                        }

                                    } else if (device.sedentarySwitch.equals("1")) {
                                        if (!b) {
                                            updateDevice(GloableValue.BLEDEVICESEDENTARYSWITCH, "sedentarySwitch=0", new OnUpdateListener() {
                                                @Override
                                                public void onSuccess(StringRequest stringRequest) {
                                                    device.sedentarySwitch = "0";
                                                    bluetoothEnableSwitch.setOpened(false);
                                                    getVersion();
                                                }

                                                @Override
                                                public void onError(String message) {
                                                    device.sedentarySwitch = "0";
                                                    bluetoothEnableSwitch.setOpened(false);
                                                    getVersion();
                                                }
                                            });
                                        } else {
                                            bluetoothEnableSwitch.setOpened(true);
                                            getVersion();
                                        }

                                    }
                                }
                            }

                        }
                    });

                }
            });
        }else{
            // Offline, any non-empty cached value other than "0" shows as on. An empty cache
            // leaves the switch as it is.
            if(!TextUtils.isEmpty(device.sedentarySwitch)){
                bluetoothEnableSwitch.setOpened(!device.sedentarySwitch.equals("0"));
            }
            getVersion();
        }

    }

    /**
     * Last link. Reads the firmware version string, posts it as softwareVersion when it is new,
     * and shows it. Each branch ends by dismissing the loading indicator that initDate showed.
     */
    private void getVersion() {
        if(NewWatchUtils.isConnect(device.mac)) {
            NewWatchUtils.bleConnection.queryFrimwareVersion(new CRPDeviceFirmwareVersionCallback() {
                @Override
                public void onDeviceFirmwareVersion(final String s) {
                    if(nameText!=null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(nameText!=null) {
                                    // The firmware string is posted when it differs from the
                                    // cached softwareVersion. checkFirmwareUpdate later passes that cached
                                    // version to checkFirmwareVersion.
                                    if (TextUtils.isEmpty(device.softwareVersion) || !s.equals(device.softwareVersion)) {
                                        operateDevice("softwareVersion=" + s, new OnUpdateListener() {
                                            @Override
                                            public void onSuccess(StringRequest stringRequest) {
                                                device.softwareVersion = s;
                                                dismissLoading();
                                                bleversion.setText(device.softwareVersion);
                                            }

                                            // A failed post leaves softwareVersion unchanged. The
                                            // label then shows the previously cached version, and
                                            // that older string is the one checkFirmwareUpdate
                                            // sends.
                                            @Override
                                            public void onError(String message) {
                                                dismissLoading();
                                                bleversion.setText(device.softwareVersion);
                                            }
                                        });
                                    } else {
                                        dismissLoading();
                                        bleversion.setText(device.softwareVersion);
                                    }
                                }
                            }
                        });

                    }
                }
            });
        }else{
            // Offline, the label keeps its layout text unless a cached version exists.
            if(nameText!=null){
                if(!TextUtils.isEmpty(device.softwareVersion)) {
                    bleversion.setText(device.softwareVersion);
                }
                dismissLoading();
            }
        }

    }



    /**
     * Binds the layout's views and registers this activity as the click listener for the goal,
     * sedentary, heart rate, upgrade, find and power-off rows and for the unbind button. The name
     * layout is bound but gets no listener.
     */
    private void initViews() {

        nameLayout = findViewById(R.id.rl_ble_name);
        nameText = (TextView) findViewById(R.id.tv_ble_name);
        macText = (TextView) findViewById(R.id.tv_ble_mac);
        bleversion = (TextView) findViewById(R.id.tv_ble_version);//蓝牙版本
        teptargetText = (RelativeLayout) findViewById(R.id.tv_ble_teptarget);//步数目标
        teptargetText.setOnClickListener(this);

        tepNumberText = (TextView) findViewById(R.id.tv_ble_tepnumber);//步数
        remainingtPowerText = ((TextView) findViewById(R.id.tv_bleremaining_power));//剩余电量

        bluetoothEnableSwitch=(SwitchView) findViewById(R.id.sv_blebluetooth_enable);
        // Only shows the state: a touch on it goes to the row, which asks the bracelet.
        bluetoothEnableSwitch.setClickable(false);
        bluetoothEnablebg=(RelativeLayout) findViewById(R.id.rl_blebluetooth_enable);
        bluetoothEnablebg.setOnClickListener(this);

        heartRateSettingLayout = findViewById(R.id.rl_bleheartrate_setting);//心率测量阈值
        heartRateSettingLayout.setOnClickListener(this);
        updaterl= findViewById(R.id.rl_ble_update);
        updaterl.setOnClickListener(this);
        lookBracelet=findViewById(R.id.rl_ble_lookBracelet);//找手环
        lookBracelet.setOnClickListener(this);
        blepoweroff=findViewById(R.id.rl_blepower_off);//关机
        blepoweroff.setOnClickListener(this);


        unbindBtn = (Button) findViewById(R.id.btn_bleunbind);//解绑设备
        unbindBtn.setOnClickListener(this);
    }




    @Override
    public void onClick(View v) {

        // A null device, possible when the intent carried no extra, ignores every tap.
        if (device == null) {
            return;
        }

        int id = v.getId();

        // Every action except unbind requires the bracelet with this MAC to be connected.
        // Otherwise a toast tells the user to connect the device from the list page first. Unbind
        // only talks to the server and has no connection check.
        if (id == R.id.tv_ble_teptarget) {//步数目标
            if(NewWatchUtils.isConnect(device.mac)) {
                changeStepTarget();
            }else{
                UtilToast.show("该设备未连接，请去列表页连接设备再同步数据");
            }
        } else if (id == R.id.rl_blebluetooth_enable) {//静坐提醒
            if(NewWatchUtils.isConnect(device.mac)) {
                changeSetState();
            }else{
                UtilToast.show("该设备未连接，请去列表页连接设备再同步数据");
            }
        } else if (id == R.id.rl_bleheartrate_setting) {//心率测量阈值
            if(NewWatchUtils.isConnect(device.mac)) {
                showHeartRateDialog();
            }else{
                UtilToast.show("该设备未连接，请去列表页连接设备再同步数据");
            }
        } else if (id == R.id.rl_ble_update) {//固件升级
            if(NewWatchUtils.isConnect(device.mac)) {
                checkFirmwareUpdate();
            }else{
                UtilToast.show("该设备未连接，请去列表页连接设备再同步数据");
            }
        } else if (id == R.id.rl_ble_lookBracelet) {//找手环
            if(NewWatchUtils.isConnect(device.mac)) {
                // The toast is shown before the command is sent. No reply from the bracelet is
                // waited for here, and the same holds for shutDown below.
                UtilToast.show("指令发送成功");
                NewWatchUtils.bleConnection.findDevice();
            }else{
                UtilToast.show("该设备未连接，请去列表页连接设备再同步数据");
            }
        } else if (id == R.id.rl_blepower_off) {//关机
            if(NewWatchUtils.isConnect(device.mac)) {
                UtilToast.show("指令发送成功");
                NewWatchUtils.bleConnection.shutDown();
            }else{
                UtilToast.show("该设备未连接，请去列表页连接设备再同步数据");
            }
        } else if (id == R.id.btn_bleunbind) {//解绑设备
            showUnbindDialog();
        }
    }


    /**
     * Shows the Http progress indicator and asks the connection whether newer firmware exists for
     * the cached softwareVersion. The indicator is dismissed in both callbacks. A newer version
     * goes straight into startUpgrade with no confirmation step.
     */
    private void checkFirmwareUpdate() {
        Http.getInstance().show(context);
        NewWatchUtils.bleConnection.checkFirmwareVersion(new CRPDeviceNewFirmwareVersionCallback() {
            @Override
            public void onNewFirmwareVersion(CRPFirmwareVersionInfo crpFirmwareVersionInfo) {
                //发现新版本，开始升级
                startUpgrade(crpFirmwareVersionInfo);
                // Runs after startUpgrade returns. On the HS path that is before the address
                // callback has arrived, so the indicator is already gone while the upgrade is
                // still being set up.
                Http.getInstance().dismiss();
            }

            @Override
            public void onLatestVersion() {
                //已是最新版本
                Http.getInstance().dismiss();
                UtilToast.show("已是最新版本");
            }
        }, device.softwareVersion, 0);
    }

    /**
     * Picks the upgrade path from the MCU code in the version info. Java matches the case labels
     * before falling back to default, even though default is written first. So only codes other
     * than 4, 7, 8, 9, 10, 11, 71 and 72 reach the plain upgrade with false. Example: 8 takes the
     * HS path, 71 the Rtk controller keyed by MAC, and 10 the plain upgrade with true.
     */
    public void startUpgrade(CRPFirmwareVersionInfo firmwareVersionInfo) {
        int oadType = firmwareVersionInfo.getMcu();
        switch (oadType) {
            default:
                NewWatchUtils.bleConnection.startFirmwareUpgrade(false, firmwareUpgradeListener);
                break;
            case 4:
            case 8:
            case 9:
                //HS升级
                dfuController = HsDfuController.getInstance();
                // The HS path has two steps. The listener is set on the controller now, and the
                // controller receives the bracelet's address in enableDfu once queryDfuAddress
                // gets an answer.
                dfuController.setUpgradeListener(firmwareUpgradeListener);
                queryDfuAddress();
                break;
            case 7:
            case 11:
            case 71:
            case 72:
                //Realtek升级
                RtkDfuController controller = RtkDfuController.getInstance();
                controller.setUpgradeListener(firmwareUpgradeListener);
                // The Rtk controller is started directly with the bracelet's MAC. No extra address
                // query is made.
                controller.start(device.mac);
                break;
            case 10:
                NewWatchUtils.bleConnection.startFirmwareUpgrade(true, firmwareUpgradeListener);
                break;
        }
    }

    /**
     * Asks the bracelet for its HS DFU address and passes the answer to enableDfu.
     */
    private void queryDfuAddress() {
        NewWatchUtils.bleConnection.queryHsDfuAddress(new CRPDeviceDfuAddressCallback() {
            @Override
            public void onAddress(String s) {
                enableDfu(s);
            }
        });
    }

    /**
     * Synchronized together with the hsOta flag. If the address callback fires more than once,
     * only the first address is set on dfuController and enableHsDfu is sent only once.
     * dfuController must already have been assigned by startUpgrade.
     */
    private synchronized void enableDfu(String address) {
        if (hsOta){
            return;
        }
        dfuController.setAddress(address);
        // The address is set on the controller before the bracelet is told to enter HS DFU.
        NewWatchUtils.bleConnection.enableHsDfu();
        hsOta=true;
    }

    private void findPhone() {
        NewWatchUtils.bleConnection.startFindPhone();
    }

    /**
     * False only while a temperature measurement started by getTemp is waiting for its first
     * reading above 35. The temperature listener sets it back to true before posting, so later
     * readings from the same run are ignored.
     */
    private boolean isgettemp=true;
    private void getTemp() {
        showLoading("加载中");
        // Cleared before the measurement starts, so the listener accepts the next qualifying
        // reading.
        isgettemp=false;
        NewWatchUtils.bleConnection.startMeasureTemp();
    }

    private void getBloodOxygen() {
        // Shows the loading indicator and starts a measurement. The listener from initListener
        // posts the result, and the post's callbacks dismiss the indicator and stop the
        // measurement.
        showLoading("加载中");
        NewWatchUtils.bleConnection.startMeasureBloodOxygen();
    }

    private void getBloodPress() {
        // Same pattern for blood pressure. The listener handles both the posted reading and the
        // 255/255 case.
        showLoading("加载中");
        NewWatchUtils.bleConnection.startMeasureBloodPressure();
    }

    /**
     * Installs four measurement listeners on the shared connection. Each result is posted to its
     * own endpoint, and that post's success and failure callbacks dismiss the loading indicator,
     * show a toast, and stop the measurement on the bracelet. onDestroy removes them again.
     */
    private void initListener() {
        NewWatchUtils.bleConnection.setHeartRateChangeListener(new CRPHeartRateChangeListener() {
            @Override
            public void onMeasuring(int i) {

            }

            @Override
            public void onMovementMeasureResult(List<CRPMovementHeartRateInfo> list) {

            }

            @Override
            public void onMeasureComplete(CRPHistoryDynamicRateType type, CRPHeartRateInfo info) {

            }

            @Override
            public void onOnceMeasureComplete(final int heartRate) {
                if(nameText!=null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("心率: ", "得到心率" + heartRate);
                            // Posts the single reading as heartrate, for example heartrate=72,
                            // then stops the one-shot measurement in either outcome.
                            if (nameText != null)
                                updateDevice(GloableValue.BLEDEVICEHEARTRATE, "heartrate=" + heartRate, new OnUpdateListener() {
                                    @Override
                                    public void onSuccess(StringRequest stringRequest) {
                                        dismissLoading();
                                        UtilToast.show("操作成功");
                                        NewWatchUtils.bleConnection.stopMeasureOnceHeartRate();
                                    }

                                    @Override
                                    public void onError(String message) {
                                        dismissLoading();
                                        UtilToast.show(message);
                                        NewWatchUtils.bleConnection.stopMeasureOnceHeartRate();
                                    }
                                });
                        }
                    });
                }
            }

            @Override
            public void on24HourMeasureResult(CRPHeartRateInfo info) {

            }
        });
        NewWatchUtils.bleConnection.setBloodPressureChangeListener(new CRPBloodPressureChangeListener() {
            @Override
            public void onBloodPressureChange(final int contractionPressure, final int diastolicPressureBasicValue) {
                if(nameText!=null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (nameText != null) {
                                Log.i("血压: ", "得到血压" + contractionPressure + "/" + diastolicPressureBasicValue);
                                // A reading of 255 for both values is treated as the watch not
                                // being worn. A toast says so, the measurement stops, and nothing
                                // is posted.
                                if (contractionPressure == 255 && diastolicPressureBasicValue == 255) {
                                    UtilToast.show("未佩戴手表");
                                    NewWatchUtils.bleConnection.stopMeasureBloodPressure();
                                } else {
                                    // Both pressures go into one post. Example: 120 over 80 is
                                    // sent as nibpSys=120&nibpDia=80.
                                    updateDevice(GloableValue.BLEDEVICEGLOODPRESS, "nibpSys=" + contractionPressure + "&nibpDia=" + diastolicPressureBasicValue, new OnUpdateListener() {
                                        @Override
                                        public void onSuccess(StringRequest stringRequest) {
                                            dismissLoading();
                                            UtilToast.show("操作成功");
                                            NewWatchUtils.bleConnection.stopMeasureBloodPressure();
                                        }

                                        @Override
                                        public void onError(String message) {
                                            dismissLoading();
                                            UtilToast.show(message);
                                            NewWatchUtils.bleConnection.stopMeasureBloodPressure();
                                        }
                                    });
                                }
                            }
                        }
                    });
                }
            }
        });
        NewWatchUtils.bleConnection.setBloodOxygenChangeListener(new CRPBloodOxygenChangeListener() {
            @Override
            public void onTimingMeasure(int i) {

            }

            @Override
            public void onBloodOxygenChange(final int bloodOxygen) {
                if(nameText!=null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("血氧: ", "得到血氧" + bloodOxygen);
                            // Posts the reading as spo2, for example spo2=98, then stops the
                            // oxygen measurement in either outcome.
                            if (nameText != null)
                                updateDevice(GloableValue.BLEDEVICEGLOODOXYGEN, "spo2=" + bloodOxygen, new OnUpdateListener() {
                                    @Override
                                    public void onSuccess(StringRequest stringRequest) {
                                        dismissLoading();
                                        UtilToast.show("操作成功");
                                        NewWatchUtils.bleConnection.stopMeasureBloodOxygen();
                                    }

                                    @Override
                                    public void onError(String message) {
                                        dismissLoading();
                                        UtilToast.show(message);
                                        NewWatchUtils.bleConnection.stopMeasureBloodOxygen();
                                    }
                                });
                        }
                    });
                }
            }

            @Override
            public void onTimingMeasureResult(CRPBloodOxygenInfo info) {

            }
        });
        NewWatchUtils.bleConnection.setTempChangeListener(new CRPTempChangeListener() {
            @Override
            public void onMeasureTemp(final float temperatureInfo) {
                if(nameText!=null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (nameText != null) {
                                // Only readings above 35 are considered, and only the first one
                                // after getTemp is posted. Example: 34.1 is ignored, 36.5 is
                                // posted and sets isgettemp back to true, and a following 36.6 is
                                // ignored until getTemp runs again.
                                if (temperatureInfo > 35) {
                                    Log.i("shouhuan: ", temperatureInfo + "℃");
                                    if (!isgettemp) {
                                        isgettemp = true;
                                        updateDevice(GloableValue.BLEDEVICETEMPERATURE, "temperature=" + temperatureInfo, new OnUpdateListener() {
                                            @Override
                                            public void onSuccess(StringRequest stringRequest) {
                                                dismissLoading();
                                                UtilToast.show("操作成功");
                                                NewWatchUtils.bleConnection.stopMeasureTemp();
                                            }

                                            @Override
                                            public void onError(String message) {
                                                dismissLoading();
                                                UtilToast.show(message);
                                                NewWatchUtils.bleConnection.stopMeasureTemp();
                                            }
                                        });

                                    }
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onMeasureTempState(boolean isOn) {

            }

            @Override
            public void onTimingMeasureTemp(CRPTempInfo crpTempInfo) {

            }
        });
    }

    private void getHeartrate() {
        // Starts a one-shot heart rate measurement. onOnceMeasureComplete in initListener posts it
        // and stops it.
        showLoading("加载中");
        NewWatchUtils.bleConnection.startMeasureOnceHeartRate();
    }

    // 改变静坐提醒状态
    private void changeSetState() {
        // Sends the inverse of what the switch shows, then queries the bracelet. The bracelet's
        // answer, not the request, decides the switch and the posted value. The branches below
        // match getSedentaryreminder, but each ends with a toast instead of calling getVersion.
        if (bluetoothEnableSwitch.isOpened()) {
            NewWatchUtils.bleConnection.sendSedentaryReminder(false);
        } else {
            NewWatchUtils.bleConnection.sendSedentaryReminder(true);
        }
        NewWatchUtils.bleConnection.querySedentaryReminder(new CRPDeviceSedentaryReminderCallback() {
            @Override
            public void onSedentaryReminder(final boolean b) {
                if(nameText!=null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (nameText != null) {
                                if (TextUtils.isEmpty(device.sedentarySwitch)) {
                                    updateDevice(GloableValue.BLEDEVICESEDENTARYSWITCH, "sedentarySwitch=" + (b ? 1 : 0), new OnUpdateListener() {
                                        @Override
                                        public void onSuccess(StringRequest stringRequest) {
                                            device.sedentarySwitch = b ? "1" : "0";
                                            bluetoothEnableSwitch.setOpened(b);
                                            UtilToast.show("修改成功");
                                        }

                                        @Override
                                        public void onError(String message) {
                                            device.sedentarySwitch = b ? "1" : "0";
                                            bluetoothEnableSwitch.setOpened(b);
                                            UtilToast.show("修改成功");
                                        }
                                    });
                                } else {
                                    if (device.sedentarySwitch.equals("0")) {
                                        if (b) {
                                            updateDevice(GloableValue.BLEDEVICESEDENTARYSWITCH, "sedentarySwitch=1", new OnUpdateListener() {
                                                @Override
                                                public void onSuccess(StringRequest stringRequest) {
                                                    device.sedentarySwitch = "1";
                                                    bluetoothEnableSwitch.setOpened(true);
                                                    UtilToast.show("修改成功");
                                                }

                                                @Override
                                                public void onError(String message) {
                                                    device.sedentarySwitch = "1";
                                                    bluetoothEnableSwitch.setOpened(true);
                                                    UtilToast.show("修改成功");
                                                }
                                            });
                                        } else {
                                            bluetoothEnableSwitch.setOpened(false);
                                            dismissLoading();
                                            UtilToast.show("修改成功");
                                        }

                                    } else if (device.sedentarySwitch.equals("1")) {
                                        if (!b) {
                                            updateDevice(GloableValue.BLEDEVICESEDENTARYSWITCH, "sedentarySwitch=0", new OnUpdateListener() {
                                                @Override
                                                public void onSuccess(StringRequest stringRequest) {
                                                    device.sedentarySwitch = "0";
                                                    bluetoothEnableSwitch.setOpened(false);
                                                    UtilToast.show("修改成功");
                                                }

                                                @Override
                                                public void onError(String message) {
                                                    device.sedentarySwitch = "0";
                                                    bluetoothEnableSwitch.setOpened(false);
                                                    UtilToast.show("修改成功");
                                                }
                                            });
                                        } else {
                                            bluetoothEnableSwitch.setOpened(true);
                                            dismissLoading();
                                            UtilToast.show("修改成功");
                                        }

                                    }
                                }
                            }
                        }

                    });

                }
            }
        });
    }

    /**
     * 修改计步目标
     */
    private void changeStepTarget() {
        // Opens a dialog prefilled with the cached goal. On confirm a new goal is sent to the
        // bracelet, and ten seconds later the goal is read back. The value read back is the one
        // shown, cached and posted, and the dialog closes only then.
        final ConfirmDialogFrg dialogFrg = new ConfirmDialogFrg();
        dialogFrg.setTitle("修改计步目标");
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_ble_device_input_single, null);
        final EditText nameEdit = (EditText) view.findViewById(R.id.et_name);
        nameEdit.setText(defIfNull(device.stepObjective, ""));
        dialogFrg.setContentView(view);
        dialogFrg.setListener(new ConfirmDialogFrg.OnConfirmListener() {
            @Override
            public void onConfirm(DialogFragment dialog) {
                String name = nameEdit.getText().toString().trim();
                int goal;
                try {
                    // Example: "abc" or "" fails to parse and becomes 0, and "0" parses to 0. All
                    // three stop at the toast below, and the dialog stays open.
                    goal = Integer.parseInt(name);
                } catch (NumberFormatException e) {
                    goal = 0;
                }
                if ("".equals(name) || goal == 0) {
                    showToast("请输入计步目标");
                    return;
                }
                showLoading("加载中");
                // A goal equal to the cached one closes the dialog without sending anything to the
                // bracelet or the server.
                if (!String.valueOf(goal).equals(device.stepObjective)) {
                    NewWatchUtils.bleConnection.sendGoalSteps(goal);
                } else {
                    dialogFrg.dismiss();
                    dismissLoading();
                    return;
                }
                // Handler() without a looper argument uses the calling thread's looper. The goal
                // is read back 10000 ms after it was sent, and the loading indicator stays up in
                // between.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        NewWatchUtils.bleConnection.queryGoalStep(new CRPDeviceGoalStepCallback() {
                            @Override
                            public void onGoalStep(final int i) {
                                Log.e("onGoalStep: ", i + "i");
                                if(nameText!=null) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (nameText != null) {
                                                // Same comparison as in setSteptarget. Example:
                                                // typing 10000 with cache "8000", and the bracelet
                                                // then reporting 10000, posts stepObjective=10000
                                                // and caches it. If the bracelet still reports 8000,
                                                // nothing is posted and the row shows 8000.
                                                if (TextUtils.isEmpty(device.stepObjective) || !String.valueOf(i).equals(device.stepObjective)) {
                                                    updateDevice(GloableValue.BLEDEVICESTEPTARGET, "stepObjective=" + i, new OnUpdateListener() {
                                                        @Override
                                                        public void onSuccess(StringRequest stringRequest) {
                                                            device.stepObjective = String.valueOf(i);
                                                            ((TextView) teptargetText.getChildAt(2)).setText(String.valueOf(i));
                                                            UtilToast.show("修改成功");
                                                            dialogFrg.dismiss();
                                                            dismissLoading();
                                                        }

                                                        @Override
                                                        public void onError(String message) {
                                                            ((TextView) teptargetText.getChildAt(2)).setText(String.valueOf(i));
                                                            dialogFrg.dismiss();
                                                            UtilToast.show("修改失败");
                                                            dismissLoading();
                                                        }
                                                    });
                                                } else {
                                                    ((TextView) teptargetText.getChildAt(2)).setText(String.valueOf(i));
                                                    dialogFrg.dismiss();
                                                    dismissLoading();
                                                }
                                            }
                                        }
                                    });
                                }

                            }
                        });
                    }
                }, 10000);

            }
        });
        dialogFrg.show(getSupportFragmentManager(), "DeviceNameFrg");
    }





    /**
     *解绑设备
     */
    private Loader<EmptyRequest> unbindLoader;

    /**
     * Posts the MAC to the removal endpoint. The loader is built on the first call and reused on
     * later taps. On success it resets the current user's default bracelet if that is this MAC,
     * disconnects the shared bracelet object, and finishes the activity. Exceptions from those two
     * steps are swallowed, so finish still runs.
     */
    private void unbindDevice() {

        if (device == null) {
            return;
        }

        if (unbindLoader == null) {
            unbindLoader = new Loader<EmptyRequest>(this) {

                @Override
                public void onSuccess(EmptyRequest req) {
                    super.onSuccess(req);
                    if (unbindLoader != null) {
                        dismissLoading();
                        try {
                            // Only a default bracelet whose MAC matches this device's MAC is reset
                            // to an empty string. A different or empty default is left alone.
                            if (!TextUtils.isEmpty(UserServer.getInstance(context).queryNowUser().getDefaultBluetooth()) && device.mac.equals(UserServer.getInstance(context).queryNowUser().getDefaultBluetooth())) {
                                UserServer.getInstance(context).queryNowUser().setDefaultBluetooth("");
                                Log.e("defaultBluetooth: ", "设置蓝牙为空");
                            }
                        } catch (Exception e) {

                        }
                        showToast("解除绑定设备成功");
                        try {
                            NewWatchUtils.bleDevice.disconnect();
                        } catch (Exception ignore) {

                        }
                        finish();
                    }
                }

                @Override
                public void onError(String msg) {
                    super.onError(msg);
                    if (unbindLoader != null) {
                        dismissLoading();
                        showToast(msg);
                    }
                }
            };
        }

        // The removal endpoint takes only the MAC. It uses the same base URL, no cache and a login
        // check, as operateDevice and updateDevice do.
        String url = HttpOperation.BASE_URL + GloableValue.URL_AQG_BASE + GloableValue.BLEDEVICEREMOVE;
        String params = "mac=" + device.mac;
        LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
        unbindLoader.loadAssessByPostAsync(url, params, this, config);
    }


    private void showUnbindDialog() {
        // Unbinding runs only after the user confirms in this dialog.
        final ConfirmDialogFrg dialogFrg = new ConfirmDialogFrg();
        dialogFrg.setTitle("解除设备绑定");
        dialogFrg.setMsg("是否确认解除设备绑定?");
        dialogFrg.setListener(new ConfirmDialogFrg.OnConfirmListener() {
            @Override
            public void onConfirm(DialogFragment dialog) {
                unbindDevice();
            }
        });
        dialogFrg.show(getSupportFragmentManager(), "DeviceUnbindFrg");
    }


    /**
     * 关机和重启
     */
    private void showPowerOffDialog() {
        // Offers power off or restart as radio buttons and sends the choice to the server through
        // operateDevice as a bare parameter, "poweroff" or "restart". With neither checked, a
        // toast asks for a choice. The dialog closes only when a post succeeds, and if both
        // buttons read as checked, both posts are sent.
        final ConfirmDialogFrg dialogFrg = new ConfirmDialogFrg();
        dialogFrg.setTitle("关机和重启");
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_aqg_device_radio, null);
        final RadioButton powerOffBtn = (RadioButton) view.findViewById(R.id.rb_power_off);
        final RadioButton restartBtn = (RadioButton) view.findViewById(R.id.rb_restart);
        dialogFrg.setContentView(view);
        dialogFrg.setListener(new ConfirmDialogFrg.OnConfirmListener() {
            @Override
            public void onConfirm(final DialogFragment dialog) {
                boolean powerOffCheck = powerOffBtn.isChecked();
                boolean restartCheck = restartBtn.isChecked();
                if (!powerOffCheck && !restartCheck) {
                    showToast("请选择操作");
                    return;
                }
                if (powerOffCheck) {
                    operateDevice("poweroff", new OnUpdateListener() {
                        @Override
                        public void onSuccess(StringRequest stringRequest) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onError(String message) {

                        }
                    });
                }
                if (restartCheck) {
                    operateDevice("restart", new OnUpdateListener() {
                        @Override
                        public void onSuccess(StringRequest stringRequest) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onError(String message) {

                        }
                    });
                }

            }
        });
        dialogFrg.show(getSupportFragmentManager(), "DevicePowerOffFrg");
    }

    /**
     * 心率测量阈值
     */
    private void showHeartRateDialog() {
        // Edits the heart rate alarm range. Both fields are prefilled from the cache when it is
        // set, checked by getEditVal, and sent in one post. The cache is updated only on success,
        // while the dialog closes in either case.
        final ConfirmDialogFrg dialogFrg = new ConfirmDialogFrg();
        dialogFrg.setTitle("心率测量阈值");
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_ble_device_heart_rate, null);
        final EditText lowLimitEdit = (EditText) view.findViewById(R.id.et_heart_rate_low_limit);
        final EditText hightLimitEdit = (EditText) view.findViewById(R.id.et_heart_rate_hight_limit);
        if (device.heartratethresholdlow != null) {
            lowLimitEdit.setText(String.valueOf(device.heartratethresholdlow));
        }
        if (device.heartratethresholdhigh != null) {
            hightLimitEdit.setText(String.valueOf(device.heartratethresholdhigh));
        }
        dialogFrg.setContentView(view);
        dialogFrg.setListener(new ConfirmDialogFrg.OnConfirmListener() {
            @Override
            public void onConfirm(final DialogFragment dialog) {
                String lowStr = lowLimitEdit.getText().toString().trim();
                // The low limit must be 40 to 60 and the high limit 60 to 200, bounds included, so
                // 60 is accepted for both. Example: low 50 and high 120 post
                // heartratethresholdhigh=120&heartratethresholdlow=50.
                final Integer lowLimit = getEditVal(lowStr, 40, 60, "请输入正确心率下限值", "心率下限值在40到60之间");
                if (lowLimit == null) {
                    return;
                }
                String hightStr = hightLimitEdit.getText().toString().trim();
                final Integer hightLimit = getEditVal(hightStr, 60, 200, "请输入正确心率上限值", "心率上限限值在60到200之间");
                if (hightLimit == null) {
                    return;
                }
                String params = "heartratethresholdhigh=" + hightLimit + "&heartratethresholdlow=" + lowLimit;
                updateDevice(GloableValue.BLEDEVICEDEVICEHEART, params, new OnUpdateListener() {
                    @Override
                    public void onSuccess(StringRequest stringRequest) {
                        UtilToast.show("修改成功");
                        device.heartratethresholdlow = lowLimit;
                        device.heartratethresholdhigh = hightLimit;
                        dialog.dismiss();
                    }

                    @Override
                    public void onError(String message) {
                        UtilToast.show("修改失败");
                        dialog.dismiss();
                    }
                });
            }
        });
        dialogFrg.show(getSupportFragmentManager(), "DeviceHeartRateFrg");
    }

    /**
     * Returns the parsed value when it lies between min and max inclusive, and otherwise returns
     * null after a toast. Example with 40 and 60: "45" gives 45, "70" shows errMsgTwo, and "" or
     * "4a" fails to parse and shows errMsgOne.
     */
    private Integer getEditVal(String val, int min, int max, String errMsgOne, String errMsgTwo) {
        Integer valNum = null;
        try {
            valNum = Integer.parseInt(val);
        } catch (Exception e) {
            showToast(errMsgOne);
            return null;
        }
        if (valNum >= min && valNum <= max) {
            return valNum;
        } else {
            showToast(errMsgTwo);
            return null;
        }
    }


    /**
     * Posts to the device-parameter endpoint with the MAC prefixed. For example, "eleQuantity=85"
     * is sent as "mac=<device.mac>&eleQuantity=85". On success the listener receives null. On
     * failure a toast is shown, and the listener's onError receives the message.
     */
    private void operateDevice(String params, final OnUpdateListener listener) {
        // A new loader is created for each call, so overlapping posts from different chain steps
        // or listeners each report to their own listener.
        new Loader<EmptyRequest>(this) {

            @Override
            public void onSuccess(EmptyRequest req) {
                super.onSuccess(req);
                listener.onSuccess(null);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                showToast(msg);
                listener.onError(msg);
            }
        }.loadAssessByPostAsync(HttpOperation.BASE_URL + GloableValue.URL_AQG_BASE + GloableValue.BLEDEVICEPARAM, "mac=" + device.mac + "&" + params,
                BleDeviceDetailActivity.this, LoadConfig.getInstance().setCache(false).setCheckLogin(true));
    }

    /**
     * Posts to the endpoint named by url, relative to BASE_URL plus URL_AQG_BASE, with the same
     * "mac=...&" prefix. On success the listener receives the response. On failure a toast is
     * shown, and the listener's onError receives the message.
     */
    private void updateDevice(String url, String params, final OnUpdateListener listener) {

        // Like operateDevice, it builds one loader per call. Here the StringRequest response is
        // passed on, although the callers in this class do not read it.
        new Loader<StringRequest>(this) {

            @Override
            public void onSuccess(StringRequest req) {
                super.onSuccess(req);
                listener.onSuccess(req);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                showToast(msg);
                listener.onError(msg);
            }
        }.loadAssessByPostAsync(HttpOperation.BASE_URL + GloableValue.URL_AQG_BASE + url, "mac=" + device.mac + "&" + params,
                BleDeviceDetailActivity.this, LoadConfig.getInstance().setCache(false).setCheckLogin(true));
    }


    /**
     * Returns def only for null. An empty string is returned as it is.
     */
    private String defIfNull(String val, String def) {
        if (val == null) {
            return def;
        }
        return val;
    }
}
