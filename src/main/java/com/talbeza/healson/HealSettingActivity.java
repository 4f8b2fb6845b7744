/*
 * Settings screen that wires its rows to the agreement pages, password change, a version check and
 * two ways of leaving the account. dialogExit is a two-step network flow: it first fetches a
 * notice with a status, shows it in a confirm dialog, and sends the second request only when that
 * status is "1"; that request's success clears the session and opens login. diaLogout clears the
 * same local state at once, without any request. Both flows reuse the exitDialog field and reset
 * static session state in Constant and HealsonApplication.
 */
package com.talbeza.healson;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.data.GloableValue;
import com.talbeza.healson.data.SharedData;
import com.talbeza.healson.db.user.UserServer;
import com.talbeza.healson.dialog.CommonDialog;
import com.talbeza.healson.load.EmptyRequest;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.login.LoginActivity;
import com.talbeza.healson.login.ServiceTerm;
import com.talbeza.healson.login.VersionScrutator;
import com.talbeza.healson.msg.LogooutBean;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.health.R;

/**
 * @Description:我的设置
 */

public class HealSettingActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_usera, rl_privary;
    private RelativeLayout ly_appupdate, ly_pwd;
    private TextView mExitTv;
    private TextView tv_logout;
    private LinearLayout ly_Phont;
    private SharedPreferences sharedPreferences;
    private CommonDialog exitDialog;
    private String cancellationNotice;
    /**
     * Loader for the notice request in dialogExit; it is replaced by a new anonymous loader on
     * every tap.
     */
    private Loader<LogooutBean> getMessage;
    /**
     * Loader for the second request; it is assigned inside the confirm handler before its request
     * starts, so its callbacks see it set.
     */
    private Loader<EmptyRequest> logout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setActivityTitle(R.string.module_setting);
        registerBackBtn();

        ly_appupdate = (RelativeLayout) findViewById(R.id.rl_update);
        ly_pwd = (RelativeLayout) findViewById(R.id.rl_modify_pwd);
        rl_usera = (RelativeLayout) findViewById(R.id.rl_usera);
        rl_usera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both agreement rows open the same ServiceTerm screen with a title and a URL
                // built on HttpOperation.BASE_URL_INIT; they differ only in path and query.
                ServiceTerm.startActivitys(context, "用户协议", HttpOperation.BASE_URL_INIT + "app/getAgreement?type=1");
            }
        });
        rl_privary = (RelativeLayout) findViewById(R.id.rl_privary);
        rl_privary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ServiceTerm.startActivitys(context, "隐私协议", HttpOperation.BASE_URL_INIT + "app/getAgreement1");
            }
        });
        mExitTv = (TextView) findViewById(R.id.tv_exit);
        // This id comes from com.tuya.sdk.log.R rather than the app's R, and onClick compares
        // against that same constant, so the two must stay in step.
        tv_logout = (TextView) findViewById(com.tuya.sdk.log.R.id.tv_logout);
        mExitTv.setOnClickListener(this);
        tv_logout.setOnClickListener(this);
        ly_appupdate.setOnClickListener(this);
        ly_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ModufgPwdActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * @Description: 检查版本
     */
    private void checkVersion() {
        // The second constructor argument is passed as true here; what it toggles is decided
        // inside VersionScrutator.
        VersionScrutator scrutator = new VersionScrutator(this, true);
        scrutator.checkVersion();
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; the password and agreement rows have their own listeners and
        // never reach this method.
        int id = v.getId();
        if (id == R.id.rl_update) {
            checkVersion();
        } else if (id == R.id.tv_exit) {
            diaLogout();
        } else if (id == com.tuya.sdk.log.R.id.tv_logout) {
            dialogExit();
        }

    }

    private void dialogExit() {
        // Step one: the server's reply carries both the text to show and a status that decides
        // whether confirming does anything beyond closing the dialog.
        getMessage = new Loader<LogooutBean>() {
            @Override
            public void onSuccess(final LogooutBean bean) {
                super.onSuccess(bean);
                dismissLoading();
                cancellationNotice = bean.message;
                // A new dialog is built per reply; the local final copy is what the nested
                // callbacks dismiss, while exitDialog only tracks the latest one.
                final CommonDialog dialog = new CommonDialog(HealSettingActivity.this, R.style.CommonDialog);
                exitDialog = dialog;
                exitDialog.setTitle("提示！");
                exitDialog.setMessage(bean.message);
                exitDialog.setConfirmOnclickListener("确认", new CommonDialog.onConfirmOnclickListener() {
                    @Override
                    public void onConfirmOnclick() {
                        // Only status "1" sends the second request; any other value, including
                        // null, just closes the dialog.
                        if ("1".equals(bean.status)) {
                            logout = new Loader<EmptyRequest>() {
                                @Override
                                public void onError(String message) {
                                    super.onError(message);
                                    if (logout != null) {
                                        showToast(message);
                                        dismissLoading();
                                    }
                                }

                                @Override
                                public void onSuccess(EmptyRequest emptyRequest) {
                                    super.onSuccess(emptyRequest);
                                    if (logout != null) {
                                        dialog.dismiss();
                                        // Push calls are made only when the agreement flag is set,
                                        // since HealsonApplication starts the push SDK only under
                                        // that flag. The second argument is the sequence number
                                        // JPush echoes in its alias callback, 5 here versus 4 in
                                        // diaLogout.
                                        if (HealsonApplication.basePreferences.readIsAgreement()){
                                            JPushInterface.deleteAlias(HealsonApplication.getContext(), 5);
                                            JPushInterface.stopPush(HealsonApplication.getContext());
                                        }
                                        // Clears saved credentials and auto-login so the login
                                        // screen does not sign straight back in. Unlike diaLogout,
                                        // this path also blanks the saved login name.
                                        SharedPreferences shared = SharedData.getShared(HealSettingActivity.this);
                                        SharedData.setAutoLogin(shared, false);
                                        SharedData.removeForUserKey(shared);
                                        Constant.SESSION_ID = null;
                                        SharedData.setLoginName(shared, "");
                                        SharedData.setLoginPwd(shared, null);
                                        // Drops the static per-user data cached in
                                        // HealsonApplication before another account can sign in.
                                        HealsonApplication.clear();
                                        Intent intent = new Intent(HealSettingActivity.this, LoginActivity.class);
                                        startActivity(intent);
                                        // close() from BaseActivity runs last, after the login
                                        // screen has been started.
                                        close();
                                    }
                                }
                            };
                            // The uid comes from the current user in UserServer; its result is
                            // dereferenced directly, so a signed-in user must exist.
                            logout.loadAssessByAsync(HttpOperation.BASE_URL_RES + GloableValue.CANCELLATION + "?uid=" + UserServer.getInstance(HealSettingActivity.this).queryNowUser().getId());
                        } else {

                            dialog.dismiss();
                        }
                    }
                });
                exitDialog.setCancelOnclickListener("取消", new CommonDialog.onCancelOnclickListener() {
                    @Override
                    public void onCancelClick() {
                        // Cancelling only closes the dialog; no request is sent and no state
                        // changes.
                        dialog.dismiss();
                    }
                });
                exitDialog.show();

            }

            @Override
            public void onError(String message) {
                super.onError(message);
                // A failed notice request shows the message and no dialog appears.
                showToast(message);
                dismissLoading();
            }
        };
        getMessage.loadAssessByAsync(HttpOperation.BASE_URL_RES + GloableValue.CANCELLATION_TIPS + "?uid=" + UserServer.getInstance(this).queryNowUser().getId());


    }

    private void diaLogout() {
        // Plain sign-out needs no server round trip; all work happens in the confirm handler.
        final CommonDialog dialog = new CommonDialog(this, R.style.CommonDialog);
        exitDialog = dialog;
        exitDialog.setTitle("提示！");
        exitDialog.setMessage("确定要退出账号吗?");
        exitDialog.setConfirmOnclickListener("确认", new CommonDialog.onConfirmOnclickListener() {
            @Override
            public void onConfirmOnclick() {
                // Same agreement check as in dialogExit, for the same reason.
                if (HealsonApplication.basePreferences.readIsAgreement()){
                    JPushInterface.deleteAlias(HealsonApplication.getContext(), 4);
                    JPushInterface.stopPush(HealsonApplication.getContext());
                }
                SharedPreferences shared = SharedData.getShared(HealSettingActivity.this);
                SharedData.setAutoLogin(shared, false);
                SharedData.removeForUserKey(shared);
                Constant.SESSION_ID = null;
                // The saved login name is left in place here, so the login screen can still offer
                // it.
                SharedData.setLoginPwd(shared, null);
                HealsonApplication.clear();
                Intent intent = new Intent(HealSettingActivity.this, LoginActivity.class);
                startActivity(intent);
                dialog.dismiss();
                close();
            }
        });
        exitDialog.setCancelOnclickListener("取消", new CommonDialog.onCancelOnclickListener() {
            @Override
            public void onCancelClick() {
                dialog.dismiss();
            }
        });
        exitDialog.show();
    }
}
