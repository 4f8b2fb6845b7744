/*
 * Shows water devices as rows of one linear vlayout section, one row per WaterDeviceBean in the
 * list passed in. Each row shows the bean's code, location and address after fixed label prefixes,
 * loads its picture through GlideLoader, and hides two of the row's text views. Tapping the row's
 * add view opens WaterDetailActivity with the bean's code and the bean itself as extras. The list
 * is kept by reference, so the caller's later edits show once the adapter is notified.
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
import com.talbeza.healson.yjsh.activity.WaterDetailActivity;
import com.talbeza.healson.yjsh.bean.WaterDeviceBean;
import com.talbeza.health.R;
import com.sbl.helper.glide.GlideLoader;
import com.sbl.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class WaterDetailsAdapter extends DelegateAdapter.Adapter<WaterDetailsAdapter.ViewHolder> {
    private Context context;
    private LayoutHelper layoutHelper;
    private List<WaterDeviceBean> deviceList;

    public WaterDetailsAdapter(Context context,List<WaterDeviceBean> deviceList){
        this.context=context;
        this.deviceList=deviceList;
        // One LinearLayoutHelper is made here and returned by every onCreateLayoutHelper call, so
        // the whole section is a single linear run of rows.
        layoutHelper=new LinearLayoutHelper();
    }
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // position must be below getItemCount(). If the list changes without a notify, get can
        // throw IndexOutOfBoundsException.
        WaterDeviceBean bean = deviceList.get(position);
        // These views are hidden on every bind, so a recycled row never shows them.
        holder.address.setVisibility(View.GONE);
        holder.itemDetailsGatwaypos.setVisibility(View.GONE);
        holder.itemDetailsDevicetype.setText("水表表号："+bean.code);
        holder.itemDetailsDevicemodel.setText("安装位置："+bean.location);
        holder.itemDetailsDeviceposition.setText("地理位置："+bean.address);
        // Loads picUrl into the picture view through the shared GlideLoader, using this adapter's
        // context.
        GlideLoader.getInstance().get(context,bean.picUrl,holder.itemDetailsPic);
        holder.itemDetailsGatwaypos.setVisibility(View.GONE);
        holder.itemDetailsAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bean goes in whole as an extra, which the putExtra overloads accept only for
                // Serializable or Parcelable types. The click uses the bean captured at bind time,
                // not a fresh lookup by position.
                context.startActivity(new Intent(context, WaterDetailActivity.class)
                        .putExtra("code",bean.code).putExtra("bean",bean));
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates item_device_detail_gatway without attaching it to parent, casts the root to
        // ViewGroup, and passes it through ScaleScreenHelperFactory's loadViewGroup before
        // wrapping it. viewType is not used.
        return new ViewHolder(ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) LayoutInflater.from(context).inflate(R.layout.item_device_detail_gatway,parent,false)));
    }



    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }
    @Override
    public int getItemCount() {
        return deviceList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The same constant is returned for every position, so all rows share one view type and
        // one layout.
        return 5;
    }

    /**
     * The fields are filled by ButterKnife.bind in the constructor and matched to the row's
     * children by id.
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
