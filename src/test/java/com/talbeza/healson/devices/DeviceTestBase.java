package com.talbeza.healson.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.elverix.zxing.scanner.CaptureActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sbl.helper.activity.ActivityStack;
import com.talbeza.healson.Constant;
import com.talbeza.healson.HealsonApplication;
import com.talbeza.healson.db.user.UserCache;
import com.talbeza.healson.db.user.UserServer;
import com.talbeza.healson.server.StandInServer;
import com.talbeza.healson.util.SecurityUtil;
import com.talbeza.healson.widget.CommonLoadDlg;
import com.talbeza.health.R;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Device tests: the server stand-in on the app's port and an account logged in as the login job
 * leaves it (agreement accepted, current user stored, Constant and the session cookie set).
 */
public abstract class DeviceTestBase {

    static final String PHONE = "13900000401";
    static final String IMEI = "864213040000017";

    private static final Map<Activity, ActivityController<?>> SCREENS = new HashMap<>();
    StandInServer server;

    @Before
    public void logIn() throws Exception {
        ActivityStack.finishAll();
        SCREENS.clear();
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
        String pwd = SecurityUtil.md5(PHONE, "secret123");
        call("/init/registerMobile?username=" + PHONE + "&password=" + pwd);
        JsonObject user = JsonParser.parseString(call("/init/loginMobile?username=" + PHONE + "&password=" + pwd))
                .getAsJsonObject().getAsJsonObject("results");
        UserServer.getInstance(RuntimeEnvironment.getApplication()).insertNowUser(new Gson().fromJson(user, UserCache.class));
        Constant.USERNAME = PHONE;
        Constant.PASSWORD = user.get("password").getAsString();
        Constant.USERUID = user.get("id").getAsInt();
        Constant.ORGID = 0;
        HealsonApplication.basePreferences.saveIsAgreement(true);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** A GET as the app sends it, with the session cookie; returns the answer. */
    String call(String path) throws Exception {
        StringBuilder url = new StringBuilder("http://127.0.0.1:" + server.getPort());
        for (byte b : path.getBytes(StandardCharsets.UTF_8)) { // Chinese values escaped as the app does
            url.append(b < 0 ? String.format("%%%02X", b & 0xFF) : String.valueOf((char) b));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(url.toString()).openConnection();
        if (Constant.SESSION_ID != null) {
            c.setRequestProperty("Cookie", Constant.SESSION_ID);
        }
        try (InputStream in = c.getInputStream()) {
            String set = c.getHeaderField("Set-Cookie");
            if (set != null) {
                Constant.SESSION_ID = set.split(";")[0];
            }
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** What the watch itself sends to the server (see WatchEndpoints). */
    void watchReports(String query) throws Exception {
        call("/init/watch/report?deviceId=" + IMEI + "&" + query);
    }

    /** Binds a watch of the test's IMEI as its bind screen does. */
    void bindWatch(String path) throws Exception {
        call("/app/" + path + "?deviceId=" + IMEI + "&uid=" + Constant.USERUID);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper while the app's loader threads talk to the server. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
            }
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until no loading dialog of the app's screens is up. */
    static void loaded() {
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof CommonLoadDlg && d.isShowing()));
    }

    static void toast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits until the app starts {@code next}, then starts it as Android would. */
    static <T extends Activity> T follow(Class<T> next) {
        final Intent[] started = new Intent[1];
        waitFor(() -> {
            Intent intent;
            do {
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            } while (intent != null && !next.getName().equals(intent.getComponent().getClassName()));
            started[0] = intent;
            return intent != null;
        });
        return start(next, started[0]);
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen));
        SCREENS.put(c.setup().get(), c);
        return c.get();
    }

    /** The user comes back to this screen from the one it opened. */
    static void resume(Activity a) {
        SCREENS.get(a).pause().resume();
        idle();
    }

    /** Hands the result the app's screen sets back to the screen that asked for it. */
    static void returnResult(Activity from, Activity to) {
        Intent asked = shadowOf(to).getNextStartedActivityForResult().intent;
        shadowOf(to).receiveResult(asked, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** Plays the QR scanner the screen started for a result: it hands back the scanned code. */
    static void scan(Activity a, String code) {
        Intent scanner = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scanner.getComponent().getClassName());
        shadowOf(a).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("code", code));
        idle();
    }

    /** Waits until the list shows {@code rows} rows; returns the text of the row's TextView {@code id}. */
    static String row(ListView list, int rows, int position, int id) {
        waitFor(() -> list.getAdapter().getCount() == rows);
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    static void click(ListView list, int position) {
        list.performItemClick(null, position, position);
        idle();
    }

    /** Waits for a shown view whose text starts with {@code text}. */
    static TextView view(Activity a, String text) {
        final TextView[] found = new TextView[1];
        waitFor(() -> (found[0] = find(a.getWindow().getDecorView(), text)) != null);
        return found[0];
    }

    private static TextView find(View v, String text) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().startsWith(text)) {
            return (TextView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = find(((ViewGroup) v).getChildAt(i), text);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The dialog fragment shown under this tag, once shown. */
    static View dialog(FragmentActivity a, String tag) {
        waitFor(() -> a.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag)).getDialog().getWindow().getDecorView();
    }
}
