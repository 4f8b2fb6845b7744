/*
 * Carries one transaction record of a balance statement as four text fields with plain getters and
 * setters. The amount stays a string, so any sum or sort by amount needs parsing first, and every
 * field is null until set.
 */
package com.talbeza.healson.more.info;

/**
 * 余额明细中的一条交易记录；金额等按服务器原文保存为字符串。
 */
public class BalanceItemBean {

    private String tradeDate;//交易时间
    private String tradeType;//交易类型
    private String paymentAmount;//金额
    private String itemName;//服务项目名称

    public String getTradeDate() {
        return tradeDate;
    }

    public void setTradeDate(String tradeDate) {
        this.tradeDate = tradeDate;
    }

    public String getTradeType() {
        return tradeType;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public String getPaymentAmount() {
        return paymentAmount;
    }

    public void setPaymentAmount(String paymentAmount) {
        this.paymentAmount = paymentAmount;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }
}
