package com.talbeza.healson;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talbeza.healson.data.SharedData;
import com.talbeza.healson.db.DBHelper;
import com.talbeza.healson.db.dict.DictServer;
import com.talbeza.healson.db.dict.Dictionary;
import com.talbeza.healson.db.user.UserCache;
import com.talbeza.healson.db.user.UserServer;
import com.talbeza.healson.login.LoadingActivity;
import com.talbeza.healson.login.LoginTwoActivity;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.healson.netty.NettyChatManager;
import com.talbeza.healson.server.StandInServer;
import com.talbeza.healson.util.SecurityUtil;
import com.talbeza.health.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * What the job tests share: for each test the server stand-in on the app's port, an empty
 * database and no session; accounts registered and logged in as the app leaves them; activities
 * followed as Android would start them, the main looper idled while the app's loader threads
 * talk to the server; requests to the server as the app's HttpOperation sends them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    public static final String PASSWORD = "secret123";

    private static final Map<Activity, ActivityController<?>> SCREENS = new HashMap<>();

    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        // The database and these statics outlive each test's Application.
        DBHelper helper = DBHelper.getInstance(HealsonApplication.getContext());
        SQLiteDatabase db = helper.opendb();
        try (Cursor c = db.rawQuery("select name from sqlite_master where type='table'"
                + " and name not like 'sqlite_%' and name != 'android_metadata'", null)) {
            while (c.moveToNext()) {
                db.delete(c.getString(0), null, null);
            }
        }
        helper.closedb();
        HealsonApplication.getHealsonApplication().getDBAdapter().deleteShopCar(); // the cart's database outlives it too
        SCREENS.clear();
        Constant.SESSION_ID = null;
        Constant.ORGID = 0;
        EventBus.getDefault().removeAllStickyEvents();
        server = new StandInServer();
        server.start(Integer.parseInt(HealsonApplication.getContext().getString(R.string.http_port)));
    }

    @After
    public void stopServer() throws InterruptedException {
        if (NettyChatManager.instance != null) {
            NettyChatManager.instance.close(); // the chat link closed first, so it does not reconnect into the next test
        }
        server.stop();
        // The app's loader threads post their answers to the main looper. Let those still running
        // finish now (the server is gone, so they fail fast): their posts then go with this test's
        // looper instead of arriving in the next test.
        for (long end = System.currentTimeMillis() + 10000; appWorkRunning() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
    }

    /** A loader thread at work (one that ended in a looper, after a session expiry, stays there). */
    private static boolean appWorkRunning() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            boolean loader = false;
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().equals("android.os.Looper") && frame.getMethodName().equals("loop")) {
                    loader = false;
                    break;
                }
                loader |= frame.getClassName().startsWith("com.talbeza.healson.load.Loader");
            }
            if (loader) {
                return true;
            }
        }
        return false;
    }

    /** An account on the server, registered as the register screen does. */
    public static void register(String phone) throws Exception {
        String code = json("/init/getSMSCode?phonenum=" + phone + "&scene=0").get("results").getAsString();
        get("/init/checkSMSCode?phonenum=" + phone + "&smsCode=" + code);
        get("/init/registerMobile?username=" + phone + "&password=" + SecurityUtil.md5(phone, PASSWORD));
    }

    public static void account(String phone, String name) throws Exception {
        account(phone, name, "1980-01-01");
    }

    /** A registered account with its profile completed (height 170, level 1), logged in. */
    public static void account(String phone, String name, String birthday) throws Exception {
        register(phone);
        login(phone, PASSWORD);
        get("/app/user/setting/modifyuserbaseinfo?nickname=" + name + "&sex=0&brithday=" + birthday + "&height=170&level=1");
    }

    /** Logs in as the login screen's request does (its session becomes the app's); the user, or null when refused. */
    public static UserCache login(String phone, String password) throws Exception {
        JsonObject answer = json("/init/loginMobile?username=" + phone + "&password=" + SecurityUtil.md5(phone, password));
        return "success".equals(answer.get("status").getAsString())
                ? new Gson().fromJson(answer.get("results"), UserCache.class) : null;
    }

    /** Logs in and leaves the app as its login job does: agreement accepted, current user stored, Constant set. */
    public static UserCache appLogin(String phone) throws Exception {
        UserCache user = login(phone, PASSWORD);
        HealsonApplication.basePreferences.saveIsAgreement(true);
        Constant.USERNAME = user.getUsername();
        Constant.PASSWORD = user.getPassword();
        Constant.USERUID = user.getId();
        UserServer.getInstance(HealsonApplication.getContext()).insertNowUser(user);
        return user;
    }

    /** The code dictionary, stored as the loading screen stores it. */
    public static void storeDictionary() {
        DictServer.getInstance(HealsonApplication.getContext()).insert(Arrays.asList(
                new Gson().fromJson(json("/app/codedic/listall").get("results"), Dictionary[].class)));
    }

    public static void logIn(LoginTwoActivity login, String phone, String password) {
        type(login, R.id.uname, phone);
        type(login, R.id.upwd, password);
        login.findViewById(R.id.btn_login).performClick();
    }

    /**
     * Logs in on the login screen (agreement accepted, logged out: no auto-login) and follows the
     * loading screen; returns the screen the app goes on to (not started).
     */
    public static Intent logIn(String phone) {
        HealsonApplication.basePreferences.saveIsAgreement(true);
        SharedData.setAutoLogin(SharedData.getShared(RuntimeEnvironment.getApplication()), false);
        logIn(start(LoginTwoActivity.class, new Intent()), phone, PASSWORD);
        follow(LoadingActivity.class);
        return nextStarted(null);
    }

    /** A request to the server stand-in ("/app/...", "/init/...") through the app's HttpOperation, with its session. */
    public static String get(String path) {
        return new HttpOperation().getDatabyNet("GET", url(path), null);
    }

    public static String post(String path, String form) {
        return new HttpOperation().getDatabyNet("POST", url(path), form);
    }

    public static JsonObject json(String path) {
        return JsonParser.parseString(get(path)).getAsJsonObject();
    }

    private static String url(String path) {
        return "http://127.0.0.1:" + HealsonApplication.getContext().getString(R.string.http_port) + path;
    }

    public static <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent());
    }

    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen));
        SCREENS.put(c.setup().get(), c);
        return c.get();
    }

    /** The controller of a screen start() or follow() started. */
    public static ActivityController<?> controller(Activity screen) {
        return SCREENS.get(screen);
    }

    /** Waits until the app starts {@code next}, then starts it as Android would. */
    public static <T extends Activity> T follow(Class<T> next) {
        return start(next, nextStarted(next));
    }

    /** Waits for the next activity the app starts (of class next, when given). */
    public static Intent nextStarted(Class<? extends Activity> next) {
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

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper while the app's loader threads talk to the server. */
    public static void waitFor(BooleanSupplier condition) {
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

    /** Waits for the toast {@code text}. */
    public static void toast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Taps a view as a user does: scrolled into sight, a touch down and up at its centre, sent to the screen's window. */
    public static void tap(Activity screen, View view) {
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true); // scrolled into sight
        idle();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        View window = screen.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        // a list's row click comes after the row's pressed look
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration()));
    }

    /** Scrolls to the end of the list and drags it up past its refresh footer. */
    public static void pullUp(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        View refresh = (View) list.getParent();
        long t = SystemClock.uptimeMillis();
        int x = refresh.getWidth() / 2;
        int y = refresh.getHeight() - 10;
        int[][] moves = {{MotionEvent.ACTION_DOWN, y}, {MotionEvent.ACTION_MOVE, y - 40}, {MotionEvent.ACTION_MOVE, y - 400},
                {MotionEvent.ACTION_UP, y - 400}};
        for (int[] m : moves) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, m[0], x, m[1], 0));
        }
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
