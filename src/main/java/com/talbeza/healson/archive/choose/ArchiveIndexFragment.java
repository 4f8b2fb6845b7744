/*
 * Shows the health-archive index for one archive user and routes each tile tap to its destination.
 * Most tiles look up a page name in examNames at a fixed index and pass it, with the user, to
 * ArchiveIndexItemFactory.goPage; setDatas fills the count labels of some tiles from a map keyed
 * by those same names. The camera tile runs a chain: an AsyncTask fetches the SDK device list, a
 * Loader fetches the server device list, and loadvideo intersects them by serial to open the video
 * screen or a not-connected screen. The band tile checks permissions and may connect with a
 * 30-second countdown, and the yjsh tile logs in before opening a device list. examNames must be
 * set by the one-argument constructor or setInfos before setDatas or any tile tap, and initView
 * must run before setDatas.
 */
package com.talbeza.healson.archive.choose;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbeza.healson.Constant;
import com.talbeza.healson.HealsonApplication;
import com.talbeza.healson.aqg.AqgWatchActivity;
import com.talbeza.healson.archive.bean.EaxmTimes;
import com.talbeza.healson.base.BaseFrg;
import com.talbeza.healson.bledevice.BottomBleDeviceActivity;
import com.talbeza.healson.detection.video.NotConnectedActivity;
import com.talbeza.healson.detection.video.VideoControlActivity;
import com.talbeza.healson.detection.video.bean.DeviceBean;
import com.talbeza.healson.detection.video.utils.EZUtils;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.load.StringRequest;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.healson.permission.PermissionsActivity;
import com.talbeza.healson.util.NewWatchUtils;
import com.talbeza.healson.util.Utils;
import com.talbeza.healson.view.OnUpdateListener;
import com.talbeza.healson.yjsh.activity.YjDeviceListActivity;
import com.talbeza.health.R;
import com.sbl.helper.util.UtilToast;
import com.videogo.errorlayer.ErrorInfo;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZGlobalSDK;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZAreaInfo;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.util.LogUtil;
import com.yjsh.mobile.YjshMobileSdk;
import com.yjsh.mobile.callback.SDKAccountCompletedCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * One listener serves every tile; onClick dispatches on the clicked view id.
 */
public class ArchiveIndexFragment extends BaseFrg implements View.OnClickListener {
    private Context mContext;
    /**
     * Minimum gap in milliseconds between two handled clicks, compared against lastClickTime in
     * onClick.
     */
    private static final int FAST_CLICK_DELAY_TIME = 1000;  // 快速点击间隔

    /**
     * Extra guard for the camera tile only, so a second device fetch is not started while one may
     * still be running. Example: handled clicks at 0 ms and 1200 ms pass the 1000 ms outer check,
     * but 1200 is not above 1500, so the second fetch is skipped.
     */
    private long lastCameraListTime = 0;
    private LinearLayout lyYs, yjsh;
    private LinearLayout lyGlucose;
    private LinearLayout lyPressure;
    private LinearLayout lyBloodfat;
    private LinearLayout lyEcg;
    private LinearLayout lyUricacid;
    private LinearLayout lyAqg_heartrate;
    private LinearLayout lyagq;
    private LinearLayout lySpo2;
    private LinearLayout lyBody;
    private RelativeLayout rySSk,  lySmws, lyAqg_pedometer, lyAssessment, lyReport, lyMdcrecd, rySleepArt, lyAio;
    private TextView txSsk,txSmws, txAqg_pedometer, txAssessment, txReport, txMdcrecd, txSleepArt, txAio;
    private LinearLayout bledevice;
    /**
     * Page names by position: onClick reads indexes 0 to 14 and 16, and setDatas reads 8 to 16, so
     * the factory arrays must have at least 17 entries.
     */
    private String[] examNames;

    /**
     * Created on the first camera flow in loadEviceList and reused on later ones.
     */
    private Loader<DeviceBean> eviceListLoader;
    /**
     * Server-side device list; deviceList below holds the SDK entries whose serial also appears
     * here.
     */
    private List<DeviceBean> eviceList = new ArrayList<>();
    private List<EZDeviceInfo> deviceList = new ArrayList<>();

    /**
     * Exam counts keyed by page name from examNames.
     */
    private Map<String, EaxmTimes> eaxmMap = new HashMap<>();

    private ArchiveUser archiveUser;


    /**
     * Leaves archiveUser and examNames unset; setInfos has to be called before the fragment is
     * used.
     */
    public ArchiveIndexFragment() {


    }

    /**
     * Written on the background thread in doInBackground and read in loadvideo on the main thread;
     * loadvideo only runs after a non-empty fetch, so it is set by then.
     */
    private List<EZDeviceInfo> deviceInfosList = null;

    /**
     * A fid of 0 selects the self page set; any other fid selects the family page set.
     */
    public ArchiveIndexFragment(ArchiveUser infos) {
        this.archiveUser = infos;

        if (infos.getFid()==0) {
            this.examNames = ArchiveIndexItemFactory.getSelfPages();
        } else {
            this.examNames = ArchiveIndexItemFactory.getFamilyPages();
        }

        this.eaxmMap = new HashMap<>();

    }

    /**
     * Clears the map in place, so a map earlier handed over through setDatas, whose reference is
     * kept, is emptied too.
     */
    public void setInfos(ArchiveUser infos) {
        this.archiveUser = infos;

        if (infos.getFid()==0) {
            this.examNames = ArchiveIndexItemFactory.getSelfPages();
        } else {
            this.examNames = ArchiveIndexItemFactory.getFamilyPages();
        }

        this.eaxmMap.clear();
    }

    /**
     * Keeps the caller's map by reference, then walks indexes 8 to 16; only 8 to 14 have count
     * labels, so 15 and 16 hit the default branch. A name with no entry gives null, which
     * setCheckNum shows as "0".
     */
    public void setDatas(Map<String, EaxmTimes> eaxmMap) {
        this.eaxmMap = eaxmMap;
        EaxmTimes t = null;
        for (int i = 8; i < 17; i++) {
            t = eaxmMap.get(this.examNames[i]);
            switch (i) {
                case 8:
                    setCheckNum(txSsk, t);
                    break;
                case 9:
                    setCheckNum(txSmws, t);
                    break;
                case 10:
                    setCheckNum(txAqg_pedometer, t);
                    break;
                case 11:
                    setCheckNum(txAssessment, t);
                    break;
                case 12:
                    setCheckNum(txReport, t);
                    break;
                case 13:
                    setCheckNum(txMdcrecd, t);
                    break;
                case 14:
                    setCheckNum(txAio, t);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shows the band tile only while a current MAC is stored; the null checks cover calls made
     * before initView has bound the view, and any exception is swallowed.
     */
    public void refreshWatch() {
        try {
            if (!TextUtils.isEmpty(NewWatchUtils.currentMac)) {
                if (bledevice != null){
                    bledevice.setVisibility(View.VISIBLE);
                }
            } else {
                if (bledevice != null) {
                    bledevice.setVisibility(View.GONE);
                }
            }
        }catch (Exception e){
        }

    }

    /**
     * Re-applied on every resume so the band tile follows connection changes made on other
     * screens.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshWatch();
    }

    /**
     * Zero, negative and missing counts all show "0". Example: 5 shows "5", -2 shows "0", null
     * shows "0".
     */
    private void setCheckNum(TextView tx, EaxmTimes eaxm) {
        if (null != eaxm) {
            int chechNum = eaxm.getExamTimes();

            if (chechNum > 0) {
                tx.setText(chechNum+"");
            } else {
                tx.setText("0");
            }
        } else {
            tx.setText("0");
        }
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.holder_archive_index;
    }

    /**
     * Binds every tile to this listener; the temperature tile gets a listener but no field, since
     * nothing else touches it.
     */
    @Override
    public void initView(View fv) {

        lyYs = fv.findViewById(R.id.ly_ys);
        lyYs.setOnClickListener(this);

        lyagq = fv.findViewById(R.id.ly_aqg);
        lyagq.setOnClickListener(this);

        lyGlucose =  fv.findViewById(R.id.ly_archive_glucose);
        lyGlucose.setOnClickListener(this);

        lyPressure =  fv.findViewById(R.id.ly_archive_pressure);
        lyPressure.setOnClickListener(this);

        lyBloodfat =  fv.findViewById(R.id.ly_archive_bloodfat);
        lyBloodfat.setOnClickListener(this);

        lyEcg =  fv.findViewById(R.id.ly_archive_ecg);
        lyEcg.setOnClickListener(this);

        lyUricacid =  fv.findViewById(R.id.ly_archive_uricacid);
        lyUricacid.setOnClickListener(this);

        lyAqg_heartrate =  fv.findViewById(R.id.ly_archive_aqg_heartrate);
        lyAqg_heartrate.setOnClickListener(this);

        lySpo2 =  fv.findViewById(R.id.ly_archive_spo2s);
        lySpo2.setOnClickListener(this);

        lyBody =  fv.findViewById(R.id.ly_archive_body);
        lyBody.setOnClickListener(this);

        fv.findViewById(R.id.ly_archive_temperature).setOnClickListener(this);

        rySSk =  fv.findViewById(R.id.ly_archive_ssk);
        rySSk.setOnClickListener(this);

        lySmws = fv.findViewById(R.id.ly_archive_smws);
        lySmws.setOnClickListener(this);

        lyAqg_pedometer =  fv.findViewById(R.id.ly_archive_aqg_pedometer);
        lyAqg_pedometer.setOnClickListener(this);

        lyAssessment =  fv.findViewById(R.id.ly_archive_assessment);
        lyAssessment.setOnClickListener(this);

        lyReport =  fv.findViewById(R.id.ly_archive_report);
        lyReport.setOnClickListener(this);

        lyMdcrecd =  fv.findViewById(R.id.ly_archive_mdcrecd);
        lyMdcrecd.setOnClickListener(this);

        lyAio =  fv.findViewById(R.id.ly_archive_aio);
        lyAio.setOnClickListener(this);

        yjsh = fv.findViewById(R.id.ly_yjsh);
        yjsh.setOnClickListener(this);

        bledevice = fv.findViewById(R.id.ly_bledevice);
        bledevice.setOnClickListener(this);

        txSsk =  fv.findViewById(R.id.tx_ssk);
        txSmws =  fv.findViewById(R.id.tx_smws);
        txAqg_pedometer =  fv.findViewById(R.id.tx_aqg_pedometer);
        txAssessment =  fv.findViewById(R.id.tx_assessment);
        txReport =  fv.findViewById(R.id.tx_report);
        txMdcrecd =  fv.findViewById(R.id.tx_mdcrecd);
        txAio =  fv.findViewById(R.id.tx_aio);

    }

    @Override
    public void fillData() {
    }

    /**
     * Stored for loadvideo, which uses it as the context of the video intent.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getActivity();
    }

    /**
     * Stamped after every click that passes the gap check, including ids no branch matches.
     */
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {

        int vid = v.getId();

        // Example: taps at t and t+400 ms handle only the first; a tap at t+1000 ms is handled
        // again.
        if((System.currentTimeMillis() - lastClickTime) >= FAST_CLICK_DELAY_TIME){
            if (vid==R.id.ly_archive_glucose) {
                ArchiveIndexItemFactory.goPage(getActivity(), this.examNames[0], this.archiveUser,false);
            } else if (vid==R.id.ly_archive_pressure) {
                ArchiveIndexItemFactory.goPage(getActivity(), this.examNames[1], this.archiveUser,false);
            } else if (vid==R.id.ly_archive_bloodfat) {
                ArchiveIndexItemFactory.goPage(getActivity(), this.examNames[2], this.archiveUser,false);
            } else if (vid==R.id.ly_archive_ecg) {
                ArchiveIndexItemFactory.goPage(getActivity(), this.examNames[3], this.archiveUser,false);
            } else if (vid==R.id.ly_archive_temperature) {
                // Temperature uses index 16, out of step with the tiles around it.
                ArchiveIndexItemFactory.goPage(getActivity(), this.examNames[16], this.archiveUser,false);
            } else if (vid==R.id.ly_archive_uricacid) {
                ArchiveIndexItemFactory.goPage(getActivity(), this.examNames[4], this.archiveUser,false);
            } else if (vid==R.id.ly_archive_aqg_heartrate) {
                ArchiveIndexItemFactory.goPage(getActivity(), this.examNames[5], this.archiveUser,false);
            } else if (vid==R.id.ly_archive_spo2s) {
                ArchiveIndexItemFactory.goPage(getActivity(), this.examNames[6], this.archiveUser,false);
            } else if (vid==R.id.ly_archive_body) {
                ArchiveIndexItemFactory.goPage(getActivity(), this.examNames[7], this.archiveUser,false);
            } else if (vid==R.id.ly_archive_ssk) {
                ArchiveIndexItemFactory.goPage(getActivity(), this.examNames[8], this.archiveUser,false);
            } else if (vid==R.id.ly_archive_smws) {
                ArchiveIndexItemFactory.goPage(getActivity(), this.examNames[9], this.archiveUser,false);
            } else if (vid==R.id.ly_archive_aqg_pedometer) {
                ArchiveIndexItemFactory.goPage(getActivity(), this.examNames[10], this.archiveUser,false);
            } else if (vid==R.id.ly_archive_assessment) {
                ArchiveIndexItemFactory.goPage(getActivity(), this.examNames[11], this.archiveUser,false);
            } else if (vid==R.id.ly_archive_report) {
                ArchiveIndexItemFactory.goPage(getActivity(), this.examNames[12], this.archiveUser,false);
            } else if (vid==R.id.ly_archive_mdcrecd) {
                ArchiveIndexItemFactory.goPage(getActivity(), this.examNames[13], this.archiveUser,false);
            } else if (vid==R.id.ly_archive_aio) {
                ArchiveIndexItemFactory.goPage(getActivity(), this.examNames[14], this.archiveUser,false);
            } else if (vid == R.id.ly_ys) {//萤石摄像头
                if ((System.currentTimeMillis() - lastCameraListTime) > 1500) {
                    lastCameraListTime = System.currentTimeMillis();
                    // Starts the camera chain: SDK fetch, then server list, then loadvideo.
                    new GetCamersInfoList().execute();
                }
            } else if (vid == R.id.ly_bledevice) {
                // Utils.isOpenBleAndPos decides whether the flow may go on; when it returns false
                // the click ends here and lastClickTime is not stamped.
                if (!Utils.isOpenBleAndPos(getContext())) {
                    return;
                }

                // The callback body runs only through onSuccess.
                PermissionsActivity.StartActivity(new String[]{
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_WIFI_STATE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.BLUETOOTH,
                }, new PermissionsActivity.PermissionsCallBack() {
                    @Override
                    public void onSuccess() {
                        // An already connected band opens the device screen at once, with no
                        // countdown.
                        if (NewWatchUtils.isConnect(NewWatchUtils.currentMac)) {
                            Intent intent = new Intent(getContext(), BottomBleDeviceActivity.class);
                            startActivity(intent);
                        } else {
                            if (!TextUtils.isEmpty(NewWatchUtils.currentMac)) {
                                // Resets the countdown to 30 ticks. The old Timer is cancelled and
                                // replaced because a cancelled java.util.Timer cannot schedule
                                // again, and the field task is wrapped in a fresh TimerTask
                                // because one TimerTask instance can only be scheduled once.
                                recLen = 30;
                                showLoading("连接中");
                                timer.cancel();
                                timer = new Timer();
                                timer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        task.run();
                                    }
                                }, 1000, 1000);
                                // Success cancels the countdown; the dismissal and the navigation
                                // both run only when Utils.notFastClick returns true.
                                NewWatchUtils.connect(getActivity(), NewWatchUtils.currentMac, new OnUpdateListener() {
                                    @Override
                                    public void onSuccess(StringRequest result) {
                                        timer.cancel();
                                        if (Utils.notFastClick()) {
                                            dismissLoading();
                                            Intent intent = new Intent(getContext(), BottomBleDeviceActivity.class);
                                            startActivity(intent);
                                        }
                                    }

                                    @Override
                                    public void onError(String message) {
                                        // The toast appears only while the fragment is not hidden,
                                        // but the timer and dialog are cleared either way.
                                        timer.cancel();
                                        dismissLoading();
                                        if (!isHidden()) {
                                            UtilToast.show("连接手环失败，请检查设备后重新连接");
                                        }
                                    }
                                });
                            } else {
                                // No stored MAC means there is nothing to reconnect to.
                                UtilToast.show("请先去手环设备列表连接设备");
                            }
                        }
                    }
                });
            } else if (vid == R.id.ly_aqg) {
                // Utils.isOpenPos decides whether the watch screen opens; when it returns false
                // the click ends without stamping lastClickTime.
                if (!Utils.isOpenPos(getContext())) {
                    return;
                }
                startActivity(new Intent(getActivity(), AqgWatchActivity.class));
            }else if (vid == R.id.ly_yjsh) {
                // The loading dialog is dismissed in both login callbacks.
                showLoading();
                // Both callbacks hop to the UI thread through the activity and return early when
                // the fragment has no activity.
                YjshMobileSdk.account.login(Constant.USERUID+"",
                        new SDKAccountCompletedCallback() {
                            @Override
                            public void onInitSuccess() {
                                Log.e("授权登录成功", "授权登录成功");
                                final Activity activity = getActivity();
                                if (activity == null) {
                                    return;
                                }
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Checked again because the fragment can detach between
                                        // posting and running.
                                        if (getActivity() == null) {
                                            return;
                                        }
                                        dismissLoading();
                                        Intent intent = new Intent();
                                        intent.setClass(getActivity(), YjDeviceListActivity.class);
                                        startActivity(intent);
                                    }
                                });
                            }

                            @Override
                            public void onInitFailed(final String s, final String s1) {
                                Log.e("授权登录失败", s);
                                Log.e("授权登录失败", s1);
                                final Activity activity = getActivity();
                                if (activity == null) {
                                    return;
                                }
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissLoading();
                                        UtilToast.show("请重试");
                                    }
                                });

                            }
                        });
            }
            // Stamped after the branch so the next handled click needs a 1000 ms gap from this
            // one.
            lastClickTime = System.currentTimeMillis();
        }
    }
    /**
     * Replaced on each connect attempt; the connect callbacks and the countdown cancel whichever
     * instance is current.
     */
    Timer timer = new Timer();
    /**
     * Seconds left before the connect attempt is abandoned; one tick per second after a 1000 ms
     * delay, so from 30 it reaches 0 about 30 seconds in.
     */
    private int recLen = 30;//秒
    /**
     * Posts each tick to the UI thread so recLen only changes on the main thread; a tick with no
     * activity does nothing. At 0 it shows a toast, dismisses the dialog and cancels the timer.
     */
    private TimerTask task = new TimerTask() {
        @Override
        public void run() {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            recLen--;
                            if (recLen == 0) {
                                UtilToast.show("连接超时，请关闭设备蓝牙重新打开后重试");
                                dismissLoading();
                                timer.cancel();
                            }
                        } catch (Exception e) {
                        }
                    }
                });
            }
        }
    };

    /**
     * Keeps SDK devices whose serial is on the server list. Example: server serials A, B, C and
     * SDK serials B, C, D give B and C, added in server order; an SDK serial listed twice adds
     * both entries.
     */
    private void loadvideo() {

        deviceList.clear();

        List<String> list = new ArrayList<>();
        for (int i = 0; i < eviceList.size(); i++) {
            list.add(eviceList.get(i).getDeviceSerial());
        }

        List<String> sdkSerials = new ArrayList<>();
        for (int i = 0; i < deviceInfosList.size(); i++) {
            sdkSerials.add(deviceInfosList.get(i).getDeviceSerial());
        }

        list.retainAll(sdkSerials);//取sdkSerials与list的交集

        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < deviceInfosList.size(); j++) {
                if (deviceInfosList.get(j).getDeviceSerial().equals(list.get(i))) {
                    deviceList.add(deviceInfosList.get(j));
                }
            }
        }

        // The first matched device's camera at index 0 opens, and the whole matched list goes
        // along as extras; if that device yields no camera info the method returns with no screen
        // shown.
        if (deviceList.size() != 0) {
            EZDeviceInfo deviceInfo = deviceList.get(0);
            EZCameraInfo cameraInfo = EZUtils.getCameraInfoFromDevice(deviceInfo, 0);
            if (cameraInfo == null) {
                return;
            }

            Intent intent = new Intent(mContext, VideoControlActivity.class);
            intent.putExtra("com.videogo.EXTRA_CAMERA_INFO", cameraInfo);
            // The cast holds because deviceList is created as an ArrayList.
            intent.putParcelableArrayListExtra("com.videogo.EXTRA_DEVICE_INFO", (ArrayList<? extends Parcelable>) deviceList);
            try {
                startActivity(intent);
            } catch (Exception e) {

            }
        } else {
            // No overlap between the two lists sends the user to the not-connected screen.
            Intent intent = new Intent(getActivity(), NotConnectedActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Runs the SDK device fetch off the main thread and decides, on the main thread, whether to go
     * on to the server list.
     */
    private class GetCamersInfoList extends AsyncTask<Void, Void, List<EZDeviceInfo>> {
        private int mErrorCode = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<EZDeviceInfo> doInBackground(Void... params) {
            try {
                // Asks for page 0 with up to 1000 devices; the result is kept in the field for
                // loadvideo as well as returned.
                deviceInfosList = HealsonApplication.getOpenSDK().getDeviceList(0, 1000);
                return deviceInfosList;
            } catch (BaseException e) {
                ErrorInfo errorInfo = e.getObject();
                mErrorCode = errorInfo.errorCode;
                LogUtil.d("加载萤石", errorInfo.toString());
                LogUtil.d("加载萤石", errorInfo.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<EZDeviceInfo> result) {
            super.onPostExecute(result);
            // Null and empty results both open the not-connected screen; only a non-empty list
            // moves on to the server list.
            if (result == null) {
                Intent intent = new Intent(getActivity(), NotConnectedActivity.class);
                startActivity(intent);
            } else {
                if (result.size() == 0) {
                    Intent intent = new Intent(getActivity(), NotConnectedActivity.class);
                    startActivity(intent);
                } else
                    loadEviceList();
            }

            // Runs after the navigation above, so a recorded error code can still open the SDK
            // login page.
            if (mErrorCode != 0) {
                onError(mErrorCode);
            }
        }

        protected void onError(int errorCode) {
            switch (errorCode) {
                // For these three codes the SDK calls run on a new thread. The first area from
                // getAreaList opens the global login page; a BaseException there falls back to
                // EZOpenSDK's own login page. The case then falls into default, which does
                // nothing.
                case 110002:
                case 110003:
                case 120004: {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                List<EZAreaInfo> areaList = EZGlobalSDK.getInstance().getAreaList();
                                if (areaList.size() != 0) {
                                    LogUtil.d("application", "list count: " + areaList.size());
                                    EZAreaInfo ezAreaInfo = areaList.get(0);
                                    EZGlobalSDK.getInstance().openLoginPage(ezAreaInfo.getId());
                                }
                            } catch (BaseException e) {
                                e.printStackTrace();
                                EZOpenSDK.getInstance().openLoginPage();
                            }
                        }
                    }).start();
                }
                default:
                    break;
            }
        }
    }

    /**
     * The loader ignores a null model list, and replaces eviceList before calling loadvideo;
     * onError only defers to the base class, so a failed load opens no screen.
     */
    private void loadEviceList() {
        if (eviceListLoader == null) {
            eviceListLoader = new Loader<DeviceBean>() {
                @Override
                public void onSuccess(List<DeviceBean> models) {
                    super.onSuccess(models);
                    if (eviceListLoader == null || models == null) return;
                    eviceList.clear();
                    eviceList.addAll(models);
                    loadvideo();
                }

                @Override
                public void onError(String msg) {
                    super.onError(msg);
                }
            };
        }

        // Requests the current user's server device list with caching off and the login check on.
        String url = HttpOperation.BASE_URL + "/ys/app/device/list" + "?uid=" +
                Constant.USERUID;
        LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
        eviceListLoader.loadAssessByAsync(url, getActivity(), config);
    }
}
