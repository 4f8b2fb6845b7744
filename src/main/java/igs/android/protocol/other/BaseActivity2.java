/*
 * Base FragmentActivity whose lifecycle work lives in handle methods that a subclass calls from
 * its own public lifecycle overrides. It logs each stage when the application's page-log flag is
 * on. It registers the page with BaseApplication on create and removes it on destroy. Starting
 * cancels the app's scheduled auto-exit, and moveTaskBack schedules one. A system-dialog receiver
 * is registered on the application context at each resume and removed at each pause. Page hooks
 * run in a fixed order: init hooks on create, visible then resume on resume, pause on pause,
 * destroy on destroy.
 */
package igs.android.protocol.other;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.fragment.app.FragmentActivity;

import igs.android.protocol.tool.LogTool;

/**
 * 类说明：Activity基类
 * 统一打印生命周期日志，并在各阶段回调页面接口方法。
 */
public abstract class BaseActivity2 extends FragmentActivity implements PageLifecycle {

    /**
     * 日志开关
     */
    private boolean logEnabled = false;

    /**
     * 系统对话框接收器
     */
    private SystemDialogReceiver closeReceiver = null;

    /**
     * 创建页面：设置布局、恢复状态、加入管理栈并初始化页面
     *
     * @param savedInstanceState 保存的状态，可能为null
     */
    protected void handleCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before the init hooks run, so initView can look up views from
        // getLayoutId().
        setContentView(getLayoutId());
        //是否开启日志开关
        logEnabled =
            BaseApplication.getInstance().isPageLogEnabled();
        // logEnabled is read before the first log line, so the create log already honours the
        // flag.
        LogTool.println(this + "====onCreate====" +
            "savedInstanceState::" + savedInstanceState, logEnabled);

        // Only a recreated activity has a bundle; on a fresh launch onSaveState is skipped and the
        // init hooks see default fields.
        if (savedInstanceState != null) {
            onSaveState(savedInstanceState);
        }

        //当前Activity加入管理栈
        BaseApplication.getInstance().addActivity(this);

        //依次初始化页面
        initParams();
        // Runs after initParams and before initListener, so views can use the parameters, and
        // listeners attach to views that exist.
        initView();
        initListener();
    }

    protected void handleRestart() {
        super.onRestart();
        LogTool.println(this + "====onRestart", logEnabled);
    }

    /**
     * A page coming back to the foreground cancels any exit that moveTaskBack scheduled.
     */
    protected void handleStart() {
        super.onStart();
        LogTool.println(this + "====onStart", logEnabled);

        //取消自动退出应用的任务
        BaseApplication.getInstance().cancelAutoExit();
    }

    /**
     * 将任务切换到后台，并定时退出应用
     *
     * @param nonRoot 传给moveTaskToBack(boolean)的参数
     * @return moveTaskToBack(boolean)的结果
     */
    public boolean moveTaskBack(boolean nonRoot) {
        //定时退出应用
        BaseApplication.getInstance().scheduleAutoExit();

        // The exit is scheduled before the task moves back; handleStart on the next return cancels
        // it.
        return super.moveTaskToBack(nonRoot);
    }

    protected void handleResume() {
        super.onResume();
        LogTool.println(this + "====onResume", logEnabled);

        //注册系统窗口广播监听器
        closeReceiver = new SystemDialogReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        // Registered on the application context, so it must also be unregistered there, as
        // handlePause does. A new receiver object is created on every resume.
        getApplicationContext().registerReceiver(closeReceiver, filter);

        // onPageVisible always runs before onPageResume.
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
            // The null check skips unregistering when no receiver is held. Nulling the field lets
            // the next resume register a fresh one.
            getApplicationContext().unregisterReceiver(closeReceiver);
            closeReceiver = null;
        }

        onPagePause();
    }

    protected void handleStop() {
        super.onStop();
        LogTool.println(this + "====onStop", logEnabled);
    }

    protected void handleDestroy() {
        super.onDestroy();
        LogTool.println(this + "====onDestroy", logEnabled);

        //修复InputMethodManager本地引用泄露问题
        InputMethodUtils.fixInputMethodLeak(this);

        //当前Activity移除管理栈
        BaseApplication.getInstance().removeActivity(this);

        // onPageDestroy runs after the page has left the BaseApplication stack.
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
            // Only the up event hides the keyboard; down and move events pass through untouched.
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

        // Logging is the only extra step; key handling is left wholly to the superclass.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 保存状态，outState为null时不做处理
     *
     * @param outState 用于保存状态的Bundle
     */
    protected void handleSaveInstanceState(Bundle outState) {
        LogTool.println(this + "====onSaveInstanceState====" +
            "outState::" + outState, logEnabled);
        // With a null outState, neither writeState nor super.onSaveInstanceState runs.
        if (outState != null) {
            //保存状态
            writeState(outState);
            // writeState fills the bundle before the superclass adds its own view state.
            super.onSaveInstanceState(outState);
        }
    }

    /**
     * 恢复状态
     *
     * @param savedInstanceState 保存的状态，可能为null
     */
    protected void handleRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        LogTool.println(this + "====onRestoreInstanceState====" +
            "savedInstanceState::" + savedInstanceState, logEnabled);

        // The bundle goes to the same onSaveState hook that handleCreate uses for a recreated
        // page.
        if (savedInstanceState != null) {
            //恢复状态
            onSaveState(savedInstanceState);
        }
    }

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

    /**
     * Receives the non-null outState from handleSaveInstanceState.
     */
    protected abstract void writeState(Bundle outState);
}
