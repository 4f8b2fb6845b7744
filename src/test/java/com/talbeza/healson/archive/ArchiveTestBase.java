package com.talbeza.healson.archive;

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

import com.talbeza.healson.Constant;
import com.talbeza.healson.HealsonApplication;
import com.talbeza.healson.data.GloableValue;
import com.talbeza.healson.login.LoadingActivity;
import com.talbeza.healson.login.LoginTwoActivity;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.healson.server.StandInServer;
import com.talbeza.healson.util.SecurityUtil;
import com.talbeza.health.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

/**
 * Archive tests: the server stand-in on the app's port and a user logged in through the login
 * screen. The phone is the account that the stand-in's shipped reports belong to.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ArchiveTestBase {

    static final String PHONE = "13800138000";
    static final String PASSWORD = "secret123";

    StandInServer server;

    @Before
    public void startServerAndLogIn() throws Exception {
        server = new StandInServer();
        int port = Integer.parseInt(HealsonApplication.getContext().getString(R.string.http_port));
        for (int tries = 0; ; tries++) { // the port may still be held by another test run on this machine
            try {
                server.start(port);
                break;
            } catch (java.net.BindException e) {
                if (tries == 600) {
                    throw e;
                }
                Thread.sleep(200);
            }
        }
        register(PHONE);
        HealsonApplication.basePreferences.saveIsAgreement(true);
        LoginTwoActivity login = Robolectric.buildActivity(LoginTwoActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.uname)).setText(PHONE);
        ((EditText) login.findViewById(R.id.upwd)).setText(PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        next(LoadingActivity.class);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Puts a record on the server as the app's measurement screens upload it: the same form text
     * POSTed to the same address (BASE_URL + path) through the app's own HttpOperation, with the
     * session cookie of the login.
     */
    static String upload(String path, String form) {
        return new HttpOperation().getDatabyNet("POST", HttpOperation.BASE_URL + path, form);
    }

    /**
     * A medical record as the record screen uploads it: its photo first (multipart, field attach),
     * then the record naming the photo by the id and path the server gave. Returns the photo's
     * {id, path}.
     */
    static JSONObject uploadMedicalRecord(int fid, String name, String checkDate) throws Exception {
        File photo = File.createTempFile("case", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        String answer = new HttpOperation().connectPostbyFile(HttpOperation.BASE_URL_INIT + GloableValue.URL_UPLOAD_ATTACH,
                new HashMap<>(), new HashMap<>(Collections.singletonMap("attach", photo)));
        JSONObject attach = new JSONObject(answer).getJSONObject("results");
        new HttpOperation().getDatabyNet("POST", HttpOperation.BASE_URL_INIT + GloableValue.URL_MDC_RECD_UPLOAD,
                "fid=" + fid + "&checkuid=0&medicalname=" + name + "&checkDate=" + checkDate
                        + "&casefileattachments=[" + attach + "]&inspectfileattachments=[]&assayfileattachments=[]");
        return attach;
    }

    /** An account on the server, registered as the register screen does. */
    static void register(String phone) throws Exception {
        HttpOperation http = new HttpOperation();
        http.getDatabyNet("GET", HttpOperation.BASE_URL_INIT + "getSMSCode?phonenum=" + phone + "&scene=0", null);
        http.getDatabyNet("GET", HttpOperation.BASE_URL_INIT + "registerMobile?username=" + phone
                + "&password=" + SecurityUtil.md5(phone, PASSWORD), null);
    }

    /** Logs this client in (as the login screen's request does) and returns the account's id. */
    static int logIn(String phone, String password) throws Exception {
        String answer = new HttpOperation().getDatabyNet("GET", HttpOperation.BASE_URL_INIT + "loginMobile?username="
                + phone + "&password=" + SecurityUtil.md5(phone, password) + "&islogin=login", null);
        return new JSONObject(answer).getJSONObject("results").getInt("id");
    }

    /** An archive screen started as ArchiveIndexItemFactory.goPage starts it for the user's own archive. */
    <T extends Activity> T open(Class<T> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("uid", Constant.USERUID).putExtra("fid", 0).putExtra("rid", 0);
        for (int i = 0; i + 1 < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Waits until the app starts {@code screen} and returns its intent. */
    static Intent next(Class<? extends Activity> screen) {
        Intent[] started = new Intent[1];
        waitFor(() -> {
            Intent i;
            do {
                i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            } while (i != null && !screen.getName().equals(i.getComponent().getClassName()));
            started[0] = i;
            return i != null;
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

    /** Data rows a list shows (without its header and footer views). */
    static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Text of a view in a list's data row. */
    static String text(ListView list, int row, int id) {
        View v = list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list);
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** A cell of the month table an archive screen shows (row 0 and column 0 are its headings). */
    static String cell(Activity archive, int row, int col) {
        ViewGroup table = archive.findViewById(R.id.ll_parent);
        return table == null ? null : ((TextView) ((ViewGroup) table.getChildAt(row)).getChildAt(col)).getText().toString();
    }

    static String textOf(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** "yyyy-MM-dd HH:mm:ss" of this month's given day and time (months back by {@code monthsAgo}). */
    static String date(int monthsAgo, int day, String time) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, -monthsAgo);
        c.set(Calendar.DAY_OF_MONTH, day);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()) + " " + time;
    }
}
