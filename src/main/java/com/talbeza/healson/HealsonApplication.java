/*
 * Application subclass that sets up process-wide state once at start-up: preferences, the static
 * context, Universal Image Loader config and display options, default pull-to-refresh header and
 * footer, activity lifecycle tracking and Glide. Third-party SDKs start in initSdk only when the
 * stored agreement flag is set, and initSdk is public so it can also be called after the user
 * accepts. Static fields carry per-user data between screens; clear() resets part of it on
 * sign-out. The @AppInit values configure the AppApplication base class.
 */
package com.talbeza.healson;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.ups.JPushUPSManager;
import cn.jpush.android.ups.TokenResult;
import cn.jpush.android.ups.UPSRegisterCallBack;

import com.amap.api.maps.MapsInitializer;
import com.crrepa.ble.CRPBleClient;
import com.elverix.mobilepos.db.DBHelper;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.doctor.info.Doc;
import com.talbeza.healson.msg.SharedDocBean;
import com.talbeza.healson.util.DynamicTimeFormat;
import com.talbeza.healson.yjsh.YjConnact;
import com.talbeza.health.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.sbl.helper.app.AppApplication;
import com.sbl.helper.app.AppInit;
import com.sbl.helper.glide.GlideLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.videogo.openapi.EZOpenSDK;

import java.util.List;

/**
 * @Description: 健康  Application
 */
@AppInit(
        name = "tchealth",  //数据库名字
        crash = true,   // 启用Crash全局异常捕获
        log = false,  // 启用Crash日志
        scale = 1.2f  // 全局布局放大倍数
)
public class HealsonApplication extends AppApplication {
    /*
     * Application全局获取一个数据处理的静态引用,为程序运行期间使用数据提供服务
     */
    private static Context context;
    private static List<SharedDocBean> sharedDocBeans;
    /**
     * Created only in initSdk, so it stays null until then.
     */
    public CRPBleClient bleClient;
    /**
     * Starts true so the first activity start of the process also resets the badge count.
     */
    public static boolean isRunInBackground = true;
    public static BasePreferences basePreferences;
    /**
     * Last resumed BaseActivity, or null once that activity is destroyed.
     */
    public static BaseActivity curActivity;
    /**
     * Badge number shown by the push SDK; set back to 0 each time the app returns to the
     * foreground.
     */
    public static int appnumber;
    /**
     * Count of activities that are started but not yet stopped; zero means nothing is visible.
     */
    private int appCount;
    /**
     * 登陆系统日
     */
    private static String curSysDate;
    /**
     * 判断是否用户已经登陆
     */
    public static boolean isLogin = false;
    /**
     * 当前正在聊天的联系人id
     */
    public static int currentMsgUSerID = -1;
    /**
     * 选择时间 表格数组
     */
    private static String dateArray[];
    private static HealsonApplication application;
    public static DisplayImageOptions options;
    public static HealsonImgLoaderListener imgLoaderListener;
    private static List<Doc> myDocs;
    private static String baseUrl;

    DBHelper dbHelper;

    /**
     * Returns null until the agreement is accepted.
     */
    public static CRPBleClient getBleClient(Context context) {
        return ((HealsonApplication) context.getApplicationContext()).bleClient;
    }

    @Override
    public void onCreate() {
        MultiDex.install(this);
        super.onCreate();
        // Must be set before anything reads the agreement flag: the check just below and the
        // onActivityStarted callback both use it.
        basePreferences = new BasePreferences(this);
        // Set before initSdk, which passes this static context to MapsInitializer.
        context = getApplicationContext();
        // Third-party SDKs start only after the privacy agreement is accepted (otherwise the
        // agreement screen starts them once the user accepts).
        if (basePreferences.readIsAgreement()) {
            initSdk();
        }
        // Image loading runs at two steps below normal thread priority, names disk files by MD5
        // hash, caps the disk cache at 50 * 1024 * 1024 = 52,428,800 bytes, holds bitmaps only
        // weakly in memory, and serves the newest request first (LIFO).
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getApplicationContext())
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024)
                .memoryCache(new WeakMemoryCache())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        // ImageLoader must be initialised here before any screen calls it; the options and
        // listener below are meant to be passed with each display call.
        ImageLoader.getInstance().init(config);

        application = this;
        // Read once; getBaseUrl returns null if called before onCreate reaches this line.
        baseUrl = getResources().getString(R.string.base_url);
        // 使用DisplayImageOptions.Builder()创建DisplayImageOptions
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.bg_app_default)
                // 设置图片Uri为空或是错误的时候显示的图片
                .showImageForEmptyUri(R.drawable.bg_app_default)
                //设置图片加载/解码过程中错误时候显示的图片
                .showImageOnFail(R.drawable.bg_app_default)
                //设置下载的图片是否缓存在内存中
                .cacheInMemory(true)
                // 设置下载的图片是否缓存在SD卡中
                .cacheOnDisk(true)
                //设置是否考虑JPEG图像EXIF参数（旋转，翻转）
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();
        imgLoaderListener = new HealsonImgLoaderListener();
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);//生效app中的所有界面
        // Every SmartRefreshLayout without its own header gets a ClassicsHeader whose last-updated
        // time goes through DynamicTimeFormat with the pattern "更新于 %s".
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                return new ClassicsHeader(context).setTimeFormat(new DynamicTimeFormat("更新于 %s"));//指定为经典Header，默认是 贝塞尔雷达Header
            }
        });

        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                return new ClassicsFooter(context);
            }
        });

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                if (activity instanceof AppCompatActivity) {
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Example: A starts (1), B starts (2), A stops (1), B stops (0) sets the
                // background flag, and the next start resets the badge to 0.
                appCount++;
                if (isRunInBackground) {
                    isRunInBackground = false;
                    appnumber = 0;
                    if (basePreferences.readIsAgreement()) {
                        // Touches the push SDK only when the agreement flag shows initSdk may have
                        // run.
                        JPushInterface.setBadgeNumber(activity, appnumber);
                    }
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Only BaseActivity instances are tracked. The last resumed one stays referenced
                // until it is destroyed.
                if (activity instanceof BaseActivity) {
                    curActivity = (BaseActivity) activity;
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                appCount--;
                if (appCount == 0) {
                    isRunInBackground = true;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Only clears when the destroyed activity is the tracked one, so destroying an
                // older activity keeps the reference to the current one.
                if (curActivity == activity) {
                    curActivity = null;
                }
            }
        });
        GlideLoader.getInstance().init(R.drawable.ic_launcher, R.drawable.ic_launcher);
        GlideLoader.getInstance().setGifLoad(true);
    }

    /**
     * 同意隐私协议后启动第三方SDK(地图、萤石、极光推送、网关、涂鸦、手环)
     */
    public void initSdk() {
        // Map privacy state is set before any other SDK starts, and uses the static context set in
        // onCreate.
        MapsInitializer.updatePrivacyShow(context, true, true);//告知sdk用于检查是否进行了首次隐私弹窗以及是否包含地图展示的隐私弹窗
        MapsInitializer.updatePrivacyAgree(context, true);//告知sdk是否已在用户点击同意隐私政策后得到单次授权，后续启动不用再进行设置
        EZOpenSDK.initLib(this, getResources().getString(R.string.ys_appkey));
        JCollectionAuth.setAuth(this, true);
        JPushUPSManager.registerToken(this, "YOUR_JPUSH_APP_KEY", null, null, new UPSRegisterCallBack() {
            @Override
            public void onResult(TokenResult tokenResult) {

            }
        });
        JPushInterface.setDebugMode(true);
        YjConnact.init();
        TuyaHomeSdk.setDebugMode(false);
        TuyaHomeSdk.init(this);
        // Assigned last; getBleClient returns null until this runs.
        bleClient = CRPBleClient.create(this);
    }

    /*
     *     数据库连接
     */
    public DBHelper getDBAdapter() {
        // Created on first call and reused afterwards; it is built from the static application
        // instance set in onCreate.
        if (dbHelper != null) {
            return dbHelper;
        } else {
            dbHelper = new DBHelper(application);
            return dbHelper;
        }

    }

    /**
     * 获得Context对象
     *
     * @return
     */
    public static Context getContext() {
        return context;
    }

    public static HealsonApplication getHealsonApplication() {
        if (application == null) {
            application = new HealsonApplication();
        }
        return application;
    }

    public static List<SharedDocBean> getSharedDocBeans() {
        return sharedDocBeans;
    }

    public static void setSharedDocBeans(List<SharedDocBean> sharedDocBeans) {
        HealsonApplication.sharedDocBeans = sharedDocBeans;
    }

    /*
     * The clear function will remove the static variables.
     * These variables are static and they will persist while the application isn't closed.
     * */
    public static void clear() {
        // Resets only these four fields; isLogin, currentMsgUSerID, curActivity and the badge
        // count are left unchanged.
        HealsonApplication.sharedDocBeans = null;
        HealsonApplication.curSysDate = null;
        HealsonApplication.myDocs = null;
        HealsonApplication.dateArray = null;
    }

    public static String getCurSysDate() {
        return HealsonApplication.curSysDate;
    }

    public static void setCurSysDate(String curSysDate) {
        HealsonApplication.curSysDate = curSysDate;
    }

    public static void setMyDocs(List<Doc> docs) {
        HealsonApplication.myDocs = docs;
    }

    public static List<Doc> getMyDocs() {
        return HealsonApplication.myDocs;
    }

    public static String[] getDateArray() {
        return dateArray;
    }

    public static void setDateArray(String[] dateArray) {
        HealsonApplication.dateArray = dateArray;
    }


    public static EZOpenSDK getOpenSDK() {
        // Returns the library's singleton; initLib is called only in initSdk, so this is meant for
        // use after the agreement is accepted.
        return EZOpenSDK.getInstance();
    }


    public static String getBaseUrl() {
        return baseUrl;
    }


    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void appExit() {
        // Any exception from the Tuya SDK's teardown is swallowed so that super.appExit() always
        // runs.
        try {
            TuyaHomeSdk.onDestroy();
        } catch (Exception e) {

        }
        super.appExit();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }
}
