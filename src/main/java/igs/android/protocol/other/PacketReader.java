/*
 * Splits a Bluetooth byte stream into frames: received bytes are written into this buffer, and
 * readPacket either cuts out one whole frame when both header bytes match and its full length has
 * arrived, or, without a header, moves a 16-byte chunk into the pending buffer. readBlocks then
 * drains pending in whole blocks. readPacket and readBlocks hold the relevant buffer's lock for
 * their whole body.
 */
package igs.android.protocol.other;

import igs.android.protocol.tool.LogTool;

import java.io.Serializable;

/**
 * 封包读取器，用于从Bluetooth数据流中拆分出完整的封包，并进行异或校验
 */
public final class PacketReader extends GrowableBuffer implements Serializable {

    /**
     * 暂存区，保存读出的16字节数据块
     */
    private GrowableBuffer pending = new GrowableBuffer(2048, 1024);

    /**
     * 读取单个封包
     *
     * @return byte[] - 读出来的一个完整的包，没有完整的包或校验失败时为null
     */
    public byte[] readPacket() {
        synchronized (getLock()) {// 同步阻塞，多个线程调用此方法时，必须等候执行完整后继续执行
            byte[] result = null;// 结果

            int writePos = getWritePos();
            int readPos = getReadPos();
            byte[] buffer = getBuffer();// 缓存
            int bufferLength = writePos - readPos;// 缓存有效数据长度

            // With no header and fewer than 16 bytes, or fewer than 4 bytes, nothing is consumed
            // and null is returned until more data arrives.
            if (bufferLength >= 4 && -21 == peek(0) && -112 == peek(1)) {// 包头至少4个字节
                if (-21 == peek(0)) {// 检查头标识1
                    if (-112 == peek(1)) {// 检查头标识2
                        // Big-endian length of the whole frame including header and checksum, as
                        // DeviceProtocol.buildFrame writes it.
                        int length = ((buffer[readPos + 2] & 0xff) << 8) + (buffer[readPos + 3] & 0xff);// 取出包长度（第3、4字节，大端）

                        // An incomplete frame is left in place for a later call.
                        if (bufferLength >= length) {// 检查缓存区中是否可以读到完整的包
                            // 说明缓存区中可以读到完整的包，开始读
                            result = new byte[length];

                            System.arraycopy(buffer, readPos, result, 0, length);

                            // The pointer moves before the checksum test, so a corrupt frame is
                            // dropped rather than retried.
                            advanceReadPos(length);// 前移读取指针

                            // 从第3个字节开始做异或校验，结果为0表示校验通过
                            byte xor = 0;
                            for (int a = 2; a < length; a++) {
                                xor ^= result[a];
                            }
                            if (xor != 0) {// 校验不通过
                                LogTool.printException("异或校验不一致，接收包发生错误！result::" + xor);
                                result = null;// 重置
                            }
                        }
                    }
                }
            }
            else if (bufferLength >= 16) {
                // The chunk is both returned and copied to pending.
                result = new byte[16];
                System.arraycopy(buffer, readPos, result, 0, 16);
                advanceReadPos(16);// 前移读取指针

                synchronized (pending.getLock()) {
                    pending.write(result, 16);// 暂存到pending中
                }
            }

            return result;
        }
    }

    /**
     * 从暂存区读取整数个数据块，最多读取expectedCount个字节
     *
     * @param pageCount 数据块大小
     * @param expectedCount 最多读取的字节数
     * @return byte[] - 读到的数据，不足一个数据块时为null
     */
    public byte[] readBlocks(int pageCount, int expectedCount) {
        synchronized (pending.getLock()) {
            byte[] buffer = pending.getBuffer();
            int readPos = pending.getReadPos();
            byte[] result = null;

            int bufferLength = pending.getWritePos() - readPos;
            // Example: 40 pending bytes with pageCount 16 and expectedCount 64 return 32 bytes and
            // leave 8 for a later call.
            bufferLength = (bufferLength / pageCount) * pageCount;// 确保是数据块的整数倍

            if (bufferLength > expectedCount) {// 不能多于期望的
                bufferLength = expectedCount;
            }

            // 再次检查
            if (bufferLength >= pageCount) {
                result = new byte[bufferLength];
                System.arraycopy(buffer, readPos, result, 0, bufferLength);
                pending.advanceReadPos(bufferLength);// 前移读取指针
            }

            return result;// 返回
        }
    }

    @Override
    public void release() {
        super.release();

        synchronized (pending.getLock()) {
            pending = null;
        }

    }

}
