/*
 * Lists gateway devices as a linear vlayout section, so the user can pick one to add a sensor to.
 * Each row shows the gateway's picture, type, model and installation position, plus its state in
 * blue for online or red otherwise. The sensor id, device name and DeviceAddress given to the
 * constructor are never displayed. They are carried unchanged into AddSensorDeviceFirstActivity
 * together with the tapped gateway bean. A tap goes through only when that gateway's status is
 * exactly online; otherwise a toast refuses.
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
import com.talbeza.healson.yjsh.activity.AddSensorDeviceFirstActivity;
import com.talbeza.healson.yjsh.bean.DeviceAddress;
import com.talbeza.healson.yjsh.bean.YjshDeviceBean;
import com.talbeza.health.R;
import com.sbl.helper.glide.GlideLoader;
import com.sbl.helper.scale.ScaleScreenHelperFactory;
import com.sbl.helper.util.UtilToast;

import java.util.List;

public class GatWayListAdapter extends DelegateAdapter.Adapter<GatWayListAdapter.ViewHolder> {

    private LayoutHelper layoutHelper;
    private Context context;
    /**
     * Gateway beans kept by reference. Count and bind read this list directly.
     */
    private List<YjshDeviceBean> bean;
    /**
     * Passed unchanged to the next screen on a tap; no row shows it.
     */
    private String sensorid;
    private String devicename;
    /**
     * Sent under the key address when an online gateway is tapped.
     */
    private DeviceAddress deviceAddress;

    public GatWayListAdapter(Context context, List<YjshDeviceBean> bean, String sensorid, String devicename,
                             DeviceAddress deviceAddress) {
        this.context = context;
        this.bean = bean;
        this.sensorid = sensorid;
        this.devicename = devicename;
        this.deviceAddress = deviceAddress;
        layoutHelper = new LinearLayoutHelper();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {

        return layoutHelper;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewGroup group = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.item_addsensor_gatwaylist, parent, false);
        return new ViewHolder(ScaleScreenHelperFactory.getInstance().loadViewGroup(group));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        YjshDeviceBean yjshDeviceBean = bean.get(position);
        GlideLoader.getInstance().get(context, yjshDeviceBean.picUrl, holder.itemGatwaylistPic);
        holder.itemGatwaylistDevicetype.setText("设备类型：" + yjshDeviceBean.typeName);
        holder.itemGatwaylistDevicemodel.setText("设备型号：" + yjshDeviceBean.model);
        holder.itemGatwaylistDevicenamer.setText("安装位置：" + yjshDeviceBean.name);
        // Only the exact lowercase string online counts. A null status, a different case, or any
        // other value takes the offline branch. Calling equals on the literal means a null status
        // cannot throw here.
        if ("online".equals(yjshDeviceBean.status)) {
            holder.itemGatwaylistDevicestate.setText("设备在线");
            // Both the colour and the text are set in each branch, so a recycled row never keeps
            // the previous gateway's state. The colours come from the com.tuya.sdk.log R class,
            // not the app's own R.
            holder.itemGatwaylistDevicestate.setTextColor(context.getResources().getColor(com.tuya.sdk.log.R.color.blue));
        } else {
            holder.itemGatwaylistDevicestate.setTextColor(context.getResources().getColor(com.tuya.sdk.log.R.color.red));
            holder.itemGatwaylistDevicestate.setText("设备离线");
        }
        // only an online gateway can take a new sensor
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status is read again when the tap happens, from the captured bean object. A
                // status change on that bean after binding therefore decides the outcome, even
                // though the row's label still shows the old state.
                if ("online".equals(yjshDeviceBean.status)) {
                    // gateid carries the whole gateway bean. sensorid and devicename carry the
                    // constructor strings, and address carries the DeviceAddress.
                    context.startActivity(new Intent(context, AddSensorDeviceFirstActivity.class).putExtra("gateid", yjshDeviceBean).putExtra("sensorid", sensorid)
                            .putExtra("devicename", devicename).putExtra("address", deviceAddress)
                    );
                } else {
                    // The toast says the gateway device is offline and cannot be added; no screen
                    // opens.
                    UtilToast.show("网关设备不在线，无法添加");
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return bean.size();
    }

    @Override
    public int getItemViewType(int position) {
        // One constant type for every row, so all holders share a pool and one layout.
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
