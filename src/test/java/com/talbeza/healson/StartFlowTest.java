package com.talbeza.healson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talbeza.healson.archive.choose.HealthArchiveFragment;
import com.talbeza.healson.login.LoadingActivity;
import com.talbeza.healson.login.LoginTwoActivity;
import com.talbeza.healson.main.HealsonTwo;
import com.talbeza.healson.more.info.UserInfoCompletionActivity;
import com.talbeza.healson.server.StandInServer;
import com.talbeza.healson.util.SecurityUtil;
import com.talbeza.health.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

/** The start flow against the server stand-in: launcher, agreement, login, main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    private static final String PHONE = "13900000001";
    private static final String PASSWORD = "secret123";

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer();
        server.start(Integer.parseInt(HealsonApplication.getContext().getString(R.string.http_port)));
        // A registered account, as the register screen leaves it on the server.
        get("/init/getSMSCode?phonenum=" + PHONE + "&scene=0");
        get("/init/registerMobile?username=" + PHONE + "&password=" + SecurityUtil.md5(PHONE, PASSWORD));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void registeredAccountReachesMainScreenWithFourTabs() {
        Robolectric.buildActivity(LoadingActivity.class).setup().get();
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertNotNull("agreement shown on first start", agreement);
        agreement.findViewById(R.id.agreement_agreement).performClick();
        assertTrue(HealsonApplication.basePreferences.readIsAgreement());

        follow(LoadingActivity.class);
        LoginTwoActivity login = (LoginTwoActivity) follow(LoginTwoActivity.class);
        logIn(login, PASSWORD);
        follow(LoadingActivity.class);
        // A new account first completes its profile.
        Activity profile = follow(UserInfoCompletionActivity.class);
        ((EditText) profile.findViewById(R.id.et_name)).setText("张三");
        ((TextView) profile.findViewById(R.id.et_birthday)).setText("1980-01-01");
        ((EditText) profile.findViewById(R.id.et_high)).setText("170");
        profile.findViewById(R.id.tv_add_user).performClick();
        HealsonTwo main = (HealsonTwo) follow(HealsonTwo.class);

        RadioGroup tabs = main.findViewById(R.id.rg_main_tab);
        assertEquals(4, tabs.getChildCount());
        waitFor(() -> main.getSupportFragmentManager().getFragments().size() > 0);
        assertTrue(main.getSupportFragmentManager().getFragments().get(0) instanceof HealthArchiveFragment);
        tabs.check(R.id.btn_my);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, main.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void wrongPasswordShowsErrorAndStaysOnLogin() {
        HealsonApplication.basePreferences.saveIsAgreement(true);
        LoginTwoActivity login = Robolectric.buildActivity(LoginTwoActivity.class).setup().get();
        logIn(login, "wrong123");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(login).getNextStartedActivity());
        assertTrue(!login.isFinishing());
    }

    private void logIn(LoginTwoActivity login, String password) {
        ((EditText) login.findViewById(R.id.uname)).setText(PHONE);
        ((EditText) login.findViewById(R.id.upwd)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }

    /** Waits until the app starts {@code next}, then starts it as Android would. */
    private Activity follow(Class<? extends Activity> next) {
        final Intent[] started = new Intent[1];
        waitFor(() -> {
            Intent intent;
            do {
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            } while (intent != null && !next.getName().equals(intent.getComponent().getClassName()));
            started[0] = intent;
            return intent != null;
        });
        return Robolectric.buildActivity(next, started[0]).setup().get();
    }

    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private String get(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + path).openConnection();
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }
}
