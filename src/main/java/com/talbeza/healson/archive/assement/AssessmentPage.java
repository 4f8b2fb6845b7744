package com.talbeza.healson.archive.assement;

import com.talbeza.healson.load.ObjectRequest;

import java.util.List;

/**
 * 一页健康评估报告。The server sends one page as {"results": {"datas": [...], ...}}.
 */
public class AssessmentPage extends ObjectRequest<AssessmentPage> {
    private List<Assessment> datas;

    public List<Assessment> getDatas() {
        return datas;
    }
}
