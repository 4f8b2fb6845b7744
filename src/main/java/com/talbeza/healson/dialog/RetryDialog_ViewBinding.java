/*
 * Connects RetryDialog's views to its fields and its buttons to onViewClicked. The constructor
 * finds the content text and both buttons under a root view, casts them to TextView, and attaches
 * debounced listeners that forward each click. unbind undoes all of this and may be called once.
 */
package com.talbeza.healson.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talbeza.health.R;

public class RetryDialog_ViewBinding implements Unbinder {
  private RetryDialog target;

  private View callCancelView;

  private View callSureView;

  public RetryDialog_ViewBinding(RetryDialog target) {
    // Uses the dialog window's decor view as the root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public RetryDialog_ViewBinding(final RetryDialog target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is missing, and the message names the field.
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.retry_tv_content, "field 'tvContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.retry_call_cancel, "field 'callCancel' and method 'onViewClicked'");
    target.callCancel = Utils.castView(view, R.id.retry_call_cancel, "field 'callCancel'", TextView.class);
    callCancelView = view;
    // The listener is debounced, so a rapid double tap forwards one click and onConfirm does not
    // run twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.retry_call_sure, "field 'callSure' and method 'onViewClicked'");
    target.callSure = Utils.castView(view, R.id.retry_call_sure, "field 'callSure'", TextView.class);
    callSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RetryDialog target = this.target;
    // target is cleared first, so a second unbind call throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContent = null;
    target.callCancel = null;
    target.callSure = null;

    // Removing the listeners stops the button views from keeping a reference to the dialog.
    callCancelView.setOnClickListener(null);
    callCancelView = null;
    callSureView.setOnClickListener(null);
    callSureView = null;
  }
}
