/*
 * Shows a titled web page. startActivitys packs the title and address into the Intent under fixed
 * keys, and onCreate reads them back. Setting a plain WebViewClient keeps links opening inside
 * this WebView instead of handing them to an outside browser.
 */
package com.talbeza.healson.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talbeza.healson.base.BaseActivity;
import com.talbeza.health.R;

/**
 * 显示协议网页（用户协议、隐私协议）：标题栏写标题，网页在页面内打开。
 */
public class ServiceTerm extends BaseActivity {

    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_URL = "url";

    public static void startActivitys(Activity activity, String title, String url) {
        Intent intent = new Intent(activity, ServiceTerm.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_term);
        registerBackBtn();
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        // A missing title shows as blank text.
        setActivityTitle(title == null ? "" : title);
        WebView webView = (WebView) findViewById(R.id.web_view);
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra(EXTRA_URL);
        // Without a url extra, the page stays empty instead of failing.
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
