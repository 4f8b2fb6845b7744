/*
 * Holds one page of HomeAlermMessageBean rows and an integer num, read as one object reply through
 * ObjectRequest; datas is null until it is set.
 */
package com.talbeza.healson.message;

import com.talbeza.healson.load.ObjectRequest;

import java.util.List;

public class OldAlermMessageByPage extends ObjectRequest<OldAlermMessageByPage> {
    private List<HomeAlermMessageBean> datas;
    public int num;

    public List<HomeAlermMessageBean> getDatas() {
        return datas;
    }

    public void setDatas(List<HomeAlermMessageBean> datas) {
        this.datas = datas;
    }

}
