/*
 * Connects DeviceDetailActivity's fields to views in its layout and sends clicks on five of those
 * views to the activity's single onViewClicked(View) handler. The constructor looks up each view
 * once by resource id under the given root and stores it in the matching target field. It also
 * keeps each clickable view in a private field so unbind can detach its listener. unbind may run
 * only once after binding; it nulls the target's view fields and the listeners.
 */
package com.talbeza.healson.yjsh.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talbeza.health.R;

public class DeviceDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; unbind treats null here as a second call.
   */
  private DeviceDetailActivity target;

  /**
   * The five ...ClickView fields keep the views that got listeners, so unbind can remove those
   * listeners without searching the layout again.
   */
  private View tvBackClickView;

  private View positionRlClickView;

  private View deleteClickView;

  private View addressRlClickView;

  private View ruleClickView;

  public DeviceDetailActivity_ViewBinding(DeviceDetailActivity target) {
    // Searches from the window's decor view, so the activity's content must already be set or
    // every required lookup below fails.
    this(target, target.getWindow().getDecorView());
  }

  public DeviceDetailActivity_ViewBinding(final DeviceDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException containing the description text when the id
    // is not found under source, so a layout without tv_back fails at bind time instead of with a
    // later NullPointerException.
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onViewClicked'");
    // castView also checks the type: the found view must be a TextView, otherwise binding fails
    // the same way.
    target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", TextView.class);
    tvBackClickView = view;
    // The debouncing listener ignores any click that arrives before the previous click's re-enable
    // message has run on the main thread, so a fast double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on, so the activity can tell the five click sources apart by
        // id.
        target.onViewClicked(p0);
      }
    });
    // The title id is taken from the com.tuya.sdk.log R class rather than the app's R; the view is
    // still required to exist under source.
    target.tvTitle = Utils.findRequiredViewAsType(source, com.tuya.sdk.log.R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.yjaqDecicedetailType = Utils.findRequiredViewAsType(source, R.id.yjaq_decicedetail_type, "field 'yjaqDecicedetailType'", TextView.class);
    target.yjaqDecicedetailModel = Utils.findRequiredViewAsType(source, R.id.yjaq_decicedetail_model, "field 'yjaqDecicedetailModel'", TextView.class);
    target.yjaqDecicedetailState = Utils.findRequiredViewAsType(source, R.id.yjaq_decicedetail_state, "field 'yjaqDecicedetailState'", TextView.class);
    target.yjaqDecicedetailPosition = Utils.findRequiredViewAsType(source, R.id.yjaq_decicedetail_position, "field 'yjaqDecicedetailPosition'", TextView.class);
    target.yjaqDecicedetailPower = Utils.findRequiredViewAsType(source, R.id.yjaq_decicedetail_power, "field 'yjaqDecicedetailPower'", TextView.class);
    view = Utils.findRequiredView(source, R.id.yjaq_decicedetail_positionrl, "field 'yjaqDecicedetailPositionrl' and method 'onViewClicked'");
    target.yjaqDecicedetailPositionrl = Utils.castView(view, R.id.yjaq_decicedetail_positionrl, "field 'yjaqDecicedetailPositionrl'", RelativeLayout.class);
    positionRlClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.yjaq_decicedetail_delete, "field 'yjaqDecicedetailDelete' and method 'onViewClicked'");
    target.yjaqDecicedetailDelete = Utils.castView(view, R.id.yjaq_decicedetail_delete, "field 'yjaqDecicedetailDelete'", Button.class);
    deleteClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.yjaqDecicedetailAddress = Utils.findRequiredViewAsType(source, R.id.yjaq_decicedetail_address, "field 'yjaqDecicedetailAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.yjaq_decicedetail_addressl, "field 'yjaqDecicedetailAddressl' and method 'onViewClicked'");
    target.yjaqDecicedetailAddressl = Utils.castView(view, R.id.yjaq_decicedetail_addressl, "field 'yjaqDecicedetailAddressl'", RelativeLayout.class);
    addressRlClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // yjaq_rule and yjaq_decicedetail_rule are separate ids: the text field and the clickable
    // container around it are bound independently.
    target.yjaqAlumeRule = Utils.findRequiredViewAsType(source, R.id.yjaq_rule, "field 'yjaqAlumeRule'", TextView.class);
    view = Utils.findRequiredView(source, R.id.yjaq_decicedetail_rule, "field 'yjaqDecicedetailRule' and method 'onViewClicked'");
    target.yjaqDecicedetailRule = Utils.castView(view, R.id.yjaq_decicedetail_rule, "field 'yjaqDecicedetailRule'", LinearLayout.class);
    ruleClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceDetailActivity target = this.target;
    // A second unbind throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each view field drops the activity's references to the views once unbinding is done.
    target.tvBack = null;
    target.tvTitle = null;
    target.yjaqDecicedetailType = null;
    target.yjaqDecicedetailModel = null;
    target.yjaqDecicedetailState = null;
    target.yjaqDecicedetailPosition = null;
    target.yjaqDecicedetailPower = null;
    target.yjaqDecicedetailPositionrl = null;
    target.yjaqDecicedetailDelete = null;
    target.yjaqDecicedetailAddress = null;
    target.yjaqDecicedetailAddressl = null;
    target.yjaqAlumeRule = null;
    target.yjaqDecicedetailRule = null;

    // Removing each listener also releases the anonymous listener's captured reference to the
    // activity.
    tvBackClickView.setOnClickListener(null);
    tvBackClickView = null;
    positionRlClickView.setOnClickListener(null);
    positionRlClickView = null;
    deleteClickView.setOnClickListener(null);
    deleteClickView = null;
    addressRlClickView.setOnClickListener(null);
    addressRlClickView = null;
    ruleClickView.setOnClickListener(null);
    ruleClickView = null;
  }
}
