/*
 * Holds a member level's id, name and discount; discount is a float that is 0 until set, and this
 * class applies no range check to it.
 */
package com.talbeza.healson.more.info;

/**
 * 会员等级信息。
 */
public class MemberLevelBean {

    private int id;
    private String levelName;//等级名称
    private float discount;//折扣

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public float getDiscount() {
        return discount;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }
}
