/*
 * Shows a list of AddtypeDeviceBean records as one linear section of a vlayout DelegateAdapter,
 * with one card per bean. onCreateViewHolder inflates the gateway detail row, passes it through
 * the scaling helper, and wraps the result in a ButterKnife-bound ViewHolder. onBindViewHolder
 * fills the labels, loads the picture through GlideLoader, and makes the add button open
 * DeviceDetailActivity with the bean and the type. The type set in the constructor decides whether
 * the gateway installation position line shows, and it is also sent to the next screen.
 */
package com.talbeza.healson.yjsh.adapter;

import android.content.Context;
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
import com.talbeza.healson.yjsh.activity.DeviceDetailActivity;
import com.talbeza.healson.yjsh.bean.AddtypeDeviceBean;
import com.talbeza.health.R;
import com.sbl.helper.glide.GlideLoader;
import com.sbl.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class DeviceDetailsAdapter extends DelegateAdapter.Adapter<DeviceDetailsAdapter.ViewHolder> {

    /**
     * Built once in the constructor and returned by every onCreateLayoutHelper call, so the
     * section always uses this single LinearLayoutHelper.
     */
    private LayoutHelper layoutHelper;
    private Context context;
    /**
     * Read at every bind and at every click. A changed value affects visibility only for rows
     * bound afterwards, but any click after the change already sends the new value.
     */
    public int type;

    public DeviceDetailsAdapter(Context context, int type, List<AddtypeDeviceBean> list) {
        this.context = context;
        this.type = type;
        // The list is kept by reference, not copied. getItemCount and onBindViewHolder read it
        // directly, so outside edits only reach the screen after a notify call.
        this.deviceList = list;
        layoutHelper = new LinearLayoutHelper();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {

        return layoutHelper;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewGroup group = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.item_device_detail_gatway, parent, false);
        // The holder wraps whatever view loadViewGroup returns, so ButterKnife looks up the row
        // ids inside that returned view.
        return new ViewHolder(ScaleScreenHelperFactory.getInstance().loadViewGroup(group));
    }

    private List<AddtypeDeviceBean> deviceList;

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // RecyclerView only asks for positions below getItemCount, so List.get stays in range as
        // long as the list has not changed without a notify.
        AddtypeDeviceBean bean = deviceList.get(position);
        // Each label is a fixed prefix (device type, device model, installation position, gateway
        // location) followed by the bean field. A null field appears as the text null.
        holder.itemDetailsDevicetype.setText("设备类型：" + bean.typeName);
        holder.itemDetailsDevicemodel.setText("设备型号：" + bean.model);
        holder.itemDetailsDeviceposition.setText("安装位置：" + bean.name);

        holder.address.setText("网关地理位置：" + bean.address);
        GlideLoader.getInstance().get(context, bean.picUrl, holder.itemDetailsPic);
        // type 0 hides the gateway installation position
        if (type == 0) {
            holder.itemDetailsGatwaypos.setVisibility(View.GONE);
        } else {
            // VISIBLE must be set explicitly because recycled holders keep the visibility from
            // their last bind.
            holder.itemDetailsGatwaypos.setVisibility(View.VISIBLE);
            holder.itemDetailsGatwaypos.setText("网关安装位置：" + bean.gatewayName);
        }
        // A fresh listener replaces the old one on every bind, so a recycled row opens the bean it
        // currently shows and not an earlier one.
        holder.itemDetailsAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // putExtra accepts the bean only because AddtypeDeviceBean matches one of Intent's
                // object overloads, such as Serializable or Parcelable.
                context.startActivity(new Intent(context, DeviceDetailActivity.class).putExtra("type", type).putExtra("item", bean));
            }
        });
    }

    @Override
    public int getItemCount() {
        return deviceList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position returns 5, so all rows share one view type, one layout and one recycled
        // holder pool.
        return 5;
    }

    /**
     * Inner class: its fields stay null until ButterKnife.bind in the constructor fills them from
     * itemView.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_details_pic)
        ImageView itemDetailsPic;
        @BindView(R.id.item_details_devicetype)
        TextView itemDetailsDevicetype;
        @BindView(R.id.item_details_gatwayaddress)
        TextView address;
        @BindView(R.id.item_details_devicemodel)
        TextView itemDetailsDevicemodel;
        @BindView(R.id.item_details_deviceposition)
        TextView itemDetailsDeviceposition;
        @BindView(R.id.item_details_gatwaypos)
        TextView itemDetailsGatwaypos;
        @BindView(R.id.item_details_add)
        TextView itemDetailsAdd;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
