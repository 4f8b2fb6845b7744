/*
 * Lists water device types one row per entry, with picture, type name, count and an add button.
 * The add button first asks for coarse and fine location permission through PermissionsActivity;
 * once granted, it starts AddWaterActivity for type 1 or AddTCWaterActivity for type 2. Tapping a
 * row with a positive count opens WaterListActivity for type 1 and TcWaterListActivity for any
 * other type. type is fixed at construction and read by both click handlers.
 */
package com.talbeza.healson.yjsh.adapter;

import android.Manifest;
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
import com.talbeza.healson.yjsh.activity.AddTCWaterActivity;
import com.talbeza.healson.yjsh.activity.AddWaterActivity;
import com.talbeza.healson.yjsh.activity.TcWaterListActivity;
import com.talbeza.healson.yjsh.activity.WaterListActivity;
import com.talbeza.healson.yjsh.bean.AddtypeDeviceBean;
import com.talbeza.health.R;
import com.sbl.helper.glide.GlideLoader;
import com.sbl.helper.permission.PermissionsActivity;
import com.sbl.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class AddGatWaterAdapter extends DelegateAdapter.Adapter<AddGatWaterAdapter.ViewHolder> {

    /**
     * A plain Context is enough here, since every screen is started with startActivity and no
     * result is awaited.
     */
    private Context context;
    private LayoutHelper layoutHelper;
    private List<AddtypeDeviceBean> deviceList;
    /**
     * Private and assigned only in the constructor, so a row's behaviour cannot change after
     * construction.
     */
    private int type;

    /**
     * The argument order differs from the fire adapters: the device list comes before type.
     */
    public AddGatWaterAdapter(Context context,  List<AddtypeDeviceBean> deviceList,int type) {
        this.context = context;
        this.deviceList = deviceList;
        this.type = type;
        layoutHelper = new LinearLayoutHelper();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_add_water, parent, false);
        ViewGroup viewGroup = (ViewGroup) view;
        viewGroup = ScaleScreenHelperFactory.getInstance().loadViewGroup(viewGroup);
        return new ViewHolder(viewGroup);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final AddtypeDeviceBean bean = deviceList.get(position);
        holder.itemAddwaterDevicetype.setText("设备类型："+bean.typeName);
        holder.itemAddwaterDevicenumber.setText("设备数量："+bean.count);
        GlideLoader.getInstance().get(context,bean.picUrl,holder.itemAddwaterPic);

        holder.itemAddwaterAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both location permissions are requested together. Only the success callback is
                // implemented, so a denial starts nothing.
                PermissionsActivity.StartActivity(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, new PermissionsActivity.PermissionsCallBack() {
                    @Override
                    public void onSuccess() {
                        // A type other than 1 or 2 still runs the permission request but starts no
                        // screen.
                        if (type== 1){
                            context.startActivity(new Intent(context, AddWaterActivity.class));
                        }else if (type ==2){
                            context.startActivity(new Intent(context, AddTCWaterActivity.class));
                        }
                    }
                });

            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With count "0" the row ignores taps; with "2" and type 1 it opens
                // WaterListActivity.
                if (Integer.parseInt(bean.count)>0) {
                    if (type == 1) {
                        context.startActivity(new Intent(context, WaterListActivity.class));
                    } else {
                        context.startActivity(new Intent(context, TcWaterListActivity.class));
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per device type, in list order.
        return deviceList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 5;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_addwater_pic)
        ImageView itemAddwaterPic;
        @BindView(R.id.item_addwater_devicetype)
        TextView itemAddwaterDevicetype;
        @BindView(R.id.item_addwater_devicenumber)
        TextView itemAddwaterDevicenumber;
        @BindView(R.id.item_addwater_add)
        TextView itemAddwaterAdd;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the four annotated fields through AddGatWaterAdapter$ViewHolder_ViewBinding,
            // which throws if an id is missing from the row.
            ButterKnife.bind(this, itemView);
        }
    }


}
