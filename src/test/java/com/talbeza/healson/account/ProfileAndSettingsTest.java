/*
 * Exercises the logged-in user's own account screens: the profile editor, the settings screen and
 * the 'More' tab of the main screen. The @Before method creates and logs in one account for every
 * test, and it keeps the intent that logIn returns. Results are checked in three places: the
 * server's answers through get(), the local user store through UserServer, and the shared
 * preferences through SharedData.
 */
package com.talbeza.healson.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talbeza.healson.HealSettingActivity;
import com.talbeza.healson.data.SharedData;
import com.talbeza.healson.db.user.UserServer;
import com.talbeza.healson.login.LoginActivity;
import com.talbeza.healson.login.ServiceTerm;
import com.talbeza.healson.main.HealsonTwo;
import com.talbeza.healson.more.MoreInfoFrament;
import com.talbeza.healson.more.info.UserInfoActivity;
import com.talbeza.healson.more.info.UserInfoBaseActivity;
import com.talbeza.healson.util.SecurityUtil;
import com.talbeza.health.R;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Edit own profile, settings, the 'More' tab. */
public class ProfileAndSettingsTest extends AccountTestBase {

    /**
     * The intent returned by logIn in loggedIn; only the 'More' tab test uses it, to start the
     * main screen as after a login.
     */
    private Intent main;

    @Before
    public void loggedIn() throws Exception {
        account(PHONE, "张三");
        main = logIn(PHONE);
    }

    @Test
    public void profileEditIsSavedOnServerAndLocally() throws Exception {
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        TextView org = info.findViewById(R.id.tv_org);
        // A user without an organisation is put in the default one.
        waitFor(() -> "健康服务中心".equals(org.getText().toString()));
        // Tapping the organisation opens a list dialog. Item 1, the second entry, is chosen and
        // confirmed with the positive button, and the field then shows the new organisation.
        org.performClick();
        AlertDialog orgs = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(orgs).clickOnItem(1);
        orgs.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "城东服务站".equals(org.getText().toString()));

        type(info, R.id.et_name, "张三丰");
        type(info, R.id.et_high, "175");
        // Picking the woman radio button is what makes the server store sex "1", as checked below.
        info.findViewById(R.id.woman_rb).performClick();
        info.findViewById(R.id.tv_add_user).performClick();
        toast("修改个人资料成功");
        // Before finishing, the editor hands its caller a result code that announces the update.
        assertEquals(UserInfoBaseActivity.RESULT_UPDATE_USER_INOF, shadowOf(info).getResultCode());
        assertTrue(info.isFinishing());
        // Reads the user back from the server by logging in again with the phone and the md5 of
        // phone and password. It then checks that nickname, height and sex in the JSON answer all
        // changed.
        String user = get("/init/loginMobile?username=" + PHONE + "&password="
                + SecurityUtil.md5(PHONE, PASSWORD));
        assertTrue(user, user.contains("\"nickname\":\"张三丰\"") && user.contains("\"height\":175") && user.contains("\"sex\":\"1\""));
        assertEquals("张三丰", UserServer.getInstance(info).queryNowUser().getNickname());
        assertEquals(175, (int) UserServer.getInstance(info).queryNowUser().getHeight());
        assertTrue(get("/app/user/getOrganizationUser", PHONE).contains("城东服务站"));
    }

    @Test
    public void profileRefusesEmptyNameAndHeightOutOfRange() throws Exception {
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        type(info, R.id.et_name, "");
        info.findViewById(R.id.tv_add_user).performClick();
        toast("昵称不能为空!");
        type(info, R.id.et_name, "张三丰");
        // The name is valid now, so the next refusal comes from the height: 261 is outside the
        // accepted range.
        type(info, R.id.et_high, "261");
        info.findViewById(R.id.tv_add_user).performClick();
        toast("请输入正确的身高!");
        assertFalse(info.isFinishing());
        // Neither refusal saved anything: the screen stays open and the local nickname is still
        // the one set when the account was created.
        assertEquals("张三", UserServer.getInstance(info).queryNowUser().getNickname());
    }

    @Test
    public void logoutKeepsNameAndReturnsToLogin() {
        HealSettingActivity settings = Robolectric.buildActivity(HealSettingActivity.class).setup().get();
        settings.findViewById(R.id.tv_exit).performClick();
        // Logout goes through a confirmation dialog, and its confirm button performs it.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_confirm).performClick();
        nextStarted(LoginActivity.class);
        assertTrue(settings.isFinishing());
        // Logout turns off auto-login and forgets the password, but keeps the phone as the login
        // name.
        assertFalse(SharedData.getShared(settings).getBoolean("auto_login", false));
        assertEquals(PHONE, SharedData.getShared(settings).getString("login_name", null));
        assertNull(SharedData.getShared(settings).getString("login_pwd", null));
    }

    @Test
    public void cancelledAccountIsRemovedFromServer() throws Exception {
        HealSettingActivity settings = Robolectric.buildActivity(HealSettingActivity.class).setup().get();
        settings.findViewById(R.id.tv_logout).performClick();
        // The notice dialog is awaited until it is showing, since it may appear only after some
        // loading.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) notice.findViewById(R.id.dialog_tv_message)).getText().toString().startsWith("注销后"));
        notice.findViewById(R.id.dialog_btn_confirm).performClick();
        nextStarted(LoginActivity.class);
        assertNull("the account is gone", login(PHONE, PASSWORD));
        // Unlike logout, cancelling the account also blanks the remembered login name.
        assertEquals("", SharedData.getShared(settings).getString("login_name", null));
    }

    @Test
    public void agreementsAndUpdateCheck() {
        HealSettingActivity settings = Robolectric.buildActivity(HealSettingActivity.class).setup().get();
        settings.findViewById(R.id.rl_privary).performClick();
        Intent privacy = nextStarted(ServiceTerm.class);
        // The privacy row opens the terms screen and passes the agreement address in the url
        // extra.
        assertTrue(privacy.getStringExtra("url").endsWith("/init/app/getAgreement1"));
        settings.findViewById(R.id.rl_update).performClick();
        toast("当前已是最新版本");
    }

    @Test
    public void moreTabShowsProfileHeaderAndOpensShortcuts() {
        HealsonTwo tabs = Robolectric.buildActivity(HealsonTwo.class, main).setup().get();
        ((RadioGroup) tabs.findViewById(R.id.rg_main_tab)).check(R.id.btn_my);
        // Checking the tab only schedules the fragment change. Idling the main looper applies it,
        // so the fragment list below holds the 'More' fragment.
        shadowOf(Looper.getMainLooper()).idle();
        MoreInfoFrament more = null;
        // Scans every attached fragment and keeps the MoreInfoFrament instance. The assertion
        // after the loop fails if the tab switch added none.
        for (Fragment f : tabs.getSupportFragmentManager().getFragments()) {
            if (f instanceof MoreInfoFrament) {
                more = (MoreInfoFrament) f;
            }
        }
        assertNotNull(more);
        View v = more.getView();
        assertEquals("张三", ((TextView) v.findViewById(R.id.tv_name)).getText().toString());
        // No member card on the server: the member row stays hidden.
        waitFor(() -> v.findViewById(R.id.rl_mem_info).getVisibility() == View.GONE);
        v.findViewById(R.id.rl_setting).performClick();
        nextStarted(HealSettingActivity.class);
        v.findViewById(R.id.rl_user_info).performClick();
        nextStarted(UserInfoActivity.class);
    }
}
