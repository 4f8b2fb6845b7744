/*
 * Runs a self-test on a fresh zero-filled 1024-byte array, read as a frame: three UInt8 header
 * fields, an int32, a UInt8 message code and one int32 that is skipped. The message code chooses
 * the branch. For 0xFF, a UInt16 count of int32 values is read and XORed. A reply frame is then
 * built with ProtocolWriter: it echoes the header and code, followed by the length-prefixed
 * result. Both writers are released without their bytes being used.
 */
package igs.android.protocol.other;

/**
 * 制作一个添加了各种测试内容的专门用来执行扩展测试功能的类
 */
public class ProtocolTester {

	/**
	 * 执行工程自测
	 *
	 * @param args
	 * @throws Exception
	 */
	public static void runSelfTest(String[] args) throws Exception {
		// 起始进行测试用的解析处理
		byte[] inBytes = new byte[1024];
		processTestFrame(inBytes);
	}

	private static void processTestFrame(final byte[] bytes) throws Exception {
		ByteReader reader = new ByteReader(bytes);
		int flho = reader.readUInt8();
		int flhc = reader.readUInt8();
		int cou = reader.readUInt8();
		int ll = reader.readInt32();
		int msgCode = reader.readUInt8();
		// 读取并忽略一个int32值
		reader.readInt32();
		switch (msgCode) {
		case 0xFF: {
			// This count is the number of int32 values that follow, not a byte length; a count of
			// 2 reads 8 more bytes.
			int dataLength = reader.readUInt16();
			int xorValue = 0;
			for (int i = 0; i < dataLength; i++) {
				int value = reader.readInt32();
				System.out.println("测试数据" + i + "：" + value);
				// Running XOR: the values 3 and 5 give 3 ^ 5 = 6.
				xorValue ^= value;
			}
			System.out.println("测试数据异或结果是：" + xorValue);
			// 组装返回数据
			ProtocolWriter writer = new ProtocolWriter();
			// 开头的3个字节
			writer.writeUInt8(flho);
			writer.writeUInt8(flhc);
			writer.writeUInt8(cou);
			writer.writeInt32(ll);
			// 使用本条指令
			writer.writeUInt8(msgCode);
			// 结果
			ProtocolWriter resultWriter = new ProtocolWriter();
			resultWriter.writeInt32(xorValue);
			// The result is built in its own writer so that its byte length (4 for one int32) can
			// be written as a prefix before the bytes themselves.
			byte[] resultBytes = resultWriter.toByteArray();
			writer.writeInt32(resultBytes.length);
			writer.writeBytes(resultBytes);
			// 释放writer中包含的数据
			resultWriter.release();
			// release() drops the buffer, so no call on either writer may follow it.
			writer.release();
			break;
		}
		default:
			System.out.println("没有该命令的处理器：" + msgCode);
			break;
		}
	}
}
