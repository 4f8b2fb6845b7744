/*
 * Holds a payment result as a numeric trade status, a serial number and a trade date string, each
 * with a plain getter and setter. It extends ObjectRequest parameterised with its own type.
 */
package com.talbeza.healson.consumption.bean;

import com.talbeza.healson.load.ObjectRequest;

public class PayBean extends ObjectRequest<PayBean> {

    private int tradeStatus;
    private String serialNO;
    private String tradeDate;

    public int getTradeStatus() {
        return tradeStatus;
    }

    public void setTradeStatus(int tradeStatus) {
        this.tradeStatus = tradeStatus;
    }

    public String getSerialNO() {
        return serialNO;
    }

    public void setSerialNO(String serialNO) {
        this.serialNO = serialNO;
    }

    public String getTradeDate() {
        return tradeDate;
    }

    public void setTradeDate(String tradeDate) {
        this.tradeDate = tradeDate;
    }
}
