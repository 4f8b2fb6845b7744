/*
 * Response holder for a page of HomeAlermMessageBean items, read and written through getDatas and
 * setDatas, with a public num field.
 */
package com.talbeza.healson.message;

import com.talbeza.healson.load.ObjectRequest;

import java.util.List;

public class NewTroubleMessageByPage extends ObjectRequest<NewTroubleMessageByPage> {
    private List<HomeAlermMessageBean> data;
    public int num;
    public List<HomeAlermMessageBean> getDatas() {
        return data;
    }
    public void setDatas(List<HomeAlermMessageBean> datas) {
        this.data = datas;
    }
}
