/*
 * Immutable result row for body-constitution tests. The full constructor sets all four values; the
 * no-argument one leaves empty strings and normal set to true.
 */
package com.talbeza.healson.detection.body.bean;

/**
 * 体质检测结果的一行：名称、数值、分析结论，以及数值是否正常。
 * The default row (empty texts) stands for the time row.
 */
public class BodySingleData {
    private String name = "";
    private String data = "";
    private String hint = "";
    /**
     * normal defaults to true, so a row built without arguments never reads as abnormal.
     */
    private boolean normal = true;

    public BodySingleData() {
    }

    public BodySingleData(String name, String data, String hint, boolean normal) {
        this.name = name;
        this.data = data;
        this.hint = hint;
        this.normal = normal;
    }

    public String getName() {
        return name;
    }

    public String getData() {
        return data;
    }

    public String getHint() {
        return hint;
    }

    public boolean isNormal() {
        return normal;
    }
}
