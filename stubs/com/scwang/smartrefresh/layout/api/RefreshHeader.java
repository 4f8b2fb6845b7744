// Stand-in for SmartRefreshLayout 1.x (pull-to-refresh library): the view shown above the content
// when it is pulled down.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshHeader {

    View getView();

    void onStateChanged(RefreshState state);
}
