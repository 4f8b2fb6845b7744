// Stand-in for the JPush SDK (push cloud; not available here): a notification as the SDK hands it
// to JPushMessageReceiver; notificationExtras is the JSON of the push's extra fields.
package cn.jpush.android.api;

public class NotificationMessage {

    public String notificationExtras;
}
