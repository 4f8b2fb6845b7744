/*
 * Like ArrayRequest, but the list lives in data rather than results and is kept as given.
 */
package com.talbeza.healson.load;

import java.util.List;

/**
 * 列表数据请求, 数据在 data 数组中
 */
public class ArrayRequestForData<T> extends SimpleRequest {

    protected List<T> data;

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
