/*
 * Holds fixed code-title strings that name groups of dictionary entries. They are plain keys and
 * carry no behaviour.
 */
package com.talbeza.healson.db.dict;

public class DictCode {

    /**
     * 血糖测量结果
     */
    public static final String GLUCOSE_XTCLTJ = "XTCLTJ";

    /**
     * 血糖检测特征
     */
    public static final String GLUCOSE_XTJCTJ = "XTJCTJ";

    /**
     * 血糖时间标注
     */
    public static final String GLUCOSE_XTSFCY = "XTSFCY";

    /**
     * 血氧检测结果
     */
    public static final String SPO2_JCTJ = "SPO2JCTJ";
}
