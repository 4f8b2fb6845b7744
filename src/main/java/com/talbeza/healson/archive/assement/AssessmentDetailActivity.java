/*
 * Shows one assessment report as a server page in a WebView, with the report id taken from the
 * "hasid" intent extra and appended to a fixed detail URL. Before each load the session id is set
 * as a cookie for that URL. The title-bar refresh runs the loader's login check and reloads the
 * page only when that check succeeds. The title-bar area is made unclickable when a refresh starts
 * and clickable again each time a page finishes.
 */
package com.talbeza.healson.archive.assement;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.talbeza.healson.Constant;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.data.GloableValue;
import com.talbeza.healson.load.EmptyRequest;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.health.R;

import timber.log.Timber;

/*
 *
 * @描述 健康评估报告详情
 */

public class AssessmentDetailActivity extends BaseActivity {

    private WebView webView;

    /**
     * Turned unclickable in refresh and clickable again in onPageFinished.
     */
    private RelativeLayout textRightLayout;

    /**
     * Built once in onCreate; every load and cookie sync uses this same value.
     */
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_archive_assement_detail);

        setActivityTitle("健康评估报告详情");
        registerBackBtn();

        textRightLayout = (RelativeLayout) findViewById(R.id.ll_title_right_img);
        setActivityRightImgRefresh(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        webView = (WebView) findViewById(R.id.web_view);
        // Falls back to 0 when the extra is missing, and the URL is still built and loaded with
        // it.
        int hasId = getIntent().getIntExtra("hasid", 0);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);   //加载新的url

                return true;    //代表当前的WebView加载新的网页
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Also runs after the first load from onCreate, where the area was never made
                // unclickable.
                textRightLayout.setClickable(true);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
        });

        url = HttpOperation.BASE_URL + GloableValue.URL_ASSESSMENT_REPORT_DETAIL
                + "?hasid=" + hasId;

        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // Replaces the whole default user agent instead of adding to it.
        webView.getSettings().setUserAgentString("Android");
        //不使用缓存，总是从网络上取数据
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);

        loadPage();
    }

    /**
     * Only onLoingCheckSuccess reloads, so a reload always follows a completed login check and
     * picks up the session cookie again.
     */
    private void refresh() {
        textRightLayout.setClickable(false);
        Loader<EmptyRequest> loader = new Loader<EmptyRequest>(this) {

            @Override
            public void onLoingCheckSuccess(Object result) {
                super.onLoingCheckSuccess(result);
                dismissLoading();

                loadPage();
            }
        };

        showLoading();
        loader.loginCheck();
    }

    /**
     * Syncs the cookie for the URL right before loading so the request carries it; any exception
     * is caught and ignored with nothing shown.
     */
    private void loadPage() {
        try {
            syncCookie(this, url);
            webView.loadUrl(url);
        } catch (Exception e) {
        }
    }

    /**
     * Sets Constant.SESSION_ID as a cookie for the given URL and flushes the cookie store;
     * failures are logged and not rethrown.
     */
    private void syncCookie(Context context, String url) {
        try {
            // createInstance must come before the CookieSyncManager.getInstance() call below,
            // which throws if no instance has been created.
            CookieSyncManager.createInstance(context);
            //step1.创建CookieManager对象
            CookieManager cookieManager = CookieManager.getInstance();
            //step2.接受cookie
            cookieManager.setAcceptCookie(true);
            //step3.设置会话cookie
            cookieManager.setCookie(url, Constant.SESSION_ID);

            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            Timber.e(e, "Nat: webView.syncCookie failed");
        }
    }
}
