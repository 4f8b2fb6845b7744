/*
 * Binds the web section's WebView by id and clears it on unbind. It fails on a missing view or a
 * repeated unbind.
 */
package com.talbeza.healson.productcatalog;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talbeza.health.R;

public class GoodWebView$ViewHolder_ViewBinding implements Unbinder {
  private GoodWebView.ViewHolder target;

  public GoodWebView$ViewHolder_ViewBinding(GoodWebView.ViewHolder target, View source) {
    this.target = target;

    // Throws with the field name if the view is absent or is not a WebView.
    target.webView = Utils.findRequiredViewAsType(source, R.id.produc_web_view, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    GoodWebView.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}
