/*
 * Second step of adding a gateway. It offers a link to a help screen. On next, it asks for a
 * device name and address, then forwards them to AddGwDeviceWifiActivity along with the Wi-Fi
 * credentials it received.
 */
package com.talbeza.healson.yjsh.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.yjsh.bean.DeviceAddress;
import com.talbeza.health.R;

public class AddGwDeviceSecondActivity extends BaseActivity implements View.OnClickListener {

	private TextView tvBack;
	private TextView nogreen;
	private Button bind_wg_next;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_gw_second);
		tvBack = (TextView) findViewById(R.id.tv_back);
		nogreen = (TextView) findViewById(R.id.bind_wg_nogreen);
		bind_wg_next = (Button) findViewById(R.id.bind_wg_next);
		// Underlines the link text. setFlags replaces any paint flags already set, which is why
		// anti-aliasing is turned on again on the next line.
		nogreen.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		nogreen.getPaint().setAntiAlias(true);//抗锯齿
		nogreen.setOnClickListener(this);
		bind_wg_next.setOnClickListener(this);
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

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.bind_wg_nogreen:
				startActivity(new Intent(this , AddGwDeviceQuestionActivity.class));
				break;
			case R.id.bind_wg_next:
				EdittextIndexActivity.startInput(context, "", 0, null, new EdittextIndexActivity.OnInput() {
					@Override
					public void onName(final String name , DeviceAddress address) {
						showLoading();
						// The next screen starts after a fixed 2000 ms, with the loading indicator
						// shown during the wait.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								dismissLoading();
								// The wifiname and wifipsw extras are copied from this screen's
								// own intent. The address object must be non-null. Longitude and
								// latitude are sent as strings by joining them with an empty
								// string.
								startActivity(new Intent(AddGwDeviceSecondActivity.this , AddGwDeviceWifiActivity.class)
										.putExtra("wifiname" , getIntent().getStringExtra("wifiname"))
										.putExtra("wifipsw" , getIntent().getStringExtra("wifipsw"))
										.putExtra("devicename" , name)
								.putExtra("address" , address.address)
								.putExtra("longitude" , address.longitude+"")
								.putExtra("latitude" , address.latitude+""));
							}
						}, 2000);

					}
				});
				break;
			default:
				break;

		}
	}
}
