/*
 * Wraps a list of RulerBean rules in one private field. setDatas stores the given list reference
 * directly, without copying it.
 */
package com.talbeza.healson.yjsh.bean;

import com.talbeza.healson.load.ObjectRequest;

import java.util.List;

public class RulerGetPage extends ObjectRequest<RulerGetPage> {

    private List<RulerBean> data;

    public List<RulerBean> getDatas() {
        return data;
    }

    public void setDatas(List<RulerBean> datas) {
        this.data = datas;
    }
}
