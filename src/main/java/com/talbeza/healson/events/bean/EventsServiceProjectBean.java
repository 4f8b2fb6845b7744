/*
 * Holds one service item of an event (id, name and a price as a float in yuan). Through its
 * ArrayRequest base it can also be the list response whose results are such items.
 */
package com.talbeza.healson.events.bean;

import com.talbeza.healson.load.ArrayRequest;

/**
 * 活动包含的服务项目：名称和价格（元）。
 */
public class EventsServiceProjectBean extends ArrayRequest<EventsServiceProjectBean> {

    private int id;
    private String itemName;//项目名称
    private float price;//价格（元）

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }
}
