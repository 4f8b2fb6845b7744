package com.talbeza.healson.msg;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.talbeza.healson.data.GloableValue;
import com.talbeza.healson.db.msg.Msg;
import com.talbeza.healson.db.msg.MsgDBServer;
import com.talbeza.healson.db.msg.MsgData;
import com.talbeza.healson.db.user.UserCache;
import com.talbeza.healson.db.user.UserServer;
import com.talbeza.healson.load.EmptyRequest;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.net.HttpOperation;

import java.lang.ref.WeakReference;
import java.util.List;

import timber.log.Timber;

/**
 * 消息拉服务后台任务
 */
public class MsgService extends Service {
    private Loader<Msg> msgLoader;          //消息相关网络加载
    private Loader<EmptyRequest> msgStatusLoader; //消息状态更新
    private Runnable msgTask;
    private BackHandler handler;
    private MsgDBServer msgServer;          //消息数据库服务
    private UserCache user;
    private LoadConfig config;              //消息获取的网络配置

    /**
     * MSG_EMPTY is the only message sent. BackHandler ignores what and reschedules on any message.
     */
    private static final int MSG_EMPTY = 0x00;
    private static final int MSG_NEW = 0x01;

    @Override
    public void onCreate() {
        super.onCreate();

        config = LoadConfig.getInstance()
                .setShowLog(false);

        // The user is read once at creation. If it is null, the first run of MsgTask stops the
        // service.
        user = UserServer.getInstance(this).queryNowUser();
        msgServer = MsgDBServer.getInstance(getApplicationContext());
        handler = new BackHandler(new WeakReference<MsgService>(this));
        msgLoader = new Loader<Msg>() {

            @Override
            public void onSuccess(List<Msg> data) {
                super.onSuccess(data);
                //判断是否有消息本地不存在，如果有将状态置为status
                List<Msg> newMsgList = msgServer.addMsgOnCloudTwo(data, user.getId());
                //消息状态变化
                if (newMsgList.size() != 0) {
                    // Created lazily on the first batch of new messages, then reused.
                    if (msgStatusLoader == null) {
                        msgStatusLoader = new Loader<EmptyRequest>() {
                            @Override
                            public void onSuccess(EmptyRequest data) {
                                super.onSuccess(data);
                                Timber.tag("Healson").e("更改消息状态成功");
                            }
                        };
                    }

                    StringBuilder sb = new StringBuilder();
                    for (Msg msg : newMsgList) {
                        sb.append(msg.getId()).append(",");
                    }
                    // Drops the trailing comma; ids 3 and 7 give "3,7". The list is non-empty
                    // here, so the builder is never empty.
                    sb.deleteCharAt(sb.length() - 1);
                    String msgIDS = sb.toString();
                    msgStatusLoader.loadAssessByPostAsync(HttpOperation.BASE_URL_INIT + GloableValue.URL_MSG_STATUS, "msgIDs=" + msgIDS + "&status=" + MsgData.STATUS_READ);
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                Timber.tag("Healson").e("获取消息失败! error::%s", msg);
            }
        };

        msgTask = new MsgTask();
        // The first poll runs 5 s after creation.
        handler.postDelayed(msgTask, 5000);
    }

    private class MsgTask implements Runnable {
        @Override
        public void run() {

            if (user == null) {
                stopSelf();
                return;
            }
            int userId = user.getId();
            //拉消息
            msgLoader.loadAssessByAsync(HttpOperation.BASE_URL_INIT + GloableValue.URL_MSG_GET + "?" + "toUID=" + userId + "&status=" + MsgData.STATUS_UNREAD, null, config);

            // The next run is scheduled without waiting for the async load. Through BackHandler,
            // polls repeat every 5 s.
            handler.sendEmptyMessage(MSG_EMPTY);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the queued task and reschedule message stops the polling loop.
        handler.removeCallbacks(msgTask);
        handler.removeMessages(MSG_EMPTY);
        msgTask = null;
        handler = null;
    }

    private static class BackHandler extends Handler {
        /**
         * A weak reference, so queued messages do not keep a destroyed service reachable.
         */
        private WeakReference<MsgService> weakReference;

        public BackHandler(WeakReference<MsgService> weakReference) {
            this.weakReference = weakReference;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MsgService server = weakReference.get();
            if (server == null) {
                return;
            }
            int what = msg.what;

            // Re-posts the task 5 s later, which closes the polling loop.
            postDelayed(server.getMsgTask(), 5000);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // This service is start-only; binding returns null.
        return null;
    }

    public Runnable getMsgTask() {
        return msgTask;
    }
}
