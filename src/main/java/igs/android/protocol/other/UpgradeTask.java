/*
 * A background task checks for and installs upgrades. In the background, it fetches a JSON version
 * file from the app's channel URL, checks the app tag and file name, and compares the server
 * versionCode with the installed one. If the server version is newer, the UI thread shows a dialog
 * the user cannot dismiss. Accepting downloads the package to the internal SD path, launches the
 * installer, optionally starts an uninstall of the current package, and finishes the activity.
 * Declining, or giving up after a failed download, goes through cancelUpgrade. The fields set in
 * checkForUpdate are read later by handleResult and the dialog callbacks.
 */
package igs.android.protocol.other;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import igs.android.protocol.tool.LogTool;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;

/**
 * <p>
 * Description: 从服务器下载升级新版本的异步任务
 */
public class UpgradeTask extends BaseAsyncTask {

	/** 配置文件的根目录的Url */
	private String baseUrl = null;

	/** 远程路径 */
	private String remotePath = null;

	/** 本地文件名称 */
	private String fileName = null;

	/** 服务器版本号使用的是versionCode,不是versionName */
	private int serverVersionCode = -1;

	/** 服务器的版本名称，主要用来显示 */
	private String serverVersionName = null;

	/** 当前程序的版本号使用的是versionCode,不是versionName */
	private int localVersionCode = -1;

	/** 当前的程序版本名称，这个主要用来显示，所以显示给最终用户更好看一些 */
	private String localVersionName = null;

	/** 该记录表示是否需要更新，使用的强制升级策略 */
	private boolean forceUpdate = false;

	/** 是否删除旧程序 */
	private boolean deleteOldApp = false;

	/** 新版本的更新记录内容 */
	private String updateNotes = null;

	/**
	 * The activity may be reclaimed; handleResult and downloadAndInstall do nothing with it when
	 * it is gone.
	 */
	private SoftReference<Activity> activityRef;

	private BaseApplication app;

	/** 配置文件的完整Url */
	private String configUrl;

	/**
	 * When null, the no-update and cancelled outcomes are not reported.
	 */
	private UpgradeListener listener = null;

	/**
	 * Taken from isReleaseBuild(); together with forceUpdate it decides whether cancelling ends
	 * the host app.
	 */
	private boolean exitOnCancel;

	@Override
	protected Object doInBackground(Object[] objects) {
		// The base class is raw, so parameters and results are cast to the types this task uses.
		return checkForUpdate((Void[]) objects);
	}

	@Override
	protected void onPostExecute(Object o) {
		handleResult((Boolean) o);
	}

	@Override
	protected void onProgressUpdate(Object[] values) {
		handleProgress((Integer[]) values);
	}

	/**
	 * 创建一个新的升级版本的异步任务对象
	 * 
	 * @param app
	 * @param activity
	 */
	public UpgradeTask(BaseApplication app, Activity activity) {
		this.app = app;
		this.activityRef = new SoftReference<Activity>(activity);
		this.configUrl = app.getChannel();
		// 取消升级时是否直接退出应用程序
		this.exitOnCancel = app.isReleaseBuild();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	/**
	 * 读取服务器上的升级配置文件，并与当前程序的版本号比较
	 * 
	 * @param params
	 * @return true：服务器上有更新的版本||false：无需升级、网络不可用或读取配置文件遭遇异常
	 */
	protected Boolean checkForUpdate(Void... params) {
		boolean ret = false;
		try {
			if (NetworkUtils.isNetworkAvailable(BaseApplication.getInstance().getApplicationContext())) {

				if (null == this.configUrl) {
					return ret;
				}
				// 获得根目录
				this.baseUrl = this.configUrl.substring(0, configUrl.lastIndexOf("/") + 1);
				String verjson = HttpUtils.httpGet(this.configUrl);
				if (null != verjson && !verjson.equals("")) {
					VersionInfo verConfig = JsonUtil.parseClass(verjson, VersionInfo.class);
					// A parse failure or a tag mismatch throws into the general catch below, which
					// clears every field.
					if (null == verConfig || !this.app.getTag().equals(verConfig.appName)) {
						throw new Exception("转换发生异常或应用程序名称不符！mApplication.getAppName()::" + this.app.getTag() + "==verjson::" + verjson);
					}
					this.remotePath = verConfig.remotePath;
					this.fileName = verConfig.fileName;
					// The file name must resolve inside the internal SD folder; a name containing
					// "../" that leads outside it is rejected.
					if (!isInsideFolder(this.app.getInternalSdPath(), this.fileName)) {
						throw new Exception("升级文件名称不合法！fileName::" + this.fileName);
					}
					this.serverVersionCode = verConfig.serverVersionCode;
					this.serverVersionName = verConfig.serverVersionName;
					this.forceUpdate = verConfig.forceUpdate;
					this.deleteOldApp = verConfig.deleteOldApp;
					this.updateNotes = verConfig.updateNotes;
				} else {
					throw new Exception("解析升级的配置文件为空！");
				}

				Activity activity = this.activityRef.get();
				// A NameNotFoundException is caught on its own, and in that case the server fields
				// already read are not cleared.
				PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
				localVersionCode = packageInfo.versionCode;
				localVersionName = packageInfo.versionName;
				if (BaseApplication.getInstance().isDebugEnabled()) {
					LogTool.println("当前应用版本是：" + packageInfo.versionName + "DEBUG====" + packageInfo.versionCode + "服务器版本号：" + this.serverVersionCode, true);
				} else {
					LogTool.println("当前应用版本是：" + packageInfo.versionName + "RELEASE====" + packageInfo.versionCode + "服务器版本号：" + this.serverVersionCode, true);
				}
				// Only a strictly higher server code counts as an update; an equal or lower code
				// does not.
				if (this.serverVersionCode > packageInfo.versionCode) {
					LogTool.println("发现新版本更新！版本号是：" + this.serverVersionCode, true);
					ret = true;
				} else {
					LogTool.println("此版本已是最新版本，无需更新！");
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			LogTool.printException("得到得到PackageInfo发生异常！", e);
		} catch (Exception e) {
			LogTool.printException("解析升级的配置文件出现异常！__mURL::" + this.configUrl, e);
			// Resetting forceUpdate to false means a later cancel cannot end the app because of a
			// failed check.
			this.remotePath = "";
			this.fileName = "";
			this.serverVersionCode = -1;
			this.serverVersionName = "";
			this.localVersionCode = -1;
			this.localVersionName = "";
			this.forceUpdate = false;
			this.deleteOldApp = false;
			this.updateNotes = "";
			ret = false;
		} finally {
			// This runs on every path, including the early return: in debug mode, a forced update
			// turns debug off.
			if (this.app.isDebugEnabled()) {
				this.app.setDebugEnabled(!this.forceUpdate);
			}
		}
		return ret;
	}

	/**
	 * The base is the canonical folder that prefix names ("/sd/app/" + "_" has the parent
	 * "/sd/app"). The method walks the parents of prefix+name: "x.apk" reaches "/sd/app" and
	 * returns true, while "../x.apk" resolves to "/sd/x.apk" and never reaches it.
	 */
	private static boolean isInsideFolder(final String prefix, final String name) throws IOException {
		File base = new File(prefix + "_").getCanonicalFile().getParentFile();
		File target = new File(prefix + name).getCanonicalFile();
		for (File f = target.getParentFile(); f != null; f = f.getParentFile()) {
			if (f.equals(base)) {
				return true;
			}
		}
		return false;
	}

	protected void handleProgress(Integer... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		// Cancelling the task goes down the same exit-or-notify path as declining the upgrade.
		LogTool.printException("自动更新被用户取消。");
		// 取消升级
		cancelUpgrade();
	}

	protected void handleResult(Boolean result) {
		super.onPostExecute(result);
		final Activity activity = this.activityRef.get();
		// If the activity is gone, even a newer version leads to the else branch, and the listener
		// gets onNoUpdate.
		if (result && activity != null) {
			// 弹出对话框，询问用户是否升级
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append("　当前版本：").append(this.localVersionName);
			stringBuilder.append("　版本号：").append(this.localVersionCode);
			stringBuilder.append("\n发现新版本：").append(this.serverVersionName);
			stringBuilder.append("　版本号：").append(this.serverVersionCode);
			if (null != this.updateNotes && !this.updateNotes.equals("")) {
				stringBuilder.append("\n更新内容：").append(this.updateNotes);
			}
			stringBuilder.append("\n\n请升级程序。");
			// The dialog cannot be dismissed, so the user must choose between upgrading and
			// cancelling.
			new AlertDialog.Builder(activity).setTitle("\"" + BaseApplication.getInstance().getAppName() + "\"" + "软件升级").setMessage(stringBuilder.toString()).setPositiveButton("现在升级", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					// 调用下载并安装程序功能
					downloadAndInstall(baseUrl + remotePath, app.getInternalSdPath() + fileName, deleteOldApp);
				}
			}).setNegativeButton("暂不升级", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					cancelUpgrade();
				}
			}).setCancelable(false).show();
		} else if (null != this.listener) {
			// 没有更新
			this.listener.onNoUpdate();
		}
	}

	/**
	 * 下载新版本的安装包，下载完成后启动安装，并按需卸载旧程序
	 * 
	 * @param url
	 * @param filePath
	 * @param deleteOld
	 */
	private void downloadAndInstall(final String url, final String filePath, final boolean deleteOld) {
		final Activity activity = this.activityRef.get();
		if (null != activity) {
			// 从url下载安装包并保存到filePath
			DownloadTask task = new DownloadTask(activity, url, filePath, true);
			task.execute(new Void[0]);
			task.setListener(new DownloadTask.DownloadListener() {

				@Override
				public void onDownloadSuccess() {
					Intent install = new Intent(Intent.ACTION_VIEW);
					install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// The package-archive MIME type lets the system installer open the downloaded
					// file.
					install.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
					UpgradeTask.this.app.startActivity(install);
					// The uninstall request for the current package is started right after the
					// installer, without waiting for the install to finish.
					if (deleteOld) {
						// UnInstall oldapp
						Uri packageURI = Uri.parse("package:" + app.getPackageName());
						Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
						uninstallIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						UpgradeTask.this.app.startActivity(uninstallIntent);
					}
					// 安装新程序后关闭当前程序
					activity.finish();
				}

				@Override
				public void onDownloadError(String message) {
					new AlertDialog.Builder(activity).setTitle("警告").setMessage(message).setPositiveButton("重新下载", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							// 调用下载并安装程序功能
							downloadAndInstall(url, filePath, deleteOld);
						}
					}).setNegativeButton("取消升级", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							cancelUpgrade();
						}
					}).setCancelable(false).show();
				}

				@Override
				public void onDownloadCancelled() {
					new AlertDialog.Builder(activity).setTitle("信息").setMessage("下载更新文件已被取消！").setPositiveButton("重新下载", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							// 调用下载并安装程序功能
							downloadAndInstall(url, filePath, deleteOld);
						}
					}).setNegativeButton("取消升级", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							cancelUpgrade();
						}
					}).setCancelable(false).show();
				}

			});
		}
	}

	/**
	 * 取消升级工作，可能会执行退出该应用程序
	 */
	private void cancelUpgrade() {
		// The app is ended only when this is a release build and the update is forced; otherwise
		// the listener, if set, is told.
		if (this.exitOnCancel && this.forceUpdate) {
			this.app.finishHost();
		} else if (null != this.listener) {
			this.listener.onUpgradeCancelled();
		}
	}

	/**
	 * 设置监听器
	 * 
	 * @param listener
	 */
	public void setListener(UpgradeListener listener) {
		this.listener = listener;
	}

	/**
	 * <p>
	 * Description: 本类升级工作监听器
	 */
	public interface UpgradeListener {
		/** Whether an upgrade screen starts the app with logging on (passed to BaseApplication.init) */
		boolean ENABLE_LOG = false;

		/**
		 * 在发现没有升级后的信息点
		 */
		public void onNoUpdate();

		/**
		 * 在侦测到升级后取消了升级的信息点
		 */
		public void onUpgradeCancelled();
	}

}
