/*
 * Gives a response a single T under data, stored and returned as given.
 */
package com.talbeza.healson.load;

/**
 * 单数据请求, 数据在 data 字段中
 */
public class ObjectRequestForData<T> extends SimpleRequest {

    protected T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
