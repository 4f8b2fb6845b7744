/*
 * Periodic task that takes at most one complete packet per run from a PacketReader. Packets that
 * start with the two frame-head bytes go to DeviceProtocol.processPacket; anything else is logged
 * and dropped. Because processing errors are caught and logged, one bad packet does not escape
 * processPacket.
 */
package igs.android.protocol.other;

import igs.android.protocol.tool.LogTool;

/**
 * 专门处理协议报文
 * 从读取协议线程中取出协议，分发协议
 * 
 */
public class ProtocolReaderThread extends ScheduledTask
{
    private PacketReader buffer;
    
    public ProtocolReaderThread( PacketReader p)
    {
        buffer = p;
        // Sets the repeat period to 500; each run calls processPacket once.
        setPeriod(500);
    }

    @Override
    protected void processPacket()
    {
        
        byte[] packet = buffer.readPacket();
        if( packet!=null)
        {
            // A packet counts as a protocol frame only when its first two bytes equal
            // FRAME_HEAD_FIRST and FRAME_HEAD_SECOND.
            if (AppConstants.FRAME_HEAD_FIRST == packet[0] && AppConstants.FRAME_HEAD_SECOND == packet[1])
            {
                try
                {
                    DeviceProtocol.processPacket( packet);
                }
                catch (Exception ex)
                {
                    LogTool.printException( "处理协议时发生未知异常！",ex);
                }
            }
            else
                LogTool.printException( "不是正常的协议，应该是实时数据。");
        }
    }

    @Override
    protected void onCleanup()
    {
    }
}
