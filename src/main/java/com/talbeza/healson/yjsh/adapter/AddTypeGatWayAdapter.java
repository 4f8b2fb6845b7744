/*
 * Lists device categories for adding devices, one row per AddtypeDeviceBean, with picture, type,
 * model and count. Tapping a row's add button shows loading and logs in to the YjshMobileSdk
 * account with the current user id. On success it opens either the gateway screen (type 0) or a
 * name input that leads on to gateway selection, and on failure it shows a retry toast. Tapping
 * the row itself opens the device list only when the count is above zero. The BaseActivity context
 * does the inflating, loading state, threading and navigation.
 */
package com.talbeza.healson.yjsh.adapter;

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
import com.talbeza.healson.Constant;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.yjsh.activity.AddGwDeviceFirstActivity;
import com.talbeza.healson.yjsh.activity.DeviceListActivity;
import com.talbeza.healson.yjsh.activity.EdittextIndexActivity;
import com.talbeza.healson.yjsh.activity.GatwayChooseActivity;
import com.talbeza.healson.yjsh.bean.AddtypeDeviceBean;
import com.talbeza.healson.yjsh.bean.DeviceAddress;
import com.talbeza.health.R;
import com.sbl.helper.glide.GlideLoader;
import com.sbl.helper.scale.ScaleScreenHelperFactory;
import com.sbl.helper.util.UtilToast;
import com.yjsh.mobile.YjshMobileSdk;
import com.yjsh.mobile.callback.SDKAccountCompletedCallback;

import java.util.List;

public class AddTypeGatWayAdapter extends DelegateAdapter.Adapter<AddTypeGatWayAdapter.ViewHolder> {

    private BaseActivity context;
    /**
     * Picks the add flow for every row: 0 opens the gateway screen, and any other value opens the
     * per-device name input. It is also passed on to DeviceListActivity.
     */
    public int type;

    private LayoutHelper layoutHelper;

    /**
     * The constructor keeps the caller's list itself, so getItemCount and onBindViewHolder read
     * whatever the caller has put in it.
     */
    private List<AddtypeDeviceBean> deviceList;

    public AddTypeGatWayAdapter(BaseActivity context, int type, List<AddtypeDeviceBean> list) {
        this.context = context;
        this.type = type;
        this.deviceList = list;
        layoutHelper = new LinearLayoutHelper();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates item_add_gatway without attaching it to parent and passes the view group
        // through the scale helper's loadViewGroup before the holder binds its views.
        return new ViewHolder(ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) LayoutInflater.from(context).inflate(R.layout.item_add_gatway
                , parent, false)));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final AddtypeDeviceBean bean = deviceList.get(position);
        holder.itemAddDevicetype.setText("设备类型：" + bean.typeName);
        holder.itemAddDevicemodel.setText("设备型号：" + bean.model);
        holder.itemAddDevicenumber.setText("设备数量：" + bean.count);
        GlideLoader.getInstance().get(context, bean.picUrl, holder.itemAddPic);
        holder.itemAddAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.showLoading();
                //入参传userid
                YjshMobileSdk.account.login(Constant.USERUID + "", new SDKAccountCompletedCallback() {
                    // Each callback hands its work to runOnUiThread, since it dismisses the
                    // loading view and touches the UI.
                    @Override
                    public void onInitSuccess() {
                        //请求成功
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                context.dismissLoading();
                                // type is read when login succeeds, not when the button was
                                // tapped. For other types the model picks the input mode: SY28012
                                // gives 1, SY28013 gives 2, SY28014 gives 3, and any other model
                                // gives 4, with empty initial text and a null address.
                                if (type == 0) {
                                    //网关 添加
                                    context.startActivity(new Intent(context, AddGwDeviceFirstActivity.class));
                                } else {
                                    //添加对应设备
                                    EdittextIndexActivity.startInput(context, "", "SY28012".equals(bean.model) ? 1 : "SY28013".equals(bean.model) ? 2 : "SY28014".equals(bean.model) ? 3 : 4, null, new EdittextIndexActivity.OnInput() {
                                        // Once the input screen returns a name and address, the
                                        // model, name and DeviceAddress go as extras to the
                                        // gateway chooser.
                                        @Override
                                        public void onName(String s, DeviceAddress item) {

                                            //添加对应设备之前先选择网关
                                            context.startActivity(new Intent(context, GatwayChooseActivity.class)
                                                    .putExtra("sensorid", bean.model)
                                                    .putExtra("devicename", s)
                                                    .putExtra("address", item));
                                        }
                                    });
                                }
                            }
                        });
                    }

                    @Override
                    public void onInitFailed(String errorCode, String errorMsg) {
                        //请求失败，结束loading
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                context.dismissLoading();
                                // Only a generic retry toast is shown, and errorCode and errorMsg
                                // are not displayed.
                                UtilToast.show("请重试");
                            }
                        });

                    }
                });

            }
        });

        //item点击
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            // count is a string parsed with Integer.parseInt, so it must hold a decimal integer. A
            // count of zero or less makes the tap do nothing.
            @Override
            public void onClick(View v) {
                //如果是0就是没数据
                if (Integer.parseInt(bean.count) > 0) {
                    context.startActivity(new Intent(context, DeviceListActivity.class)
                            .putExtra("type", type)
                            .putExtra("item", bean)
                    );
                }

            }
        });
    }


    @Override
    public int getItemCount() {
        return deviceList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position returns the same constant, so all rows share one view type and one holder
        // pool.
        return 5;//只有一种
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_add_pic)
        ImageView itemAddPic;
        @BindView(R.id.item_add_devicetype)
        TextView itemAddDevicetype;
        @BindView(R.id.item_add_devicemodel)
        TextView itemAddDevicemodel;
        @BindView(R.id.item_add_devicenumber)
        TextView itemAddDevicenumber;
        @BindView(R.id.item_add_add)
        TextView itemAddAdd;

        public ViewHolder(View view) {
            super(view);
            // Fills the @BindView fields from view through the matching ViewBinding class.
            ButterKnife.bind(this, view);
        }
    }
}
