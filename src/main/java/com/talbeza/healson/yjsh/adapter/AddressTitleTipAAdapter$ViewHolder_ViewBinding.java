/*
 * Binds the title, address, icon and container views of an AddressTitleTipAAdapter row to its
 * ViewHolder. Construction fails if any id is absent or has another type, and unbind clears all
 * four references again.
 */
package com.talbeza.healson.yjsh.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talbeza.health.R;

public class AddressTitleTipAAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AddressTitleTipAAdapter.ViewHolder target;

  public AddressTitleTipAAdapter$ViewHolder_ViewBinding(AddressTitleTipAAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mPoaTitle = Utils.findRequiredViewAsType(source, R.id.poa_title, "field 'mPoaTitle'", TextView.class);
    target.mPoaAddress = Utils.findRequiredViewAsType(source, R.id.poa_address, "field 'mPoaAddress'", TextView.class);
    target.mPoaIv = Utils.findRequiredViewAsType(source, R.id.poa_iv, "field 'mPoaIv'", ImageView.class);
    target.mLl = Utils.findRequiredViewAsType(source, R.id.poa_ll, "field 'mLl'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AddressTitleTipAAdapter.ViewHolder target = this.target;
    // Clearing target first means a second unbind finds null here and throws, so the fields are
    // cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPoaTitle = null;
    target.mPoaAddress = null;
    target.mPoaIv = null;
    target.mLl = null;
  }
}
