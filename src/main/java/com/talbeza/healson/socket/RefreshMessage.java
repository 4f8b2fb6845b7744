/*
 * EventBus event from save; size counts newly stored messages already read.
 */
package com.talbeza.healson.socket;

public class RefreshMessage {
    public int size;

    public RefreshMessage(int size) {
        this.size = size;
    }
}
