/*
 * Callback pair receiving a compressed image's path or a failure text.
 */
package com.talbeza.healson.bitmap;

public interface CompressListener {

    void onSuccess(String path);

    void onFaild(String dec);
}
