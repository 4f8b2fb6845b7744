/*
 * Butter Knife binding for GatewayNetworkActivity. The constructor finds the name field, the
 * password field and the next button in the given root view and stores them on the activity. It
 * also routes next-button clicks through a debouncing listener to onViewClicked. unbind reverses
 * all of this and may run only once.
 */
package com.talbeza.healson.yjsh.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talbeza.health.R;

public class GatewayNetworkActivity_ViewBinding implements Unbinder {
    private GatewayNetworkActivity target;

    /**
     * Keeps the next button so unbind can detach its listener after the activity's field is
     * cleared.
     */
    private View view2131296817;

    public GatewayNetworkActivity_ViewBinding(GatewayNetworkActivity target) {
        // Uses the window's decor view as the root, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public GatewayNetworkActivity_ViewBinding(final GatewayNetworkActivity target, View source) {
        this.target = target;

        View view;
        target.networkWifiUser = Utils.findRequiredViewAsType(source, R.id.gw_wifi_name, "field 'networkWifiUser'", EditText.class);
        target.networkWifiPsw = Utils.findRequiredViewAsType(source, R.id.gw_wifi_psw, "field 'networkWifiPsw'", EditText.class);
        view = Utils.findRequiredView(source, R.id.gw_wifi_next, "field 'tvNext' and method 'onViewClicked'");
        target.tvNext = Utils.castView(view, R.id.gw_wifi_next, "field 'tvNext'", TextView.class);
        view2131296817 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        GatewayNetworkActivity target = this.target;
        // target is nulled on the first call, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.networkWifiUser = null;
        target.networkWifiPsw = null;
        target.tvNext = null;

        view2131296817.setOnClickListener(null);
        view2131296817 = null;
    }
}
