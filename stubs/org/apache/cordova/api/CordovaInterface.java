// Stand-in for the Cordova 2.x plugin API (org.apache.cordova.api), which no registry serves:
// what the web-app host hands a plugin so it can reach the Android activity.
package org.apache.cordova.api;

import android.app.Activity;

public interface CordovaInterface {

    Activity getActivity();
}
