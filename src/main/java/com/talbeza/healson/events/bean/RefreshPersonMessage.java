/*
 * Has no fields, so an instance conveys nothing beyond its type.
 */
package com.talbeza.healson.events.bean;

public class RefreshPersonMessage {
}
