/*
 * Reacts only to a tapped notification. It turns the notification's extras into a JpushMessage and
 * restarts the app at the loading screen with it.
 */
package com.talbeza.healson.archive.service;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.talbeza.healson.archive.rebuild.bean.JpushMessage;
import com.talbeza.healson.login.LoadingActivity;

import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

/**
 * 点开极光推送的通知：通知的附加字段（type、id）即推送消息，放进 "json" 启动应用；
 * 加载页登录后把它交给主界面，由 JpushJump 打开对应的页面。
 */
public class PushMessageReceiver extends JPushMessageReceiver {

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        // Gson maps the type and id keys of the extras JSON onto the fields of the same name.
        JpushMessage jpushMessage = new Gson().fromJson(message.notificationExtras, JpushMessage.class);
        Intent intent = new Intent(context, LoadingActivity.class);
        intent.putExtra("json", jpushMessage);
        // NEW_TASK is required to start an activity from a receiver context. CLEAR_TOP drops any
        // screens above an existing loading screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
