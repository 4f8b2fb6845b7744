package com.talbeza.healson.hjk.bean;

import com.talbeza.healson.load.ArrayRequest;

/**
 * 惠健康手表亲情号（SOS号码）的一个位置。dial_flag 1 means the number is dialled on SOS.
 */
public class HjkSettingSosNumber extends ArrayRequest<HjkSettingSosNumber> {
    private Integer seqid;  // 号码位置序号
    private String name;  // 名称
    private String num;  // 号码
    private Integer dial_flag;  // SOS拨号标志

    public Integer getSeqid() {
        return seqid;
    }

    public String getName() {
        return name;
    }

    public String getNum() {
        return num;
    }

    public Integer getDial_flag() {
        return dial_flag;
    }
}
