/*
 * Wires the fault-message screen's fields to its layout views and routes clicks on the type label,
 * time label and all-read bar to the activity's single onViewClicked handler. Each required lookup
 * throws with a message naming the field if the view is missing or of the wrong type. The three
 * clickable views are kept so unbind can detach their listeners; it then nulls the activity's
 * fields, and a second unbind throws.
 */
package com.talbeza.healson.message;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talbeza.healson.view.MyRecyclerview;
import com.talbeza.health.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class TroubleMessageActivity_ViewBinding implements Unbinder {
  private TroubleMessageActivity target;

  private View messageTypeView;

  private View messageTimeView;

  private View llTitleRightAllreadView;

  public TroubleMessageActivity_ViewBinding(TroubleMessageActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  public TroubleMessageActivity_ViewBinding(final TroubleMessageActivity target, View source) {
    this.target = target;

    target.tvTitleNumber = Utils.findRequiredViewAsType(source, R.id.tv_title_number, "field 'tvTitleNumber'", TextView.class);
    View view;
    // One lookup serves both the field and the click binding: findRequiredView fetches the view
    // and castView checks its type.
    view = Utils.findRequiredView(source, R.id.trouble_message_type, "field 'messageType' and method 'onViewClicked'");
    target.messageType = Utils.castView(view, R.id.trouble_message_type, "field 'messageType'", TextView.class);
    messageTypeView = view;
    // The debouncing listener ignores repeat clicks until the main thread re-enables it, so a
    // double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.trouble_message_time, "field 'messageTime' and method 'onViewClicked'");
    target.messageTime = Utils.castView(view, R.id.trouble_message_time, "field 'messageTime'", TextView.class);
    messageTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'emptyView'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.trouble_message_device_rec, "field 'recyclerview'", MyRecyclerview.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.trouble_message_refreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_title_right_allread, "field 'llTitleRightAllread' and method 'onViewClicked'");
    target.llTitleRightAllread = Utils.castView(view, R.id.ll_title_right_allread, "field 'llTitleRightAllread'", LinearLayout.class);
    llTitleRightAllreadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    TroubleMessageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitleNumber = null;
    target.messageType = null;
    target.messageTime = null;
    target.emptyView = null;
    target.recyclerview = null;
    target.smartRefreshLayout = null;
    target.llTitleRightAllread = null;

    // Listeners are detached before the views are released, so a later tap on a still-shown view
    // cannot call into the unbound activity.
    messageTypeView.setOnClickListener(null);
    messageTypeView = null;
    messageTimeView.setOnClickListener(null);
    messageTimeView = null;
    llTitleRightAllreadView.setOnClickListener(null);
    llTitleRightAllreadView = null;
  }
}
