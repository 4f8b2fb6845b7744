package com.norvefen.tools;

/**
 * Thrown by the meter data parsers when the bytes do not match the header or the record format.
 */
public class DataFormatException extends Exception {

	private final String strErrorMessage;

	public DataFormatException(String message) {
		super(message);
		strErrorMessage = message;
	}

	public String getErrorMessage() {
		return strErrorMessage;
	}
}
