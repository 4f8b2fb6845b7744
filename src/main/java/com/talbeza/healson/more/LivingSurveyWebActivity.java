/*
 * Shows the lifestyle survey page from the server in a WebView, with the stored session id set as
 * a cookie on the page URL before each load. The title bar's refresh image is disabled while a
 * refresh is in progress and enabled again when a page finishes loading. A refresh first runs a
 * login check through a Loader, then reloads the page. JavaScript on the page can close this
 * screen through the bridge registered as "AndroidMessage".
 */
package com.talbeza.healson.more;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.talbeza.healson.Constant;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.load.EmptyRequest;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.health.R;

import timber.log.Timber;

public class LivingSurveyWebActivity extends BaseActivity {
    private WebView webView;
    private String url;
    private RelativeLayout textRightLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_archive_assement_detail);
        setActivityTitle("生活方式调查问卷");
        registerBackBtn();
        // The result is set to RESULT_OK before anything loads, so the caller receives OK however
        // this screen is closed.
        setResult(Activity.RESULT_OK);
        textRightLayout = (RelativeLayout) findViewById(R.id.ll_title_right_img);
        setActivityRightImgRefresh(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        webView = (WebView) findViewById(R.id.web_view);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // This re-enables the refresh control that refresh() disabled; the null check
                // covers a layout without that view.
                if (textRightLayout != null) {
                    textRightLayout.setClickable(true);
                }
            }

            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                return super.shouldOverrideKeyEvent(view, event);
            }
        });


        webView.setWebChromeClient(
                new WebChromeClient()
        {

        });
        url = HttpOperation.BASE_URL + "/living/mobile" + "/survey";
        WebSettings webSettings = webView.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptEnabled(true);
        // The user agent is replaced entirely by the fixed string "Android", and pages are fetched
        // without the HTTP cache, so each load goes to the server.
        webSettings.setUserAgentString("Android");
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webView.addJavascriptInterface(new JsBridge(getApplicationContext()), "AndroidMessage");
        loadPage();
    }

    /**
     * The page reloads only from the login-check success callback, so if the check fails, the
     * control stays disabled until some later page finishes loading.
     */
    private void refresh() {
        textRightLayout.setClickable(false);
        Loader<EmptyRequest> loginCheckLoader = new Loader<EmptyRequest>(this){
            @Override
            public void onLoingCheckSuccess(Object load) {
                super.onLoingCheckSuccess(load);
                LivingSurveyWebActivity.this.dismissLoading();
                loadPage();
            }
        };
        showLoading();
        loginCheckLoader.loginCheck();
    }

    /**
     * The cookie is set again before every load so that each request, including refreshes, carries
     * the current session id.
     */
    private void loadPage() {
        syncCookie(this, url);
        webView.loadUrl(url);
    }

    /**
     * Any exception while setting the cookie is logged and swallowed, and the page still loads
     * without the cookie.
     */
    private void syncCookie(Context context, String url) {
        try {
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.setCookie(url, Constant.SESSION_ID);
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            Timber.e(e, "Nat: webView.syncCookie failed");
        }
    }

    class JsBridge {
        Context c;

        public JsBridge(Context c) {
            this.c = c;
        }

        @JavascriptInterface
        public void backFrontPage() {
            finish();
        }
    }
}
