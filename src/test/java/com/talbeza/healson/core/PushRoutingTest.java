/*
 * Checks how pushes are routed: JpushJump.jump turns a JpushMessage type into a started screen,
 * and an opened JPush notification reaches the same screen by way of the loading and main screens.
 * The push helper routes one message and returns the next activity Robolectric recorded, or null
 * when none was started. The doctor type starts nothing and instead posts a RefreshDoctocMessage
 * on the default EventBus; the test class subscribes to collect those. The current user must be
 * stored before routing, because the archive intent's uid is taken from it.
 */
package com.talbeza.healson.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.talbeza.healson.AppTestBase;
import com.talbeza.healson.archive.rebuild.ArchiveBaseActivity;
import com.talbeza.healson.archive.rebuild.RefreshDoctocMessage;
import com.talbeza.healson.archive.rebuild.bean.JpushMessage;
import com.talbeza.healson.db.user.UserCache;
import com.talbeza.healson.db.user.UserServer;
import com.talbeza.healson.events.JpushJump;
import com.talbeza.healson.login.LoadingActivity;
import com.talbeza.healson.main.HealsonTwo;
import com.talbeza.healson.message.MoveMessageActivity;
import com.talbeza.healson.serviceorder.ServiceOrderListActivity;

import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A push's payload, handed to the main screen, opens the screen of its type; so does an opened notification. */
public class PushRoutingTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Types of the doctor refresh events received while this object was registered.
     */
    private final List<String> doctorRefreshes = new ArrayList<>();

    /**
     * Called by EventBus only between the register and unregister calls in the first test.
     */
    @Subscribe
    public void onDoctorPush(RefreshDoctocMessage event) {
        doctorRefreshes.add(event.jpushMessage.type);
    }

    /**
     * getNextStartedActivity consumes the recorded intent, so each call sees only the screen its
     * own push started.
     */
    private Intent push(String type) {
        JpushMessage message = new JpushMessage();
        message.type = type;
        JpushJump.jump(message);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void eachPushTypeOpensItsScreen() {
        UserCache me = new UserCache(); // as the login screen leaves it
        me.setId(12);
        me.setUsername("13900000851");
        me.setBrithday("1980-01-01");
        me.setHeight(170);
        // Stores id 12 as the current user; the uid extra checked below has to equal it.
        UserServer.getInstance(app).insertNowUser(me);

        Intent pressure = push("1");
        assertEquals(ArchiveBaseActivity.class.getName(), pressure.getComponent().getClassName());
        assertEquals("archive_pressure", pressure.getStringExtra("archive"));
        assertEquals(12, pressure.getIntExtra("uid", 0));
        // The intent must carry FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity is
        // started from an application context.
        assertTrue((pressure.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Type 4 opens the same archive screen, told apart only by the archive extra.
        assertEquals("archive_spo2", push("4").getStringExtra("archive"));
        assertEquals(ServiceOrderListActivity.class.getName(), push("16").getComponent().getClassName());
        Intent move = push("27");
        assertEquals(MoveMessageActivity.class.getName(), move.getComponent().getClassName());
        // Type 27 passes 6 as the type extra of the message screen.
        assertEquals(6, move.getIntExtra("type", 0));

        EventBus.getDefault().register(this);
        assertNull(push("13")); // a doctor's push refreshes the doctor pages only
        EventBus.getDefault().unregister(this);
        assertEquals("[13]", doctorRefreshes.toString());
        // An unknown type starts no screen.
        assertNull(push("99"));
    }

    @Test
    public void anOpenedNotificationOpensTheScreenOfItsType() throws Exception {
        // Account and login come from AppTestBase; the notification route runs through the loading
        // screen, which needs a logged-in user.
        account("13900000852", "周平");
        logIn("13900000852");
        // the JPush SDK finds the receiver by its declaration and hands it the opened notification
        Intent event = new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE").addCategory(app.getPackageName()).setPackage(app.getPackageName());
        // Takes the first receiver the package declares for the JPush action; the lookup fails if
        // none is declared.
        String receiver = app.getPackageManager().queryBroadcastReceivers(event, 0).get(0).activityInfo.name;
        NotificationMessage notification = new NotificationMessage();
        // Extras JSON with type "16", the same type that push("16") routes to the service orders.
        notification.notificationExtras = "{\"type\":\"16\",\"id\":\"\"}";
        ((JPushMessageReceiver) Class.forName(receiver).getDeclaredConstructor().newInstance()).onNotifyMessageOpened(app, notification);

        // The opened notification restarts the app: loading screen, then the main screen, which
        // opens the screen for the type.
        follow(LoadingActivity.class);
        follow(HealsonTwo.class);
        nextStarted(ServiceOrderListActivity.class);
    }
}
