// Stand-in for the Cordova 2.x plugin API (org.apache.cordova.api), which no registry serves:
// the base class of a plugin; the host calls initialize once, then execute for each JS call.
package org.apache.cordova.api;

import org.json.JSONArray;
import org.json.JSONException;

public class CordovaPlugin {

    public CordovaInterface cordova;

    public CordovaPlugin() {
    }

    public void initialize(CordovaInterface cordova) {
        this.cordova = cordova;
    }

    /**
     * @return true if the action was handled; results go through callbackContext
     */
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        return false;
    }
}
