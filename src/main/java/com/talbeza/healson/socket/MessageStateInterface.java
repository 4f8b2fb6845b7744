package com.talbeza.healson.socket;

/**
 * OkSocketUtils holds one listener at a time; fail(0) also fires on disconnects.
 */
public interface MessageStateInterface {
    /**
     * 发送成功的回调
     */
    void success();

    /**
     * 发送失败的回调
     *
     * @param code
     *         0=socket失败，1=消息发送失败
     */
    void fail(int code);
}
