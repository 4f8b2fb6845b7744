/*
 * A generic success flag together with the returned result text.
 */
package com.talbeza.healson.entry;

/**
 * 通用结果: 是否成功及返回的结果文本
 */
public class BaseResult {

	/**
	 * Defaults to false, so an unset result reads as a failure.
	 */
	private boolean success;
	/**
	 * Raw result text; this class does not parse it.
	 */
	private String results;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getResults() {
		return results;
	}

	public void setResults(String results) {
		this.results = results;
	}
}
