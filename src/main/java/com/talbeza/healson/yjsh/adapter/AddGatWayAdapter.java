/*
 * Supplies a one-row section to a vlayout DelegateAdapter: a tappable header with a text label,
 * and a nested device list that the header expands and collapses. Each bind gives the nested
 * MyRecyclerview a fresh VirtualLayoutManager and an AddTypeGatWayAdapter over the same deviceList
 * and type, then sizes the list from its length. The public type field is read at bind time and
 * picks both the header label and what the inner adapter receives.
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

public class AddGatWayAdapter extends DelegateAdapter.Adapter<AddGatWayAdapter.ViewHolder> {
    private BaseActivity context;
    public int type;
    private List<AddtypeDeviceBean> deviceList;
    private LayoutHelper layoutHelper;

    public AddGatWayAdapter(BaseActivity context,int type,List<AddtypeDeviceBean> deviceList) {
        this.context = context;
        this.type=type;
        this.deviceList=deviceList;
        layoutHelper = new LinearLayoutHelper();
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
                (ViewGroup) LayoutInflater.from(context).inflate(R.layout.item_add_gatway_item,parent,false)));
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.typechooseGateway.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The nested list's visibility is the only toggle state, and the arrow icon
                // follows it: collapsing shows the right arrow and expanding shows the down arrow.
                // Child 0 of the header must be an ImageView or the cast throws.
                if (holder.typechooseGatewaylist.getVisibility() == View.VISIBLE) {
                    holder.typechooseGatewaylist.setVisibility(View.GONE);
                    ImageView iv= (ImageView) holder.typechooseGateway.getChildAt(0);
                    iv.setImageResource(R.drawable.icon_report_right_arrow);
                } else {
                    holder.typechooseGatewaylist.setVisibility(View.VISIBLE);
                    ImageView iv= (ImageView) holder.typechooseGateway.getChildAt(0);
                    iv.setImageResource(R.drawable.icon_down);
                }
            }
        });
        holder.typechooseGatewaylist.setLayoutManager(new VirtualLayoutManager(context) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                // Nested rows fill the list's width and wrap their content height.
                return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        });
        holder.typechooseGatewaylist.setAdapter(new AddTypeGatWayAdapter(context,type,deviceList));
        // Height is 240 per device in the helper's 720-wide scale; for example, 3 devices give
        // 720. An empty list gives a height of 0, and a null list throws.
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight( holder.typechooseGatewaylist, 720 , 60* 4 * (deviceList.size()));
        // Type 0 selects the first label; any other value selects the second.
        holder.typechooseTv.setText( type ==0?"网关":"子设备");
    }

    @Override
    public int getItemCount() {
        // The section always has exactly one row, whatever the size of deviceList.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 5;
    }
}
