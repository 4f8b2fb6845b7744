// Stand-in for SmartRefreshLayout 1.x (pull-to-refresh library): the view shown below the content
// when it is pulled up.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshFooter {

    View getView();

    void onStateChanged(RefreshState state);
}
