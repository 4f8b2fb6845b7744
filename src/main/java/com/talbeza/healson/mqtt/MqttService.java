/*
 * Wraps one asynchronous MQTT client built through Builder and moves its callbacks onto the
 * Android main thread. bulid creates the client with file persistence in the cache directory and
 * the Builder's reconnect, session and keep-alive settings; connect then installs the event
 * callback and starts the connection, sending its outcome and the later connection loss, messages
 * and delivery confirmations to one MqttCallBack. subscribe, disconnect and isConnected act on the
 * same client; a subscribe issued before connectSuccess may fail, and its failures are only
 * logged.
 */
package com.talbeza.healson.mqtt;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tuya.smart.mqttclient.mqttv3.IMqttToken;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MqttDefaultFilePersistence;

import java.nio.charset.StandardCharsets;

/**
 * MQTT 客户端封装：用 Builder 配置服务器、clientId 和会话参数，connect 后的事件都在主线程交给
 * MqttCallBack。
 */
public class MqttService {
    private static final String TAG = "MqttService";

    private final MqttAsyncClient client;
    private final MqttConnectOptions options;
    /**
     * Every callback except the synchronous connect failure below is posted through this
     * main-looper handler, so MqttCallBack methods run on the UI thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    private MqttService(Builder builder, Context context) throws MqttException {
        options = new MqttConnectOptions();
        options.setAutomaticReconnect(builder.autoReconnect);
        options.setCleanSession(builder.cleanSession);
        options.setKeepAliveInterval(builder.keepAliveInterval);
        // 非清除会话时，未完成的消息保存在应用缓存目录，重连后继续投递
        MqttDefaultFilePersistence persistence = new MqttDefaultFilePersistence(context.getCacheDir().getAbsolutePath());
        client = new MqttAsyncClient(builder.serverUrl, builder.clientId, persistence);
    }

    /**
     * 连接服务器，结果和之后收到的消息都回调给 callBack
     */
    public void connect(final MqttCallBack callBack) {
        // The callback is installed before connecting, so messages or a loss that arrive right
        // after the connection are not missed.
        client.setCallback(new MqttCallback() {
            @Override
            public void connectionLost(final Throwable cause) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.connectionLost(cause);
                    }
                });
            }

            @Override
            public void messageArrived(final String topic, MqttMessage message) {
                // The payload is decoded as UTF-8 on the client's thread before posting, so the
                // callback gets plain text and the qos value instead of the message object.
                final String text = new String(message.getPayload(), StandardCharsets.UTF_8);
                final int qos = message.getQos();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.messageArrived(topic, text, qos);
                    }
                });
            }

            @Override
            public void deliveryComplete(final IMqttDeliveryToken token) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.deliveryComplete(IMqttToken.wrap(token));
                    }
                });
            }
        });
        try {
            // With a null user context the listener gets no extra object; onSuccess and onFailure
            // report only this connect attempt, while later events go through the callback set
            // above.
            client.connect(options, null, new IMqttActionListener() {
                @Override
                public void onSuccess(final org.eclipse.paho.client.mqttv3.IMqttToken token) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.connectSuccess(IMqttToken.wrap(token));
                        }
                    });
                }

                @Override
                public void onFailure(final org.eclipse.paho.client.mqttv3.IMqttToken token, final Throwable exception) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.connectFailed(IMqttToken.wrap(token), exception);
                        }
                    });
                }
            });
        } catch (MqttException e) {
            Log.e(TAG, "connect: " + e.getMessage());
            // This path runs on the caller's thread, not through main, and passes a null token
            // because no connect attempt started.
            callBack.connectFailed(null, e);
        }
    }

    /**
     * 订阅主题
     */
    public void subscribe(String topic, int qos) {
        try {
            // A failure is only logged; the caller gets no result from this method.
            client.subscribe(topic, qos);
        } catch (MqttException e) {
            Log.e(TAG, "subscribe " + topic + ": " + e.getMessage());
        }
    }

    /**
     * 断开连接
     */
    public void disconnect() {
        try {
            // Disconnect is only requested while connected, and any exception is logged rather
            // than thrown.
            if (client.isConnected()) {
                client.disconnect();
            }
        } catch (MqttException e) {
            Log.e(TAG, "disconnect: " + e.getMessage());
        }
    }

    public boolean isConnected() {
        return client.isConnected();
    }

    public static class Builder {
        private String serverUrl;
        private String clientId;
        private boolean autoReconnect;
        /**
         * Defaults are no automatic reconnect, a clean session and a 60 second keep-alive;
         * serverUrl and clientId start null.
         */
        private boolean cleanSession = true;
        private int keepAliveInterval = 60;

        public Builder serverUrl(String serverUrl) {
            this.serverUrl = serverUrl;
            return this;
        }

        public Builder clientId(String clientId) {
            this.clientId = clientId;
            return this;
        }

        public Builder autoReconnect(boolean autoReconnect) {
            this.autoReconnect = autoReconnect;
            return this;
        }

        public Builder cleanSession(boolean cleanSession) {
            this.cleanSession = cleanSession;
            return this;
        }

        /**
         * 心跳间隔，单位秒
         */
        public Builder keepAliveInterval(int keepAliveInterval) {
            this.keepAliveInterval = keepAliveInterval;
            return this;
        }

        /**
         * Each call creates a new client with its own options from the Builder's current values,
         * and throws MqttException when the client cannot be created.
         */
        public MqttService bulid(Context context) throws MqttException {
            return new MqttService(this, context);
        }
    }
}
