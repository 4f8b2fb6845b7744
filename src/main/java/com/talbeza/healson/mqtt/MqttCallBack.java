package com.talbeza.healson.mqtt;

import com.tuya.smart.mqttclient.mqttv3.IMqttDeliveryToken;
import com.tuya.smart.mqttclient.mqttv3.IMqttToken;

/**
 * Events delivered by MqttService.connect. messageArrived receives the payload as a String
 * together with its topic and QoS.
 */
public interface MqttCallBack {
    /**
     * 接收到信息
     */
    void messageArrived(String topic, String message, int qos);
    /**
     * 连接丢失
     */
    void connectionLost(Throwable cause);
    /**
     * 连接成功
     */
    void connectSuccess(IMqttToken asyncActionToken);

    /**
     * 连接失败
     */
    void connectFailed(IMqttToken asyncActionToken, Throwable exception);

    /**
     * 发送信息
     */
    void deliveryComplete(IMqttDeliveryToken token);
}
