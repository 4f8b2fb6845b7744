/*
 * Holds a firmware version string that stays empty until set and is returned unchanged by
 * toString.
 */
package com.norvefen.tools;

/**
 * 裝置韌體版本資訊
 */
public class FirmwareVersion {

	private String strVersionInfo = "";

	public String getVersionInfo() {
		return strVersionInfo;
	}

	public void setVersionInfo(String versionInfo) {
		strVersionInfo = versionInfo;
	}

	@Override
	public String toString() {
		return strVersionInfo;
	}
}
