package com.talbeza.healson.aqg.bean;

import com.talbeza.healson.load.ArrayRequest;

/**
 * 手表亲情号（SOS号码）的一个位置。
 * A slot with neither name nor number is free; dial_flag 1 means the number is dialled on SOS.
 */
public class AqgSettingSosNumber extends ArrayRequest<AqgSettingSosNumber> {
    private String seqid; // 号码位置序号
    private String name; // 名称
    private String num; // 号码
    private Integer dial_flag; // SOS拨号标志

    public String getSeqid() {
        return seqid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public Integer getDial_flag() {
        return dial_flag;
    }

    public void setDial_flag(Integer dial_flag) {
        this.dial_flag = dial_flag;
    }
}
