/*
 * Shows TcWaterDeviceBean entries as rows of a linear vlayout section, reusing the device-detail
 * row layout. Each row puts the meter number, install location, address and picture into the views
 * named for type, model and position, and hides the address and gateway-position lines. Tapping a
 * row's add view opens TcWaterDetailActivity with that row's bean.
 */
package com.talbeza.healson.yjsh.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.talbeza.healson.yjsh.activity.TcWaterDetailActivity;
import com.talbeza.healson.yjsh.bean.TcWaterDeviceBean;
import com.talbeza.health.R;
import com.sbl.helper.glide.GlideLoader;
import com.sbl.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class TcWaterDetailsAdapter extends DelegateAdapter.Adapter<TcWaterDetailsAdapter.ViewHolder> {
    private LayoutHelper layoutHelper;
    private List<TcWaterDeviceBean> deviceList;
    private Context context;

    public TcWaterDetailsAdapter(Context context, List<TcWaterDeviceBean> bean) {
        this.context = context;
        this.deviceList = bean;
        layoutHelper = new LinearLayoutHelper();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public TcWaterDetailsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the same item_device_detail_gatway layout as TcDeviceDetailsAdapter, which is
        // why the labels are reassigned in onBindViewHolder.
        return new ViewHolder(ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) LayoutInflater.from(context).inflate(R.layout.item_device_detail_gatway, parent, false)));
    }

    @Override
    public void onBindViewHolder(TcWaterDetailsAdapter.ViewHolder holder, int position) {
        final TcWaterDeviceBean bean = deviceList.get(position);
        // Both extra lines are hidden on every bind, so the row always shows only three text
        // lines.
        holder.address.setVisibility(View.GONE);
        holder.itemDetailsGatwaypos.setVisibility(View.GONE);
        // The type view shows the meter number, the model view shows the install location, and the
        // position view shows the address.
        holder.itemDetailsDevicetype.setText("水表表号："+bean.meterSn);
        holder.itemDetailsDevicemodel.setText("安装位置：" + bean.location);
        holder.itemDetailsDeviceposition.setText("地理位置："+bean.address);
        GlideLoader.getInstance().get(context, bean.picUrl, holder.itemDetailsPic);
        holder.itemDetailsGatwaypos.setVisibility(View.GONE);

        // The listener captures this row's bean, so a reused holder opens the detail screen for
        // its current item.
        holder.itemDetailsAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, TcWaterDetailActivity.class).putExtra("bean",bean));
            }
        });

    }

    @Override
    public int getItemCount() {
        // The row count comes from the caller's list, which onBindViewHolder also indexes, so both
        // must agree.
        return deviceList.size();
    }

    @Override
    public int getItemViewType(int am) {
        // Every position reports view type 5 regardless of the argument.
        return 5;
    }

    /**
     * Holds the row's views; ButterKnife.bind fills the annotated fields from the row view when
     * the holder is built.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_details_pic)
        ImageView itemDetailsPic;
        @BindView(R.id.item_details_devicetype)
        TextView itemDetailsDevicetype;
        @BindView(R.id.item_details_devicemodel)
        TextView itemDetailsDevicemodel;

        @BindView(R.id.item_details_gatwayaddress)
        TextView address;
        @BindView(R.id.item_details_deviceposition)
        TextView itemDetailsDeviceposition;
        @BindView(R.id.item_details_gatwaypos)
        TextView itemDetailsGatwaypos;

        @BindView(R.id.item_details_add)
        TextView itemDetailsAdd;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
