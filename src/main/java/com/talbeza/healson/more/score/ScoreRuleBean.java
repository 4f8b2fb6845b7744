/*
 * Describes one row of a points rule list: id, rule name, rule type, score, scoring description
 * and user type, each with a getter and setter. ScoreRule extends it without adding members.
 */
package com.talbeza.healson.more.score;

import com.talbeza.healson.load.ArrayRequest;

/**
 * 积分规则列表的一行（规则名、加减类型、分值、计分方式）。
 */
public class ScoreRuleBean extends ArrayRequest<ScoreRuleBean> {

    private int id;
    private String ruleName;//规则名称
    /**
     * The class does not check this value, and an unset rule reads as 0.
     */
    private int ruleType;//0加分，1扣分
    /**
     * Kept as text, so it must be parsed before any total is computed.
     */
    private String score;//分值
    private String scoreMode;//计分方式说明
    private int userType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRuleName() {
        return ruleName;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    public int getRuleType() {
        return ruleType;
    }

    public void setRuleType(int ruleType) {
        this.ruleType = ruleType;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getScoreMode() {
        return scoreMode;
    }

    public void setScoreMode(String scoreMode) {
        this.scoreMode = scoreMode;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
