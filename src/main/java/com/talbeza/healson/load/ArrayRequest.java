/*
 * Gives a response a results list of T; the list is kept and returned as given and may be null.
 */
package com.talbeza.healson.load;

import java.util.List;

/**
 * 列表数据请求, 服务器返回的 results 为数组
 */
public class ArrayRequest<T> extends SimpleRequest {

    protected List<T> results;

    public List<T> getResults() {
        return results;
    }

    public void setResults(List<T> results) {
        this.results = results;
    }
}
