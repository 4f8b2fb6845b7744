/*
 * Connects the activity's annotated fields to views found by id under a root view and sends clicks
 * on five of them to onViewClicked through ButterKnife's debouncing listener. The constructor
 * needs the content view already set, since each lookup requires its id to be present, and unbind
 * reverses all of it exactly once.
 */
package com.talbeza.healson.yjsh.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talbeza.health.R;

/**
 * Keeps the target and each clickable view, so unbind can still reach the views after the
 * activity's fields are cleared.
 */
public class DuanluQiDetailActivity_ViewBinding implements Unbinder {
  private DuanluQiDetailActivity target;

  private View view7f0906e1;

  private View view7f090189;

  private View view7f090187;

  private View view7f090182;

  private View view7f090181;

  /**
   * Uses the window's decor view as the search root, so every id must be in the activity's current
   * content.
   */
  public DuanluQiDetailActivity_ViewBinding(DuanluQiDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DuanluQiDetailActivity_ViewBinding(final DuanluQiDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the quoted text names the field and method
    // in that error.
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onViewClicked'");
    // castView checks the type and throws if the view is not a TextView.
    target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", TextView.class);
    view7f0906e1 = view;
    // Every clickable view calls the same onViewClicked, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click handler are looked up and cast in one step, with nothing stored for
    // unbind.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.yjaqDecicedetailType = Utils.findRequiredViewAsType(source, R.id.dlq_decicedetail_type, "field 'yjaqDecicedetailType'", TextView.class);
    target.yjaqDecicedetailId = Utils.findRequiredViewAsType(source, R.id.dlq_decicedetail_id, "field 'yjaqDecicedetailId'", TextView.class);
    target.dianliu = Utils.findRequiredViewAsType(source, R.id.dlq_decicedetail_dianliu, "field 'dianliu'", TextView.class);
    target.yjaqDecicedetailPosition = Utils.findRequiredViewAsType(source, R.id.dlq_decicedetail_position, "field 'yjaqDecicedetailPosition'", TextView.class);
    target.dianya = Utils.findRequiredViewAsType(source, R.id.dlq_decicedetail_dianya, "field 'dianya'", TextView.class);
    view = Utils.findRequiredView(source, R.id.dlq_decicedetail_positionrl, "field 'yjaqDecicedetailPositionrl' and method 'onViewClicked'");
    target.yjaqDecicedetailPositionrl = Utils.castView(view, R.id.dlq_decicedetail_positionrl, "field 'yjaqDecicedetailPositionrl'", RelativeLayout.class);
    view7f090189 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The activity later reads this layout's second child as the switch icon, so it is bound as a
    // RelativeLayout container.
    view = Utils.findRequiredView(source, R.id.dlq_decicedetail_kaiguan, "field 'kaiguan' and method 'onViewClicked'");
    target.kaiguan = Utils.castView(view, R.id.dlq_decicedetail_kaiguan, "field 'kaiguan'", RelativeLayout.class);
    view7f090187 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dlq_decicedetail_delete, "field 'yjaqDecicedetailDelete' and method 'onViewClicked'");
    target.yjaqDecicedetailDelete = Utils.castView(view, R.id.dlq_decicedetail_delete, "field 'yjaqDecicedetailDelete'", Button.class);
    view7f090182 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.yjaqDecicedetailAddress = Utils.findRequiredViewAsType(source, R.id.dlq_decicedetail_address, "field 'yjaqDecicedetailAddress'", TextView.class);
    target.gonglv = Utils.findRequiredViewAsType(source, R.id.dlq_decicedetail_gongl, "field 'gonglv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.dlq_decicedetail_addressl, "field 'yjaqDecicedetailAddressl' and method 'onViewClicked'");
    target.yjaqDecicedetailAddressl = Utils.castView(view, R.id.dlq_decicedetail_addressl, "field 'yjaqDecicedetailAddressl'", RelativeLayout.class);
    view7f090181 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DuanluQiDetailActivity target = this.target;
    // A second call throws, so unbind must run only once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a later call fails the check above.
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.tvBack = null;
    target.tvTitle = null;
    target.yjaqDecicedetailType = null;
    target.yjaqDecicedetailId = null;
    target.dianliu = null;
    target.yjaqDecicedetailPosition = null;
    target.dianya = null;
    target.yjaqDecicedetailPositionrl = null;
    target.kaiguan = null;
    target.yjaqDecicedetailDelete = null;
    target.yjaqDecicedetailAddress = null;
    target.gonglv = null;
    target.yjaqDecicedetailAddressl = null;

    // Listeners are cleared through the saved views because the target's fields were already
    // nulled above.
    view7f0906e1.setOnClickListener(null);
    view7f0906e1 = null;
    view7f090189.setOnClickListener(null);
    view7f090189 = null;
    view7f090187.setOnClickListener(null);
    view7f090187 = null;
    view7f090182.setOnClickListener(null);
    view7f090182 = null;
    view7f090181.setOnClickListener(null);
    view7f090181 = null;
  }
}
