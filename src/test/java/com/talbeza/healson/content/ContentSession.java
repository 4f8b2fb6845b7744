package com.talbeza.healson.content;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talbeza.healson.Constant;
import com.talbeza.healson.HealsonApplication;
import com.talbeza.healson.TestDatabase;
import com.talbeza.healson.login.LoadingActivity;
import com.talbeza.healson.login.LoginTwoActivity;
import com.talbeza.healson.main.HealsonTwo;
import com.talbeza.healson.server.StandInServer;
import com.talbeza.healson.util.SecurityUtil;
import com.talbeza.health.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The server stand-in on the app's port and the data file's demo account (member file, earlier
 * work orders, card balance), registered with a complete profile; logIn() goes through the login
 * screen and the loading screen to the main screen as a user would.
 */
public abstract class ContentSession {

    static final String PHONE = "13800138000";
    static final String PASSWORD = "secret123";

    private static final Map<Activity, ActivityController<?>> CONTROLLERS = new HashMap<>();

    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        TestDatabase.clear();
        server = new StandInServer();
        int port = Integer.parseInt(HealsonApplication.getContext().getString(R.string.http_port));
        for (long end = System.currentTimeMillis() + 300000; ; Thread.sleep(500)) {
            try {
                server.start(port);
                break;
            } catch (BindException e) { // another run holds the port for a while
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
            }
        }
        Constant.SESSION_ID = null;
        Constant.ORGID = 0;
        EventBus.getDefault().removeAllStickyEvents();
        String pwd = SecurityUtil.md5(PHONE, PASSWORD);
        get("/init/getSMSCode?phonenum=" + PHONE + "&scene=0");
        get("/init/registerMobile?username=" + PHONE + "&password=" + pwd);
        get("/init/loginMobile?username=" + PHONE + "&password=" + pwd);
        get("/app/user/setting/modifyuserbaseinfo?nickname=" + URLEncoder.encode("赵明", "UTF-8")
                + "&sex=0&brithday=1956-04-12&height=170&level=1");
        Constant.SESSION_ID = null;
    }

    @After
    public void stopServer() {
        server.stop();
        CONTROLLERS.clear();
    }

    protected static HealsonTwo logIn() {
        HealsonApplication.basePreferences.saveIsAgreement(true);
        LoginTwoActivity login = Robolectric.buildActivity(LoginTwoActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.uname)).setText(PHONE);
        ((EditText) login.findViewById(R.id.upwd)).setText(PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        follow(LoadingActivity.class);
        return follow(HealsonTwo.class);
    }

    /** Opens a row of the main screen's "my" tab. */
    protected static <T extends Activity> T openFromMy(HealsonTwo main, int row, Class<T> screen) {
        ((RadioGroup) main.findViewById(R.id.rg_main_tab)).check(R.id.btn_my);
        waitFor(() -> main.findViewById(row) != null && main.findViewById(row).isShown());
        main.findViewById(row).performClick();
        return follow(screen);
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

    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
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
        ActivityController<T> controller = Robolectric.buildActivity(next, started[0]).setup();
        CONTROLLERS.put(controller.get(), controller);
        return controller.get();
    }

    /** Leaves a screen the way back does: it is paused, stopped and destroyed. */
    protected static void leave(Activity screen) {
        screen.finish();
        CONTROLLERS.remove(screen).pause().stop().destroy();
    }

    /** Waits until the list shows {@code rows} rows of its adapter (headers and footers left out). */
    protected static void waitForRows(ListView list, int rows) {
        waitFor(() -> list.getAdapter() != null
                && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == rows);
    }

    /** Clicks a row as a tap on it would, counting the list's header views. */
    protected static void clickRow(ListView list, int row) {
        int position = row + list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** A view of a list row, as the list's adapter builds it. */
    protected static View row(ListView list, int row) {
        return list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list);
    }

    /** Clicks the button of a dialog that shows this text. */
    protected static void clickButton(Dialog dialog, String text) {
        for (View v : dialog.getWindow().getDecorView().getTouchables()) {
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }

    protected static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A read of the server with the app's session, as the app sends it. */
    protected JsonObject get(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + path).openConnection();
        if (Constant.SESSION_ID != null) {
            c.setRequestProperty("Cookie", Constant.SESSION_ID);
        }
        String cookie = c.getHeaderField("Set-Cookie");
        if (cookie != null) {
            Constant.SESSION_ID = cookie.split(";")[0];
        }
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), "UTF-8")).getAsJsonObject();
        }
    }
}
