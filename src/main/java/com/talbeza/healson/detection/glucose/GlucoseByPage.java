/*
 * Holds one page of blood glucose records. datas stays null unless filled, since the class has no
 * setter or default.
 */
package com.talbeza.healson.detection.glucose;

import com.talbeza.healson.archive.rebuild.bean.BloodGlucoseSimpleBean;
import com.talbeza.healson.load.ObjectRequest;

import java.util.List;

/**
 * 一页血糖记录（最新的在前）。The server sends one page as {"results": {"datas": [...], ...}}.
 */
public class GlucoseByPage extends ObjectRequest<GlucoseByPage> {
    private List<BloodGlucoseSimpleBean> datas;

    public List<BloodGlucoseSimpleBean> getDatas() {
        return datas;
    }
}
