/*
 * Lists YjshDeviceBean devices as rows of one linear vlayout section, and the row's shape depends
 * on the device's typeName. Three typeName values get a short row with type, location and address
 * and nothing to expand. Any other type gets a full row with model, sub-device count, an expand
 * arrow and a nested RecyclerView of its device.list through YjshGatWaySensorListAdapter. Every
 * row shows online or offline status from device.status. The look button opens a message screen
 * for two typeName values. The hosting YjDeviceListActivity serves as the context for inflating
 * and image loading and also starts the activities.
 */
package com.talbeza.healson.yjsh.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.talbeza.healson.yjsh.activity.GetWayDeviceMessageActivity;
import com.talbeza.healson.yjsh.activity.GetWayFireMessageActivity;
import com.talbeza.healson.yjsh.activity.YjDeviceListActivity;
import com.talbeza.healson.yjsh.bean.YjshDeviceBean;
import com.talbeza.health.R;
import com.sbl.helper.glide.GlideLoader;
import com.sbl.helper.scale.ScaleScreenHelperFactory;
import com.xuhao.didi.socket.common.interfaces.utils.TextUtils;

import java.util.List;

public class YjshGatWayListAdapter extends DelegateAdapter.Adapter<YjshGatWayListAdapter.ViewHolder> {
    /**
     * Typed as the activity rather than a plain Context, so startActivity and getResources are
     * called on it directly.
     */
    private YjDeviceListActivity context;
    private LayoutHelper layoutHelper;
    /**
     * Public and kept by reference. Callers may replace or edit it, but must notify the adapter
     * before the next layout.
     */
    public List<YjshDeviceBean> list;

    public YjshGatWayListAdapter(YjDeviceListActivity context, List<YjshDeviceBean> list) {
        this.context = context;
        this.list = list;
        layoutHelper = new LinearLayoutHelper();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates item_device_detail_jysh without attaching it. The root must be a ViewGroup for
        // the cast, and it goes through ScaleScreenHelperFactory's loadViewGroup before the holder
        // wraps it. viewType is not used.
        return new YjshGatWayListAdapter.ViewHolder(ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) LayoutInflater.from(context).inflate(R.layout.item_device_detail_jysh, parent, false)));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // position must be below list.size(), or get throws.
        YjshDeviceBean device = list.get(position);
        // The image loads only when picUrl is non-empty. Otherwise the view's image is cleared.
        if (!TextUtils.isEmpty(device.picUrl)) {
            GlideLoader.getInstance().get(context, device.picUrl, holder.yjshDevicePic);
        } else {
            holder.yjshDevicePic.setImageDrawable(null);
        }
        // The branches set visibilities and listeners explicitly because a holder can be reused
        // for a different typeName. For example, a holder last bound as a full row still has its
        // arrow, count, list and look button showing until this branch hides them.
        if ("慧怡智能水表".equals(device.typeName)){
            holder.yjshDeviceDevicetype.setText("设备类型："+device.typeName);
            holder.yjshDeviceDevicemodel.setText("安装位置："+device.name);
            holder.address.setText("地理位置："+device.address);
            holder.yjshDeviceDevicetype.setVisibility(View.GONE);
            holder.yjshDeviceDeviceposi.setVisibility(View.GONE);
            holder.itemAddDevicenumber.setVisibility(View.GONE);
            holder.sensorList.setVisibility(View.GONE);
            holder.yjshDeviceArrow.setVisibility(View.GONE);
            holder.itemAddAdd.setVisibility(View.GONE);
            // Clears the row's expand listener, which may remain from a full row bound earlier to
            // this holder.
            holder.itemView.setOnClickListener(null);
        }else if ("物联网智能水表".equals(device.typeName)){
            // Same reset as the branch above: this row shape must not toggle a sensor list.
            holder.itemView.setOnClickListener(null);
            holder.yjshDeviceDevicetype.setVisibility(View.VISIBLE);
            holder.yjshDeviceDevicetype.setText("设备类型："+device.typeName);
            holder.yjshDeviceDevicemodel.setText("安装位置："+device.name);
            holder.address.setText("地理位置："+device.address);
            holder.itemAddDevicenumber.setVisibility(View.GONE);
            holder.yjshDeviceDeviceposi.setVisibility(View.GONE);
            holder.sensorList.setVisibility(View.GONE);
            holder.yjshDeviceArrow.setVisibility(View.GONE);
            holder.itemAddAdd.setVisibility(View.GONE);
        }else if ("智能断路器".equals(device.typeName)){
            // The breaker row matches the meter rows. Its type label stays visible, and the count,
            // list, arrow and look button are hidden.
            holder.itemView.setOnClickListener(null);
            holder.yjshDeviceDevicetype.setVisibility(View.VISIBLE);
            holder.yjshDeviceDevicetype.setText("设备类型："+device.typeName);
            holder.yjshDeviceDeviceposi.setVisibility(View.GONE);
            holder.address.setText("地理位置："+device.address);
            holder.yjshDeviceDevicemodel.setText("安装位置："+device.name);
            holder.itemAddDevicenumber.setVisibility(View.GONE);
            holder.sensorList.setVisibility(View.GONE);
            holder.yjshDeviceArrow.setVisibility(View.GONE);
            holder.itemAddAdd.setVisibility(View.GONE);
        }else {
            holder.itemAddAdd.setVisibility(View.VISIBLE);
            holder.yjshDeviceArrow.setVisibility(View.VISIBLE);
            holder.itemAddDevicenumber.setVisibility(View.VISIBLE);
            holder.yjshDeviceDevicetype.setVisibility(View.VISIBLE);
            holder.yjshDeviceDeviceposi.setVisibility(View.VISIBLE);
            holder.yjshDeviceDeviceposi.setText("安装位置："+device.name);
            holder.yjshDeviceDevicetype.setText("设备类型："+device.typeName);
            holder.yjshDeviceDevicemodel.setText("设备型号："+device.model);
            holder.itemAddDevicenumber.setText("子设备数量："+device.count);
            holder.address.setText("地理位置："+device.address);
            // A new sensor adapter and layout manager are built on every bind. The last argument
            // is 0 when typeName equals the literal also checked first in the look button's
            // listener below, otherwise 1.
            YjshGatWaySensorListAdapter sensorListAdapter = new YjshGatWaySensorListAdapter(context, device.list, "网关".equals(device.typeName) ? 0 : 1);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            holder.sensorList.setLayoutManager(layoutManager);
            holder.sensorList.setAdapter(sensorListAdapter);
            // Tapping the row flips the nested list between GONE and VISIBLE and sets the arrow to
            // match: icon_down when it becomes visible, icon_report_right_arrow when hidden.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (holder.sensorList.getVisibility()==View.VISIBLE){
                        holder.sensorList.setVisibility(View.GONE);
                        holder.yjshDeviceArrow.setImageResource(R.drawable.icon_report_right_arrow);
                    }else {
                        holder.sensorList.setVisibility(View.VISIBLE);
                        holder.yjshDeviceArrow.setImageResource(R.drawable.icon_down);
                    }
                }
            });
            holder.itemAddAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    context.startActivity(new Intent(context, GetWayDeviceMessageActivity.class).putExtra("bean",device));
                }
            });
        }
        // Only the exact string online counts. The literal is on the left, so a null status falls
        // into the offline branch instead of throwing, and so does any other value or case. Both
        // colors come from com.tuya.sdk.log.R.
        if ("online".equals(device.status)) {
            holder.itemAddDevicestate.setText("设备在线");
            holder.itemAddDevicestate.setTextColor(context.getResources().getColor(com.tuya.sdk.log.R.color.blue));
        } else {
            holder.itemAddDevicestate.setTextColor(context.getResources().getColor(com.tuya.sdk.log.R.color.red));
            holder.itemAddDevicestate.setText("设备离线");
        }

        // Set for every row after the branches, though the button is visible only on full rows. It
        // opens GetWayDeviceMessageActivity or GetWayFireMessageActivity with the bean as an extra
        // for the two matched typeName values, and does nothing for any other type.
        holder.itemAddAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("网关".equals(device.typeName)){
                    context.startActivity(new Intent(context, GetWayDeviceMessageActivity.class).putExtra("bean",device));
                }else if ("家用火灾报警控制器".equals(device.typeName)){
                    context.startActivity(new Intent(context, GetWayFireMessageActivity.class).putExtra("bean",device));
                }
            }
        });
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The same constant for all positions. onCreateViewHolder ignores viewType, so every row
        // inflates one layout and onBindViewHolder reshapes it.
        return 5;
    }

    /**
     * The fields are filled by ButterKnife.bind in the constructor. sensorList holds each full
     * row's nested list of sub-devices.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.yjsh_device_arrow)
        ImageView yjshDeviceArrow;
        @BindView(R.id.yjsh_device_pic)
        ImageView yjshDevicePic;
        @BindView(R.id.yjsh_device_devicetype)
        TextView yjshDeviceDevicetype;
        @BindView(R.id.yjsh_device_address)
        TextView address;
        @BindView(R.id.yjsh_device_devicemodel)
        TextView yjshDeviceDevicemodel;
        @BindView(R.id.yjsh_device_deviceposi)
        TextView yjshDeviceDeviceposi;
        @BindView(R.id.yjsh_device_devicenumber)
        TextView itemAddDevicenumber;
        @BindView(R.id.yjsh_device_devicestate)
        TextView itemAddDevicestate;
        @BindView(R.id.yjsh_device_look)
        TextView itemAddAdd;
        @BindView(R.id.yjsh_device_sensorlist)
        RecyclerView sensorList;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
