package com.talbeza.healson.mqtt;

import android.app.Activity;

import com.talbeza.healson.Constant;
import com.talbeza.healson.HealsonApplication;
import com.talbeza.healson.events.bean.AddSonD;
import com.talbeza.healson.events.bean.AnalogMessage;
import com.talbeza.healson.util.Utils;
import com.talbeza.healson.yjsh.activity.AddWifiDeviceOpenActivity;
import com.talbeza.healson.yjsh.activity.SimulateActivity;
import com.sbl.helper.activity.ActivityStack;
import com.tuya.smart.mqttclient.mqttv3.IMqttDeliveryToken;
import com.tuya.smart.mqttclient.mqttv3.IMqttToken;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Shared client for the whole app; each connect call replaces it with a new instance.
 */
public class App {
    public static MqttService mqttService;

    /**
     * 连接
     */
    public static void connect(Activity activity,startCallback mstartCallback) {
        try {
            // The client id joins Utils.getOnly and the user uid, so a reconnect uses the same id
            // and, with cleanSession(false), resumes the session the broker kept.
            if (mqttService != null) {
                mqttService.disconnect();
            }
            mqttService = new MqttService.Builder()
                    .autoReconnect(true)
                    .cleanSession(false)
                    .clientId(Utils.getOnly(activity) + "/" + Constant.USERUID)
                    .serverUrl(Constant.tcp)
                    .keepAliveInterval(30)
                    .bulid(HealsonApplication.getContext());
            mqttService.connect(new MqttCallBack() {


                @Override
                public void messageArrived(final String topic, final String message, int qos) {
                    try {
                        // Messages are routed by the activity on top of the stack. If neither
                        // activity is on top, the message is dropped.
                        if(ActivityStack.getTopActivity().getClass().equals(AddWifiDeviceOpenActivity.class)) {

                            JSONObject object = new JSONObject(message);
                                // Only code "1" with a sub_device_id is forwarded. It is posted
                                // sticky so a subscriber that registers later still receives it.
                                if ("1".equals(object.getString("code"))) {
                                    if (object.has("sub_device_id")) {
                                        EventBus.getDefault().postSticky(new AddSonD(object.getString("serial_no"), object.getString("device_type"), object.getString("sub_device_id"),object.getString("model")));
                                    }
                                }
                            }
                        } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // This is a separate try so that a parse failure above, such as a
                            // non-JSON payload, still lets the raw message reach SimulateActivity.
                            try {
                                if (ActivityStack.getTopActivity().getClass().equals(SimulateActivity.class)) {
                                    EventBus.getDefault().postSticky(new AnalogMessage(message));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                }

                @Override
                public void connectionLost(Throwable cause) {
                    // A lost connection reports false, the same as a failed connect.
                    mstartCallback.callBack(false);

                    try {
                        Throwable throwable = new Throwable("mqtt断开连接: " + cause.toString() + ";" + "message:" + cause.getMessage() + ";uid=" + Constant.USERUID);
                    } catch (Exception e) {
                    }
                }

                @Override
                public void connectSuccess(IMqttToken asyncActionToken) {
                    // Subscribes to the per-user topic "hh/<productId>/<USERUID>" at QoS 2 before
                    // reporting success.
                    mqttService.subscribe("hh/" + Constant.productId + "/" + Constant.USERUID, 2);
                    mstartCallback.callBack(true);
                }

                @Override
                public void connectFailed(IMqttToken asyncActionToken, Throwable exception) {
                    mstartCallback.callBack(false);
                }

                @Override
                public void deliveryComplete(IMqttDeliveryToken token) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 断开连接
     */
    public static void disconnect() {
        // Call this only after connect; mqttService stays null until then.
        mqttService.disconnect();
    }

    private static void click(final Activity mActivity) {

    }

    /**
     * Result of connect. true comes only from connectSuccess.
     */
    public interface startCallback {
        void callBack(boolean connected);
    }
}
