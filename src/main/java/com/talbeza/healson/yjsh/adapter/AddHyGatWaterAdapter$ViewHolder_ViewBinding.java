/*
 * Binds the three views of AddHyGatWaterAdapter.ViewHolder, using the same ids as
 * AddGatWayAdapter's holder, and releases them later. unbind nulls target before clearing the
 * fields, so a second call throws instead of clearing twice.
 */
package com.talbeza.healson.yjsh.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talbeza.healson.view.MyRecyclerview;
import com.talbeza.health.R;

public class AddHyGatWaterAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AddHyGatWaterAdapter.ViewHolder target;

  public AddHyGatWaterAdapter$ViewHolder_ViewBinding(AddHyGatWaterAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each required lookup throws when the id is missing from source or its view is not the named
    // class.
    target.typechooseTv = Utils.findRequiredViewAsType(source, R.id.typechoose_typetv, "field 'typechooseTv'", TextView.class);
    target.typechooseGateway = Utils.findRequiredViewAsType(source, R.id.typechoose_gateway, "field 'typechooseGateway'", LinearLayout.class);
    target.typechooseGatewaylist = Utils.findRequiredViewAsType(source, R.id.typechoose_gatewaylist, "field 'typechooseGatewaylist'", MyRecyclerview.class);
  }

  @Override
  public void unbind() {
    AddHyGatWaterAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.typechooseTv = null;
    target.typechooseGateway = null;
    target.typechooseGatewaylist = null;
  }
}
