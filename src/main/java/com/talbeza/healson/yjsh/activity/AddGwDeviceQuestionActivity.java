/*
 * Screen opened from the second step's underlined link. It only inflates its layout and wires the
 * back text to finish, and onResume adds nothing beyond the base class.
 */
package com.talbeza.healson.yjsh.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talbeza.healson.base.BaseActivity;
import com.talbeza.health.R;

public class AddGwDeviceQuestionActivity extends BaseActivity {

	private TextView tvBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_gw_question);
		tvBack = (TextView) findViewById(R.id.tv_back);
		tvBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
