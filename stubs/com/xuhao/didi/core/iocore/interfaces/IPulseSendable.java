// Stand-in for the OkSocket TCP client library (com.xuhao.didi), which no registry serves: a small
// working client on java.net with the members the app uses.
package com.xuhao.didi.core.iocore.interfaces;

/** The heartbeat frame the pulse manager sends. */
public interface IPulseSendable extends ISendable {
}
