/*
 * Adds a single typed result holder to SimpleRequest's cache-saving behaviour.
 */
package com.talbeza.healson.load;

/**
 * 单数据请求
 *
 */
public class ObjectRequest<T> extends SimpleRequest{
    protected T results;

    public T getResults() {
        return results;
    }

    public void setResults(T results) {
        this.results = results;
    }
}
