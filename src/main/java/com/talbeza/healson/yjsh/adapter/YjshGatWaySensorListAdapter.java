/*
 * Shows the sub-devices of a gateway as rows, each with a picture, type, model, install location
 * and a colored state label, and opens a detail screen when a row's look button is tapped. The
 * host activity is the context for inflating, loading images, reading colors and starting screens.
 * onCreateViewHolder builds a holder whose views are bound when it is constructed.
 * onBindViewHolder fills that holder from the device at the given position, and the row count is
 * the stored list's current size.
 */
package com.talbeza.healson.yjsh.adapter;

import android.annotation.SuppressLint;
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
import com.talbeza.healson.util.Utils;
import com.talbeza.healson.yjsh.activity.SensorDeviceMessageActivity;
import com.talbeza.healson.yjsh.activity.SensorFireMessageActivity;
import com.talbeza.healson.yjsh.activity.YjDeviceListActivity;
import com.talbeza.healson.yjsh.bean.YjshChildDeviceBean;
import com.talbeza.health.R;
import com.sbl.helper.glide.GlideLoader;
import com.sbl.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

/**
 * Lists the sub-devices under one gateway, one full-width row each. The gatewayType given to the
 * constructor decides which detail screen a row opens.
 */
public class YjshGatWaySensorListAdapter extends DelegateAdapter.Adapter<YjshGatWaySensorListAdapter.ViewHolder> {
    private YjDeviceListActivity context;
    private List<YjshChildDeviceBean> list;
    private LayoutHelper layoutHelper;
    /**
     * 0 sends a tapped row to SensorDeviceMessageActivity; any other value sends it to
     * SensorFireMessageActivity.
     */
    private int gatewayType;

    public YjshGatWaySensorListAdapter(YjDeviceListActivity context, List<YjshChildDeviceBean> list,int gatewayType) {
        this.context = context;
        this.list = list;
        this.gatewayType = gatewayType;
        // 这里使用LinearLayoutHelper占满一行
        layoutHelper = new LinearLayoutHelper();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated against parent without being attached to it, then passed through the
        // screen-scaling helper's loadViewGroup, and the result becomes the holder's item view.
        return new ViewHolder(ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup)LayoutInflater.from(context)
                .inflate(R.layout.item_device_detail_sensorjysh, parent, false)));
    }
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // The click listener set below captures device; each bind replaces that listener, so a tap
        // always opens the device most recently bound to this holder.
        final YjshChildDeviceBean device = list.get(position);
        holder.yjshDeviceName.setText("安装位置："+device.name);
        holder.seosorDeviceDevicetype.setText("设备类型："+device.typeName);
        holder.seosorDeviceDevicemodel.setText("设备型号："+device.model);
        GlideLoader.getInstance().get(context,device.picUrl,holder.seosorDevicePic);
        //在线
        if("online".equals(device.status)){

            // When Utils.isEmpty reports no battery value, an online device shows as plain online
            // in blue.
            if(Utils.isEmpty(device.powerremaining)){
                holder.seosorDeviceDevicestate.setText("设备在线");
                holder.seosorDeviceDevicestate.setTextColor(context.getResources().getColor(com.tuya.sdk.log.R.color.blue));
            }else{
                try {

                    // A battery value at or below 10 counts as low: "10" shows the red low-battery
                    // label, while "11" shows the blue online one.
                    if(Integer.parseInt(device.powerremaining)<=10){
                        holder.seosorDeviceDevicestate.setTextColor(context.getResources().getColor(com.tuya.sdk.log.R.color.red));
                        holder.seosorDeviceDevicestate.setText("设备电量低");
                    }else{
                        holder.seosorDeviceDevicestate.setText("设备在线");
                        holder.seosorDeviceDevicestate.setTextColor(context.getResources().getColor(com.tuya.sdk.log.R.color.blue));
                    }
                }catch (Exception e){
                    // A value that is not an integer, such as "85%", throws during parsing and is
                    // shown as online, the same as a missing value.
                    holder.seosorDeviceDevicestate.setText("设备在线");
                    holder.seosorDeviceDevicestate.setTextColor(context.getResources().getColor(com.tuya.sdk.log.R.color.blue));
                }

            }

        }else{
            // Any status other than exactly "online" shows red offline, whatever the battery
            // value; a null status lands here too, because the literal is the side that calls
            // equals.
            holder.seosorDeviceDevicestate.setTextColor(context.getResources().getColor(com.tuya.sdk.log.R.color.red));
            //否则离线
            holder.seosorDeviceDevicestate.setText("设备离线");
        }

        holder.seosorDeviceLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // gatewayType is read at tap time, and the bound device goes to either screen
                // under the extra key "bean".
                if(gatewayType == 0){
                    context.startActivity(new Intent(context, SensorDeviceMessageActivity.class)
                            .putExtra("bean",device));
                }else{
                    context.startActivity(new Intent(context, SensorFireMessageActivity.class)
                            .putExtra("bean",device));
                }

            }
        });
    }
    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Every row reports view type 6, so all rows are created and recycled as the same kind of
     * holder.
     */
    @Override
    public int getItemViewType(int position) {
        return 6;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.seosor_device_pic)
        ImageView seosorDevicePic;
        @BindView(R.id.seosor_device_devicetype)
        TextView seosorDeviceDevicetype;
        @BindView(R.id.seosor_device_devicemodel)
        TextView seosorDeviceDevicemodel;
        @BindView(R.id.seosor_device_deviceposi)
        TextView yjshDeviceName;
        @BindView(R.id.seosor_device_devicestate)
        TextView seosorDeviceDevicestate;
        @BindView(R.id.seosor_device_look)
        TextView seosorDeviceLook;
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }

    }
}
