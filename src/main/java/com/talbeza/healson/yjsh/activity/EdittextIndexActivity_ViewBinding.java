/*
 * Connects EdittextIndexActivity's fields to views in its layout and routes three of those views'
 * clicks to onViewClicked. The constructor looks up each required view by id and casts it to the
 * field's type. It keeps the clickable views so that unbind() can later clear their listeners and
 * null every field. Call unbind() at most once.
 */
package com.talbeza.healson.yjsh.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talbeza.healson.view.AlarmRulesView;
import com.talbeza.health.R;

/**
 * Binds EdittextIndexActivity's back button, address, name field, next button and rule view. The
 * back button, the address and the next button go to onViewClicked.
 */
public class EdittextIndexActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind(), which is how a second unbind call is detected.
   */
  private EdittextIndexActivity target;

  /**
   * Kept only so unbind() can remove the listener set on this view.
   */
  private View tvBackClickView;

  private View addressClickView;

  private View nextClickView;

  public EdittextIndexActivity_ViewBinding(EdittextIndexActivity target) {
    // Searches the whole window's decor view, so setContentView must have run before this binding
    // is made.
    this(target, target.getWindow().getDecorView());
  }

  public EdittextIndexActivity_ViewBinding(final EdittextIndexActivity target, View source) {
    this.target = target;

    View view;
    // One debouncing listener is shared by all three clickable views, and the clicked view is
    // passed on. onViewClicked must therefore tell them apart by id.
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    };
    // findRequiredView fails with the given description if the layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onViewClicked'");
    target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", TextView.class);
    tvBackClickView = view;
    view.setOnClickListener(click);
    view = Utils.findRequiredView(source, R.id.input_address, "field 'address' and method 'onViewClicked'");
    target.address = Utils.castView(view, R.id.input_address, "field 'address'", TextView.class);
    addressClickView = view;
    view.setOnClickListener(click);
    // The name field is bound but gets no click listener.
    target.wifiname = Utils.findRequiredViewAsType(source, R.id.input_name, "field 'wifiname'", EditText.class);
    view = Utils.findRequiredView(source, R.id.input_next, "field 'gw_wifi_next' and method 'onViewClicked'");
    target.gw_wifi_next = Utils.castView(view, R.id.input_next, "field 'gw_wifi_next'", Button.class);
    nextClickView = view;
    view.setOnClickListener(click);
    // The rule view is only bound and cast to AlarmRulesView; it has no click handling here.
    target.inputRule = Utils.findRequiredViewAsType(source, R.id.input_rule, "field 'inputRule'", AlarmRulesView.class);
  }

  @Override
  public void unbind() {
    EdittextIndexActivity target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the fields so the activity holds no view references after unbinding.
    target.tvBack = null;
    target.address = null;
    target.wifiname = null;
    target.gw_wifi_next = null;
    target.inputRule = null;

    // Clears the shared listener from each view, because it captures the activity.
    tvBackClickView.setOnClickListener(null);
    tvBackClickView = null;
    addressClickView.setOnClickListener(null);
    addressClickView = null;
    nextClickView.setOnClickListener(null);
    nextClickView = null;
  }
}
