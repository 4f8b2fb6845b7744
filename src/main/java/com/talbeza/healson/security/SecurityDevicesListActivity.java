/*
 * Shows the security device screen. onCreate binds the views, sets the title and wires the click
 * listeners, and onResume reloads the device list each time the screen comes back to the
 * foreground. Tapping the device row opens a confirm dialog that passes the stored deviceId to
 * loadUnbindDevice. dialogSleepArtBind collects a typed device number and stores it in
 * deviceIDInput before calling loadBindDevice, which takes no argument.
 */
package com.talbeza.healson.security;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.data.SharedData;
import com.talbeza.healson.dialog.HtohDialog;
import com.talbeza.health.R;

/**
 * @Description [描述]设备列表
 */

public class SecurityDevicesListActivity extends BaseActivity implements
		View.OnClickListener {
	private SharedPreferences sp;
	private TextView txBack, txTitle, txDeviceName, txStatus;
	private String deviceIDInput;
	private ImageView imgAdd;
	private RelativeLayout rlDevice;// 设备的条目
	/**
	 * ID of the device shown in the row; the unbind dialog opens only while this is non-empty.
	 */
	private String deviceId;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sleepart_device);
		this.mContext = this;
		sp = SharedData.getShared(this);
		// findView must run first because initHead and setClick dereference the fields it assigns;
		// in any other order they throw NullPointerException.
		findView();
		initHead();
		setClick();
	}

	private void setClick() {
		txBack.setOnClickListener(this);
		imgAdd.setOnClickListener(this);
		rlDevice.setOnClickListener(this);
	}

	private void initHead() {
		txTitle.setText("安防设备列表");
	}

	private void findView() {
		txBack = (TextView) findViewById(R.id.action_back);
		imgAdd = (ImageView) findViewById(R.id.iv_title_add);
		txTitle = (TextView) findViewById(R.id.tv_title_main);
		txDeviceName = (TextView) findViewById(R.id.tx_sleepArt_deviceName);
		txStatus = (TextView) findViewById(R.id.tx_sleepArt_status);
		rlDevice = (RelativeLayout) findViewById(R.id.rl_sleepArt_device);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading here rather than in onCreate refreshes the list on first display and again after
		// every return to this screen.
		loadDevicesList(); // 加载设备列表
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.action_back) {
			finish();

		} else if (id == R.id.iv_title_add) {

		} else if (id == R.id.rl_sleepArt_device) {
			// Without a device ID there is nothing to unbind, so a tap on the row is ignored.
			if (!TextUtils.isEmpty(deviceId))
				dialogUnbindDevice(deviceId);

		}
	}

	// 绑定设备
	private void loadBindDevice() {
	}

	// 加载设备列表
	private void loadDevicesList() {
	}

	/**
	 * 展示设备编号输入框
	 */
	public void dialogSleepArtBind() {
		HtohDialog.Builder dialog = new HtohDialog.Builder(this);
		dialog.setTitle("请输入设备编号");
		View v = View.inflate(this, R.layout.dialog_detection_heart, null);
		final EditText inputEdit = (EditText) v.findViewById(R.id.et_input);
		// TYPE_CLASS_TEXT lets the number contain letters as well as digits.
		inputEdit.setInputType(InputType.TYPE_CLASS_TEXT);
		TextView tx = (TextView) v.findViewById(com.tuya.sdk.log.R.id.tv_msg);
		tx.setText("设备编号位于您的睡眠床垫上。");
		dialog.setContentView(v);
		dialog.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		dialog.setPositiveButton("确认",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Trimming makes input of only spaces count as empty, so "  " is rejected
						// like "".
						String deviceId = inputEdit.getText().toString()
								.trim();
						if (TextUtils.isEmpty(deviceId)) {
							// Returns before storing the value or calling loadBindDevice, so
							// nothing is bound with an empty number.
							showToast("请输入设备编号");
							return;
						}
						// Stored in the field because loadBindDevice takes no parameter.
						deviceIDInput = deviceId;
						loadBindDevice();// 绑定设备
						dialog.dismiss();
					}
				});
		dialog.show();
	}

	// 弹出对话框提示确认是否解绑设备
	private void dialogUnbindDevice(final String deviceID) {
		// deviceID is final so the anonymous confirm listener can capture it; the unbind call runs
		// only on the positive button.
		AlertDialog.Builder mDialog = new AlertDialog.Builder(this);
		mDialog.setTitle("提示！");
		mDialog.setMessage("确定要解绑设备吗?" + "\n");
		mDialog.setPositiveButton("确认",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						loadUnbindDevice(deviceID);
						dialog.dismiss();
					}
				});

		mDialog.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
					}
				});
		mDialog.create().show();
	}

	// 解绑设备
	private void loadUnbindDevice(String deviceId1) {
	}
}
