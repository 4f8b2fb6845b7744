/*
 * Fills and clears the activity's three view fields. Each required view is looked up by id in the
 * source view and cast, and unbind nulls them after a single-use check on target.
 */
package com.talbeza.healson.message;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talbeza.healson.view.MyRecyclerview;
import com.talbeza.health.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class NewSystemMessageActivity_ViewBinding implements Unbinder {
  private NewSystemMessageActivity target;

  public NewSystemMessageActivity_ViewBinding(NewSystemMessageActivity target) {
    // Without a source view, the window's decor view is searched, so the content view must be set
    // before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public NewSystemMessageActivity_ViewBinding(NewSystemMessageActivity target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.newsys_message_device_rec, "field 'recyclerview'", MyRecyclerview.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.newsys_message_refreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'emptyView'", TextView.class);
  }

  @Override
  public void unbind() {
    NewSystemMessageActivity target = this.target;
    // A second unbind throws here, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.smartRefreshLayout = null;
    target.emptyView = null;
  }
}
