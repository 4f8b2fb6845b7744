package com.talbeza.healson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talbeza.healson.archive.choose.HealthArchiveFragment;
import com.talbeza.healson.bledevice.BleDeviceListActivity;
import com.talbeza.healson.bledevice.ScanBleDeviceListActivity;
import com.talbeza.healson.db.user.UserServer;
import com.talbeza.healson.login.LoadingActivity;
import com.talbeza.healson.login.LoginTwoActivity;
import com.talbeza.healson.main.HealsonTwo;
import com.talbeza.healson.more.info.UserInfoCompletionActivity;
import com.talbeza.health.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** The start flow against the server stand-in: launcher, agreement, login, main screen. */
public class StartFlowTest extends AppTestBase {

    private static final String PHONE = "13900000001";

    @Before
    public void registered() throws Exception {
        // A registered account, as the register screen leaves it on the server.
        register(PHONE);
    }

    @Test
    public void registeredAccountReachesMainScreenWithFourTabs() {
        // Built directly rather than through start(), so this first loading screen is not kept in
        // the base class's controller map.
        Robolectric.buildActivity(LoadingActivity.class).setup().get();
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertNotNull("agreement shown on first start", agreement);
        agreement.findViewById(R.id.agreement_agreement).performClick();
        assertTrue(HealsonApplication.basePreferences.readIsAgreement());

        // Each follow waits until the app itself starts the named screen, so these calls must
        // match the order in which the app moves between screens.
        follow(LoadingActivity.class);
        LoginTwoActivity login = follow(LoginTwoActivity.class);
        logIn(login, PHONE, PASSWORD);
        follow(LoadingActivity.class);
        // A new account first completes its profile.
        Activity profile = follow(UserInfoCompletionActivity.class);
        ((EditText) profile.findViewById(R.id.et_name)).setText("张三");
        ((TextView) profile.findViewById(R.id.et_birthday)).setText("1980-01-01");
        ((EditText) profile.findViewById(R.id.et_high)).setText("170");
        profile.findViewById(R.id.tv_add_user).performClick();
        HealsonTwo main = follow(HealsonTwo.class);

        RadioGroup tabs = main.findViewById(R.id.rg_main_tab);
        assertEquals(4, tabs.getChildCount());
        // Fragments are added while the main looper runs, so waitFor idles it until at least one
        // is present.
        waitFor(() -> main.getSupportFragmentManager().getFragments().size() > 0);
        assertTrue(main.getSupportFragmentManager().getFragments().get(0) instanceof HealthArchiveFragment);
        tabs.check(R.id.btn_my);
        shadowOf(Looper.getMainLooper()).idle();
        // Checking the "my" tab adds a second fragment next to the archive one.
        assertEquals(2, main.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void wrongPasswordShowsErrorAndStaysOnLogin() {
        // The agreement is stored as accepted beforehand, so the login screen is tested on its
        // own, without the loading screen.
        HealsonApplication.basePreferences.saveIsAgreement(true);
        LoginTwoActivity login = Robolectric.buildActivity(LoginTwoActivity.class).setup().get();
        logIn(login, PHONE, "wrong123");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        // Null means the login screen started no further activity after the refusal.
        assertEquals(null, shadowOf(login).getNextStartedActivity());
        assertTrue(!login.isFinishing());
    }

    @Test
    public void savedLoginReachesMainScreenInNewProcess() throws Exception {
        // This login only sets up the server side: the profile is completed so the loading screen
        // later goes to the main screen instead of profile completion.
        login(PHONE, PASSWORD);
        get("/app/user/setting/modifyuserbaseinfo?nickname=张三&sex=0&brithday=1980-01-01&height=170&level=1");
        assertEquals(HealsonTwo.class.getName(), logIn(PHONE).getComponent().getClassName());
        // The process ends: what it kept in memory is gone, the database and the settings stay.
        Constant.USERNAME = null;
        Constant.PASSWORD = null;
        Constant.USERUID = 0;
        Constant.SESSION_ID = null;
        // The field is private, so it is reached and cleared to null through reflection.
        Field instance = UserServer.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);

        // Only the database and settings remain, so reaching the main screen here relies on the
        // login saved by the earlier logIn.
        start(LoadingActivity.class);
        follow(HealsonTwo.class);
    }

    @Test
    public void braceletScanOpensAfterAgreementAcceptedOnFirstStart() throws Exception {
        // Accepting the agreement on this first start's dialog stores it in the settings before
        // appLogin runs.
        start(LoadingActivity.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.agreement_agreement).performClick();
        // Logs in without the login screen and leaves the same state behind: Constant fields set
        // and the current user stored.
        appLogin(PHONE);
        BleDeviceListActivity list = start(BleDeviceListActivity.class);
        // A real touch down and up on the title's right image, not performClick, so the view's
        // touch handling is exercised as well.
        tap(list, list.findViewById(R.id.ll_title_right_img));
        follow(ScanBleDeviceListActivity.class);
    }
}
