/*
 * Shows a product's title, publish date and HTML body in a WebView. A buy button appears only when
 * the product has a reference URL, and it opens that URL through an ACTION_VIEW intent. The
 * product arrives as a parcelable under the key "eentry".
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
import com.talbeza.healson.entry.Product;
import com.talbeza.health.R;

public class ProductDetailActivityTwo extends BaseActivity {

	private Product mProduct;
	private TextView mTitleView;
	private Button mBtnBuy;
	private WebView webView;
	
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pro_detail_two);
		setActivityTitle(R.string.pdetail);
		registerBackBtn();
		
		mProduct = getIntent().getParcelableExtra("eentry");
		mBtnBuy = (Button)findViewById(R.id.btn_buy);
		mTitleView = (TextView)findViewById(R.id.ptitle);
		mTitleView.setText(mProduct.getTitle());
		TextView mTime = (TextView)findViewById(R.id.ptime);
		mTime.setText(mProduct.getPublishDate());
		
		webView = (WebView) findViewById(R.id.web_view);
		// The product's HTML string is rendered directly as text/html in UTF-8 rather than fetched
		// from a URL.
		webView.loadDataWithBaseURL("", mProduct.getContent(), "text/html", "utf-8", null);
		// Hiding the button for an empty URL means the click handler below runs only when a URL
		// exists to parse.
		if (TextUtils.isEmpty(mProduct.getRefUrl())) {
			mBtnBuy.setVisibility(View.GONE);
		}else {
			mBtnBuy.setVisibility(View.VISIBLE);
		}
		
		mBtnBuy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String url = mProduct.getRefUrl();
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				intent.setData(Uri.parse(url));
				startActivity(intent);
			}
		});
		
	}

}
