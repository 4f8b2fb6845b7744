package com.talbeza.healson.smarthome;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.talbeza.healson.AppTestBase;
import com.talbeza.healson.Constant;
import com.talbeza.healson.yjsh.YjConnact;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.yjsh.mobile.YjshMobileSdk;
import com.yjsh.mobile.callback.SDKAccountCompletedCallback;
import com.yjsh.mobile.callback.SDKBindGateWayCallback;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

/**
 * Smart-home tests: an account logged in as the login job leaves it (agreement accepted at an
 * earlier start, so the device SDKs are up; Constant and the session cookie set; location granted).
 */
@Config(qualifiers = "w400dp-h1600dp") // a tall phone: lists show all their rows
public abstract class SmartHomeTestBase extends AppTestBase {

    static final String PHONE = "13900000601";

    @Before
    public void loggedIn() throws Exception {
        register(PHONE);
        appLogin(PHONE);
        YjConnact.init();
        TuyaHomeSdk.init(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        idle();
    }

    /** The phone's geocoder (a host service): names every point with the street the test set. */
    @Implements(Geocoder.class)
    public static class StreetGeocoder {
        static String street;

        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            Address a = new Address(Locale.CHINA);
            a.setAddressLine(0, street);
            a.setLatitude(lat);
            a.setLongitude(lng);
            return Collections.singletonList(a);
        }
    }

    /** The phone's last fix, and the street its geocoder gives for it (tests using it set @Config(shadows = StreetGeocoder.class)). */
    static void locateAt(double lat, double lng, String street) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location l = new Location(LocationManager.NETWORK_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, l);
        StreetGeocoder.street = street;
    }

    /** A gateway provisioned through the SDK and bound on the server, as the gateway add job leaves it; returns its gwId. */
    String gateway(String name) throws Exception {
        final JSONObject[] bound = new JSONObject[1];
        YjshMobileSdk.account.login(Constant.USERUID + "", new SDKAccountCompletedCallback() {
            @Override
            public void onInitSuccess() {
                YjshMobileSdk.binder.bindGateWay("HomeWiFi", "wifi-pass", new SDKBindGateWayCallback() {
                    @Override
                    public void onInitSuccess(String s, JSONObject o) {
                        bound[0] = o;
                    }

                    @Override
                    public void onInitFailed(String s, String s1) {
                    }
                });
            }

            @Override
            public void onInitFailed(String s, String s1) {
            }
        });
        waitFor(() -> bound[0] != null);
        post("/app/yjsyDevice/bindGateway", "devId=" + bound[0].getString("deviceId") + "&model=" + bound[0].getString("modle")
                + "&gwId=" + bound[0].getString("gwId") + "&uid=" + Constant.USERUID + "&name=" + name
                + "&address=杭州市西湖区文三路1号&longitude=120.16&latitude=30.25");
        return bound[0].getString("gwId");
    }

    /** Waits for a shown view whose text starts with {@code text}. */
    static TextView view(Activity a, String text) {
        final TextView[] found = new TextView[1];
        waitFor(() -> {
            found[0] = find(a.getWindow().getDecorView(), text);
            RecyclerView list = list(a.getWindow().getDecorView());
            if (found[0] == null && list != null) {
                list.scrollBy(0, 100); // the user scrolls down to it
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The screen's (outermost) list. */
    private static RecyclerView list(View v) {
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView r = list(((ViewGroup) v).getChildAt(i));
            if (r != null) {
                return r;
            }
        }
        return null;
    }

    static boolean shows(Activity a, String text) {
        idle();
        return find(a.getWindow().getDecorView(), text) != null;
    }

    private static TextView find(View v, String text) {
        return find(v, shown -> shown.startsWith(text));
    }

    /** The shown view under root that reads text, as a user finds a control by its label. */
    static TextView labelled(View root, String text) {
        return find(root, text::equals);
    }

    private static TextView find(View v, Predicate<String> label) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && label.test(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = find(((ViewGroup) v).getChildAt(i), label);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /** Clicks the view with this id in the list row (or screen) holding the text. */
    static void clickIn(Activity a, String text, int id) {
        View v = view(a, text);
        while (v.findViewById(id) == null) {
            v = (View) v.getParent();
        }
        v.findViewById(id).performClick();
        idle();
    }

    /** The list row holding the view. */
    static View row(View v) {
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Clicks the view, then lets the main looper run (ButterKnife ignores a second click in the same frame). */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }
}
