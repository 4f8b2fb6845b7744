/*
 * Connects AddWaterActivity's view fields to the views in a given root view and sends clicks on
 * the address text and the add button to onViewClicked. unbind undoes this by clearing the fields
 * and the two listeners.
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

public class AddWaterActivity_ViewBinding implements Unbinder {
  private AddWaterActivity target;

  private View waterAddressView;
  private View waterAddView;

  /**
   * Uses the activity's decor view as the root, so every bound id must be in the activity's
   * content.
   */
  public AddWaterActivity_ViewBinding(AddWaterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddWaterActivity_ViewBinding(final AddWaterActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with the quoted field description if the id is missing or the view has the
    // wrong type.
    target.waterPositionname = Utils.findRequiredViewAsType(source, R.id.water_positionname, "field 'waterPositionname'", EditText.class);
    target.waterDevicecode = Utils.findRequiredViewAsType(source, R.id.water_devicecode, "field 'waterDevicecode'", EditText.class);
    target.waterOriginalDate = Utils.findRequiredViewAsType(source, R.id.water_originalDatar, "field 'waterOriginalDate'", EditText.class);
    // The two clickable views are kept in fields so unbind can remove their listeners.
    // DebouncingOnClickListener suppresses rapid repeat clicks before they reach onViewClicked.
    view = Utils.findRequiredView(source, R.id.water_address, "field 'waterAddress' and method 'onViewClicked'");
    target.waterAddress = Utils.castView(view, R.id.water_address, "field 'waterAddress'", TextView.class);
    waterAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.water_add, "field 'waterAdd' and method 'onViewClicked'");
    target.waterAdd = Utils.castView(view, R.id.water_add, "field 'waterAdd'", Button.class);
    waterAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.waterruleTime = Utils.findRequiredViewAsType(source, R.id.waterrule_time, "field 'waterruleTime'", EditText.class);
    target.waterruleCount = Utils.findRequiredViewAsType(source, R.id.waterrule_count, "field 'waterruleCount'", EditText.class);
  }

  @Override
  public void unbind() {
    AddWaterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.waterPositionname = null;
    target.waterDevicecode = null;
    target.waterOriginalDate = null;
    target.waterAddress = null;
    target.waterAdd = null;
    target.waterruleTime = null;
    target.waterruleCount = null;

    waterAddressView.setOnClickListener(null);
    waterAddressView = null;
    waterAddView.setOnClickListener(null);
    waterAddView = null;
  }
}
