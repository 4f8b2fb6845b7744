package com.norvefen.tools.bp;

/**
 * The three measurement reservation slots (1..3) of a blood pressure meter, each "HHMM" or "FFFF"
 * when off.
 */
public class ReservationInfo {

	private final String[] aTimes = { "FFFF", "FFFF", "FFFF" };

	public String getReservationTime(int slot) {
		return (slot >= 1 && slot <= 3) ? aTimes[slot - 1] : "FFFF";
	}

	public void setReservationTime(int slot, String time) {
		if (slot >= 1 && slot <= 3) {
			aTimes[slot - 1] = time;
		}
	}
}
