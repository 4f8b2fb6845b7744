/*
 * Shows each bound band as a row with its name, its MAC and a button labelled connect or
 * disconnect. The label is chosen from the shared static state in NewWatchUtils, namely currentMac
 * and bleDevice. A click reads the button text back to decide whether to connect or disconnect. A
 * connect waits 2000 ms on a Handler and then calls NewWatchUtils.connect. On success it reports
 * through ResetDefalutBle to the activity, sets currentMac, refreshes via context.adapter and
 * posts a WatchMessage on EventBus. A disconnect calls disConnect at once and resets the row after
 * 5000 ms. Tapping a row opens BleDeviceDetailActivity.
 */
package com.talbeza.healson.bledevice;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.talbeza.healson.aqg.bean.AqgUserDeviceBind;
import com.talbeza.healson.events.bean.WatchMessage;
import com.talbeza.healson.load.StringRequest;
import com.talbeza.healson.util.NewWatchUtils;
import com.talbeza.healson.util.Utils;
import com.talbeza.healson.view.OnUpdateListener;
import com.talbeza.health.R;
import com.sbl.helper.scale.ScaleScreenHelperFactory;
import com.sbl.helper.util.UtilToast;
import com.xuhao.didi.socket.common.interfaces.utils.TextUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BleDeviceListAdapter extends DelegateAdapter.Adapter<BleDeviceListAdapter.ViewHolder> {

    /**
     * Typed as BleDeviceListActivity rather than a plain Context because the click handlers call
     * its showLoading, dismissLoading and adapter.
     */
    private BleDeviceListActivity context;
    /**
     * This is the same list object the activity refills. Each row reads geDevice from its entry.
     */
    private List<AqgUserDeviceBind> bean;
    private LayoutHelper layoutHelper;
    /**
     * Invoked after each successful connect so the activity can send its reset-default request.
     */
    private ResetDefalutBle resetDefalutBle;


    public BleDeviceListAdapter(BleDeviceListActivity context, List<AqgUserDeviceBind> bean, ResetDefalutBle resetDefalutBle) {
        this.context = context;
        this.bean = bean;
        this.resetDefalutBle=resetDefalutBle;
        // A LinearLayoutHelper stacks the rows vertically inside the VirtualLayoutManager.
        layoutHelper = new LinearLayoutHelper();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflated row goes through the screen scaler before the holder binds its views.
        return new ViewHolder(ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) LayoutInflater.from(context).inflate(R.layout.item_ble_device_2, parent, false)));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Kept final so the click handlers below use the device that was bound at this position.
        final BleDevice crpScanDevice=bean.get(position).geDevice;
        holder.itemBleName.setText("蓝         牙:" + crpScanDevice.deviceName);
        holder.itemBleMac.setText("MAC地址:" + crpScanDevice.mac);

        // An empty currentMac means no device is marked connected, so the row gets the green
        // connect state. This branch never touches bleDevice.
        if (TextUtils.isEmpty(NewWatchUtils.currentMac)){
            holder.itemBleIsconnect.setVisibility(View.GONE);
            holder.itemBleButton.setText("连接设备");
            holder.itemBleButton.setBackgroundResource(R.drawable.shape_green_solid_corners20);
        } else if (NewWatchUtils.bleDevice.isConnected()&&crpScanDevice.mac.equals(NewWatchUtils.currentMac)) {
            holder.itemBleIsconnect.setVisibility(View.VISIBLE);
            holder.itemBleButton.setText("断开连接");
            holder.itemBleButton.setBackgroundResource(R.drawable.shape_red_solid_corners20);
        } else {
            holder.itemBleIsconnect.setVisibility(View.GONE);
            holder.itemBleButton.setText("连接设备");
            holder.itemBleButton.setBackgroundResource(R.drawable.shape_green_solid_corners20);
        }




        holder.itemBleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When notFastClick returns false, the tap is dropped.
                if (!Utils.notFastClick())
                    return;
                // The button's own text picks the action, so the labels set in onBindViewHolder
                // and in these callbacks must match this literal exactly.
                if (holder.itemBleButton.getText().toString().equals("连接设备")){
                    if (NewWatchUtils.bleDevice!=null){
                        Log.e("手环状态WatchUtils: ","NewWatchUtils.bleDevice.isConnected()"+NewWatchUtils.bleDevice.isConnected() );
                        // While a band is connected, tapping another row only shows a toast asking
                        // to disconnect first. Tapping the connected band's own row does nothing.
                        if (NewWatchUtils.bleDevice.isConnected()){
                            if (crpScanDevice.mac.equals(NewWatchUtils.bleDevice.getBluetoothDevice().getAddress())){}
                            else {
                                UtilToast.show("请先断开已连接的设备");
                            }
                        }else {
                            // The loading dialog shows while the connect call waits 2000 ms on a
                            // Handler created on the click thread.
                            context.showLoading("连接中");
                          new Handler().postDelayed(new Runnable() {
                              @Override
                              public void run() {
                                  NewWatchUtils.connect(context, crpScanDevice.mac, new OnUpdateListener() {
                                      @Override
                                      public void onSuccess(StringRequest request) {
                                          // Success first tells the activity to reset the default.
                                          // It then marks this holder connected and records the
                                          // MAC in currentMac.
                                          resetDefalutBle.resetDefault(crpScanDevice);
                                          holder.itemBleIsconnect.setVisibility(View.VISIBLE);
                                          NewWatchUtils.currentMac = crpScanDevice.mac;
                                          holder.itemBleButton.setText("断开连接");
                                          holder.itemBleButton.setBackgroundResource(R.drawable.shape_red_solid_corners20);
                                          // The null checks skip closing the dialog and refreshing
                                          // when the activity has no adapter.
                                          if (context!=null&&context.adapter!=null) {
                                              context.dismissLoading();
                                              // Rebinding every row lets other rows re-render
                                              // under the rules in onBindViewHolder, now that
                                              // currentMac is updated.
                                              context.adapter.notifyDataSetChanged();
                                          }
                                          // Posts a WatchMessage carrying false and the connected
                                          // MAC to EventBus subscribers.
                                          EventBus.getDefault().post(new WatchMessage(false, crpScanDevice.mac));
                                      }

                                    @Override
                                    public void onError(String errorCode) {
                                        Log.i("bledeviceadapter: ", "断开连接了");
                                        // On failure this path closes the dialog and refreshes the
                                        // rows but shows no toast.
                                        if (context!=null&&context.adapter!=null) {
                                            context.dismissLoading();
                                            context.adapter.notifyDataSetChanged();
                                        }
                                    }
                                });
                              }
                          },2000);

                        }
                    }else {

                        // Reached when bleDevice is null, so no connected check is possible. The
                        // connect flow then follows the same steps as above.
                        context.showLoading("连接中");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                    NewWatchUtils.connect(context, crpScanDevice.mac, new OnUpdateListener() {
                                        @Override
                                        public void onSuccess(StringRequest request) {
                                            resetDefalutBle.resetDefault(crpScanDevice);
                                            holder.itemBleIsconnect.setVisibility(View.VISIBLE);
                                            NewWatchUtils.currentMac = crpScanDevice.mac;
                                            holder.itemBleButton.setText("断开连接");
                                            holder.itemBleButton.setBackgroundResource(R.drawable.shape_red_solid_corners20);
                                            context.dismissLoading();
                                            context.adapter.notifyDataSetChanged();
                                            EventBus.getDefault().post(new WatchMessage(false, crpScanDevice.mac));
                                        }

                                        @Override
                                        public void onError(String errorCode) {
                                            Log.i("bledeviceadapter: ", "断开连接了");
                                            // In this branch a failed connect also shows a toast.
                                            UtilToast.show("连接失败");
                                            context.dismissLoading();
                                            context.adapter.notifyDataSetChanged();
                                        }
                                    });
                            }
                        }, 2000);




                    }

                }else {

                    // The disconnect starts immediately. The row reset and the clearing of
                    // currentMac happen only after 5000 ms.
                    context.showLoading("操作中");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            holder.itemBleIsconnect.setVisibility(View.GONE);
                            holder.itemBleButton.setText("连接设备");
                            holder.itemBleButton.setBackgroundResource(R.drawable.shape_green_solid_corners20);
                            // An empty currentMac makes every row render in the connect state on
                            // its next bind.
                            NewWatchUtils.currentMac = "";
                            UtilToast.show("断开成功");
                            context.dismissLoading();
                            Log.e("手环状态WatchUtils: ","NewWatchUtils.bleDevice.isConnected()"+NewWatchUtils.bleDevice.isConnected() );
                            // Posts a WatchMessage carrying true and an empty MAC.
                            EventBus.getDefault().post(new WatchMessage(true, ""));
                        }
                    }, 5000);
                    NewWatchUtils.disConnect();






                }

            }
        });




        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.notFastClick())
                    return;
                // The BleDevice is sent as the "device" extra, which requires it to be
                // Serializable or Parcelable for putExtra.
                context.startActivity(new Intent(context, BleDeviceDetailActivity.class).putExtra("device", crpScanDevice));
            }
        });


    }

    @Override
    public int getItemViewType(int position) {
        // Every row reports view type 5, so all rows share one holder type.
        return 5;
    }

    /**
     * bean must be non-null. The activity passes its devices copy, which is never null.
     */
    @Override
    public int getItemCount() {
        return bean.size();
    }

    /**
     * ButterKnife fills these fields through the generated binding when the constructor runs.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_ble_button)
        TextView itemBleButton;
        @BindView(R.id.item_ble_isconnect)
        LinearLayout itemBleIsconnect;
        @BindView(R.id.item_ble_ison)
        LinearLayout itemBleIson;
        @BindView(R.id.item_ble_name)
        TextView itemBleName;
        @BindView(R.id.item_ble_mac)
        TextView itemBleMac;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
    /**
     * Implemented by the activity to turn a successful connect into its reset-default request.
     */
    public interface ResetDefalutBle{
        void resetDefault(BleDevice crpScanDevice);
    }
}
