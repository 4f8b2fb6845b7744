package com.talbeza.healson.events.bean;

/**
 * The raw MQTT message for the analog readout, stored as given, including null.
 */
public class AnalogMessage {
    public String payload;

    public AnalogMessage(String payload) {
        this.payload = payload;
    }
}
