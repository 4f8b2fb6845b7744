/*
 * First screen of the "血压检测" step sequence: it adds itself with MyApp.addXueYaActivity, and its
 * next button opens XueYaJianCe2Activity.
 */
package com.talbeza.healson;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talbeza.healson.app.MyApp;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.health.R;

/**
 * 血压监测启动界面
 */
public class XueYaJianCe1Activity extends BaseActivity {

	private TextView mTitleTv;
	private Button mNextBt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xueyajiance1);
		// Added to MyApp's group of these screens before the back button and title are set up.
		MyApp.addXueYaActivity(this);
		registerBackBtn();
		setActivityTitle("血压检测");
		mNextBt = (Button) findViewById(R.id.next_bt);
		mNextBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap starts a new XueYaJianCe2Activity on top of this one, which stays on
				// the back stack.
				startActivity(new Intent(XueYaJianCe1Activity.this,
						XueYaJianCe2Activity.class));
			}
		});
	}

}
