/*
 * First step of adding a gateway: it shows the phone's current Wi-Fi name, takes the password and
 * forwards both to the second step as the extras wifiname and wifipsw. Each time the screen
 * resumes it reads the connection again. Without Wi-Fi it replaces the name with the unknown-SSID
 * text and blocks the screen with a dialog.
 */
package com.talbeza.healson.yjsh.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.util.WifiUtils;
import com.talbeza.health.R;
import com.videogo.util.ConnectionDetector;

public class AddGwDeviceFirstActivity extends BaseActivity implements View.OnClickListener {

	private TextView tvBack;
	private Button gw_wifi_next;
	private EditText wifiname;
	private EditText wifipsw;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_gw_first);
		tvBack = (TextView) findViewById(R.id.tv_back);
		wifiname = (EditText) findViewById(R.id.gw_wifi_name);
		wifipsw = (EditText) findViewById(R.id.gw_wifi_psw);
		gw_wifi_next = (Button) findViewById(R.id.gw_wifi_next);
		gw_wifi_next.setOnClickListener(this);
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
		// Fills in the SSID first; the checks below may overwrite it with the unknown-SSID
		// resource text.
		wifiname.setText(WifiUtils.getWifi(this).get("ssid").toString());

		int tpye = ConnectionDetector.getConnectionType(this);
		// not connected via Wi-Fi
		if(tpye != ConnectionDetector.WIFI){
			wifiname.setText(R.string.unknow_ssid);
			showWifiRequiredDialog();
		}else {
			// When isSsidUnknown returns true, the field keeps the SSID set above and only a prompt to
			// connect is shown.
			if (WifiUtils.isSsidUnknown(this)){
				showToast("请连接WiFi");
			}else {
				wifiname.setText(WifiUtils.getWifi(this).get("ssid").toString());
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.gw_wifi_next:
				// The unknown-SSID resource text counts as no name, so the user cannot go on
				// without Wi-Fi. The field hints double as the error messages.
				if( wifiname.getText().toString().isEmpty() || getResources().getString(R.string.unknow_ssid).equals(wifiname.getText().toString())) {
					showToast(wifiname.getHint().toString());
				}else
				{
					if (wifipsw.getText().toString().isEmpty()){
						showToast(wifipsw.getHint().toString());
					}else
					{
						// Both values are trimmed before they are passed on, so leading or
						// trailing spaces in the password are dropped.
						startActivity(new Intent(this, AddGwDeviceSecondActivity.class).putExtra("wifiname" , wifiname.getText().toString().trim()).putExtra("wifipsw", wifipsw.getText().toString().trim()));
					}
				}
				break;
		}
	}

	/**
	 * The dialog cannot be cancelled, so the user must either open settings or leave. The cancel
	 * button backs out of this screen.
	 */
	private void showWifiRequiredDialog() {
		new AlertDialog.Builder(this)
				.setTitle(R.string.auto_wifi_dialog_title_wifi_required)
				.setMessage(R.string.please_open_wifi_network)
				.setNegativeButton(R.string.auto_wifi_dialog_btn_wifi, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Above API 10 the general settings page opens; on older releases the
						// wireless settings page opens.
						if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
							startActivity(new Intent(Settings.ACTION_SETTINGS));
						} else {
							startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
						}
					}
				}).setPositiveButton(com.tuya.sdk.log.R.string.cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				onBackPressed();
			}
		}).setCancelable(false).create().show();

	}
}
