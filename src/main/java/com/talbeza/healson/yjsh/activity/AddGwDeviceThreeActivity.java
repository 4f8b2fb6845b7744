/*
 * Final step of adding a gateway. On each resume it makes sure the phone is on the IKMESH-GW
 * hotspot, then asks the device SDK to bind the gateway using the Wi-Fi name and password from the
 * intent. If the phone is on another network, it tries to switch, checks once a second until the
 * SSID is known, and then loops back. A successful bind is posted to the server, and the earlier
 * add screens are closed. When the SDK reports a login error, the code logs in with the user ID
 * and reruns the flow through onResume.
 */
package com.talbeza.healson.yjsh.activity;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.alibaba.fastjson.JSONObject;
import com.talbeza.healson.Constant;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.data.GloableValue;
import com.talbeza.healson.load.EmptyRequest;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.healson.util.WifiUtils;
import com.talbeza.healson.yjsh.bean.AddDevice;
import com.talbeza.health.R;
import com.sbl.helper.activity.ActivityStack;
import com.sbl.helper.scale.ScaleScreenHelperFactory;
import com.yjsh.mobile.YjshMobileSdk;
import com.yjsh.mobile.callback.SDKAccountCompletedCallback;
import com.yjsh.mobile.callback.SDKBindGateWayCallback;

import org.greenrobot.eventbus.EventBus;

public class AddGwDeviceThreeActivity extends BaseActivity implements View.OnClickListener {

	private TextView tvBack;
	/**
	 * Remaining one-second SSID checks in listenrWifi. The value is only ever decremented, so all
	 * resumes of one instance share the same 10 checks.
	 */
	private int count = 10;
	/**
	 * Created on the first successful bind and reused after that.
	 */
	private Loader<EmptyRequest> uploadLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_gw_three);
		try {
			ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) getWindow().getDecorView());
		} catch (Exception e) {
		}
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
		connectWifi();
	}

	public void connectWifi() {
		showLoading("绑定中");
		// getSSid strips the quotes Android puts around the name. contains also matches names that
		// merely include IKMESH-GW.
		if (!getSSid(getApplicationContext()).contains("IKMESH-GW")) {
			WifiUtils.getIns().init(getApplicationContext());
			if (WifiUtils.getIns().changeToWifi(context, "IKMESH-GW", "")) {
				showLoading("绑定中");
				listenrWifi();
			} else {
				// When switching fails, the system Wi-Fi picker opens so the user can join the
				// hotspot by hand. Returning to this screen runs the check again.
				Intent action = new Intent();
				action.setAction(WifiManager.ACTION_PICK_WIFI_NETWORK);
				context.startActivity(action);
			}
		} else {
			connect();
		}
	}

	public void listenrWifi() {
		// While isSsidUnknown is true, this checks again once per second until count reaches 0.
		// Otherwise it goes back to connectWifi, which binds once the SSID matches.
		if (WifiUtils.isSsidUnknown(this)) {
			if(count == 0 ){
				dismissLoading();
				showToast("绑定设备失败， 请重新绑定");
			}else {
				count--;
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						listenrWifi();
					}
				}, 1000);
			}
		} else {
			connectWifi();
		}
	}

	public void connect() {

		showLoading("绑定中");
		SDKBindGateWayCallback callback = new SDKBindGateWayCallback() {
			@Override
			public void onInitSuccess(final String msg, final JSONObject data) {
				//msg为绑定成功，data中包含此时的数据
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Loader callbacks and views are handled on the UI thread. Any exception
						// thrown while building or sending the request is caught and ignored.
						try {
							if (uploadLoader == null) {
								uploadLoader = new Loader<EmptyRequest>() {
									@Override
									public void onError(String str) {
										super.onError(str);
										// Even when the server upload fails, an AddDevice event is
										// posted with the SDK's device data and the add screens
										// close, only without the success toast.
										dismissLoading();
										EventBus.getDefault().post(new AddDevice(data.getString("deviceId"), data.getString("modle"), data.getString("gwId"), getIntent().getStringExtra("devicename") ));
										ActivityStack.finishActivity(YjChooseTypeActivity.class);
										ActivityStack.finishActivity(AddGwDeviceFirstActivity.class);
										ActivityStack.finishActivity(AddGwDeviceSecondActivity.class);
										ActivityStack.finishActivity(AddGwDeviceThreeActivity.this);
										finish();
									}

									@Override
									public void onSuccess(EmptyRequest cache) {
										super.onSuccess(cache);
										dismissLoading();
										showToast("添加成功");
										ActivityStack.finishActivity(YjChooseTypeActivity.class);
										ActivityStack.finishActivity(AddGwDeviceFirstActivity.class);
										ActivityStack.finishActivity(AddGwDeviceSecondActivity.class);
										ActivityStack.finishActivity(AddGwDeviceThreeActivity.this);
										finish();
									}
								};
							}
							String url = HttpOperation.BASE_URL + GloableValue.BIND_GATEWAY;
							// Form body with each value URL-encoded; for example, a device name of
							// Living room is sent as name=Living+room.
							String params = "devId=" + encodeParam(data.getString("deviceId"))
									+ "&model=" + encodeParam(data.getString("modle"))
									+ "&gwId=" + encodeParam(data.getString("gwId"))
									+ "&uid=" + encodeParam(String.valueOf(Constant.USERUID))
									+ "&name=" + encodeParam(getIntent().getStringExtra("devicename"));
							// Responses are not cached, and the loader checks the login state.
							LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
							uploadLoader.loadAssessByPostAsync(url, params, context, config);
						} catch (Exception e) {
						}
					}
				});
			}

			@Override
			public void onInitFailed(final String statusCode, final String errorMessage) {
				//statusCode为绑定失败状态码，errorMessage为绑定失败提示信息
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dismissLoading();
						// Each failure dismisses the loading dialog first. bind_Failed shows
						// nothing, and other status codes are ignored.
						if ("bind_Failed".equals(statusCode)) {
							//设备绑定失败

						} else if ("bind_Failed_polling".equals(statusCode)) {
							showToast("检查设备连接网络是否正常");
							//轮询失败，请检查网络连接是否正常
						} else if ("Account_LOGIN_ERROR".equals(statusCode)) {
							YjshMobileSdk.account.login(Constant.USERUID + "", new SDKAccountCompletedCallback() {
								@Override
								public void onInitSuccess() {
									// onResume calls connectWifi again, which restarts the whole
									// hotspot check and bind.
									onResume();
								}

								@Override
								public void onInitFailed(String statusCode, String errorMessage) {
									Log.e("授权登录失败", errorMessage);
								}
							});

						}
					}
				});
			}

		};

		//ssid为Wifi名称
		//password为Wifi密码
		//callback为回调
		YjshMobileSdk.binder.bindGateWay(getIntent().getStringExtra("wifiname"), getIntent().getStringExtra("wifipsw"), callback);
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

	/**
	 * String.valueOf turns a null value into the text null before encoding, so null never reaches
	 * URLEncoder.
	 */
	private static String encodeParam(String value) throws UnsupportedEncodingException {
		return URLEncoder.encode(String.valueOf(value), "UTF-8");
	}

	private static String getSSid(Context context) {
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifiManager.getConnectionInfo();
		// Drops the first and last characters, which are the quotes around a decodable SSID; a
		// quoted IKMESH-GW comes back as IKMESH-GW.
		return info.getSSID().substring(1, info.getSSID().length() - 1);
	}


}
