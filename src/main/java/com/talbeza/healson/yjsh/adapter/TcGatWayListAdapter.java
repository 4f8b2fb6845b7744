/*
 * Lists gateways (OnLineGateWayBean) as rows of a linear vlayout section, showing picture, type,
 * model, location and a blue online or red offline label. Tapping an online gateway posts its
 * serial number and the device type from addtypeDeviceBean to the server. On success the app opens
 * AddWifiDeviceOpenActivity with the gateway, location and addtypeDeviceBean; on error it shows
 * the message through the hosting TcGatwayChooseActivity. Tapping an offline gateway only shows a
 * toast. The Loader for the latest tap is kept in the shared field sendS.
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
import com.talbeza.healson.data.GloableValue;
import com.talbeza.healson.load.EmptyRequest;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.healson.yjsh.activity.AddWifiDeviceOpenActivity;
import com.talbeza.healson.yjsh.activity.TcGatwayChooseActivity;
import com.talbeza.healson.yjsh.bean.AddtypeDeviceBean;
import com.talbeza.healson.yjsh.bean.OnLineGateWayBean;
import com.talbeza.health.R;
import com.sbl.helper.glide.GlideLoader;
import com.sbl.helper.scale.ScaleScreenHelperFactory;
import com.sbl.helper.util.UtilToast;

import java.util.List;

public class TcGatWayListAdapter extends DelegateAdapter.Adapter<TcGatWayListAdapter.ViewHolder> {
    private LayoutHelper layoutHelper;
    private List<OnLineGateWayBean> bean;
    private Context context;
    /**
     * Not shown in the rows; it is only forwarded to the next screen.
     */
    private String location;
    /**
     * Gives deviceType for the request body and is forwarded to the next screen with the chosen
     * gateway.
     */
    private AddtypeDeviceBean addtypeDeviceBean;
    /**
     * Shared by all rows and replaced on every tap of an online row; both callbacks check it
     * before acting.
     */
    private Loader<EmptyRequest> sendS;

    public TcGatWayListAdapter(Context context, AddtypeDeviceBean addtypeDeviceBean, List<OnLineGateWayBean> bean, String location) {
        this.context = context;
        this.bean = bean;
        this.addtypeDeviceBean = addtypeDeviceBean;
        this.location = location;
        layoutHelper = new LinearLayoutHelper();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public TcGatWayListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) LayoutInflater.from(context).inflate(R.layout.item_addsensor_gatwaylist, parent, false)));
    }

    @Override
    public void onBindViewHolder(TcGatWayListAdapter.ViewHolder holder, int position) {
        final OnLineGateWayBean gateway = bean.get(position);
        GlideLoader.getInstance().get(context, gateway.picUrl, holder.itemGatwaylistPic);
        holder.itemGatwaylistDevicetype.setText("设备类型：" + gateway.value);
        holder.itemGatwaylistDevicemodel.setText("设备型号：" + gateway.model);
        holder.itemGatwaylistDevicenamer.setText("安装位置：" + gateway.location);
        // Only the exact string "1" counts as online; null or any other value gives the red
        // offline label. Both branches set text and colour, so a reused row keeps nothing from
        // before.
        if ("1".equals(gateway.is_line)) {
            holder.itemGatwaylistDevicestate.setText("设备在线");
            holder.itemGatwaylistDevicestate.setTextColor(context.getResources().getColor(com.tuya.sdk.log.R.color.blue));
        } else {
            holder.itemGatwaylistDevicestate.setTextColor(context.getResources().getColor(com.tuya.sdk.log.R.color.red));
            holder.itemGatwaylistDevicestate.setText("设备离线");
        }

        // The tap handler reads is_line from the captured gateway, so it uses the same value the
        // label was drawn from.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("1".equals(gateway.is_line)) {
                    // Each tap builds a new Loader and overwrites sendS; two quick taps send two
                    // requests.
                    sendS = new Loader<EmptyRequest>() {

                        @Override
                        public void onSuccess(EmptyRequest request) {
                            super.onSuccess(request);
                            if (sendS != null) {
                                // Runs after the asynchronous post succeeds and carries the
                                // gateway, the location and the device bean as extras.
                                context.startActivity(new Intent(context, AddWifiDeviceOpenActivity.class).putExtra("bean", gateway).putExtra("location", location).putExtra("addtypeDeviceBean",addtypeDeviceBean));
                            }
                        }

                        @Override
                        public void onError(String message) {
                            super.onError(message);
                            // The cast needs the adapter's context to be a TcGatwayChooseActivity;
                            // any other context throws ClassCastException when an error comes
                            // back.
                            if (sendS != null) {
                                ((TcGatwayChooseActivity) context).showToast(message);
                            }
                        }
                    };
                    String url = HttpOperation.BASE_URL + GloableValue.ADDDEVICESENDSQTYPE;
                    // Example: serial_no AB12 and deviceType 3 give the body
                    // serial_no=AB12&deviceType=3.
                    String arg = "serial_no=" + gateway.serial_no+"&deviceType="+addtypeDeviceBean.deviceType;
                    // Caching is off, so each tap reaches the server, and the config asks for a
                    // login check before sending.
                    LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
                    // Returns at once; onSuccess or onError runs later.
                    sendS.loadAssessByPostAsync(url, arg, context, config);
                } else {
                    // An offline gateway sends no request at all.
                    UtilToast.show("网关设备不在线，无法添加");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count reads the caller's list directly, so it must stay in step with what was
        // last notified.
        return bean.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row has view type 5, so onCreateViewHolder always inflates the same layout.
        return 5;
    }

    /**
     * Holds the row's five views; ButterKnife.bind fills them from the row view when the holder is
     * built.
     */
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

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
