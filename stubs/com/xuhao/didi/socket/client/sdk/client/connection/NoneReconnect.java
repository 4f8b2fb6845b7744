// Stand-in for the OkSocket TCP client library (com.xuhao.didi), which no registry serves: a small
// working client on java.net with the members the app uses.
package com.xuhao.didi.socket.client.sdk.client.connection;

/** Reconnection policy that never reconnects by itself; the app reconnects when it wants. */
public class NoneReconnect {
}
