/*
 * Binds NewfireMessageActivity's views by id under a source view and sends taps on the type label,
 * the time label and the all-read button to its onViewClicked. unbind undoes this once: it nulls
 * the fields and removes the three click listeners, and a second call throws
 * IllegalStateException.
 */
package com.talbeza.healson.message;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talbeza.healson.view.MyRecyclerview;
import com.talbeza.health.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class NewfireMessageActivity_ViewBinding implements Unbinder {
    private NewfireMessageActivity target;

    /**
     * The three clickable views are kept so unbind can detach their listeners.
     */
    private View view2131297151;
    private View view2131296387;
    private View view2131296386;

    @UiThread
    public NewfireMessageActivity_ViewBinding(NewfireMessageActivity target) {
        // Uses the activity window's decor view as the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewfireMessageActivity_ViewBinding(final NewfireMessageActivity target,
                                              View source) {
        this.target = target;

        View view;
        // Required lookups throw if the id is missing or the view has the wrong type, naming the
        // field in the message.
        target.tvTitleNumber = Utils.findRequiredViewAsType(source, R.id.tv_title_number, "field 'tvTitleNumber'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_title_right_allread, "field 'llTitleRightAllread' and method 'onViewClicked'");
        target.llTitleRightAllread = Utils.castView(view, R.id.ll_title_right_allread, "field 'llTitleRightAllread'", LinearLayout.class);
        view2131297151 = view;
        // DebouncingOnClickListener ignores rapid repeat taps, so one quick double tap does not
        // send two requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.alerm_message_type, "field 'messageType' and method 'onViewClicked'");
        target.messageType = Utils.castView(view, R.id.alerm_message_type, "field 'messageType'", TextView.class);
        view2131296387 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.alerm_message_time, "field 'messageTime' and method 'onViewClicked'");
        target.messageTime = Utils.castView(view, R.id.alerm_message_time, "field 'messageTime'", TextView.class);
        view2131296386 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'emptyView'", TextView.class);
        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.alerm_message_device_rec, "field 'recyclerview'", MyRecyclerview.class);
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.alerm_message_refreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewfireMessageActivity target = this.target;
        // Clearing target first makes a second unbind fail at this check instead of repeating the
        // work.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitleNumber = null;
        target.llTitleRightAllread = null;
        target.messageType = null;
        target.messageTime = null;
        target.emptyView = null;
        target.recyclerview = null;
        target.smartRefreshLayout = null;

        view2131297151.setOnClickListener(null);
        view2131297151 = null;
        view2131296387.setOnClickListener(null);
        view2131296387 = null;
        view2131296386.setOnClickListener(null);
        view2131296386 = null;

    }
}
