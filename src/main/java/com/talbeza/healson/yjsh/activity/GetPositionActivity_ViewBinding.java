/*
 * Binds GetPositionActivity's views by resource id: the map, the address label and panel, two
 * images, a keyword EditText, two MyRecyclerview lists, and four clickable views (back, confirm,
 * title delete, title right name). All four clicks go through debouncing listeners to the same
 * onViewClicked, which tells them apart by view id. Those four views are held in fields so that
 * unbind can remove their listeners after nulling every bound field on the activity. Unbind can
 * run only once.
 */
package com.talbeza.healson.yjsh.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.talbeza.healson.view.MyRecyclerview;
import com.talbeza.health.R;

public class GetPositionActivity_ViewBinding implements Unbinder {
  private GetPositionActivity target;

  private View view7f0906e1;

  private View view7f090070;

  private View view7f0906ba;

  private View view7f0906bb;

  public GetPositionActivity_ViewBinding(GetPositionActivity target) {
    // Binds from the decor view, so the activity's layout must already be inflated.
    this(target, target.getWindow().getDecorView());
  }

  public GetPositionActivity_ViewBinding(final GetPositionActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws with the quoted field and method names when the id is absent
    // from the layout.
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onViewClicked'");
    target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", TextView.class);
    view7f0906e1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mapView = Utils.findRequiredViewAsType(source, R.id.address_search_map, "field 'mapView'", MapView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address_search_address, "field 'address'", TextView.class);
    view = Utils.findRequiredView(source, R.id.address_search_confirm, "field 'confirm' and method 'onViewClicked'");
    target.confirm = Utils.castView(view, R.id.address_search_confirm, "field 'confirm'", TextView.class);
    view7f090070 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mAddressSearchBg = Utils.findRequiredViewAsType(source, R.id.address_search_bg, "field 'mAddressSearchBg'", RelativeLayout.class);
    target.iv = Utils.findRequiredViewAsType(source, R.id.address_search_iv, "field 'iv'", ImageView.class);
    // Views that are only read and never clicked are bound by type alone and are not stored here.
    target.mAddressSearchDw = Utils.findRequiredViewAsType(source, R.id.address_search_dw, "field 'mAddressSearchDw'", ImageView.class);
    target.titleKeyword = Utils.findRequiredViewAsType(source, R.id.title_keyword, "field 'titleKeyword'", EditText.class);
    // The title delete and title right-name views share onViewClicked with back and confirm.
    view = Utils.findRequiredView(source, R.id.title_right_delete, "field 'titleRightDelete' and method 'onViewClicked'");
    target.titleRightDelete = Utils.castView(view, R.id.title_right_delete, "field 'titleRightDelete'", ImageView.class);
    view7f0906ba = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_right_name, "field 'titleRightName' and method 'onViewClicked'");
    target.titleRightName = Utils.castView(view, R.id.title_right_name, "field 'titleRightName'", TextView.class);
    view7f0906bb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Both lists are bound as MyRecyclerview, so the layout must declare that type or the cast
    // check fails.
    target.mAddressSearchRec = Utils.findRequiredViewAsType(source, R.id.address_search_rec, "field 'mAddressSearchRec'", MyRecyclerview.class);
    target.mAddressTitleRec = Utils.findRequiredViewAsType(source, R.id.address_search_titlerec, "field 'mAddressTitleRec'", MyRecyclerview.class);
  }

  @Override
  public void unbind() {
    GetPositionActivity target = this.target;
    // Unbinding twice throws, because target is set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBack = null;
    target.mapView = null;
    target.address = null;
    target.confirm = null;
    target.mAddressSearchBg = null;
    target.iv = null;
    target.mAddressSearchDw = null;
    target.titleKeyword = null;
    target.titleRightDelete = null;
    target.titleRightName = null;
    target.mAddressSearchRec = null;
    target.mAddressTitleRec = null;

    // Removing each stored listener releases its reference to the target activity.
    view7f0906e1.setOnClickListener(null);
    view7f0906e1 = null;
    view7f090070.setOnClickListener(null);
    view7f090070 = null;
    view7f0906ba.setOnClickListener(null);
    view7f0906ba = null;
    view7f0906bb.setOnClickListener(null);
    view7f0906bb = null;
  }
}
