/*
 * Manages one long-lived chat connection through ChatClient and is shared as a lazily created
 * singleton. connectNetty starts the connection on a background thread. When the link comes up, a
 * login is sent, and sendMessage queues outgoing messages. Both go through the handler to
 * chatClient.sendMsgToServer, with this object as the write listener. Server replies arrive in
 * onMessageResponse. Send results go to the shared messageStateInterface, which holds whichever
 * callback sendMessage last received. Incoming unread or online messages are stored by save, which
 * then posts EventBus refresh events.
 */
package com.talbeza.healson.netty;

import android.os.Handler;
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
import com.talbeza.healson.socket.LoginBean;
import com.talbeza.healson.socket.MessageSendBean;
import com.talbeza.healson.socket.MessageStateInterface;
import com.talbeza.healson.socket.RefreshMessage;

import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/*
* 长连接的管理类
* 发送消息
* 持续连接/断开连接
*
* */
public class NettyChatManager implements ChatListener, ChannelFutureListener {
    private String TAG = NettyChatManager.class.getSimpleName();
    /**
     * Created once in the constructor and never reassigned in the code shown, so the null checks
     * below only guard against that not having happened.
     */
    private ChatClient chatClient = null;

    /**
     * Handler() binds to the Looper of the thread that first calls getInstance, so every login and
     * message write runs on that thread. Passing this object as the listener routes each write's
     * outcome to operationComplete.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // A fresh LoginBean is built for every login, including the one sent after each
                // successful reconnect.
                case 0:
                    /*登录*/
                    chatClient.sendMsgToServer(new LoginBean().parse(), NettyChatManager.this);
                    break;
                // msg.obj must be a MessageSendBean; sendMessage is the only sender of what == 1
                // shown here.
                case 1:
                    /*发送消息*/
                    chatClient.sendMsgToServer(((MessageSendBean) msg.obj).parse(), NettyChatManager.this);
                    break;
                default:
                    break;
            }
        }
    };


    public NettyChatManager() {
        chatClient = new ChatClient();
    }

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    public static volatile NettyChatManager instance;

    public static NettyChatManager getInstance() {
        if (instance == null) {
            synchronized (NettyChatManager.class) {
                if (instance == null) {
                    instance = new NettyChatManager();
                }
            }
        }
        return instance;
    }

    /*完成连接*/
    public void connectNetty() {
        // Connecting is moved off the calling thread and skipped if already connected. The
        // listener is set before connect so that status changes reach
        // onServiceStatusConnectChanged.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!chatClient.getConnectStatus()) {
                    Log.e(TAG, "客户端启动自动连接...");
                    chatClient.setListener(NettyChatManager.this);
                    chatClient.connect();
                }
            }
        }).start();
    }


    //服务器返回数据回调
    public MessageStateInterface messageStateInterface;

    /**
     * Each reply is parsed as a JSON object and dispatched on status and data.type. For example,
     * {"status":200,"data":{"type":"SINGLE_SENDING"}} calls success(), and status -1 with the same
     * type calls fail(1). Types not named here are ignored.
     */
    @Override
    public void onMessageResponse(ChannelHandlerContext ctx, Object msg) {
        try {
            String msgString = String.valueOf(msg).trim();
            JsonParser jsonParser = new JsonParser();
            JsonObject jsonObject = jsonParser.parse(msgString).getAsJsonObject();
            int status = jsonObject.get("status").getAsInt();
            if (status == 200) {
                String typeStr = jsonObject.get("data").getAsJsonObject().get("type").getAsString();
                // REGISTER and HEARTDATA replies are only acknowledged. UNREAD_SENDING and
                // ONLINE_SENDING carry message batches and are handed whole to save.
                if (typeStr.equals("REGISTER")) {
                    //注册回复数据
                } else if (typeStr.equals("HEARTDATA")) {
                    //心跳返回数据
                } else if (typeStr.equals("SINGLE_SENDING")) {
                    //消息成功的回调
                    if (messageStateInterface != null) {
                        messageStateInterface.success();
                    }
                } else if (typeStr.equals("UNREAD_SENDING")
                        || typeStr.equals("ONLINE_SENDING")) {
                    //这其中包含未读消息，在线发送消息和收到消息后返回的消息
                    save(msgString);
                } else if ("PARSING_ERROR".equals(typeStr)
                        || "NEWSPARSING_ERROR".equals(typeStr)) {
                    //发送失败
                    if (messageStateInterface != null) {
                        messageStateInterface.fail(1);
                    }
                } else {
                    //未知类型数据:暂时不做处理
                }
            } else if (status == -1) {
                // With status -1, only send-related types count as failures; other types are
                // dropped.
                String typeStr = jsonObject.get("data").getAsJsonObject().get("type").getAsString();
                if (typeStr.equals("SINGLE_SENDING")
                        || typeStr.equals("PARSING_ERROR")
                        || "NEWSPARSING_ERROR".equals(typeStr)) {
                    if (messageStateInterface != null) {
                        messageStateInterface.fail(1);
                    }
                }

            }
        } catch (Exception e) {
            // Any parse problem, such as a missing status, data or type field or a non-object
            // body, lands here. So does an exception thrown inside save. Each of these is reported
            // as fail(1) to the last registered callback.
            e.printStackTrace();
            if (messageStateInterface != null) {
                messageStateInterface.fail(1);
            }
        }
    }


    @Override
    public void onServiceStatusConnectChanged(int statusCode) {
        // After a successful connect, the login is queued on the handler rather than written
        // directly, so it goes out on the handler's thread. Any other status triggers a reconnect
        // while the client reports itself disconnected.
        if (statusCode == ChatClient.STATUS_CONNECT_SUCCESS) {
            Log.e(TAG, "STATUS_CONNECT_SUCCESS:");
            if (chatClient.getConnectStatus()) {
                Log.e(TAG, "连接成功,发送登录");
                handler.sendEmptyMessage(0);
            }
        } else {
            Log.e(TAG, "onServiceStatusConnectChanged:" + statusCode);
            if (!chatClient.getConnectStatus()) {
                Log.e(TAG, "网路不好，正在重连");
                chatClient.reconnect();
            }
        }
    }

    public void reconnect() {
        if (!chatClient.getConnectStatus()) {
            Log.e(TAG, "正在重连");
            chatClient.reconnect();
        }

    }

    //关闭连接
    public void close() {
        if (chatClient != null) { // also stops a link still connecting or waiting to reconnect
            chatClient.disconnect();
        }
    }

    // 关闭心跳
    public void closeHeart() {
        // The heartbeat is only stopped while connected; otherwise nothing happens.
        if (chatClient != null && chatClient.getConnectStatus()) {
            chatClient.disconnectHeart();
        }
    }

    /**
     * Synchronized so two batches on this instance cannot interleave. Each batch reads the same
     * maximum id before inserting, which keeps ids from overlapping. Ids continue from
     * queryLastMessage, where -1 means an empty table. For example, with a maximum of 41 and three
     * items, the ids are 42, 43 and 44; with an empty table they are 1, 2 and 3.
     */
    private synchronized void save(String msg) {
        JsonParser jsonParser = new JsonParser();
        JsonObject jsonObject = jsonParser.parse(msg).getAsJsonObject().get("data").getAsJsonObject();
        String typeStr = jsonObject.get("type").getAsString();
        int countUnread = 0;
        //离线或在线未读消息所有消息都封装在这里面
        //所有消息一起保存
        List<Msg> msgList = new ArrayList<>();
        JsonArray jsonArray = jsonObject.get("content").getAsJsonArray();
        for (int i = 0; i < jsonArray.size(); i++) {
            JsonObject dataJsonObject = jsonArray.get(i).getAsJsonObject();
            MsgSingle msgSingle = new MsgSingle();
            if (MsgDBServer.getInstance(HealsonApplication.getContext()).queryLastMessage() == -1) {
                msgSingle.setId(i + 1);
            } else {
                int maxMessageId = MsgDBServer.getInstance(HealsonApplication.getContext()).queryLastMessage();
                msgSingle.setId(maxMessageId + 1 + i);
            }
            msgSingle.setType(1);
            msgSingle.setTitle("普通消息");
            msgSingle.setContent(dataJsonObject.get("content").getAsString());
            // fromUserId comes from the outer data object, not from each item, so every message in
            // one batch gets the same sender.
            msgSingle.setFromUID(Integer.parseInt(jsonObject.get("fromUserId").getAsString()));
            msgSingle.setToUID(UserServer.getInstance(HealsonApplication.getHealsonApplication()).queryNowUser().getId());
            // A message counts as read only when NewShowMsgActivity is in front and showing this
            // sender. countUnread is incremented for exactly those messages marked read (status
            // 1).
            if (HealsonApplication.curActivity != null && HealsonApplication.curActivity.getClass().equals(NewShowMsgActivity.class)) {
                //如果是消息界面
                if (Integer.parseInt(jsonObject.get("fromUserId").getAsString()) == HealsonApplication.currentMsgUSerID) {
                    //当前页是消息详情i人员页面，消息为当前人发送的就是已读
                    msgSingle.setStatus(1);
                    countUnread = countUnread + 1;
                } else {
                    //当前页是消息详情页面，消息为其他人发送的就是未读
                    msgSingle.setStatus(0);
                }
            } else {
                //不是消息界面为未读
                msgSingle.setStatus(0);
            }
            // The server's date is used for both the read date and the operate date.
            msgSingle.setReadDate(dataJsonObject.get("date").getAsString());
            msgSingle.setOperateDate(dataJsonObject.get("date").getAsString());

            Msg Msg = com.talbeza.healson.db.msg.Msg.convertMsgSingle(msgSingle);
            Msg.setLocal(1);
            msgList.add(Msg);
        }

        // All messages are inserted in one call, and the refresh events are posted only after it
        // returns. If the insert throws, no event is posted and the error is not reported.
        try {
            MsgDBServer.getInstance(HealsonApplication.getContext()).insertMsgs(msgList);
            // 发送刷新消息
            EventBus.getDefault().post(new RefreshMessage(countUnread));//消息，刷新首页、，主界面刷新
            EventBus.getDefault().post(new RefreshPersonMessage());//消息，刷新人员列表消息
        } catch (Exception e) {
            return;
        }

    }

    /**
     * Receives the result of each channel write, including login writes. Any write failure is
     * reported as fail(1).
     */
    @Override
    public void operationComplete(ChannelFuture channelFuture) throws Exception {
        if (channelFuture.isSuccess()) {
            Log.e(TAG, "发送成功");
        } else {
            Log.e(TAG, "发送失败" + channelFuture.cause().getMessage());
            if (messageStateInterface != null) {
                messageStateInterface.fail(1);
            }
        }
    }

    /**
     * A null callback keeps the previously registered one. When disconnected, fail(0) is reported,
     * which sets this case apart from the fail(1) used for write and server failures.
     */
    public void sendMessage(final String content, String toUserId, MessageStateInterface messageStateInterface) {
        if (messageStateInterface != null) {
            this.messageStateInterface = messageStateInterface;
        }
        if (chatClient != null && chatClient.getConnectStatus() && handler != null) {
            Message message = new Message();
            message.what = 1;
            MessageSendBean messageSendBean = new MessageSendBean(content, toUserId);
            message.obj = messageSendBean;
            handler.sendMessage(message);
        } else if (this.messageStateInterface != null) {
            this.messageStateInterface.fail(0);
        }
    }

}
