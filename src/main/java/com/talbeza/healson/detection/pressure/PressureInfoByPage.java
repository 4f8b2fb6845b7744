/*
 * Holds one page of blood pressure records. datas stays null unless filled, since the class has no
 * setter or default.
 */
package com.talbeza.healson.detection.pressure;

import com.talbeza.healson.archive.rebuild.bean.BloodPressureSimpleBean;
import com.talbeza.healson.load.ObjectRequest;

import java.util.List;

/**
 * 一页血压记录（最新的在前）。The server sends one page as {"results": {"datas": [...], ...}}.
 */
public class PressureInfoByPage extends ObjectRequest<PressureInfoByPage> {
    private List<BloodPressureSimpleBean> datas;

    public List<BloodPressureSimpleBean> getDatas() {
        return datas;
    }
}
