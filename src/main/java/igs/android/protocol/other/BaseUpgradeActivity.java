/*
 * Base activity that starts the upgrade check once the permission flow from PermissionActivity
 * succeeds, or shuts the app down if it fails. The only permission requested is external storage
 * write. When it is granted, the application is initialised and an UpgradeTask runs with this
 * activity as both context and listener. If it is refused, a dialog offers one button that
 * finishes the host. The UpgradeListener lifecycle and view callbacks are left empty so subclasses
 * override only those they need.
 */
package igs.android.protocol.other;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public abstract class BaseUpgradeActivity extends PermissionActivity implements UpgradeTask.UpgradeListener {

    /**
     * Initialises the application with the listener's log flag, builds the task from the
     * application and this activity, and registers the listener before starting it on a new cached
     * thread pool.
     */
    @Override
    protected void onPermissionsReady() {
        // 权限可用，执行别的操作
        BaseApplication.getInstance().init(UpgradeTask.UpgradeListener.ENABLE_LOG);
        // 创建自动更新任务
        final UpgradeTask upgradeTask = new UpgradeTask(BaseApplication.getInstance(), BaseUpgradeActivity.this);
        // 设置监听事件
        upgradeTask.setListener(BaseUpgradeActivity.this);
        upgradeTask.executeOnExecutor(Executors.newCachedThreadPool());
    }

    /**
     * Because the dialog cannot be cancelled, the back key does nothing, so the button that
     * finishes the host is the only way out.
     */
    @Override
    protected void onPermissionDenied() {
        // 权限被禁止，结束程序
        new AlertDialog.Builder(BaseUpgradeActivity.this).setTitle(BaseApplication.getInstance().getAppName())
                .setMessage("应用必需权限被禁止，将结束应用。")
                .setPositiveButton("确　定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        BaseApplication.getInstance().finishHost();
                    }
                }).setCancelable(false).show();
    }

    /**
     * Each entry gives a label, the permission constant and the reason text. To request another
     * permission, add another entry here.
     */
    @Override
    protected List<NameTriple> getPermissionItems() {
        // 权限请求内容
        List<NameTriple> requestPermissions = new ArrayList<>();
        requestPermissions.add( new NameTriple("存储", Manifest.permission.WRITE_EXTERNAL_STORAGE,
                "使用存储权限是为了自动升级、记录错误日志等"));
        return requestPermissions;
    }

    @Override
    public void onHostStart() {

    }

    @Override
    public void onHostCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onHostStop() {

    }

    @Override
    public void onSaveState(final Bundle outState) {

    }

    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostDestroy() {

    }

    @Override
    public void onDestroyView() {

    }

    @Override
    public void onDetach() {

    }

}
