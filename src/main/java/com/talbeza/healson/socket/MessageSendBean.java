/*
 * Builds a one-to-one chat packet as JSON: the current local user as sender, the recipient id, the
 * message text and type SINGLE_SENDING, framed by the parent's parse.
 */
package com.talbeza.healson.socket;

import com.talbeza.healson.HealsonApplication;
import com.talbeza.healson.db.user.UserServer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提供自定义的JSON字符串给服务器
 */
public class MessageSendBean extends DefaultSendBean {
    public MessageSendBean(String toUserId, String messageContent) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("fromUserId", String.valueOf(UserServer.getInstance(HealsonApplication.getHealsonApplication()).queryNowUser().getId()));
            jsonObject.put("type", "SINGLE_SENDING");
            jsonObject.put("toUserId", toUserId);
            jsonObject.put("content", messageContent);
            // Assigned only after all four puts succeed; otherwise content stays empty.
            this.content = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
