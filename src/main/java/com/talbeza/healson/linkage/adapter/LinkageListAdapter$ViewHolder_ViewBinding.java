/*
 * Fills the six views of a LinkageListAdapter.ViewHolder from its row view: two backgrounds, two
 * nested lists, and the state and delete labels. unbind sets all of them back to null and works
 * only once, since the target is dropped first.
 */
package com.talbeza.healson.linkage.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talbeza.healson.view.MyRecyclerview;
import com.talbeza.health.R;

public class LinkageListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LinkageListAdapter.ViewHolder target;

  @UiThread
  public LinkageListAdapter$ViewHolder_ViewBinding(LinkageListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Every id must exist under source with the given class; the two lists must be MyRecyclerview,
    // not just any view, or the lookup fails.
    target.linkageListTrbg = Utils.findRequiredViewAsType(source, R.id.linkage_list_trbg, "field 'linkageListTrbg'", RelativeLayout.class);
    target.linkageListAcbg = Utils.findRequiredViewAsType(source, R.id.linkage_list_acbg, "field 'linkageListAcbg'", RelativeLayout.class);
    target.linkageListTr = Utils.findRequiredViewAsType(source, R.id.linkage_list_tr, "field 'linkageListTr'", MyRecyclerview.class);
    target.linkageListAc = Utils.findRequiredViewAsType(source, R.id.linkage_list_ac, "field 'linkageListAc'", MyRecyclerview.class);
    target.linkageListState = Utils.findRequiredViewAsType(source, R.id.linkage_list_state, "field 'linkageListState'", TextView.class);
    target.linkageListDelete = Utils.findRequiredViewAsType(source, R.id.linkage_list_delete, "field 'linkageListDelete'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LinkageListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // With target already null, any further unbind throws at the check above rather than clearing
    // the fields again.
    this.target = null;

    target.linkageListTrbg = null;
    target.linkageListAcbg = null;
    target.linkageListTr = null;
    target.linkageListAc = null;
    target.linkageListState = null;
    target.linkageListDelete = null;
  }
}
