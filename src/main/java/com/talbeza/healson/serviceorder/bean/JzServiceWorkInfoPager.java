package com.talbeza.healson.serviceorder.bean;

import com.talbeza.healson.load.ObjectRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of service work orders: size, offset, total and the rows of the page.
 */
public class JzServiceWorkInfoPager extends ObjectRequest<JzServiceWorkInfoPager> {

    private int size;
    private int offset;
    private int total;
    private List<JzServiceWorkInfoBean> datas;

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Never null: a page without rows gives an empty list.
     */
    public List<JzServiceWorkInfoBean> getDatas() {
        if (datas == null) {
            datas = new ArrayList<>();
        }
        return datas;
    }

    public void setDatas(List<JzServiceWorkInfoBean> datas) {
        this.datas = datas;
    }
}
