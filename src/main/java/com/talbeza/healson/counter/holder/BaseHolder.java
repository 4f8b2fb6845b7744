/*
 * Base for view holders: setData stores the data, makes sure the view exists, then calls refresh,
 * so a subclass only builds views in init and fills them in refresh. The holder stores itself as
 * the view's tag.
 */
package com.talbeza.healson.counter.holder;

import android.view.View;

/**
 * 列表条目等的视图持有者：init() 创建视图，refresh() 把数据填到视图上。
 * 视图在第一次取用时才创建，所以子类字段的初始化已完成。
 *
 * @param <T> 绑定的数据类型
 */
public abstract class BaseHolder<T> {

    private View contentView;
    private T data;

    public BaseHolder() {
    }

    /** 创建条目视图 */
    protected abstract View init();

    /** 按当前数据刷新视图 */
    public abstract void refresh();

    public View getContentView() {
        // Lazy creation: init runs only on the first call, and every later call returns the same
        // view.
        if (contentView == null) {
            contentView = init();
            // 列表复用条目时从视图的 tag 取回持有者(如 HealthReportActivity 的适配器)
            contentView.setTag(this);
        }
        return contentView;
    }

    public T getData() {
        return data;
    }

    /** 设置数据并刷新视图 */
    public void setData(T data) {
        this.data = data;
        // The view must exist before refresh runs, because refresh writes into the views that init
        // built.
        getContentView();
        refresh();
    }
}
