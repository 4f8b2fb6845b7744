/*
 * Binds the temperature activity's views and month-button clicks from a view tree, and clears them
 * again in unbind. Both month buttons call onViewClicked through DebouncingOnClickListener. Their
 * views are kept in fields so unbind can remove those listeners. Each lookup is required, so
 * binding fails if an id is missing from the layout.
 */
package com.talbeza.healson.bledevice;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talbeza.health.R;

public class BleDeviceTempActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which makes a second unbind throw.
     */
    private BleDeviceTempActivity target;

    /**
     * Kept only so unbind can detach the click listeners from these two buttons.
     */
    private View view7f090779;
    private View view7f09076a;

    public BleDeviceTempActivity_ViewBinding( BleDeviceTempActivity target ) {
        // Uses the window's decor view as the root, so the activity's content view must already be
        // set when this runs.
        this( target, target.getWindow().getDecorView() );
    }

    public BleDeviceTempActivity_ViewBinding( final BleDeviceTempActivity target, View source ) {
        this.target = target;

        View view;
        view = Utils.findRequiredView( source, R.id.tv_pre, "field 'preMonthText' and method 'onViewClicked'" );
        target.preMonthText = Utils.castView( view, R.id.tv_pre, "field 'preMonthText'", TextView.class );
        view7f090779 = view;
        view.setOnClickListener( new DebouncingOnClickListener() {
            @Override
            public void doClick( View p0 ) {
                target.onViewClicked( p0 );
            }
        } );
        target.timeText = Utils.findRequiredViewAsType( source, R.id.tv_info_time, "field 'timeText'", TextView.class );
        view = Utils.findRequiredView( source, R.id.tv_next, "field 'nextMonthText' and method 'onViewClicked'" );
        target.nextMonthText = Utils.castView( view, R.id.tv_next, "field 'nextMonthText'", TextView.class );
        view7f09076a = view;
        view.setOnClickListener( new DebouncingOnClickListener() {
            @Override
            public void doClick( View p0 ) {
                target.onViewClicked( p0 );
            }
        } );
        target.llLayout = Utils.findRequiredViewAsType( source, R.id.ll_layout, "field 'llLayout'", LinearLayout.class );
        target.deviceHeartList = Utils.findRequiredViewAsType( source, R.id.device_heart_list, "field 'deviceHeartList'", ListView.class );
    }

    @Override
    public void unbind() {
        BleDeviceTempActivity target = this.target;
        // Guards against a second unbind, which would otherwise reach the null view fields below.
        if (target == null) throw new IllegalStateException( "Bindings already cleared." );
        this.target = null;

        target.preMonthText = null;
        target.timeText = null;
        target.nextMonthText = null;
        target.llLayout = null;
        target.deviceHeartList = null;

        // Removing the listeners drops the reference they hold to the activity.
        view7f090779.setOnClickListener( null );
        view7f090779 = null;
        view7f09076a.setOnClickListener( null );
        view7f09076a = null;
    }
}
