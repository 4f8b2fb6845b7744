/*
 * Drives the registration, forgotten-password and change-password screens under Robolectric
 * against the test server. Fields are filled with type(), buttons are clicked, and the toast is
 * checked after each step. Each SMS code is read back from the server with lastSmsCode after the
 * send button is clicked, so that click must come first. Every test ends by trying login(): the
 * new credentials must return a user and the old ones null.
 */
package com.talbeza.healson.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.talbeza.healson.ForgetPasswordActivity;
import com.talbeza.healson.ForgetPasswordConfirmActivity;
import com.talbeza.healson.ModufgPwdActivity;
import com.talbeza.healson.RegisterActivity;
import com.talbeza.healson.login.LoginActivity;
import com.talbeza.health.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Register with the SMS code, reset a forgotten password, change the password. */
public class PasswordTest extends AccountTestBase {

    /**
     * Full registration: request the code, type it back, then set and confirm the password. On
     * success the screen finishes and the account can log in at once.
     */
    @Test
    public void registerWithSmsCodeCreatesAccount() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.uname, PHONE);
        register.findViewById(R.id.register_test_bt).performClick();
        toast("验证码已发送");
        type(register, R.id.register_test_et, server.lastSmsCode(PHONE));
        type(register, R.id.upwd, PASSWORD);
        type(register, R.id.upwd_confirm, PASSWORD);
        register.findViewById(R.id.btn_register).performClick();
        toast("注册成功");
        assertTrue(register.isFinishing());
        assertNotNull("the new account logs in", login(PHONE, PASSWORD));
    }

    @Test
    public void registerRefusesWrongCodeAndTakenPhone() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.uname, PHONE);
        register.findViewById(R.id.register_test_bt).performClick();
        toast("验证码已发送");
        // Types a code that must differ from the one sent: if the server sent "000000" the test
        // types "111111", otherwise it types "000000".
        type(register, R.id.register_test_et, "000000".equals(server.lastSmsCode(PHONE)) ? "111111" : "000000");
        type(register, R.id.upwd, PASSWORD);
        type(register, R.id.upwd_confirm, PASSWORD);
        register.findViewById(R.id.btn_register).performClick();
        toast("验证码错误");
        // A refused code creates no account, so the chosen password still cannot log in.
        assertNull(login(PHONE, PASSWORD));

        // Creates the second number's account beforehand, so asking for a code for it must be
        // refused as already registered. The same screen is reused with only the phone changed.
        account(OTHER, "李四");
        type(register, R.id.uname, OTHER);
        register.findViewById(R.id.register_test_bt).performClick();
        toast("该手机号已注册");
    }

    @Test
    public void forgottenPasswordIsResetWithSmsCode() throws Exception {
        account(PHONE, "张三");
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        type(forget, R.id.et_phone, PHONE);
        forget.findViewById(R.id.btn_get_code).performClick();
        toast("验证码已发送");
        type(forget, R.id.et_smscode, server.lastSmsCode(PHONE));
        forget.findViewById(R.id.tv_next).performClick();
        // The code is checked on the first screen; next then opens the confirm screen, which
        // follow() hands back so the new password can be typed there.
        ForgetPasswordConfirmActivity confirm = follow(ForgetPasswordConfirmActivity.class);
        type(confirm, R.id.et_newpwd, "newpass99");
        type(confirm, R.id.et_confirmpwd, "newpass99");
        confirm.findViewById(R.id.btn_submit).performClick();
        toast("密码修改成功");
        assertTrue(confirm.isFinishing());
        assertNotNull("the new password logs in", login(PHONE, "newpass99"));
        // The reset replaces the old password rather than adding a second one.
        assertNull(login(PHONE, PASSWORD));
    }

    @Test
    public void changedPasswordForcesNewLogin() throws Exception {
        account(PHONE, "张三");
        // The change screen checks the old password of the logged-in user, so a session must exist
        // before the screen is built.
        logIn(PHONE);
        ModufgPwdActivity modify = Robolectric.buildActivity(ModufgPwdActivity.class).setup().get();
        type(modify, R.id.et_oldpwd, PASSWORD);
        type(modify, R.id.et_newpwd, "newpass99");
        type(modify, R.id.et_confirm, "newpass99");
        modify.findViewById(R.id.btn_sub_pwd).performClick();
        // A successful change sends the user to the login screen rather than just finishing; the
        // toast is read after that start.
        nextStarted(LoginActivity.class);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertNotNull(login(PHONE, "newpass99"));
        assertNull(login(PHONE, PASSWORD));
    }

    @Test
    public void wrongThenRightOldPasswordChangesPassword() throws Exception {
        account(PHONE, "张三");
        logIn(PHONE);
        ModufgPwdActivity modify = Robolectric.buildActivity(ModufgPwdActivity.class).setup().get();
        type(modify, R.id.et_oldpwd, "wrong123");
        type(modify, R.id.et_newpwd, "newpass99");
        type(modify, R.id.et_confirm, "newpass99");
        tap(modify, modify.findViewById(R.id.btn_sub_pwd));
        toast("用户名或密码错误");
        // A rejected old password starts no activity and leaves the screen usable. The second
        // attempt corrects only the old-password field and keeps the typed new password.
        assertNull(shadowOf(modify).getNextStartedActivity());
        type(modify, R.id.et_oldpwd, PASSWORD);
        tap(modify, modify.findViewById(R.id.btn_sub_pwd));
        nextStarted(LoginActivity.class);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertNotNull(login(PHONE, "newpass99"));
    }
}
