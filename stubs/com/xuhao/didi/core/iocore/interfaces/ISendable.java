// Stand-in for the OkSocket TCP client library (com.xuhao.didi), which no registry serves: a small
// working client on java.net with the members the app uses.
package com.xuhao.didi.core.iocore.interfaces;

/** Something that can be written to the socket: parse() gives the whole frame. */
public interface ISendable {
    byte[] parse();
}
