/*
 * Picks the measurement fragment for a device type and mode, passing each fragment the user,
 * relation and servers it needs.
 */
package com.talbeza.healson.detection;

import androidx.fragment.app.Fragment;

import com.talbeza.healson.db.cache.UrlCacheServer;
import com.talbeza.healson.db.dict.DictServer;
import com.talbeza.healson.db.user.UserCache;
import com.talbeza.healson.detection.device.Device;
import com.talbeza.healson.detection.glucose.GlucoseAutoDetectionThreeFrg;
import com.talbeza.healson.detection.glucose.GlucoseManualDetectionThreeFrg;
import com.talbeza.healson.detection.pressure.PressureAutoDectionTwoFrg;
import com.talbeza.healson.detection.pressure.PressureManualDectionTwoFrg;
import com.talbeza.healson.login.bean.RelationBean;

/**
 * 测量的fragment选择工厂
 */
public class DetectionFrgFactory {

	// 设备手动测量的界面的fragment
	public static final String FRG_MANUAL = "MANUAL_FRG";
	// 设备自动测量的界面的fragment
	public static final String FRG_AUTO = "AUTO_FRG";

	public static final String DETECTION_TYPE ="DETECTION_TYPE";

	/**
	 * Mode 0 gives the manual fragment and any other mode the automatic one, which also gets the
	 * bound device and dict server. Only blood pressure and blood glucose have fragments; BMI, ECG
	 * and any other type return null, and a null type throws NullPointerException from the string
	 * switch.
	 */
	public static Fragment getFragment(String type, int mode, DetectionActivity controller, UserCache user,
			RelationBean relation, UrlCacheServer urlServer, DictServer dictServer, Device bindDevice) {
		switch (type) {
		case TYPE_PRESSURE:
			if (mode == 0) {
				return new PressureManualDectionTwoFrg(user, relation, urlServer);
			} else {
				// Only the automatic pressure fragment also receives the activity as controller.
				return new PressureAutoDectionTwoFrg(controller, user, relation, urlServer, dictServer, bindDevice);
			}
		case TYPE_GLUCOSE:
			if (mode == 0) {
				return new GlucoseManualDetectionThreeFrg(user, relation, urlServer);
			} else {
				return new GlucoseAutoDetectionThreeFrg(user, relation, urlServer, dictServer, bindDevice);
			}
		}
		return null;

	}

	/**
	 * These constants are compile-time values, so the switch above can use them as case labels
	 * despite being declared later.
	 */
	public static final String TYPE_BMI = "BMI";
	public static final String TYPE_PRESSURE = "bloodpressure";
	public static final String TYPE_GLUCOSE = "bloodglucose";
	public static final String TYPE_ECG = "electrocardiogram";

}
