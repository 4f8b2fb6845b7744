package com.norvefen.tools.bp;

import com.norvefen.tools.DataFormatException;

import java.util.Calendar;

/**
 * Turns the record memory of a blood pressure meter into BPValues.
 * <p>
 * The memory holds the users one after another, each with room for getMaxRecordByMemType
 * records of 8 bytes:
 * <pre>
 * byte 0: high nibble = year offset from the base year, low nibble = month
 * byte 1: day
 * byte 2: bit 7 = PM, low nibble = hour (12-hour clock)
 * byte 3: minute
 * byte 4: hundreds digit of systolic (high nibble) and diastolic (low nibble)
 * byte 5: tens and ones digits of systolic (BCD)
 * byte 6: tens and ones digits of diastolic (BCD)
 * byte 7: pulse
 * </pre>
 * A user whose memory is not full has getPersonIndex records from the start of the area. Once full,
 * every slot is used and getPersonIndex is the next slot to be overwritten (the oldest record).
 */
public class BPRawDataParser {

	final static String HEXES = "0123456789ABCDEF";

	public static final int RECORD_SIZE = 8;

	/** records per user and number of users, by memory type 0..7 */
	private static final int[] MAX_RECORDS = { 99, 90, 60, 48, 60, 30, 40, 80 };
	private static final int[] USERS = { 1, 2, 1, 2, 2, 3, 3, 3 };

	private static BPRawDataParser sInstance;

	private BPRawDataParser() {
	}

	public static synchronized BPRawDataParser getInstance() {
		if (sInstance == null) {
			sInstance = new BPRawDataParser();
		}
		return sInstance;
	}

	/**
	 * @return the records one user can keep, 0 for an unknown memory type
	 */
	public int getMaxRecordByMemType(int memType) {
		return (memType >= 0 && memType < MAX_RECORDS.length) ? MAX_RECORDS[memType] : 0;
	}

	/**
	 * Parses the records of header.getCurrentUser() from the record memory. Bytes after the
	 * memory of that user are ignored.
	 */
	public BPValues parseValuesHexData(BPHeader header, byte[] data) throws DataFormatException {
		int memType = header.getMemType();
		int max = getMaxRecordByMemType(memType);
		if (max == 0) {
			throw new DataFormatException("unknown memory type " + memType);
		}
		int user = header.getCurrentUser();
		if (user < 0 || user >= USERS[memType]) {
			throw new DataFormatException("user " + user + " not in memory type " + memType);
		}
		boolean full = header.getPersonFull(user);
		int index = header.getPersonIndex(user);
		int count = full ? max : index;
		if (count > max) {
			throw new DataFormatException("record count " + count + " over " + max);
		}
		int start = user * max * RECORD_SIZE;
		if (data == null || data.length < start + (full ? max : count) * RECORD_SIZE) {
			throw new DataFormatException("record data too short");
		}
		int first = (full && index < max) ? index : 0;
		BPValues values = new BPValues();
		for (int i = 0; i < count; i++) {
			int slot = (first + i) % max;
			values.getRecordList().add(decodeRecord(data, start + slot * RECORD_SIZE, header.getBaseYear()));
		}
		return values;
	}

	private BPRecord decodeRecord(byte[] data, int pos, int baseYear) throws DataFormatException {
		int month = data[pos] & 0x0F;
		int yearOffset = (data[pos] >> 4) & 0x0F;
		int day = data[pos + 1] & 0xFF;
		boolean pm = (data[pos + 2] & 0x80) != 0;
		int hour = data[pos + 2] & 0x0F;
		int minute = data[pos + 3] & 0xFF;
		int sys = bcd(data[pos + 4] >> 4) * 100 + bcd(data[pos + 5] >> 4) * 10 + bcd(data[pos + 5]);
		int dia = bcd(data[pos + 4]) * 100 + bcd(data[pos + 6] >> 4) * 10 + bcd(data[pos + 6]);
		if (month < 1 || month > 12 || day < 1 || day > 31 || hour > 12 || minute > 59) {
			throw new DataFormatException("bad record time at " + pos + ": " + getHex(data[pos]) + getHex(data[pos + 1])
					+ getHex(data[pos + 2]) + getHex(data[pos + 3]));
		}
		if (pm && hour != 12) {
			hour += 12;
		} else if (!pm && hour == 12) {
			hour = 0;
		}
		int year;
		if (baseYear != -1) {
			year = 2000 + baseYear + yearOffset;
		} else {
			// no base year: this year, or last year when the date is still ahead
			Calendar now = Calendar.getInstance();
			year = now.get(Calendar.YEAR);
			int monthNow = now.get(Calendar.MONTH) + 1;
			if (month > monthNow || (month == monthNow && day > now.get(Calendar.DAY_OF_MONTH))) {
				year--;
			}
		}
		BPRecord record = new BPRecord();
		record.setDate(year + two(month) + two(day));
		record.setTime(two(hour) + ":" + two(minute));
		record.setSystolic(sys);
		record.setDiastolic(dia);
		record.setPulse(data[pos + 7] & 0xFF);
		record.setMemo("");
		return record;
	}

	private static int bcd(int nibble) throws DataFormatException {
		int d = nibble & 0x0F;
		if (d > 9) {
			throw new DataFormatException("bad BCD digit " + d);
		}
		return d;
	}

	private static String two(int v) {
		return v < 10 ? "0" + v : "" + v;
	}

	public static String getHex(byte raw) {
		return new StringBuilder(2).append(HEXES.charAt((raw & 0xF0) >> 4)).append(HEXES.charAt(raw & 0x0F)).toString();
	}

	/**
	 * @return the first used bytes of raw as uppercase hex, null for null
	 */
	public static String getHex(byte[] raw, int used) {
		if (raw == null) {
			return null;
		}
		StringBuilder hex = new StringBuilder(2 * used);
		for (int i = 0; i < used; i++) {
			hex.append(getHex(raw[i]));
		}
		return hex.toString();
	}
}
