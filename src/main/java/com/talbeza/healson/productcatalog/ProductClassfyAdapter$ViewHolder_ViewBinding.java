/*
 * Binds the product row's title, picture and description views by id. Construction fails if any is
 * missing, and unbind nulls all three fields and may run only once.
 */
package com.talbeza.healson.productcatalog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talbeza.health.R;

public class ProductClassfyAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ProductClassfyAdapter.ViewHolder target;

  public ProductClassfyAdapter$ViewHolder_ViewBinding(ProductClassfyAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws with the field name if the id is absent or the view has the wrong type.
    target.title = Utils.findRequiredViewAsType(source, R.id.item_pclass_ptitle, "field 'title'", TextView.class);
    target.pic = Utils.findRequiredViewAsType(source, R.id.item_pclass_picon, "field 'pic'", ImageView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.item_pclass_pcontent, "field 'content'", TextView.class);
  }

  @Override
  public void unbind() {
    ProductClassfyAdapter.ViewHolder target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.pic = null;
    target.content = null;
  }
}
