// Stand-in for the OkSocket TCP client library (com.xuhao.didi), which no registry serves: a small
// working client on java.net with the members the app uses.
package com.xuhao.didi.socket.client.sdk.client.connection;

import com.xuhao.didi.core.iocore.interfaces.IPulseSendable;
import com.xuhao.didi.core.iocore.interfaces.ISendable;
import com.xuhao.didi.core.pojo.OriginalData;
import com.xuhao.didi.socket.client.impl.client.action.ActionDispatcher;
import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;
import com.xuhao.didi.socket.client.sdk.client.OkSocketOptions;
import com.xuhao.didi.socket.client.sdk.client.action.SocketActionAdapter;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The connection: a connect thread, then a reader thread (frames of a 4-byte big-endian body
 * length and the body) and a writer thread fed from a queue, plus the heartbeat. Events go to the
 * registered adapters, through the options' ThreadModeToken when one is set; the adapters are
 * looked up when the event runs, so one unregistered meanwhile hears nothing.
 */
public class SocketConnectionManager implements IConnectionManager {

    private static final ISendable STOP = new ISendable() {
        @Override
        public byte[] parse() {
            return new byte[0];
        }
    };

    private ConnectionInfo mInfo;
    private OkSocketOptions mOptions = new OkSocketOptions.Builder().build();
    private final List<SocketActionAdapter> mReceivers = new CopyOnWriteArrayList<>();
    private final Pulse mPulse = new Pulse();
    private volatile Socket mSocket;
    private volatile boolean mConnected;
    private volatile boolean mConnecting;
    private BlockingQueue<ISendable> mQueue;

    public SocketConnectionManager(ConnectionInfo info) {
        mInfo = info;
    }

    @Override
    public IConnectionManager option(OkSocketOptions options) {
        if (options != null) {
            mOptions = options;
        }
        return this;
    }

    @Override
    public synchronized void connect() {
        if (mConnected || mConnecting) {
            return;
        }
        mConnecting = true;
        final ConnectionInfo info = mInfo;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Socket socket = new Socket();
                try {
                    socket.connect(new InetSocketAddress(info.getIp(), info.getPort()),
                            Math.max(1, mOptions.getConnectTimeoutSecond()) * 1000);
                    socket.setTcpNoDelay(true);
                } catch (final Exception e) {
                    closeQuietly(socket);
                    mConnecting = false;
                    dispatch(new Event() {
                        @Override
                        void fire(SocketActionAdapter a) {
                            a.onSocketConnectionFailed(info, SocketActionAdapter.ACTION_CONNECTION_FAILED, e);
                        }
                    });
                    return;
                }
                BlockingQueue<ISendable> queue = new LinkedBlockingQueue<>();
                synchronized (SocketConnectionManager.this) {
                    mSocket = socket;
                    mQueue = queue;
                    mConnected = true;
                    mConnecting = false;
                }
                // This stub never reads getIOThreadMode and always starts one reader and one
                // writer thread, whereas OkSocket in SIMPLEX mode does reading and writing on a
                // single thread.
                startReader(socket, info);
                startWriter(socket, queue, info);
                dispatch(new Event() {
                    @Override
                    void fire(SocketActionAdapter a) {
                        a.onSocketConnectionSuccess(info, SocketActionAdapter.ACTION_CONNECTION_SUCCESS);
                    }
                });
            }
        }, "OkSocket-connect").start();
    }

    private void startReader(final Socket socket, final ConnectionInfo info) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    DataInputStream in = new DataInputStream(socket.getInputStream());
                    while (true) {
                        int length = in.readInt();
                        if (length < 0) {
                            throw new IOException("bad frame length " + length);
                        }
                        // Any length from zero up is accepted here, with no upper bound, so a
                        // large header value allocates that many bytes; OkSocket instead rejects a
                        // body larger than its maximum read size option.
                        byte[] body = new byte[length];
                        in.readFully(body);
                        final OriginalData data = new OriginalData();
                        data.setHeadBytes(ByteBuffer.allocate(4).putInt(length).array());
                        data.setBodyBytes(body);
                        dispatch(new Event() {
                            @Override
                            void fire(SocketActionAdapter a) {
                                a.onSocketReadResponse(info, SocketActionAdapter.ACTION_READ_COMPLETE, data);
                            }
                        });
                    }
                } catch (IOException e) {
                    lost(socket, e);
                }
            }
        }, "OkSocket-read").start();
    }

    private void startWriter(final Socket socket, final BlockingQueue<ISendable> queue,
                             final ConnectionInfo info) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OutputStream out = socket.getOutputStream();
                    while (true) {
                        final ISendable sendable = queue.take();
                        if (sendable == STOP) {
                            return;
                        }
                        out.write(sendable.parse());
                        out.flush();
                        dispatch(new Event() {
                            @Override
                            void fire(SocketActionAdapter a) {
                                if (sendable instanceof IPulseSendable) {
                                    a.onPulseSend(info, (IPulseSendable) sendable);
                                } else {
                                    a.onSocketWriteResponse(info, SocketActionAdapter.ACTION_WRITE_COMPLETE, sendable);
                                }
                            }
                        });
                    }
                } catch (IOException e) {
                    lost(socket, e);
                } catch (InterruptedException ignored) {
                }
            }
        }, "OkSocket-write").start();
    }

    /** Ends the connection on socket; e null means the app asked for it. Reported once. */
    private void end(Socket socket, final Exception e) {
        final ConnectionInfo info = mInfo;
        synchronized (this) {
            if (socket == null || socket != mSocket) {
                return;
            }
            mSocket = null;
            mConnected = false;
            if (mQueue != null) {
                mQueue.clear();
                mQueue.offer(STOP);
                mQueue = null;
            }
        }
        mPulse.stop();
        closeQuietly(socket);
        dispatch(new Event() {
            @Override
            void fire(SocketActionAdapter a) {
                a.onSocketDisconnection(info, SocketActionAdapter.ACTION_DISCONNECTION, e);
            }
        });
    }

    private void lost(Socket socket, Exception e) {
        // A lost link only ends the connection in this stub, and the options' reconnection manager
        // is never consulted; OkSocket hands an unexpected disconnect to that manager, so a
        // manager other than NoneReconnect would reconnect there but not here.
        end(socket, e);
    }

    @Override
    public void disconnect() {
        end(mSocket, null);
    }

    @Override
    public boolean isConnect() {
        return mConnected;
    }

    @Override
    public synchronized IConnectionManager send(ISendable sendable) {
        if (mQueue != null && sendable != null) {
            mQueue.offer(sendable);
        }
        return this;
    }

    @Override
    public PulseManager getPulseManager() {
        return mPulse;
    }

    @Override
    public void switchConnectionInfo(ConnectionInfo info) {
        if (info != null) {
            mInfo = info;
        }
    }

    @Override
    public void registerReceiver(SocketActionAdapter adapter) {
        if (adapter != null && !mReceivers.contains(adapter)) {
            mReceivers.add(adapter);
        }
    }

    @Override
    public void unRegisterReceiver(SocketActionAdapter adapter) {
        mReceivers.remove(adapter);
    }

    private abstract class Event extends ActionDispatcher.ActionRunnable {
        abstract void fire(SocketActionAdapter adapter);

        @Override
        public void run() {
            for (SocketActionAdapter adapter : mReceivers) {
                fire(adapter);
            }
        }
    }

    private void dispatch(Event event) {
        OkSocketOptions.ThreadModeToken token = mOptions.getCallbackThreadModeToken();
        if (token != null) {
            token.handleCallbackEvent(event);
        } else {
            event.run();
        }
    }

    private static void closeQuietly(Socket socket) {
        try {
            socket.close();
        } catch (Exception ignored) {
        }
    }

    /** Sends the heartbeat every pulse period; too many unfed beats end the connection. */
    private class Pulse implements PulseManager {
        private volatile IPulseSendable sendable;
        private Thread thread;
        private int unfed;

        @Override
        public void setPulseSendable(IPulseSendable sendable) {
            this.sendable = sendable;
        }

        @Override
        public synchronized void pulse() {
            if (thread != null) {
                return;
            }
            unfed = 0;
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    Socket socket = mSocket;
                    try {
                        while (!Thread.currentThread().isInterrupted() && mConnected && socket == mSocket) {
                            if (sendable != null) {
                                boolean lost;
                                synchronized (Pulse.this) {
                                    lost = unfed > mOptions.getPulseFeedLoseTimes();
                                    unfed++;
                                }
                                if (lost) {
                                    end(socket, new IOException("heartbeat not answered"));
                                    return;
                                }
                                send(sendable);
                            }
                            Thread.sleep(Math.max(1000, mOptions.getPulseFrequency()));
                        }
                    } catch (InterruptedException ignored) {
                    }
                }
            }, "OkSocket-pulse");
            thread.start();
        }

        @Override
        public synchronized void feed() {
            unfed = 0;
        }

        synchronized void stop() {
            if (thread != null) {
                thread.interrupt();
                thread = null;
            }
        }
    }
}
