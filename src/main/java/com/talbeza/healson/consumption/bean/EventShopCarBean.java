/*
 * Field-less event type that PopuShopCarAdapter posts after a cart quantity change.
 */
package com.talbeza.healson.consumption.bean;

public class EventShopCarBean {
}
