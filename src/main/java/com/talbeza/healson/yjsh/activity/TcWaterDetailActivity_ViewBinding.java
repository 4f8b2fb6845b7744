/*
 * Connects the widgets of the TcWater device detail screen to fields of TcWaterDetailActivity and
 * sends taps on seven of them to its onViewClicked(View) handler. The constructor looks each view
 * up by id under a root view and casts it to the field's type. For each clickable view it also
 * keeps the view in a private field, so unbind can later detach the listener. unbind undoes all of
 * this once; a second call throws. The quoted description strings name the field or method, so a
 * missing id or wrong type reports which binding failed.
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

public class TcWaterDetailActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind; a null value marks the binding as already cleared.
     */
    private TcWaterDetailActivity target;

    /**
     * These numbered fields keep only views that got a click listener, because unbind must reach
     * them to remove it; display-only views are reached through the activity's fields instead.
     */
    private View view2131298017;

    private View view2131297911;

    private View view2131297910;

    private View view2131297905;

    private View view2131297904;

    private View view2131297913;

    private View view2131297907;

    /**
     * Uses the window's decor view as the root, so the activity's layout must already be set or
     * the required lookups throw.
     */
    public TcWaterDetailActivity_ViewBinding(TcWaterDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public TcWaterDetailActivity_ViewBinding(final TcWaterDetailActivity target, View source) {
        this.target = target;

        View view;
        // Finding and casting are two steps here because the same view object is needed three
        // times: for the field, for the stored reference and for the listener.
        view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onViewClicked'");
        target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", TextView.class);
        view2131298017 = view;
        // The debouncing listener absorbs a second tap that arrives before the main thread
        // re-enables clicks, so a fast double tap runs onViewClicked once; the tapped view p0 is
        // passed on so the activity can tell the seven sources apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, com.tuya.sdk.log.R.id.tv_title, "field 'tvTitle'", TextView.class);
        // Display-only views use findRequiredViewAsType, which finds and casts in one call since
        // no listener needs the view.
        target.yjaqDecicedetailType = Utils.findRequiredViewAsType(source, R.id.tcwater_decicedetail_type, "field 'yjaqDecicedetailType'", TextView.class);
        target.yjaqDecicedetailModel = Utils.findRequiredViewAsType(source, R.id.tcwater_decicedetail_model, "field 'yjaqDecicedetailModel'", TextView.class);
        target.yjaqDecicedetailState = Utils.findRequiredViewAsType(source, R.id.tcwater_decicedetail_state, "field 'yjaqDecicedetailState'", TextView.class);
        target.yjaqDecicedetailPosition = Utils.findRequiredViewAsType(source, R.id.tcwater_decicedetail_position, "field 'yjaqDecicedetailPosition'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tcwater_decicedetail_power, "field 'yjaqDecicedetailPower' and method 'onViewClicked'");
        target.yjaqDecicedetailPower = Utils.castView(view, R.id.tcwater_decicedetail_power, "field 'yjaqDecicedetailPower'", RelativeLayout.class);
        view2131297911 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tcwater_decicedetail_positionrl, "field 'yjaqDecicedetailPositionrl' and method 'onViewClicked'");
        target.yjaqDecicedetailPositionrl = Utils.castView(view, R.id.tcwater_decicedetail_positionrl, "field 'yjaqDecicedetailPositionrl'", RelativeLayout.class);
        view2131297910 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tcwater_decicedetail_delete, "field 'yjaqDecicedetailDelete' and method 'onViewClicked'");
        target.yjaqDecicedetailDelete = Utils.castView(view, R.id.tcwater_decicedetail_delete, "field 'yjaqDecicedetailDelete'", Button.class);
        view2131297905 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.yjaqDecicedetailAddress = Utils.findRequiredViewAsType(source, R.id.tcwater_decicedetail_address, "field 'yjaqDecicedetailAddress'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tcwater_decicedetail_addressl, "field 'yjaqDecicedetailAddressl' and method 'onViewClicked'");
        target.yjaqDecicedetailAddressl = Utils.castView(view, R.id.tcwater_decicedetail_addressl, "field 'yjaqDecicedetailAddressl'", RelativeLayout.class);
        view2131297904 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.yjaqAlumeRule = Utils.findRequiredViewAsType(source, R.id.tcwater_rule, "field 'yjaqAlumeRule'", TextView.class);
        target.valveFSate = Utils.findRequiredViewAsType(source, R.id.tcwater_decicedetail_valveFSate, "field 'valveFSate'", TextView.class);
        target.dianchi = Utils.findRequiredViewAsType(source, R.id.tcwater_decicedetail_dianchi, "field 'dianchi'", TextView.class);
        target.press = Utils.findRequiredViewAsType(source, R.id.tcwater_decicedetail_press, "field 'press'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tcwater_decicedetail_rule, "field 'yjaqDecicedetailRule' and method 'onViewClicked'");
        target.yjaqDecicedetailRule = Utils.castView(view, R.id.tcwater_decicedetail_rule, "field 'yjaqDecicedetailRule'", LinearLayout.class);
        view2131297913 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The kgf view gets only a click handler and no activity field, so unbind just detaches
        // its listener and has no field of its own to clear for it.
        view = Utils.findRequiredView(source, R.id.tcwater_decicedetail_kgf, "method 'onViewClicked'");
        view2131297907 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        TcWaterDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvBack = null;
        target.tvTitle = null;
        target.yjaqDecicedetailType = null;
        target.yjaqDecicedetailModel = null;
        target.yjaqDecicedetailState = null;
        target.yjaqDecicedetailPosition = null;
        target.yjaqDecicedetailPower = null;
        target.yjaqDecicedetailPositionrl = null;
        target.yjaqDecicedetailDelete = null;
        target.yjaqDecicedetailAddress = null;
        target.yjaqDecicedetailAddressl = null;
        target.yjaqAlumeRule = null;
        target.valveFSate = null;
        target.dianchi = null;
        target.press = null;
        target.yjaqDecicedetailRule = null;

        // Each anonymous listener captures target, so removing the listeners stops the views from
        // keeping the activity alive; the stored views are then dropped too.
        view2131298017.setOnClickListener(null);
        view2131298017 = null;
        view2131297911.setOnClickListener(null);
        view2131297911 = null;
        view2131297910.setOnClickListener(null);
        view2131297910 = null;
        view2131297905.setOnClickListener(null);
        view2131297905 = null;
        view2131297904.setOnClickListener(null);
        view2131297904 = null;
        view2131297913.setOnClickListener(null);
        view2131297913 = null;
        view2131297907.setOnClickListener(null);
        view2131297907 = null;
    }
}
