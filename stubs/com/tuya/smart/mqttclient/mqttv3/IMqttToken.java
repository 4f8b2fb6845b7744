// Stand-in for the Tuya SDK's bundled MQTT client (com.tuya.smart.mqttclient.mqttv3), which no
// registry serves. It hands on to the served Eclipse Paho client: a token is a Paho token.
package com.tuya.smart.mqttclient.mqttv3;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public interface IMqttToken extends org.eclipse.paho.client.mqttv3.IMqttToken {

    /** Wraps a Paho token; every call goes to it. */
    static IMqttToken wrap(org.eclipse.paho.client.mqttv3.IMqttToken token) {
        return (IMqttToken) Proxy.newProxyInstance(IMqttToken.class.getClassLoader(),
                new Class<?>[]{IMqttToken.class}, new Delegate(token));
    }

    /** Wraps a Paho delivery token; every call goes to it. */
    static IMqttDeliveryToken wrap(org.eclipse.paho.client.mqttv3.IMqttDeliveryToken token) {
        return (IMqttDeliveryToken) Proxy.newProxyInstance(IMqttToken.class.getClassLoader(),
                new Class<?>[]{IMqttDeliveryToken.class}, new Delegate(token));
    }

    class Delegate implements InvocationHandler {
        private final Object target;

        Delegate(Object target) {
            this.target = target;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            try {
                return method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }
    }
}
