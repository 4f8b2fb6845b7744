/*
 * Shows a list of AddtypeDeviceBean entries as rows of a vlayout DelegateAdapter section laid out
 * as one linear column. Each row gets a picture, type, model and install position from its bean.
 * The type chosen at construction switches the address line: 0 shows the device's own address and
 * hides the gateway position, and any other value shows the gateway's address and location.
 * Tapping a row's add view opens TcDeviceDetailActivity with the type and that row's bean.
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
import com.talbeza.healson.yjsh.activity.TcDeviceDetailActivity;
import com.talbeza.healson.yjsh.bean.AddtypeDeviceBean;
import com.talbeza.health.R;
import com.sbl.helper.glide.GlideLoader;
import com.sbl.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class TcDeviceDetailsAdapter extends DelegateAdapter.Adapter<TcDeviceDetailsAdapter.ViewHolder> {

    private LayoutHelper layoutHelper;
    private List<AddtypeDeviceBean> deviceList;
    private Context context;
    /**
     * Fixed for the adapter's life. 0 means device address only, and any other value shows the
     * gateway lines.
     */
    public int type;

    public TcDeviceDetailsAdapter(Context context, int type, List<AddtypeDeviceBean> bean) {
        this.context = context;
        this.type = type;
        this.deviceList = bean;
        layoutHelper = new LinearLayoutHelper();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public TcDeviceDetailsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is passed through the screen-scaling helper before the holder binds it; the cast
        // requires the layout's root to be a ViewGroup.
        return new ViewHolder(ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) LayoutInflater.from(context).inflate(R.layout.item_device_detail_gatway, parent, false)));
    }

    @Override
    public void onBindViewHolder(TcDeviceDetailsAdapter.ViewHolder holder, int position) {
        // position must be inside deviceList, and the row count comes from the same list, so the
        // caller must not shrink it without notifying the adapter.
        final AddtypeDeviceBean bean = deviceList.get(position);
        holder.itemDetailsDevicetype.setText("设备类型：" + bean.typeName);
        holder.itemDetailsDevicemodel.setText("设备型号：" + bean.model);
        holder.itemDetailsDeviceposition.setText("安装位置：" + bean.location);
        GlideLoader.getInstance().get(context, bean.picUrl, holder.itemDetailsPic);

        // Each branch sets both the address text and the gateway-position visibility, so a reused
        // row never keeps what it showed before.
        if (type == 0) {
            holder.itemDetailsGatwaypos.setVisibility(View.GONE);
            holder.address.setText("地理位置：" + bean.address);
        } else {
            holder.address.setText("控制器地理位置：" + bean.gatewayAddress);
            holder.itemDetailsGatwaypos.setVisibility(View.VISIBLE);
            holder.itemDetailsGatwaypos.setText("控制器安装位置：" + bean.gatewayLocation);
        }
        // The listener captures this row's bean, so a reused holder gets a new listener pointing
        // at its current item.
        holder.itemDetailsAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, TcDeviceDetailActivity.class).putExtra("type", type).putExtra("item", bean));
            }
        });

    }

    @Override
    public int getItemCount() {
        return deviceList.size();
    }

    @Override
    public int getItemViewType(int positio) {
        // Every position reports view type 5, so onCreateViewHolder never has to choose a layout.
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

        /**
         * Filled from the gatwayaddress id; it shows the device address or the gateway address
         * depending on type.
         */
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
