/*
 * Callback interface that receives a list of messages through update.
 */
package com.talbeza.healson.db.msg;

import java.util.List;

public interface MsgObserver {

    void update(List<Msg> msgList);
}
