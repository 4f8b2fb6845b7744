package igs.android.protocol.other;

import java.io.Serializable;
import java.nio.ByteOrder;

/**
 * <p>
 * 二进制数据读取器
 * </p>
 */
public class ByteReader implements Serializable {

	private static final long serialVersionUID = 1L;

	// 大端模式字节顺序
	private final ByteOrder byteOrder = ByteOrder.BIG_ENDIAN;

	private byte[] buffer = null;

	private int readPos = 0;

	private StringBuilder debugLog = null;

	private final boolean bigEndian;

	/**
	 * <p>
	 * 创建一个二进制读取器
	 * </p>
	 * 
	 * @param bytes
	 *            用于读取数据的二进制数组
	 * @param readPointer
	 *            读取初始位置
	 * @param order
	 *            指定字节顺序
	 */
	private ByteReader(byte[] bytes, int readPointer, ByteOrder order) {
		buffer = bytes;
		readPos = readPointer;
		// 优先使用传入的字节序，如果字节序为null则使用默认的字节序
		order = (order == null) ? ByteOrders.getBufferOrder() : order;
		// 用于识别传入的字节序是否是大端字节序
		bigEndian = order.equals(byteOrder);
	}

	/**
	 * <p>
	 * 创建一个字节读取器
	 * </p>
	 * 
	 * @param bytes
	 *            用于读取数据的字节数组
	 */
	public ByteReader(byte[] bytes) {
		this(bytes, 0, ByteOrders.getBufferOrder());
	}

	/**
	 * <p>
	 * 创建一个字节读取器
	 * </p>
	 * 
	 * @param bytes
	 *            用于读取数据的字节数组
	 * @param byteOrder
	 *            字节顺序
	 */
	public ByteReader(byte[] bytes, ByteOrder byteOrder) {
		this(bytes, 0, byteOrder);
	}

	/**
	 * <p>
	 * 是否启用数据切割调试显示
	 * </p>
	 * 
	 * @param enabled
	 *            是否允许
	 */
	public void enableDebug(boolean enabled) {
		if (enabled) {
			debugLog = new StringBuilder();
		}
		else {
			debugLog = null;
		}
	}

	/**
	 * <p>
	 * 按当前字节序读取指定字节数的整数
	 * </p>
	 * 
	 * @param offset
	 *            读取的字节数
	 * @return long - 读取到的数值
	 */
	private synchronized long readLong(int offset) throws Exception {
		return this.readLongBytes(offset, bigEndian);
	}

	/**
	 * <p>
	 * 按指定字节序读取指定字节数的整数
	 * </p>
	 * 
	 * @param offset
	 *            读取的字节数
	 * @param currentByteBigEndian
	 *            是否按大端模式读取
	 * @return long - 读取到的数值
	 */
	private synchronized long readLongBytes(int offset, boolean currentByteBigEndian) throws Exception {
		long result = 0;// 要返回的结果

		if ((readPos + offset) > buffer.length) {
			throw new Exception("读取超出缓存总大小！");
		}

		if (currentByteBigEndian) {
			// 大端模式：最后一个字节为最低位
			int b = 0;
			for (int a = 0; a < offset; a++) {
				b = a * 8;
				result += ((long) (buffer[readPos + offset - 1 - a] & 0xFF) << b);
			}
		}
		else {
			// 小端模式：第一个字节为最低位
			int b = 0;
			for (int a = 0; a < offset; a++) {
				b = a * 8;
				result += ((long) (buffer[readPos + a] & 0xFF) << b);
			}
		}

		readPos += offset;// 读取指针前进offset个字节

		return result;// 返回
	}

	/**
	 * <p>
	 * 复位读取指针至数据开始位置
	 * </p>
	 */
	public synchronized void rewind() {
		readPos = 0;
	}

	/**
	 * <p>
	 * 指定字节读取指针位置
	 * </p>
	 * 
	 * @param readPointer
	 *            要设置的字节读取指针位置
	 */
	public synchronized void seek(int readPointer) {
		readPos = readPointer;
	}

	/**
	 * <p>
	 * 读取布尔数据
	 * </p>
	 * <p>
	 * 使用单字节：（ 0-不成立 ，其他值-成立 ）
	 * </p>
	 * 
	 * @return boolean 布尔值
	 */
	public boolean readBoolean() throws Exception {
		int value = (int) readLong(1);

		if (debugLog != null) {
			debugLog.append("boolean型值int8：");
			debugLog.append(value);
			debugLog.append("_");
		}

		return (value == 0) ? false : true;// 0-不成立，其他值则为成立
	}

	/**
	 * <p>
	 * 读一个 无符号字节 数据
	 * </p>
	 * 得到0-255
	 * 
	 * @return int -值
	 */
	public int readUInt8() throws Exception {
		int value = (int) readLong(1);
		if (value < 0) {// 无符号字节将作为正数
			value += 256;
		}

		if (debugLog != null) {
			debugLog.append("无符号整数int8：");
			debugLog.append(value);
			debugLog.append("_");
		}

		return value;
	}

	/**
	 * <p>
	 * 读一个 无符号短整型 数据
	 * </p>
	 * 得到0-65535
	 * 
	 * @return int -值
	 */
	public int readUInt16() throws Exception {
		int value = (int) readLong(2);

		if (debugLog != null) {
			debugLog.append("无符号整数int16：");
			debugLog.append(value);
			debugLog.append("_");
		}

		return value;
	}

	/**
	 * <p>
	 * 读一个 有符号短整型 数据
	 * </p>
	 * 得到-32768到32767
	 * 
	 * @return int - 读取到的数值
	 */
	public int readInt16() throws Exception {
		int value = (int) readLong(2);

		// 超过最大数的整型
		if (value > 32767) {
			value = value - 65536;
		}

		if (debugLog != null) {
			debugLog.append("有符号整数int16：");
			debugLog.append(value);
			debugLog.append("_");
		}

		return value;
	}

	/**
	 * <p>
	 * 读三字节整型数据
	 * </p>
	 * 得到0到16777215
	 * 
	 * @return int - 读取到的数值
	 */
	public int readInt24() throws Exception {
		int value = (int) readLong(3);

		if (debugLog != null) {
			debugLog.append("整数int24：");
			debugLog.append(value);
			debugLog.append("_");
		}

		return value;
	}

	/**
	 * <p>
	 * 读一个 四字节整型 数据
	 * </p>
	 * 得到-2147483648到2147483647
	 * 
	 * @return int - 读取到的数值
	 */
	public int readInt32() throws Exception {
		int value = (int) readLong(4);

		if (debugLog != null) {
			debugLog.append("整数int32：");
			debugLog.append(value);
			debugLog.append("_");
		}

		return value;
	}

	/**
	 * <p>
	 * 读一个八字节长整型数据
	 * </p>
	 * 
	 * @return long - 读取到的数值
	 */
	public long readInt64() throws Exception {
		long value = readLong(8);

		if (debugLog != null) {
			debugLog.append("长整数int64：");
			debugLog.append(value);
			debugLog.append("_");
		}

		return value;
	}

	/**
	 * <p>
	 * 读一个 八字节长整型 数据
	 * </p>
	 * <p>
	 * 得到-9223372036854775808到9223372036854775807
	 * </p>
	 * 
	 * @return long - 读取到的数值
	 */
	public long readLongValue() throws Exception {
		long value = readLong(8);

		if (debugLog != null) {
			debugLog.append("长整数long：");
			debugLog.append(value);
			debugLog.append("_");
		}

		return value;
	}

	/**
	 * <p>
	 * 获得4字节表示的单精度浮点数
	 * </p>
	 * 
	 * @return float - 读取到的数值
	 */
	public float readFloat() throws Exception {
		int intBits = (int) readLongBytes(4, bigEndian);
		float value = Float.intBitsToFloat(intBits);

		if (debugLog != null) {
			debugLog.append("单精度浮点数single：");
			debugLog.append(value);
			debugLog.append("_");
		}

		return value;
	}

	/**
	 * <p>
	 * 获得8字节表示的双精度浮点数
	 * </p>
	 * 
	 * @return double - 读取到的数值
	 */
	public double readDouble() throws Exception {
		long longBits = readLongBytes(8, bigEndian);
		double value = Double.longBitsToDouble(longBits);

		if (debugLog != null) {
			debugLog.append("双精度浮点数double：");
			debugLog.append(value);
			debugLog.append("_");
		}

		return value;
	}

	/**
	 * <p>
	 * 读取UTF-8字符串
	 * </p>
	 * <p>
	 * 字符串的前4字节用于存储字符串的长度
	 * </p>
	 * 
	 * @return String - 读取到的字符串
	 */
	public String readString() throws Exception {
		return this.readString("UTF-8");// 默认读取utf-8字符编码的字符串
	}

	/**
	 * <p>
	 * 读取字符串
	 * </p>
	 * 
	 * @param charsetName
	 *            字符编码名称
	 * @return String - 读取到的字符串
	 */
	public String readString(String charsetName) throws Exception {
		String result = "";

		int length = (int) this.readLong(4);
		if (length > 0) {
			result = new String(this.readBytes(length), charsetName);
		}

		if (debugLog != null) {
			debugLog.append("字符串【编码：");
			debugLog.append(charsetName);
			debugLog.append("】：");
			debugLog.append(result);
			debugLog.append("_");
		}

		return result;
	}

	/**
	 * 读取前4字节表示长度的字节数组
	 * 
	 * @return byte[] - 字节数组
	 */
	public byte[] readByteArray() throws Exception {
		byte[] bytes = null;
		int length = (int) this.readLong(4);
		if (length > 0) {
			bytes = this.readBytes(length);
		}

		if (debugLog != null) {
			debugLog.append("文件【大小：");
			debugLog.append(length);
			debugLog.append("字节】_");
		}

		return bytes;
	}

	/**
	 * <p>
	 * 读取指定长度的字节
	 * </p>
	 * 
	 * @param length
	 *            指定要读取的字节长度
	 * @return byte[] - 字节数组，长度为负或剩余数据不足时为null
	 */
	public synchronized byte[] readBytes(int length) {
		byte[] bytes;

		if (length < 0 || (readPos + length) > buffer.length) {// 只能读到现有缓存的底端
			bytes = null;
		}
		else {
			bytes = new byte[length];
			System.arraycopy(buffer, readPos, bytes, 0, length);
			readPos += length;
		}

		return bytes;
	}

	/**
	 * <p>
	 * 获得已读取的字节数组
	 * </p>
	 * 
	 * @return byte[] - 已消耗的字节数组
	 */
	public synchronized byte[] getConsumedBytes() {
		byte[] bytes = new byte[readPos];// 分配已读取字节数个位置
		System.arraycopy(buffer, 0, bytes, 0, readPos);// 填充字节数
		return bytes;
	}

	/**
	 * 获得缓冲区中未读取的数据，不会移动读指针
	 * 
	 * @return byte[] - 字节数组
	 */
	public synchronized byte[] getRemainingBytes() {
		int bytesLength = buffer.length - readPos;

		byte[] bytes = new byte[bytesLength];
		System.arraycopy(buffer, readPos, bytes, 0, buffer.length - readPos);

		return bytes;
	}

	/**
	 * <p>
	 * 判断是否是消息包末端
	 * </p>
	 */
	public synchronized boolean isEnd() {
		return (readPos >= buffer.length) ? true : false;
	}

	/**
	 * 获取Debug输出的字节数组统计字符串
	 * 
	 * @return String - 字符串
	 */
	public String toDebugString() {
		byte[] consumedUnit = this.getConsumedBytes();
		StringBuilder result = new StringBuilder("【Reader的Buffer总字节数为：" + buffer.length
				+ "====已读字节数为：" + consumedUnit.length + "::BEGIN_");

		if (debugLog == null) {
			for (byte b : consumedUnit) {
				result.append(HexUtil.toHexUpper(b));// 向字符串里追加
				result.append("_");
			}
		}
		else {
			result.append(debugLog);
		}

		result.append("END】");

		return result.toString();
	}

	public synchronized void release() {
		buffer = null;
		debugLog = null;
	}

}
