/*
 * Supplies the header shown above the rules list by inflating a fixed layout in init; refresh
 * leaves that view unchanged.
 */
package com.talbeza.healson.more.score;

import android.view.View;

import com.talbeza.healson.counter.holder.BaseHolder;
import com.talbeza.healson.counter.holder.CtxUtils;
import com.talbeza.health.R;

/**
 * <p>描述：积分规则说明的HeaderView</p>
 */

public class ScoreRuleHolder extends BaseHolder<String> {

    @Override
    protected View init() {
        return CtxUtils.inflate(R.layout.holder_score_rule_head);
    }

    @Override
    public void refresh() {

    }
}
