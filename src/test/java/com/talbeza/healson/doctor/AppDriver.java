package com.talbeza.healson.doctor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.talbeza.healson.AppTestBase;
import com.talbeza.healson.Constant;
import com.talbeza.healson.HealsonApplication;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.db.user.UserCache;
import com.talbeza.healson.db.user.UserServer;
import com.talbeza.health.R;

import org.junit.Before;

import java.time.Duration;

/** Drives the app for the doctor and core tests: logged-in accounts, a doctor's own client, taps, a plain screen. */
public abstract class AppDriver extends AppTestBase {

    @Before
    public void noSharedDoctors() {
        HealsonApplication.setSharedDocBeans(null); // a static of the app
    }

    /** Registers the account, logs in on the login screen and lets the start-up load run; the user. */
    public static UserCache loggedIn(String phone) throws Exception {
        register(phone);
        logIn(phone);
        return UserServer.getInstance(HealsonApplication.getContext()).queryNowUser();
    }

    /** A chat message from a doctor's own client (doctors have no session in this app). */
    public static void doctorSays(int doctor, int patient, String text) {
        String session = Constant.SESSION_ID;
        Constant.SESSION_ID = null;
        post("/init/admin/messagecenter/sendmessage", "fromUID=" + doctor + "&toUID=" + patient + "&type=1&content=" + text);
        Constant.SESSION_ID = session;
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

    /** A plain screen of the app's base class. */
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
