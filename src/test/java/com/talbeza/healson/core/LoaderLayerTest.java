/*
 * Exercises the Loader class against the test server through its callbacks. onSuccess,
 * onCacheSuccess and onError each append a tagged string to calls, and await waits for the
 * expected count and compares the strings in order. The cases are a plain string answer, a list
 * answer, an error message from the server, the answer cache with its lifetime and its offline
 * use, and an expired session that sends the user to login. The cache test ages the saved entry by
 * editing its expiry in the local database directly.
 */
package com.talbeza.healson.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.talbeza.healson.Constant;
import com.talbeza.healson.data.GloableValue;
import com.talbeza.healson.data.SharedData;
import com.talbeza.healson.db.base.BaseDBServer;
import com.talbeza.healson.db.cache.UrlCache;
import com.talbeza.healson.db.user.UserCache;
import com.talbeza.healson.doctor.AppDriver;
import com.talbeza.healson.doctor.info.DoctorHealthService;
import com.talbeza.healson.load.EmptyRequest;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.load.StringRequest;
import com.talbeza.healson.login.LoginActivity;
import com.talbeza.healson.net.HttpOperation;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The loader layer against the server stand-in: answer shapes, the answer cache, an expired session. */
public class LoaderLayerTest extends AppDriver {

    /**
     * The list test and the cache test both load this URL, so every cached load uses the same
     * cache key.
     */
    private static final String SERVICES = HttpOperation.BASE_URL_INIT + GloableValue.URL_DOC_SERVICE + "?doctorUID=9001";
    /**
     * Callbacks may arrive from other threads, hence the copy-on-write list.
     */
    private final List<String> calls = new CopyOnWriteArrayList<>();
    private final Context app = RuntimeEnvironment.getApplication();

    /** A screen's loader of a doctor's services, recording its callbacks. */
    private Loader<DoctorHealthService> services() {
        return new Loader<DoctorHealthService>() {
            @Override
            public void onSuccess(List<DoctorHealthService> list) {
                // Each result is tagged with its source and the first service's name, so a test
                // can tell a network answer from a cached one.
                calls.add("net:" + list.get(0).getHealthServiceProduct().getServiceName());
            }

            @Override
            public void onCacheSuccess(List<DoctorHealthService> list) {
                calls.add("cache:" + list.get(0).getHealthServiceProduct().getServiceName());
            }

            @Override
            public void onError(String msg) {
                calls.add("error:" + msg);
            }
        };
    }

    private void await(String... expected) {
        // Waits for at least as many callbacks as expected, then requires the exact joined
        // sequence, which also fails if extra callbacks have already arrived. Clearing the list
        // resets it for the next step.
        waitFor(() -> calls.size() >= expected.length);
        assertEquals(String.join(",", expected), String.join(",", calls));
        calls.clear();
    }

    @Test
    public void resultsOfEachShapeAndErrorMessages() {
        new Loader<StringRequest>() {
            @Override
            public void onSuccess(StringRequest time) {
                // Every digit of the server time becomes 9, so the check holds whatever the time
                // is. A yyyy-MM-dd HH:mm:ss time becomes 9999-99-99 99:99:99.
                calls.add(time.getResults().replaceAll("\\d", "9"));
            }
        }.loadAssessByAsync(HttpOperation.BASE_URL_RES + GloableValue.URL_CUR_SYS_TIME);
        await("9999-99-99 99:99:99");
        services().loadAssessByAsync(SERVICES);
        await("net:慢病管理月度服务");
        // No user is logged in in this test, and the message in the server's error answer is
        // passed to onError.
        services().loadAssessByPostAsync(HttpOperation.BASE_URL_INIT + GloableValue.URL_DOC_BUY, "serviceID=201&doctorUID=9001&patientUID=5");
        await("error:请先登录");
    }

    @Test
    public void cachedAnswerWithinItsTimeAndWhenOffline() {
        // The cache is on with a 300 s lifetime. The first load goes to the network and saves the
        // answer, and the second, within that lifetime, is answered from the cache.
        LoadConfig cached = LoadConfig.getInstance().setCache(true).setCacheTime(300);
        services().loadAssessByAsync(SERVICES, app, cached);
        await("net:慢病管理月度服务");
        services().loadAssessByAsync(SERVICES, app, LoadConfig.getInstance().setCache(true).setCacheTime(300));
        await("cache:慢病管理月度服务");

        // the same answer saved 400 s ago: older than its 300 s, so the server is asked again
        BaseDBServer db = BaseDBServer.getInstance(app);
        UrlCache saved = db.queryUrl(SERVICES, "");
        // Moves the saved expiry back 400 s. With a 300 s lifetime, the entry has then been out of
        // date for 100 s.
        saved.setOverdue(saved.getOverdue() - 400 * 1000L);
        db.updatNew(saved);
        services().loadAssessByAsync(SERVICES, app, LoadConfig.getInstance().setCache(true).setCacheTime(300));
        await("net:慢病管理月度服务");

        server.stop();
        // setCacheResult is used here instead of setCache. With the server stopped, the error
        // callback comes first and the saved answer is delivered after it.
        services().loadAssessByAsync(SERVICES, app, LoadConfig.getInstance().setCacheResult(true).setCacheTime(300));
        await("error:获取数据失败，请检查网络连接", "cache:慢病管理月度服务");
    }

    @Test
    public void expiredSessionClearsTheSavedLoginAndOpensLogin() throws Exception {
        UserCache me = loggedIn("13900000831");
        SharedPreferences sp = SharedData.getShared(app);
        assertTrue(sp.getBoolean(SharedData.AUTO_LOGIN, false));
        Host screen = start(Host.class);
        // A session id the server does not recognise makes the next call come back as an expired
        // session.
        Constant.SESSION_ID = "JSESSIONID=timedout";
        // The loader is given the screen so that it can finish it. The empty anonymous subclass
        // declares no callbacks of its own.
        new Loader<EmptyRequest>(screen) {
        }.loadAssessByAsync(HttpOperation.BASE_URL + GloableValue.URL_USER_ORG_INFO + "?uid=" + me.getId(), app, null);

        // An expired session opens login and shows the expired toast. It also turns off
        // auto-login, removes the saved password and the session id, and finishes the screen.
        nextStarted(LoginActivity.class);
        toast("登录已失效，请重新登录！");
        assertFalse(sp.getBoolean(SharedData.AUTO_LOGIN, true));
        assertNull(sp.getString(SharedData.LOGIN_PWD, null));
        assertNull(Constant.SESSION_ID);
        waitFor(screen::isFinishing);
    }
}
