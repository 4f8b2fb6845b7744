/*
 * Routes a push message to a screen chosen by its type string, using the application context for
 * every start. Some types open an archive page for the current user through
 * ArchiveIndexItemFactory. Others start an activity with CLEAR_TOP and NEW_TASK. Some post
 * EventBus refresh messages before or instead of navigating. A null message or an unmatched type
 * does nothing. The instance fields and nested DataBean hold a data/msg/status shape and play no
 * part in jump.
 */
package com.talbeza.healson.events;

import android.content.Intent;
import android.util.Log;

import com.talbeza.healson.HealsonApplication;
import com.talbeza.healson.aqg.AqgTemperatureRecordActivity;
import com.talbeza.healson.archive.RefreshAlermMessage;
import com.talbeza.healson.archive.choose.ArchiveIndexItemFactory;
import com.talbeza.healson.archive.choose.ArchiveUser;
import com.talbeza.healson.archive.rebuild.RefreshDoctocMessage;
import com.talbeza.healson.archive.rebuild.bean.JpushMessage;
import com.talbeza.healson.archive.report.HealthReportActivity;
import com.talbeza.healson.db.user.UserServer;
import com.talbeza.healson.message.DeviceMessageActivity;
import com.talbeza.healson.message.MoveMessageActivity;
import com.talbeza.healson.message.NewSystemMessageActivity;
import com.talbeza.healson.message.NewfireMessageActivity;
import com.talbeza.healson.message.TroubleMessageActivity;
import com.talbeza.healson.serviceorder.ServiceOrderListActivity;

import org.greenrobot.eventbus.EventBus;

public class JpushJump {

    private DataBean data;
    private String msg;
    private int status;

    /**
     * Plain holder with content, sender id and type, set and read only through its accessors.
     */
    public static class DataBean {

        private String content;
        private String fromUserId;
        private String type;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getFromUserId() {
            return fromUserId;
        }

        public void setFromUserId(String fromUserId) {
            this.fromUserId = fromUserId;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }


    }
    /**
     * 根据推送消息的类型跳转到对应页面
     */
    public static void jump(JpushMessage jpushMessage){
        // A null message skips everything, so no screen opens.
        if(jpushMessage != null){
            Log.e("jump: ", jpushMessage.type);
            // The constant is on the left of equals, so a null type matches no branch. Types 1–7,
            // 12 and 14 open archive pages by index, and the mapping is not sequential: "4" opens
            // index 6, "7" opens 16 and "14" opens 5.
            if ("1".equals(jpushMessage.type)) {
                Log.e("onResume", "jump: "+jpushMessage.type );
                // Each branch builds a fresh ArchiveUser from the user logged in at that moment.
                ArchiveIndexItemFactory.goPage(HealsonApplication.getContext(), ArchiveIndexItemFactory.getSelfPages()[1], new ArchiveUser(UserServer.getInstance(HealsonApplication.getContext()).queryNowUser()),true);
            }else if ("2".equals(jpushMessage.type)){
                ArchiveIndexItemFactory.goPage(HealsonApplication.getContext(), ArchiveIndexItemFactory.getSelfPages()[0], new ArchiveUser(UserServer.getInstance(HealsonApplication.getContext()).queryNowUser()),true);
            }else if ("3".equals(jpushMessage.type)){
                ArchiveIndexItemFactory.goPage(HealsonApplication.getContext(), ArchiveIndexItemFactory.getSelfPages()[2], new ArchiveUser(UserServer.getInstance(HealsonApplication.getContext()).queryNowUser()),true);
            }else if ("4".equals(jpushMessage.type)){
                ArchiveIndexItemFactory.goPage(HealsonApplication.getContext(), ArchiveIndexItemFactory.getSelfPages()[6], new ArchiveUser(UserServer.getInstance(HealsonApplication.getContext()).queryNowUser()),true);
            }else if ("5".equals(jpushMessage.type)){
                ArchiveIndexItemFactory.goPage(HealsonApplication.getContext(), ArchiveIndexItemFactory.getSelfPages()[4], new ArchiveUser(UserServer.getInstance(HealsonApplication.getContext()).queryNowUser()),true);
            }else if ("14".equals(jpushMessage.type)){
                Log.e("onResume", "jump: "+jpushMessage.type );
                ArchiveIndexItemFactory.goPage(HealsonApplication.getContext(), ArchiveIndexItemFactory.getSelfPages()[5], new ArchiveUser(UserServer.getInstance(HealsonApplication.getContext()).queryNowUser()),true);
            } else if ("6".equals(jpushMessage.type)){
                ArchiveIndexItemFactory.goPage(HealsonApplication.getContext(), ArchiveIndexItemFactory.getSelfPages()[7], new ArchiveUser(UserServer.getInstance(HealsonApplication.getContext()).queryNowUser()),true);
            }else if ("7".equals(jpushMessage.type)){
                ArchiveIndexItemFactory.goPage(HealsonApplication.getContext(), ArchiveIndexItemFactory.getSelfPages()[16], new ArchiveUser(UserServer.getInstance(HealsonApplication.getContext()).queryNowUser()),true);
            }else if ("8".equals(jpushMessage.type)){
                //活动通知
                Intent intent= new Intent(HealsonApplication.getContext(), EventsListActivity.class);
                // NEW_TASK is required because an application context, not an activity, starts the
                // screen. CLEAR_TOP reuses an existing instance in the task and removes the
                // activities above it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                HealsonApplication.getContext().startActivity(intent);
            }else if ("11".equals(jpushMessage.type)){
                //体检报告
                Intent intent= new Intent(HealsonApplication.getContext(), HealthReportActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                HealsonApplication.getContext().startActivity(intent);
            }else if ("12".equals(jpushMessage.type)){
                ArchiveIndexItemFactory.goPage(HealsonApplication.getContext(), ArchiveIndexItemFactory.getSelfPages()[11], new ArchiveUser(UserServer.getInstance(HealsonApplication.getContext()).queryNowUser()),true);
            }else if ("16".equals(jpushMessage.type)){
                //服务订单
                Intent intent= new Intent(HealsonApplication.getContext(), ServiceOrderListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                HealsonApplication.getContext().startActivity(intent);
            }else if ("13".equals(jpushMessage.type)){
                // Type 13 does not navigate. It only posts two refresh messages so that screens
                // already subscribed can update.
                Log.e("jump:医生 ","aa");
                // An exception thrown while posting is caught and logged, so the push handling
                // does not fail.
                try {
                    EventBus.getDefault().post(new RefreshDoctocMessage(jpushMessage));
                    EventBus.getDefault().post(new RefreshAlermMessage(jpushMessage));
                }catch (Exception e){
                    Log.e("jump: Exception", e.getMessage());
                }
            }else if ("20".equals(jpushMessage.type)){
                //温度检测预警
                Intent intent= new Intent(HealsonApplication.getContext(), AqgTemperatureRecordActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                // Passes the message id as the device id for the temperature record screen.
                intent.putExtra("deviceId",jpushMessage.id);
                HealsonApplication.getContext().startActivity(intent);
            }else if ("22".equals(jpushMessage.type)) {
                // Types 22, 23 and 24 post a refresh message before opening their message screen,
                // so subscribers update first.
                EventBus.getDefault().post(new RefreshAlermMessage(jpushMessage));
                Intent intent = new Intent(HealsonApplication.getContext(), NewfireMessageActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                HealsonApplication.getContext().startActivity(intent);
            }else if ("23".equals(jpushMessage.type)) {
                EventBus.getDefault().post(new RefreshAlermMessage(jpushMessage));
                Intent intent = new Intent(HealsonApplication.getContext(), DeviceMessageActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                HealsonApplication.getContext().startActivity(intent);
            }else if ("24".equals(jpushMessage.type)){
                //故障通知
                EventBus.getDefault().post(new RefreshAlermMessage(jpushMessage));
                Intent intent= new Intent(HealsonApplication.getContext(), TroubleMessageActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                HealsonApplication.getContext().startActivity(intent);
            }else if ("28".equals(jpushMessage.type) || "27".equals(jpushMessage.type) || "25".equals(jpushMessage.type)){
                Intent intent= new Intent(HealsonApplication.getContext(), MoveMessageActivity.class);
                // Types 28, 27 and 25 share one screen and are told apart by the "type" extra: 28
                // sends 5, 27 sends 6 and 25 sends 7. The starting value 7 also matches the final
                // else.
                int i = 7;
                if ("28".equals(jpushMessage.type)){
                    i = 5;
                }else if ("27".equals(jpushMessage.type)){
                    i = 6;
                }else {
                    i = 7;
                }
                intent.putExtra("type", i);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                HealsonApplication.getContext().startActivity(intent);
            }else if ("26".equals(jpushMessage.type)){
                // Type 26 opens the system message screen with no extras.
                Intent intent= new Intent(HealsonApplication.getContext(), NewSystemMessageActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                HealsonApplication.getContext().startActivity(intent);
            }

        }
    }
}
