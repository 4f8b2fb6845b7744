/*
 * Connects MoveMessageActivity's three view fields to views in its layout and clears them again.
 * The single-argument constructor searches the window's decor view. The two-argument form searches
 * any given root, and each lookup throws if the id is missing or has the wrong view type.
 */
package com.talbeza.healson.message;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talbeza.healson.view.MyRecyclerview;
import com.talbeza.health.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MoveMessageActivity_ViewBinding implements Unbinder {
  private MoveMessageActivity target;

  public MoveMessageActivity_ViewBinding(MoveMessageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MoveMessageActivity_ViewBinding(MoveMessageActivity target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.newsys_message_device_rec, "field 'recyclerview'", MyRecyclerview.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.newsys_message_refreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'emptyView'", TextView.class);
  }

  @Override
  public void unbind() {
    MoveMessageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.smartRefreshLayout = null;
    target.emptyView = null;
  }
}
