/*
 * Mutable event object; receivers read the public position field directly.
 */
package com.talbeza.healson.archive.rebuild.bean;

/**
 * EventBus 事件：通知主界面刷新。position 为要刷新的页面，0 为健康档案首页。
 */
public class RefreshMain {
    public int position;

    public RefreshMain(int position) {
        this.position = position;
    }
}
