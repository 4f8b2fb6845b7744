/*
 * Pairs a connected flag with a MAC address string in public fields.
 */
package com.talbeza.healson.events.bean;

public class WatchMessage {
    public boolean isConnect;
    public String mac;

    public WatchMessage(boolean isConnect, String mac) {
        this.isConnect = isConnect;
        this.mac = mac;
    }
}
