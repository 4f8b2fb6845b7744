/*
 * Runs a body-composition measurement screen: shaking the phone while the pull-down panel is
 * closed starts a Bluetooth scale session, and the result can then be uploaded. The accelerometer
 * listener posts SENSOR_SHAKE to the handler. The handler resets state and calls findDevice, which
 * builds a Counter chosen by the bound device's type number and starts it. The Counter reports
 * back through onBeginMeasuring, showBodyInfo and clearBodyInfo, which drive the shake holder's
 * image states and the detail list. After binding finishes, the latest stored record is fetched
 * and shown. uploadData posts the current result and expires cached archive pages, and shake
 * detection is only registered while the drag layout is closed.
 */
package com.talbeza.healson.detection.body;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.talbeza.healson.Constant;
import com.talbeza.healson.archive.CalendarUtils;
import com.talbeza.healson.archive.rebuild.bean.BodyInfoSimpleBean;
import com.talbeza.healson.counter.BodyInfoByPage;
import com.talbeza.healson.data.GloableValue;
import com.talbeza.healson.db.cache.Url;
import com.talbeza.healson.db.cache.UrlCacheServer;
import com.talbeza.healson.detection.DetectionActivity;
import com.talbeza.healson.detection.body.bean.BodyInfo;
import com.talbeza.healson.detection.body.bean.BodySingleData;
import com.talbeza.healson.load.EmptyRequest;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.healson.util.MathUtil;
import com.talbeza.healson.view.sliding.DragLayout;
import com.talbeza.health.R;
import com.nineoldandroids.view.ViewHelper;

import java.util.Calendar;
import java.util.List;

/**
 * 体质测量
 */
public class BodyAnalysisNewActivity extends DetectionActivity implements Counter.CounterListener {

    /**
     * Message code the sensor listener sends and the handler checks before starting a device
     * search.
     */
    protected static final int SENSOR_SHAKE = 100;

    //传感器管理
    private SensorManager sensorManager;
    //振动器
    private Vibrator vibrator;

    //蓝牙适配器
    private BluetoothAdapter adapter;

    //顶部箭头
    private ImageView arrawImage;
    //返回背景布局
    private FrameLayout backBgLayout;
    //标题背景布局
    private FrameLayout titleBackLayout;

    //可拖动布局
    private DragLayout dragLayout;

    //列表
    private ListView listView;
    //详细数据适配器
    private BodyDetailAdapter detailAdapter;
    //摇动持有者
    private ShakeNewHolder shakeHolder;

    //是否是第一次开始测量
    private boolean isFirstMeasuring;

    //计量工具
    private Counter counter;
    //当前体征信息
    private BodyInfo bodyInfo;
    //最近一条体征记录
    private BodyInfo lastBodyInfo;
    //最近的体征数据获取加载器
    private Loader<BodyInfoByPage> bodyInfoPageLoader;
    //上传数据加载器
    private Loader<EmptyRequest> uploadLoader;
    //缓存服务
    private UrlCacheServer cacheServer;

    //传感器监听
    private SensorEventListener sensorEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // The accelerometer reports acceleration in m/s² on three axes, gravity included.
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            // A phone lying still reads about 9.8 on one axis, which is below this limit; a shake
            // that pushes any single axis past 15, for example x = 18, passes the check.
            int defaultMax = 15;
            if (Math.abs(x) > defaultMax || Math.abs(y) > defaultMax || Math.abs(z) > defaultMax) {
                // Bluetooth must be usable. A device without an adapter, or a false return from
                // enable(), ends the event with a toast and no search.
                if (adapter == null || !adapter.enable()) {
                    showToast(R.string.detection_body_bluetooth_off);
                    return;
                }
                // Vibrates for 400 ms to confirm the shake before the search starts.
                vibrator.vibrate(400);
                // The search is queued on the handler instead of being run here, so it happens in
                // the handler's own message turn after this sensor callback returns.
                Message message = new Message();
                message.what = SENSOR_SHAKE;
                handler.sendMessage(message);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    //消息处理
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == SENSOR_SHAKE) {
                //开始查找设备
                clearBodyInfo();

                // clearBodyInfo has just stopped any running Counter and set image state 1; state
                // 2 marks the search that findDevice starts.
                shakeHolder.changeShakeImage(2);
                findDevice();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The type string is kept by the base activity and passed to deviceLoader at the end of
        // onCreate.
        setDeviceType("BMI");

        setContentView(R.layout.activity_detection_body);

        setMainPageViews();

        //获取缓存服务
        cacheServer = UrlCacheServer.getInstance(this);
        // Views, including dragLayout, are set up here. registerSensor in onResume reads
        // dragLayout without a null check, so this call must stay in onCreate.
        initView();

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        deviceLoader.loadDevices(getDeviceType());
    }

    @Override
    protected void bindFinished() {
        super.bindFinished();
        // Once the base class reports binding done, the latest record is fetched and Bluetooth is
        // switched on, so a shake can start a search.
        loadLastRecord();

        openBluetooth();
    }


    /**
     * 控件初始化
     */
    private void initView() {
        arrawImage = (ImageView) findViewById(R.id.iv_arraw);

        backBgLayout = (FrameLayout) findViewById(R.id.fl_back_bg);
        // Both background layers start fully transparent to match the closed panel; draging fades
        // them in as the panel opens.
        ViewHelper.setAlpha(backBgLayout, 0);
        titleBackLayout = (FrameLayout) findViewById(R.id.fl_title_bg);
        ViewHelper.setAlpha(titleBackLayout, 0);

        dragLayout = (DragLayout) findViewById(R.id.layout_drag);
        // Starting closed lets registerSensor accept the listener in onResume.
        dragLayout.setStatus(DragLayout.Status.Close);
        dragLayout.setDragListener(new DragLayout.DragListener() {
            // Shaking is ignored while the panel is open: the listener is removed here and only
            // re-added in close().
            @Override
            public void open() {
                //打开后取消传感
                cancelSensor();
            }

            @Override
            public void draging(float percent) {
                //旋转箭头
                ViewHelper.setRotation(arrawImage, percent * 180);
                //改变背景透明度
                ViewHelper.setAlpha(backBgLayout, MathUtil.evaluate(percent, 0, 0.5));
                //改变标题背景
                ViewHelper.setAlpha(titleBackLayout, MathUtil.evaluate(percent, 0, 1));
            }

            @Override
            public void close() {
                //拖动至关闭状态，开始传感
                registerSensor();
            }
        });

        //监听
        arrawImage.setOnClickListener(new View.OnClickListener() {
            // Only a fully closed or fully open panel is toggled; with any other status the click
            // has no effect.
            @Override
            public void onClick(View view) {
                if (dragLayout != null) {
                    DragLayout.Status status = dragLayout.getStatus();
                    if (status == DragLayout.Status.Close) {
                        dragLayout.open();
                    } else if (status == DragLayout.Status.Open) {
                        dragLayout.close();
                    }
                }
            }
        });

        // The shake holder's view is placed in the back content frame; its image states and data
        // are driven from the measuring callbacks below.
        shakeHolder = new ShakeNewHolder(this);
        FrameLayout contentLayout = (FrameLayout) findViewById(R.id.fl_back_content);
        contentLayout.addView(shakeHolder.getContentView());

        listView = (ListView) findViewById(R.id.list);
        // The list starts with empty placeholder rows. true selects the adapter's icon arrays
        // without the body-age icon, so row 0 gets the weight icon.
        detailAdapter = new BodyDetailAdapter(BodyInfo.getSingleDatasEmpty(), true);
        listView.setAdapter(detailAdapter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops listening on pause, so shakes while the screen is in the background do nothing.
        cancelSensor();
    }

    /**
     * 取消传感器服务
     */
    private void cancelSensor() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(sensorEventListener);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // registerSensor skips registration when the panel is open; close() registers it later.
        registerSensor();

        if (dragLayout != null) {
            DragLayout.Status status = dragLayout.getStatus();
            if (status == DragLayout.Status.Close) {
                // Resets the fades when returning with the panel closed.
                ViewHelper.setAlpha(backBgLayout, 0);
                ViewHelper.setAlpha(titleBackLayout, 0);
            }
        }
    }

    /**
     * 注册传感器
     */
    private void registerSensor() {
        // Registering only while closed keeps shake detection in step with the drag listener.
        // onResume and close() both pass the same listener object.
        if (sensorManager != null && dragLayout.getStatus() == DragLayout.Status.Close) {
            //注册监听加速度传感器
            sensorManager.registerListener(sensorEventListener,
                    sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A running Counter is stopped before leaving, then Bluetooth is switched off.
        if (counter != null) {
            counter.stop();
        }
        //关闭蓝牙
        closeBluetooth();
    }

    /**
     * 打开蓝牙
     */
    private void openBluetooth() {
        // The default adapter is null on hardware without Bluetooth; the field then stays null and
        // the shake listener reports Bluetooth as off.
        adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            if (!adapter.isEnabled()) {
                // enable() only requests switching on and returns before the radio is ready.
                adapter.enable();
            }
        }
    }

    /**
     * 关闭蓝牙
     */
    private void closeBluetooth() {
        if (adapter != null && adapter.isEnabled()) {
            // Any discovery in progress is cancelled before the adapter is disabled.
            if (adapter.isDiscovering()) {
                adapter.cancelDiscovery();
            }
            adapter.disable();
        }
    }

    /**
     * 加载最近一条测量记录
     */
    private void loadLastRecord() {
        // The loader is built once and reused, so later calls, such as the one after choosing a
        // family member, go through the same callbacks.
        if (bodyInfoPageLoader == null) {
            bodyInfoPageLoader = new Loader<BodyInfoByPage>() {
                @Override
                public void onSuccess(BodyInfoByPage bodyInfoByPage) {
                    super.onSuccess(bodyInfoByPage);
                    //判空
                    if (bodyInfoPageLoader != null) {
                        dismissLoading();
                        List<BodyInfoSimpleBean> infoSimpleBeans = bodyInfoByPage.getDatas();
                        // Cleared first, so an empty or missing page does not leave the previous
                        // record on screen; shakeHolder then receives null.
                        lastBodyInfo = null;
                        if (infoSimpleBeans == null || infoSimpleBeans.isEmpty()) {
                            showToast(R.string.detection_body_no_last_record);
                            //没有记录，填充空的数据
                            setDetailAdapterDatas(null, true);
                        } else {
                            //详细信息
                            BodyInfoSimpleBean bodyInfoSimpleBean = infoSimpleBeans.get(0);
                            String birthdayData;
                            // fid 0 selects the signed-in user's profile, and any other value
                            // selects the chosen relation's profile. The same pattern repeats in
                            // initCounter and showBodyInfo.
                            if (fid == 0) {
                                birthdayData = user.getBrithday();
                            } else {
                                birthdayData = relation.getFuserbrithday();
                            }
                            int sex;
                            // The user's sex is stored as text. The literal "null" falls back to
                            // the relation's value, and any other non-numeric text makes
                            // Integer.valueOf throw NumberFormatException.
                            if (fid == 0 && !"null".equals(user.getSex())) {
                                sex = Integer.valueOf(user.getSex());
                            } else {
                                sex = relation.getFusersex();
                            }
                            float height;
                            if (fid == 0) {
                                height = user.getHeight();
                            } else {
                                height = relation.getFuserheight();
                            }
                            // The record is rebuilt with the member's birthday and sex, then
                            // listed as real data instead of placeholders.
                            lastBodyInfo = BodyInfo.createBodyInfo(bodyInfoSimpleBean, birthdayData, sex);
                            setDetailAdapterDatas(lastBodyInfo, false);
                        }
                        shakeHolder.setData(lastBodyInfo);
                    }
                }

                @Override
                public void onError(String msg) {
                    super.onError(msg);
                    if (bodyInfoPageLoader != null) {
                        dismissLoading();
                        showToast(R.string.detection_body_last_record_error);
                    }
                }
            };
        }
        // pageIndex 0 with pageSize 1 asks for only the most recent record; uid and fid pick whose
        // history is read.
        String urlTemplate = HttpOperation.BASE_URL + "/healthexam/bodyconstitutiondatagetbypage?pageIndex=0&pageSize=1";
        String url = urlTemplate + "&uid=" + user.getId() + "&fid=" + fid;
        // The loading indicator is dismissed in both onSuccess and onError.
        showLoading();
        bodyInfoPageLoader.loadAssessByAsync(url);
    }

    /**
     * 开始查找设备
     */
    private void findDevice() {
        // At most one Counter runs: any current one is stopped and dropped before a new one is
        // built.
        if (counter != null) {
            counter.stop();
            counter = null;
        }

        initCounter();
    }

    /**
     * 初始化计量器
     */
    private void initCounter() {
        //获取生日
        String birthday;
        if (fid == 0) {
            birthday = user.getBrithday();
        } else {
            birthday = relation.getFuserbrithday();
        }
        //获取性别
        int sex;
        if (fid == 0 && !"null".equals(user.getSex())) {
            sex = Integer.valueOf(user.getSex());
        } else {
            sex = relation.getFusersex();
        }
        // Age is derived from the birthday and passed to the Counter along with height and sex.
        int age = CalendarUtils.countAge(birthday);
        float height;
        if (fid == 0) {
            height = user.getHeight();
        } else {
            height = relation.getFuserheight();
        }
        // Device type number CF335BT gets a BigCounter; every other bound device needs BLE support
        // and gets a SmallCounter.
        if (bindDevice.getDeviceTypeNO().equals("CF335BT")) {
            counter = new BigCounter(this, height, age, sex);
        } else {
            if (isBLE()) {
                // If SmallCounter's constructor throws, counter stays null, the image returns to
                // state 1 and no listener is set, so the user must shake again.
                try {
                    counter = new SmallCounter(this, height, age, sex);
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(R.string.detection_body_init_w85_error);
                    shakeHolder.changeShakeImage(1);
                    return;
                }
            } else {
                // Without BLE support no Counter is built, and image state 1 lets the user retry.
                showToast(R.string.detection_body_counter_device_limit);
                shakeHolder.changeShakeImage(1);
                return;
            }
        }
        // The listener is attached before start(), so callbacks raised during start reach this
        // activity.
        counter.setCounterListener(this);
        counter.start();
        // Set after start so the first onBeginMeasuring callback switches the image to 3 exactly
        // once.
        isFirstMeasuring = true;
    }


    /**
     * 是否支持BLE
     */
    private boolean isBLE() {
        // Checks the system feature flag for BLE, not the adapter's current state.
        return getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    @Override
    public void onBeginMeasuring() {
        // initCounter resets the flag for each new Counter, so only that Counter's first measuring
        // callback switches to image state 3.
        if (isFirstMeasuring) {
            shakeHolder.changeShakeImage(3);
            isFirstMeasuring = false;
        }
    }

    @Override
    public void showBodyInfo(BodyInfo bodyInfo) {
        // A null result skips the display but still stops the Counter below.
        if (bodyInfo != null) {
            shakeHolder.showBodyInfo(bodyInfo);

            shakeHolder.changeShakeImage(4);

            //填充生日、性别、身高
            String birthday;
            if (fid == 0) {
                birthday = user.getBrithday();
            } else {
                birthday = relation.getFuserbrithday();
            }
            int sex;
            if (fid == 0 && !"null".equals(user.getSex())) {
                sex = Integer.valueOf(user.getSex());
            } else {
                sex = relation.getFusersex();
            }
            float height;
            if (fid == 0) {
                height = user.getHeight();
            } else {
                height = relation.getFuserheight();
            }
            // The result is stored in the field that uploadData reads, after the member's
            // birthday, sex and height are copied onto it; the upload sends that height.
            this.bodyInfo = bodyInfo;
            this.bodyInfo.setBirthday(birthday);
            this.bodyInfo.setSex(sex);
            this.bodyInfo.setHeight(height);
            setDetailAdapterDatas(this.bodyInfo, false);
        }
        //关闭计量器
        if (counter != null) {
            counter.stop();
            counter = null;
        }
    }

    @Override
    public void clearBodyInfo() {
        //关闭计量器
        if (counter != null) {
            counter.stop();
            counter = null;
        }
        shakeHolder.changeShakeImage(1);
    }

    /**
     * 确定上传数据
     */
    public void uploadData() {
        // Nothing is sent until showBodyInfo has stored a result; otherwise only a toast is shown.
        if (bodyInfo != null) {
            if (uploadLoader == null) {
                initUploadLoader();
            }
            // The body is a form-encoded string of &key=value pairs built in this order, with
            // getFidParams' output inserted right after the age pair.
            final String UPLOAD_URL = HttpOperation.BASE_URL_INIT + GloableValue.URL_BODY_INFO_UPLOAD;
            StringBuilder param = new StringBuilder();
            //身体年龄
            param.append("&age=").append(bodyInfo.getBodyAge()).append(getFidParams());
            //身高
            param.append("&height=").append(bodyInfo.getHeight());
            //体重
            param.append("&weight=").append(bodyInfo.getWeight());
            //脂肪率
            param.append("&body_fat_rate=").append(bodyInfo.getFatPercentage());
            //骨量
            param.append("&bone_mass=").append(bodyInfo.getBoneMass());
            //肌肉量
            param.append("&musle_mass=").append(bodyInfo.getMusclePercentage());
            //内脏脂肪
            param.append("&visceral_fat_level=").append(bodyInfo.getVisceralFatPercentage());
            //身体水分
            param.append("&body_water_content=").append(bodyInfo.getWaterPercentage());
            //卡路里
            param.append("&calorie=").append(bodyInfo.getBMR());
            //体质指数
            param.append("&body_mass=").append(bodyInfo.getBmi());
            //体质判断值
            param.append("&weight_judge=").append(bodyInfo.getBodyStyle());
            //测量时间
            param.append("&check_date=").append(bodyInfo.getCheckDate());
            //设备号绑定
            if (bindDevice != null) {
                // The device id is added only when a device is bound.
                param.append("&deviceID=").append(bindDevice.getId());
            }
            showLoading();
            uploadLoader.loadAssessByPostAsync(UPLOAD_URL, param.toString());
        } else {
            showToast(R.string.detection_body_measure_error1);
        }
    }

    /**
     * 初始化上传加载器
     */
    private void initUploadLoader() {
        // Created on the first upload and reused for retries.
        uploadLoader = new Loader<EmptyRequest>() {
            @Override
            public void onSuccess(EmptyRequest emptyRequest) {
                super.onSuccess(emptyRequest);
                if (uploadLoader != null) {
                    dismissLoading();
                    showToast(R.string.upload_ok);

                    //重置测量状态
                    clearBodyInfo();
                    //清理档案缓存，体征缓存
                    int relationId = 0;
                    int relationUid = 0;
                    if (relation != null) {
                        relationId = relation.getId();
                        relationUid = relation.getFrelationuid();
                    }
                    // Expires the cached archive times and the body archive for the current
                    // calendar date, so those pages fetch fresh data next time.
                    cacheServer.ovdue(Url.getArchiveTimesUrl(null, user.getId(), relationId, relationUid, Constant.ORGID), "");
                    cacheServer.ovdue(Url.getArchiveBodyUrl(Calendar.getInstance(), user.getId(), relationId, relationUid), "");

                    //关闭当前页面
                    finish();
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (uploadLoader != null) {
                    dismissLoading();
                    showToast(R.string.upload_failed);
                    //上传失败，再次显示信息，让用户确定
                    shakeHolder.showBodyInfo(bodyInfo);
                }
            }
        };
    }

    /**
     * 设置适配器数据
     *
     * @param bodyInfo 体征信息
     * @param isEmpty  是否填充空数据
     */
    private void setDetailAdapterDatas(BodyInfo bodyInfo, boolean isEmpty) {
        // When isEmpty is true, bodyInfo is ignored and may be null; when false, it must be
        // non-null.
        if (isEmpty) {
            detailAdapter.setDatas(BodyInfo.getSingleDatasEmpty());
        } else {
            List<BodySingleData> datas = bodyInfo.getSingleDatas();
            detailAdapter.setDatas(datas);
        }
    }

    /**
     * 选择家庭成员成功
     */
    @Override
    public void chooseFamilySuccess() {
        super.chooseFamilySuccess();

        // Reloads, so the last-record panel follows the newly chosen family member.
        loadLastRecord();
    }


    /**
     * 取消数据，重新测量
     */
    public void cancelData() {
        // Only the shake holder is reset; the stored bodyInfo and any running Counter are left as
        // they are.
        shakeHolder.setData(null);
        shakeHolder.changeShakeImage(1);
    }

}
