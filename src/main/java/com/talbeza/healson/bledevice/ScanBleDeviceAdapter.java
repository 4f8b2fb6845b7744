/*
 * Shows scanned BLE devices as a single-column vlayout section, one row per device, with its name
 * and address. The adapter reads the caller's list directly, so the count and rows follow any
 * change the caller makes, once notified. A row click is passed through the Utils.notFastClick
 * gate and then to the OnDeviceClickListener with that row's device.
 */
package com.talbeza.healson.bledevice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.crrepa.ble.scan.bean.CRPScanDevice;
import com.talbeza.healson.util.Utils;
import com.talbeza.health.R;
import com.sbl.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class ScanBleDeviceAdapter extends DelegateAdapter.Adapter<ScanBleDeviceAdapter.ViewHolder> {

    private Context context;
    private List<CRPScanDevice> bean;
    private LayoutHelper layoutHelper;
    private OnDeviceClickListener clickListener;

    public interface OnDeviceClickListener {

        /**
         * Receives the device of the row that was clicked.
         */
        void add(CRPScanDevice device);

    }

    public ScanBleDeviceAdapter(Context context, List<CRPScanDevice> bean, OnDeviceClickListener listener) {
        super();
        this.context = context;
        this.bean = bean;
        this.clickListener = listener;
        // LinearLayoutHelper lays the rows out one below another in a single column.
        layoutHelper = new LinearLayoutHelper();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public ScanBleDeviceAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_ble_device, parent, false);

        // The value returned by loadViewGroup becomes the row's item view, so the holder binds
        // against the scaled view.
        return new ScanBleDeviceAdapter.ViewHolder(ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Declared final so the click listener below captures this row's device; the listener is
        // replaced on every bind, so a recycled row always reports the device it currently shows.
        final CRPScanDevice crpScanDevice = bean.get(position);

        // A null device name is concatenated as the text "null".
        holder.itemBleName.setText("蓝牙:" + crpScanDevice.getDevice().getName());
        holder.itemBleMac.setText("地址:" + crpScanDevice.getDevice().getAddress());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Utils.notFastClick()) {

                    if (clickListener != null) {
                        clickListener.add(crpScanDevice);
                    }

                }
            }
        });

    }


    @Override
    public int getItemViewType(int position) {
        // Every position reports the same view type, so any recycled holder can be reused for any
        // row.
        return 5;
    }

    @Override
    public int getItemCount() {
        // Counts the shared list live, so the caller must notify the adapter after changing it.
        return bean.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_ble_name)
        TextView itemBleName;
        @BindView(R.id.item_ble_mac)
        TextView itemBleMac;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
