/*
 * Base activity for the app's screens. onCreate registers a receiver that finishes the activity on
 * the close broadcast, tints the status bar on newer systems, installs a VM StrictMode policy and
 * pushes the activity onto ActivityStack. onDestroy unregisters the receivers and removes the
 * activity from the stack again. Subclasses get helpers for a vlayout-based RecyclerView, for
 * title bar buttons, for a single reused loading dialog and for toasts. They also get logout and
 * relogin flows, plus JPush alias setup that a Handler delivers after a delay.
 */
package com.talbeza.healson.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.talbeza.healson.HealsonApplication;
import com.talbeza.healson.data.SharedData;
import com.talbeza.healson.db.base.BaseDBServer;
import com.talbeza.healson.db.user.UserCache;
import com.talbeza.healson.db.user.UserServer;
import com.talbeza.healson.login.LoginActivity;
import com.talbeza.healson.view.MyRecyclerview;
import com.talbeza.healson.widget.CommonLoadDlg;
import com.talbeza.health.R;
import com.sbl.helper.activity.ActivityStack;
import com.sbl.helper.app.AppApplication;
import com.sbl.helper.app.AppCallBack;
import com.sbl.helper.app.AppCycle;
import com.sbl.helper.app.AppInterface;
import com.sbl.helper.http.Http;
import com.sbl.helper.permission.PermissionsManager;
import com.sbl.helper.permission.PermissionsResultAction;
import com.sbl.helper.receiver.AppReceiver;
import com.sbl.helper.scale.ScaleScreenHelperFactory;
import com.sbl.helper.util.UtilClear;
import com.sbl.helper.util.UtilToast;

import java.util.HashMap;
import java.util.Map;

/**
 * 基础Activity
 */
public class BaseActivity extends FragmentActivity implements AppInterface {

    /**
     * This is the what code of the Handler message that carries a pending push alias.
     */
    private static final int MSG_SET_ALIAS = 1001;

    /**
     * registerBackBtn(OnBackListener) calls this just before it finishes the activity.
     */
    public interface OnBackListener {

        void onBack();
    }

    /**
     * The adapter is null until initRecyclerview runs. setList, addList and notifyDate all use it
     * without a check.
     */
    public DelegateAdapter adapter;
    private MyRecyclerview recyclerView;
    private VirtualLayoutManager virtualLayoutManager;
    private RecyclerView.RecycledViewPool viewPool;


    @Override
    public void startVerifyActivity(Class<?> cls) {
        startVerifyActivity(cls, new Intent());
    }

    @Override
    public AppApplication getAppApplication() throws Exception {
        // The cast throws if the application object is not an AppApplication. onDestroy swallows
        // that exception.
        return (AppApplication) getApplication();
    }

    @Override
    public void addReceiver(AppReceiver receiver) {

    }

    @Override
    public void removeReceiver(Class<? extends AppReceiver> cls) {

    }

    @Override
    public void setAppCycle(AppCycle appCycle) {

    }

    @Override
    public AppCallBack getAppCallBack(Class<?> cls) throws Exception {
        // Always returns null, so callers must handle the null.
        return null;
    }

    @Override
    public void setAppCallBack(AppCallBack appCallBack) {

    }

    @Override
    public void permission(String[] permission, PermissionsResultAction action) {
        // The permission result comes back through onRequestPermissionsResult, which forwards it
        // to the same PermissionsManager.
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, permission, action);
    }

    @Override
    public void startVerifyActivity(final Class<?> cls, Intent intent) {
        // Overwrites the target class of the caller's intent and starts it directly. No
        // verification step happens here.
        startActivity(intent.setClass(BaseActivity.this, cls));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs the concrete activity class each time the activity comes to the foreground.
        Http.getInstance().logSkip(getClass().toString() + "->show: %s", getClass());
    }

    public void setList(DelegateAdapter.Adapter adapter) {
        // 给主列表赋值
        this.adapter.clear();
        this.adapter.addAdapter(adapter);
        getVirtualLayoutManager().scrollToPositionWithOffset(0, 0);
        this.adapter.notifyDataSetChanged();

    }

    public VirtualLayoutManager getVirtualLayoutManager() {
        return virtualLayoutManager;
    }

    public void notifyDate() {
        this.adapter.notifyDataSetChanged();
    }

    public void addList(DelegateAdapter.Adapter adapter) {
        // 相当于addAll
        this.adapter.addAdapter(adapter);
        this.adapter.notifyDataSetChanged();
    }

    public void initRecyclerview(MyRecyclerview recyclerView) {
        this.recyclerView = recyclerView;
        virtualLayoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(virtualLayoutManager);
        viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        // The shared pool keeps at most 10 recycled views of view type 0.
        viewPool.setMaxRecycledViews(0, 10);
        // The DelegateAdapter must wrap the same layout manager that the RecyclerView uses.
        adapter = new DelegateAdapter(virtualLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void delayed(final long time, final OnDelayedEnd onDelayedEnd) {

        // The no-argument Handler binds to the calling thread's Looper, so this must be called
        // from a thread that has one. The callback runs only if this activity is still at the top
        // of ActivityStack when the delay ends. Any exception from the callback is swallowed.
        new Handler() {

            @Override
            public void handleMessage(Message msg) {

                try {
                    if (ActivityStack.getTopActivity() == BaseActivity.this) {
                        onDelayedEnd.onEnd();
                    }
                } catch (Exception e) {
                }

            }

        }.sendEmptyMessageDelayed(0, time);
    }

    /**
     * onCreate registers its filter with the same literal string, and close() sends this action.
     */
    public static final String ACTION_HTOH_FINISH_ACTIVITY = "ACTION_HTOH_FINISH_ACTIVITY";

    /**
     * 重新登录
     */
    public void relogin() {
        // The check uses the app's current activity, but the login screen is started from this one
        // and only this one is finished. Nothing happens if the login screen is already current.
        Activity activity = HealsonApplication.curActivity;
        if (!activity.getClass().equals(LoginActivity.class)) {
            context.startActivity(new Intent(context, LoginActivity.class));
            finish();
        }
    }

    protected Toast toast;

    private Bundle savedState;
    /**
     * This is set to this in onCreate and is null before that. showToast(int) and the alias code
     * depend on it.
     */
    public Activity context;

    public void update() {

    }


    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_HTOH_FINISH_ACTIVITY");
        // Every BaseActivity registers for the close action. One close() broadcast therefore
        // reaches each live instance.
        this.registerReceiver(broadcastReceiver, filter);

        // The status bar colour API only exists from API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.title_bg_4));
        }

        if (Build.VERSION.SDK_INT >= 24) {
            // A default builder enables no detections, so this replaces any VM policy for the
            // whole process with an empty one.
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }

        savedState = savedInstanceState;
        context = this;
        // onDestroy removes the activity from the stack again. delayed() compares against the top
        // of this stack.
        ActivityStack.pushActivity(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }



    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Resets the screen scaling helper, since the screen metrics can change with the
        // configuration.
        ScaleScreenHelperFactory.reset();
    }


    @SuppressWarnings("deprecation")
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // OR sets the translucent status bit, and AND with its complement clears it. The other
            // window flags are left unchanged.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }


    public void setActivityTitle(String s) {
        // Each title helper does nothing when the current layout has no tv_title_main view.
        TextView tvTitle = (TextView) findViewById(R.id.tv_title_main);
        if (tvTitle != null) {
            tvTitle.setText(s);
        }
    }

    public void setActivityTitle(int resId) {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title_main);
        if (tvTitle != null) {
            tvTitle.setText(resId);
        }
    }

    public void setRightTopButtonShow(View view){
        view.setVisibility(View.VISIBLE);
    }

    protected void setActivityRightText(String title, View.OnClickListener listener) {
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.ll_title_right_text);

        if (rl != null) {
            rl.setVisibility(View.VISIBLE);
            // A null listener leaves any listener set earlier in place. It does not remove it.
            if (listener != null) {
                rl.setOnClickListener(listener);
            }
            TextView tvTitleRight = (TextView) findViewById(R.id.tv_title_right);
            if (tvTitleRight != null) {
                tvTitleRight.setText(title);
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // PermissionsManager is notified before the superclass, so the action passed to
        // permission() receives the grant results.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions,grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    protected void setActivityRightText(int title, View.OnClickListener listener) {
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.ll_title_right_text);

        if (rl != null) {
            rl.setVisibility(View.VISIBLE);
            if (listener != null) {
                rl.setOnClickListener(listener);
            }
            TextView tvTitleRight = (TextView) findViewById(R.id.tv_title_right);
            if (tvTitleRight != null) {
                tvTitleRight.setText(title);
            }
        }
    }

    protected void setActivityRightImg(int resId, View.OnClickListener listener) {
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.ll_title_right_img);

        if (rl != null) {
            rl.setVisibility(View.VISIBLE);
            if (listener != null) {
                rl.setOnClickListener(listener);
            }
            ImageView ivTitleRight = (ImageView) findViewById(R.id.iv_title_right);
            if (ivTitleRight != null) {
                ivTitleRight.setImageResource(resId);
            }
        }

    }

    protected void setActivityRightImg(int resId, View.OnClickListener listener, int padding) {
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.ll_title_right_img);

        if (rl != null) {
            rl.setVisibility(View.VISIBLE);
            if (listener != null) {
                rl.setOnClickListener(listener);
            }
            ImageView ivTitleRight = (ImageView) findViewById(R.id.iv_title_right);
            if (ivTitleRight != null) {
                // The same padding, in pixels, is applied to all four sides before the image is
                // set.
                ivTitleRight.setPadding(padding, padding, padding, padding);
                ivTitleRight.setImageResource(resId);
            }
        }

    }

    protected void setActivityRightImgRefresh(View.OnClickListener listener) {
        // The padding comes from a dimension resource, converted to pixels for this display.
        setActivityRightImg(R.drawable.icon_refresh, listener, this.getResources().getDimensionPixelSize(R.dimen.refresh_padding));
    }


    /**
     * 返回按钮事件注册
     */
    public void registerBackBtn() {
        TextView tvBack = (TextView) findViewById(R.id.action_back);
        if (tvBack != null) {
            tvBack.setVisibility(View.VISIBLE);
            tvBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    public void registerBackBtn(final OnBackListener listener) {
        TextView tvBack = (TextView) findViewById(R.id.action_back);
        if (tvBack != null) {
            tvBack.setVisibility(View.VISIBLE);
            tvBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs first, and finish happens whether or not a listener was
                    // given.
                    if (listener != null) {
                        listener.onBack();
                    }
                    finish();
                }
            });
        }
    }

    public void showToast(String message) {
        UtilToast.show(message);
    }

    public void showToast(int message) {
        // This uses the context field, so it only works after onCreate.
        UtilToast.show(context.getString(message));
    }

    private CommonLoadDlg dialog;

    public void showLoading(String message) {
        // The title is set only when the dialog is created. A later call with another message
        // reuses the existing dialog and keeps its old title.
        if (dialog == null) {
            dialog = new CommonLoadDlg(this);
            dialog.setVisible(true);
            dialog.setTitle(message);
        }
        dialog.show();
    }

    public void showLoading(int resId) {
        if (dialog == null) {
            dialog = new CommonLoadDlg(this);
            dialog.setVisible(true);
            dialog.setTitle(resId);
        }
        dialog.show();
    }

    public void showLoading() {
        showLoading(R.string.base_loading);
    }

    public void dismissLoading() {
        // The dialog is released only when it is showing. The next showLoading then builds a fresh
        // one with its own title, while a hidden dialog is kept.
        if (dialog != null && dialog.isShowing()) {
            dialog.setVisible(false);
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * 关闭activity
     */
    public void close() {
        Intent intent = new Intent();
        intent.setAction(ACTION_HTOH_FINISH_ACTIVITY);
        // The broadcast finishes every BaseActivity still registered for it, and this activity
        // finishes as well.
        sendBroadcast(intent);
        finish();
    }


    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver unregisters itself and clears the field. onDestroy then skips a second
            // unregister, which would throw.
            unregisterReceiver(this);
            broadcastReceiver = null;
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        }
    };

    /**
     * onDestroy unregisters every receiver in this map and then clears it.
     */
    protected Map<Class<? extends AppReceiver>, BroadcastReceiver> receivers = new HashMap<>();

    @Override
    protected void onDestroy() {
        try {
            // Exceptions in this block are swallowed so the rest of the teardown still runs.
            getAppApplication().removeAppCallBack(getClass());
            for (BroadcastReceiver receiver : receivers.values()) {
                unregisterReceiver(receiver);
            }
            receivers.clear();
        } catch (Exception e1) {
        }

        UtilClear.clear(this);

        try {
            ActivityStack.removeActivity(getClass());
        } catch (Exception e) {
        }

        if (this.broadcastReceiver != null) {
            unregisterReceiver(this.broadcastReceiver);
            broadcastReceiver = null;
        }

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        try {
            // Each step has its own guard, so a failure to dismiss the dialog does not stop the
            // back navigation.
            dismissLoading();
        } catch (Exception e) {
        }
        try {
            super.onBackPressed();
        } catch (Exception e) {
        }
    }


    protected UserCache getNowUser() {
        return UserServer.getInstance(this).queryNowUser();
    }

    /**
     * 是否过期
     */
    public boolean isOverdue(String server_url, String etag) {

        // Delegates the URL and etag comparison to BaseDBServer.
        return BaseDBServer.getInstance(this).isOverdue(server_url, etag);
    }

    public void loginCheckError() {
        // Turns off auto-login, removes the stored user key and clears the app state. It then
        // closes every BaseActivity and opens the login screen. The launch still works after
        // close(), because finish only schedules the activity's destruction.
        SharedPreferences sp = getSharedPreferences("htoh_family", Context.MODE_PRIVATE);
        SharedData.setAutoLogin(sp, false);
        SharedData.removeForUserKey(sp);
        HealsonApplication.clear();
        close();
        startActivity(new Intent(this, LoginActivity.class));
    }

    /**
     * 设置别名
     * @param alias
     */
    public void setAlias(String alias) {
        // Nothing is done unless the stored agreement flag reads true.
        if (HealsonApplication.basePreferences.readIsAgreement()) {
            Log.e("setAlias: ", "方法" + alias);
            Log.e("setAlias: ", JPushInterface.isPushStopped(context) + "aa");
            // An empty or null alias stops push entirely. Any other alias is set after 10 * 1000
            // ms, which is 10 seconds.
            if (TextUtils.isEmpty(alias)) {
                JPushInterface.stopPush(HealsonApplication.getContext());
                Log.e("setAlias: ", JPushInterface.isPushStopped(context) + "aa");
            } else {
                //调用 Handler来异步设置别名
                mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 10 * 1000);
            }
        }
    }


    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    //调用 JPush 接口来设置别名。
                    if (HealsonApplication.basePreferences.readIsAgreement()) {
                        // Push may have been stopped by an earlier empty alias, so it is resumed
                        // before the alias is set.
                        if (JPushInterface.isPushStopped(context)) {
                            JPushInterface.resumePush(context);
                        }
                        // The second argument is JPush's sequence number for this alias request.
                        JPushInterface.setAlias(getApplicationContext(),
                                4,
                                (String) msg.obj);
                    }
                    // This log line runs even when the alias was not set.
                    Log.e("login", "Set alias in handler." + (String) msg.obj);
                    break;
                default:
                    Log.e("login", "Unhandled msg - " + msg.what);
            }
        }
    };
}
