package com.talbeza.healson.detection;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.talbeza.healson.Constant;
import com.talbeza.healson.HealsonApplication;
import com.talbeza.healson.TestDatabase;
import com.talbeza.healson.db.base.BaseDBServer;
import com.talbeza.healson.db.cache.UrlCache;
import com.talbeza.healson.db.dict.DictServer;
import com.talbeza.healson.db.dict.Dictionary;
import com.talbeza.healson.db.user.UserCache;
import com.talbeza.healson.db.user.UserServer;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.healson.server.StandInServer;
import com.talbeza.healson.util.SecurityUtil;
import com.talbeza.health.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the measurement tests share: the server stand-in on the app's port, and an account that
 * has completed its profile and is logged in as the login and loading screens leave it (session
 * cookie, current user, dictionary). Activities are followed and the main looper idled as
 * StartFlowTest does.
 */
class Measuring {

    static final String PHONE = "13900000002";
    static final String PASSWORD = "secret123";

    final StandInServer server = new StandInServer();
    UserCache user;

    Measuring start() throws Exception {
        server.start(Integer.parseInt(HealsonApplication.getContext().getString(R.string.http_port)));
        HealsonApplication.basePreferences.saveIsAgreement(true);
        TestDatabase.clear();
        String password = SecurityUtil.md5(PHONE, PASSWORD);
        call("GET", HttpOperation.BASE_URL_INIT + "getSMSCode?phonenum=" + PHONE + "&scene=0", null);
        call("GET", HttpOperation.BASE_URL_INIT + "registerMobile?username=" + PHONE + "&password=" + password, null);
        String login = HttpOperation.BASE_URL_INIT + "loginMobile?username=" + PHONE + "&password=" + password;
        call("GET", login, null);
        call("POST", HttpOperation.BASE_URL + "/user/setting/modifyuserbaseinfo",
                "nickname=张三&sex=0&brithday=1980-01-01&height=170&level=1");
        user = new Gson().fromJson(call("GET", login, null).get("results"), UserCache.class);
        Constant.USERNAME = user.getUsername();
        Constant.PASSWORD = user.getPassword();
        Constant.USERUID = user.getId();
        Constant.ORGID = 0;
        UserServer.getInstance(HealsonApplication.getContext()).insertNowUser(user);
        List<Dictionary> dict = new Gson().fromJson(call("GET", HttpOperation.BASE_URL + "/codedic/listall", null)
                .get("results"), new TypeToken<List<Dictionary>>() { }.getType());
        DictServer.getInstance(HealsonApplication.getContext()).insert(dict);
        return this;
    }

    void stop() {
        server.stop();
    }

    /** What the server keeps for the logged-in user. */
    @SuppressWarnings("unchecked")
    List<JsonObject> records(String kind) throws Exception {
        Method m = StandInServer.class.getDeclaredMethod("records", int.class, String.class);
        m.setAccessible(true);
        synchronized (server) {
            return (List<JsonObject>) m.invoke(server, user.getId(), kind);
        }
    }

    /** An archive page the user has viewed: its answer cached as the archive screens leave it. */
    void cacheArchive(String url) {
        UrlCache cache = new UrlCache();
        cache.setUrl(url);
        cache.setParams("");
        cache.setJson("{}");
        cache.setOverdue(System.currentTimeMillis() + 3600 * 1000L);
        BaseDBServer.getInstance(HealsonApplication.getContext()).insert(cache);
    }

    boolean cached(String url) {
        return !BaseDBServer.getInstance(HealsonApplication.getContext()).isOverdue(url, "");
    }

    JsonObject call(String method, String url, String params) {
        return JsonParser.parseString(new HttpOperation().getDatabyNet(method, url, params)).getAsJsonObject();
    }

    static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Waits until the app starts {@code next}, then starts it as Android would. */
    static <T extends Activity> T follow(Class<T> next) {
        Intent intent = nextStarted(next);
        return Robolectric.buildActivity(next, intent).setup().get();
    }

    static Intent nextStarted(Class<? extends Activity> next) {
        final Intent[] started = new Intent[1];
        waitFor(() -> {
            Intent intent;
            do {
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            } while (intent != null && !next.getName().equals(intent.getComponent().getClassName()));
            started[0] = intent;
            return intent != null;
        });
        return started[0];
    }

    static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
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

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }
}
