/*
 * Ties SskDeviceDetailActivity's annotated fields and its click method to the views of its layout,
 * and undoes that link in unbind. The constructor finds each required view by id and casts it to
 * the field's type. For the four clickable views it also keeps the view and sets a debouncing
 * listener that forwards to onViewClicked. unbind clears those fields and listeners and may run
 * only once per binding.
 */
package com.talbeza.healson.ssk;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talbeza.health.R;

public class SskDeviceDetailActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, so a second unbind throws.
     */
    private SskDeviceDetailActivity target;

    /**
     * These four fields keep the clickable views so that unbind can detach their listeners.
     */
    private View view2131298017;
    private View view2131297825;
    private View view2131297822;
    private View view2131297821;

    /**
     * Binds against the window's decor view, so the activity's content must already be set.
     */
    public SskDeviceDetailActivity_ViewBinding(SskDeviceDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SskDeviceDetailActivity_ViewBinding(final SskDeviceDetailActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent, and the description string names the
        // field and method in that error.
        view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onViewClicked'");
        target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", TextView.class);
        view2131298017 = view;
        // ButterKnife's debouncing listener ignores a tap that comes right after another is
        // delivered, so a quick double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.yjaqDecicedetailName = Utils.findRequiredViewAsType(source, R.id.ssk_decicedetail_name, "field 'yjaqDecicedetailName'", TextView.class);
        target.yjaqDecicedetailPosition = Utils.findRequiredViewAsType(source, R.id.ssk_decicedetail_position, "field 'yjaqDecicedetailPosition'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ssk_decicedetail_positionrl, "field 'yjaqDecicedetailPositionrl' and method 'onViewClicked'");
        target.yjaqDecicedetailPositionrl = Utils.castView(view, R.id.ssk_decicedetail_positionrl, "field 'yjaqDecicedetailPositionrl'", RelativeLayout.class);
        view2131297825 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ssk_decicedetail_delete, "field 'yjaqDecicedetailDelete' and method 'onViewClicked'");
        target.yjaqDecicedetailDelete = Utils.castView(view, R.id.ssk_decicedetail_delete, "field 'yjaqDecicedetailDelete'", Button.class);
        view2131297822 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.yjaqDecicedetailAddress = Utils.findRequiredViewAsType(source, R.id.ssk_decicedetail_address, "field 'yjaqDecicedetailAddress'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ssk_decicedetail_addressl, "field 'yjaqDecicedetailAddressl' and method 'onViewClicked'");
        target.yjaqDecicedetailAddressl = Utils.castView(view, R.id.ssk_decicedetail_addressl, "field 'yjaqDecicedetailAddressl'", RelativeLayout.class);
        view2131297821 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SskDeviceDetailActivity target = this.target;
        // Guards against clearing the same binding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.tvBack = null;
        target.tvTitle = null;
        target.yjaqDecicedetailName = null;
        target.yjaqDecicedetailPosition = null;
        target.yjaqDecicedetailPositionrl = null;
        target.yjaqDecicedetailDelete = null;
        target.yjaqDecicedetailAddress = null;
        target.yjaqDecicedetailAddressl = null;

        // Removing each listener drops the anonymous class that holds a reference to target.
        view2131298017.setOnClickListener(null);
        view2131298017 = null;
        view2131297825.setOnClickListener(null);
        view2131297825 = null;
        view2131297822.setOnClickListener(null);
        view2131297822 = null;
        view2131297821.setOnClickListener(null);
        view2131297821 = null;
    }
}
