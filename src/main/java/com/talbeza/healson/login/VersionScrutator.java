/*
 * checkVersion sends the installed versionCode to the update endpoint through a Loader, and
 * onVersion compares the reply with the installed code. Outcomes reach the listener through
 * checked() or onError; a forced update never calls checked() and finishes the activity instead.
 * The Loader is built on the first call and reused on later calls, and the dialog, toasts and
 * loading box all go through the BaseActivity passed in.
 */
package com.talbeza.healson.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.data.GloableValue;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.load.ObjectRequest;
import com.talbeza.healson.net.HttpOperation;

/**
 * 检查应用新版本：向服务器取最新版本信息，与本机版本号比较。有新版本时弹框，可去下载页；
 * 非强制更新可以“以后再说”。检查结束（无新版本或选择以后再说）回调 onChecked，请求失败回调 onError。
 * showResult 为 true 时（设置页手动检查）显示加载框和“已是最新版本”等提示。
 */
public class VersionScrutator {

    public interface OnCheckVersionListener {
        void onChecked();

        void onError(String error);
    }

    /** 服务器返回的最新版本信息。 */
    public static class AppVersion extends ObjectRequest<AppVersion> {
        /**
         * Compared with the installed PackageInfo.versionCode; only a strictly greater value
         * counts as new.
         */
        private int versionCode;
        private String versionName;
        /**
         * An empty address makes onVersion treat the reply as no update, even when versionCode is
         * higher.
         */
        private String downloadUrl;
        private String updateContent;
        /** 1 表示必须更新后才能继续使用 */
        private int forceUpdate;

        public int getVersionCode() {
            return versionCode;
        }

        public void setVersionCode(int versionCode) {
            this.versionCode = versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public String getUpdateContent() {
            return updateContent;
        }

        public void setUpdateContent(String updateContent) {
            this.updateContent = updateContent;
        }

        public int getForceUpdate() {
            return forceUpdate;
        }

        public void setForceUpdate(int forceUpdate) {
            this.forceUpdate = forceUpdate;
        }
    }

    private final BaseActivity activity;
    private final boolean showResult;
    private final OnCheckVersionListener listener;
    /**
     * Created lazily on the first checkVersion and reused, so repeated checks share one Loader
     * instance.
     */
    private Loader<AppVersion> versionLoader;

    /**
     * Without a listener, errors appear as a toast only when showResult is true, and completion is
     * not reported.
     */
    public VersionScrutator(BaseActivity activity, boolean showResult) {
        this(activity, showResult, null);
    }

    public VersionScrutator(BaseActivity activity, boolean showResult, OnCheckVersionListener listener) {
        this.activity = activity;
        this.showResult = showResult;
        this.listener = listener;
    }

    public void checkVersion() {
        if (versionLoader == null) {
            versionLoader = new Loader<AppVersion>(activity) {
                @Override
                public void onSuccess(AppVersion version) {
                    super.onSuccess(version);
                    if (showResult) {
                        // The loading dialog is shown only when showResult is true, so it is
                        // dismissed under the same condition.
                        activity.dismissLoading();
                    }
                    onVersion(version);
                }

                @Override
                public void onError(String error) {
                    super.onError(error);
                    if (showResult) {
                        activity.dismissLoading();
                    }
                    // A listener takes the error instead of the toast, so the caller decides how
                    // to show it.
                    if (listener != null) {
                        listener.onError(error);
                    } else if (showResult) {
                        activity.showToast(error);
                    }
                }
            };
        }
        if (showResult) {
            activity.showLoading("正在检查新版本");
        }
        // Example: installed code 12 gives ...?type=android&versionCode=12; a failed PackageInfo
        // lookup sends 0.
        String url = HttpOperation.BASE_URL + GloableValue.UODATEAPP + "?type=android&versionCode=" + currentVersionCode();
        // Caching is off so each check asks the server afresh.
        LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
        versionLoader.loadAssessByAsync(url, activity, config);
    }

    private int currentVersionCode() {
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            // Returning 0 makes any positive server versionCode look newer.
            return 0;
        }
    }

    private void onVersion(final AppVersion version) {
        // Skips the dialog once the activity is closing, since a dialog on a finishing activity
        // can fail to show; no callback is made in that case.
        if (activity.isFinishing()) {
            return;
        }
        // Example: server 13 against installed 12, with a download address, opens the dialog.
        // Server 12, or a null reply, ends as up to date and calls checked().
        if (version == null || version.getVersionCode() <= currentVersionCode()
                || TextUtils.isEmpty(version.getDownloadUrl())) {
            if (showResult) {
                activity.showToast("当前已是最新版本");
            }
            checked();
            return;
        }
        final boolean force = version.getForceUpdate() == 1;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("发现新版本" + (version.getVersionName() == null ? "" : " " + version.getVersionName()));
        builder.setMessage(TextUtils.isEmpty(version.getUpdateContent()) ? "是否下载新版本？" : version.getUpdateContent());
        // Not cancelable, so the back key or an outside tap can't skip the choice.
        builder.setCancelable(false);
        builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.getDownloadUrl())));
                } catch (Exception e) {
                    activity.showToast("无法打开下载地址");
                }
                // A forced update closes this activity after trying the download page, even when
                // opening it failed; an optional update reports completion instead.
                if (force) {
                    activity.finish();
                } else {
                    checked();
                }
            }
        });
        // The later button exists only for optional updates.
        if (!force) {
            builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    checked();
                }
            });
        }
        builder.show();
    }

    private void checked() {
        if (listener != null) {
            listener.onChecked();
        }
    }
}
