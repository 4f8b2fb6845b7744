/*
 * Lists device types in a vlayout section, one row per AddtypeDeviceBean, showing a picture, type,
 * optional model and count, plus an add control. Tapping add first calls App.connect. On success
 * it opens a name-entry screen and then the gateway-choosing screen with the bean and the entered
 * name; on failure it shows a toast. Tapping the row itself opens a device list for that bean, but
 * only when its count is above zero.
 */
package com.talbeza.healson.yjsh.adapter;

import android.content.Intent;
import android.text.TextUtils;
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
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.mqtt.App;
import com.talbeza.healson.yjsh.activity.EdittextIndexActivity;
import com.talbeza.healson.yjsh.activity.TcDeviceListActivity;
import com.talbeza.healson.yjsh.activity.TcGatwayChooseActivity;
import com.talbeza.healson.yjsh.bean.AddtypeDeviceBean;
import com.talbeza.healson.yjsh.bean.DeviceAddress;
import com.talbeza.health.R;
import com.sbl.helper.glide.GlideLoader;
import com.sbl.helper.scale.ScaleScreenHelperFactory;
import com.sbl.helper.util.UtilToast;

import java.util.List;

public class AddTypeFireSonAdapter extends DelegateAdapter.Adapter<AddTypeFireSonAdapter.ViewHolder> {
    private BaseActivity context;
    public int type;
    private List<AddtypeDeviceBean>  deviceList;
    private LayoutHelper layoutHelper;

    public AddTypeFireSonAdapter(BaseActivity context,int type,List<AddtypeDeviceBean> deviceList){
        this.context=context;
        this.type=type;
        this.deviceList=deviceList;
        layoutHelper = new LinearLayoutHelper();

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
        public  ViewHolder(View itemView){
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(ScaleScreenHelperFactory.getInstance().loadViewGroup(
                (ViewGroup) LayoutInflater.from(context).inflate(R.layout.item_add_fire_son,parent,false)));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Declared final so the click listeners below capture this row's bean rather than a later
        // one.
        final  AddtypeDeviceBean bean=deviceList.get(position);
        holder.itemAddDevicetype.setText("设备类型："+bean.typeName);
        // A null or empty model hides the model line. The other branch must set VISIBLE again,
        // because a recycled holder may still be hidden from an earlier row.
        if (TextUtils.isEmpty(bean.model)){
            holder.itemAddDevicemodel.setVisibility(View.GONE);
        }else {
            holder.itemAddDevicemodel.setVisibility(View.VISIBLE);
            holder.itemAddDevicemodel.setText("设备型号："+bean.model);
        }
        holder.itemAddDevicenumber.setText("设备数量："+bean.count);
        GlideLoader.getInstance().get(context,bean.picUrl,holder.itemAddPic);
        holder.itemAddAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input and gateway screens open only after App.connect reports success, and
                // that result arrives through the callback rather than as a return value.
                App.connect(context, new App.startCallback() {
                    @Override
                    public void callBack(boolean isSuccess) {
                        if(isSuccess){
                            // The arguments after context are an empty string, 5 and null; the
                            // callback ignores the address and forwards only the entered name.
                            EdittextIndexActivity.startInput(context, "", 5, null, new EdittextIndexActivity.OnInput() {
                                @Override
                                public void onName(String name, DeviceAddress address) {
                                    // bean travels as an Intent extra, so AddtypeDeviceBean must
                                    // be Serializable or Parcelable; the entered name goes under
                                    // the location key.
                                    context.startActivity(new Intent(context, TcGatwayChooseActivity.class).putExtra("bean",bean).putExtra("location",name));
                                }
                            });
                        }else{
                            UtilToast.show("请联系管理员");
                        }
                    }
                });

            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // count is a string parsed on every tap: "0" does nothing, "2" opens the list, and
                // null or non-numeric text throws NumberFormatException.
                if(Integer.parseInt(bean.count)>0) {
                    // The device list screen always receives type 1, with the bean under the item
                    // key.
                    context.startActivity(new Intent(context, TcDeviceListActivity.class).putExtra("type", 1).putExtra("item", bean));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per bean, unlike the single-row adapters that wrap a nested list.
        return deviceList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 5;
    }
}
