package com.norvefen.android.bt.command.bpm;

/**
 * Thrown for a reservation slot outside 1..3 or a reservation time that is not allowed.
 */
public class ReservationFormatException extends Exception {

	public ReservationFormatException() {
		super("wrong reservation slot or time");
	}
}
