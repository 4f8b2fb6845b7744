package com.norvefen.tools.bg;

import com.norvefen.tools.DataFormatException;

import java.math.BigDecimal;

/**
 * Turns the record memory of a blood glucose meter into BGValues. Each record has six bytes:
 * <pre>
 * byte 0: bit 7 = PM, bits 6-0 = year offset from 2000
 * byte 1: bits 7-4 = month, bits 3-0 = hour (12-hour clock)
 * byte 2: day
 * byte 3: bits 7-6 = meal flag, bits 5-0 = minute
 * byte 4: bits 3-0 = value high byte (mg/dL)
 * byte 5: value low byte
 * </pre>
 * The memory is a ring: header.getOffsets() is the slot of the oldest record, so the records from
 * there on come first.
 */
public class BGRawDataParser {

	public static final int RECORD_SIZE = 6;

	private static BGRawDataParser sInstance;

	private BGRawDataParser() {
	}

	public static synchronized BGRawDataParser getInstance() {
		if (sInstance == null) {
			sInstance = new BGRawDataParser();
		}
		return sInstance;
	}

	public BGValues parseValuesHexData(BGHeader header, byte[] data) throws DataFormatException {
		int count = header.getRecords();
		int offset = header.getOffsets();
		if (data == null || data.length < count * RECORD_SIZE) {
			throw new DataFormatException("record data too short for " + count + " records");
		}
		if (offset < 0 || (offset > 0 && offset >= count)) {
			throw new DataFormatException("oldest record slot " + offset + " out of " + count);
		}
		BGValues values = new BGValues();
		for (int i = 0; i < count; i++) {
			int slot = (offset + i) % count;
			values.getRecordList().add(decodeRecord(data, slot * RECORD_SIZE));
		}
		return values;
	}

	private BGRecord decodeRecord(byte[] data, int pos) throws DataFormatException {
		boolean pm = (data[pos] & 0x80) != 0;
		int year = 2000 + (data[pos] & 0x7F);
		int month = (data[pos + 1] >> 4) & 0x0F;
		int hour = data[pos + 1] & 0x0F;
		int day = data[pos + 2] & 0xFF;
		int acpc = (data[pos + 3] >> 6) & 0x03;
		int minute = data[pos + 3] & 0x3F;
		int mgdl = (data[pos + 4] & 0x0F) * 256 + (data[pos + 5] & 0xFF);
		if (month < 1 || month > 12 || day < 1 || day > 31 || hour > 12 || minute > 59) {
			throw new DataFormatException("bad record time at " + pos);
		}
		if (pm && hour != 12) {
			hour += 12;
		} else if (!pm && hour == 12) {
			hour = 0;
		}
		BGRecord record = new BGRecord();
		record.setDate(year + two(month) + two(day));
		record.setTime(two(hour) + ":" + two(minute));
		record.setMGDL(mgdl);
		// 1 mmol/L is 18 mg/dL, one decimal
		record.setMMOL(new BigDecimal(mgdl).divide(new BigDecimal(18), 1, BigDecimal.ROUND_HALF_UP).floatValue());
		record.setACPC(acpc);
		return record;
	}

	private static String two(int v) {
		return v < 10 ? "0" + v : "" + v;
	}
}
