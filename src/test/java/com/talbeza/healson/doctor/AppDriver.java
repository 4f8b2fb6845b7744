package com.talbeza.healson.doctor;


import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.talbeza.healson.AppTestBase;
import com.talbeza.healson.Constant;
import com.talbeza.healson.HealsonApplication;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.db.user.UserCache;
import com.talbeza.healson.db.user.UserServer;
import com.talbeza.health.R;

import org.junit.Before;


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
