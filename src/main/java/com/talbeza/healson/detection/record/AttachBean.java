/*
 * Getters only: no setter or constructor here assigns id or path.
 */
package com.talbeza.healson.detection.record;

import com.talbeza.healson.load.ObjectRequest;

/**
 * 附件上传的结果：服务器给附件的编号和保存路径。
 */
public class AttachBean extends ObjectRequest<AttachBean> {
    private int id;
    private String path;

    public int getId() {
        return id;
    }

    public String getPath() {
        return path;
    }
}
