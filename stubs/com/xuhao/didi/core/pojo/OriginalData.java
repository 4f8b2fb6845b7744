// Stand-in for the OkSocket TCP client library (com.xuhao.didi), which no registry serves: a small
// working client on java.net with the members the app uses.
package com.xuhao.didi.core.pojo;

/** One frame read from the socket: its 4-byte length header and its body. */
public class OriginalData {
    private byte[] mHeadBytes;
    private byte[] mBodyBytes;

    public byte[] getHeadBytes() {
        return mHeadBytes;
    }

    public void setHeadBytes(byte[] headBytes) {
        mHeadBytes = headBytes;
    }

    public byte[] getBodyBytes() {
        return mBodyBytes;
    }

    public void setBodyBytes(byte[] bodyBytes) {
        mBodyBytes = bodyBytes;
    }
}
