/*
 * Binds the views of the water device detail screen to the fields of a WaterDetailActivity and
 * wires up its clicks. The constructor looks up each id under a root view and casts it to the
 * field's widget type. For seven clickable views it installs a debouncing listener that passes the
 * clicked view to the activity's onViewClicked(View). It also keeps those seven views in its own
 * fields, because unbind needs them to detach the listeners after the activity's fields are
 * nulled. unbind may run only once: it clears the activity's eighteen view fields and then the
 * listeners.
 */
package com.talbeza.healson.yjsh.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talbeza.health.R;

public class WaterDetailActivity_ViewBinding implements Unbinder {
    /**
     * The activity that receives the views; unbind sets it to null, which is how a second unbind
     * call is detected.
     */
    private WaterDetailActivity target;

    /**
     * Kept only so unbind can remove the back view's listener; the six fields below follow the
     * same pattern for their views.
     */
    private View tvBackClickedView;

    private View powerClickedView;

    private View positionrlClickedView;

    private View recoverdClickedView;

    private View deleteClickedView;

    private View addresslClickedView;

    private View ruleClickedView;

    public WaterDetailActivity_ViewBinding(WaterDetailActivity target) {
        // With no root given, lookups search the whole window through its decor view, so every id
        // must exist somewhere in the activity's layout.
        this(target, target.getWindow().getDecorView());
    }

    public WaterDetailActivity_ViewBinding(final WaterDetailActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException, quoting this field and method text, when
        // the id is absent. A layout missing any of these views therefore fails here at bind time
        // rather than later as a null field.
        view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onViewClicked'");
        // castView throws if the found view is not a TextView, which keeps the field type and the
        // layout in step.
        target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", TextView.class);
        tvBackClickedView = view;
        // The debouncing listener drops a click that arrives while an earlier one is still being
        // handled, so a quick double tap does not run onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed through, so one onViewClicked method serves all seven
                // clickable views and receives the source view as its argument.
                target.onViewClicked(p0);
            }
        });
        // Views bound with findRequiredViewAsType get no listener; the lookup and cast happen in
        // one call and fail the same way as above.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.yjaqDecicedetailType = Utils.findRequiredViewAsType(source, R.id.yjaq_decicedetail_type, "field 'yjaqDecicedetailType'", TextView.class);
        target.yjaqDecicedetailModel = Utils.findRequiredViewAsType(source, R.id.yjaq_decicedetail_model, "field 'yjaqDecicedetailModel'", TextView.class);
        target.yjaqDecicedetailState = Utils.findRequiredViewAsType(source, R.id.yjaq_decicedetail_state, "field 'yjaqDecicedetailState'", TextView.class);
        target.yjaqDecicedetailPosition = Utils.findRequiredViewAsType(source, R.id.yjaq_decicedetail_position, "field 'yjaqDecicedetailPosition'", TextView.class);
        view = Utils.findRequiredView(source, R.id.yjaq_decicedetail_power, "field 'yjaqDecicedetailPower' and method 'onViewClicked'");
        target.yjaqDecicedetailPower = Utils.castView(view, R.id.yjaq_decicedetail_power, "field 'yjaqDecicedetailPower'", RelativeLayout.class);
        powerClickedView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.yjaq_decicedetail_positionrl, "field 'yjaqDecicedetailPositionrl' and method 'onViewClicked'");
        target.yjaqDecicedetailPositionrl = Utils.castView(view, R.id.yjaq_decicedetail_positionrl, "field 'yjaqDecicedetailPositionrl'", RelativeLayout.class);
        positionrlClickedView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Here the layout id and the field name differ; the error text names the field, recoverd.
        view = Utils.findRequiredView(source, R.id.yjaq_decicedetail_recoverd, "field 'recoverd' and method 'onViewClicked'");
        target.recoverd = Utils.castView(view, R.id.yjaq_decicedetail_recoverd, "field 'recoverd'", RelativeLayout.class);
        recoverdClickedView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.yjaq_decicedetail_delete, "field 'yjaqDecicedetailDelete' and method 'onViewClicked'");
        target.yjaqDecicedetailDelete = Utils.castView(view, R.id.yjaq_decicedetail_delete, "field 'yjaqDecicedetailDelete'", Button.class);
        deleteClickedView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.yjaqDecicedetailAddress = Utils.findRequiredViewAsType(source, R.id.yjaq_decicedetail_address, "field 'yjaqDecicedetailAddress'", TextView.class);
        view = Utils.findRequiredView(source, R.id.yjaq_decicedetail_addressl, "field 'yjaqDecicedetailAddressl' and method 'onViewClicked'");
        target.yjaqDecicedetailAddressl = Utils.castView(view, R.id.yjaq_decicedetail_addressl, "field 'yjaqDecicedetailAddressl'", RelativeLayout.class);
        addresslClickedView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // yjaq_rule goes into a plain TextView field, while the clickable LinearLayout below uses
        // the separate id yjaq_decicedetail_rule.
        target.yjaqAlumeRule = Utils.findRequiredViewAsType(source, R.id.yjaq_rule, "field 'yjaqAlumeRule'", TextView.class);
        target.valveFSate = Utils.findRequiredViewAsType(source, R.id.yjaq_decicedetail_valveFSate, "field 'valveFSate'", TextView.class);
        target.dianchi = Utils.findRequiredViewAsType(source, R.id.yjaq_decicedetail_dianchi, "field 'dianchi'", TextView.class);
        target.press = Utils.findRequiredViewAsType(source, R.id.yjaq_decicedetail_press, "field 'press'", TextView.class);
        target.temperature = Utils.findRequiredViewAsType(source, R.id.yjaq_decicedetail_temperature, "field 'temperature'", TextView.class);
        view = Utils.findRequiredView(source, R.id.yjaq_decicedetail_rule, "field 'yjaqDecicedetailRule' and method 'onViewClicked'");
        target.yjaqDecicedetailRule = Utils.castView(view, R.id.yjaq_decicedetail_rule, "field 'yjaqDecicedetailRule'", LinearLayout.class);
        ruleClickedView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Copies target into a local before clearing the field, so the rest of the method can
        // still reach the activity.
        WaterDetailActivity target = this.target;
        // A second unbind finds target already null and throws instead of touching views that were
        // already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the activity's references to all eighteen bound views.
        target.tvBack = null;
        target.tvTitle = null;
        target.yjaqDecicedetailType = null;
        target.yjaqDecicedetailModel = null;
        target.yjaqDecicedetailState = null;
        target.yjaqDecicedetailPosition = null;
        target.yjaqDecicedetailPower = null;
        target.yjaqDecicedetailPositionrl = null;
        target.recoverd = null;
        target.yjaqDecicedetailDelete = null;
        target.yjaqDecicedetailAddress = null;
        target.yjaqDecicedetailAddressl = null;
        target.yjaqAlumeRule = null;
        target.valveFSate = null;
        target.dianchi = null;
        target.press = null;
        target.temperature = null;
        target.yjaqDecicedetailRule = null;

        // Listeners are detached through the saved views because the activity's own fields were
        // nulled above; each saved reference is then dropped as well.
        tvBackClickedView.setOnClickListener(null);
        tvBackClickedView = null;
        powerClickedView.setOnClickListener(null);
        powerClickedView = null;
        positionrlClickedView.setOnClickListener(null);
        positionrlClickedView = null;
        recoverdClickedView.setOnClickListener(null);
        recoverdClickedView = null;
        deleteClickedView.setOnClickListener(null);
        deleteClickedView = null;
        addresslClickedView.setOnClickListener(null);
        addresslClickedView = null;
        ruleClickedView.setOnClickListener(null);
        ruleClickedView = null;
    }
}
