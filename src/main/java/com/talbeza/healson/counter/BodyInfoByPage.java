/*
 * Wraps one page of body-check records and exposes only the list, through getDatas, which returns
 * null if no list was ever set.
 */
package com.talbeza.healson.counter;

import com.talbeza.healson.archive.rebuild.bean.BodyInfoSimpleBean;
import com.talbeza.healson.load.ObjectRequest;

import java.util.List;

/**
 * 一页体质检测记录（最新的在前）。The server sends one page as {"results": {"datas": [...], ...}}.
 */
public class BodyInfoByPage extends ObjectRequest<BodyInfoByPage> {
    private List<BodyInfoSimpleBean> datas;

    public List<BodyInfoSimpleBean> getDatas() {
        return datas;
    }
}
