/*
 * Shows a list of StartDeviceList entries as linear rows inside a vlayout DelegateAdapter, and
 * opens a follow-up screen when a row is tapped. The adapter holds the caller's list by reference,
 * so the item count and row content follow whatever that list contains when a row is bound. Each
 * row shows the item's location, an optional group label and an image fetched by URL. On a tap,
 * the type string fixed at construction decides whether DeviceTiaojianActivity starts, or whether
 * the item's sys_state picks DeviceLinkageSelectActivity. The item travels as the "bean" extra.
 */
package com.talbeza.healson.linkage.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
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
import com.talbeza.healson.linkage.DeviceLinkageSelectActivity;
import com.talbeza.healson.linkage.DeviceTiaojianActivity;
import com.talbeza.healson.linkage.bean.StartDeviceList;
import com.talbeza.healson.util.Utils;
import com.talbeza.health.R;
import com.sbl.helper.glide.GlideLoader;
import com.sbl.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class AddStartConditionAdapter extends DelegateAdapter.Adapter<AddStartConditionAdapter.ViewHolder> {


    private LinearLayoutHelper linearLayoutHelper;
    private Context context;
    private List<StartDeviceList> list;
    /**
     * Compared with "1" on each tap; any other value, including null, takes the sys_state branch.
     */
    private String type;

    public AddStartConditionAdapter(Context context,List<StartDeviceList> list,String type) {
        this.context=context;
        linearLayoutHelper = new LinearLayoutHelper();
        this.list=list;
        this.type=type;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return linearLayoutHelper;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewGroup layout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.listview_item_startcondition, parent, false);
        // The holder is built from whatever the scale helper returns for the inflated layout, so
        // that result must still contain the three ids the binding looks up.
        return new ViewHolder(ScaleScreenHelperFactory.getInstance().loadViewGroup(layout));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final StartDeviceList item = list.get(position);
        holder.addCondationTitle.setText(item.location);
        // A null or empty typeName hides the group label with GONE so it takes no space. The else
        // branch must set VISIBLE again, because a recycled holder may still carry GONE from an
        // earlier row.
        if(TextUtils.isEmpty(item.typeName)){
            holder.addCondationGroup.setVisibility(View.GONE);
        }else {
            holder.addCondationGroup.setVisibility(View.VISIBLE);
            holder.addCondationGroup.setText(item.typeName);
        }
        GlideLoader.getInstance().get(context, item.picUrl,holder.addCondationIcon);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns early, ignoring the tap, whenever notFastClick reports false.
                if (!Utils.notFastClick()) {
                    return;
                }
                if("1".equals(type)){
                    context.startActivity(new Intent(context, DeviceTiaojianActivity.class).putExtra("bean",item));
                }else {
                    // Only "99" and "5" start a screen; the other listed values and any unlisted
                    // value leave the tap with no effect.
                    switch (item.sys_state){
                        case "99":
                            context.startActivity(new Intent(context, DeviceLinkageSelectActivity.class).putExtra("bean",item));
                            break;
                        case "5":
                            context.startActivity(new Intent(context, DeviceLinkageSelectActivity.class).putExtra("bean",item));
                            break;
                        case "18":
                            break;
                        case "19":
                            break;
                        case "20":
                            break;
                        case "21":
                            break;
                        case "22":
                            break;
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same view type, and onCreateViewHolder ignores viewType, so
        // all rows use one layout.
        return 2;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.add_condation_icon)
        ImageView addCondationIcon;
        @BindView(R.id.add_condation_group)
        TextView addCondationGroup;
        @BindView(R.id.add_condation_title)
        TextView addCondationTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
