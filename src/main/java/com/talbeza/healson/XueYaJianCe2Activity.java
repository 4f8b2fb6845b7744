/*
 * Second screen of the "血压检测" step sequence: it adds itself with MyApp.addXueYaActivity, and its
 * button opens XueYaJianCe3Activity.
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
public class XueYaJianCe2Activity extends BaseActivity {

	private TextView mTitleTv;
	private Button mStartBt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xueyajiance2);
		registerBackBtn();
		// Registered in the same MyApp group as the first screen.
		MyApp.addXueYaActivity(this);
		setActivityTitle("血压检测");
		mStartBt = (Button) findViewById(R.id.xueyajiance2_next_bt);
		mStartBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This screen stays below XueYaJianCe3Activity on the back stack.
				startActivity(new Intent(XueYaJianCe2Activity.this,XueYaJianCe3Activity.class));
			}
		});
	}
}
