/*
 * Heartbeat packet whose body is fixed JSON with cmd "14" and type HEARTDATA, framed like
 * DefaultSendBean with a 4-byte big-endian length in front.
 */
package com.talbeza.healson.socket;

import com.xuhao.didi.core.iocore.interfaces.IPulseSendable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 心跳数据
 */
public class PulseBean implements IPulseSendable {
    private String str = "";

    public PulseBean() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cmd", "14");
            jsonObject.put("type", "HEARTDATA");
            // Built once per instance; parse re-encodes the same string for each heartbeat.
            this.str = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] parse() {
        // The header counts encoded bytes, so the receiver reads exactly this body.
        byte[] body = str.getBytes(Charset.defaultCharset());
        ByteBuffer bb = ByteBuffer.allocate(4 + body.length);
        /*
         * 包头为4字节的包体长度,采用大字节序
         */
        bb.order(ByteOrder.BIG_ENDIAN);
        bb.putInt(body.length);
        bb.put(body);
        return bb.array();
    }
}
