/*
 * One message type offered in the alarm filter list, holding its numeric type, its display name
 * and a selection flag used only by the UI.
 */
package com.talbeza.healson.data;

import com.talbeza.healson.load.ArrayRequest;

/**
 * 告警消息类型(筛选列表的一项)
 */
public class AlermMessageType extends ArrayRequest<AlermMessageType> {

    public String id;
    public int type;
    public String typeName;
    // 是否选中(仅界面使用)
    public boolean isChoose;
}
