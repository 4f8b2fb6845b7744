package com.talbeza.healson.doctor;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.talbeza.healson.Constant;
import com.talbeza.healson.HealsonApplication;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.db.DBHelper;
import com.talbeza.healson.db.base.BaseDBServer;
import com.talbeza.healson.db.cache.UrlCacheServer;
import com.talbeza.healson.db.dict.DictServer;
import com.talbeza.healson.db.doc.DocServer;
import com.talbeza.healson.db.family.RelationServer;
import com.talbeza.healson.db.msg.MsgDBServer;
import com.talbeza.healson.db.user.UserCache;
import com.talbeza.healson.db.user.UserServer;
import com.talbeza.healson.login.LoadingActivity;
import com.talbeza.healson.login.LoginTwoActivity;
import com.talbeza.healson.more.info.UserInfoCompletionActivity;
import com.talbeza.healson.netty.ChatClient;
import com.talbeza.healson.server.StandInServer;
import com.talbeza.healson.util.SecurityUtil;
import com.talbeza.health.R;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.BooleanSupplier;

/**
 * Drives the app for the doctor and core tests: the server stand-in on the app's port, an account
 * logged in on the login screen, screens started as Android would start them.
 */
public final class AppDriver {

    public static StandInServer server;

    private AppDriver() {
    }

    /** A fresh server on the app's port, and a fresh app state. */
    public static void startServer() throws Exception {
        freshApp();
        server = new StandInServer();
        server.start(Integer.parseInt(RuntimeEnvironment.getApplication().getString(R.string.http_port)));
    }

    /** A fresh local database and session: the app's storage singletons outlive a test. */
    public static void freshApp() throws Exception {
        for (Class<?> c : new Class<?>[]{DBHelper.class, UserServer.class, BaseDBServer.class, MsgDBServer.class,
                DocServer.class, DictServer.class, RelationServer.class, UrlCacheServer.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        Constant.SESSION_ID = null;
        HealsonApplication.setSharedDocBeans(null);
    }

    public static void stopServer() {
        server.stop();
    }

    /** Plain HTTP to the stand-in, as another client would call it (registration, a doctor's own client). */
    public static String http(String method, String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + path).openConnection();
        c.setRequestMethod(method);
        if (Constant.SESSION_ID != null) {
            c.setRequestProperty("Cookie", Constant.SESSION_ID);
        }
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    /** An account as the register screen leaves it on the server. */
    public static void register(String phone, String password) throws Exception {
        http("GET", "/init/getSMSCode?phonenum=" + phone + "&scene=0", null);
        http("GET", "/init/registerMobile?username=" + phone + "&password=" + SecurityUtil.md5(phone, password), null);
    }

    /** A chat message from a doctor's own client (doctors have no session in this app). */
    public static void doctorSays(int doctor, int patient, String text) throws Exception {
        String session = Constant.SESSION_ID;
        Constant.SESSION_ID = null;
        http("POST", "/init/admin/messagecenter/sendmessage", "fromUID=" + doctor + "&toUID=" + patient + "&type=1&content=" + text);
        Constant.SESSION_ID = session;
    }

    /** Registers the account, logs in on the login screen and lets the start-up load run to the profile screen. */
    public static UserCache logIn(String phone, String password) throws Exception {
        register(phone, password);
        HealsonApplication.basePreferences.saveIsAgreement(true);
        LoginTwoActivity login = Robolectric.buildActivity(LoginTwoActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.uname)).setText(phone);
        ((EditText) login.findViewById(R.id.upwd)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        follow(LoadingActivity.class);
        started(UserInfoCompletionActivity.class);
        return UserServer.getInstance(RuntimeEnvironment.getApplication()).queryNowUser();
    }

    /** Waits until the app starts {@code next} (from any screen) and returns that intent. */
    public static Intent started(Class<? extends Activity> next) {
        final Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent intent;
            do {
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            } while (intent != null && !next.getName().equals(intent.getComponent().getClassName()));
            found[0] = intent;
            return intent != null;
        });
        return found[0];
    }

    /** Waits until the app starts {@code next}, then starts it as Android would. */
    @SuppressWarnings("unchecked")
    public static <A extends Activity> A follow(Class<A> next) {
        return Robolectric.buildActivity(next, started(next)).setup().get();
    }

    /** Idles the main looper while the app's loader threads talk to the server. */
    public static void waitFor(BooleanSupplier condition) {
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

    /** Shows a fragment that no present screen hosts in a plain screen of the app's base class. */
    public static <F extends Fragment> F host(F fragment) {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(R.id.fl_main_content, fragment).commitNow();
        return fragment;
    }

    /** The chat server on the app server's host, port 8878: frames of a 4-byte length and UTF-8 JSON. */
    public static class ChatServer implements Closeable {
        public final BlockingQueue<String> received = new LinkedBlockingQueue<>();
        private final ServerSocket socket = new ServerSocket();
        private volatile DataOutputStream out;

        public ChatServer() throws IOException {
            socket.setReuseAddress(true);
            socket.bind(new InetSocketAddress("127.0.0.1", ChatClient.PORT));
            Thread reader = new Thread(() -> {
                try (Socket client = socket.accept()) {
                    out = new DataOutputStream(client.getOutputStream());
                    DataInputStream in = new DataInputStream(client.getInputStream());
                    while (true) {
                        byte[] body = new byte[in.readInt()];
                        in.readFully(body);
                        received.add(new String(body, StandardCharsets.UTF_8));
                    }
                } catch (IOException ignored) {
                    // closed
                }
            });
            reader.setDaemon(true);
            reader.start();
        }

        /** Waits for the next frame of this type from the app (heartbeats are skipped). */
        public JSONObject next(String type) {
            JSONObject[] found = new JSONObject[1];
            waitFor(() -> {
                for (String frame; found[0] == null && (frame = received.poll()) != null; ) {
                    if (frame.contains("\"type\":\"" + type + "\"")) {
                        try {
                            found[0] = new JSONObject(frame);
                        } catch (JSONException e) {
                            throw new AssertionError(e);
                        }
                    }
                }
                return found[0] != null;
            });
            return found[0];
        }

        public synchronized void send(String json) throws IOException {
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            out.writeInt(body.length);
            out.write(body);
            out.flush();
        }

        @Override
        public void close() throws IOException {
            socket.close();
        }
    }

    public static class Host extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout content = new FrameLayout(this);
            content.setId(R.id.fl_main_content);
            setContentView(content);
        }
    }
}
