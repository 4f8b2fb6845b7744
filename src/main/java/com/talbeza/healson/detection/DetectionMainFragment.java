/*
 * Shows the data-module home screen: an auto-scrolling banner of ad pictures with a row of dot
 * indicators, and a grid of detection modules in DetectionIndexItemFactory's order. Tapping a grid
 * cell opens its page through the factory, except the video cell. That cell first fetches the
 * account's cameras from the video SDK in the background, then loads the server's device list for
 * the current user. It keeps only devices present in both lists and opens the video controller on
 * the first match, or the not-connected screen otherwise. The SDK list in deviceInfosList and the
 * server list in eviceList must both be filled before loadvideo runs.
 */
package com.talbeza.healson.detection;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.talbeza.healson.Constant;
import com.talbeza.healson.HealsonApplication;
import com.talbeza.healson.counter.holder.CtxUtils;
import com.talbeza.healson.detection.video.NotConnectedActivity;
import com.talbeza.healson.detection.video.VideoControlActivity;
import com.talbeza.healson.detection.video.bean.DeviceBean;
import com.talbeza.healson.detection.video.bean.YsDevieceListBean;
import com.talbeza.healson.detection.video.utils.EZUtils;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.login.AdPic;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.healson.view.autovp.AutoScrollViewPager;
import com.talbeza.healson.view.autovp.ImagePagerAdapter;
import com.talbeza.health.R;
import com.videogo.errorlayer.ErrorInfo;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZGlobalSDK;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZAreaInfo;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class DetectionMainFragment extends Fragment {

    private static final int REQUEST_CODE = 100; // 请求码
    private String[] pages;
    private GridView gridView;
    private ImageView[] indicatorImg;

    private LinearLayout pointsLayout;
    private Context mContext;
    /**
     * Devices the app server reports for the user, refilled on every successful server load.
     */
    private List<DeviceBean> eviceList = new ArrayList<>();
    /**
     * Devices present in both lists, rebuilt by loadvideo and passed to the video screen.
     */
    private List<EZDeviceInfo> deviceList = new ArrayList<>();
    /**
     * Latest SDK device list, written only when a background fetch succeeds and read by loadvideo.
     */
    private List<EZDeviceInfo> deviceInfosList = null;
    private Loader<DeviceBean> eviceListLoader;
    private List<AdPic> adPics;
    /**
     * Number of banner pictures, which sets how many indicator dots are drawn.
     */
    private int imgCount;

    public DetectionMainFragment(List<AdPic> adPics) {
        Bundle args = new Bundle();
        // The list is kept in the arguments bundle so that when the system recreates the fragment
        // through the no-arg constructor, onCreate still finds it there.
        args.putParcelableArrayList("adPics", new ArrayList<>(adPics));
        setArguments(args);
    }

    public DetectionMainFragment() {
    }

    private AutoScrollViewPager viewPager;
    private Loader<YsDevieceListBean> deviceLoader;
    /**
     * Time of the last accepted tap on the video cell. Because it starts at zero, the first tap
     * always passes.
     */
    private long exitTime = 0; // 记录第一次点击时间
    private GetCamersInfoList camersInfoTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must hold "adPics", so the fragment must have been created with the list
        // constructor at least once.
        adPics = getArguments().getParcelableArrayList("adPics");
        imgCount = adPics.size();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_detection_mian,
                container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView title = (TextView) view.findViewById(R.id.tv_title_main);
        title.setText(R.string.module_data);

        pointsLayout = (LinearLayout) view.findViewById(R.id.ll_points);

        // One dot per banner picture. The first starts selected to match the pager's starting
        // page.
        indicatorImg = new ImageView[imgCount];

        for (int i = 0; i < indicatorImg.length; i++) {
            indicatorImg[i] = new ImageView(getActivity());
            indicatorImg[i]
                    .setScaleType(ImageView.ScaleType.FIT_XY);
            if (i == 0) {
                indicatorImg[i]
                        .setImageResource(R.drawable.shape_indicator_detect_selected);
            } else {
                indicatorImg[i]
                        .setImageResource(R.drawable.shape_indicator_detect_normal);
            }

            // Horizontal padding of 8 on each side, scaled by the density from CtxUtils.
            indicatorImg[i]
                    .setPadding((int) (CtxUtils.getDensity() * 8), 0,
                            (int) (CtxUtils.getDensity() * 8), 0);
            pointsLayout.addView(indicatorImg[i]);
        }


        // 初始化 GridView 数据
        initGridView(view);
        // 初始化轮播图
        initViewPager(view);


    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getActivity();
    }


    private void initViewPager(View view) {

        viewPager = (AutoScrollViewPager) view.findViewById(R.id.pager);

        viewPager.setAdapter(new ImagePagerAdapter(getActivity(), adPics)
                .setInfiniteLoop(true));

        viewPager.setInterval(5000);
        viewPager.startAutoScroll();
        // Starts near the middle of the looping adapter's range, at a multiple of the picture
        // count, so the user can swipe both ways and the first picture shows. For example, with 4
        // pictures, 1073741823 % 4 is 3, giving 1073741820, and 1073741820 % 4 is 0. The list must
        // not be empty, or the modulo throws ArithmeticException.
        viewPager.setCurrentItem(Integer.MAX_VALUE / 2
                - Integer.MAX_VALUE / 2 % adPics.size());

        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Maps the virtual position back to a picture index, consistent with the start
                // position chosen above.
                int newPosition = position % indicatorImg.length;
                for (int i = 0; i < indicatorImg.length; i++) {
                    if (i == newPosition)
                        indicatorImg[i]
                                .setImageResource(R.drawable.shape_indicator_detect_selected);
                    else
                        indicatorImg[i]
                                .setImageResource(R.drawable.shape_indicator_detect_normal);
                }
                pointsLayout.invalidate();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // 取消viewpager的线程
        viewPager.stopAutoScroll();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 开启viewpager的线程
        viewPager.startAutoScroll();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (camersInfoTask != null) {
            // Passing false lets a running fetch finish. A cancelled AsyncTask then calls
            // onCancelled instead of onPostExecute, so no screen is started from the destroyed
            // fragment.
            camersInfoTask.cancel(false);
        }
    }

    /**
     * 初始化 GridView 数据
     */
    private void initGridView(View view) {

        pages = DetectionIndexItemFactory.getPages();
        gridView = (GridView) view.findViewById(R.id.gridview);
        DetectionItemAdapter adapter = new DetectionItemAdapter(pages);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < 0 || position >= pages.length) {
                    return;
                }
                // Position 10 is "video" in the factory's page order; it needs a device lookup
                // instead of a direct launch.
                if (position == 10) {
                    // Taps within 1500 ms of the last accepted one are ignored, so repeated taps
                    // do not start several fetches and screens.
                    if ((System.currentTimeMillis() - exitTime) > 1500) {
                        exitTime = System.currentTimeMillis();
                        camersInfoTask = new DetectionMainFragment.GetCamersInfoList();
                        camersInfoTask.execute();
                    }
                } else {
                    DetectionIndexItemFactory.goDetectionPage(getActivity(), pages[position]);
                }
            }
        });
    }

    private class GetCamersInfoList extends AsyncTask<Void, Void, List<EZDeviceInfo>> {
        private int mErrorCode = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<EZDeviceInfo> doInBackground(Void... param) {

            try {
                // Runs off the main thread. The result is also stored in the field that loadvideo
                // reads later.
                deviceInfosList = HealsonApplication.getOpenSDK().getDeviceList(0, 1000);
                return deviceInfosList;
            } catch (BaseException e) {
                ErrorInfo errorInfo = e.getObject();
                // The error code is kept for onPostExecute, which runs on the main thread.
                mErrorCode = errorInfo.errorCode;
                LogUtil.e("TAG", errorInfo.toString());
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<EZDeviceInfo> result) {
            super.onPostExecute(result);
            // A failed or empty SDK fetch opens the not-connected screen; only a non-empty list
            // goes on to the server request.
            if (result == null) {
                Intent intent = new Intent(getActivity(), com.talbeza.healson.detection.video.NotConnectedActivity.class);
                startActivity(intent);
            } else {
                if (result.size() == 0) {
                    Intent intent = new Intent(getActivity(), com.talbeza.healson.detection.video.NotConnectedActivity.class);
                    startActivity(intent);
                } else {
                    loadEviceList();
                }
            }

            // Runs after the navigation above, so a failed fetch can open both the not-connected
            // screen and a login page.
            if (mErrorCode != 0) {
                onError(mErrorCode);
            }
        }

        protected void onError(int errorCode) {
            // Only these three codes start a login flow; any other error is just logged in
            // doInBackground.
            switch (errorCode) {
                case 110002:
                case 110003:
                case 120004:
                    new Thread(new Runnable() {
                        public void run() {
                            try {
                                // getAreaList is a network call, hence the separate thread. The
                                // login page opens for the first area returned, an empty list does
                                // nothing, and any SDK exception falls back to the EZOpenSDK login
                                // page.
                                List<EZAreaInfo> list = EZGlobalSDK.getInstance().getAreaList();
                                if (list.size() != 0) {
                                    LogUtil.e("application", "list count: " + list.size());
                                    EZAreaInfo info = list.get(0);
                                    EZGlobalSDK.getInstance().openLoginPage(info.getId());
                                }
                            } catch (BaseException e) {
                                e.printStackTrace();
                                EZOpenSDK.getInstance().openLoginPage();
                            }
                        }
                    }).start();
                    break;
                default:
                    break;
            }
        }
    }

    private void loadvideo() {
        deviceList.clear();
        List<String> serverSerials = new ArrayList<>();
        for (int i = 0; i < eviceList.size(); i++) {
            serverSerials.add(eviceList.get(i).getDeviceSerial());
        }

        List<String> sdkSerials = new ArrayList<>();
        for (int i = 0; i < deviceInfosList.size(); i++) {
            sdkSerials.add(deviceInfosList.get(i).getDeviceSerial());
        }
        // retainAll keeps the server order and drops serials the SDK does not report. For example,
        // server [A, B, C] and SDK [C, A] leave [A, C].
        serverSerials.retainAll(sdkSerials);

        // For each kept serial, every SDK entry with that serial is added, so deviceList follows
        // server order: [devA, devC] for the example above.
        for (int i = 0; i < serverSerials.size(); i++) {
            for (int j = 0; j < deviceInfosList.size(); j++) {
                if (deviceInfosList.get(j).getDeviceSerial().equals(serverSerials.get(i))) {
                    deviceList.add(deviceInfosList.get(j));
                }
            }
        }

        if (deviceList.size() != 0) {
            // Camera index 0 of the first matched device is opened. If no camera info is found,
            // the method returns without opening any screen.
            EZCameraInfo cameraInfo = EZUtils.getCameraInfoFromDevice(deviceList.get(0), 0);
            if (cameraInfo == null) {
                return;
            }
            Intent intent = new Intent(mContext, VideoControlActivity.class);
            intent.putExtra("com.videogo.EXTRA_CAMERA_INFO", cameraInfo);
            // The cast holds because deviceList is created as an ArrayList.
            intent.putParcelableArrayListExtra("com.videogo.EXTRA_DEVICE_INFO", (ArrayList<? extends android.os.Parcelable>) deviceList);
            startActivity(intent);
        } else {
            startActivity(new Intent(getActivity(), com.talbeza.healson.detection.video.NotConnectedActivity.class));
        }
    }

    private void loadEviceList() {
        // Created once and reused on later taps, so its callback always fills the same lists.
        if (eviceListLoader == null) {
            eviceListLoader = new Loader<DeviceBean>() {

                @Override
                public void onSuccess(List<DeviceBean> data) {
                    super.onSuccess(data);
                    // A null payload leaves the previous list untouched and does not navigate.
                    // Errors only reach the base handler.
                    if (eviceListLoader != null && data != null) {
                        eviceList.clear();
                        eviceList.addAll(data);
                        loadvideo();
                    }
                }

                @Override
                public void onError(String err) {
                    super.onError(err);
                }
            };
        }

        String url = HttpOperation.BASE_URL
                + "/ys/app/device/list" + "?uid=" + Constant.USERUID;

        // Caching is off, so each tap reads the server's current devices; the login check is on
        // for this per-user request.
        LoadConfig loadConfig = LoadConfig.getInstance().setCache(false)
                .setCheckLogin(true);
        eviceListLoader.loadAssessByAsync(url, getActivity(), loadConfig);
    }

}
