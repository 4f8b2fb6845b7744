/*
 * A paged result of alarm messages. getDatas and setDatas read and replace the data list, which
 * may be null.
 */
package com.talbeza.healson.yjsh.bean;

import com.talbeza.healson.load.ObjectRequest;

import java.util.List;

/**
 * 安全告警消息分页结果，列表在 data 字段中
 */
public class AlermMessageByPage extends ObjectRequest<AlermMessageByPage> {
    private List<AlermMessageBean> data;

    public List<AlermMessageBean> getDatas() {
        return data;
    }

    public void setDatas(List<AlermMessageBean> datas) {
        this.data = datas;
    }
}
