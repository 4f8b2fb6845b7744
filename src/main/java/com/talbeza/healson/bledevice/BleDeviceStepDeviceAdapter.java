/*
 * Supplies a one-row vlayout block that shows distance, calorie and time totals for the step
 * screen. The three values are fixed when the adapter is constructed and written into the row on
 * every bind; -1 in any of them shows "--" instead. The holder's fields come from ButterKnife
 * binding in its constructor, so they are set before onBindViewHolder reads them.
 */
package com.talbeza.healson.bledevice;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.talbeza.healson.view.Util;
import com.talbeza.health.R;
import com.sbl.helper.scale.ScaleScreenHelperFactory;

public class BleDeviceStepDeviceAdapter extends DelegateAdapter.Adapter<BleDeviceStepDeviceAdapter.ViewHolder> {

    private BleDeviceStepActivity context;
    private LayoutHelper layoutHelper;
    /**
     * -1 in either field means no value; it is never changed after construction.
     */
    private int distance, time;
    /**
     * A double, yet it is still checked against -1 in the same way as the int fields.
     */
    private double calorie;

    public BleDeviceStepDeviceAdapter(BleDeviceStepActivity context, int distance, double calorie, int time) {
        this.context = context;
        layoutHelper = new LinearLayoutHelper();
        this.distance = distance;
        this.calorie = calorie;
        this.time = time;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public BleDeviceStepDeviceAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the holder's view itself.
        // The view passes through the screen scaling helper before the holder binds it.
        return new BleDeviceStepDeviceAdapter.ViewHolder(ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) LayoutInflater.from(context).inflate(R.layout.item_bottom_details_bledevice, parent,false)));
    }

    @Override
    public void onBindViewHolder(BleDeviceStepDeviceAdapter.ViewHolder holder, int position) {
        // Distance is formatted only when it differs from -1; for example, -1 shows "--".
        holder.stepItemDetailDistance.setText(distance != -1 ? Util.distanceFormat(distance) : "--");
        // The -1 is widened to double for the comparison, so 0.0 prints "0.0" while -1.0 prints
        // "--". Other values are shown with no rounding.
        holder.stepItemDetailKcal.setText(calorie != -1 ? "" + calorie : "--");
        // Time goes through Util.timeFormat unless it is -1.
        holder.stepItemDetailTime.setText(time != -1 ? "" + Util.timeFormat(time) : "--");
    }

    @Override
    public int getItemCount() {
        // Always one row.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 3, which differs from the 5 returned by the tab adapters, whose row layout is
        // different.
        return 3;
    }

    /**
     * Package-private fields so the _ViewBinding class can assign them during ButterKnife.bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.step_item_detail_distance)
        TextView stepItemDetailDistance;
        @BindView(R.id.step_item_detail_kcal)
        TextView stepItemDetailKcal;
        @BindView(R.id.step_item_detail_time)
        TextView stepItemDetailTime;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }

    }


}
