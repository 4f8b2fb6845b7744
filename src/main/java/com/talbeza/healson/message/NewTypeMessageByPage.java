/*
 * Wraps the list field data, reached through getDatas and setDatas; getDatas returns null when no
 * list was set.
 */
package com.talbeza.healson.message;

import com.talbeza.healson.load.ObjectRequest;

import java.util.List;

/**
 * 按类型分页查询的消息结果，列表在 data 字段中
 */
public class NewTypeMessageByPage extends ObjectRequest<NewTypeMessageByPage> {
    private List<TypeMessageBean> data;

    public List<TypeMessageBean> getDatas() {
        return data;
    }

    public void setDatas(List<TypeMessageBean> datas) {
        this.data = datas;
    }
}
