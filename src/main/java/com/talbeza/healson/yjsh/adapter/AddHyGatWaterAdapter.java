/*
 * Builds the same one-row header-plus-nested-list section as AddGatWayAdapter, but fills the
 * nested list with an AddGatWaterAdapter over deviceList and accepts any Context. The private type
 * field is fixed at construction. It picks the header text and is also passed on to the inner
 * adapter. Each bind recreates the nested layout manager and adapter and resizes the list from the
 * device count.
 */
package com.talbeza.healson.yjsh.adapter;

import android.content.Context;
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
import com.talbeza.healson.view.MyRecyclerview;
import com.talbeza.healson.yjsh.bean.AddtypeDeviceBean;
import com.talbeza.health.R;
import com.sbl.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class AddHyGatWaterAdapter extends DelegateAdapter.Adapter<AddHyGatWaterAdapter.ViewHolder> {

    private Context context;
    private List<AddtypeDeviceBean> deviceList;
    private LayoutHelper layoutHelper;
    private int type;

    public AddHyGatWaterAdapter(Context context,int type,List<AddtypeDeviceBean> deviceList) {
        this.context = context;
        this.deviceList=deviceList;
        this.type =type;
        layoutHelper = new LinearLayoutHelper();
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
                // Visibility of the nested list is the toggle state, and the icon in header child
                // 0 follows it; that child must be an ImageView or the cast throws.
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
        // A plain VirtualLayoutManager is used here, without the MATCH_PARENT/WRAP_CONTENT default
        // layout params that AddGatWayAdapter installs.
        holder.typechooseGatewaylist.setLayoutManager(new VirtualLayoutManager(context));
        // Type 1 selects the first label; every other value, including 0, selects the second,
        // which is the reverse test from AddGatWayAdapter.
        holder.typechooseTv.setText( type == 1?"慧怡水表":"天成智能水表");
        // AddGatWaterAdapter takes the list before the type, the opposite order from this class's
        // constructor.
        holder.typechooseGatewaylist.setAdapter(new AddGatWaterAdapter(context,deviceList,type));
        // Height is 240 per device on a 720-wide scale; for example, 2 devices give 480. A null
        // deviceList throws here.
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight( holder.typechooseGatewaylist, 720 , 60* 4 * (deviceList.size()));

    }

    @Override
    public int getItemCount() {
        // Exactly one row, regardless of how many devices the list holds.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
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
            ButterKnife.bind(this, itemView);
        }
    }
}
