/*
 * Response type carrying parts_state and a companion parts_state_str, both plain strings.
 */
package com.talbeza.healson.yjsh.bean;

import com.talbeza.healson.load.ObjectRequest;

public class SgChangeState extends ObjectRequest<SgChangeState> {
    /**
     * 零件状态
     */
    public String parts_state;
    public String parts_state_str;
}
