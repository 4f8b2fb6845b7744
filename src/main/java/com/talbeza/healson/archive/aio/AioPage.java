package com.talbeza.healson.archive.aio;

import com.talbeza.healson.load.ObjectRequest;

import java.util.List;

/**
 * 一页一体机检测报告。The server sends one page as {"results": {"datas": [...], ...}}.
 */
public class AioPage extends ObjectRequest<AioPage> {
    private List<Aio> datas;

    public List<Aio> getDatas() {
        return datas;
    }
}
