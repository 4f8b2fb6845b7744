/*
 * Holds a sub-device's serial number, type, sub id and model in public fields; the single-argument
 * form leaves all but the sub id null.
 */
package com.talbeza.healson.events.bean;

public class AddSonD {
    public String serial_no;
    public String sub_device_id;
    public String device_type;
    public String model;

    /**
     * Arguments take the type before the sub id, unlike the field order.
     */
    public AddSonD(String serial_no, String device_type, String sub_device_id, String model) {
        this. serial_no = serial_no;
        this.device_type = device_type;
        this.sub_device_id = sub_device_id;
        this.model = model;
    }

    public AddSonD(String sub_device_id) {
        this.sub_device_id = sub_device_id;
    }
}
