// Stand-in for SmartRefreshLayout 1.x (pull-to-refresh library): the layout as listeners and
// creators see it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();
}
