/*
 * Carries the access token from the login result's data part; it is the only field, and it is
 * exposed through a single getter.
 */
package com.talbeza.healson.sleepart.bean;

import com.talbeza.healson.load.ObjectRequestForData;

/**
 * 睡眠监测垫数据平台登录结果（data 部分），token 用于之后的数据请求签名。
 */
public class SleepArtLoginBean extends ObjectRequestForData<SleepArtLoginBean> {
    private String token;  // 访问令牌

    public String getToken() {
        return token;
    }
}
