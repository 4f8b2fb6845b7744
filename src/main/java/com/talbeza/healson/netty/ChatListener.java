package com.talbeza.healson.netty;

import io.netty.channel.ChannelHandlerContext;

/**
 * Callbacks of {@link ChatClient}: each text frame received, and each change of the link's state
 * ({@link ChatClient#STATUS_CONNECT_SUCCESS} or another STATUS_ code).
 */
public interface ChatListener {

    void onMessageResponse(ChannelHandlerContext ctx, Object msg);

    void onServiceStatusConnectChanged(int statusCode);
}
