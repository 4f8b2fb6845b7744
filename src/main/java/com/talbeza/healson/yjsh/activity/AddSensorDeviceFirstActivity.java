/*
 * Walks the user through pairing a sensor with a gateway. Each time the screen resumes it asks the
 * server whether the gateway is online. Only an "online" reply shows the pairing instructions and
 * the spinner and asks the device SDK to bind the intent's sensor id to the gateway's devId. When
 * the SDK reports success, or that the device already exists, a form-encoded bind request is
 * posted through uploadLoader, whose callbacks close the earlier add-device screens and this one.
 * A timeout, or a successful SDK re-login, re-runs onResume to start the check again, while other
 * failures show a message or finish.
 */
package com.talbeza.healson.yjsh.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.github.ybq.android.spinkit.SpinKitView;
import com.talbeza.healson.Constant;
import com.talbeza.healson.HealsonApplication;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.data.GloableValue;
import com.talbeza.healson.load.EmptyRequest;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.healson.util.Utils;
import com.talbeza.healson.yjsh.GetGwState;
import com.talbeza.healson.yjsh.bean.DeviceAddress;
import com.talbeza.healson.yjsh.bean.YjshDeviceBean;
import com.talbeza.health.R;
import com.sbl.helper.activity.ActivityStack;
import com.sbl.helper.scale.ScaleScreenHelperFactory;
import com.yjsh.mobile.YjshMobileSdk;
import com.yjsh.mobile.callback.SDKAccountCompletedCallback;
import com.yjsh.mobile.callback.SDKBindSubDeviceCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Timer;

public class AddSensorDeviceFirstActivity extends BaseActivity {
	private int recLen = 60;
	private SpinKitView cpb_countdown;
	/**
	 * Daemon timer (the true argument), so its thread cannot keep the process alive; it is
	 * cancelled both by the back button and in onDestroy.
	 */
	private Timer timer = new Timer(true);
	private YjshDeviceBean deviceBean;
	/**
	 * Created once in onCreate and shared by the SDK success path and the already-exists path, so
	 * both bind requests end in the same screen-closing callbacks.
	 */
	private Loader<EmptyRequest> uploadLoader;
	/**
	 * Replaced with a new loader on every onResume, so each re-run starts from a fresh state
	 * query.
	 */
	private Loader<GetGwState> getGwState;
	private TextView tvBack, sensor_first_tv1, sensor_first_tv2,
			sensor_first_time;
	/**
	 * Optional extra; when it is null the rule and switch fields are left out of the bind body
	 * entirely.
	 */
	private DeviceAddress deviceAddress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_sensor_first);
		// A scaling failure is swallowed so the screen still shows, only unscaled.
		try {
			ScaleScreenHelperFactory.getInstance().loadViewGroup(
					(ViewGroup) getWindow().getDecorView());
		} catch (Exception e) {
		}
		tvBack = (TextView) findViewById(R.id.tv_back);
		sensor_first_tv1 = (TextView) findViewById(R.id.sensor_first_tv1);
		sensor_first_tv2 = (TextView) findViewById(R.id.sensor_first_tv2);
		sensor_first_time = (TextView) findViewById(R.id.sensor_first_time);
		cpb_countdown = (SpinKitView) findViewById(R.id.spin_kit);
		tvBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (timer != null) {
					timer.cancel();
				}
				finish();
			}
		});
		// The "gateid" bean supplies gwId for the state query and bind body and devId for the SDK
		// bind; "sensorid" and "devicename" are read from the intent later, inside the callbacks.
		deviceAddress = (DeviceAddress) getIntent().getSerializableExtra(
				"address");
		deviceBean = getIntent().getParcelableExtra("gateid");
		// Built once per activity instance; onResume re-runs reuse it rather than recreating it.
		if (uploadLoader == null) {
			uploadLoader = new Loader<EmptyRequest>() {
				@Override
				public void onError(String errcode) {
					super.onError(errcode);
					if (uploadLoader != null) {
						dismissLoading();
						showToast("添加子设备失败,请重新尝试");
						// Closes the three earlier screens of the add-device flow and this one, so
						// a failed upload returns the user past the whole flow with a retry
						// message.
						ActivityStack.finishActivity(YjChooseTypeActivity.class);
						ActivityStack.finishActivity(SensorTypeChooseActivity.class);
						ActivityStack.finishActivity(GatwayChooseActivity.class);
						ActivityStack.finishActivity(AddSensorDeviceFirstActivity.this);
						AddSensorDeviceFirstActivity.this.finish();
					}

				}

				@Override
				public void onSuccess(EmptyRequest result) {
					super.onSuccess(result);
					if (uploadLoader != null) {
						dismissLoading();
						showToast("添加子设备成功");
						// Same teardown as the error path, with a success toast instead.
						ActivityStack.finishActivity(YjChooseTypeActivity.class);
						ActivityStack.finishActivity(GatwayChooseActivity.class);
						ActivityStack.finishActivity(SensorTypeChooseActivity.class);
						ActivityStack.finishActivity(AddSensorDeviceFirstActivity.this);
						AddSensorDeviceFirstActivity.this.finish();
					}
				}
			};

		}
	}

	@Override
	protected void onDestroy() {
		// Stops the timer before the activity is torn down, so it cannot outlive the screen.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// The server reply is expected to carry a value field; any text other than "online"
			// leads to the offline toast and no pairing.
			getGwState = new Loader<GetGwState>() {
				@Override
				public void onError(String errcode) {
					super.onError(errcode);
					if (getGwState != null) {
						showToast(errcode);
					}
				}

				@Override
				public void onSuccess(GetGwState result) {
					super.onSuccess(result);
					if (getGwState != null) {
						if (result.value.equals("online")) {
							try {
								// The instructions and spinner appear before the SDK bind call, so
								// they stay visible while the user presses the sensor's SET key.
								sensor_first_tv1
										.setText("1.在传感器背面按箭头相反方向推开后盖;"
												+ "\n2.取下后盖，按一下设备内部的“SET”键，"
												+ "\n传感器正面的指示灯持续闪烁");
								sensor_first_tv2.setText("注： 添加设备过程中，请勿离开此页面");
								cpb_countdown.setVisibility(View.VISIBLE);
								// 开始添加子设备
								YjshMobileSdk.binder.bindSubDevice(
										deviceBean.devId,
										getIntent()
												.getStringExtra("sensorid"),
										new SDKBindSubDeviceCallback() {

											@Override
											public void onInitSuccess(
													String modle,
													JSONObject info) {
												// Moves to the UI thread before reading the intent
												// and starting the upload.
												runOnUiThread(new Runnable() {

													@Override
													public void run() {
														try {
															// Body uses the SDK-reported deviceId and model, the
															// latter read from the info key "modle", e.g.
															// gwId=G1&deviceId=D9&uid=7&model=M2&name=Living+Room.
															String url = HttpOperation.BASE_URL
																	+ GloableValue.BIND_CHILDDEVICE;
															StringBuilder builder = new StringBuilder();
															builder.append("gwId=");
															builder.append(deviceBean.gwId);
															builder.append("&deviceId=");
															builder.append(info
																	.getString("deviceId"));
															builder.append("&uid=");
															builder.append(Constant.USERUID);
															builder.append("&model=");
															builder.append(info
																	.getString("modle"));
															builder.append("&name=");
															// Only the device name is URL-encoded; for example
															// "Living Room" becomes "Living+Room". The other
															// values are appended as they are.
															builder.append(URLEncoder.encode(getIntent()
																	.getStringExtra(
																			"devicename"), "UTF-8"));
															// An empty rule field still sends its key with an
															// empty value, such as "&daterule=", so the server
															// always gets all five keys when an address was
															// passed.
															if (deviceAddress != null) {
																builder.append("&daterule=");
																builder.append(TextUtils
																		.isEmpty(deviceAddress.daterule) ? ""
																		: deviceAddress.daterule);
																builder.append("&dateruletype=");
																builder.append(Utils
																		.isEmpty(deviceAddress.dateruletype) ? ""
																		: deviceAddress.dateruletype);
																builder.append("&numblerule=");
																builder.append(Utils
																		.isEmpty(deviceAddress.numblerule) ? ""
																		: deviceAddress.numblerule);
																builder.append("&numbleruletype=");
																builder.append(Utils
																		.isEmpty(deviceAddress.numbleruletype) ? ""
																		: deviceAddress.numbleruletype);
																builder.append("&switchtype=");
																// Inverted ternary with the same effect as the
																// fields above: an empty switchtype becomes "".
																builder.append(!Utils
																		.isEmpty(deviceAddress.switchtype) ? deviceAddress.switchtype
																		: "");
															}
															// Caching is off and a logged-in session is required
															// for the bind post.
															LoadConfig config = LoadConfig
																	.getInstance()
																	.setCache(
																			false)
																	.setCheckLogin(
																			true);
															uploadLoader
																	.loadAssessByPostAsync(
																			url,
																			builder.toString(),
																			context,
																			config);
														} catch (Exception e) {

														}
													}
												});
											}

											@Override
											public void onInitFailed(
													String errCode,
													String errMsg) {
												Log.e("添加子设备失败", errMsg);
												// Bind or add failures end this screen only; the
												// earlier flow screens stay open for another try.
												if (("bind_Failed")
														.equals(errCode)
														|| ("add_Device_Failed")
																.equals(errCode)) {// 绑定设备失败，
													// 添加设备失败
													showToast("绑定设备失败， 请稍后重试");
													AddSensorDeviceFirstActivity.this
															.finish();

												} else if (("add_Timeout")
														.equals(errCode)) {// 添加设备超时
													showToast("添加设备超时，请重试");
													// Restarts the state check and binding only while
													// this activity is still the current one, so a
													// timeout arriving after the user has left does
													// nothing.
													runOnUiThread(new Runnable() {
														public void run() {
															if (HealsonApplication.curActivity != null
																	&& HealsonApplication.curActivity
																			.getClass()
																			.equals(AddSensorDeviceFirstActivity.class)) {
																onResume();
															}
														}
													});

												} else if (("bind_Failed_polling")
														.equals(errCode)) {
													// Polling failure only warns about the network and
													// leaves the screen open.
													showToast("检查设备连接网络是否正常");

												} else if ("add_Failed_Existence"
														.equals(errCode)) {
													// Device already known to the SDK: the upload still
													// registers it, but with the gateway bean's devId as
													// deviceId and the intent's sensorid as model,
													// because there is no SDK info in this path.
													String url = HttpOperation.BASE_URL
															+ GloableValue.BIND_CHILDDEVICE;
													StringBuilder builder = new StringBuilder();
													builder.append("gwId=");
													builder.append(deviceBean.gwId);
													builder.append("&deviceId=");
													builder.append(deviceBean.devId);
													builder.append("&uid=");
													builder.append(Constant.USERUID);
													builder.append("&model=");
													builder.append(getIntent()
															.getStringExtra(
																	"sensorid"));
													builder.append("&name=");
													try {
														builder.append(URLEncoder.encode(getIntent()
																.getStringExtra(
																		"devicename"), "UTF-8"));
													} catch (UnsupportedEncodingException e) {
													}
													LoadConfig config = LoadConfig
															.getInstance()
															.setCache(false)
															.setCheckLogin(true);
													if (deviceAddress != null) {
														builder.append("&daterule=");
														builder.append(TextUtils
																.isEmpty(deviceAddress.daterule) ? ""
																: deviceAddress.daterule);
														builder.append("&dateruletype=");
														builder.append(Utils
																.isEmpty(deviceAddress.dateruletype) ? ""
																: deviceAddress.dateruletype);
														builder.append("&numblerule=");
														builder.append(Utils
																.isEmpty(deviceAddress.numblerule) ? ""
																: deviceAddress.numblerule);
														builder.append("&numbleruletype=");
														builder.append(Utils
																.isEmpty(deviceAddress.numbleruletype) ? ""
																: deviceAddress.numbleruletype);
														builder.append("&switchtype=");
														builder.append(!Utils
																.isEmpty(deviceAddress.switchtype) ? deviceAddress.switchtype
																: "");
													}
													uploadLoader
															.loadAssessByPostAsync(
																	url,
																	builder.toString(),
																	context,
																	config);

												} else if (("Account_LOGIN_ERROR")
														.equals(errCode)) {// 授权登录失败

													// Logs the SDK back in with the user id converted to
													// a string; success re-runs onResume if this screen
													// is still current, and failure finishes it.
													YjshMobileSdk.account
															.login(Constant.USERUID
																			+ "",
																	new SDKAccountCompletedCallback() {

																		@Override
																		public void onInitSuccess() {
																			runOnUiThread(new Runnable() {

																				@Override
																				public void run() {
																					if (HealsonApplication.curActivity != null
																							&& HealsonApplication.curActivity
																									.getClass()
																									.equals(AddSensorDeviceFirstActivity.class)) {
																						onResume();
																					}
																				}
																			});
																		}

																		@Override
																		public void onInitFailed(
																				String errCode,
																				String errMsg) {
																			Log.e("授权登录失败",
																					errMsg);
																			runOnUiThread(new Runnable() {

																				@Override
																				public void run() {
																					showToast("授权登录失败，请稍后重试");
																					AddSensorDeviceFirstActivity.this
																							.finish();
																				}
																			});
																		}

																	});

												}
											}

										});
							} catch (Exception e) {

							}
						} else {

							// Offline gateway: the toast is shown and no binding starts; the state
							// is only checked again on the next resume.
							showToast("设备离线");
						}
					}

				}
			};
		} catch (Exception e) {
		}

		// Runs on every resume: a GET of the gateway state with gwId as the query parameter,
		// handled by the loader assigned just above.
		LoadConfig config = LoadConfig.getInstance().setCache(false)
				.setCheckLogin(true);
		getGwState.loadAssessByAsync(HttpOperation.BASE_URL
				+ GloableValue.GETGATWAYSTATE + "?gwId=" + deviceBean.gwId,
				context, config);

	}

}
