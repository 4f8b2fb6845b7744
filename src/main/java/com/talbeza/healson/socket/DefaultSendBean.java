/*
 * Frames a string as a packet of a 4-byte big-endian body length followed by the body bytes.
 * Subclasses fill the protected content before the socket manager calls parse.
 */
package com.talbeza.healson.socket;

import com.xuhao.didi.core.iocore.interfaces.ISendable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

/**
 * 默认的消息码流发送实体类
 */
public class DefaultSendBean implements ISendable {
    protected String content = "";

    @Override
    public final byte[] parse() {
        // Length counts encoded bytes, not characters, so "hi" gives header 00 00 00 02.
        byte[] body = content.getBytes(Charset.defaultCharset());
        ByteBuffer bb = ByteBuffer.allocate(4 + body.length);
        /*
         * 包头为4字节的包体长度,采用大字节序
         */
        bb.order(ByteOrder.BIG_ENDIAN);
        bb.putInt(body.length);
        bb.put(body);
        return bb.array();
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
