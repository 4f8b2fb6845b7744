package com.norvefen.android.bpm;

/**
 * Thrown when the blood pressure monitor has no memory area for the requested user.
 */
public class WrongUserException extends Exception {

	public WrongUserException(String message) {
		super(message);
	}
}
