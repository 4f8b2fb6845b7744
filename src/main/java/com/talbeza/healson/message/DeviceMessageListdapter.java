/*
 * A vlayout DelegateAdapter section that lists HomeDeviceMessageBean items in one column, showing
 * each item's title, content and cDate. DeviceMessageActivity builds one per refresh and appends
 * load-more rows straight into its public list, then calls notifyDataSetChanged. Rows are inflated
 * through the screen-scale helper and bound with ButterKnife.
 */
package com.talbeza.healson.message;

import android.content.Context;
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
import com.talbeza.health.R;
import com.sbl.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class DeviceMessageListdapter extends DelegateAdapter.Adapter<DeviceMessageListdapter.ViewHolder> {
    /**
     * Public and not copied, so the activity appends to it directly; a notify call is needed
     * before the new rows show.
     */
    public List<HomeDeviceMessageBean> list;
    private LayoutHelper layoutHelper;
    private Context context;

    public DeviceMessageListdapter(Context context, List<HomeDeviceMessageBean> list) {
        this.context = context;
        this.list = list;
        // Supplies the section's single-column layout to the DelegateAdapter.
        this.layoutHelper = new LinearLayoutHelper();//设置局部设置样式
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return this.layoutHelper;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Each new row is scaled by the screen helper before it is wrapped.
        return new ViewHolder(ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) LayoutInflater.from(context).inflate(R.layout.newitem_device_listmessage, viewGroup, false)));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Only the three text views are filled; itemDeviceListPic keeps whatever its layout gives
        // it.
        HomeDeviceMessageBean bean = list.get(position);
        viewHolder.itemDeviceListType.setText(bean.title);
        viewHolder.itemDeviceListDes.setText(bean.content);
        viewHolder.itemDeviceListTime.setText(bean.cDate);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    @Override
    public int getItemViewType(int position) {
        // All rows return one constant type, so they share a holder pool.
        return 5;
    }

    /**
     * Its fields are filled through DeviceMessageListdapter$ViewHolder_ViewBinding when
     * ButterKnife.bind runs.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_device_list_pic)
        ImageView itemDeviceListPic;
        @BindView(R.id.item_device_list_type)
        TextView itemDeviceListType;
        @BindView(R.id.item_device_list_des)
        TextView itemDeviceListDes;
        @BindView(R.id.item_device_list_time)
        TextView itemDeviceListTime;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
