/*
 * Supplies one vlayout section that renders a product's HTML content in a WebView. Each bind
 * reapplies the settings: JavaScript and DOM storage are on, caching is off, and the page is
 * fitted to the screen width with zoom disabled. The HTML is then loaded from item.content as
 * UTF-8.
 */
package com.talbeza.healson.productcatalog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.talbeza.healson.yjsh.bean.ProductTypeListBean;
import com.talbeza.health.R;
import com.sbl.helper.scale.ScaleScreenHelperFactory;

public class GoodWebView extends DelegateAdapter.Adapter<GoodWebView.ViewHolder> {
    private LayoutHelper layoutHelper;
    private Activity activity;
    private ProductTypeListBean item;

    public GoodWebView(Activity activity, ProductTypeListBean item) {
        this.activity = activity;
        layoutHelper = new LinearLayoutHelper();
        this.item=item;
    }


    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 2 separates this holder from the banner (0), title (1) and list (5) sections for
        // recycling.
        return 2;
    }

    @Override
    public GoodWebView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        return new ViewHolder(ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) LayoutInflater.from(activity).inflate(R.layout.good_detail_web2, parent, false)));
    }

    @Override
    public void onBindViewHolder(final GoodWebView.ViewHolder holder, final int position) {
        // The settings are reapplied on every bind, so a reused holder always has the same
        // configuration.
        WebSettings webSettings = holder.webView.getSettings();
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Loads fresh content each time instead of using a cached copy.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Together with overview mode, lays the page out on a wide viewport and zooms out so it
        // fits the screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDisplayZoomControls(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        // With built-in zoom and zoom support off, the display-controls flag above has nothing to
        // show.
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        webSettings.setAppCacheEnabled(false);
        // The HTML string from item.content is loaded as text/html in UTF-8, with no history URL.
        holder.webView.loadDataWithBaseURL("", item.content , "text/html", "utf-8", null);

    }

    @Override
    public int getItemCount() {
        // Always one row.
        return 1;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.produc_web_view)
        WebView webView;
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
