/*
 * Connects ChangeWaterRulerActivity to its layout. It finds the back text, both input fields and
 * the confirm button under a root view. Taps on the back and confirm views go to
 * onViewClicked(View), which tells them apart by id. The two clickable views are held in fields so
 * that unbind() can detach their listeners after clearing the activity's references.
 */
package com.talbeza.healson.yjsh.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talbeza.health.R;

public class ChangeWaterRulerActivity_ViewBinding implements Unbinder {
  private ChangeWaterRulerActivity target;

  private View tvBackView;

  private View waterchangheConfirmView;

  public ChangeWaterRulerActivity_ViewBinding(ChangeWaterRulerActivity target) {
    // The root is the activity window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ChangeWaterRulerActivity_ViewBinding(final ChangeWaterRulerActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onViewClicked'");
    target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", TextView.class);
    tvBackView = view;
    // Passes the tapped view on, because one handler serves both the back view and the confirm
    // view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.changeWaterruleTime = Utils.findRequiredViewAsType(source, R.id.change_waterrule_time, "field 'changeWaterruleTime'", EditText.class);
    target.changeWaterruleCount = Utils.findRequiredViewAsType(source, R.id.change_waterrule_count, "field 'changeWaterruleCount'", EditText.class);
    view = Utils.findRequiredView(source, R.id.waterchanghe_confirm, "field 'waterchangheConfirm' and method 'onViewClicked'");
    target.waterchangheConfirm = Utils.castView(view, R.id.waterchanghe_confirm, "field 'waterchangheConfirm'", Button.class);
    waterchangheConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ChangeWaterRulerActivity target = this.target;
    // Guards against a second call, since target is null after the first unbind().
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBack = null;
    target.changeWaterruleTime = null;
    target.changeWaterruleCount = null;
    target.waterchangheConfirm = null;

    // Listeners are removed from the kept views so that they no longer call into the released
    // activity.
    tvBackView.setOnClickListener(null);
    tvBackView = null;
    waterchangheConfirmView.setOnClickListener(null);
    waterchangheConfirmView = null;
  }
}
