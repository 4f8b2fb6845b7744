// Stand-in for the Cordova 2.x plugin API (org.apache.cordova.api), which no registry serves:
// the JS callback of one plugin call. The host reads the results the plugin sent.
package org.apache.cordova.api;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

public class CallbackContext {

    private final String callbackId;
    private final List<PluginResult> results = new ArrayList<PluginResult>();
    private boolean finished = false;

    public CallbackContext(String callbackId) {
        this.callbackId = callbackId;
    }

    public String getCallbackId() {
        return callbackId;
    }

    /** Ignored once a result without keepCallback has been sent. */
    public synchronized void sendPluginResult(PluginResult result) {
        if (finished) {
            return;
        }
        results.add(result);
        finished = !result.getKeepCallback();
    }

    public void success(JSONArray message) {
        sendPluginResult(new PluginResult(PluginResult.Status.OK, message.toString()));
    }

    public void error(String message) {
        sendPluginResult(new PluginResult(PluginResult.Status.ERROR, message));
    }

    public synchronized boolean isFinished() {
        return finished;
    }

    public synchronized List<PluginResult> getResults() {
        return new ArrayList<PluginResult>(results);
    }
}
