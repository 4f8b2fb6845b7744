/*
 * Shows one stored article. It reads the aid and cacheUrlId extras, looks the article up through
 * ArticleServer, and fills in the title, publish date, source label and HTML body. If the lookup
 * returns null, the views keep their layout defaults.
 */
package com.talbeza.healson.discover;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.db.article.Article;
import com.talbeza.healson.db.article.ArticleServer;
import com.talbeza.health.R;

public class ArticleWebActivity extends BaseActivity
{
    private ArticleServer articleServer;
    private TextView titleText;
    private TextView timeText;
    private TextView originText;
    private WebView webView;
    private Article article;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article);
        registerBackBtn();
        // Both extras default to 0 when absent and are passed together to the lookup.
        int aid = getIntent().getIntExtra("aid", 0);
        int cacheUrlId = getIntent().getIntExtra("cacheUrlId", 0);
        articleServer = ArticleServer.getInstance(this);
        article = articleServer.queryArticleByCacheUrlId(cacheUrlId, aid);
        initView();
        fillData();
    }

    private void initView()
    {
        // The title and time ids come from another library's R class, so activity_article must
        // contain views with those ids for the setText calls to work.
        titleText = (TextView) findViewById(com.tuya.sdk.log.R.id.tv_title);
        timeText = (TextView) findViewById(com.tuya.sdk.log.R.id.tv_time);
        originText = (TextView) findViewById(R.id.tv_origin);
        webView = (WebView) findViewById(R.id.web_view);
    }

    private void fillData()
    {
        if(article != null){
            titleText.setText(article.getTitle());
            timeText.setText(article.getPublishDate());
            // A null author shows a fixed label; otherwise the label is the prefix followed by the
            // author.
            if(this.article.getAuthor() == null){
                originText.setText("来源：xxx");
            } else {
                originText.setText("来源：" + this.article.getAuthor());
            }
            // The content is loaded as HTML text encoded as UTF-8, with no history URL.
            webView.loadDataWithBaseURL("", article.getContent(), "text/html", "UTF-8", null);
        }
    }

}
