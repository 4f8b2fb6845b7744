/*
 * Lists gateways for the linkage chooser screen, one row each, showing picture, type, model,
 * location and an online state in blue or red. Tapping a row checks the gateway's is_line at that
 * moment: if it is online, its id is saved in preferences and passed on, then the chooser finishes
 * and either StartConditionActivity or ExecutionTasksActivity opens depending on type. Offline
 * gateways only show a toast. The list is held by reference and read on every bind and count.
 */
package com.talbeza.healson.linkage.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.talbeza.healson.HealsonApplication;
import com.talbeza.healson.linkage.ExecutionTasksActivity;
import com.talbeza.healson.linkage.LinkageGatwayChooseActivity;
import com.talbeza.healson.linkage.StartConditionActivity;
import com.talbeza.healson.yjsh.bean.OnLineGateWayBean;
import com.talbeza.health.R;
import com.sbl.helper.glide.GlideLoader;
import com.sbl.helper.scale.ScaleScreenHelperFactory;
import com.sbl.helper.util.UtilToast;

import java.util.List;

public class LinkageGatWayListAdapter extends DelegateAdapter.Adapter<LinkageGatWayListAdapter.ViewHolder> {
    /**
     * Typed as the chooser activity so a tap can both start the next screen and finish this one.
     */
    private LinkageGatwayChooseActivity context;
    private LayoutHelper layoutHelper;
    private List<OnLineGateWayBean> bean;
    /**
     * Chooses the next screen: 0 leads to StartConditionActivity, any other value to
     * ExecutionTasksActivity.
     */
    private int type;
    public LinkageGatWayListAdapter(LinkageGatwayChooseActivity context, List<OnLineGateWayBean> bean, int type) {
        this.context = context;
        this.bean = bean;
        this.type=type;
        layoutHelper = new LinearLayoutHelper();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public LinkageGatWayListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        ViewGroup group = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.item_addsensor_gatwaylist, viewGroup, false);
        View view = ScaleScreenHelperFactory.getInstance().loadViewGroup(group);
        return new LinkageGatWayListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LinkageGatWayListAdapter.ViewHolder viewHolder, final int i) {
        // Final so the listener built below captures this row's gateway; the listener is replaced
        // on every bind, so a recycled row always acts on the gateway it currently shows.
        final OnLineGateWayBean gateway = bean.get(i);
        GlideLoader.getInstance().get(context, gateway.picUrl, viewHolder.itemGatwaylistPic);
        // Labels are fixed prefixes followed by the bean field; a null field shows as "null".
        viewHolder.itemGatwaylistDevicetype.setText("设备类型：" + gateway.value);
        viewHolder.itemGatwaylistDevicemodel.setText("设备型号：" + gateway.model);
        viewHolder.itemGatwaylistDevicenamer.setText("安装位置：" + gateway.location);
        // Only the exact string "1" counts as online; null or any other value goes to the red
        // offline branch.
        if ("1".equals(gateway.is_line)) {
            viewHolder.itemGatwaylistDevicestate.setText("设备在线");
            viewHolder.itemGatwaylistDevicestate.setTextColor(context.getResources().getColor(com.tuya.sdk.log.R.color.blue));
        } else {
            viewHolder.itemGatwaylistDevicestate.setTextColor(context.getResources().getColor(com.tuya.sdk.log.R.color.red));
            viewHolder.itemGatwaylistDevicestate.setText("设备离线");
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked again at tap time on the same bean object, so a change to is_line after
                // binding decides the tap even before a rebind.
                if ("1".equals(gateway.is_line)) {
                    // Saved before navigating, and also sent as the "gatewayId" extra of whichever
                    // screen opens.
                    HealsonApplication.basePreferences.saveLinkageGateWayId(gateway.gatewayId);
                    if (type==0) {//选择触发设备
                        context.startActivity(new Intent(context, StartConditionActivity.class).putExtra("gatewayId", gateway.gatewayId));
                        // Finishing removes the chooser from the back stack, so leaving the next
                        // screen does not return here.
                        context.finish();
                    }else{//选择执行设备
                        context.startActivity(new Intent(context, ExecutionTasksActivity.class).putExtra("gatewayId", gateway.gatewayId));
                        context.finish();
                    }
                }else{
                    // Offline gateway: only a toast, with nothing saved and no screen opened.
                    UtilToast.show("网关设备不在线，无法添加");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must be non-null; when empty, no rows appear.
        return bean.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses type 5, different from the constants of the other adapters here, so
        // viewType is never inspected.
        return 5;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_gatwaylist_pic)
        ImageView itemGatwaylistPic;
        @BindView(R.id.item_gatwaylist_devicetype)
        TextView itemGatwaylistDevicetype;
        @BindView(R.id.item_gatwaylist_devicemodel)
        TextView itemGatwaylistDevicemodel;
        @BindView(R.id.item_gatwaylist_devicenamer)
        TextView itemGatwaylistDevicenamer;
        @BindView(R.id.item_gatwaylist_devicestate)
        TextView itemGatwaylistDevicestate;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
