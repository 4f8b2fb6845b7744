/*
 * Serializable so it can be put into an Intent as an extra.
 */
package com.talbeza.healson.archive.rebuild.bean;

import java.io.Serializable;

/**
 * 推送消息的附加内容：type 决定跳转的页面，id 为相关对象（如设备）的编号。
 */
public class JpushMessage implements Serializable {
    public String type;
    public String id;
}
