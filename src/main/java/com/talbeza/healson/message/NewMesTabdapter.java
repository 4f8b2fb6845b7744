/*
 * Supplies one row to a vlayout DelegateAdapter that holds three message tabs, each with an
 * indicator and a click area. The three status strings passed in decide which indicators show when
 * the row is bound. Clicking a tab opens that tab's message activity through the stored context.
 * ViewHolder gets its views from ButterKnife through NewMesTabdapter$ViewHolder_ViewBinding, so a
 * changed view id has to match in the layout, the annotations and that class.
 */
package com.talbeza.healson.message;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.talbeza.health.R;
import com.sbl.helper.scale.ScaleScreenHelperFactory;

/**
 * 新告警消息Tab类别
 */

public class NewMesTabdapter extends DelegateAdapter.Adapter<NewMesTabdapter.ViewHolder> {

    /**
     * Created once in the constructor and returned by every onCreateLayoutHelper call, so the
     * block keeps one linear layout for its whole life.
     */
    private LayoutHelper layoutHelper;
    private Context context;
    /**
     * Only the exact string "1" shows the matching indicator; null, empty or any other value hides
     * it. These public fields are read at bind time, so a change appears only after the row is
     * bound again.
     */
    public String fireStatus;
    public String deviceStatus;
    public String systemStatus;

    public NewMesTabdapter(Context context,String fireStatus,String deviceStatus,String systemStatus) {
        this.context = context;
        this.fireStatus=fireStatus;
        this.deviceStatus=deviceStatus;
        this.systemStatus=systemStatus;
        this.layoutHelper = new LinearLayoutHelper();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflated root is cast to ViewGroup before the scale helper gets it, so the root of
        // item_new_message_tab must be a ViewGroup or the cast throws.
        return new ViewHolder(ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) LayoutInflater.from(context).inflate(R.layout.item_new_message_tab, parent, false)));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // GONE rather than INVISIBLE, so a hidden indicator takes no space in the tab.
        holder.tabivMessageFire.setVisibility("1".equals(fireStatus) ? View.VISIBLE : View.GONE);
        holder.tabicMessageDevice.setVisibility("1".equals(deviceStatus) ? View.VISIBLE : View.GONE);
        holder.tabivMessageSystem.setVisibility("1".equals(systemStatus) ? View.VISIBLE : View.GONE);
        // The listeners are set again on every bind, and each one replaces the listener from the
        // previous bind.
        holder.tabMessageFire.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, NewfireMessageActivity.class));
            }
        });
        holder.tabMessageDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, DeviceMessageActivity.class));
            }
        });
        holder.tabMessageSystem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, TroubleMessageActivity.class));
            }
        });
    }

    @Override
    public int getItemCount() {
        // There is always exactly one row, so onBindViewHolder only ever sees position 0 and does
        // not read it.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same type, so one holder layout serves the block.
        return 1;
    }

    /**
     * An inner, non-static class, so each holder keeps a reference to its adapter.
     * ButterKnife.bind fills the annotated fields by id when the holder is built.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tabiv_message_fire)
        RelativeLayout tabivMessageFire;
        @BindView(R.id.tabic_message_device)
        RelativeLayout tabicMessageDevice;
        @BindView(R.id.tabiv_message_system)
        RelativeLayout tabivMessageSystem;
        @BindView(R.id.tab_message_fire)
        RelativeLayout tabMessageFire;
        @BindView(R.id.tab_message_device)
        RelativeLayout tabMessageDevice;
        @BindView(R.id.tab_message_system)
        RelativeLayout tabMessageSystem;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
