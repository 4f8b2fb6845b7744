/*
 * Shows one row per AcBean of a single linkage inside a vlayout DelegateAdapter laid out as a
 * plain vertical list. onCreateViewHolder inflates the shared item_linkage_tr_list row and binds
 * its picture and name views. onBindViewHolder fills them from the bean at that position and makes
 * the row open AddEquipmentlinkageActivity for the whole linkage. The list is kept by reference,
 * so the caller must notify after changing it.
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
import com.talbeza.healson.linkage.bean.AcBean;
import com.talbeza.healson.linkage.bean.LinkageListBean;
import com.talbeza.healson.util.Utils;
import com.talbeza.health.R;
import com.sbl.helper.glide.GlideLoader;
import com.sbl.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class LinkageDetailsAcAdapter extends DelegateAdapter.Adapter<LinkageDetailsAcAdapter.ViewHolder> {
    private BaseActivity context;
    private LayoutHelper layoutHelper;
    private List<AcBean> list;
    /**
     * The parent linkage, sent to the edit screen from every row whichever AcBean was tapped.
     */
    private LinkageListBean item;
    public LinkageDetailsAcAdapter(BaseActivity context, List<AcBean> list, LinkageListBean item) {
        this.item=item;
        this.context = context;
        this.list = list;
        // Made once per adapter and returned on every onCreateLayoutHelper call.
        layoutHelper = new LinearLayoutHelper();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public LinkageDetailsAcAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        ViewGroup group = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.item_linkage_tr_list, viewGroup, false);
        // The inflated group passes through the scale helper, and the view it returns becomes the
        // holder's item view.
        View view = ScaleScreenHelperFactory.getInstance().loadViewGroup(group);
        return new LinkageDetailsAcAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LinkageDetailsAcAdapter.ViewHolder viewHolder, int i) {
        AcBean bean=list.get(i);
        // Label is device name, one space, then state name; for example "Lamp" and "on" give "Lamp
        // on", and a null part prints as "null".
        viewHolder.itemLinkTrname.setText(bean.acDeviceName+" "+bean.acstate_name);
        GlideLoader.getInstance().get(context,bean.picUrl,viewHolder.itemLinkTrPic);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The activity starts only while Utils.notFastClick() returns true; the extra is
                // the parent linkage under the key "bean", not this row's AcBean.
                if (Utils.notFastClick()){
                    context.startActivity(new Intent(context, AddEquipmentlinkageActivity.class).putExtra("bean",item));

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list throws here, so the constructor needs a non-null list; an empty one shows no
        // rows.
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports 7, a value not used by the other adapters here (5, 6, 10), so
        // onCreateViewHolder can ignore viewType.
        return 7;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_link_tr_pic)
        ImageView itemLinkTrPic;
        @BindView(R.id.item_link_trname)
        TextView itemLinkTrname;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Fills the two annotated fields from itemView; both ids must exist in the inflated
            // row layout.
            ButterKnife.bind(this,itemView);
        }
    }
}
