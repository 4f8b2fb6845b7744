// Stand-in for the Tuya SDK's bundled MQTT client (com.tuya.smart.mqttclient.mqttv3), which no
// registry serves. It hands on to the served Eclipse Paho client: a delivery token is a Paho one.
package com.tuya.smart.mqttclient.mqttv3;

public interface IMqttDeliveryToken extends IMqttToken, org.eclipse.paho.client.mqttv3.IMqttDeliveryToken {
}
