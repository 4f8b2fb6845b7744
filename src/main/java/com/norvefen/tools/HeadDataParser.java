package com.norvefen.tools;

import com.norvefen.tools.bg.BGHeader;
import com.norvefen.tools.bp.BPHeader;
import com.norvefen.tools.bp.BPRawDataParser;

/**
 * Parses the 16 header bytes of a meter memory (bytes 8..23 of a record reply).
 * <p>
 * The high nibble of byte 14 is the device class: 1 = blood pressure (DeviceType.BPM),
 * 2 = blood glucose (DeviceType.BGM).
 * <pre>
 * blood pressure: byte 0 = current user flag (0x00, 0x10, 0x20), byte 1 = base year (0xFF none),
 *                 bytes 7, 4, 5 = record count of users 0, 1, 2, byte 6 = full flags (bit n = user n),
 *                 byte 14 low nibble = memory type
 * blood glucose:  bytes 2-3 = record count, bytes 11-12 = slot of the oldest record,
 *                 byte 7 bit 1 = unit mg/dL
 * </pre>
 */
public class HeadDataParser {

	public static final int HEADER_LENGTH = 16;

	private static HeadDataParser sInstance;

	private HeadDataParser() {
	}

	public static synchronized HeadDataParser getInstance() {
		if (sInstance == null) {
			sInstance = new HeadDataParser();
		}
		return sInstance;
	}

	/**
	 * @return a BPHeader, a BGHeader, or for any other header a String describing it (never null)
	 */
	public Object parseHeaderHexData(byte[] header) {
		if (header == null || header.length < HEADER_LENGTH) {
			return "short header: " + (header == null ? "null" : BPRawDataParser.getHex(header, header.length));
		}
		int deviceClass = (header[14] >> 4) & 0x0F;
		if (deviceClass == 1) {
			BPHeader bp = new BPHeader();
			int flag = header[0] & 0xFF;
			bp.setCurrentUser(flag == 0x10 ? 1 : (flag == 0x20 ? 2 : 0));
			bp.setBaseYear((header[1] & 0xFF) == 0xFF ? -1 : header[1] & 0xFF);
			bp.setPersonIndex(0, header[7]);
			bp.setPersonIndex(1, header[4]);
			bp.setPersonIndex(2, header[5]);
			for (int user = 0; user < 3; user++) {
				bp.setPersonFull(user, (header[6] & (1 << user)) != 0);
			}
			bp.setMemType(header[14] & 0x0F);
			return bp;
		} else if (deviceClass == 2) {
			BGHeader bg = new BGHeader();
			bg.setRecords((header[2] & 0xFF) * 256 + (header[3] & 0xFF));
			bg.setOffsets((header[11] & 0xFF) * 256 + (header[12] & 0xFF));
			bg.setUnit((header[7] & 0x02) == 0x02 ? 1 : 0);
			return bg;
		}
		return "unknown header: " + BPRawDataParser.getHex(header, HEADER_LENGTH);
	}
}
