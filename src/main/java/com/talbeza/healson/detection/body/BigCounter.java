/*
 * Runs one Bluetooth body-composition measurement and turns the device's reading into a BodyInfo
 * for the listener. start() calls init(), which arms a 25-second not-found dialog, starts
 * TimeService and registers FoundDeviceReceiver, and only then starts the periodic scan service.
 * When a device connects, the receiver cancels the timeout, stops scanning, checks height and age,
 * and sends the user's parameters to the device. A data broadcast is parsed into a record, from
 * which a body age and bone mass are derived before the result is shown. end() cancels the pending
 * dialog, stops both services and unregisters the receiver; stop() simply calls it.
 */
package com.talbeza.healson.detection.body;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;

import com.dornenex.bluetoothauotpair.BluetoolUtil;
import com.dornenex.bluetoothauotpair.BlutoothHelper;
import com.dornenex.bluetoothauotpair.PollingUtils;
import com.dornenex.bluetoothauotpair.ScaneBluetoothService;
import com.dornenex.bluetoothauotpair.TimeService;
import com.dornenex.model.Records;
import com.talbeza.healson.counter.CounterUtils;
import com.talbeza.healson.detection.body.bean.BodyInfo;
import com.talbeza.healson.util.HealLog;
import com.sbl.helper.util.UtilToast;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BigCounter extends Counter {
	private BroadcastReceiver broadcastReceiver;
	private Intent serveIntent;
	private Handler handler = new Handler();

	/**
	 * Set by init() and cleared when the dialog is confirmed or the first record arrives; end()
	 * removes the pending dialog task only while it is set.
	 */
	private boolean isSearch;

	private Runnable noFoundTask;

	private float hgt;

	private int age;
	private int sex;

	public BigCounter(Context context, float hgt, int age, int sex){
		super(context);
		this.hgt = hgt;

		this.age = age;
		this.sex = sex;

		noFoundTask = new NoFoundDialogTask();

		// 停止系统蓝牙的搜索
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter != null) {
			adapter.cancelDiscovery();
		}
	}

	@Override
	public void end() {
		if(isSearch){
			handler.removeCallbacks(noFoundTask);
		}
		Intent intent = new Intent("ACTION_STOP_SERVICE");
		context.sendBroadcast(intent);
		PollingUtils.stopPollingService(context, ScaneBluetoothService.class, ScaneBluetoothService.ACTION);
		if (serveIntent != null) {
			context.stopService(serveIntent);
		}
		if (broadcastReceiver != null) {
			context.unregisterReceiver(broadcastReceiver);
			// Nulling the field lets a later init() build a fresh receiver and stops end() from
			// unregistering the same receiver twice.
			broadcastReceiver = null;
		}
	}

	@Override
	public void stop() {
		end();
	}

	@Override
	public void init() {
		HealLog.e("init");
		isSearch = true;
		// The dialog appears after 25000 ms unless a successful connection or a parsed record
		// removes this callback first.
		handler.postDelayed(noFoundTask, 25000);

		// 启动服务
		serveIntent = new Intent(context, TimeService.class);
		context.startService(serveIntent);

		IntentFilter filter = new IntentFilter();
		filter.addAction("ACTION_DATA_TO_GAME");
		filter.addAction("ACTION_CONNECT_SUCCESS");
		filter.addAction("ACTION_CONNECT_ERROR");
		filter.addAction("ACTION_READ_DATA");

		if (broadcastReceiver == null) {
			broadcastReceiver = new FoundDeviceReceiver();
		}
		// From Android 13, runtime-registered receivers need an export flag; NOT_EXPORTED limits
		// delivery to broadcasts from this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(broadcastReceiver, filter);
		}
	}

	@Override
	public void start() {
		HealLog.e("start");
		// Registering the receiver before polling starts means no connection broadcast from the
		// scan can arrive unheard.
		init();
		PollingUtils.startPollingService(context, 10,
				ScaneBluetoothService.class, ScaneBluetoothService.ACTION);
	}

	private void processError(String msg) {
		UtilToast.show(msg);
		Intent intent = new Intent("ACTION_STOP_SERVICE");
		context.sendBroadcast(intent);
		context.unregisterReceiver(broadcastReceiver);
		broadcastReceiver = null;
	}


	/**
	 * Age must lie in 5..120 inclusive and height strictly between 50 and 255, so (170, 30) passes
	 * while (50, 30) and (170, 4) fail.
	 */
	public static boolean isBodyParams(int Height, int Age) {
		if (Age < 5 || Age > 120 || Height <= 50 || Height >= 255) {
			return false;
		}
		return true;
	}

	private class NoFoundDialogTask implements Runnable{

		@Override
		public void run() {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("提示！");
			builder.setMessage("没有找到设备或者蓝牙版本过低!\n");
			builder.setPositiveButton("确认", new DialogInterface.OnClickListener(){

				@Override
				public void onClick(DialogInterface dialog, int which) {
					isSearch = false;
					dialog.dismiss();
					// When a listener exists, clearing its body info takes the place of stopping
					// here.
					if(counterListener != null){
						counterListener.clearBodyInfo();
					}else{
						stop();
					}
				}

			});
			builder.show();
		}

	}

	private class FoundDeviceReceiver extends BroadcastReceiver{

		/**
		 * The counter lives on the receiver instance, so it restarts at zero only when init()
		 * creates a new receiver.
		 */
		private int faultCount = 0;

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("ACTION_CONNECT_SUCCESS".equals(action)) {
				HealLog.e("connect");
				if (BluetoolUtil.lastDevice != null) {
					handler.removeCallbacks(noFoundTask);
					PollingUtils.stopPollingService(context,
							ScaneBluetoothService.class,
							ScaneBluetoothService.ACTION);
					// Height is truncated, not rounded: 170.9 is checked and sent as 170.
					if(isBodyParams((int)hgt, age)){

						if(counterListener != null){
							counterListener.onBeginMeasuring();
						}
						BlutoothHelper.sendDataToDevice((int) hgt, age,
								(sex == 0 ? 1 : 0) + "", "0", "01");
					}else{
						UtilToast.show("用户数据有误");
						if(counterListener != null){
							counterListener.clearBodyInfo();
						}
					}
				}
			} else if ("ACTION_DATA_TO_GAME".equals(action)) {
				HealLog.e("ACTION_DATA_TO_GAME");
			} else if ("ACTION_CONNECT_ERROR".equals(action)) {
				// 蓝牙连接失败
				PollingUtils.stopPollingService(context,
						ScaneBluetoothService.class,
						ScaneBluetoothService.ACTION);
				UtilToast.show("蓝牙传输错误");
				if(counterListener != null){
					counterListener.clearBodyInfo();
				}
			} else if ("ACTION_READ_DATA".equals(action)) {
				HealLog.e("ACTION_READ_DATA");

				String readMessage = intent.getStringExtra("readMessage");

				Records records = BlutoothHelper.parseMeaage(readMessage);
				// Matching is on the raw message text in either case; the first two such messages
				// fall through to parsing, and the third ends the session and returns.
				if ("FD31000000000031".equals(readMessage)
						|| "fd31000000000031".equals(readMessage)) {
					faultCount++;
					if (faultCount > 2) {
						processError("蓝牙连接错误");
						if(counterListener != null){
							counterListener.clearBodyInfo();
						}
						return;
					}
				}

				// No return here, so the message still goes through the record check below.
				if ("FD33000000000033".equals(readMessage)
						|| "fd33000000000033".equals(readMessage)) {
					UtilToast.show("测量错误");
					if(counterListener != null){
						counterListener.clearBodyInfo();
					}
				}
				if (records == null) {
					processError("用户个人资料信息错误,请完善后再检查");
					if(counterListener != null){
						counterListener.clearBodyInfo();
					}
				}else {
					if(isSearch){
						handler.removeCallbacks(noFoundTask);
						isSearch = false;
					}

					BodyInfo bodyInfo = new BodyInfo();

					double a1 = age * (1.0);
					double a2 = (3 * Math.abs(records.getRbmi() -22)) * (1.0);
					// Body age is age * 3/4 plus three times the distance of BMI from 22, rounded
					// half up; for age 40 and BMI 25 that is 30 + 9 + 0.5 = 39.5, floored to 39.
					int bodyAge = (int) Math.floor(a1 * 3 / 4 + a2 + 0.5);

					bodyInfo.setBodyAge(bodyAge);
					bodyInfo.setBmi(records.getRbmi());
					bodyInfo.setWeight(records.getRweight());
					bodyInfo.setFatPercentage(records.getRbodyfat());
					// Bone mass uses the same inverted sex flag as the data sent to the device,
					// together with the parsed weight and BMI.
					bodyInfo.setBoneMass((float) CounterUtils.getboneA((sex == 0 ? 1 : 0) + "",
							records.getRweight(), records.getRbmi()));
					bodyInfo.setMusclePercentage(records.getRmuscle());
					bodyInfo.setVisceralFatPercentage(records.getRvisceralfat());
					bodyInfo.setWaterPercentage(records.getRbodywater());
					bodyInfo.setBMR(records.getRbmr());

					Date date = new Date();
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					// The check date is the phone's local time when the record arrived, not a time
					// reported by the device.
					bodyInfo.setCheckDate(format.format(date));

					if(counterListener != null){
						counterListener.showBodyInfo(bodyInfo);
					}
				}
			}
		}

	}

}
