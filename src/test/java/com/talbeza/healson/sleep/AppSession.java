package com.talbeza.healson.sleep;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.talbeza.healson.Constant;
import com.talbeza.healson.HealsonApplication;
import com.talbeza.healson.db.user.UserCache;
import com.talbeza.healson.db.user.UserServer;
import com.talbeza.healson.server.StandInServer;
import com.talbeza.healson.util.SecurityUtil;
import com.talbeza.health.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

/**
 * The server stand-in on the app's port and an account logged in as the login job leaves it
 * (agreement accepted, Constant and the current user set). Its data file gives this phone sleep
 * devices and messages.
 */
public abstract class AppSession {

    protected static final String PHONE = "13900000510";

    protected StandInServer server;

    @Before
    public void logIn() throws Exception {
        server = new StandInServer();
        server.start(Integer.parseInt(HealsonApplication.getContext().getString(R.string.http_port)));
        String pwd = SecurityUtil.md5(PHONE, "secret123");
        get("/init/getSMSCode?phonenum=" + PHONE + "&scene=0");
        get("/init/registerMobile?username=" + PHONE + "&password=" + pwd);
        String login = get("/init/loginMobile?username=" + PHONE + "&password=" + pwd);
        UserCache user = new Gson().fromJson(JsonParser.parseString(login).getAsJsonObject().get("results"), UserCache.class);
        HealsonApplication.basePreferences.saveIsAgreement(true);
        Constant.USERNAME = user.getUsername();
        Constant.PASSWORD = user.getPassword();
        Constant.USERUID = user.getId();
        Constant.SESSION_ID = null;
        UserServer.getInstance(RuntimeEnvironment.getApplication()).insertNowUser(user);
        EventBus.getDefault().removeAllStickyEvents();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Idles the main looper while the app's loader threads talk to the server. */
    protected static void waitFor(BooleanSupplier condition) {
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

    /** Waits until the app starts {@code next}, then starts it as Android would. */
    protected static <T extends Activity> T follow(Class<T> next) {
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

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Waits until the view's text is no longer {@code before}, and returns it. */
    protected static String changed(View root, int id, String before) {
        waitFor(() -> !before.equals(text(root, id)));
        return text(root, id);
    }

    protected String get(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + path).openConnection();
        if (Constant.SESSION_ID != null) {
            c.setRequestProperty("Cookie", Constant.SESSION_ID);
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }
}
