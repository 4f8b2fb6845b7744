/*
 * Lists device types one row each, showing type name, optional model, count and picture, with an
 * add button and a tappable row. The add button first opens EdittextIndexActivity for a name and
 * address. Its callback then starts AqgDeviceAddActivity for a result when type is 4, and
 * RuwangHintActivity otherwise. Tapping the row opens a device list only when the count parses
 * above zero: TcDeviceListActivity for type 2 and CircuitBreakerListActivity otherwise.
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
import com.talbeza.healson.aqg.AqgDeviceAddActivity;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.yjsh.activity.CircuitBreakerListActivity;
import com.talbeza.healson.yjsh.activity.EdittextIndexActivity;
import com.talbeza.healson.yjsh.activity.RuwangHintActivity;
import com.talbeza.healson.yjsh.activity.TcDeviceListActivity;
import com.talbeza.healson.yjsh.bean.AddtypeDeviceBean;
import com.talbeza.healson.yjsh.bean.DeviceAddress;
import com.talbeza.health.R;
import com.sbl.helper.glide.GlideLoader;
import com.sbl.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class AddFireTypeGatWayAdapter extends DelegateAdapter.Adapter<AddFireTypeGatWayAdapter.ViewHolder> {

    private BaseActivity context;
    private LayoutHelper layoutHelper;
    private List<AddtypeDeviceBean> deviceList;
    /**
     * Value 4 chooses the AqgDeviceAddActivity flow and value 2 the TcDeviceListActivity list;
     * other values fall to the else branches.
     */
    public int type;

    public AddFireTypeGatWayAdapter(BaseActivity context, int type, List<AddtypeDeviceBean> deviceList) {
        this.context = context;
        this.type = type;
        this.deviceList = deviceList;
        layoutHelper = new LinearLayoutHelper();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_add_gatway, parent, false);
        ViewGroup viewGroup = (ViewGroup) view;
        viewGroup = ScaleScreenHelperFactory.getInstance().loadViewGroup(viewGroup);
        return new ViewHolder(viewGroup);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // position indexes deviceList directly, so the list must not change size without a
        // refresh, because getItemCount reports its size.
        final AddtypeDeviceBean bean = deviceList.get(position);
        holder.itemAddDevicetype.setText("设备类型：" + bean.typeName);
        // A null model hides the label; its text is still set on the next line but stays hidden.
        holder.itemAddDevicemodel.setVisibility(bean.model == null ? View.GONE : View.VISIBLE);
        holder.itemAddDevicemodel.setText("设备型号：" + bean.model);
        holder.itemAddDevicenumber.setText("设备数量：" + bean.count);
        // Loads the picture by URL into the holder's image through the shared GlideLoader
        // instance.
        GlideLoader.getInstance().get(context, bean.picUrl, holder.itemAddPic);

        holder.itemAddAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 4 passes input code 10 and then starts AqgDeviceAddActivity with request
                // code 104, so the activity receives a result. Other types pass code 11 and start
                // RuwangHintActivity without waiting for a result.
                if (type==4){
                    EdittextIndexActivity.startInput(context, "", 10, null, new EdittextIndexActivity.OnInput() {
                        @Override
                        public void onName(String name, DeviceAddress address) {
                            // Runs after the user enters a name. Here the name is put under the
                            // key "position", while the other branch uses "location", so the
                            // receiving screens read different keys.
                            Intent intent = new Intent(context, AqgDeviceAddActivity.class);
                            intent.putExtra("type", 4);
                            intent.putExtra("address", address);
                            intent.putExtra("position", name);
                            context.startActivityForResult(intent, 104);
                        }
                    });
                }else{
                    EdittextIndexActivity.startInput(context, "", 11, null, new EdittextIndexActivity.OnInput() {
                        @Override
                        public void onName(String name, DeviceAddress address) {
                            Intent intent = new Intent(context, RuwangHintActivity.class);
                            intent.putExtra("address", address);
                            intent.putExtra("location", name);
                            context.startActivity(intent);
                        }
                    });
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // count is a string: "0" or less makes the tap do nothing. With "3" and type 2,
                // the tap opens TcDeviceListActivity with extra type 0 and the bean itself as
                // item.
                if (Integer.parseInt(bean.count)>0) {
                    if (type == 2) {
                        context.startActivity(new Intent(context, TcDeviceListActivity.class).putExtra("type", 0).putExtra("item", bean));
                    } else {
                        context.startActivity(new Intent(context, CircuitBreakerListActivity.class));
                    }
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
        // Fixed view type 5, the same value the section adapter returns.
        return 5;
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

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }

}
