/*
 * Describes one purchasable service item and also carries the cart state for it, so the same
 * object serves both the item list and the cart. The fields from id through memberPrices describe
 * the item itself, while countIncart, select, startDate and requirement are changed locally as the
 * cart is edited. Every field is reached through a getter and setter that stores the value as
 * given, with no checks, so callers must keep any rule, such as a non-negative count.
 */
package com.talbeza.healson.consumption.bean;

import com.talbeza.healson.load.ArrayRequest;
import java.util.List;

/**
 * 可购买的服务项目；countIncart、select、startDate、requirement 是购物车里本地记录的数量、勾选、预约时间和需求。
 */
public class SaleServiceInfoBean extends ArrayRequest<SaleServiceInfoBean> {

    private int id;
    private String orgid;//机构id
    private String itemtype;//项目类型
    private String itemName;//项目名称
    private int isLimit;//是否限购
    private String content;//服务内容
    /**
     * Base price, held as a float, which keeps about seven significant decimal digits;
     * memberPrices gives further prices per member level.
     */
    private float price;//价格
    private String unit;//单位
    private int status;//状态
    private String remark;//备注
    /**
     * Null until set, since nothing here initialises it, so callers must check before iterating.
     */
    private List<ProducePriceBean> memberPrices;//各会员等级的价格
    /**
     * Starts at 0 on a new object and changes only through setCountIncart, which stores any int it
     * is given.
     */
    private int countIncart;//购物车中的数量
    /**
     * Defaults to false, so a freshly built item starts unticked in the cart.
     */
    private boolean select;//购物车中是否勾选
    /**
     * Kept as a plain string; no date format is enforced here.
     */
    private String startDate;//预约服务时间
    private String requirement;//服务要求

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOrgid() {
        return orgid;
    }

    public void setOrgid(String orgid) {
        this.orgid = orgid;
    }

    public String getItemtype() {
        return itemtype;
    }

    public void setItemtype(String itemtype) {
        this.itemtype = itemtype;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public int getIsLimit() {
        return isLimit;
    }

    public void setIsLimit(int isLimit) {
        this.isLimit = isLimit;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<ProducePriceBean> getMemberPrices() {
        return memberPrices;
    }

    public void setMemberPrices(List<ProducePriceBean> memberPrices) {
        this.memberPrices = memberPrices;
    }

    public int getCountIncart() {
        return countIncart;
    }

    public void setCountIncart(int countIncart) {
        this.countIncart = countIncart;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getRequirement() {
        return requirement;
    }

    public void setRequirement(String requirement) {
        this.requirement = requirement;
    }
}
