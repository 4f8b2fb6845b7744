package com.talbeza.healson.content;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talbeza.healson.AppTestBase;
import com.talbeza.healson.main.HealsonTwo;
import com.talbeza.health.R;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/**
 * The data file's demo account (member file, earlier work orders, card balance), registered with
 * a complete profile; logIn() goes through the login screen and the loading screen to the main
 * screen as a user would.
 */
public abstract class ContentSession extends AppTestBase {

    static final String PHONE = "13800138000";

    @Before
    public void demoAccount() throws Exception {
        account(PHONE, "赵明", "1956-04-12");
    }

    protected static HealsonTwo logIn() {
        return start(HealsonTwo.class, logIn(PHONE));
    }

    /** Opens a row of the main screen's "my" tab. */
    protected static <T extends Activity> T openFromMy(HealsonTwo main, int row, Class<T> screen) {
        ((RadioGroup) main.findViewById(R.id.rg_main_tab)).check(R.id.btn_my);
        waitFor(() -> main.findViewById(row) != null && main.findViewById(row).isShown());
        main.findViewById(row).performClick();
        return follow(screen);
    }

    /** Leaves a screen the way back does: it is paused, stopped and destroyed. */
    protected static void leave(Activity screen) {
        screen.finish();
        controller(screen).pause().stop().destroy();
    }

    /** Waits until the list shows {@code rows} rows of its adapter (headers and footers left out). */
    protected static void waitForRows(ListView list, int rows) {
        waitFor(() -> list.getAdapter() != null
                && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == rows);
    }

    /** Clicks a row as a tap on it would, counting the list's header views. */
    protected static void clickRow(ListView list, int row) {
        int position = row + list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** A view of a list row, as the list's adapter builds it. */
    protected static View row(ListView list, int row) {
        return list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list);
    }

    /** Clicks the button of a dialog that shows this text. */
    protected static void clickButton(Dialog dialog, String text) {
        for (View v : dialog.getWindow().getDecorView().getTouchables()) {
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }

    protected static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
