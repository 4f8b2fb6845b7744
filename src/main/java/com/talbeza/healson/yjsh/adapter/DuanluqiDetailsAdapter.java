/*
 * Shows DuanLuQiDeviceBean records as a linear vlayout section, reusing the same row layout as
 * DeviceDetailsAdapter. Holders are inflated, passed through the scaling helper and bound by
 * ButterKnife. onBindViewHolder puts the device name, location and address into three of the text
 * views, hides both gateway lines, and loads the picture with GlideLoader. The add button opens
 * DuanluQiDetailActivity with only the tapped bean.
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
import com.talbeza.healson.yjsh.activity.DuanluQiDetailActivity;
import com.talbeza.healson.yjsh.bean.DuanLuQiDeviceBean;
import com.talbeza.health.R;
import com.sbl.helper.glide.GlideLoader;
import com.sbl.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class DuanluqiDetailsAdapter extends DelegateAdapter.Adapter<DuanluqiDetailsAdapter.ViewHolder> {

    private LayoutHelper layoutHelper;
    private Context context;

    /**
     * Takes no type argument, unlike DeviceDetailsAdapter, so every row gets the same treatment.
     */
    public DuanluqiDetailsAdapter(Context context, List<DuanLuQiDeviceBean> list) {
        this.context = context;
        // Stored by reference. Later changes to the caller's list show up on the next count or
        // bind once the adapter is notified.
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
        return new ViewHolder(ScaleScreenHelperFactory.getInstance().loadViewGroup(group));
    }

    private List<DuanLuQiDeviceBean> deviceList;

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DuanLuQiDeviceBean bean = deviceList.get(position);
        // Nothing in this adapter ever sets these two views back to VISIBLE, so the gateway
        // address and gateway position lines stay hidden on every row.
        holder.address.setVisibility(View.GONE);
        holder.itemDetailsGatwaypos.setVisibility(View.GONE);
        holder.itemDetailsDevicetype.setText("设备类型：" + bean.deviceName);
        // The view with the model id shows the installation location, and the view with the
        // position id shows the geographic address, so the labels on screen do not follow the view
        // ids.
        holder.itemDetailsDevicemodel.setText("安装位置：" + bean.location);
        holder.itemDetailsDeviceposition.setText("地理位置：" + bean.address);

        GlideLoader.getInstance().get(context, bean.picUrl, holder.itemDetailsPic);

        holder.itemDetailsGatwaypos.setVisibility(View.GONE);
        // Replaced on each bind, so a recycled row always launches with the bean bound at this
        // position.
        holder.itemDetailsAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extra key is bean, and no type is sent, unlike in DeviceDetailsAdapter.
                context.startActivity(new Intent(context, DuanluQiDetailActivity.class).putExtra("bean", bean));
            }
        });
    }

    @Override
    public int getItemCount() {
        return deviceList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A single constant view type for every row, so all holders are interchangeable when
        // recycled.
        return 5;
    }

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
