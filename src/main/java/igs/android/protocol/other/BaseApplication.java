/*
 * Provides an abstract Application base that, once init runs, publishes itself as the static
 * singleton, installs the crash handler, resolves a data directory and opens a private
 * SharedPreferences file. Activities and services register through soft-reference lists, which
 * init creates, so add and remove calls need init to have run first. getActivity scans the
 * activity list newest first, and finishHost finishes every live activity and then kills the
 * process. scheduleAutoExit and cancelAutoExit share mHandler and autoExitTask to post or withdraw
 * a delayed finishHost. Storage paths come from StorageManager volumes read by reflection, with
 * fallbacks to primary external storage and then /data/data/<package>.
 */
package igs.android.protocol.other;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.storage.StorageManager;

import igs.android.protocol.tool.LogTool;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.SoftReference;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 所有应用的父类。
 */
public abstract class BaseApplication extends Application implements ApplicationContract {
	/**
	 * 定义实例自身对象。
	 */
	private static BaseApplication instance = null;
	
	/**
	 * 用于存储yyyy-MM-dd格式的日期文本。
	 */
	private final SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
	
	/**
	 * 用于存储时间text，格式：HH:mm:ss
	 */
	private final SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
	
	/**
	 * 用于存储登录时间text，格式：yyyy-MM-dd HH:mm:ss
	 */
	private final SimpleDateFormat sdfTime_ALL = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
	
	
	/**
	 * 是否输出所有调试信息。
	 */
	private boolean DebugOut_Console = false;

	/**
	 * 获取或设置pref文件对象。
	 */
	private SharedPreferences prefs = null;
	
	/**
	 * 保存或获取应用数据的路径。
	 */
	private String dataPath = null;
	
	/**
	 * 自动退出应用处理对象。
	 */
	private Handler mHandler = null;
	
	/**
	 * 自动退出应用任务。
	 */
	private Runnable autoExitTask = null;
	
	/**
	 * 软引用列表
	 */
	private ArrayList<SoftReference<Activity>> activityRefs = null;
	/**
	 * Soft references to registered services, kept the same way as activityRefs; it is null until
	 * init runs.
	 */
	private ArrayList<SoftReference<Service>> serviceRefs = null;

	/**
	 * 构造函数，仅供子类调用。
	 */
	protected BaseApplication() {
		super();
	}
	
	/**
	 * 获取默认的唯一实例对象(单例)。
	 * @return
	 * 返回该类实现的单例。
	 */
	public static BaseApplication getInstance() {
		// Returns null until init has run; each later init call replaces the stored instance with
		// the calling object.
		return instance;
	}

	/**
	 * 调用Application的onCreate，并以调试模式初始化。
	 */
	public void initApp() {
		super.onCreate();
		// Passing true turns on the debug flag, so memory-class logging in init is printed.
		init(true);
	}

	/**
	 * 在应用初始化app对象时，打开应用对象支持的各种处理。如：异常监控、应用内存监控等。
	 * 程序onCreate()调用时必须调用该方法一次。
	 * @param <p> {@code loading}
	 * 调试开关。为true表示对all调试输出支持。
	 */
	public void init(boolean loading) {
		// Published first so getInstance works from here on; running init again also clears both
		// reference lists below.
		instance = this;

		DebugOut_Console = loading;
		
		CrashHandler.getInstance().install(this);
		
		// For example, if getAppDataPath returns /sd/Android/data/com.x and the label is Demo,
		// dataPath becomes /sd/Android/data/com.x/Demo/ with a trailing separator.
		dataPath = getAppDataPath() + File.separator + getAppName() + File.separator;
		
		// The lists are created on the first init and emptied on later ones, so references
		// registered before a re-init are dropped.
		if (activityRefs == null) {
			activityRefs = new ArrayList<SoftReference<Activity>>();
		} else {
			activityRefs.clear();
		}
		if (serviceRefs == null) {
			serviceRefs = new ArrayList<SoftReference<Service>>();
		} else {
			serviceRefs.clear();
		}
		CacheStore.init();
				
		ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
		if (am != null) {
			// This line is printed only in debug mode; the next one is printed unconditionally.
			LogTool.println("程序最大内存" + "::" + am.getMemoryClass() + "MB",isDebugEnabled());
		}
		
		LogTool.println(this + "的BuildConfig.DEBUG" + "是" + loading,true);
		// The file name depends on getTag(), so two subclasses returning the same tag share one
		// preferences file.
		prefs = getSharedPreferences("SharedPreferences_" + getTag(), Context.MODE_PRIVATE);
	}
	
	/**
	 * 安排计时自动退出应用程序。若已经安排自动退出，则不安排新的自动退出。
	 */
	final protected void scheduleAutoExit() {
		
		// The value goes straight to postDelayed, so it is treated as milliseconds, as the log
		// text says; zero or less only logs and schedules nothing.
		final int minuteValue = getMinValue();
		
		if (minuteValue > 0) {
			// When both are set, nothing new is posted, so the first deadline stands and the delay
			// is not restarted.
			if (mHandler != null && autoExitTask != null) {
				// 应用已经安排自动退出，不用再启动线程。
				LogTool.println("应用已经要自动退出应用。不需启动新的线程自动退出。",true);
			} else {
				// new Handler() binds to the calling thread's Looper, so the exit task runs on
				// that thread, which must have a Looper.
				mHandler = new Handler();
				LogTool.println("应用进入后台，" + minuteValue + "毫秒后自动退出应用。",true);
				autoExitTask = new Runnable() {
					@Override
					public void run() {
						LogTool.println("应用进入后台已经" + minuteValue + "毫秒，自动退出应用。",true);
						// finishHost ends by killing the process, so nothing after this call runs.
						BaseApplication.getInstance().finishHost();
					}
				};
				mHandler.postDelayed(autoExitTask, minuteValue);
			}
			
		} else {
			LogTool.println("应用隐藏到后台。",true);
		}
	}
	
	/**
	 * 取消安排计时自动退出应用程序。
	 */
	final protected void cancelAutoExit() {
		// mHandler is cleared in both branches, and isAutoExitScheduled reads only mHandler, so it
		// reports false after any cancel.
		if (mHandler != null) {
			if (getMinValue() > 0) {
				LogTool.println("应用进入前台，取消自动退出应用。",true);
				if (autoExitTask != null) {
					mHandler.removeCallbacks(autoExitTask);
					autoExitTask = null;
				}
			} else {
				LogTool.println("应用恢复到前台。",true);
			}
			mHandler = null;
		}
		
	}
	
	
	/**
	 * 负责控制Activity地增加
	 * @param <p> {@code activity}
	 * 界面
	 */
	final protected void addActivity(Activity activity) {
		// Removing first keeps each activity in the list once and moves a re-added one to the end,
		// which getActivity treats as the newest.
		removeActivity(activity);
		activityRefs.add(new SoftReference<Activity>(activity));
	}

	/**
	 * 负责控制Activity的删除
	 * @param <p> {@code activity}
	 * 界面
	 */
	final protected void removeActivity(Activity activity) {
		// Only the first reference equal to the argument is removed, and the loop breaks right
		// away, so the cached size is not read after the list shrinks.
		int size = this.activityRefs.size();
		for (int i = 0; i < size; i++) {
			SoftReference<Activity> sr = this.activityRefs.get(i);
			if (sr.get() == activity) {
				this.activityRefs.remove(i);
				break;
			}
		}
	}
	
	/**
	 * 负责控制Service地增加
	 * @param <p> {@code service}
	 * 服务
	 */
	final protected void addService(Service service) {
		removeService(service);
		serviceRefs.add(new SoftReference<Service>(service));
	}
	
	/**
	 * 负责控制Service的删除
	 * @param <p> {@code service}
	 * 服务
	 */
	final protected void removeService(Service service) {
		// Matches by reference identity and removes only the first match, as removeActivity does.
		int size = this.serviceRefs.size();
		for (int i = 0; i < size; i++) {
			SoftReference<Service> sr = serviceRefs.get(i);
			if (sr.get() == service) {
				this.serviceRefs.remove(i);
				break;
			}
		}
	}
	
	/**
	 * 获取最近加入且未结束的Activity。
	 */
	@Override
	final public Activity getActivity() {
		Activity activity = null;
		int size = activityRefs.size();
		// Scans from the end, the most recently added entry, and skips cleared references and
		// activities that are finishing; returns null if none remain.
		for (int i = size - 1; i >= 0; i--) {
			if (activityRefs.get(i).get() != null && !(activityRefs.get(i).get().isFinishing())) {
				activity = this.activityRefs.get(i).get();
				break;
			}
		}
		return activity;
	}
	
	/**
	 * 清除所有的Activity
	 */
	@Override
	final public void finishHost() {
		// Every activity still reachable is finished, including ones already finishing; the list
		// itself is not cleared.
		for (int i = 0; i < activityRefs.size(); i++) {
			if (activityRefs.get(i).get() != null) { 
				activityRefs.get(i).get().finish();
			}
		}
		LogTool.println("应用正在释放资源...", true);
		refresh();
		System.gc();
		// Killing its own process means this method does not return to its caller.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	/**
	 * 获取应用在SD中的默认数据保存路径（优先外置SD中Android/data下的包名文件夹）。
	 * @return String文本。
	 */
	final public String getAppDataPath() {
		// For example, com.example.app gives /Android/data/com.example.app, which is appended to
		// each candidate root below.
		String androidDataPath = File.separator + "Android" + File.separator + "data" + File.separator + getPackageName();

		// Candidates are tried in order: the first removable volume, primary external storage, the
		// first non-removable volume, primary storage if mounted, then internal app storage. Only
		// existence decides the first three.
		String path = getStoragePath(true, 0);
		if (path != null && new File(path + androidDataPath).exists()) {
			return path + androidDataPath;
		}
		
		// 让系统创建应用的外部文件目录后再次检查
		getExternalFilesDir(null);
		path = Environment.getExternalStorageDirectory().getAbsolutePath();
		if (new File(path + androidDataPath).exists()) {
			return path + androidDataPath;
		}
		
		path = getStoragePath(false, 0);
		if (path != null) {
			path += androidDataPath;
			File file = new File(path);
			if (file.exists()) {
				return path;
			}
		}

		// Returned as soon as storage is mounted, without checking that the folder exists.
		path = Environment.getExternalStorageDirectory().getAbsolutePath() + androidDataPath;
		if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
			return path;
		}

		// Last fallback, returned without any check.
		path = File.separator + "data" + File.separator + "data" + File.separator + this.getPackageName();
		return path;
	}
	
	/**
	 * 获取可创建文件夹的存储根路径。
	 * 例如：/storage/sdcard0
	 */
	@Override
	final public String getWritableStorageRoot() {
		// The suffix is 0 to 999, e.g. /com.example.app417. A successful mkdirs proves the root is
		// writable, and the test folder is then deleted. An already existing test folder makes
		// mkdirs return false, so that root is skipped.
		String testDir = File.separator + this.getPackageName() + (int) (Math.random() * 1000);
		String path = getStoragePath(true, 0);
		if (path != null && new File(path + testDir).mkdirs()) {
			boolean result = new File(path + testDir).delete();
			LogTool.println(
					"删除外置SD测试文件夹" + path + testDir + "的结果：" + result);
		} else {
			path = getStoragePath(false, 0);
			if (path != null && new File(path + testDir).mkdirs()) {
				boolean result = new File(path + testDir).delete();
				LogTool.println(
						"删除内置SD测试文件夹" + path + testDir + "的结果：" + result);
			} else {
				path = Environment.getExternalStorageDirectory().getAbsolutePath();
				if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED) && new File(path + testDir).mkdirs()) {
					boolean result = new File(path + testDir).delete();
					LogTool.println(
							"删除手机SD测试文件夹" + path + testDir + "的结果：" + result);
				} else {
					// Returned as is, without a write test.
					path = File.separator + "data" + File.separator + "data" + File.separator + this.getPackageName();
				}
			}
		}
		return path;
	}

	/**
	 * Counts volumes whose removable flag equals CanRemove and returns the path of match number
	 * position, counting from zero. With volumes [internal, sd1, usb], (true, 1) returns usb's
	 * path, while (true, 5) also returns usb's path because path keeps the last match. It returns
	 * null when nothing matches or reflection fails before a match.
	 */
	private String getStoragePath(boolean CanRemove, int position) {
		int i = -1;
		String path = null;
		try {
			// 通过反射获取SD卡地址
			StorageManager storageManager = (StorageManager) this.getSystemService(Context.STORAGE_SERVICE);
			Class<?> clStorageVolume = Class.forName("android.os.storage.StorageVolume");
			Method getVolumeList = storageManager.getClass().getMethod("getVolumeList");
			Method getPath = clStorageVolume.getMethod("getPath");
			Method isRemovable = clStorageVolume.getMethod("isRemovable");
			Object getVolumeList_result = getVolumeList.invoke(storageManager);
			int length = Array.getLength(getVolumeList_result);
			for (int j = 0; j < length; j++) {
				Object storageVolumeObject = Array.get(getVolumeList_result, j);
				boolean isRemovable_result = (Boolean) isRemovable.invoke(storageVolumeObject);
				if (CanRemove == isRemovable_result) {
					i++;
					path = (String) getPath.invoke(storageVolumeObject);
					if (position == i) {
						return path;
					}
				}
			}
		} catch (Exception e) {
			LogTool.printException("通过反射获取SD卡的路径发生未知异常！====bool_CanRemove::" + CanRemove + "==index::" + position, e);
		}
		return path;
	}
	
	/**
	 * 获取第一个不可移除存储（内置SD卡）的路径。
	 * @return
	 * 例如：/storage/sdcard0
	 */
	@Override
	final public String getInternalSdPath() {
		return getStoragePath(false, 0);
	}

	/**
	 * 获取第一个可移除存储（外置SD卡）的路径。
	 * @return
	 * 例如：/storage/sdcard1
	 */
	@Override
	final public String getExternalSdPath() {
		return getStoragePath(true, 0);
	}

	/**
	 * 获取指定序号的可移除存储（外置SD卡）的路径。
	 * @return
	 * 例如：/storage/sdcard1
	 */
	@Override
	final public String getExternalSdPath(int index) {
		// An index past the last removable volume yields the last removable volume's path instead
		// of null.
		return getStoragePath(true, index);
	}

	/**
	 * 通过mount命令获取可以挂载的SD卡的路径。
	 */
	@Deprecated
	final protected String getMountedSdPath() {
		// Keeps output lines that start with /dev/ and mention /mnt/ or /storage/, and takes the
		// second space-separated field if it is a directory. The last qualifying line wins, and
		// null means none qualified or the command failed.
		String mount = null;
		try {
			Process process = Runtime.getRuntime().exec("mount");
			InputStream is = process.getInputStream();
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(isr);
			String line;
			while ((line = br.readLine()) != null) {
				// 只取挂载在/mnt/或/storage/下的设备
				if (line.startsWith("/dev/") && (line.contains("/mnt/") || line.contains("/storage/"))) {
					String[] array = line.split(" ");
					if (array.length >= 2 && (array[1].startsWith("/mnt/") || array[1].startsWith("/storage/")) && new File(array[1]).isDirectory()) {
						mount = array[1];
					}
				}
			}
			br.close();
			isr.close();
			is.close();
			process.destroy();
		} catch (Exception e) {
			LogTool.printException("通过mount命令获取外置SD卡的路径发生未知异常！", e);
		}
		return mount;
	}
	
	public void handleLowMemory() {
		// Only forwards to the framework handler; nothing is released here.
		super.onLowMemory();
	}
	
	public void handleTerminate() {
		// The framework method runs first, then finishHost finishes activities and kills the
		// process.
		super.onTerminate();
		LogTool.println("程序运行在将要终结onTerminate，释放资源。",true);
		finishHost();
	}
	
	/**
	 * 获取应用名称。
	 * @return
	 * 应用名称。
	 */
	final public String getAppName() {
		// The label is the application label resolved through the package manager; init uses it as
		// a folder name inside dataPath.
		return this.getApplicationInfo().loadLabel(this.getPackageManager()).toString();
	}

	/**
	 * 获取应用数据保存路径。
	 * @return
	 * 应用数据路径。
	 */
	@Override
	public String getDataPath() {
		// Null until init has run.
		return dataPath;
	}
	
	/**
	 * 获取调试标志变量值。
	 * @return Debug开关
	 */
	@Override
	final public boolean isDebugEnabled() {
		return DebugOut_Console;
	}
	
	/**
	 * 设置调试开关。
	 * @param Debug 调试开关。true表示启用调试，否则表示关闭调试。
	 */
	@Override
	final public void setDebugEnabled(boolean Debug) {
		// init sets only this field, while this setter also switches LogTool's mode.
		DebugOut_Console = Debug;
		if (Debug) {
			LogTool.enableDebugModel();
		} else {
			LogTool.disableDebugModel();
		}
	}
	
	/**
	 * 获取当前日期。
	 * @return
	 * 字符串表示的日期，格式：yyyy-MM-dd
	 */
	final public String getDateString() {
		return sdfDate.format(new Date());
	}
	
	/**
	 * 24-hour clock, e.g. 14:05:09, using the default locale captured when this object was built.
	 */
	final public String getTimeString() {
		return sdfTime.format(new Date());
	}
	
	/**
	 * 获取当前日期+时间。
	 * @return
	 * 字符串表示的日期，格式：yyyy-MM-dd HH:mm:ss
	 */
	final public String getDateTimeString() {
		return sdfTime_ALL.format(new Date());
	}
	
	
	/**
	 * 列出已经安装的应用。
	 */
	public void logInstalledApps() {
		// Logs, through printException, a name, package, version name and data directory for each
		// package counted as user installed.
		try {
			List<PackageInfo> packages = getPackageManager().getInstalledPackages(0);
			for (int i = 0; i < packages.size(); i++) {
				PackageInfo packageInfo = packages.get(i);
				String appName = packageInfo.applicationInfo.loadLabel(getPackageManager()).toString();
				String packageArray = packageInfo.packageName;
				String versionName = packageInfo.versionName;
				int versionCode = packageInfo.versionCode;

				String appDataDirectory = packageInfo.applicationInfo.dataDir;

				ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
				List<ActivityManager.RunningAppProcessInfo> activityManager_RunningAppProcessInfo = new ArrayList<ActivityManager.RunningAppProcessInfo>();
				if (am != null) {
					activityManager_RunningAppProcessInfo = am.getRunningAppProcesses();
				}
				for (int j = 0; j < activityManager_RunningAppProcessInfo.size(); j++) {
					if (activityManager_RunningAppProcessInfo.get(j).processName.equals(appName)) {
						break;
					}
				}
				boolean isSystemApp = (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
				// A package counts as user installed if it is not a system app, or if it is a
				// system app that has been updated; a preinstalled app with an update carries both
				// flags and is included.
				boolean isUserInstalledApp = !isSystemApp || (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;

				if (isUserInstalledApp) {
					LogTool.printException(appName + "==" + packageArray + "==" + versionName + "==" + appDataDirectory + "****");
				} 
			}
		} catch (Exception e1) {
			LogTool.printException(this + "====准备用户安装的应用程序列表发生异常！", e1);
		}
	}
	
	/**
	 * 执行命令"pm list package -3"，并打印输出的每一行。
	 */
	public void listThirdPartyApps() {
		try {
			// The -3 option limits the list to third-party packages; each output line is logged,
			// and the reader and process are closed in finally.
			Process process = Runtime.getRuntime().exec("pm list package -3");
			BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()));
			try {
				String line;
				while ((line = br.readLine()) != null) {
					LogTool.println("MainActivity.runCommand, line=" + line, true);
				}
			} finally {
				br.close();
				process.destroy();
			}
		} catch (IOException e) {
			LogTool.printException("MainActivity.runCommand,e=", e);
		}
	}

	/**
	 * 获取自动退出应用任务的安排标志变量值。
	 * @return
	 * 任务的安排表争变量值。true表示已经安排，否则表示还没有安排。
	 */
	public boolean isAutoExitScheduled() {
		// True from a positive-delay scheduleAutoExit until the next cancelAutoExit, even after
		// the task has already fired.
		return mHandler != null;
	}

	/**
	 * 该方法返回应用pref parms。
	 * */
	public SharedPreferences getPreferences() {
		// Null until init has run.
		return prefs;
	}
	
	
	/**
	 * BaseFragment reads this when a fragment is built to decide whether it logs lifecycle calls;
	 * subclasses can override it.
	 */
	@Override
	public boolean isPageLogEnabled() {
		return false;
	}

	@Override
	public boolean isVisibleFlag() {
		return true;
	}
	
	/**
	 * 获取渠道名称。
	 * @return String文本。
	 * 渠道名字。
	 */
	public abstract String getChannel();

	/**
	 * 获取是否是Release。
	 * @return boolean 布尔量。
	 * 是否是Release。
	 */
	public abstract boolean isReleaseBuild();

	/**
	 * 设置选择的渠道名称。
	 * @param channel String文本。
	 * 渠道名字。
	 */
	public abstract void setChannel(String channel);

}
