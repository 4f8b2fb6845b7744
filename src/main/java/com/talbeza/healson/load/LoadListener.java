/*
 * Callback set for loading values of type T, with separate methods for list and single results,
 * failures, login checks, and cached or local UrlCache results.
 */
package com.talbeza.healson.load;

import com.talbeza.healson.db.cache.UrlCache;

import java.util.List;

/**
 * 加载抽象接口
 *
 */
public interface LoadListener<T> {
    // 列表加载成功
    public void onSuccess(List<T> list);
    // 单个数据加载成功
    public void onSuccess(T t);
    // 加载失败
    public void onError(String msg);
    public void onLoingCheckError(String msg);
    public void onLoingCheckSuccess(Object object);
    //加载本地缓存成功
    public void onSuccessLocal(UrlCache urlCache);
    // 加载缓存成功
    public void onCacheSuccess(List<T> list);
    public void onCacheSuccess(T t);
    // 加载缓存失败
    public void onCacheError(String msg);
    // 只获取本地的url缓存
    public void onCacheLocal(UrlCache urlCache);
}
