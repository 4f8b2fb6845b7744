package com.talbeza.healson.devices;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.elverix.zxing.scanner.CaptureActivity;
import com.sbl.helper.activity.ActivityStack;
import com.talbeza.healson.AppTestBase;
import com.talbeza.healson.Constant;
import com.talbeza.healson.widget.CommonLoadDlg;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;


/** Device tests: an account logged in as the login job leaves it; the watch's own reports; screens and lists of the device area. */
public abstract class DeviceTestBase extends AppTestBase {

    static final String PHONE = "13900000401";
    static final String IMEI = "864213040000017";

    @Before
    public void loggedIn() throws Exception {
        ActivityStack.finishAll();
        register(PHONE);
        appLogin(PHONE);
    }

    /** What the watch itself sends to the server (see WatchEndpoints). */
    static void watchReports(String query) {
        get("/init/watch/report?deviceId=" + IMEI + "&" + query);
    }

    /** Binds a watch of the test's IMEI as its bind screen does. */
    static void bindWatch(String path) {
        get("/app/" + path + "?deviceId=" + IMEI + "&uid=" + Constant.USERUID);
    }

    /** Waits until no loading dialog of the app's screens is up. */
    static void loaded() {
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof CommonLoadDlg && d.isShowing()));
    }

    /** The user comes back to this screen from the one it opened. */
    static void resume(Activity a) {
        controller(a).pause().resume();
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

    /** Taps the list's row at {@code position} as a finger does (a touch on the screen, not performItemClick). */
    static void click(ListView list, int position) {
        waitFor(() -> list.getChildAt(position - list.getFirstVisiblePosition()) != null);
        tap((Activity) list.getContext(), list.getChildAt(position - list.getFirstVisiblePosition()));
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

    /** The dialog fragment shown under this tag, once shown. */
    static View dialog(FragmentActivity a, String tag) {
        waitFor(() -> a.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag)).getDialog().getWindow().getDecorView();
    }
}
