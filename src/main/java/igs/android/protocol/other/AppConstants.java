/*
 * Shared compile-time settings for the protocol code: character set, default byte, server hosts,
 * ports and paths, control command numbers, the serial-port UUID, the resend count and the
 * frame-head bytes. As interface fields, every value is implicitly public static final. The
 * frame-head bytes are written as signed values because a Java byte spans -128 to 127, so 0xEB
 * (235) is stored as 235 - 256 = -21, and 0x90 (144) as -112.
 */
package igs.android.protocol.other;

/**
 * 类说明：应用常量接口
 */
public interface AppConstants {

    /**
     * 字符集
     */
    String CHARSET = "ASCII";

    /**
     * 发送、接收字节数组默认值
     */
    byte DEFAULT_BYTE = 0;

    /**
     * pf服务器主机
     */
    String PF_SERVER_HOST = "pf.service.example";

    /**
     * pf服务器端口
     */
    int PF_SERVER_PORT = 17904;

    /**
     * 控制命令
     */
    int CONTROL_COMMAND_5 = 5;

    /**
     * Control commands run from 5 to 8 with no gaps.
     */
    int CONTROL_COMMAND_6 = 6;

    int CONTROL_COMMAND_7 = 7;

    int CONTROL_COMMAND_8 = 8;

    /**
     * dc服务器主机
     */
    String DC_SERVER_HOST = "dc.service.example";

    /**
     * dc服务器端口
     */
    int DC_SERVER_PORT = 80;

    /**
     * dc服务器接口根地址
     */
    String DC_BASE_URL = "http://dc.service.example:80/api/";

    /**
     * 按设备昵称查询传感器列表接口路径
     */
    String SENSOR_LIST_PATH = "3.0/sensor/list_by_deviceNick_for_ios";

    /**
     * 蓝牙串口（SPP）服务UUID
     */
    String SPP_UUID = "00001101-0000-1000-8000-00805F9B34FB";

    /**
     * 重传次数
     */
    int RESEND_COUNT = 1;

    /**
     * 帧头第一个字节（0xEB）
     */
    byte FRAME_HEAD_FIRST = -21;

    /**
     * 帧头第二个字节（0x90）
     */
    byte FRAME_HEAD_SECOND = -112;
}
