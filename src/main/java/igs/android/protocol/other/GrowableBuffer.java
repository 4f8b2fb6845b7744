/*
 * Growable byte queue for stream input: write appends at writePos, readers consume by advancing
 * readPos, and space is reclaimed by discarding read bytes before the array is enlarged. All state
 * is guarded by the lock array, which getLock exposes so a subclass or caller can hold it across
 * several getter calls and see consistent positions.
 */
package igs.android.protocol.other;

import igs.android.protocol.tool.LogTool;

import java.io.Serializable;

/**
 * <p>
 * 字节数组的封装类，用于接收网络流或者文件流
 * </p>
 */
public class GrowableBuffer implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Java monitors are reentrant, so write can call discard, grow and itself while already
	 * holding this lock.
	 */
	private final byte[] lock = new byte[0];

	/**
	 * <p>
	 * 缓冲区字节数组
	 * </p>
	 */
	private byte[] buffer;

	/**
	 * <p>
	 * 缓冲区空间不足时每次扩充的字节数
	 * </p>
	 */
	private int growSize;

	/**
	 * <p>
	 * 读取指针，指向下次继续读取的字节位置
	 * </p>
	 */
	private int readPos;

	/**
	 * <p>
	 * 写入指针，指向下次继续写入的字节位置
	 * </p>
	 */
	private int writePos;

	/**
	 * <p>
	 * 按指定的初始容量和扩充大小创建缓冲区
	 * </p>
	 *
	 * @param initialCapacity
	 *            初始容量值
	 * @param growIncrement
	 *            空间不足时每次扩充的字节数
	 */
	public GrowableBuffer(int initialCapacity, int growIncrement) {
		buffer = new byte[initialCapacity];
		growSize = growIncrement;
		readPos = 0;
		writePos = 0;
	}

	/**
	 * <p>
	 * 使用默认的初始容量和扩充大小创建缓冲区
	 * </p>
	 */
	public GrowableBuffer() {
		this(10240, 1024);// 默认初始容量10240字节、每次增长1024字节
	}

	/**
	 * <p>
	 * 将数据写入缓冲区，空间不足时先丢弃已读数据，仍不足则扩容
	 * </p>
	 *
	 * @param bytes
	 *            要写入的字节数组
	 * @param length
	 *            要写入的字节数组中的数据长度
	 */
	public void write(byte[] bytes, int length) {
		synchronized (lock) {
			if (length <= 0) {
				LogTool.println("字节数为" + length + "，不需增加。");
				return;
			}

			// Example with capacity 10240, readPos 0, writePos 10000 and 2000 bytes to write: two
			// grows of 1024 give 12288 with 2288 free, and the third pass copies the data.
			int bufferLength = buffer.length - writePos;
			if (bufferLength >= length) {// 判断可用空间是否足够写入
				// 可用空间足够，执行写入
				System.arraycopy(bytes, 0, buffer, writePos, length);
				writePos += length;
			}
			else {// 可用空间不足，优先丢弃已读数据
				// Compacting resets readPos to 0, so the recursive retry either fits or grows
				// next; every pass leaves more free space.
				if (readPos > 0) {
					discard(readPos);// 重置
					LogTool.println("Buffer可用空间不足，"
							+ "ReadPoint重置后__Buffer.length==" + buffer.length + "__ReadPoint=="
							+ readPos + "__WritePoint==" + writePos);
				}
				else {// 没有可以重置的地方就扩容
					grow(growSize);
					LogTool.println("Buffer可用空间不足，增加空间" + growSize + "字节后" + "__Buffer.length=="
							+ buffer.length + "__ReadPoint==" + readPos + "__WritePoint=="
							+ writePos);
				}

				// 重置或扩容之后重新调用消息写入方法
				write(bytes, length);
			}
		}
	}

	/**
	 * 将当前缓冲区大小扩充指定字节数
	 * 
	 * @param size 扩充的字节数 - Int
	 */
	private void grow(int size) {
		synchronized (lock) {
			// Only the first writePos bytes are copied, so readPos and writePos stay valid in the
			// larger array.
			byte[] newBuffer = new byte[buffer.length + size];// 扩充指定字节数

			System.arraycopy(buffer, 0, newBuffer, 0, writePos);// 将原始字节数组中的数据复制到新的字节数组中

			buffer = newBuffer;// 替换为新缓冲区
		}
	}

	/**
	 * 将当前缓冲区开头指定字节数的数据丢弃，读写指针随之前移
	 * 
	 * @param amount 即将丢弃的字节数 - Int
	 */
	public void discard(int amount) {
		// Callers must pass at most readPos or the pointers turn negative; write passes exactly
		// readPos. Example: readPos 300 and writePos 1000 move 700 bytes to the front, leaving
		// readPos 0 and writePos 700.
		if (amount <= 0) {
			return;
		}

		synchronized (lock) {
			byte[] newBuffer = new byte[buffer.length];// 与缓冲区大小相等的字节数组

			// 读写指针各前移amount个字节，等同于将缓冲区开头amount个字节数据丢弃
			int newReadPos = readPos - amount;
			int newWritePos = writePos - amount;

			// 将丢弃掉字节后的数据复制到新的字节数组中
			System.arraycopy(buffer, amount, newBuffer, 0, newWritePos);

			// 将新字节数组中的数据复制到缓冲区中
			System.arraycopy(newBuffer, 0, buffer, 0, newWritePos);

			// 重新赋值读写指针
			readPos = newReadPos;
			writePos = newWritePos;
		}
	}

	/**
	 * Returns the live array, which grow replaces, so read it under the lock together with the
	 * positions.
	 */
	public byte[] getBuffer() {
		synchronized (lock) {
			return buffer;
		}
	}

	/**
	 * 读取缓冲区中未读的数据
	 * 
	 * @return byte[] - 字节数组
	 */
	public byte[] getReadableBytes() {
		synchronized (lock) {
			byte[] bytes = new byte[writePos - readPos];// 数据长度
			System.arraycopy(buffer, readPos, bytes, 0, writePos - readPos);// 将缓冲区中的字节复制进来

			return bytes;
		}
	}

	public byte[] getLock() {
		return lock;
	}

	public int getCapacity() {
		synchronized (lock) {
			return buffer.length;
		}
	}

	public int getReadPos() {
		synchronized (lock) {
			return readPos;
		}
	}

	public void advanceReadPos(int amount) {
		synchronized (lock) {
			readPos += amount;
		}
	}

	public int getWritePos() {
		synchronized (lock) {
			return writePos;
		}
	}

	public String toDebugString() {
		StringBuilder buffer1 = new StringBuilder();
		StringBuilder buffer2 = new StringBuilder();

		synchronized (lock) {
			buffer1.append("Buffer总字节数为：");
			buffer1.append(buffer.length);
			buffer1.append("，已写字节数为：");
			buffer1.append(writePos);
			buffer1.append("::BEGIN_");

			// Dumps from index 0, so already-read bytes are included.
			int count = writePos;
			for (int a = 0; a < count; a++) {
				String hex = HexUtil.toHexUpper(buffer[a]);// 转成十六进制

				buffer2.append(hex);// 向字符串里追加
				buffer2.append("_");
			}

			buffer2.append("END");
		}

		return buffer1.toString() + buffer2.toString();
	}

	/**
	 * 查看但不读取缓冲区的一个字节
	 * 
	 * @param offset 位移 - Int
	 * @return Byte - 读到的字节，超出已写数据时为-1
	 */
	public byte peek(int offset) {
		synchronized (lock) {
			if (readPos + offset < writePos) {
				return buffer[readPos + offset];
			}
			else {
				// A stored 0xff byte reads the same as this out-of-range result.
				return (byte) 0xff;
			}
		}
	}

	public void release() {
		synchronized (lock) {
			buffer = null;
		}
	}

}
