/*
 * Wires the three views of AddFireGatWayAdapter.ViewHolder from an inflated row and clears them
 * again. The constructor looks up each view by id and casts it, failing if one is absent; unbind
 * drops the holder references and may succeed only once.
 */
package com.talbeza.healson.yjsh.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talbeza.healson.view.MyRecyclerview;
import com.talbeza.health.R;

public class AddFireGatWayAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AddFireGatWayAdapter.ViewHolder target;

  /**
   * Each lookup throws if the id is not found under source or the view has another type, so the
   * row layout must contain all three ids.
   */
  public AddFireGatWayAdapter$ViewHolder_ViewBinding(AddFireGatWayAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.typechooseTv = Utils.findRequiredViewAsType(source, R.id.typechoose_typetv, "field 'typechooseTv'", TextView.class);
    target.typechooseGateway = Utils.findRequiredViewAsType(source, R.id.typechoose_gateway, "field 'typechooseGateway'", LinearLayout.class);
    target.typechooseGatewaylist = Utils.findRequiredViewAsType(source, R.id.typechoose_gatewaylist, "field 'typechooseGatewaylist'", MyRecyclerview.class);
  }

  @Override
  public void unbind() {
    AddFireGatWayAdapter.ViewHolder target = this.target;
    // A second unbind call fails here because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.typechooseTv = null;
    target.typechooseGateway = null;
    target.typechooseGatewaylist = null;
  }
}
