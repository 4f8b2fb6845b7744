// Stand-in for the OkSocket TCP client library (com.xuhao.didi), which no registry serves: a small
// working client on java.net with the members the app uses.
package com.xuhao.didi.socket.client.sdk;

import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;
import com.xuhao.didi.socket.client.sdk.client.connection.IConnectionManager;
import com.xuhao.didi.socket.client.sdk.client.connection.SocketConnectionManager;

public class OkSocket {

    /** A new, not yet connected manager for the server. */
    public static IConnectionManager open(ConnectionInfo info) {
        return new SocketConnectionManager(info);
    }
}
