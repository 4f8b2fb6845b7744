/*
 * Pairs an Android Wi-Fi scan result with a display name and a boolean flag, both set through
 * setters. The no-argument constructor leaves these fields null or false.
 */
package com.talbeza.healson.yjsh;

import android.net.wifi.ScanResult;

public class MScanWifi {
	public ScanResult scanResult;
	private String WifiName;
	private boolean isExsit;

	public MScanWifi() {

	}

	public MScanWifi(ScanResult scanResult, String WifiName) {
		this.WifiName = WifiName;
		this.scanResult = scanResult;
	}

	public String getWifiName() {
		return WifiName;
	}

	public void setWifiName(String wifiName) {
		WifiName = wifiName;
	}

	public boolean getIsExsit() {
		return isExsit;
	}

	public void setIsExsit(boolean isExsit) {
		this.isExsit = isExsit;
	}
}
