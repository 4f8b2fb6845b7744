package com.talbeza.healson.sleep;

import android.view.View;

import com.talbeza.healson.AppTestBase;

import org.junit.Before;

/**
 * An account logged in as the login job leaves it (agreement accepted, Constant and the current
 * user set). Its data file gives this phone sleep devices and messages.
 */
public abstract class AppSession extends AppTestBase {

    protected static final String PHONE = "13900000510";

    @Before
    public void loggedIn() throws Exception {
        register(PHONE);
        appLogin(PHONE);
    }

    /** Waits until the view's text is no longer {@code before}, and returns it. */
    protected static String changed(View root, int id, String before) {
        waitFor(() -> !before.equals(text(root, id)));
        return text(root, id);
    }
}
