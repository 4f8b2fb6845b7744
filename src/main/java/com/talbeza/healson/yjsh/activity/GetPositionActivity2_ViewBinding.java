/*
 * Binds GetPositionActivity2's views by resource id from a root view, casting each one to its
 * field type, and sends clicks on the back and confirm views to onViewClicked through debouncing
 * listeners. The two clickable views are kept in fields so that unbind can detach their listeners.
 * Unbind clears every field it set and can run only once.
 */
package com.talbeza.healson.yjsh.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.talbeza.health.R;

public class GetPositionActivity2_ViewBinding implements Unbinder {
  private GetPositionActivity2 target;

  private View view7f0906e1;

  private View view7f09006b;

  public GetPositionActivity2_ViewBinding(GetPositionActivity2 target) {
    // Binds from the activity's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public GetPositionActivity2_ViewBinding(final GetPositionActivity2 target, View source) {
    this.target = target;

    View view;
    // A missing id throws, and the description string names the field and the method in that
    // error.
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onViewClicked'");
    target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", TextView.class);
    view7f0906e1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mapView = Utils.findRequiredViewAsType(source, R.id.address2_search_map, "field 'mapView'", MapView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address2_search_address, "field 'address'", TextView.class);
    view = Utils.findRequiredView(source, R.id.address2_search_confirm, "field 'confirm' and method 'onViewClicked'");
    target.confirm = Utils.castView(view, R.id.address2_search_confirm, "field 'confirm'", TextView.class);
    view7f09006b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mAddressSearchBg = Utils.findRequiredViewAsType(source, R.id.address2_search_bg, "field 'mAddressSearchBg'", RelativeLayout.class);
    target.iv = Utils.findRequiredViewAsType(source, R.id.address2_search_iv, "field 'iv'", ImageView.class);
  }

  @Override
  public void unbind() {
    GetPositionActivity2 target = this.target;
    // A second unbind throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBack = null;
    target.mapView = null;
    target.address = null;
    target.confirm = null;
    target.mAddressSearchBg = null;
    target.iv = null;

    // Removing the listeners drops their references back to the activity.
    view7f0906e1.setOnClickListener(null);
    view7f0906e1 = null;
    view7f09006b.setOnClickListener(null);
    view7f09006b = null;
  }
}
