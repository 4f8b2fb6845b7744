/*
 * Supplies one collapsible section to a vlayout DelegateAdapter: a header with a title and a
 * toggle row, above a nested list of device types. Binding picks the nested adapter by type, sizes
 * the nested list from the device count and sets the title. Tapping the toggle row shows or hides
 * the list and swaps the arrow icon. The same activity, type and device list are handed down to
 * the nested adapter unchanged.
 */
package com.talbeza.healson.yjsh.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.view.MyRecyclerview;
import com.talbeza.healson.yjsh.bean.AddtypeDeviceBean;
import com.talbeza.health.R;
import com.sbl.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class AddFireGatWayAdapter extends DelegateAdapter.Adapter<AddFireGatWayAdapter.ViewHolder> {

    private BaseActivity context;
    private LayoutHelper layoutHelper;
    private List<AddtypeDeviceBean> deviceList;
    /**
     * Value 3 selects AddTypeFireSonAdapter for the nested list and any other value selects
     * AddFireTypeGatWayAdapter; values 2 and 3 also choose the title text.
     */
    public int type;

    public AddFireGatWayAdapter(BaseActivity context, int type, List<AddtypeDeviceBean> deviceList) {
        this.context = context;
        this.type = type;
        this.deviceList = deviceList;
        // A linear helper stacks this section's single item vertically in the parent layout.
        layoutHelper = new LinearLayoutHelper();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_add_gatway_item, parent, false);
        ViewGroup viewGroup = (ViewGroup) view;
        // The inflated root must be a ViewGroup for this cast; the scale helper resizes it, and
        // the holder wraps the view the helper returns.
        viewGroup = ScaleScreenHelperFactory.getInstance().loadViewGroup(viewGroup);
        return new ViewHolder(viewGroup);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.typechooseGateway.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list's visibility is the only toggle state. The first child of the toggle
                // row must be an ImageView, or the icon swap fails with a cast error.
                if (holder.typechooseGatewaylist.getVisibility() ==View.VISIBLE){
                    holder.typechooseGatewaylist.setVisibility(View.GONE);
                    ((ImageView) holder.typechooseGateway.getChildAt(0)).setImageResource(R.drawable.icon_report_right_arrow);
                }else{
                    holder.typechooseGatewaylist.setVisibility(View.VISIBLE);
                    ((ImageView) holder.typechooseGateway.getChildAt(0)).setImageResource(R.drawable.icon_down);
                }
            }
        });
        // A new layout manager is set on every bind; the override makes nested rows full width and
        // only as tall as their content.
        holder.typechooseGatewaylist.setLayoutManager(new VirtualLayoutManager(context) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        });
        if (type ==3){
            holder.typechooseGatewaylist.setAdapter(new AddTypeFireSonAdapter(context, type, deviceList));
        }else {
            holder.typechooseGatewaylist.setAdapter(new AddFireTypeGatWayAdapter(context, type, deviceList));
        }
        // Height grows with the list: three devices give 720 by 720, and an empty list gives
        // height 0.
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(holder.typechooseGatewaylist, 720, deviceList.size() * 240);
        // Type 2 shows the household fire alarm controller title, type 3 the fire alarm sub-device
        // title, and any other value the smart circuit breaker title.
        holder.typechooseTv.setText(type==2?"家用火灾报警控制器":type==3?"家用火灾报警子设备":"智能断路器");

    }

    @Override
    public int getItemCount() {
        // Always one item, the whole section, whatever the size of deviceList.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Fixed view type 5 for this section.
        return 5;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.typechoose_typetv)
        TextView typechooseTv;
        @BindView(R.id.typechoose_gateway)
        LinearLayout typechooseGateway;
        @BindView(R.id.typechoose_gatewaylist)
        MyRecyclerview typechooseGatewaylist;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the three annotated fields through the matching binding class, which throws if
            // the layout lacks one of the ids.
            ButterKnife.bind(this, itemView);

        }
    }


}
