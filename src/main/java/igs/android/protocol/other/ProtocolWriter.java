/*
 * A growable byte buffer that serializes integers, floats, strings and raw bytes in big- or
 * little-endian order, chosen once at construction. Each write first grows the array in steps of
 * growSize until the value fits, stores the bytes at position, then advances position. toByteArray
 * copies out only the bytes written so far. When logging is enabled, each typed write also adds a
 * text trace that describe() prints in place of hex. release() must be the last call, because it
 * drops the buffer.
 */
package igs.android.protocol.other;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.nio.ByteOrder;

/**
 * 本类主要的作用是以指定的字节序写入数据
 */
public class ProtocolWriter implements Serializable {

	private static final long					SERIAL_VERSION	= 1L;

	/** 当前工程使用的大端字节序 */
	private final ByteOrder				bigEndianOrder	= ByteOrder.BIG_ENDIAN;

	/**
	 * The bytes in [0, position) are the written data; anything beyond that is spare capacity.
	 */
	private byte[]						buffer			= null;

	/**
	 * The number of bytes added to the array on each grow step; the write loops call grow until
	 * the pending write fits.
	 */
	private int							growSize		= 0;

	/**
	 * The next write index, which is also the count of bytes written so far.
	 */
	private int							position		= 0;

	/**
	 * True only when the target order equals BIG_ENDIAN; any other order is written little-endian.
	 */
	private final boolean				bigEndian;

	private StringBuilder				logBuilder		= null;

	public ProtocolWriter(final int bufferSize, final int growSize, final ByteOrder targetOrder) {
		this.buffer = new byte[bufferSize];
		this.growSize = growSize;
		this.position = 0;
		// A null order falls back to ByteOrders.getBufferOrder().
		this.bigEndian = (targetOrder == null ? ByteOrders.getBufferOrder() : targetOrder).equals(this.bigEndianOrder);
	}

	public ProtocolWriter() {
		this(ByteOrders.getBufferOrder());
	}

	public ProtocolWriter(final ByteOrder targetOrder) {
		// Defaults: 10240 bytes of initial capacity, growing by 3072 bytes (3 * 1024) each time.
		this(10240, 3 * 1024, targetOrder);
	}

	/**
	 * 启用或者关闭日志输出
	 * 
	 * @param enabled
	 */
	public void enableLog(final boolean enabled) {
		// Enabling logging starts a new, empty trace, so only writes made after this call are
		// recorded.
		if (enabled) {
			this.logBuilder = new StringBuilder();
		} else {
			this.logBuilder = null;
		}
	}

	private synchronized void writeValue(final long value, final int size) {
		this.writeValueOrdered(value, size, this.bigEndian);
	}

	private synchronized void writeValueOrdered(final long value, final int size, final boolean big) {
		// With a length of 10240, position 10238 and a 4-byte write, only 2 bytes are free, so the
		// array grows once to 13312.
		while (this.buffer.length - this.position < size) {
			this.grow(this.growSize);
		}
		if (big) {
			for (int i = 0; i < size; i++) {
				// Byte i holds bits 8i to 8i+7 and is placed from the end. 0x01020304 in 4 bytes
				// is written as 01 02 03 04.
				this.buffer[this.position + size - 1 - i] = (byte) (value >> (i << 3) & 0xFF);
			}
		} else {
			for (int i = 0; i < size; i++) {
				// The low byte goes first: 0x01020304 is written as 04 03 02 01.
				this.buffer[this.position + i] = (byte) (value >> (i << 3) & 0xFF);
			}
		}
		this.position += size;
	}

	/**
	 * 重置所有写入过的数据
	 */
	public synchronized void reset() {
		// Only the position is rewound; the capacity and the log trace are kept, and old bytes are
		// overwritten by later writes.
		this.position = 0;
	}

	private synchronized void grow(final int size) {
		final byte[] newBuffer = new byte[this.buffer.length + size];
		// Only the written prefix is copied; the new tail starts out zeroed.
		System.arraycopy(this.buffer, 0, newBuffer, 0, this.position);
		this.buffer = newBuffer;
	}

	/**
	 * 写入一个布尔值，占用1个字节大小（0x00表示false，0x01表示true）
	 */
	public void writeBoolean(final boolean value) {
		this.writeValue(value ? (byte) 1 : (byte) 0, 1);
		if (null != this.logBuilder) {
			this.logBuilder.append("boolean值：");
			this.logBuilder.append(value ? 1 : 0);
			this.logBuilder.append("_");
		}
	}

	/**
	 * 无符号整数int8，占用1个字节大小
	 */
	public void writeUInt8(final int value) {
		// Only the low 8 bits are kept: 300 (0x12C) is written as 0x2C.
		this.writeValue(value, 1);
		if (null != this.logBuilder) {
			this.logBuilder.append("无符号整数int8：");
			this.logBuilder.append(value);
			this.logBuilder.append("_");
		}
	}

	/**
	 * 整数int16，占用2个字节大小
	 */
	public void writeInt16(final int value) {
		this.writeValue(value, 2);
		if (null != this.logBuilder) {
			this.logBuilder.append("整数int16：");
			this.logBuilder.append(value);
			this.logBuilder.append("_");
		}
	}

	/**
	 * 整数int24，占用3个字节大小
	 */
	public void writeInt24(final int value) {
		// Only the low 3 bytes of the int are written, in the chosen order.
		this.writeValue(value, 3);
		if (null != this.logBuilder) {
			this.logBuilder.append("整数int24：");
			this.logBuilder.append(value);
			this.logBuilder.append("_");
		}
	}

	/**
	 * 整数int32，占用4个字节大小
	 */
	public void writeInt32(final int value) {
		this.writeValue(value, 4);
		if (null != this.logBuilder) {
			this.logBuilder.append("整数int32：");
			this.logBuilder.append(value);
			this.logBuilder.append("_");
		}
	}

	/**
	 * 长整数int64，占用8个字节大小
	 */
	public void writeInt64(final long value) {
		this.writeValue(value, 8);
		if (null != this.logBuilder) {
			this.logBuilder.append("长整数int64：");
			this.logBuilder.append(value);
			this.logBuilder.append("_");
		}
	}

	/**
	 * 长整数long，占用8个字节大小（long）
	 */
	public void writeLong(final long value) {
		// Produces the same bytes as writeInt64; only the log label differs.
		this.writeValue(value, 8);
		if (null != this.logBuilder) {
			this.logBuilder.append("长整数long：");
			this.logBuilder.append(value);
			this.logBuilder.append("_");
		}
	}

	/**
	 * 单精度浮点数single，占用4个字节大小（float）
	 */
	public void writeFloat(final float value) {
		// The IEEE 754 bit pattern is written as a 4-byte value in the writer's order.
		this.writeValueOrdered(Float.floatToIntBits(value), 4, this.bigEndian);
		if (null != this.logBuilder) {
			this.logBuilder.append("单精度浮点数single：");
			this.logBuilder.append(value);
			this.logBuilder.append("_");
		}
	}

	/**
	 * 双精度浮点数double，占用8个字节大小（double）
	 */
	public void writeDouble(final double value) {
		this.writeValueOrdered(Double.doubleToLongBits(value), 8, this.bigEndian);
		if (null != this.logBuilder) {
			this.logBuilder.append("双精度浮点数double：");
			this.logBuilder.append(value);
			this.logBuilder.append("_");
		}
	}

	/**
	 * 以固定的【UTF-8】编码写入字符串，会先写入4个字节的长度，再写入其字节流
	 */
	public void writeUtf8String(final String value) throws UnsupportedEncodingException {
		this.writeString(value, "UTF-8");
	}

	/**
	 * 以指定的编码写入字符串，会先写入4个字节的长度，再写入其字节流
	 */
	public void writeString(final String value, final String encoding) throws UnsupportedEncodingException {
		// A null string is written as an empty one: a length of 0 with no bytes, shown as [空] in
		// the log.
		String text = null != value ? value : "";
		byte[] bytes = text.getBytes(encoding);
		// The prefix is the encoded byte count, not the char count: "中" in UTF-8 gives 3. It goes
		// through writeValue, so it adds no log entry of its own.
		this.writeValue(bytes.length, 4);
		this.writeBytes(bytes);
		if (null != this.logBuilder) {
			this.logBuilder.append("字符串【编码：");
			this.logBuilder.append(encoding);
			this.logBuilder.append("】：");
			this.logBuilder.append(text.equals("") ? "[空]" : text);
			this.logBuilder.append("_");
		}
	}

	/**
	 * 连续的写入字节流，不对码流的长度进行标示
	 */
	public void writeBytes(final byte[] bytes) {
		// A null array writes nothing, whereas writeBytesPadded fills numBytes bytes with padding.
		if (bytes != null) {
			this.writeBytesPadded(bytes, bytes.length, (byte) 0);
		}
	}

	/**
	 * <p>
	 * Description: 连续的写入byte数组，并用指定的填充字节填充到指定的长度<br/>
	 * 如果源字节数组的长度大于指定的长度，则只写入指定长度的字节
	 * 
	 * @param bytes
	 * @param numBytes
	 * @param padding
	 */
	public synchronized void writeBytesPadded(final byte[] bytes, final int numBytes, final byte padding) {
		// Capacity is ensured for the full numBytes before any byte is stored.
		while (this.position + numBytes > this.buffer.length) {
			this.grow(this.growSize);
		}
		// With no source, the whole span is filled with the padding byte.
		if (bytes == null) {
			for (int i = 0; i < numBytes; i++) {
				this.buffer[this.position + i] = padding;
			}
		} else {
			int valueLen = bytes.length;
			// With source b0 b1 b2, numBytes 5 and padding 0, this writes b0 b1 b2 0 0; with
			// numBytes 2 it writes b0 b1.
			for (int i = 0; i < numBytes; i++) {
				if (i < valueLen) {
					this.buffer[this.position + i] = bytes[i];
				} else {
					this.buffer[this.position + i] = padding;
				}
			}
		}
		this.position += numBytes;
	}

	/**
	 * 返回本类写入的字节数组
	 */
	public synchronized byte[] toByteArray() {
		// A copy is returned, so later writes do not change an array already handed out.
		byte[] ret = new byte[this.position];
		System.arraycopy(this.buffer, 0, ret, 0, this.position);
		return ret;
	}

	/**
	 * 获取本类写入的byte数组的大小
	 */
	public synchronized int size() {
		return this.position;
	}

	public String describe() {
		byte[] bytes = this.toByteArray();
		StringBuilder builder = new StringBuilder();
		// buffer.length is the capacity, which is usually larger than the written count that
		// follows.
		builder.append("【Writer的Buffer总字节数为：").append(this.buffer.length);
		builder.append("====已写字节数为：").append(bytes.length).append("::BEGIN_");
		// Without a log each byte is printed as uppercase hex; with a log the typed trace is
		// printed instead.
		if (null == this.logBuilder) {
			for (byte b : bytes) {
				builder.append(HexUtil.toHexUpper(b)).append("_");
			}
		} else {
			builder.append(this.logBuilder);
		}
		builder.append("END】");
		return builder.toString();
	}

	/**
	 * <p>
	 * Description: 释放缓存
	 */
	public synchronized void release() {
		this.buffer = null;
		this.logBuilder = null;
	}

}
