/*
 * Lists the TrBean entries of one linkage as rows in a vlayout DelegateAdapter with a linear
 * layout. Rows reuse item_linkage_tr_list: onCreateViewHolder inflates and binds the picture and
 * name views, and onBindViewHolder sets the name text, loads the picture and attaches a tap that
 * opens AddEquipmentlinkageActivity with the parent linkage. The list is kept by reference, so
 * edits to it need a notify from the caller.
 */
package com.talbeza.healson.linkage.adapter;

import android.content.Intent;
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
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.linkage.AddEquipmentlinkageActivity;
import com.talbeza.healson.linkage.bean.LinkageListBean;
import com.talbeza.healson.linkage.bean.TrBean;
import com.talbeza.healson.util.Utils;
import com.talbeza.health.R;
import com.sbl.helper.glide.GlideLoader;
import com.sbl.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class LinkageDetailsAdapter extends DelegateAdapter.Adapter<LinkageDetailsAdapter.ViewHolder> {
    private BaseActivity context;
    private LayoutHelper layoutHelper;
    private List<TrBean> list;
    /**
     * Parent linkage shared by all rows; a tap on any row sends this, not the TrBean.
     */
    private LinkageListBean item;
    public LinkageDetailsAdapter(BaseActivity context, List<TrBean> list, LinkageListBean item) {
        this.context = context;
        this.item=item;
        this.list = list;
        // One helper per adapter, handed back on each onCreateLayoutHelper call.
        layoutHelper = new LinearLayoutHelper();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public LinkageDetailsAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        ViewGroup group = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.item_linkage_tr_list, viewGroup, false);
        // The scale helper's returned view, not the raw inflated group, is what the holder wraps.
        View view = ScaleScreenHelperFactory.getInstance().loadViewGroup(group);
        return new LinkageDetailsAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LinkageDetailsAdapter.ViewHolder viewHolder, int i) {
        TrBean bean=list.get(i);
        // Shows trDeviceName, a space, then trstate_name; for example "Door" and "open" give "Door
        // open", and a null field prints "null".
        viewHolder.itemLinkTrname.setText(bean.trDeviceName+" "+bean.trstate_name);
        GlideLoader.getInstance().get(context,bean.picUrl,viewHolder.itemLinkTrPic);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Navigation happens only when Utils.notFastClick() returns true; the linkage goes
                // under the "bean" extra key.
                if (Utils.notFastClick()){
                    context.startActivity(new Intent(context, AddEquipmentlinkageActivity.class).putExtra("bean",item));

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Needs a non-null list; an empty list gives zero rows.
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Constant 6 for all rows, different from the 5, 7 and 10 of the other adapters shown, so
        // a single holder type serves every row.
        return 6;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_link_tr_pic)
        ImageView itemLinkTrPic;
        @BindView(R.id.item_link_trname)
        TextView itemLinkTrname;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Binds both annotated views from itemView; the row layout must contain both ids.
            ButterKnife.bind(this,itemView);
        }
    }
}
