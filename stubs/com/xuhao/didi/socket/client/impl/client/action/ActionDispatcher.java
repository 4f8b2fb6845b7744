// Stand-in for the OkSocket TCP client library (com.xuhao.didi), which no registry serves: a small
// working client on java.net with the members the app uses.
package com.xuhao.didi.socket.client.impl.client.action;

/** Holds the callback events that a ThreadModeToken is asked to run on its thread. */
public class ActionDispatcher {

    /** One callback event, ready to run. */
    public static abstract class ActionRunnable implements Runnable {
    }
}
