package com.talbeza.healson.more.score;

/**
 * 积分规则：规则名、加减类型（0 加分，其他扣分）、分值和计分方式。
 */
public class ScoreRule {

    private int id;
    private String ruleName;//规则名称
    private int ruleType;//0加分，1扣分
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
