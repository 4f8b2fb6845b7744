/*
 * Builds the registration packet sent right after connecting: JSON holding the current user's id
 * as a string, plus type REGISTER.
 */
package com.talbeza.healson.socket;

import com.talbeza.healson.HealsonApplication;
import com.talbeza.healson.db.user.UserServer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录参数
 * 此参数在连接成功时发送给服务器
 */
public class LoginBean extends DefaultSendBean {
    public LoginBean() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", String.valueOf(UserServer.getInstance(HealsonApplication.getHealsonApplication()).queryNowUser().getId()));
            jsonObject.put("type", "REGISTER");
            // On a JSONException content stays empty, so parse yields only a zero-length header.
            this.content = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
