/*
 * Reports the byte order a new ByteBuffer starts with, checks it against an expected order, and
 * gives the platform's native order for comparison.
 */
package igs.android.protocol.other;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ByteOrders {
  public static boolean isOrder(ByteOrder expectByteOrder) {
    ByteOrder bufferOrder = getBufferOrder();
    return expectByteOrder.equals(bufferOrder);
  }

  public static ByteOrder getBufferOrder() {
    // A zero-capacity buffer is enough because only its order is read. A new ByteBuffer always
    // starts BIG_ENDIAN, so isOrder is true only for ByteOrder.BIG_ENDIAN.
    ByteBuffer tempBuffer = ByteBuffer.allocate(0);
    return tempBuffer.order();
  }

  /**
   * Unlike getBufferOrder, this returns the hardware's native order, which can be little-endian.
   */
  public static ByteOrder getNativeOrder() {
    return ByteOrder.nativeOrder();
  }
}
