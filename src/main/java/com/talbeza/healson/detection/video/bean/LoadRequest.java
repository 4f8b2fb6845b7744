/*
 * Extends SimpleRequest with a results slot of caller-chosen type T, set and read through plain
 * accessors.
 */
package com.talbeza.healson.detection.video.bean;

import com.talbeza.healson.load.SimpleRequest;

public class LoadRequest<T> extends SimpleRequest {

    protected T results;

    public T getResults() {
        return results;
    }

    public void setResults(T results) {
        this.results = results;
    }
}
