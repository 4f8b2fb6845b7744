/*
 * A paged result of ordinary messages. getDatas and setDatas read and replace the data list, which
 * may be null.
 */
package com.talbeza.healson.yjsh.bean;

import com.talbeza.healson.load.ObjectRequest;

import java.util.List;

/**
 * 普通消息分页结果，列表在 data 字段中
 */
public class OrdinaryMessageByPage extends ObjectRequest<OrdinaryMessageByPage> {
    private List<OrdinaryMessageBean> data;

    public List<OrdinaryMessageBean> getDatas() {
        return data;
    }

    public void setDatas(List<OrdinaryMessageBean> datas) {
        this.data = datas;
    }
}
