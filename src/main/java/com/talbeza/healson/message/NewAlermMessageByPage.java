/*
 * Holds a count and a list of HomeAlermMessageBean alarm records; the list field is named data but
 * is exposed through getDatas and setDatas.
 */
package com.talbeza.healson.message;

import com.talbeza.healson.load.ObjectRequest;

import java.util.List;

public class NewAlermMessageByPage extends ObjectRequest<NewAlermMessageByPage> {
    public int num;
    private List<HomeAlermMessageBean> data;

    public List<HomeAlermMessageBean> getDatas() {
        return data;
    }

    public void setDatas(List<HomeAlermMessageBean> datas) {
        this.data = datas;
    }


}
