/*
 * Keeps one app-wide chat socket: init opens a connection to the app's base host on port 8878, and
 * the adapter handles every connection event on the main thread. On connect it sends a LoginBean
 * and installs a PulseBean heartbeat, which is started once the REGISTER packet has been written;
 * each HEARTDATA reply feeds the pulse manager. A disconnect other than a redirect, or a failed
 * connect, tears the manager down and posts message 0 to handler, which calls init again five
 * seconds later. UNREAD_SENDING and ONLINE_SENDING pushes are stored through save, and send
 * results go to the shared messageStateInterface set by sendMessage.
 */
package com.talbeza.healson.socket;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talbeza.healson.HealsonApplication;
import com.talbeza.healson.db.msg.Msg;
import com.talbeza.healson.db.msg.MsgDBServer;
import com.talbeza.healson.db.msg.MsgSingle;
import com.talbeza.healson.db.user.UserServer;
import com.talbeza.healson.events.bean.RefreshPersonMessage;
import com.talbeza.healson.msg.NewShowMsgActivity;
import com.xuhao.didi.core.iocore.interfaces.IPulseSendable;
import com.xuhao.didi.core.iocore.interfaces.ISendable;
import com.xuhao.didi.core.pojo.OriginalData;
import com.xuhao.didi.socket.client.impl.client.action.ActionDispatcher;
import com.xuhao.didi.socket.client.sdk.OkSocket;
import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;
import com.xuhao.didi.socket.client.sdk.client.OkSocketOptions;
import com.xuhao.didi.socket.client.sdk.client.action.SocketActionAdapter;
import com.xuhao.didi.socket.client.sdk.client.connection.IConnectionManager;
import com.xuhao.didi.socket.client.sdk.client.connection.NoneReconnect;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OkSocketUtils {

    /**
     * Filled on the first getInstance call and reused afterwards.
     */
    public static OkSocketUtils socketUtils;

    /**
     * 发送消息回调监听
     */
    public MessageStateInterface messageStateInterface;

    /**
     * 自动连接
     */
    public Handler handler = new Handler() {

        // The Handler uses the no-arg constructor, so this runs on the looper of the thread that
        // built the instance; message 0 is the only case, and it reruns init, which is how the
        // delayed retries rebuild the connection.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    init();
                    break;
            }
        }
    };

    /**
     * Only creates the object; the connection opens when init is called or a retry fires.
     */
    public static OkSocketUtils getInstance() {
        if (socketUtils == null) {
            socketUtils = new OkSocketUtils();
        }
        return socketUtils;
    }

    /**
     * 消息保存
     *
     * @param msg
     *         消息
     */
    private synchronized void save(String msg) {
        // Expects {data:{type, fromUserId, content:[{content, date}, ...]}}; a missing key or a
        // wrong shape throws from Gson before anything is stored.
        JsonObject jsonObject = new JsonParser().parse(msg).getAsJsonObject();
        JsonObject data = jsonObject.get("data").getAsJsonObject();
        data.get("type").getAsString();
        List<Msg> msgList = new ArrayList<>();
        JsonArray content = data.get("content").getAsJsonArray();
        // Counts the messages stored as already read; it becomes the size of the RefreshMessage
        // event.
        int i = 0;
        for (int index = 0; index < content.size(); index++) {
            JsonObject jsonConObject = content.get(index).getAsJsonObject();
            MsgSingle msgSingle = new MsgSingle();
            // Ids continue from the last stored id, -1 meaning none: with last id 10 and three
            // items the ids are 11, 12, 13, and with an empty table they are 1, 2, 3. The insert
            // happens after the loop, so each lookup sees the same last id.
            if (MsgDBServer.getInstance(HealsonApplication.getContext()).queryLastMessage() == -1) {
                msgSingle.setId(index + 1);
            } else {
                msgSingle.setId(MsgDBServer.getInstance(HealsonApplication.getContext()).queryLastMessage() + 1 + index);
            }
            msgSingle.setType(1);
            msgSingle.setTitle("普通消息");
            msgSingle.setContent(jsonConObject.get("content").getAsString());
            //消息来自该用户
            msgSingle.setFromUID(Integer.parseInt(data.get("fromUserId").getAsString()));
            //发往我当前的用户
            msgSingle.setToUID(UserServer.getInstance(HealsonApplication.getHealsonApplication()).queryNowUser().getId());
            //判断当前页面是不是NewShowMsgActivity页面
            if (HealsonApplication.curActivity != null && HealsonApplication.curActivity.getClass().equals(NewShowMsgActivity.class)) {
                //将消息来源的用户与全局记录的用户相比较，如果相同则当做已读消息
                if (Integer.parseInt(data.get("fromUserId").getAsString()) == HealsonApplication.currentMsgUSerID) {
                    // Stored as read only while the chat screen is open on this same sender.
                    msgSingle.setStatus(1);
                    i += 1;
                } else {
                    msgSingle.setStatus(0);
                }
            } else {
                msgSingle.setStatus(0);
            }
            // Both dates take the server's date for the item.
            msgSingle.setReadDate(jsonConObject.get("date").getAsString());
            msgSingle.setOperateDate(jsonConObject.get("date").getAsString());
            Msg msg1 = Msg.convertMsgSingle(msgSingle);
            msg1.setLocal(1);
            msgList.add(msg1);
        }
        // The whole batch is inserted at once, then the read count and a person-list refresh are
        // posted; any exception from the insert or the posting is caught and dropped, so no event
        // follows a failed insert.
        try {
            MsgDBServer.getInstance(HealsonApplication.getContext()).insertMsgs(msgList);
            EventBus.getDefault().post(new RefreshMessage(i));
            EventBus.getDefault().post(new RefreshPersonMessage());
        } catch (Exception e) {
        }
    }

    /**
     * 心跳丢失次数上限
     */
    private static final int PULSE_TIMEOUT_TIMES = 2;

    /**
     * 连接信息
     */
    private ConnectionInfo mInfo;

    /**
     * 连接管理器
     */
    private IConnectionManager mManager;

    /**
     * 连接状态监听类
     */
    private SocketActionAdapter adapter = new SocketActionAdapter() {
        /**
         * 监听连接成功
         */
        @Override
        public void onSocketConnectionSuccess(ConnectionInfo info, String action) {
            logRece("连接成功(Connecting Successful)");
            // Registers this user first; the heartbeat set up next is only started in
            // onSocketWriteResponse once the REGISTER packet has been written.
            mManager.send(new LoginBean());
            mManager.getPulseManager().setPulseSendable(new PulseBean());
        }

        /**
         * 监听未连接和异常断开
         */
        @Override
        public void onSocketDisconnection(ConnectionInfo info, String action, Exception e) {
            // A null exception means a manual disconnect. A RedirectException switches to its
            // target and reconnects without teardown, while every other case tears down and
            // retries.
            if (e != null) {
                if (e instanceof RedirectException) {
                    logRece("正在重定向连接(Redirect Connecting)...");
                    mManager.switchConnectionInfo(((RedirectException) e).redirectInfo);
                    mManager.connect();
                } else {
                    logRece("异常断开(Disconnected with exception):" + e.getMessage());
                    // Failure code 0 is reported only while the chat screen is in front.
                    if (HealsonApplication.curActivity != null && HealsonApplication.curActivity.getClass().equals(NewShowMsgActivity.class)) {
                        if (messageStateInterface != null) {
                            messageStateInterface.fail(0);
                        }
                    }
                    // Teardown runs before the 5-second delayed init, so the retry starts from a
                    // new open call.
                    onDestroy();
                    if (handler != null) {
                        handler.sendEmptyMessageDelayed(0, 5000);
                    }
                }
            } else {
                logRece("正常断开(Disconnect Manually)");
                if (HealsonApplication.curActivity != null && HealsonApplication.curActivity.getClass().equals(NewShowMsgActivity.class)) {
                    if (messageStateInterface != null) {
                        messageStateInterface.fail(0);
                    }
                }
                onDestroy();
                if (handler != null) {
                    handler.sendEmptyMessageDelayed(0, 5000);
                }
            }
        }

        /**
         * 监听连接时失败
         */
        @Override
        public void onSocketConnectionFailed(ConnectionInfo info, String action, Exception e) {
            logRece("连接失败(Connecting Failed)" + e.getMessage());
            // Same teardown and 5-second retry as a disconnect, but no fail callback is sent.
            onDestroy();
            if (handler != null) {
                handler.sendEmptyMessageDelayed(0, 5000);
            }
        }

        @Override
        public void onSocketReadResponse(ConnectionInfo info, String action, OriginalData data) {
            // The body excludes the 4-byte length header; the expected shape is {status,
            // data:{type, ...}}, and any other shape throws from Gson.
            String str = new String(data.getBodyBytes(), StandardCharsets.UTF_8);
            logRece("收到数据：" + str);
            JsonObject jsonObject = new JsonParser().parse(str).getAsJsonObject();
            int status = jsonObject.get("status").getAsInt();
            // Status 200 dispatches on data.type: heartbeat replies feed the pulse manager,
            // SINGLE_SENDING acknowledges the last send, pushes of unread or online messages are
            // stored, and parsing errors report failure code 1.
            if (status == 200) {
                JsonObject jsonObject1 = jsonObject.get("data").getAsJsonObject();
                String type = jsonObject1.get("type").getAsString();
                switch (type) {
                    case "REGISTER":
                        logRece("握手成功! 握手信息(Handshake Success):. 开始心跳(Start Heartbeat)..");
                        break;
                    case "HEARTDATA":
                        logRece("收到心跳,喂狗成功(Heartbeat Received,Feed the Dog)");
                        if (mManager != null && mManager.isConnect()) {
                            // Feeding clears the missed-reply count that setPulseFeedLoseTimes
                            // limits in init.
                            mManager.getPulseManager().feed();
                        }
                        break;
                    case "SINGLE_SENDING":
                        if (messageStateInterface != null) {
                            messageStateInterface.success();
                        }
                        break;
                    case "UNREAD_SENDING":
                    case "ONLINE_SENDING":
                        save(str);
                        break;
                    case "PARSING_ERROR":
                    case "NEWSPARSING_ERROR":
                        if (messageStateInterface != null) {
                            messageStateInterface.fail(1);
                        }
                        break;
                    default:
                        logRece(str);
                        break;
                }

            } else if (status == -1) {
                //发送的信息后台校验失败
                JsonObject jsonObject1 = jsonObject.get("data").getAsJsonObject();
                // With status -1, failure code 1 is reported only for these three types; other
                // types are ignored.
                String type = jsonObject1.get("type").getAsString();
                if (type.equals("SINGLE_SENDING") || type.equals("PARSING_ERROR") || "NEWSPARSING_ERROR".equals(type)) {
                    if (messageStateInterface != null) {
                        messageStateInterface.fail(1);
                    }
                }
            }
        }

        @Override
        public void onSocketWriteResponse(ConnectionInfo info, String action, ISendable data) {
            // Re-parses the packet that was sent and drops its 4-byte length header to get the
            // JSON back.
            byte[] header = data.parse();
            byte[] body = Arrays.copyOfRange(header, 4, header.length); // 跳过包头
            String str = new String(body, StandardCharsets.UTF_8);
            logRece("发送数据str：" + str);
            logRece("发送数据完整：" + new String(Arrays.copyOfRange(data.parse(), 0, data.parse().length), StandardCharsets.UTF_8));
            JsonObject jsonObject = new JsonParser().parse(str).getAsJsonObject();
            // Only REGISTER leads to an action: writing the login packet starts the heartbeat that
            // was installed in onSocketConnectionSuccess.
            String type = jsonObject.get("type").getAsString();
            switch (type) {
                case "REGISTER":
                    if (mManager != null) {
                        mManager.getPulseManager().pulse();
                    }
                    break;
            }
        }

        @Override
        public void onPulseSend(ConnectionInfo info, IPulseSendable data) {
            // Heartbeats use the same framing, so the first 4 bytes are skipped before reading the
            // JSON.
            byte[] header = data.parse();
            byte[] body = Arrays.copyOfRange(header, 4, header.length); // 跳过包头
            String str = new String(body, Charset.forName("utf-8"));
            JsonObject jsonObject = new JsonParser().parse(str).getAsJsonObject();
            String type = jsonObject.get("cmd").getAsString();
            // Logs only packets whose cmd is "14", the value PulseBean sends.
            if (type.equals("14")) {
                logRece("发送心跳包(Heartbeat Sending)" + str);
            }
        }
    };

    /**
     * Builds a new connection manager on every call and connects it; init is called again by
     * handler after each teardown.
     */
    public void init() {
        /*
         * 配置连接信息(ip,端口等)
         */
        mInfo = new ConnectionInfo(HealsonApplication.getBaseUrl(), 8878);

        Handler h = new Handler(Looper.getMainLooper());
        /*
         * 配置套接字行为参数,使用Builder设计模式进行构建
         */
        OkSocketOptions.Builder builder = new OkSocketOptions.Builder();
        // With NoneReconnect, reconnecting is left to this class's 5-second handler retry.
        builder.setReconnectionManager(new NoneReconnect());//可选:重连管理器
        builder.setCallbackThreadModeToken(new OkSocketOptions.ThreadModeToken() {
            @Override
            public void handleCallbackEvent(ActionDispatcher.ActionRunnable runnable) {
                // Posts every adapter callback to the main looper, so the adapter and save run on
                // the main thread.
                h.post(runnable);//放到主线程回调
            }
        });

        // Allows two missed heartbeat replies, sent every 5000 ms as set below, before the link
        // counts as lost.
        builder.setPulseFeedLoseTimes(PULSE_TIMEOUT_TIMES);
        //可选:设置IO线程循环模式 参考IOThreadMode定义
        builder.setIOThreadMode(OkSocketOptions.IOThreadMode.DUPLEX);
        //可选:心跳频率
        long pulseFrequency = 5000;
        builder.setPulseFrequency(pulseFrequency);
        //可选:连接超时时间
        builder.setConnectTimeoutSecond(10);
        //可选:连接是否持有
        builder.setConnectionHolden(true);
        /*
         * 建立套接字连接通道
         */
        mManager = OkSocket.open(mInfo).option(builder.build());
        // Registered before connect so that the success callback is received.
        mManager.registerReceiver(adapter);
        if (mManager != null && !mManager.isConnect()) {
            mManager.connect();
        }
    }

    private void logRece(String str) {
        Log.e("socket", str);
    }

    /**
     * Does nothing before init has created a manager; the field is not cleared afterwards.
     */
    public void onDestroy() {
        if (mManager != null) {
            mManager.disconnect();
            mManager.unRegisterReceiver(adapter);
        }
    }


    /**
     * 发送消息
     *
     * @param toUserId
     *         接收方用户id
     * @param msg
     *         消息
     * @param messageStateInterface
     *         发送回调
     */
    public void sendMessage(String toUserId, String msg, MessageStateInterface messageStateInterface) {
        // A null callback keeps the previous one, so results of this send go to whichever listener
        // was set last.
        if (messageStateInterface != null) {
            this.messageStateInterface = messageStateInterface;
        }
        // Without a connected manager the send fails at once with code 0; otherwise success or
        // fail(1) arrives later through onSocketReadResponse.
        if (mManager != null && mManager.isConnect()) {
            mManager.send(new MessageSendBean(toUserId, msg));
        } else if (this.messageStateInterface != null) {
            this.messageStateInterface.fail(0);
        }
    }
}
