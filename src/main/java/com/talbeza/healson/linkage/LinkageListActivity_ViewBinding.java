/*
 * Connects LinkageListActivity to its layout: it looks up the recycler view and the two text views
 * inside a given root and gives the two text views click listeners that call onViewClicked. unbind
 * reverses all of this and may run only once.
 */
package com.talbeza.healson.linkage;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talbeza.healson.view.MyRecyclerview;
import com.talbeza.health.R;

public class LinkageListActivity_ViewBinding implements Unbinder {
  private LinkageListActivity target;

  private View linkageDeviceRecoverView;
  private View linkageDeviceDeleteView;

  public LinkageListActivity_ViewBinding(LinkageListActivity target) {
    // Uses the window's decor view as the root, so the lookups search the activity's whole view
    // tree.
    this(target, target.getWindow().getDecorView());
  }

  public LinkageListActivity_ViewBinding(final LinkageListActivity target, View source) {
    this.target = target;

    View view;
    // Fails with an exception that names the field if the layout has no view with this id or the
    // view has the wrong type.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.linkage_device_rec, "field 'recyclerview'", MyRecyclerview.class);
    view = Utils.findRequiredView(source, R.id.linkage_device_recover, "field 'linkageDeviceRecover' and method 'onViewClicked'");
    target.linkageDeviceRecover = Utils.castView(view, R.id.linkage_device_recover, "field 'linkageDeviceRecover'", TextView.class);
    // The view is kept so unbind can detach its listener after the activity's field has been
    // cleared.
    linkageDeviceRecoverView = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a double tap opens only one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linkage_device_delete, "field 'linkageDeviceDelete' and method 'onViewClicked'");
    target.linkageDeviceDelete = Utils.castView(view, R.id.linkage_device_delete, "field 'linkageDeviceDelete'", TextView.class);
    linkageDeviceDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LinkageListActivity target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.linkageDeviceRecover = null;
    target.linkageDeviceDelete = null;

    linkageDeviceRecoverView.setOnClickListener(null);
    linkageDeviceRecoverView = null;
    linkageDeviceDeleteView.setOnClickListener(null);
    linkageDeviceDeleteView = null;
  }
}
