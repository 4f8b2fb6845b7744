/*
 * Connects CancelOrderDialog's annotated fields to views found in a source view and routes taps on
 * its cancel and ensure buttons to onViewClicked. It keeps references to the two clickable views
 * so unbind can remove their listeners and clear every bound field.
 */
package com.talbeza.healson.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talbeza.health.R;

public class CancelOrderDialog_ViewBinding implements Unbinder {
  private CancelOrderDialog target;

  private View txPopuCancelView;

  private View txPopuEnsureView;

  public CancelOrderDialog_ViewBinding(CancelOrderDialog target) {
    // With no explicit source, views are looked up in the dialog's window decor view, so the
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public CancelOrderDialog_ViewBinding(final CancelOrderDialog target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or has the wrong type, and the message
    // names the field.
    target.txContentPopu = Utils.findRequiredViewAsType(source, R.id.tx_content_popu, "field 'txContentPopu'", TextView.class);
    target.reason = Utils.findRequiredViewAsType(source, R.id.tx_content_reason, "field 'reason'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tx_popu_cancel, "field 'txPopuCancel' and method 'onViewClicked'");
    target.txPopuCancel = Utils.castView(view, R.id.tx_popu_cancel, "field 'txPopuCancel'", TextView.class);
    txPopuCancelView = view;
    // The debouncing listener drops repeat taps that arrive before the previous tap has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tx_popu_ensure, "field 'txPopuEnsure' and method 'onViewClicked'");
    target.txPopuEnsure = Utils.castView(view, R.id.tx_popu_ensure, "field 'txPopuEnsure'", TextView.class);
    txPopuEnsureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    CancelOrderDialog target = this.target;
    // A second unbind fails fast instead of succeeding silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txContentPopu = null;
    target.reason = null;
    target.txPopuCancel = null;
    target.txPopuEnsure = null;

    txPopuCancelView.setOnClickListener(null);
    txPopuCancelView = null;
    txPopuEnsureView.setOnClickListener(null);
    txPopuEnsureView = null;
  }
}
