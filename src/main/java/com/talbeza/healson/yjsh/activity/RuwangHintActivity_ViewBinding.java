/*
 * Connects the activity's confirm TextView to its ruwangConfirm field and sends its clicks to
 * onViewClicked. It keeps the view so that unbind can detach the listener and null the field.
 */
package com.talbeza.healson.yjsh.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talbeza.health.R;

public class RuwangHintActivity_ViewBinding implements Unbinder {
  private RuwangHintActivity target;

  private View ruwangConfirmView;

  public RuwangHintActivity_ViewBinding(RuwangHintActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RuwangHintActivity_ViewBinding(final RuwangHintActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no view with this id, naming the field and method in the message.
    view = Utils.findRequiredView(source, R.id.ruwang_confirm, "field 'ruwangConfirm' and method 'onViewClicked'");
    target.ruwangConfirm = Utils.castView(view, R.id.ruwang_confirm, "field 'ruwangConfirm'", TextView.class);
    ruwangConfirmView = view;
    // DebouncingOnClickListener ignores a tap that follows another too quickly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    RuwangHintActivity target = this.target;
    // A second unbind fails here because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ruwangConfirm = null;

    ruwangConfirmView.setOnClickListener(null);
    ruwangConfirmView = null;
  }
}
