/*
 * Shows a News item passed under "eentry": its title, its publish date, and its HTML body rendered
 * in a WebView. A buy button opens the item's reference URL.
 */
package com.talbeza.healson.bbs;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.entry.News;
import com.talbeza.health.R;

public class NewsDetailActivityTwo extends BaseActivity {

    private News mNews;
    private TextView mTitleView;
    private WebView webView;
    private Button mBtnBuy ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail_two);
        setActivityTitle(R.string.pdetail);
        registerBackBtn();
        mBtnBuy = (Button) findViewById(R.id.btn_buy);
        webView = (WebView) findViewById(R.id.web_view);
        // Requires a News under "eentry". A missing extra leaves mNews null, and the next line
        // throws.
        mNews = getIntent().getParcelableExtra("eentry");
        mTitleView = (TextView) findViewById(R.id.ptitle);
        mTitleView.setText(mNews.getTitle());
        TextView mTimeView = (TextView) findViewById(R.id.ptime);
        mTimeView.setText(mNews.getPublishDate());
        mBtnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String urlstr = mNews.getRefUrl();
                // TextUtils.isEmpty is true for both null and empty strings, so an item without a
                // reference URL makes the button do nothing.
                if (TextUtils.isEmpty(urlstr)) {
                    return;
                }
                Intent intent = new Intent();
                //指定intent的action
                intent.setAction(Intent.ACTION_VIEW);
                //指定intent的data
                intent.setData(Uri.parse(urlstr));
                startActivity(intent);
            }
        });

        // The body is loaded as an HTML string in UTF-8, with an empty base URL and no history
        // URL.
        webView.loadDataWithBaseURL("", mNews.getContent(), "text/html", "UTF-8", null);
    }
}
