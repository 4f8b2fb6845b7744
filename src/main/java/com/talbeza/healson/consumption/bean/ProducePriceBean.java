/*
 * Pairs a member level id with the price charged at that level; SaleServiceInfoBean keeps a list
 * of these as its memberPrices, next to its own base price.
 */
package com.talbeza.healson.consumption.bean;

/**
 * 服务项目的会员价：会员等级 id 与该等级的价格。
 */
public class ProducePriceBean {

    private String memberLevelId;//会员等级
    private float memberPrice;//会员价

    public String getMemberLevelId() {
        return memberLevelId;
    }

    public void setMemberLevelId(String memberLevelId) {
        this.memberLevelId = memberLevelId;
    }

    public float getMemberPrice() {
        return memberPrice;
    }

    public void setMemberPrice(float memberPrice) {
        this.memberPrice = memberPrice;
    }
}
