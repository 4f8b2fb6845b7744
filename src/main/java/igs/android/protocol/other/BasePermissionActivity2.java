/*
 * Base plain Activity with the same lifecycle handles as BaseActivity2, plus a runtime-permission
 * gate. Each start fetches the permission items, takes the second value of each as the permission
 * name, and checks them. If any is missing, all are requested, and the answer comes back through
 * handlePermissionResult. That method reports grants in order and stops at the first denial to
 * show one dialog: a rationale dialog that re-requests, or a settings dialog. onPermissionsReady
 * fires whenever every permission is held, either during start or after a full grant.
 * permissionItems and permissionNames are shared by index between the check, the result handler
 * and the dialogs. Any open dialog is cancelled on stop.
 */
package igs.android.protocol.other;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.core.app.ActivityCompat;

import igs.android.protocol.tool.LogTool;

import java.util.List;

/**
 * 类说明：带权限检查的Activity基类
 * 启动时检查所需权限，全部授予后回调onPermissionsReady()。
 */
public abstract class BasePermissionActivity2 extends Activity implements PageLifecycle {

    /**
     * 请求权限码
     */
    private final int REQUEST_CODE = 1111;

    /**
     * 日志开关
     */
    private boolean logEnabled = false;

    /**
     * 系统对话框接收器
     */
    private SystemDialogReceiver closeReceiver = null;

    /**
     * 权限项
     */
    private List<NameTriple> permissionItems = null;

    /**
     * 请求的权限名
     */
    private String[] permissionNames = null;

    /**
     * 权限提示Dialog
     */
    private AlertDialog rationaleDialog = null;

    protected void handleCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        //是否开启日志开关
        logEnabled =
            BaseApplication.getInstance().isPageLogEnabled();
        LogTool.println(this + "====onCreate====" +
            "savedInstanceState::" + savedInstanceState, logEnabled);

        // Only a recreated activity has a bundle; the init hooks below then run with restored
        // fields.
        if (savedInstanceState != null) {
            //Activity重建恢复状态
            onSaveState(savedInstanceState);
        }

        //当前Activity加入管理栈
        BaseApplication.getInstance().addActivity(this);

        //依次初始化页面
        initParams();
        initView();
        initListener();
    }

    protected void handleRestart() {
        super.onRestart();
        LogTool.println(this + "====onRestart", logEnabled);
    }

    /**
     * 启动时检查权限，权限已全部授予则回调onPermissionsReady()
     */
    protected void handleStart() {
        super.onStart();
        LogTool.println(this + "====onStart", logEnabled);
        //取消自动退出应用的任务
        BaseApplication.getInstance().cancelAutoExit();

        // Items are fetched again on every start, so the name array is rebuilt and may change
        // between starts.
        permissionItems =
            getPermissionItems();

        boolean hasPermission = true;
        // A null list skips the check entirely, so onPermissionsReady runs at once. An empty list
        // yields an empty array, which checkPermissions also accepts.
        if (permissionItems != null) {
            permissionNames = new String[permissionItems.size()];
            for (int i = 0; i < permissionItems.size(); i++) {
                // getSecond is the name passed to the system. The dialogs use getFirst as the
                // display name and getThird as the reason text.
                permissionNames[i] = permissionItems.get(i).getSecond();
            }
            hasPermission = checkPermissions(permissionNames);
        }

        //权限已准备
        if (hasPermission) {
            // Runs on every start where all permissions are held, not only the first.
            onPermissionsReady();
        }
    }

    /**
     * 检查权限，有未授予的权限时发起请求
     *
     * @return true：权限已全部授予
     */
    private boolean checkPermissions(final String[] permissionNames) {
        boolean hasPermission = false;

        //SDK版本在6.0及以上
        if (Build.VERSION.SDK_INT >=
            Build.VERSION_CODES.M) {
            // Stops at the first permission not granted and requests the whole array, not only the
            // missing ones. The false result keeps handleStart from calling onPermissionsReady;
            // the answer arrives in handlePermissionResult.
            for (final String permissionName : permissionNames) {
                int permissionCheck =
                    ActivityCompat.checkSelfPermission(
                        this,
                        permissionName);

                //有权限未授予时，请求全部权限
                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(
                        this,
                        permissionNames,
                        REQUEST_CODE);
                    return hasPermission;
                }
            }
            hasPermission = true;
        }
        //SDK版本在6.0以下，无需验证权限
        else {
            // Below API 23, permissions are granted at install time, so there is nothing to check.
            hasPermission = true;
        }
        return hasPermission;
    }

    /**
     * 将任务切换到后台，并定时退出应用
     *
     * @param nonRoot 传给moveTaskToBack(boolean)的参数
     * @return moveTaskToBack(boolean)的结果
     */
    public boolean moveTaskBack(boolean nonRoot) {
        LogTool.println(this + "====moveTaskToBack", logEnabled);
        //定时退出应用
        BaseApplication.getInstance().scheduleAutoExit();

        return super.moveTaskToBack(nonRoot);
    }

    protected void handleResume() {
        super.onResume();
        LogTool.println(this + "====onResume", logEnabled);

        //注册系统窗口广播监听器
        closeReceiver = new SystemDialogReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        // Registered on the application context and paired with the unregister in handlePause;
        // each resume creates a new receiver.
        getApplicationContext().registerReceiver(closeReceiver, filter);

        onPageVisible();
        onPageResume();
    }

    protected void handlePause() {
        super.onPause();
        LogTool.println(this + "====onPause", logEnabled);

        //已获焦点的输入法隐藏
        InputMethodUtils.hideSoftInput(this);

        //移除系统窗口广播监听器
        if (closeReceiver != null) {
            getApplicationContext().unregisterReceiver(closeReceiver);
            closeReceiver = null;
        }

        onPagePause();
    }

    protected void handleStop() {
        super.onStop();
        LogTool.println(this + "====onStop", logEnabled);

        //取消正在显示的Dialog
        if (rationaleDialog != null && rationaleDialog.isShowing()) {
            rationaleDialog.cancel();
            rationaleDialog = null;
        }
    }

    protected void handleDestroy() {
        super.onDestroy();
        LogTool.println(this + "====onDestroy", logEnabled);

        //修复InputMethodManager本地引用泄露问题
        InputMethodUtils.fixInputMethodLeak(this);

        //当前Activity移除管理栈
        BaseApplication.getInstance().removeActivity(this);

        onPageDestroy();
    }

    /**
     * 触摸事件，抬起时隐藏输入法
     *
     * @param event 触摸事件
     * @return onTouchEvent(MotionEvent)的结果
     */
    public boolean handleTouch(MotionEvent event) {
        //已获焦点的输入法隐藏
        if (event.getAction() == MotionEvent.ACTION_UP) {
            InputMethodUtils.hideSoftInput(this);
        }

        return super.onTouchEvent(event);
    }

    /**
     * 按键事件
     *
     * @param keyCode 按键码
     * @param event   按键事件
     * @return onKeyDown(int, KeyEvent)的结果
     */
    public boolean handleKeyDown(final int keyCode, KeyEvent event) {
        LogTool.println(this + "====onKeyDown====" +
            "keyCode::" + keyCode + "==" +
            "event::" + event, logEnabled);

        return super.onKeyDown(keyCode, event);
    }

    protected void handleSaveInstanceState(Bundle outState) {
        // super.onSaveInstanceState always runs first; writeState runs only when the bundle is
        // non-null.
        super.onSaveInstanceState(outState);
        LogTool.println(this + "====onSaveInstanceState====" +
            "outState::" + outState, logEnabled);

        if (outState != null) {
            //当前Activity保存状态
            writeState(outState);
        }
    }

    protected void handleRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        LogTool.println(this + "====onRestoreInstanceState====" +
            "savedInstanceState::" + savedInstanceState, logEnabled);

        if (savedInstanceState != null) {
            //当前Activity恢复状态
            onSaveState(savedInstanceState);
        }
    }

    /**
     * 请求权限结果处理
     *
     * @param requestCode  请求代码
     * @param permissions  请求的权限
     * @param grantResults 授权结果
     */
    public void handlePermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for any other request code are ignored.
        if (requestCode == REQUEST_CODE) {
            // An empty result array (an interrupted request) leaves isReady false, so nothing is
            // reported.
            boolean isReady = grantResults.length > 0;
            for (int i = 0; i < grantResults.length; i++) {
                //权限同意
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    onPermissionGranted(i);
                }
                //权限拒绝
                else {
                    //是否需要向用户解释
                    boolean again = ActivityCompat.shouldShowRequestPermissionRationale(
                        this, permissions[i]);
                    //真，弹出再次请求权限Dialog
                    if (again) {
                        showRationaleDialog(i);
                    }
                    //假，弹出设置权限Dialog
                    else {
                        showSettingsDialog(i);
                    }
                    isReady = false;
                    // Stopping here keeps a single dialog on screen and leaves rationaleDialog
                    // pointing at it.
                    break;
                }
            }
            //准备权限结果
            if (isReady) {
                onPermissionsReady();
            }
        }
    }

    /**
     * 权限已赋予调用
     *
     * @param position 权限项位置
     */
    protected void onPermissionGranted(int position) {
        // The index lines up with permissionItems only because permissionNames was built from the
        // list in order and requested as a whole.
        LogTool.println("应用获取" + permissionItems.get(position).getFirst() +
            "权限成功！", logEnabled);
    }

    /**
     * 弹出重新授权Dialog
     *
     * @param position 权限项位置
     */
    protected void showRationaleDialog(final int position) {
        NameTriple item =
            permissionItems.get(position);

        rationaleDialog =
            new AlertDialog.Builder(this)
                .setTitle(item.getFirst() + "权限")
                .setMessage("\"" + BaseApplication.getInstance().getAppName() + "\"" +
                    "需要申请" + item.getFirst() + "权限，" + item.getThird() +
                    "，为了更好的体验应用的所有功能，建议允许该权限。")
                .setPositiveButton("重新授权", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Requests the full array again; the answer returns to
                        // handlePermissionResult with the same request code.
                        ActivityCompat.requestPermissions(
                            BasePermissionActivity2.this,
                            permissionNames,
                            REQUEST_CODE);
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * 弹出设置界面Dialog并跳转
     *
     * @param position 权限项位置
     */
    protected void showSettingsDialog(final int position) {
        NameTriple item =
            permissionItems.get(position);

        rationaleDialog =
            new AlertDialog.Builder(this)
                .setTitle(item.getFirst() + "权限")
                .setMessage("\"" + BaseApplication.getInstance().getAppName() + "\"" +
                    "需要申请" + item.getFirst() + "权限，" + item.getThird() +
                    "，点击\"重新授权\"跳转到应用权限管理界面，授予该权限。")
                .setPositiveButton("重新授权", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Leaves the app for the system settings page; on return, handleStart
                        // checks the permissions again.
                        openAppSettings();
                    }
                })
                .setNegativeButton("拒绝授权", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The only path to onPermissionDenied; what happens after a refusal is
                        // left to the subclass.
                        onPermissionDenied();
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * 打开应用设置
     */
    public final void openAppSettings() {
        startAppSettings();
    }

    /**
     * 跳转到应用详情设置页面
     */
    private void startAppSettings() {
        Intent intent = new Intent();
        // The settings page opens in its own task, apart from this activity's task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        // Uri.fromParts builds a "package:" URI with this app's package name, which picks this
        // app's details page.
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }

    /**
     * 权限已全部授予
     */
    protected abstract void onPermissionsReady();

    /**
     * 拒绝授权
     */
    protected abstract void onPermissionDenied();

    /**
     * 获取权限项
     *
     * @return 权限项列表
     */
    protected abstract List<NameTriple> getPermissionItems();

    // The lifecycle methods PageLifecycle makes public (subclasses call the matching handle
    // method in them) and the page hooks the handle methods call.
    @Override
    public abstract void onCreate(Bundle inState);

    @Override
    public abstract void onStart();

    @Override
    public abstract void onResume();

    @Override
    public abstract void onPause();

    @Override
    public abstract void onStop();

    @Override
    public abstract void onDestroy();

    /**
     * initParams, initView and initListener are called by handleCreate in that order.
     */
    protected abstract void initParams();

    protected abstract void initView();

    protected abstract void initListener();

    protected abstract void onPageVisible();

    protected abstract void onPageResume();

    protected abstract void onPagePause();

    protected abstract void onPageDestroy();

    protected abstract void writeState(Bundle outState);
}
