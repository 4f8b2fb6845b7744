/*
 * Connects to a Bluetooth body scale through YoHealthBtScaleHelper and turns its callbacks into
 * counter-listener events. Construction sets up the helper at once and arms a 15-second timer that
 * shows a device-not-found dialog. The first realtime weight or a call to stop() disarms that
 * timer, and isSearch records whether it is still pending. A stable result with status 0 becomes a
 * BodyInfo with rounded rates, a derived body age and bone mass, and a timestamp; any other status
 * or an error shows a toast and clears the listener's data.
 */
package com.talbeza.healson.detection.body;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import com.talbeza.healson.counter.CounterUtils;
import com.talbeza.healson.detection.body.bean.BodyInfo;
import com.sbl.helper.util.UtilToast;
import com.yohealth.api.btscale.YoHealthBtScaleHelper;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SmallCounter extends Counter {

	/**
	 * US symbols keep the decimal separator a dot so Float.parseFloat can read the output back;
	 * the constructor caps it at one fraction digit.
	 */
	private NumberFormat format = new DecimalFormat("#,##0.###", new DecimalFormatSymbols(Locale.US));
	private YoHealthBtScaleHelper helper;
	private boolean isSearch = false;
	/**
	 * Bound to the Looper of the thread that constructs this counter, so the timeout dialog task
	 * runs on that thread.
	 */
	private Handler handler = new Handler();
	private Runnable runnable;
	
	private float hgt;
	private int age;
	private int sex;
	
	public SmallCounter(Context context, float hgt, int age, int sex) {
		super(context);
		
		this.hgt = hgt;
		this.age = age;
		this.sex = sex;
		
		format.setMaximumFractionDigits(1);
		
		initHealthHelper();
	}

	@Override
	public void init() {
	}
	
	private void initHealthHelper(){
		runnable = new NoFoundDialogTask();
		isSearch = true;
		// 60 * 1000 / 4 = 15000 ms. The no-device dialog appears after 15 s unless stop() or a
		// realtime reading removes it first.
		handler.postDelayed(runnable,
				60 * 1000 / 4);
		// The scale helper gets 1 for sex 1 and 0 for any other value.
		int scaleSex = sex == 1 ? 1 : 0;
		helper = new YoHealthBtScaleHelper(context, (int) hgt, age, scaleSex);
		helper.setOnYoWeightListener(new YoHealthBtScaleHelper.OnYoWeightListener() {

			@Override
			public void stableData(int fatMode, int resultDataStatus,
					float weightData, float bmiData, float botRate,
					float sklmuRate, float humRate, float boneRate,
					float visceralFatRate, int bodyAge, int bodyBMR) {
				// Each rate is rounded to one decimal through a format-and-parse round trip; for
				// example, 23.46 is formatted as "23.5" and parsed back as 23.5f.
				float fat = Float.parseFloat(format.format(botRate));
				float skMuscle = Float.parseFloat(format.format(sklmuRate));
				float water = Float.parseFloat(format.format(humRate));
				float bone = Float.parseFloat(format.format(boneRate));
				float visceralFat = Float.parseFloat(format.format(visceralFatRate));
				String toastText = "";
				if (fatMode == 1) {
					toastText = "脂肪秤：";
				} else {
					toastText = "非脂肪秤：";
				}
				switch (resultDataStatus) {
				case 0:
					// Body age ignores the scale's bodyAge and is rounded from the user's age and
					// the BMI's distance from 22. For example, age 40 with BMI 25 gives floor(30 +
					// 9 + 0.5) = 39.
					int age = (int)Math.floor(SmallCounter.this.age * 0.75 + Math.abs(bmiData - 22) * 3 + 0.5);
					// Bone mass gets "1" when sex is 0 and "0" otherwise, the reverse of the
					// mapping passed to the scale helper.
					float boneMass = (float) CounterUtils.getboneA((sex == 0 ? 1 : 0) + "", weightData, bmiData);
					BodyInfo bodyInfo = new BodyInfo(weightData, bmiData, fat, skMuscle, water, boneMass, visceralFat, age, bodyBMR);
					// Stamps the reading with the device's current local time in a sortable
					// year-first pattern.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					bodyInfo.setCheckDate(sdf.format(new Date()));
					if(counterListener != null) counterListener.showBodyInfo(bodyInfo);
					break;

				case 1:
					toastText += "超重";
					showToast(toastText);
					if(counterListener != null) counterListener.clearBodyInfo();
					break;
				case 2:
					toastText += "低电压";
					showToast(toastText);
					if(counterListener != null) counterListener.clearBodyInfo();
					break;
				case 3:
					toastText += "请脱袜子";
					showToast(toastText);
					if(counterListener != null) counterListener.clearBodyInfo();
					break;
				default:
					showToast(toastText);
					if(counterListener != null) counterListener.clearBodyInfo();
					break;
				}
			}
			
			@Override
			public void realtimeData(int connectCount, float weightData) {
				// Only the first realtime reading cancels the timeout; every reading, including
				// later ones, still tells the listener that measuring has begun.
				if(isSearch){
					handler.removeCallbacks(runnable);
					isSearch = false;
				}
				if(counterListener != null) counterListener.onBeginMeasuring();
			}
			
			@Override
			public void getFactory(String factory) {}
			
			@Override
			public void error(String description) {
				showToast(description);
				if(counterListener != null) counterListener.clearBodyInfo();
			}
		});
		helper.init();
	}

	@Override
	public void start() {
		helper.start();
	}

	@Override
	public void stop() {
		// The flag check skips the removal once a realtime reading or the dialog has already ended
		// the search, and the helper is stopped either way.
		if(isSearch){
			handler.removeCallbacks(runnable);
			isSearch = false;
		}
		helper.stop();
	}

	@Override
	public void end() {
		
	}
	
	private void showToast(String text){
		UtilToast.show(text);
	}
	
	private class NoFoundDialogTask implements Runnable {
		@Override
		public void run() {
			AlertDialog.Builder dialog = new AlertDialog.Builder(context);
			dialog.setTitle("提示！");
			dialog.setMessage("没有找到设备或者蓝牙版本过低!\n");
			dialog.setPositiveButton("确认",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							// Marks the search finished so a later stop() skips removing the
							// timer. Without a listener, the counter stops the scale itself
							// instead.
							isSearch = false;
							dialog.dismiss();
							if(counterListener != null) counterListener.clearBodyInfo();
							else stop();
						}
					});
			dialog.show();
		}
	}

}
