package com.talbeza.healson.detection;

import com.google.gson.JsonObject;
import com.talbeza.healson.AppTestBase;
import com.talbeza.healson.HealsonApplication;
import com.talbeza.healson.db.base.BaseDBServer;
import com.talbeza.healson.db.cache.UrlCache;
import com.talbeza.healson.db.user.UserCache;
import com.talbeza.healson.server.StandInServer;

import org.junit.Before;

import java.lang.reflect.Method;
import java.util.List;

/**
 * What the measurement tests share: an account that has completed its profile and is logged in
 * as the login and loading screens leave it (session cookie, current user, dictionary).
 */
abstract class Measuring extends AppTestBase {

    static final String PHONE = "13900000002";

    UserCache user;

    @Before
    public void loggedIn() throws Exception {
        account(PHONE, "张三");
        user = appLogin(PHONE);
        storeDictionary();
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
}
