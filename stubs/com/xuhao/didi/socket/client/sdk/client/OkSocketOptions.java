// Stand-in for the OkSocket TCP client library (com.xuhao.didi), which no registry serves: a small
// working client on java.net with the members the app uses.
package com.xuhao.didi.socket.client.sdk.client;

import com.xuhao.didi.socket.client.impl.client.action.ActionDispatcher;
import com.xuhao.didi.socket.client.sdk.client.connection.NoneReconnect;

/** Connection settings, made with {@link Builder}. */
public class OkSocketOptions {

    /** How reading and writing run: DUPLEX uses one thread for each. */
    public enum IOThreadMode {
        DUPLEX, SIMPLEX
    }

    /** Runs each callback event on the thread the app chooses. */
    public static abstract class ThreadModeToken {
        public abstract void handleCallbackEvent(ActionDispatcher.ActionRunnable runnable);
    }

    private IOThreadMode ioThreadMode = IOThreadMode.DUPLEX;
    private long pulseFrequency = 5000;
    private int pulseFeedLoseTimes = 5;
    private int connectTimeoutSecond = 3;
    private boolean connectionHolden = true;
    private NoneReconnect reconnectionManager;
    private ThreadModeToken callbackThreadModeToken;

    public IOThreadMode getIOThreadMode() {
        return ioThreadMode;
    }

    /** Milliseconds between two heartbeats. */
    public long getPulseFrequency() {
        return pulseFrequency;
    }

    /** How many heartbeats may stay unanswered (unfed) before the link counts as lost. */
    public int getPulseFeedLoseTimes() {
        return pulseFeedLoseTimes;
    }

    public int getConnectTimeoutSecond() {
        return connectTimeoutSecond;
    }

    public boolean isConnectionHolden() {
        return connectionHolden;
    }

    public NoneReconnect getReconnectionManager() {
        return reconnectionManager;
    }

    public ThreadModeToken getCallbackThreadModeToken() {
        return callbackThreadModeToken;
    }

    public static class Builder {
        private final OkSocketOptions options = new OkSocketOptions();

        public Builder setIOThreadMode(IOThreadMode mode) {
            options.ioThreadMode = mode;
            return this;
        }

        public Builder setPulseFrequency(long millis) {
            options.pulseFrequency = millis;
            return this;
        }

        public Builder setPulseFeedLoseTimes(int times) {
            options.pulseFeedLoseTimes = times;
            return this;
        }

        public Builder setConnectTimeoutSecond(int seconds) {
            options.connectTimeoutSecond = seconds;
            return this;
        }

        public Builder setConnectionHolden(boolean holden) {
            options.connectionHolden = holden;
            return this;
        }

        public Builder setReconnectionManager(NoneReconnect manager) {
            options.reconnectionManager = manager;
            return this;
        }

        public Builder setCallbackThreadModeToken(ThreadModeToken token) {
            options.callbackThreadModeToken = token;
            return this;
        }

        public OkSocketOptions build() {
            return options;
        }
    }
}
