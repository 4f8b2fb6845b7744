/*
 * Disconnect cause carrying the address the adapter switches to and reconnects without teardown.
 */
package com.talbeza.healson.socket;

import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;

public class RedirectException extends RuntimeException {
    public ConnectionInfo redirectInfo;

    public RedirectException(ConnectionInfo info) {
        this.redirectInfo = info;
    }
}
