/*
 * Shows a bound device on a map with its latest heart rate and step count, and offers actions on
 * it: wake-up, weather, an at-home check, and links to the barrier, record and trajectory screens.
 * onCreate wires up the map and views, then requests the device list. The list's success handler
 * fills deviceList, loads heart rate and pedometer data, sets which tabs are visible from the
 * device brand, sets the title and then requests the latest location. The location result sets
 * locationData and nowLatLng, which most tab actions need before they do anything, and draws a
 * single marker. Picking another device in the popup moves selectIndex, clears both location
 * fields and repeats the same loads. Each server request other than the live weather search goes
 * through a Loader that is created on first use and then reused.
 */
package com.talbeza.healson.aqg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.weather.LocalWeatherForecastResult;
import com.amap.api.services.weather.LocalWeatherLive;
import com.amap.api.services.weather.LocalWeatherLiveResult;
import com.amap.api.services.weather.WeatherSearch;
import com.amap.api.services.weather.WeatherSearchQuery;
import com.talbeza.healson.aqg.bean.AqgDevice;
import com.talbeza.healson.aqg.bean.AqgHeartRateLatest;
import com.talbeza.healson.aqg.bean.AqgHeartrateDataDto;
import com.talbeza.healson.aqg.bean.AqgPedometerDataDto;
import com.talbeza.healson.aqg.bean.AqgPedometerNow;
import com.talbeza.healson.aqg.bean.AqgUserDeviceBind;
import com.talbeza.healson.aqg.bean.LocationData;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.data.GloableValue;
import com.talbeza.healson.db.cache.Url;
import com.talbeza.healson.dialog.ConfirmDialogFrg;
import com.talbeza.healson.load.EmptyRequest;
import com.talbeza.healson.load.JaRequest;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.load.StringRequest;
import com.talbeza.healson.util.StrUtils;
import com.talbeza.health.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 手环主页
 */
public class AqgWatchActivity extends BaseActivity implements AMap.OnMarkerClickListener,
        AMap.OnMapLoadedListener,
        AMap.InfoWindowAdapter,
        View.OnClickListener,
        WeatherSearch.OnWeatherSearchListener{
    /**
     * 计步运动的请求码
     */
    private static final int REQUEST_PEDOMETER_NOW = 101;

    /**
     * The map view must receive the activity's lifecycle calls, which the overrides below forward
     * to it; map is the AMap taken from it in onCreate.
     */
    private MapView mapView;
    private AMap map;
    /**
     * Set only together with locationData when a location arrives, and cleared with it on a device
     * switch, so a non-null nowLatLng implies locationData is also set.
     */
    private LatLng nowLatLng;

    private TextView positionText;/* 位置 */
    private TextView posTimeText;/* 位置定位时间 */
    private TextView pedometerText;/* 计步 */
    private TextView heartRateText;/* 心率 */

    private ListView deviceListView;
    private int windowWidth1;

    /**
     * Built once in initChoseDeveiceList and set to null in onDestroy; the title-bar button reads
     * it on every click.
     */
    private PopupWindow mChangePopupWindow = null;

    /**
     * Devices returned by the server. The same list object is handed to the popup adapter, and
     * selectIndex indexes into it wherever the selected device is read.
     */
    private ArrayList<AqgUserDeviceBind> deviceList = new ArrayList<>();
    /**
     * Index of the device whose data is shown. It starts at 0, the first device, and changes only
     * when a different row is picked in the popup.
     */
    private int selectIndex = 0;

    /**
     * Each loader is created on first use and kept, so later calls only change the URL. Each
     * callback checks that its own field is still set before touching the views.
     */
    private Loader<AqgPedometerNow> pedometerLoader;
    private Loader<AqgHeartRateLatest> heartLoader;
    private Loader<AqgUserDeviceBind> devicesLoader;
    private Loader<LocationData> locationLoader;
    private Loader<StringRequest> homeLoader;
    private Loader<EmptyRequest> wakeupLoader;/* 唤醒设备 */
    private Loader<EmptyRequest> weatherHjkLoader;/* 海集康天气查询 */
    private Loader<EmptyRequest> wakeupHjkLoader;/* 海集康设备唤醒 */
    private Loader<JaRequest> wakeupJaLoader;/* 佳安设备唤醒 */
    /**
     * Latest location of the selected device. It is null until the location request succeeds and
     * again right after a device switch, and most tab actions return without doing anything while
     * it is null.
     */
    private LocationData locationData;

    /**
     * Dropped in onDestroy through closeChangePopuWindow.
     */
    private ListAqgDevicesPopuAdapter deviceListAdapter;

    private View barrierView;/* 防丢设置 */
    private View recordView;/* 使用记录 */
    private View wakeupView;/* 设备唤醒 */
    private View homeView;/* 是否在家 */
    private View trajectoryView;/* 历史轨迹 */
    private View weatherView;/* 当前天气 */

    private View pedometerView;/* 计步 */
    private View heartRateView;/* 心率 */
    /**
     * Both are recreated on every live weather query, with this activity registered as the
     * listener.
     */
    private WeatherSearchQuery mquery;
    private WeatherSearch mweathersearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aqg_watch);
        // The default title, restored when loading the device list fails.
        setActivityTitle("定位");
        registerBackBtn();
        mapView = findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);
        if (map == null) {
            map = mapView.getMap();
        }
        final UiSettings mUiSettings = map.getUiSettings();
        mUiSettings.setCompassEnabled(true);
        // The activity itself supplies the marker info window views through getInfoWindow and
        // getInfoContents.
        map.setInfoWindowAdapter(this);

        initTabView();
        initWatchInfoView();

        // Starts the device request. The popup built next is backed by deviceList, which the
        // response fills later.
        loadDeviceList();
        initChoseDeveiceList();
        setActivityRightImg(R.drawable.icon_aqg_devices_select, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the device picker only when it is not already open and at least one device
                // has loaded. The offsets shift it left and up relative to the title-bar image,
                // and the adapter is given selectIndex so the highlighted row matches the shown
                // device.
                if (!mChangePopupWindow.isShowing()) {
                    if (deviceList.size() == 0) {
                        return;
                    }
                    mChangePopupWindow.showAsDropDown(findViewById(R.id.ll_title_right_img), -120, -26);
                    deviceListAdapter.setSelectedPosition(selectIndex);
                    deviceListAdapter.notifyDataSetChanged();
                }
            }
        }, 10);
        showLoading();
    }

    /**
     * Dismisses only while the activity is not finishing, and ignores any exception thrown by
     * dismiss so teardown can continue.
     */
    private void dismissPopWindow(PopupWindow pop) {
        if (pop != null && !isFinishing()) {
            try {
                pop.dismiss();
            } catch (Exception e) {
            }
        }
    }

    /**
     * All six action tabs send their clicks to onClick, which branches on the view id. The
     * visibility of home, wake-up and weather is later switched per device brand.
     */
    private void initTabView() {
        barrierView = findViewById(R.id.ll_barrier);
        wakeupView = findViewById(R.id.ll_wakeup);
        recordView = findViewById(R.id.ll_record);
        weatherView = findViewById(R.id.ll_weather);
        homeView = findViewById(R.id.ll_home);
        trajectoryView = findViewById(R.id.ll_trajectory);

        barrierView.setOnClickListener(this);
        wakeupView.setOnClickListener(this);
        recordView.setOnClickListener(this);
        weatherView.setOnClickListener(this);
        homeView.setOnClickListener(this);
        trajectoryView.setOnClickListener(this);
    }

    private void initWatchInfoView() {
        positionText = findViewById(R.id.tv_position);
        posTimeText = findViewById(R.id.tv_position_time);
        pedometerText = findViewById(R.id.tv_pedometer);
        heartRateText = findViewById(R.id.tv_heart_rate);
        pedometerView = findViewById(R.id.ll_pedometer);
        heartRateView = findViewById(R.id.ll_heartrate);

        // Must run after the findViewById calls above, because both fill methods use those fields.
        // Until data arrives, both views show the placeholder and a click only shows a toast.
        fillHeartRateEmpty();
        fillPedometerEmpty();
    }

    /**
     * 获取最新的定位数据
     *
     * @param deviceId
     */
    private void loadLatestLocation(String deviceId) {
        if (locationLoader == null) {
            // Created once and reused, so every later call, including after a device switch, ends
            // up in these same callbacks.
            locationLoader = new Loader<LocationData>(this) {

                @Override
                public void onSuccess(LocationData data) {
                    super.onSuccess(data);
                    if (locationLoader == null) {
                        // 已释放
                        return;
                    }
                    // A null result leaves the previous location, marker and text in place.
                    if (data != null) {
                        // locationData is stored before the map check, so location-based actions
                        // become available even without a map; the marker, texts and camera update
                        // happen only when a map exists.
                        locationData = data;
                        if (map != null) {
                            // Clearing first keeps only one marker, the newest. Its title is the
                            // start time and its snippet the address, which the info window
                            // displays.
                            map.clear();
                            MarkerOptions options = new MarkerOptions();
                            nowLatLng = new LatLng(data.getLast_location_latitude(), data.getLast_location_longitude());
                            options.position(nowLatLng);
                            options.title(data.getTime_begin());
                            options.snippet(data.getAddress());
                            map.addMarker(options);

                            positionText.setText(locationData.getAddress());
                            posTimeText.setText(locationData.getTime_begin());
                            // onMapLoaded makes the same call, so the camera ends up on the device
                            // whichever of the two happens last.
                            moveCamera();
                        }
                    }
                }

                @Override
                public void onError(String message) {
                    super.onError(message);
                    if (locationLoader == null) {
                        // 已释放
                        return;
                    }
                    showToast(message);
                }
            };
        }
        String url = Url.getLatestLocationUrl() + "?deviceId=" + deviceId;
        // This request disables caching but, unlike the other requests here, does not set the
        // login check.
        LoadConfig config = LoadConfig.getInstance().setCache(false);
        locationLoader.loadAssessByAsync(url, this, config);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mapView.onDestroy()，销毁地图
        if (mapView != null) {
            mapView.onDestroy();
        }

        // Dismisses the device picker so it does not outlive the window, then drops it and its
        // adapter.
        closeChangePopuWindow();
    }

    /**
     * 关闭掉PopupWindow
     */
    private void closeChangePopuWindow() {
        if (mChangePopupWindow != null) {
            dismissPopWindow(mChangePopupWindow);
            mChangePopupWindow = null;
        }
        if (deviceListAdapter != null) {
            deviceListAdapter = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mapView.onResume()，重新绘制加载地图
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mapView.onPause()，暂停地图的绘制
        if (mapView != null) {
            mapView.onPause();
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mapView.onSaveInstanceState(outState)，保存地图当前的状态
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onMapLoaded() {
        moveCamera();
    }

    /**
     * Does nothing until both the map and a location exist. Zoom level 20 frames the device
     * closely.
     */
    private void moveCamera() {
        if (map != null && nowLatLng != null) {
            CameraUpdate update = CameraUpdateFactory.newLatLngZoom(nowLatLng, 20);
            map.moveCamera(update);
        }
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Both adapter methods inflate the same layout and fill it with the marker title (location
        // time) and snippet (address), so the window looks the same whichever method the map uses.
        View infoContent = getLayoutInflater().inflate(
                R.layout.view_aqg_watch_info_window, mapView, false);
        TextView title = (TextView) infoContent.findViewById(R.id.tv_window_title);
        TextView content = (TextView) infoContent.findViewById(R.id.tv_window_content);
        title.setText(marker.getTitle());
        content.setText(marker.getSnippet());
        return infoContent;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        View infoWindow = getLayoutInflater().inflate(
                R.layout.view_aqg_watch_info_window, mapView, false);
        TextView title = (TextView) infoWindow.findViewById(R.id.tv_window_title);
        TextView content = (TextView) infoWindow.findViewById(R.id.tv_window_content);
        title.setText(marker.getTitle());
        content.setText(marker.getSnippet());
        return infoWindow;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false leaves marker click handling to the map's default behaviour.
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_barrier) {// 防丢设置
            enterBarrier();
        } else if (id == R.id.ll_wakeup) {// 设备唤醒
            // Wake-up chooses the request by the selected device's brand: 1 goes to wakeupHjk, 4
            // to wakeupJa and any other value to wakeup. Each of these returns without sending a
            // request while locationData is null.
            if (deviceList != null && deviceList.size() > 0) {
                if (deviceList.get(selectIndex).getDeviceBrand() == 1) {
                    wakeupHjk();
                } else if(deviceList.get(selectIndex).getDeviceBrand()==4){
                    wakeupJa();
                } else {
                    wakeup();
                }
            } else {
                showToast("暂未获取用户绑定的设备信息");
            }
        } else if (id == R.id.ll_record) {// 使用记录
            enterRecord();
        } else if (id == R.id.ll_weather) {// 当前天气
            // Weather needs the device location. locationData can only be set after the device
            // list loaded, so the list lookup below has an entry. Loading is shown here and
            // dismissed by whichever weather callback answers: brand 1 asks the server endpoint,
            // other brands query AMap live weather.
            if (locationData == null) {
                showToast("当前位置信息不完整");
                return;
            }
            showLoading();
            if(deviceList.get(selectIndex).getDeviceBrand()== 1) {
                weatherHjk();
            } else{
                searchliveweather();
            }
        } else if (id == R.id.ll_home) {// 是否在家
            checkAtHome();
        } else if (id == R.id.ll_trajectory) {// 历史轨迹
            // Trajectory opens only after a location has loaded, and receives the selected
            // device's oid.
            if (locationData == null) {
                return;
            }
            Intent intent = new Intent(this, AqgTrajectoryActivity.class);
            intent.putExtra("deviceId", deviceList.get(selectIndex).getDevice_oid());
            startActivity(intent);
        }
    }

    private void wakeup() {
        if (locationData == null) {
            return;
        }
        if (wakeupLoader == null) {
            wakeupLoader = new Loader<EmptyRequest>(this) {

                @Override
                public void onSuccess(EmptyRequest request) {
                    super.onSuccess(request);
                    if (wakeupLoader == null) {
                        // 已释放
                        return;
                    }
                    showToast("发送指令成功");
                }

                @Override
                public void onError(String message) {
                    super.onError(message);
                    if (wakeupLoader == null) {
                        // 已释放
                        return;
                    }
                    showToast(message);
                }
            };
        }
        // Sends the ring operation for the device named in locationData, which after a device
        // switch is the newly loaded device.
        String url = Url.getAqgDeviceOperationUrl(locationData.getDevice_oid(), "ring");
        wakeupLoader.loadAssessByAsync(url, this, LoadConfig.getInstance().setCache(false).setCheckLogin(true));
    }

    /**
     * 海集康设备唤醒
     */
    private void wakeupHjk() {
        if (locationData == null) {
            return;
        }
        if (wakeupHjkLoader == null) {
            wakeupHjkLoader = new Loader<EmptyRequest>(this) {
                @Override
                public void onSuccess(EmptyRequest request) {
                    super.onSuccess(request);

                }

                // The result is read from onError's message, treated as a status code: "0", "5"
                // and "4" map to fixed toasts and any other text is shown as it is. A plain
                // success shows nothing.
                @Override
                public void onError(String message) {
                    super.onError(message);
                    if (wakeupHjkLoader == null) {
                        // 已释放
                        return;
                    }
                    if(message.equals("0")){
                        showToast("收到消息并开始定位");
                    }else if(message.equals("5")){
                        showToast("设备在线网络不稳定，没有收到消息");
                    }else if(message.equals("4")){
                        showToast("设备没网，或者关机了");
                    }else {
                        showToast(message);
                    }

                }
            };
        }
        String url = "";
        String deviceId ="";
        // Oids starting with 863996 are cut to the ten characters at indexes 4 through 13. For
        // example, "863996012345678" becomes "96012345678" and then "9601234567". Such an oid
        // needs at least 15 characters or substring throws; other oids are sent unchanged.
        deviceId = deviceList.get(selectIndex).getDevice_oid().startsWith("863996")
                ? deviceList.get(selectIndex).getDevice_oid().substring(4, 15).substring(0, 10)
                : deviceList.get(selectIndex).getDevice_oid();
        // Also sends the SIM phone number from the Hjk DTO, so that DTO must be present for the
        // selected device, plus sync=1.
        url = GloableValue.URL_HJK_SUBMIT_COMMAND + "?deviceid=" + deviceId
                +"&phone=" +deviceList.get(selectIndex).getHjkDeviceDto().getSim_phone()
                +"&sync=" +1;
        wakeupHjkLoader.loadAssessByAsync(url, this, LoadConfig.getInstance().setCache(false).setCheckLogin(true));
    }

    /**
     * 海集康天气接口
     */
    private void weatherHjk() {
        if(locationData== null){
            return;
        }
        if(weatherHjkLoader== null){
            weatherHjkLoader= new Loader<EmptyRequest>(this) {
                @Override
                public void onSuccess(EmptyRequest request) {
                    super.onSuccess(request);
                    if (weatherHjkLoader == null) return;
                    dismissLoading();
                }

                // The weather text arrives as the error message: a non-empty message is shown in
                // the weather dialog, and an empty one gives a failure toast. A plain success only
                // dismisses loading.
                @Override
                public void onError(String message) {
                    super.onError(message);
                    if (weatherHjkLoader == null) return;
                    if (!TextUtils.isEmpty(message)){
                        showHjkWeatherDialog(message);
                    }else {
                        showToast("天气查询失败");
                    }
                    dismissLoading();
                }
            };
        }
        String url ="";
        // Sends the device oid from locationData, mt=1 and the last longitude and latitude.
        url = GloableValue.URL_HJK_WEATHER + "?deviceid="
                + locationData.getDevice_oid()
                +"&mt=1" +"&longitude="+locationData.getLast_location_longitude()
                +"&latitude="+locationData.getLast_location_latitude();
        weatherHjkLoader.loadAssessByAsync(url, this, LoadConfig.getInstance().setCache(false).setCheckLogin(true));
    }


    private void wakeupJa(){
        if (locationData == null){
            return;
        }
        if (wakeupJaLoader==null){
            wakeupJaLoader=new Loader<JaRequest>(this) {
                @Override
                public void onSuccess(JaRequest request) {
                    super.onSuccess(request);

                    if (wakeupJaLoader==null){
                        return;
                    }
                    dismissLoading();
                    showToast("发送指令成功");
                }

                @Override
                public void onError(String message) {
                    super.onError(message);
                    if (wakeupJaLoader==null){
                        return;
                    }
                    dismissLoading();
                    showToast(message);
                }
            };
        }
        String url="";
        String deviceId="";
        // The JSON body carries the selected device's oid as imei. The oid, and the cpid and key
        // read from string resources, are passed to the loader's PUT call with the body. Loading
        // is shown first and dismissed by both callbacks.
        url = GloableValue.URL_JA_SUBMIT_COMMAND;
        deviceId = deviceList.get(selectIndex).getDevice_oid();
        String data = "{\"imei\":\""+deviceId+"\"}";
        showLoading();
        wakeupJaLoader.loadAssessByPutAsync(url,data,this,deviceId
                ,getResources().getString(R.string.ja_cpid)
                ,getResources().getString(R.string.ja_key)
                ,LoadConfig.getInstance().setCache(false).setCheckLogin(true));
    }


    private void checkAtHome() {
        if (locationData == null) {
            return;
        }

        if (homeLoader == null) {
            homeLoader = new Loader<StringRequest>(this) {

                @Override
                public void onSuccess(StringRequest request) {
                    super.onSuccess(request);
                    if (homeLoader == null) {
                        // 已释放
                        return;
                    }
                    // Only a results string equal to "true", ignoring case, counts as at home;
                    // null or any other text reports not at home.
                    if (request.getResults() != null && "true".equalsIgnoreCase(request.getResults())) {
                        showToast("设备在家");
                    } else {
                        showToast("设备不在家");
                    }
                }

                @Override
                public void onError(String message) {
                    super.onError(message);
                    if (homeLoader == null) {
                        // 已释放
                        return;
                    }
                    showToast(message);
                }
            };
        }

        // Uses the oid from locationData rather than from deviceList.
        String url = Url.getAqgLocationWifiIsInsideUrl() + "?deviceId=" + locationData.getDevice_oid();
        homeLoader.loadAssessByAsync(url, this, LoadConfig.getInstance().setCache(false).setCheckLogin(true));
    }

    /**
     * Barrier settings open even without a location. The coordinates, as a {latitude, longitude}
     * array, and the device id are added only once nowLatLng is known, which also means
     * locationData is set.
     */
    private void enterBarrier() {
        Intent intent = new Intent(this, AqgBarrierNewActivity.class);
        if (nowLatLng != null) {
            intent.putExtra("latlng", new double[]{nowLatLng.latitude, nowLatLng.longitude});
            intent.putExtra("deviceId", locationData.getDevice_oid());
        }
        startActivity(intent);
    }

    /**
     * Opens only after a location has loaded, and passes the selected device's oid and its brand
     * as type.
     */
    private void enterRecord() {
        if (locationData == null) {
            return;
        }
        Intent intent = new Intent(this, AqgRecordActivity.class);
        intent.putExtra("deviceId", deviceList.get(selectIndex).getDevice_oid());
        intent.putExtra("type",deviceList.get(selectIndex).getDeviceBrand());
        startActivity(intent);
    }

    /**
     * Shows the server's weather text as the weather line; the temperature and humidity rows are
     * hidden, since only a single text is passed in.
     */
    private void showHjkWeatherDialog(String weatherResult){
        ConfirmDialogFrg dialogWeatherFrg = new ConfirmDialogFrg();
        dialogWeatherFrg.setTitle("设备所在地天气");
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_aqg_weather, null);
        TextView weaView = view.findViewById(R.id.tv_weather);
        weaView.setText(weatherResult);
        LinearLayout ll_temp = view.findViewById(R.id.ll_temp);
        ll_temp.setVisibility(View.GONE);
        LinearLayout ll_humidity = view.findViewById(R.id.ll_humidity);
        ll_humidity.setVisibility(View.GONE);

        dialogWeatherFrg.setContentView(view);
        dialogWeatherFrg.setListener(new ConfirmDialogFrg.OnConfirmListener() {
            @Override
            public void onConfirm(DialogFragment frg) {
                frg.dismiss();
            }
        });
        dialogWeatherFrg.show(getSupportFragmentManager(), "DialogWeatherFrg");
    }

    /**
     * Fills weather, temperature and humidity from the AMap live result, appending units; for
     * example, a temperature of "25" shows as 25℃.
     */
    private void showWeatherDialog(LocalWeatherLive liveResult) {
        ConfirmDialogFrg dialogWeatherFrg = new ConfirmDialogFrg();
        dialogWeatherFrg.setTitle("设备所在地天气");
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_aqg_weather, null);
        TextView weaView = view.findViewById(R.id.tv_weather);
        weaView.setText(liveResult.getWeather());
        TextView tepView = view.findViewById(R.id.tv_temp);
        tepView.setText(liveResult.getTemperature() + "℃");
        TextView humView = view.findViewById(R.id.tv_humidity);
        humView.setText(liveResult.getHumidity() + "%");
        dialogWeatherFrg.setContentView(view);
        dialogWeatherFrg.setListener(new ConfirmDialogFrg.OnConfirmListener() {
            @Override
            public void onConfirm(DialogFragment frg) {
                frg.dismiss();
            }
        });

        dialogWeatherFrg.show(getSupportFragmentManager(), "DialogWeatherFrg");
    }

    /* 实时天气查询 */
    private void searchliveweather() {
        // The query uses the city name from locationData, so the weather is for the device's city
        // rather than its exact position. The answer comes back in onWeatherLiveSearched.
        mquery = new WeatherSearchQuery(locationData.getCity(), WeatherSearchQuery.WEATHER_TYPE_LIVE);
        try {
            mweathersearch = new WeatherSearch(this);
        } catch (AMapException e) {
            e.printStackTrace();
        }
        mweathersearch.setOnWeatherSearchListener(this);
        mweathersearch.setQuery(mquery);
        mweathersearch.searchWeatherAsyn(); //异步搜索
    }

    @Override
    public void onWeatherLiveSearched(LocalWeatherLiveResult localWeatherLiveResult, int rCode) {
        // A non-success code or a missing live result ends with a failure toast. Loading is
        // dismissed in every case, which closes the indicator shown by onClick.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (localWeatherLiveResult != null && localWeatherLiveResult.getLiveResult() != null) {
                LocalWeatherLive weatherlive = localWeatherLiveResult.getLiveResult();
                if (weatherlive != null){
                    showWeatherDialog(weatherlive);
                }else {
                    showToast("天气查询返回数据为空");
                }
            } else {
                showToast("天气查询失败");
            }
        } else {
            showToast("天气查询失败");
        }
        dismissLoading();
    }

    @Override
    public void onWeatherForecastSearched(LocalWeatherForecastResult weatherForecastResult, int rCode) {

    }

    /**
     * 获取心率最新数据
     *
     * @param deviceId
     */
    private void loadHeartRate(String deviceId) {
        // On failure, the view is reset to the placeholder as well as showing the toast, so values
        // from a previously selected device are not left on screen.
        if (heartLoader == null) {
            heartLoader = new Loader<AqgHeartRateLatest>(this) {

                @Override
                public void onSuccess(AqgHeartRateLatest data) {
                    super.onSuccess(data);
                    if (heartLoader == null) {
                        // 已释放
                        return;
                    }
                    fillHeartRateData(data);
                }

                @Override
                public void onError(String message) {
                    super.onError(message);
                    if (heartLoader == null) {
                        // 已释放
                        return;
                    }
                    showToast(message);
                    fillHeartRateEmpty();
                }
            };
        }
        String url = Url.getAqgHeartrateByLatestUrl() + "?deviceId=" + deviceId;
        LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
        heartLoader.loadAssessByAsync(url, this, config);
    }

    /**
     * A null result resets the view to empty. A missing heartrate record shows "--", while a
     * record with a null value shows 0. The new click listener captures this response's device and
     * record, replacing what an earlier response set.
     */
    private void fillHeartRateData(AqgHeartRateLatest data) {
        if (data != null) {
            final AqgDevice device = data.getDevice();
            final AqgHeartrateDataDto heartrate = data.getHeartrate();
            if (heartrate != null) {
                Integer count = heartrate.getHeartrate();
                heartRateText.setText((count == null ? 0 : count) + "");
            }else {
                heartRateText.setText("--");
            }
            heartRateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Brand 0 needs the device object, because enterHeartRateNow reads its _id;
                    // other brands use the oid from deviceList and need no device.
                    if(deviceList.get(selectIndex).getDeviceBrand()==0){
                        if (device == null) {
                            showToast("用户当前没有绑定设备");
                        } else {
                            enterHeartRateNow(device, heartrate);
                        }
                    } else{
                        enterHeartRateNow(device, heartrate);
                    }
                }
            });

        } else {
            fillHeartRateEmpty();
        }
    }

    /**
     * 进入心率运动
     *
     * @param heartrate
     */
    private void enterHeartRateNow(AqgDevice device, AqgHeartrateDataDto heartrate) {
        Intent intent = new Intent(this, AqgHeartRateNowActivity.class);
        if (heartrate != null) {
            // The value defaults to 0 when the record has none; time is added only when a record
            // exists.
            intent.putExtra("value", heartrate.getHeartrate() == null ? 0 : heartrate.getHeartrate());
            intent.putExtra("time", heartrate.getTime_begin());
        }
        if(deviceList.get(selectIndex).getDeviceBrand()==0){
            intent.putExtra("deviceId", device.get_id());
        }else{
            intent.putExtra("deviceId", deviceList.get(selectIndex).getDevice_oid());
        }
        startActivity(intent);
    }

    private void fillHeartRateEmpty() {
        heartRateText.setText("--");
        // Replaces any earlier listener, so a tap no longer opens the detail screen with old data.
        heartRateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToast("用户当前没有心率数据");
            }
        });
    }

    /**
     * 获取计步运动最新数据
     *
     * @param deviceId
     */
    private void loadPedometer(String deviceId) {
        if (pedometerLoader == null) {
            // Same pattern as the heart rate loader: a failure toasts the message and resets the
            // step view to the placeholder.
            pedometerLoader = new Loader<AqgPedometerNow>(this) {

                @Override
                public void onSuccess(AqgPedometerNow data) {
                    super.onSuccess(data);
                    if (pedometerLoader == null) {
                        // 已释放
                        return;
                    }
                    fillPedometerData(data);
                }

                @Override
                public void onError(String message) {
                    super.onError(message);
                    if (pedometerLoader == null) {
                        // 已释放
                        return;
                    }
                    showToast(message);
                    fillPedometerEmpty();
                }
            };
        }
        String url = Url.getAqgPedomaterByNowUrl() + "?deviceId=" + deviceId;
        LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
        pedometerLoader.loadAssessByAsync(url, this, config);
    }

    /**
     * 获取用户再绑定的设备列表
     */
    private void loadDeviceList() {
        if (devicesLoader == null) {
            devicesLoader = new Loader<AqgUserDeviceBind>(this) {

                @Override
                public void onSuccess(List<AqgUserDeviceBind> data) {
                    super.onSuccess(data);
                    if (devicesLoader == null) {
                        return;
                    }
                    dismissLoading();
                    // The list is cleared first. It is refilled only when the response is
                    // non-empty and its first entry is non-null; otherwise it stays empty, so
                    // wake-up only shows a toast and the picker button does nothing.
                    deviceList.clear();
                    if (data.size() > 0 && data.get(0) != null) {
                        // All entries are copied. The heart rate and pedometer loads below use
                        // entry 0, while the location load at the end uses selectIndex.
                        deviceList.addAll(data);

                        //默认显示第一个设备的信息
                        loadHeartRate(deviceList.get(0).getDevice_oid());
                        loadPedometer(deviceList.get(0).getDevice_oid());


                        // Tab visibility by brand: 1 hides home; 3 and 5 show only weather; 4
                        // shows only wake-up; any other value shows all three. The picker's item
                        // handler repeats this table, so change both together.
                        if (deviceList.get(0).getDeviceBrand() == 1) {
                            homeView.setVisibility(View.GONE);
                            wakeupView.setVisibility(View.VISIBLE);
                            weatherView.setVisibility(View.VISIBLE);
                        } else if(deviceList.get(0).getDeviceBrand()==3){
                            homeView.setVisibility(View.GONE);
                            wakeupView.setVisibility(View.GONE);
                            weatherView.setVisibility(View.VISIBLE);
                        } else if(deviceList.get(0).getDeviceBrand()==4){
                            homeView.setVisibility(View.GONE);
                            wakeupView.setVisibility(View.VISIBLE);
                            weatherView.setVisibility(View.GONE);
                        }else if(deviceList.get(0).getDeviceBrand()==5){
                            homeView.setVisibility(View.GONE);
                            wakeupView.setVisibility(View.GONE);
                            weatherView.setVisibility(View.VISIBLE);
                        } else {
                            homeView.setVisibility(View.VISIBLE);
                            wakeupView.setVisibility(View.VISIBLE);
                            weatherView.setVisibility(View.VISIBLE);
                        }

                        // The title is the name from the DTO that matches the brand, or the
                        // placeholder when that name is empty. Brand 0 also uses the placeholder
                        // when its DTO is null, the other brands expect their DTO to be present,
                        // and a brand outside 0, 1, 3, 4 and 5 keeps the current title.
                        if (deviceList.get(0).getDeviceBrand() == 0) {
                            if (deviceList.get(0).getDeviceDto() == null) {
                                setActivityTitle("未维护设备");
                            } else {
                                setActivityTitle(deviceList.get(0).getDeviceDto().getName());
                            }
                        } else if (deviceList.get(0).getDeviceBrand() == 1) {
                            if (StrUtils.isEmpty(deviceList.get(0).getHjkDeviceDto().getName())) {
                                setActivityTitle("未维护设备");
                            } else {
                                setActivityTitle(deviceList.get(0).getHjkDeviceDto().getName());
                            }
                        } else if(deviceList.get(0).getDeviceBrand()==3){
                            if (StrUtils.isEmpty(deviceList.get(0).getKqDeviceDto().getName())) {
                                setActivityTitle("未维护设备");
                            } else {
                                setActivityTitle(deviceList.get(0).getKqDeviceDto().getName());
                            }
                        }else if(deviceList.get(0).getDeviceBrand()==4){
                            if (StrUtils.isEmpty(deviceList.get(0).getJaDeviceDto().getName())){
                                setActivityTitle("未维护设备");
                            }else {
                                setActivityTitle(deviceList.get(0).getJaDeviceDto().getName());
                            }
                        }else if(deviceList.get(0).getDeviceBrand()==5){
                            if (StrUtils.isEmpty(deviceList.get(0).mzDevice.deviceName)){
                                setActivityTitle("未维护设备");
                            }else {
                                setActivityTitle(deviceList.get(0).mzDevice.deviceName);
                            }
                        }
                        loadLatestLocation(deviceList.get(selectIndex).getDevice_oid());
                    }
                }

                @Override
                public void onError(String message) {
                    super.onError(message);
                    if (devicesLoader == null) {
                        // 已释放
                        return;
                    }
                    // On failure, the loading indicator is closed and the title reset to the
                    // default.
                    dismissLoading();
                    showToast(message);
                    setActivityTitle("定位");
                }
            };
        }
        String url = Url.getAqgDeviceListUrl();
        LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
        // Loading is shown just before the request and dismissed by either callback.
        showLoading();
        devicesLoader.loadAssessByAsync(url, this, config);
    }

    /**
     * Builds the device picker once: a single-choice list backed by deviceList inside a popup two
     * fifths of the screen wide, for example 432 px on a 1080 px screen.
     */
    private void initChoseDeveiceList() {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.videoplay_list_popuwindow, null, true);

        deviceListView = (ListView) layout.findViewById(R.id.listview_video_popuwindow);
        deviceListAdapter = new ListAqgDevicesPopuAdapter(this, deviceList);
        deviceListView.setAdapter(deviceListAdapter);

        Display d = this.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        windowWidth1 = d.getWidth();
        windowWidth1 = windowWidth1 - windowWidth1 / 3;
        deviceListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE); // 单选

        mChangePopupWindow = new PopupWindow(layout, d.getWidth() * 2 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable together with outside-touchable lets a tap outside the popup
        // dismiss it.
        mChangePopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mChangePopupWindow.setFocusable(true);
        mChangePopupWindow.setOutsideTouchable(true);

        deviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Picking the row that is already selected only closes the popup; every tap ends
                // with the dismiss at the bottom.
                if (position != selectIndex) {
                    if (deviceList.size() > 0) {
                        AqgUserDeviceBind device = deviceList.get(position);
                        // A device with none of the five DTOs is treated as not yet synced and is
                        // not selected.
                        if (device == null || device.getDeviceDto() == null && device.getHjkDeviceDto() == null
                                && device.getKqDeviceDto() == null && device.getJaDeviceDto() == null
                                && device.mzDevice == null) {
                            showToast("设备信息未同步，请稍后再试！");
                        } else {
                            selectIndex = position;
                            // Clearing the location before reloading disables location-based
                            // actions until the new device's location arrives. The old marker
                            // stays on the map until then, because the map is cleared only in the
                            // location callback.
                            locationData = null;
                            nowLatLng = null;
                            loadHeartRate(device.getDevice_oid());
                            loadPedometer(device.getDevice_oid());
                            loadLatestLocation(device.getDevice_oid());
                            // Same tab visibility and title rules as the device-list handler,
                            // applied to the picked device.
                            if (device.getDeviceBrand() == 1) {
                                homeView.setVisibility(View.GONE);
                                wakeupView.setVisibility(View.VISIBLE);
                                weatherView.setVisibility(View.VISIBLE);
                            } else if(device.getDeviceBrand()==3){
                                homeView.setVisibility(View.GONE);
                                wakeupView.setVisibility(View.GONE);
                                weatherView.setVisibility(View.VISIBLE);
                            } else if(device.getDeviceBrand()==4){
                                homeView.setVisibility(View.GONE);
                                wakeupView.setVisibility(View.VISIBLE);
                                weatherView.setVisibility(View.GONE);
                            }else if(device.getDeviceBrand()==5){
                                homeView.setVisibility(View.GONE);
                                wakeupView.setVisibility(View.GONE);
                                weatherView.setVisibility(View.VISIBLE);
                            } else {
                                homeView.setVisibility(View.VISIBLE);
                                wakeupView.setVisibility(View.VISIBLE);
                                weatherView.setVisibility(View.VISIBLE);
                            }

                            if (device.getDeviceBrand() == 0) {
                                if (StrUtils.isEmpty(device.getDeviceDto().getName())) {
                                    setActivityTitle("未维护设备");
                                } else {
                                    setActivityTitle(device.getDeviceDto().getName());
                                }
                            } else if (device.getDeviceBrand() == 1) {
                                if (StrUtils.isEmpty(device.getHjkDeviceDto().getName())) {
                                    setActivityTitle("未维护设备");
                                } else {
                                    setActivityTitle(device.getHjkDeviceDto().getName());
                                }
                            } else if(device.getDeviceBrand()==3){
                                if (StrUtils.isEmpty(device.getKqDeviceDto().getName())) {
                                    setActivityTitle("未维护设备");
                                } else {
                                    setActivityTitle(device.getKqDeviceDto().getName());
                                }
                            } else if(device.getDeviceBrand()==4){
                                if (StrUtils.isEmpty(device.getJaDeviceDto().getName())){
                                    setActivityTitle("未维护设备");
                                }else {
                                    setActivityTitle(device.getJaDeviceDto().getName());
                                }
                            }
                            else if(device.getDeviceBrand()==5){
                                if (StrUtils.isEmpty(device.mzDevice.deviceName)){
                                    setActivityTitle("未维护设备");
                                }else {
                                    setActivityTitle(device.mzDevice.deviceName);
                                }
                            }
                        }
                    }
                }
                mChangePopupWindow.dismiss();
            }
        });
    }

    private void fillPedometerData(AqgPedometerNow data) {
        // A null result resets the view to empty. Without a pedometer record the text is "--" when
        // there is no device either, and "0" when a device exists; a record with a null value also
        // shows 0.
        if (data != null) {
            final AqgDevice device = data.getDevice();
            final AqgPedometerDataDto pedometer = data.getPedometer();
            if (pedometer != null) {
                Integer count = pedometer.getValue();
                pedometerText.setText((count == null ? 0 : count) + "");
            } else {
                if (device == null) {
                    pedometerText.setText("--");
                } else {
                    pedometerText.setText("0");
                }
            }
            pedometerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only brands 0 and 1 open the step detail screen. Brand 0 also needs a device
                    // object, and a tap for any other brand does nothing.
                    if(deviceList.get(selectIndex).getDeviceBrand()== 0){
                        if (device == null) {
                            showToast("用户当前没有绑定设备");
                        } else {
                            enterPedometerNow(device, pedometer);
                        }
                    } else if(deviceList.get(selectIndex).getDeviceBrand()==1){
                        enterPedometerNow(device, pedometer);
                    }
                }
            });

        } else {
            fillPedometerEmpty();
        }
    }

    private void fillPedometerEmpty() {
        pedometerText.setText("--");
        // Replaces the earlier click listener, so tapping after a failed load no longer opens the
        // step screen with old data.
        pedometerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToast("用户当前没有计步数据");
            }
        });
    }

    /**
     * 进入计步运动
     *
     * @param pedometer
     */
    private void enterPedometerNow(AqgDevice device, AqgPedometerDataDto pedometer) {
        Intent intent = new Intent(this, AqgPedometerNowActivity.class);
        if (pedometer != null) {
            intent.putExtra("value", pedometer.getValue() == null ? 0 : pedometer.getValue());
            intent.putExtra("time", pedometer.getTime_begin());
        }
        // Besides value and time, the screen gets the brand. Brand 0 takes deviceId, the enable
        // flag and the goal from the device object; brand 1 takes deviceId from the oid and the
        // flag from the Hjk DTO's step switch. Each flag defaults to 0 when null.
        intent.putExtra("deviceBrand",deviceList.get(selectIndex).getDeviceBrand());
        Integer total = null;
        if(deviceList.get(selectIndex).getDeviceBrand()==0){
            if (device != null) {
                intent.putExtra("deviceId", device.get_id());
                intent.putExtra("enable", device.getPedometer_enable() == null ? 0 : device.getPedometer_enable());
                total = device.getStep_objective();
            }
        }else {
            if(deviceList.get(selectIndex).getDeviceBrand()==1){
                intent.putExtra("deviceId",deviceList.get(selectIndex).getDevice_oid());
                intent.putExtra("enable",deviceList.get(selectIndex).getHjkDeviceDto().getStepswitch() == null ? 0 : deviceList.get(selectIndex).getHjkDeviceDto().getStepswitch());

            }
        }

        // The target defaults to 3000 when no goal is known, which is always the case for brand 1.
        // A negative goal becomes 0: a goal of -5 gives 0, while 8000 stays 8000.
        if (total == null) {
            intent.putExtra("target", 3000);
        } else {
            intent.putExtra("target", total >= 0 ? total : 0);
        }
        // Started for a result so onActivityResult can refresh the step count when the detail
        // screen returns.
        startActivityForResult(intent, REQUEST_PEDOMETER_NOW);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the step screen triggers a reload, for the currently selected
        // device, and only when the device list is non-empty.
        if (requestCode == REQUEST_PEDOMETER_NOW && resultCode == Activity.RESULT_OK) {
            if (deviceList.size() > 0) {
                loadPedometer(deviceList.get(selectIndex).getDevice_oid());
            }
        }
    }
}
