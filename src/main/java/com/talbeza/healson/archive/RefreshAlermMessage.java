/*
 * Wraps one JpushMessage in a public field, set by the constructor and read directly.
 */
package com.talbeza.healson.archive;

import com.talbeza.healson.archive.rebuild.bean.JpushMessage;

public class RefreshAlermMessage {
    public JpushMessage jpushMessage;

    public RefreshAlermMessage(JpushMessage jpushMessage) {
        this.jpushMessage = jpushMessage;
    }
}
