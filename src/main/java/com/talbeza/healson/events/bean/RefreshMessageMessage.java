/*
 * Wraps a single message string in a public, non-final field.
 */
package com.talbeza.healson.events.bean;

public class RefreshMessageMessage {

    public String jpushMessage;

    public RefreshMessageMessage(String jpushMessage) {

        this.jpushMessage = jpushMessage;
    }

}
