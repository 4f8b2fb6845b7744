package com.talbeza.healson.load;

/**
 * 即爱设备指令的应答({"code":"0000","message":..,"data":..}), 去掉 code/message 后的 data 原样保存;
 * 回调得到的是本对象
 */
public class JaRequest extends SimpleRequest {

    private Object data;

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
