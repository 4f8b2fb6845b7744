/*
 * Connects the views of TcDeviceDetailActivity's layout to its fields and sends clicks on nine of
 * them to its onViewClicked(View); unbind undoes all of it. The constructor looks up each id under
 * the given root, casts the view to the field's type and stores it on the target. Each clickable
 * view is also kept in a view7f… field so that unbind can detach its listener. Binding must finish
 * before the activity reads these fields, and unbind can run only once.
 */
package com.talbeza.healson.yjsh.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talbeza.health.R;

public class TcDeviceDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity so unbind can clear its fields; unbind sets it to null, which marks this
   * binding as used up.
   */
  private TcDeviceDetailActivity target;

  /**
   * Each of the nine View fields keeps a clickable view only so unbind can remove its listener;
   * nothing else in this class reads them.
   */
  private View view7f0906e1;

  private View view7f09068e;

  private View view7f090688;

  private View view7f090686;

  private View view7f090643;

  private View view7f09068b;

  private View view7f090690;

  private View view7f09068f;

  private View view7f090691;

  /**
   * Uses the window's decor view as the root, so every id is searched in the activity's whole view
   * tree; the content view must already be set, or the required lookups throw.
   */
  public TcDeviceDetailActivity_ViewBinding(TcDeviceDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TcDeviceDetailActivity_ViewBinding(final TcDeviceDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, quoting this description, when the id is
    // absent, so a layout without any of these ids fails at bind time instead of leaving a null
    // field.
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onViewClicked'");
    // castView throws if the view found is not a TextView, so a changed widget type in the layout
    // also fails here.
    target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", TextView.class);
    view7f0906e1 = view;
    // The debouncing listener drops rapid repeat taps. It passes the tapped view p0, so the single
    // onViewClicked handler shared by all nine clickable views can branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The id is resolved from com.tuya.sdk.log.R rather than the app's R class, so the layout must
    // contain the view carrying that library's tv_title id.
    target.tvTitle = Utils.findRequiredViewAsType(source, com.tuya.sdk.log.R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.yjaqDecicedetailType = Utils.findRequiredViewAsType(source, R.id.tcxf_decicedetail_type, "field 'yjaqDecicedetailType'", TextView.class);
    target.yjaqDecicedetailModel = Utils.findRequiredViewAsType(source, R.id.tcxf_decicedetail_model, "field 'yjaqDecicedetailModel'", TextView.class);
    target.yjaqDecicedetailState = Utils.findRequiredViewAsType(source, R.id.tcxf_decicedetail_state, "field 'yjaqDecicedetailState'", TextView.class);
    target.yjaqDecicedetailPosition = Utils.findRequiredViewAsType(source, R.id.tcxf_decicedetail_position, "field 'yjaqDecicedetailPosition'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tcxf_decicedetail_positionrl, "field 'yjaqDecicedetailPositionrl' and method 'onViewClicked'");
    target.yjaqDecicedetailPositionrl = Utils.castView(view, R.id.tcxf_decicedetail_positionrl, "field 'yjaqDecicedetailPositionrl'", RelativeLayout.class);
    view7f09068e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tcxf_decicedetail_delete, "field 'yjaqDecicedetailDelete' and method 'onViewClicked'");
    target.yjaqDecicedetailDelete = Utils.castView(view, R.id.tcxf_decicedetail_delete, "field 'yjaqDecicedetailDelete'", Button.class);
    view7f090688 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.yjaqDecicedetailAddress = Utils.findRequiredViewAsType(source, R.id.tcxf_decicedetail_address, "field 'yjaqDecicedetailAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tcxf_decicedetail_addressl, "field 'yjaqDecicedetailAddressl' and method 'onViewClicked'");
    target.yjaqDecicedetailAddressl = Utils.castView(view, R.id.tcxf_decicedetail_addressl, "field 'yjaqDecicedetailAddressl'", RelativeLayout.class);
    view7f090686 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Only the image inside this state area (sw_open_status_two) gets a click listener; the
    // LinearLayout around it is bound for display only.
    target.changeStateBg = Utils.findRequiredViewAsType(source, R.id.tcxf_decicedetail_changestate, "field 'changeStateBg'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.sw_open_status_two, "field 'changeStateImage' and method 'onViewClicked'");
    target.changeStateImage = Utils.castView(view, R.id.sw_open_status_two, "field 'changeStateImage'", ImageView.class);
    view7f090643 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Like the other findRequiredViewAsType lines, this binds a plain field with no click
    // handling.
    target.uodate = Utils.findRequiredViewAsType(source, R.id.tcxf_decicedetail_update, "field 'uodate'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tcxf_decicedetail_moniliang, "field 'moniliang' and method 'onViewClicked'");
    target.moniliang = Utils.castView(view, R.id.tcxf_decicedetail_moniliang, "field 'moniliang'", LinearLayout.class);
    view7f09068b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound as a plain View with no cast, so any widget type under this id is accepted.
    target.line = Utils.findRequiredView(source, R.id.tcxf_decicedetail_line, "field 'line'");
    view = Utils.findRequiredView(source, R.id.tcxf_decicedetail_reset, "field 'tcxfDecicedetailReset' and method 'onViewClicked'");
    target.tcxfDecicedetailReset = Utils.castView(view, R.id.tcxf_decicedetail_reset, "field 'tcxfDecicedetailReset'", RelativeLayout.class);
    view7f090690 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tcxf_decicedetail_quite, "field 'tcxfDecicedetailQuite' and method 'onViewClicked'");
    target.tcxfDecicedetailQuite = Utils.castView(view, R.id.tcxf_decicedetail_quite, "field 'tcxfDecicedetailQuite'", RelativeLayout.class);
    view7f09068f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tcxf_decicedetail_self, "field 'tcxfDecicedetailSelf' and method 'onViewClicked'");
    target.tcxfDecicedetailSelf = Utils.castView(view, R.id.tcxf_decicedetail_self, "field 'tcxfDecicedetailSelf'", RelativeLayout.class);
    view7f090691 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tcxfDecicedetailNew = Utils.findRequiredViewAsType(source, R.id.tcxf_decicedetail_new, "field 'tcxfDecicedetailNew'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TcDeviceDetailActivity target = this.target;
    // Copies the target to a local and rejects a second call: the first call nulls this.target, so
    // a repeat throws instead of touching a released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments, any use of these fields in the activity sees null rather than a
    // view from the old layout.
    target.tvBack = null;
    target.tvTitle = null;
    target.yjaqDecicedetailType = null;
    target.yjaqDecicedetailModel = null;
    target.yjaqDecicedetailState = null;
    target.yjaqDecicedetailPosition = null;
    target.yjaqDecicedetailPositionrl = null;
    target.yjaqDecicedetailDelete = null;
    target.yjaqDecicedetailAddress = null;
    target.yjaqDecicedetailAddressl = null;
    target.changeStateBg = null;
    target.changeStateImage = null;
    target.uodate = null;
    target.moniliang = null;
    target.line = null;
    target.tcxfDecicedetailReset = null;
    target.tcxfDecicedetailQuite = null;
    target.tcxfDecicedetailSelf = null;
    target.tcxfDecicedetailNew = null;

    // Each listener captures target, so it is detached before the field is dropped; otherwise the
    // view would keep the activity reachable.
    view7f0906e1.setOnClickListener(null);
    view7f0906e1 = null;
    view7f09068e.setOnClickListener(null);
    view7f09068e = null;
    view7f090688.setOnClickListener(null);
    view7f090688 = null;
    view7f090686.setOnClickListener(null);
    view7f090686 = null;
    view7f090643.setOnClickListener(null);
    view7f090643 = null;
    view7f09068b.setOnClickListener(null);
    view7f09068b = null;
    view7f090690.setOnClickListener(null);
    view7f090690 = null;
    view7f09068f.setOnClickListener(null);
    view7f09068f = null;
    view7f090691.setOnClickListener(null);
    view7f090691 = null;
  }
}
