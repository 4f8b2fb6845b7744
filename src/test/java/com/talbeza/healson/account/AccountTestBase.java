package com.talbeza.healson.account;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.talbeza.healson.HealsonApplication;
import com.talbeza.healson.data.SharedData;
import com.talbeza.healson.login.LoadingActivity;
import com.talbeza.healson.login.LoginTwoActivity;
import com.talbeza.healson.server.StandInServer;
import com.talbeza.healson.util.SecurityUtil;
import com.talbeza.health.R;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

/** Account-area tests: the server stand-in on the app's port, accounts as the app leaves them, activities followed as Android would start them. */
public abstract class AccountTestBase {

    static final String PHONE = "13900000002";
    static final String OTHER = "13900000003";
    static final String PASSWORD = "secret123";

    StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer();
        server.start(Integer.parseInt(HealsonApplication.getContext().getString(R.string.http_port)));
        HealsonApplication.basePreferences.saveIsAgreement(true);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** An account with a completed profile (name, birthday, height, level), as registration and profile completion leave it. */
    void account(String phone, String name) throws Exception {
        get("/init/getSMSCode?phonenum=" + phone + "&scene=0", null);
        get("/init/registerMobile?username=" + phone + "&password=" + SecurityUtil.md5(phone, PASSWORD), null);
        String cookie = login(phone, PASSWORD);
        get("/app/user/setting/modifyuserbaseinfo?nickname=" + java.net.URLEncoder.encode(name, "UTF-8") + "&sex=0&brithday=1980-01-01&level=1&height=170", cookie);
    }

    /** Logs in over HTTP as the app does; returns the session cookie or null when refused. */
    String login(String phone, String password) throws Exception {
        HttpURLConnection c = open("/init/loginMobile?username=" + phone + "&password=" + SecurityUtil.md5(phone, password), null);
        String body = read(c);
        return body.contains("\"success\"") ? c.getHeaderField("Set-Cookie").split(";")[0] : null;
    }

    /** Logs in on the login screen; returns the screen the app goes on to after loading (not started). */
    Intent logIn(String phone) {
        // Logged out (no auto-login), as after the settings' logout.
        SharedData.setAutoLogin(SharedData.getShared(RuntimeEnvironment.getApplication()), false);
        LoginTwoActivity login = Robolectric.buildActivity(LoginTwoActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.uname)).setText(phone);
        ((EditText) login.findViewById(R.id.upwd)).setText(PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        follow(LoadingActivity.class);
        return nextStarted(null);
    }

    /** Waits until the app starts {@code next}, then starts it as Android would. */
    <T extends Activity> T follow(Class<T> next) {
        return Robolectric.buildActivity(next, nextStarted(next)).setup().get();
    }

    /** Waits for the next activity the app starts (of class next, when given). */
    Intent nextStarted(Class<? extends Activity> next) {
        final Intent[] started = new Intent[1];
        waitFor(() -> {
            Intent intent;
            do {
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            } while (intent != null && next != null && !next.getName().equals(intent.getComponent().getClassName()));
            started[0] = intent;
            return intent != null;
        });
        return started[0];
    }

    static void waitFor(BooleanSupplier condition) {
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

    /** Waits for the toast {@code text}. */
    static void toast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    String get(String path, String cookie) throws Exception {
        return read(open(path, cookie));
    }

    private HttpURLConnection open(String path, String cookie) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + path).openConnection();
        if (cookie != null) {
            c.setRequestProperty("Cookie", cookie);
        }
        return c;
    }

    private static String read(HttpURLConnection c) throws Exception {
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }
}
