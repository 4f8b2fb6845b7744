/*
 * Holds one points record as a plain bean: an id, the rule that produced it, a signed point
 * amount, the owning user, and three dates kept as strings. It extends ArrayRequest typed on
 * itself, and ScoreActivity receives lists of it from a Loader<Score>, sums the amounts and checks
 * the score date against the current month.
 */
package com.talbeza.healson.more.score;

import com.talbeza.healson.db.user.UserCache;
import com.talbeza.healson.load.ArrayRequest;

/**
 * <p>描述：用户积分实体类</p>
 */

public class Score extends ArrayRequest<Score>{
    //积分主键id
    private int id;
    //积分所用方法
    private ScoreRule scoreRule;
    //积分数
    private int score;
    //用户表
    private UserCache user;
    //积分时间生效时间(积分日期)
    private String scoreDate;
    //有效期
    private String validDate;
    //操作日期
    private String operateDate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public ScoreRule getScoreRule() {
        return scoreRule;
    }

    public void setScoreRule(ScoreRule scoreRule) {
        this.scoreRule = scoreRule;
    }

    /**
     * May be negative: ScoreActivity adds every value to the available balance but only positive
     * values to the total.
     */
    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public UserCache getUser() {
        return user;
    }

    public void setUser(UserCache user) {
        this.user = user;
    }

    /**
     * Used as text: a record counts toward this month when this string contains the first seven
     * characters of the stored server date.
     */
    public String getScoreDate() {
        return scoreDate;
    }

    public void setScoreDate(String scoreDate) {
        this.scoreDate = scoreDate;
    }

    public String getValidDate() {
        return validDate;
    }

    public void setValidDate(String validDate) {
        this.validDate = validDate;
    }

    public String getOperateDate() {
        return operateDate;
    }

    public void setOperateDate(String operateDate) {
        this.operateDate = operateDate;
    }
}
