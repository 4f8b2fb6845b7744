/*
 * Keeps one TCP link to the server and reports its state and incoming frames to a single
 * ChatListener. connect, reconnect and disconnect synchronize on the client and share the
 * connected, connecting and reconnectPending flags and a generation counter. disconnect bumps that
 * counter, which makes any connect still in flight or any retry still waiting stale, so their
 * results are dropped. A successful connect stores the channel, starts the heartbeat on the
 * channel's event loop and reports success. FrameHandler cuts the byte stream into frames. When
 * the current channel goes inactive, it clears the state and reports the close. sendMsgToServer
 * takes no lock and reads the volatile channel instead.
 */
package com.talbeza.healson.netty;

import android.util.Log;

import com.talbeza.healson.HealsonApplication;
import com.talbeza.healson.socket.PulseBean;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.channel.embedded.EmbeddedChannel;
import io.netty.util.concurrent.ScheduledFuture;

import java.nio.channels.ClosedChannelException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

/**
 * Netty TCP client of the chat server (the app server's host, port {@link #PORT}). Frames go both
 * ways as a 4-byte big-endian body length followed by the UTF-8 JSON body; callers hand over
 * frames already built (the socket beans' parse()). Each frame received is passed to the
 * listener as a String. While connected a heartbeat frame is sent every
 * {@link #HEART_PERIOD_SECONDS} seconds.
 */
public class ChatClient {

    /**
     * Status codes for onServiceStatusConnectChanged. SUCCESS and ERROR come from connect, ERROR
     * also when the host is empty, and CLOSED comes from channelInactive of the current channel.
     */
    public static final int STATUS_CONNECT_SUCCESS = 1;
    public static final int STATUS_CONNECT_CLOSED = 0;
    public static final int STATUS_CONNECT_ERROR = -1;

    public static final int PORT = 8878;
    private static final int CONNECT_TIMEOUT_MILLIS = 10000;
    private static final long HEART_PERIOD_SECONDS = 5;
    private static final long RECONNECT_DELAY_SECONDS = 5;
    private static final String TAG = "ChatClient";

    /**
     * Created lazily with one thread, so connect completions, reconnect tasks, heartbeats and
     * FrameHandler callbacks all run on that thread; it is reused across connects.
     */
    private EventLoopGroup group;
    /**
     * Set only by a successful, non-stale connect, and cleared by disconnect or by channelInactive
     * of this same channel; it is volatile so sendMsgToServer can read it without the lock.
     */
    private volatile Channel channel;
    private volatile boolean connected;
    private volatile boolean connecting;
    private volatile boolean reconnectPending;
    /**
     * Raised by every connect and every disconnect. For example, a connect takes 1, then
     * disconnect makes it 2; when that connect completes, 1 != 2, so its channel is closed and
     * nothing is reported.
     */
    private int connectGeneration;
    private ScheduledFuture<?> heartTask;
    private ChatListener listener;

    public void setListener(ChatListener listener) {
        this.listener = listener;
    }

    /**
     * Stays false while a connect is still in flight.
     */
    public boolean getConnectStatus() {
        return connected;
    }

    /**
     * Synchronized so that concurrent first callers end up sharing one group.
     */
    private synchronized EventLoopGroup group() {
        if (group == null) {
            group = new NioEventLoopGroup(1);
        }
        return group;
    }

    /** Opens the link unless it is open or opening; the outcome reaches the listener. */
    public synchronized void connect() {
        if (connected || connecting) {
            return;
        }
        // With no host, only ERROR is reported and connecting stays false, so a later call can try
        // again.
        String host = HealsonApplication.getBaseUrl();
        if (host == null || host.length() == 0) {
            notifyStatus(STATUS_CONNECT_ERROR);
            return;
        }
        // Set before the connect starts, so a second call during the attempt returns at the guard
        // above.
        connecting = true;
        Bootstrap bootstrap = new Bootstrap()
                .group(group())
                .channel(NioSocketChannel.class)
                .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, CONNECT_TIMEOUT_MILLIS)
                .option(ChannelOption.SO_KEEPALIVE, true)
                .option(ChannelOption.TCP_NODELAY, true)
                .handler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        // Each channel gets its own FrameHandler and so its own receive buffer.
                        ch.pipeline().addLast(new FrameHandler());
                    }
                });
        final int generation = ++connectGeneration;
        bootstrap.connect(host, PORT).addListener(new ChannelFutureListener() {
            @Override
            public void operationComplete(ChannelFuture future) {
                // The completion runs on the event loop thread; taking the client lock keeps it
                // ordered against disconnect's change of the generation.
                synchronized (ChatClient.this) {
                    if (generation != connectGeneration) {
                        // Stale result: connecting is left alone because disconnect cleared it or
                        // a newer connect owns it, and channelInactive ignores this channel
                        // because it was never stored.
                        future.channel().close();
                        return;
                    }
                    connecting = false;
                    if (future.isSuccess()) {
                        channel = future.channel();
                        connected = true;
                        // Must follow the channel assignment, because startHeart reads the field.
                        startHeart();
                        notifyStatus(STATUS_CONNECT_SUCCESS);
                    } else {
                        // connecting is already false here, so the listener may call reconnect
                        // from inside this callback.
                        connected = false;
                        Log.e(TAG, "connect failed: " + future.cause());
                        notifyStatus(STATUS_CONNECT_ERROR);
                    }
                }
            }
        });
    }

    /** Connects again after a short pause, unless connected, a retry is already waiting, or the link is closed meanwhile. */
    public synchronized void reconnect() {
        if (connected || connecting || reconnectPending) {
            return;
        }
        reconnectPending = true;
        // Captured without being raised, so a disconnect during the delay makes the values differ
        // and the retry is skipped.
        final int generation = connectGeneration;
        group().schedule(new Runnable() {
            @Override
            public void run() {
                synchronized (ChatClient.this) {
                    // Cleared before the check, so later reconnect calls can schedule again even
                    // when this retry is skipped.
                    reconnectPending = false;
                    if (generation == connectGeneration) { // no disconnect came in between
                        connect();
                    }
                }
            }
        }, RECONNECT_DELAY_SECONDS, TimeUnit.SECONDS);
    }

    /** Closes the link; the listener hears nothing of a close asked for here. */
    public synchronized void disconnect() {
        // Raising the generation makes a connect still in flight and a waiting retry stale. The
        // field is then set to null before close, so channelInactive finds it is not the current
        // channel.
        disconnectHeart();
        connectGeneration++;
        connecting = false;
        connected = false;
        Channel ch = channel;
        channel = null;
        if (ch != null) {
            ch.close();
        }
    }

    /** Stops the heartbeat; the link stays open. */
    public synchronized void disconnectHeart() {
        if (heartTask != null) {
            // cancel(false) lets a heartbeat write that is already running finish.
            heartTask.cancel(false);
            heartTask = null;
        }
    }

    /** Writes one ready-made frame; the write's outcome goes to futureListener. */
    public void sendMsgToServer(byte[] data, ChannelFutureListener futureListener) {
        // Read once, so that the check and the write use the same channel.
        Channel ch = channel;
        if (ch == null || !ch.isActive()) {
            Log.e(TAG, "not connected, frame dropped");
            if (futureListener != null) {
                // With no channel, an EmbeddedChannel exists only to build a failed future, so the
                // listener still completes with ClosedChannelException.
                Channel target = ch != null ? ch : new EmbeddedChannel();
                target.newFailedFuture(new ClosedChannelException()).addListener(futureListener);
            }
            return;
        }
        // wrappedBuffer wraps the array without copying it, so the caller must not change the
        // array before the write completes.
        ChannelFuture future = ch.writeAndFlush(Unpooled.wrappedBuffer(data));
        if (futureListener != null) {
            future.addListener(futureListener);
        }
    }

    private synchronized void startHeart() {
        // Cancels any earlier heartbeat, so that at most one runs.
        disconnectHeart();
        final Channel ch = channel;
        if (ch == null) {
            return;
        }
        // The first beat comes one period after connecting. The isActive check covers beats that
        // fire before the task is cancelled, and each beat builds a fresh PulseBean frame.
        heartTask = ch.eventLoop().scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                if (ch.isActive()) {
                    ch.writeAndFlush(Unpooled.wrappedBuffer(new PulseBean().parse()));
                }
            }
        }, HEART_PERIOD_SECONDS, HEART_PERIOD_SECONDS, TimeUnit.SECONDS);
    }

    private void notifyStatus(int status) {
        ChatListener l = listener;
        if (l != null) {
            l.onServiceStatusConnectChanged(status);
        }
    }

    /** Splits the incoming bytes into length-prefixed frames and hands on their text. */
    private class FrameHandler extends ChannelInboundHandlerAdapter {
        /**
         * Holds the bytes received but not yet parsed; it lives from handlerAdded until
         * handlerRemoved releases it.
         */
        private ByteBuf buffer;

        @Override
        public void handlerAdded(ChannelHandlerContext ctx) {
            buffer = ctx.alloc().buffer();
        }

        @Override
        public void handlerRemoved(ChannelHandlerContext ctx) {
            if (buffer != null) {
                buffer.release();
                buffer = null;
            }
        }

        @Override
        public void channelRead(ChannelHandlerContext ctx, Object msg) {
            // The incoming buffer is copied into the accumulator and released at once, even when
            // the copy throws.
            ByteBuf in = (ByteBuf) msg;
            try {
                buffer.writeBytes(in);
            } finally {
                in.release();
            }
            // getInt peeks at the length without moving the reader. With length 8, 10 readable
            // bytes wait for more data, while 12 yield one frame and leave 0.
            while (buffer.readableBytes() >= 4) {
                int length = buffer.getInt(buffer.readerIndex());
                // A negative length cannot be framed, so the link is closed.
                if (length < 0) {
                    ctx.close();
                    return;
                }
                if (buffer.readableBytes() < 4 + length) {
                    break;
                }
                buffer.skipBytes(4);
                String text = buffer.readCharSequence(length, StandardCharsets.UTF_8).toString();
                ChatListener l = listener;
                if (l != null) {
                    l.onMessageResponse(ctx, text);
                }
            }
            // Drops the consumed bytes so that only the partial frame, if any, stays buffered.
            buffer.discardReadBytes();
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) {
            // Only the stored channel counts; a channel from a stale connect, or one closed by
            // disconnect, reports nothing.
            boolean wasOurs = ctx.channel() == channel;
            if (wasOurs) {
                channel = null;
                connected = false;
                disconnectHeart();
                notifyStatus(STATUS_CONNECT_CLOSED);
            }
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
            Log.e(TAG, "link error: " + cause);
            // Closing leads to channelInactive, which reports CLOSED when this is the current
            // channel.
            ctx.close();
        }
    }
}
