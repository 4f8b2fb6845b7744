package com.talbeza.healson.load;

import android.content.Context;

/**
 * 请求处理接口
 *
 */
public interface Requestable {
    // 储存
    public void save(Context mContext, LoadConfig config);
    // 添加
    public void add(Context mContext, LoadConfig config);
    // 客户端交互验证，非网络验证
    public void check(Context mContext, LoadConfig config);
}
