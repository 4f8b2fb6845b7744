package com.talbeza.healson.more.score;

/**
 * 积分规则：a point record's rule, the same row as {@link ScoreRuleBean} (规则名、加减类型、分值、计分方式)
 * under the name the point record uses.
 */
public class ScoreRule extends ScoreRuleBean {
}
