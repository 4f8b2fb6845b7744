// Stand-in for the OkSocket TCP client library (com.xuhao.didi), which no registry serves: a small
// working client on java.net with the members the app uses.
package com.xuhao.didi.socket.client.sdk.client.connection;

import com.xuhao.didi.core.iocore.interfaces.IPulseSendable;

/** The heartbeat of one connection. */
public interface PulseManager {

    void setPulseSendable(IPulseSendable sendable);

    /** Starts sending the heartbeat frame every pulse period while connected. */
    void pulse();

    /** Marks the heartbeats sent so far as answered. */
    void feed();
}
