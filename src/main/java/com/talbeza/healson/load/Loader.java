/*
 * Runs each request on a new background thread, turns the answer into an entity of the loader's
 * type argument with Gson, and reports the outcome as a Message to a Handler built with the
 * loader, which calls a LoadListener on that handler's thread. A request may first answer from the
 * URL cache (BaseDBServer and UrlCache) when LoadConfig allows it, then fetches by GET, POST, PUT
 * or file upload, then picks a parser by the request URL, because the endpoints wrap their
 * payloads in different status envelopes. Successful results can be written back to the cache, and
 * after a failure a cached answer may follow as a fallback. Some parsers react to a logout or
 * useover status by clearing stored login data and asking the current activity to log in again.
 * Without an explicit listener the loader is its own listener, and subclasses override its empty
 * callbacks.
 */
package com.talbeza.healson.load;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.talbeza.healson.Constant;
import com.talbeza.healson.HealsonApplication;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.data.GloableValue;
import com.talbeza.healson.data.SharedData;
import com.talbeza.healson.db.base.BaseDBServer;
import com.talbeza.healson.db.cache.UrlCache;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.healson.util.LogParserJson;
import com.sbl.helper.util.UtilToast;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.ParameterizedType;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * The type argument must be fixed by a subclass, for example an anonymous new Loader<Foo>(){},
 * because getEntityClass reads it from the generic superclass; a plain new Loader<Foo>() has
 * Object as superclass and the cast to ParameterizedType fails when a request starts.
 */
public class Loader<T extends Requestable> implements LoadListener<T> {
    /**
     * Built with the default Handler constructor, so it binds to the Looper of the thread that
     * constructs the loader; that thread must have one, such as the main thread, and every
     * listener callback runs there while worker threads only post messages to it.
     */
    private LoaderHandler<T> handler;

    /**
     * Held weakly so a pending request does not keep the activity alive; only onLoingCheckError
     * reads it, and it does nothing once the activity is gone.
     */
    private WeakReference<BaseActivity> actRef;


    /**
     * The given listener receives the callbacks instead of the loader's own empty methods; the
     * handler keeps it only through a weak reference, so the caller must keep it reachable until
     * the answer arrives or the message is dropped.
     */
    public Loader(LoadListener<T> prefer) {
        handler = new LoaderHandler<T>(prefer);
        actRef = new WeakReference<BaseActivity>(null);
    }

    public Loader(LoadListener<T> prefer, BaseActivity act) {
        handler = new LoaderHandler<T>(prefer);
        actRef = new WeakReference<BaseActivity>(act);
    }

    /**
     * With no listener the loader passes itself, so a subclass that overrides onSuccess and the
     * other callbacks receives the results.
     */
    public Loader() {
        handler = new LoaderHandler<T>(this);
        actRef = new WeakReference<BaseActivity>(null);
    }

    public Loader(BaseActivity act) {
        handler = new LoaderHandler<T>(this);
        actRef = new WeakReference<BaseActivity>(act);
    }

    /**
     * 异步连接网络数据 - get方式
     */
    public void loadAssessByAsync(String url) {
        // No Context is passed, so this request can neither read nor write the URL cache, and it
        // uses the default LoadConfig.
        LoadRunnable load = new LoadRunnable("GET", getEntityClass(), url, "");
        new Thread(load).start();
    }

    /**
     * 异步连接网络数据 - get方式(带缓存)
     */
    public void loadAssessByAsync(String url, Context ctx, LoadConfig config) {
        // The config decides the cache lookup before the call, saving after success and the
        // fallback after failure; a null config falls back to LoadConfig.getInstance().
        LoadRunnable load = new LoadRunnable("GET", getEntityClass(), url, "", ctx, config);
        new Thread(load).start();
    }

    /**
     * 异步连接网络数据 - post 方式
     */
    public void loadAssessByPostAsync(String url, String params) {
        LoadRunnable load = new LoadRunnable("POST", getEntityClass(), url, params);
        new Thread(load).start();
    }

    /**
     * Returns the URL of the last cached POST started by this loader; only the four-argument
     * loadAssessByPostAsync sets it, so it stays null until that runs and other request kinds
     * leave it unchanged.
     */
    public String getUrl() {
        return lastPostUrl;
    }

    String lastPostUrl;

    /**
     * 异步连接网络数据 - post 方式(带缓存)
     */
    public void loadAssessByPostAsync(String url, String params, Context ctx, LoadConfig config) {
        Class<T> clazz = getEntityClass();
        // Stored before the thread starts, so getUrl reports it at once.
        this.lastPostUrl = url;
        LoadRunnable load = new LoadRunnable("POST", clazz, url, params, ctx, config);
        new Thread(load).start();
    }

    /**
     * Passes the text fields and files to HttpOperation.connectPostbyFile; with a fresh LoadConfig
     * and no Context, nothing is read from or written to the cache.
     */
    public void loadAssessByPostAsyncForFiles(String url, Map<String, String> map, Map<String, File> files) {
        LoadRunnable load = new LoadRunnable(getEntityClass(), url, map, files);
        new Thread(load).start();
    }


    /**
     * The extra identifiers go to HttpOperation.connectByPut; unlike the other cached overloads,
     * this one does not fill the config's save URL and params, so caching uses whatever key the
     * config already holds.
     */
    public void loadAssessByPutAsync(String url, String parmas, Context context, String imei, String ja_cpId, String ja_key, LoadConfig config) {
        LoadRunnable load = new LoadRunnable("PUT", getEntityClass(), url, parmas, context, imei, ja_cpId, ja_key, config);
        new Thread(load).start();
    }


    /**
     * 判断用户是否登录验证
     */
    public void loginCheck() {
        // Runs the login check off the calling thread, then posts LOGIN_CHECK_SUCCESS or
        // LOGIN_CHECK_ERROR, which the handler turns into onLoingCheckSuccess or
        // onLoingCheckError.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpOperation opt = new HttpOperation();
                boolean flag = opt.loginCheck();
                Message msg = handler.obtainMessage();

                if (flag) {
                    msg.what = LoaderConstants.LOGIN_CHECK_SUCCESS;
                    msg.obj = "验证成功";
                    handler.sendMessage(msg);
                } else {
                    msg.what = LoaderConstants.LOGIN_CHECK_ERROR;
                    msg.obj = "身份验证失败，请重新登录！";
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * Reads the first type argument of the direct generic superclass, e.g. Foo for class FooLoader
     * extends Loader<Foo>; Gson needs this Class because T is erased at run time.
     */
    private Class<T> getEntityClass() {
        return (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass())
                .getActualTypeArguments()[0];
    }

    /**
     * Default reaction when the loader is its own listener: if the activity is still alive, it
     * shows the message, hides the loading view and lets the activity handle the failed login.
     */
    @Override
    public void onLoingCheckError(String msg) {
        BaseActivity act = actRef.get();
        if (act != null) {
            act.showToast(msg);
            act.dismissLoading();
            act.loginCheckError();
        }
    }

    /**
     * These callbacks are empty so that a subclass overrides only the ones it needs.
     */
    @Override
    public void onSuccess(T obj) {

    }

    @Override
    public void onSuccess(List<T> obj) {

    }

    @Override
    public void onError(String msg) {
    }

    @Override
    public void onCacheError(String msg) {
    }

    @Override
    public void onCacheSuccess(T obj) {

    }

    @Override
    public void onCacheSuccess(List<T> obj) {

    }

    @Override
    public void onSuccessLocal(UrlCache cache) {

    }

    @Override
    public void onCacheLocal(UrlCache cache) {

    }

    @Override
    public void onLoingCheckSuccess(Object t) {

    }

    /**
     * One request, built on the caller's thread and run on its own new thread: it reads the cache,
     * calls the network, chooses a parser by URL and posts the result through the outer handler,
     * with the cache and parsing helpers sharing its config, Context and entity class.
     */
    private class LoadRunnable implements Runnable {
        private Class<T> clazz;
        private String url;
        private String parmas;
        private String method;
        private LoadConfig config;
        /**
         * Weak so a background request does not pin an activity used as Context; when it is null
         * or cleared, every cache read and save is skipped.
         */
        private WeakReference<Context> ctxRef;
        private String imei, ja_cpId, ja_key;

        private Map<String, String> map;
        private Map<String, File> files;

        /**
         * Cached GET or POST. The save URL and params name the cache row used for lookup and save;
         * they are filled from this request only when the config has none yet, so a caller may
         * point the cache at a different key.
         */
        public LoadRunnable(String method, Class<T> clazz, String url, String parmas, Context ctx, LoadConfig config) {
            super();
            this.method = method;
            this.clazz = clazz;
            this.url = url;
            this.parmas = parmas;
            this.ctxRef = new WeakReference<Context>(ctx);

            if (config != null) {
                this.config = config;
            } else {
                this.config = LoadConfig.getInstance();
            }

            // The config object itself is changed here, so a config passed to several requests
            // keeps the first request's URL and params as its cache key.
            if (this.config.getSaveUrl() == null) {
                this.config.setSaveUrl(url);
            }
            if (this.config.getSaveParams() == null) {
                this.config.setSaveParams(parmas);
            }
        }

        /**
         * PUT request; the cache key is left as the config holds it.
         */
        public LoadRunnable(String method, Class<T> clazz, String url, String parmas, Context ctx, String imei, String ja_cpId, String ja_key, LoadConfig config) {
            super();
            this.method = method;
            this.clazz = clazz;
            this.url = url;
            this.parmas = parmas;
            this.ctxRef = new WeakReference<Context>(ctx);

            this.imei = imei;
            this.ja_cpId = ja_cpId;
            this.ja_key = ja_key;

            if (config != null) {
                this.config = config;
            } else {
                this.config = LoadConfig.getInstance();
            }
        }

        /**
         * Uncached GET or POST: with no Context, parseCacheData finds nothing and results are not
         * saved.
         */
        public LoadRunnable(String method, Class<T> clazz, String url, String parmas) {
            super();
            this.method = method;
            this.clazz = clazz;
            this.url = url;
            this.parmas = parmas;
            this.config = LoadConfig.getInstance();
            this.ctxRef = new WeakReference<Context>(null);
        }

        /**
         * POST_FILES is a label that run() checks to route to the file upload call; it is not an
         * HTTP verb.
         */
        public LoadRunnable(Class<T> clazz, String url, Map<String, String> map, Map<String, File> files) {
            super();
            this.method = "POST_FILES";
            this.clazz = clazz;
            this.url = url;
            this.map = map;
            this.files = files;
            this.config = new LoadConfig();
            this.ctxRef = new WeakReference<Context>(null);
        }

        /**
         * Order matters: a fresh cache entry ends the request before any network call, and when
         * isPrepared is set an expired entry is sent first and the network answer follows. The
         * login check runs before the request, but its result is acted on only after a non-empty
         * answer, and transport errors take precedence over it.
         */
        @Override
        public void run() {

            // 加载缓存
            if (config.isCache() && parseCacheData(config.isPrepared())) {
                return;
            }

            // loginFlag stays true when checking is off, so the later login failure branch cannot
            // fire.
            HttpOperation opt = new HttpOperation();
            boolean loginFlag = true;
            if (config.isCheckLogin()) {
                loginFlag = opt.loginCheck();
            }
            String datas = null;

            // Any method other than POST_FILES or PUT, that is GET and POST, goes through
            // getDatabyNetAfterCheck with the verb as text.
            if ("POST_FILES".equals(method)) {
                datas = opt.connectPostbyFile(url, map, files);
            } else if ("PUT".equals(method)) {
                datas = opt.connectByPut(url, parmas, imei, ja_cpId, ja_key);
            } else {
                datas = opt.getDatabyNetAfterCheck(method, url, parmas);
            }
            //打印调试信息
            if (config.isShowLog()) {
                Timber.e("->show: %s", LogParserJson.jsonN(url));
                Timber.e("->show: %s", LogParserJson.jsonN("Params::" + parmas));
                // LogParserJson.json may fail on a null or non-JSON answer; the results line is
                // then skipped, so logging cannot stop the request.
                try {
                    Timber.e("->show: %s",LogParserJson.jsonN("Results::\n" + LogParserJson.json(datas)));
                } catch (Exception e) {
                }
            }

            // HttpOperation returns some failures as plain text in place of a body; these exact
            // strings are matched, so different wording would pass them on to the JSON parsers,
            // which report them as a network error.
            if (datas != null && !"".equals(datas)) {
                if ("socket failed: EACCES (Permission denied)".equals(datas)) {
                    Message msg = handler.obtainMessage();
                    msg.what = LoaderConstants.LOADER_NET_ERROR;
                    msg.obj = "联网失败，请检查网络设置！";
                    handler.sendMessage(msg);
                    return;
                } else if ("连接超时，请稍后再试！".equals(datas)) {
                    Message msg = handler.obtainMessage();
                    msg.what = LoaderConstants.LOADER_NET_ERROR;
                    msg.obj = "联网超时，请稍后重试！";
                    handler.sendMessage(msg);
                    return;
                } else if (config.isCheckLogin() && !loginFlag) {
                    // 登录验证失败
                    Message msg = handler.obtainMessage();
                    // Reached only when the answer was non-empty and not a transport error; with a
                    // null or empty answer the code falls through to the parser instead.
                    msg.what = LoaderConstants.LOGIN_CHECK_ERROR;
                    msg.obj = "身份验证失败，请重新登录！";
                    handler.sendMessage(msg);
                    return;
                }
            }
            // Endpoints with their own envelopes are matched by exact URL or by containing a
            // GloableValue URL; the first match wins, and every other answer is expected in the
            // status and errMsg form that parseJson reads.
            if (url.equals("https://open.ys7.com/api/lapp/token/get")) {
                parseAssJson(datas);
            } else if (url.equals("https://open.ys7.com/api/lapp/device/list")) {
                parseDeviceJson(datas);
            } else if (url.equals("http://test.dzssk.com/rms/v1.0") || url.equals("http://test.dzssk.com/rms/v1.0/onlineState")) {
                parseSskData(datas);
            } else if (url.equals("http://api.mysleepart.cn/apiMatDataOne.php")) {
                parseSleepArtData(datas);
            } else if (url.contains(GloableValue.URL_HJK_SUBMIT_COMMAND)) {
                parseHjkData(datas);
            } else if (url.contains(GloableValue.URL_HJK_WEATHER)) {
                parseHjkWeatherData(datas);
            } else if (url.contains(GloableValue.URL_JA_SUBMIT_COMMAND)) {
                parseJaDeviceJson(datas);
            } else {
                parseJson(datas);
            }
        }


        /**
         * Envelope with a state field, where "1" means success, and a message; both are removed
         * and the rest goes to parseJsonDataForData, which unwraps getData rather than getResults.
         * A missing state or message throws JSONException and is reported as a network error.
         */
        private void parseSskData(String datas) {
            boolean flag = false;
            Message msg = handler.obtainMessage();

            if (datas != null) {
                try {
                    JSONObject jo = new JSONObject(datas);

                    String status = jo.getString("state");
                    String msgStr = jo.getString("message");
                    jo.remove("state");
                    jo.remove("message");
                    String data = jo.toString();

                    if ("1".equals(status)) {
                        // 解析数据
                        flag = true;

                        msg.what = LoaderConstants.LOADER_SUCCESS;

                        Requestable obj = null;
                        // The raw answer, envelope included, is stored on the config, not the
                        // stripped data.
                        config.setJsonResult(datas);
                        obj = parseJsonDataForData(msg, data);
                        // Saving needs both a live Context and a parsed object; after a Gson
                        // failure obj is null, msg already carries the error, and nothing is
                        // cached.
                        Context ctx = ctxRef.get();
                        if (ctx != null && obj != null) {
                            if (config.isSaveCache()) { // 保存缓存
                                if (config.isAdd()) {
                                    obj.add(ctx, config);
                                } else {
                                    obj.save(ctx, config);
                                }
                                // With isLocal the listener gets the stored UrlCache row through
                                // onSuccessLocal instead of the parsed entity, read back right
                                // after the save.
                                if (config.isLocal()) {
                                    UrlCache cache = BaseDBServer
                                            .getInstance(ctx).queryUrl(config.getSaveUrl(), config.getSaveParams());
                                    msg.what = LoaderConstants.LOADER_SUCCESS_LOCAL;
                                    msg.obj = cache;
                                }
                            }
                        }
                    } else if ("logout".equals(status) || "useover".equals(status)) {
                        // The toast is posted to the main looper so it shows on the UI thread; the
                        // stored login settings, session id and application state are then
                        // cleared, and the current activity, if any, receives the finish broadcast
                        // and is asked to log in again.
                        Looper.prepare();
                        final String toastStr = msgStr;
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                UtilToast.show(toastStr);
                            }
                        });
                        // Push alias removal and stopping happen only when readIsAgreement() is
                        // true.
                        if (HealsonApplication.basePreferences.readIsAgreement()) {
                            JPushInterface.deleteAlias(HealsonApplication.getContext(), 1);
                            JPushInterface.stopPush(HealsonApplication.getContext());
                        }
                        //清除本地信息
                        SharedPreferences settings = HealsonApplication.getContext().getSharedPreferences("htoh_family", Context.MODE_PRIVATE);
                        SharedData.setAutoLogin(settings, false);
                        SharedData.removeForUserKey(settings);
                        SharedData.setLoginPwd(settings, null);
                        Constant.SESSION_ID = null;
                        HealsonApplication.clear();
                        Intent intent = new Intent();
                        intent.setAction("ACTION_HTOH_FINISH_ACTIVITY");
                        if (HealsonApplication.curActivity != null) {
                            HealsonApplication.curActivity.sendBroadcast(intent);
                            HealsonApplication.curActivity.relogin();
                        }
                        // The session is gone: the error ends the request, no cached answer follows.
                        msg.what = LoaderConstants.LOADER_SERVER_ERROR;
                        msg.obj = msgStr;
                        handler.sendMessage(msg);
                        return;
                    } else {
                        // Any other state is a server error carrying the server's message; the
                        // cache fallback below may follow it.
                        msg.what = LoaderConstants.LOADER_SERVER_ERROR;
                        msg.obj = msgStr;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    msg.what = LoaderConstants.LOADER_NET_ERROR;
                    msg.obj = "获取数据失败，请检查网络连接";
                }
            } else {
                msg.what = LoaderConstants.LOADER_NET_ERROR;
                msg.obj = "获取数据失败，请检查网络连接";
            }

            handler.sendMessage(msg);

            // flag stays false on every failure path, so a cached answer may follow the error
            // message; parseCacheData gets isCacheResult as its isLocal argument, so an expired
            // entry is also sent then.
            if (!flag && config.isCacheResult()) {
                parseCacheData(config.isCacheResult());
            }

        }

        /**
         * No status field is checked: any answer that parses as a JSON object counts as success.
         * flag is set before parsing, so a Gson failure in parseJsonDataForData sends the error
         * but no cache fallback, while non-JSON text throws JSONException and can fall back.
         */
        private void parseSleepArtData(String datas) {
            boolean flag = false;
            Message msg = handler.obtainMessage();

            if (datas != null) {
                try {
                    JSONObject jo = new JSONObject(datas);
                    String data = jo.toString();

                    // 解析数据
                    flag = true;
                    msg.what = LoaderConstants.LOADER_SUCCESS;

                    Requestable obj = null;
                    config.setJsonResult(datas);
                    obj = parseJsonDataForData(msg, data);
                    Context ctx = ctxRef.get();
                    if (ctx != null && obj != null) {
                        if (config.isSaveCache()) { // 保存缓存
                            if (config.isAdd()) {
                                obj.add(ctx, config);
                            } else {
                                obj.save(ctx, config);
                            }
                            if (config.isLocal()) {
                                UrlCache cache = BaseDBServer
                                        .getInstance(ctx).queryUrl(config.getSaveUrl(), config.getSaveParams());
                                msg.what = LoaderConstants.LOADER_SUCCESS_LOCAL;
                                msg.obj = cache;
                            }
                            flag = true;
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    msg.what = LoaderConstants.LOADER_NET_ERROR;
                    msg.obj = "获取数据失败，请检查网络连接";
                }
            } else {
                msg.what = LoaderConstants.LOADER_NET_ERROR;
                msg.obj = "获取数据失败，请检查网络连接";
            }

            handler.sendMessage(msg);

            if (!flag && config.isCacheResult()) {
                parseCacheData(config.isCacheResult());
            }

        }

        /**
         * The body is expected to be a bare integer, delivered in arg1: "3" sends
         * LOADER_HJK_SUCCESS with arg1 3, while "ok" throws NumberFormatException and sends a
         * network error. There is no success flag, so with isCacheResult the cache is read even
         * after success.
         */
        private void parseHjkData(String datas) {
            Message msg = handler.obtainMessage();
            if (datas != null) {
                try {
                    msg.what = LoaderConstants.LOADER_HJK_SUCCESS;
                    msg.arg1 = Integer.parseInt(datas);
                } catch (Exception e) {
                    e.printStackTrace();
                    msg.what = LoaderConstants.LOADER_NET_ERROR;
                    msg.obj = "获取数据失败，请检查网络连接";

                }
            } else {
                msg.what = LoaderConstants.LOADER_NET_ERROR;
                msg.obj = "获取数据失败，请检查网络连接";
            }

            handler.sendMessage(msg);

            if (config.isCacheResult()) {
                parseCacheData(config.isCacheResult());
            }

        }

        /**
         * The weather body is passed on as an unparsed String.
         */
        private void parseHjkWeatherData(String datas) {
            Message msg = handler.obtainMessage();
            if (datas != null) {
                try {
                    msg.what = LoaderConstants.LOADER_HJK_WEATHER_SUCCESS;
                    msg.obj = datas;
                } catch (Exception e) {
                    e.printStackTrace();
                    msg.what = LoaderConstants.LOADER_NET_ERROR;
                    msg.obj = "获取数据失败，请检查网络连接";
                }
            } else {
                msg.what = LoaderConstants.LOADER_NET_ERROR;
                msg.obj = "获取数据失败，请检查网络连接";
            }

            handler.sendMessage(msg);

            if (config.isCacheResult()) {
                parseCacheData(config.isCacheResult());
            }

        }

        /**
         * code "0000" is success; the parsed object is not cached and there is no cache fallback,
         * so the listener gets exactly one message.
         */
        private void parseJaDeviceJson(String datas) {
            Message msg = handler.obtainMessage();

            if (datas != null) {
                try {
                    JSONObject jo = new JSONObject(datas);

                    String status = jo.getString("code");
                    String msgStr = jo.getString("message");
                    jo.remove("code");
                    jo.remove("message");
                    String data = jo.toString();

                    if ("0000".equals(status)) {
                        // 解析数据
                        msg.what = LoaderConstants.LOADER_SUCCESS;
                        config.setJsonResult(datas);
                        parseJsonDataForData(msg, data);
                    } else {
                        msg.what = LoaderConstants.LOADER_SERVER_ERROR;
                        msg.obj = msgStr;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    msg.what = LoaderConstants.LOADER_NET_ERROR;
                    msg.obj = "获取数据失败，请检查网络连接";
                }
            } else {
                msg.what = LoaderConstants.LOADER_NET_ERROR;
                msg.obj = "获取数据失败，请检查网络连接";
            }

            handler.sendMessage(msg);
        }

        /**
         * Returns true only for an entry within the config's cache time, which callers treat as a
         * full answer. An expired entry is still delivered when isLocal is true, but false is
         * returned so the caller goes on; with no Context or no row, nothing is sent.
         */
        private boolean parseCacheData(boolean isLocal) {
            Context ctx = ctxRef.get();
            if (ctx != null) {
                UrlCache cache = BaseDBServer.getInstance(ctx).queryUrl(config.getSaveUrl(), config.getSaveParams());
                // Example: an entry saved 30000 ms ago with a config cache time of 60 gives
                // |-30000| <= 60000, so it is fresh, while one saved 90000 ms ago is expired;
                // multiplying by 1000L turns the config's seconds into milliseconds in long
                // arithmetic.
                if (cache != null) {
                    // overdue is the save time plus the saved cache time: the answer's age counts
                    if (Math.abs(cache.getOverdue() - cache.getCacheTime() - System.currentTimeMillis()) <= (config.getCacheTime() * 1000L)) {
                        String json = cache.getJson();
                        parseCacheJson(json, cache);
                        return true;
                    } else if (isLocal) {
                        String json = cache.getJson();
                        parseCacheJson(json, cache);
                    }
                }
            }

            return false;
        }


        /**
         * With isLocal the raw UrlCache row goes to onCacheLocal without parsing. Otherwise the
         * stored JSON is read in the status and errMsg envelope, and a row without those keys
         * fails getString and is reported as LOADER_CACHE_ERROR.
         */
        private void parseCacheJson(String datas, UrlCache cache) {
            Message msg = handler.obtainMessage();
            if (config.isLocal()) {
                msg.what = LoaderConstants.LOADER_CACHE_LOCAL;
                msg.obj = cache;

                handler.sendMessage(msg);
            } else {
                try {
                    JSONObject jo = new JSONObject(datas);

                    String status = jo.getString("status");
                    String msgStr = jo.getString("errMsg");
                    jo.remove("status");
                    jo.remove("errMsg");
                    String data = jo.toString();

                    if ("success".equals(status)) {
                        msg.what = LoaderConstants.LOADER_CACHE_SUCCESS;
                        // msg.what is set before parseJsonData so that a Gson failure there maps
                        // to LOADER_CACHE_ERROR rather than LOADER_NET_ERROR.
                        parseJsonData(msg, data);

                        handler.sendMessage(msg);
                    } else if ("logout".equals(status) || "useover".equals(status)) {
                        // A logout found while reading the cache clears the same login data as the
                        // network path, but it reads the settings through SharedData.getShared,
                        // shows the toast on this worker thread's own looper and sends no message
                        // to the listener.
                        Looper.prepare();
                        UtilToast.show(msgStr);
                        if (HealsonApplication.basePreferences.readIsAgreement()) {
                            JPushInterface.deleteAlias(HealsonApplication.getContext(), 2);
                            JPushInterface.stopPush(HealsonApplication.getContext());
                        }
                        SharedPreferences settings = SharedData.getShared(HealsonApplication.getContext());
                        SharedData.setAutoLogin(settings, false);
                        SharedData.removeForUserKey(settings);
                        SharedData.setLoginPwd(settings, null);
                        Constant.SESSION_ID = null;
                        HealsonApplication.clear();
                        Intent intent = new Intent();
                        intent.setAction("ACTION_HTOH_FINISH_ACTIVITY");
                        if (HealsonApplication.curActivity != null) {
                            HealsonApplication.curActivity.sendBroadcast(intent);
                            HealsonApplication.curActivity.relogin();
                        }
                        Looper.loop();
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    msg.what = LoaderConstants.LOADER_CACHE_ERROR;
                    msg.obj = "获取数据失败，请检查网络连接";
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    msg.what = LoaderConstants.LOADER_CACHE_ERROR;
                    msg.obj = "获取数据失败，请检查网络连接";
                    handler.sendMessage(msg);
                }
            }
        }

        /**
         * Default parser for the status and errMsg envelope: "success" parses the remaining fields
         * through parseJsonData, "logout" or "useover" ends the session, and any other status
         * sends errMsg as a server error.
         */
        private void parseJson(String datas) {
            boolean flag = false;
            Message msg = handler.obtainMessage();
            Requestable obj = null;
            Context ctx = ctxRef.get();

            if (datas != null) {
                try {
                    JSONObject jo = new JSONObject(datas);

                    String status = jo.getString("status");
                    String msgStr = jo.getString("errMsg");
                    jo.remove("status");
                    jo.remove("errMsg");
                    String data = jo.toString();

                    if ("success".equals(status)) {
                        flag = true;
                        // 解析数据
                        msg.what = LoaderConstants.LOADER_SUCCESS;
                        config.setJsonResult(datas);
                        // Gson sees the envelope without status and errMsg, so the entity class
                        // must match the remaining fields; the listener receives the unwrapped
                        // results, while the whole wrapper is what gets saved.
                        obj = parseJsonData(msg, data);

                        if (ctx != null && obj != null) {
                            if (config.isSaveCache()) { // 保存缓存
                                if (config.isAdd()) {
                                    obj.add(ctx, config);
                                } else {
                                    obj.save(ctx, config);
                                }
                                if (config.isLocal()) {
                                    UrlCache cache = BaseDBServer
                                            .getInstance(ctx).queryUrl(config.getSaveUrl(), config.getSaveParams());
                                    msg.what = LoaderConstants.LOADER_SUCCESS_LOCAL;
                                    msg.obj = cache;
                                }
                            }
                        }
                    } else if ("logout".equals(status) || "useover".equals(status)) {
                        // Ends the session: stops push when agreed, shows errMsg on the UI thread,
                        // clears the saved auto-login, user key, password and session id, then
                        // broadcasts the finish action and asks the current activity to log in
                        // again.
                        Looper.prepare();
                        if (HealsonApplication.basePreferences.readIsAgreement()) {
                            JPushInterface.deleteAlias(HealsonApplication.getContext(), 3);
                            JPushInterface.stopPush(HealsonApplication.getContext());
                            Log.e("parseJson: ", "JPushInterface" + JPushInterface.isPushStopped(HealsonApplication.getContext()));
                        }
                        final String toastStr = msgStr;
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                UtilToast.show(toastStr);
                            }
                        });
                        //清除本地信息
                        SharedPreferences settings = HealsonApplication.getContext().getSharedPreferences("htoh_family", Context.MODE_PRIVATE);
                        SharedData.setAutoLogin(settings, false);
                        SharedData.removeForUserKey(settings);
                        Constant.SESSION_ID = null;
                        SharedData.setLoginPwd(settings, null);

                        Intent intent = new Intent();
                        intent.setAction("ACTION_HTOH_FINISH_ACTIVITY");
                        if (HealsonApplication.curActivity != null) {
                            HealsonApplication.curActivity.sendBroadcast(intent);
                            HealsonApplication.curActivity.relogin();
                        }
                        // The session is gone: the error ends the request, no cached answer follows.
                        msg.what = LoaderConstants.LOADER_SERVER_ERROR;
                        msg.obj = msgStr;
                        handler.sendMessage(msg);
                        return;
                    } else {
                        msg.what = LoaderConstants.LOADER_SERVER_ERROR;
                        msg.obj = msgStr;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    msg.what = LoaderConstants.LOADER_NET_ERROR;
                    msg.obj = "获取数据失败，请检查网络连接";
                }
            } else {
                msg.what = LoaderConstants.LOADER_NET_ERROR;
                msg.obj = "获取数据失败，请检查网络连接";
            }

            handler.sendMessage(msg);

            // Only failures lead here, and as in parseSskData an expired cache entry is still
            // sent.
            if (!flag && config.isCacheResult()) {
                parseCacheData(config.isCacheResult());
            }
        }

        /**
         * Envelope with code and msg and the payload under data; "200" is success, and otherwise
         * the code itself becomes the error text. The value of getString("msg") is dropped, but
         * the call still throws when msg is absent, which turns the answer into a network error.
         */
        private void parseAssJson(String datas) {
            boolean flag = false;
            Message msg = handler.obtainMessage();
            Requestable obj = null;
            Context ctx = ctxRef.get();

            if (datas != null) {
                try {
                    JSONObject jo = new JSONObject(datas);

                    String status = jo.getString("code");
                    jo.getString("msg");
                    jo.remove("code");
                    jo.remove("msg");

                    //替换成results
                    jo.put("results", jo.remove("data"));
                    // data was renamed to results so that the getResults unwrapping in
                    // parseJsonData applies; when data is absent, put with null leaves no results
                    // key at all.
                    String data = jo.toString();
                    if ("200".equals(status)) {
                        flag = true;
                        // 解析数据
                        msg.what = LoaderConstants.LOADER_SUCCESS;
                        config.setJsonResult(datas);
                        obj = parseJsonData(msg, data);

                        if (ctx != null && obj != null) {
                            if (config.isSaveCache()) { // 保存缓存
                                if (config.isAdd()) {
                                    obj.add(ctx, config);
                                } else {
                                    obj.save(ctx, config);
                                }
                                if (config.isLocal()) {
                                    UrlCache cache = BaseDBServer.getInstance(ctx)
                                            .queryUrl(config.getSaveUrl(), config.getSaveParams());
                                    msg.what = LoaderConstants.LOADER_SUCCESS_LOCAL;
                                    msg.obj = cache;
                                }
                            }
                        }
                    } else {
                        msg.what = LoaderConstants.LOADER_SERVER_ERROR;
                        msg.obj = status;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    msg.what = LoaderConstants.LOADER_NET_ERROR;
                    msg.obj = "获取数据失败，请检查网络连接";
                }
            } else {
                msg.what = LoaderConstants.LOADER_NET_ERROR;
                msg.obj = "获取数据失败，请检查网络连接";
            }
            handler.sendMessage(msg);
            if (!flag && config.isCacheResult()) {
                parseCacheData(config.isCacheResult());
            }
        }

        /**
         * Same envelope and rename as parseAssJson, with an extra page field removed so that
         * paging information does not reach the entity.
         */
        private void parseDeviceJson(String datas) {
            boolean flag = false;
            Message msg = handler.obtainMessage();
            Requestable obj = null;
            Context ctx = ctxRef.get();

            if (datas != null) {
                try {
                    JSONObject jo = new JSONObject(datas);

                    String status = jo.getString("code");
                    jo.getString("msg");
                    jo.remove("code");
                    jo.remove("page");
                    jo.remove("msg");
                    jo.put("results", jo.remove("data"));
                    String data = jo.toString();

                    if ("200".equals(status)) {
                        flag = true;
                        // 解析数据
                        msg.what = LoaderConstants.LOADER_SUCCESS;
                        config.setJsonResult(datas);
                        obj = parseJsonData(msg, data);

                        if (ctx != null && obj != null) {
                            if (config.isSaveCache()) { // 保存缓存
                                if (config.isAdd()) {
                                    obj.add(ctx, config);
                                } else {
                                    obj.save(ctx, config);
                                }
                                if (config.isLocal()) {
                                    UrlCache cache = BaseDBServer.getInstance(ctx).queryUrl(config.getSaveUrl(), config.getSaveParams());
                                    msg.what = LoaderConstants.LOADER_SUCCESS_LOCAL;
                                    msg.obj = cache;
                                }
                            }
                        }
                    } else {
                        msg.what = LoaderConstants.LOADER_SERVER_ERROR;
                        msg.obj = status;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    msg.what = LoaderConstants.LOADER_NET_ERROR;
                    msg.obj = "获取数据失败，请检查网络连接";
                }
            } else {
                msg.what = LoaderConstants.LOADER_NET_ERROR;
                msg.obj = "获取数据失败，请检查网络连接";
            }
            handler.sendMessage(msg);
            if (!flag && config.isCacheResult()) {
                parseCacheData(config.isCacheResult());
            }
        }

        /**
         * Deserialises the stripped envelope into the loader's entity class and sets msg.obj to
         * what the listener should see: getResults for ArrayRequest and ObjectRequest wrappers,
         * the object itself otherwise. It returns the whole object for saving; on a Gson syntax
         * error it returns null and rewrites msg as an error.
         */
        private T parseJsonData(Message msg, String json) {
            Gson gson = new Gson();
            Requestable obj;
            try {
                obj = gson.fromJson(json, clazz);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                // The current msg.what shows which path called: a cache read maps to
                // LOADER_CACHE_ERROR, anything else to LOADER_NET_ERROR.
                msg.what = msg.what == LoaderConstants.LOADER_CACHE_SUCCESS ? LoaderConstants.LOADER_CACHE_ERROR : LoaderConstants.LOADER_NET_ERROR;
                msg.obj = "获取数据失败，请检查网络连接";
                return null;
            }

            // If getResults returns a List, the handler picks the List overload of the callback.
            if (obj instanceof ArrayRequest) {
                msg.obj = ((ArrayRequest) obj).getResults();
            } else if (obj instanceof ObjectRequest) {
                msg.obj = ((ObjectRequest) obj).getResults();
            } else {
                msg.obj = obj;
            }

            return (T) obj;
        }

        /**
         * Counterpart of parseJsonData for payloads read with getData (ArrayRequestForData,
         * ObjectRequestForData); a syntax error always becomes LOADER_NET_ERROR, since no cache
         * path calls it.
         */
        private T parseJsonDataForData(Message msg, String json) {
            Gson gson = new Gson();
            Requestable obj;
            try {
                obj = gson.fromJson(json, clazz);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                msg.what = LoaderConstants.LOADER_NET_ERROR;
                msg.obj = "获取数据失败，请检查网络连接";
                return null;
            }

            if (obj instanceof ArrayRequestForData) {
                msg.obj = ((ArrayRequestForData) obj).getData();
            } else if (obj instanceof ObjectRequestForData) {
                msg.obj = ((ObjectRequestForData) obj).getData();
            } else {
                msg.obj = obj;
            }

            return (T) obj;
        }


    }

    /**
     * Delivers results on the looper of the thread that built the loader and maps each message
     * code to one listener callback; codes that are not listed are ignored.
     */
    private class LoaderHandler<T> extends Handler {
        /**
         * Weak so a pending request does not keep the listener alive; once the listener is
         * collected, handleMessage drops every message.
         */
        private WeakReference<LoadListener<T>> mLoadPrefer;

        public LoaderHandler(LoadListener<T> prefer) {
            this.mLoadPrefer = new WeakReference<LoadListener<T>>(prefer);
        }

        @Override
        public void handleMessage(Message msg) {

            LoadListener<T> loadPrefer = this.mLoadPrefer.get();
            if (loadPrefer == null) {
                return;
            }

            switch (msg.what) {
                case LoaderConstants.LOADER_SUCCESS: // 请求成功,解析成功
                    // The List test picks the overload at run time, because both overloads erase
                    // to types the cast cannot tell apart.
                    if (msg.obj instanceof List) {
                        loadPrefer.onSuccess((List<T>) msg.obj);
                    } else {
                        loadPrefer.onSuccess((T) msg.obj);
                    }
                    break;
                case LoaderConstants.LOADER_SERVER_ERROR: // 请求成功， 信息返回错误
                    loadPrefer.onError((String) msg.obj);
                    break;
                case LoaderConstants.LOADER_NET_ERROR: // 请求,解析失败信息
                    loadPrefer.onError((String) msg.obj);
                    break;
                case LoaderConstants.LOADER_HJK_SUCCESS: // 远程控制命令返回结果
                    // The command result has no callback of its own; the integer in arg1 reaches
                    // the listener through onError as text, e.g. 3 becomes "3".
                    loadPrefer.onError(((Integer) msg.arg1).toString());
                    break;
                case LoaderConstants.LOADER_HJK_WEATHER_SUCCESS: // 天气数据返回
                    // Weather text also reaches the listener through onError.
                    loadPrefer.onError((String) msg.obj);
                    break;
                case LoaderConstants.LOADER_CACHE_SUCCESS: // 缓存数据，解析成功
                    if (msg.obj instanceof List) {
                        loadPrefer.onCacheSuccess((List<T>) msg.obj);
                    } else {
                        loadPrefer.onCacheSuccess((T) msg.obj);
                    }
                    break;
                case LoaderConstants.LOADER_CACHE_ERROR: // 缓存数据 ， 解析失败
                    loadPrefer.onCacheError((String) msg.obj);
                    break;
                // LOADER_CACHE_LOCAL and LOADER_SUCCESS_LOCAL carry a UrlCache row rather than a
                // parsed entity.
                case LoaderConstants.LOADER_CACHE_LOCAL: // 只是打开缓存，并不要求跟新
                    loadPrefer.onCacheLocal((UrlCache) msg.obj);
                    break;
                case LoaderConstants.LOADER_SUCCESS_LOCAL: // 请求成功，只是跟新缓存，不跟新数据
                    loadPrefer.onSuccessLocal((UrlCache) msg.obj);
                    break;
                case LoaderConstants.LOGIN_CHECK_ERROR: // 登录验证失败
                    loadPrefer.onLoingCheckError((String) msg.obj);
                    break;
                case LoaderConstants.LOGIN_CHECK_SUCCESS: // 登录验证成功
                    loadPrefer.onLoingCheckSuccess(msg.obj);
                    break;
            }
        }
    }


}
