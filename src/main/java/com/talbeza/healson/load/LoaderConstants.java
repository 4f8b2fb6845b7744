/*
 * Integer codes naming outcomes of an asynchronous load (network, server, cache, local and
 * login-check results), each a distinct value.
 */
package com.talbeza.healson.load;

/**
 * 异步加载常量标识
 *
 */
public class LoaderConstants {
    // 网络加载成功
    public static final int LOADER_SUCCESS = 0;
    // 网络加载错误 网络原因导致的失败，网络超时
    public static final int LOADER_NET_ERROR = 1;
    // 服务器上传数据错误
    public static final int LOADER_SERVER_ERROR = 2;
    // 缓存加载成功
    public static final int LOADER_CACHE_SUCCESS = 3;
    // 缓存加载失败
    public static final int LOADER_CACHE_ERROR = 4;
    // 只获取本地的url缓存
    public static final int LOADER_CACHE_LOCAL = 5;
    // 加载本地缓存成功
    public static final int LOADER_SUCCESS_LOCAL = 6;
    public static final int LOGIN_CHECK_ERROR = 7;
    public static final int LOGIN_CHECK_SUCCESS = 8;

    /**
     * Numbering jumps from 8 to 10 here, so 9 is not assigned to any code.
     */
    public static final int LOADER_HJK_SUCCESS = 10; // HJK 成功拉取数据
    public static final int LOADER_HJK_WEATHER_SUCCESS = 11;  // HJK 成功拉取天气数据


}
