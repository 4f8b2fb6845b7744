// Stand-in for the JPush SDK (push cloud; not available here): the receiver apps extend to hear
// of push events, declared with the action cn.jpush.android.intent.RECEIVE_MESSAGE. The SDK calls
// onNotifyMessageOpened when the user opens one of its notifications. Nothing is pushed here, so
// no SDK broadcast arrives and onReceive has nothing to hand on.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }
}
