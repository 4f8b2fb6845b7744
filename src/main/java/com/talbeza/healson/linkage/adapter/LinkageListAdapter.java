/*
 * Shows the list of linkages, one row each, with a start/stop label, a delete label and two nested
 * lists built from the linkage's tr and ac beans by LinkageDetailsAdapter and
 * LinkageDetailsAcAdapter. Taps do no work here: they pass a string code and the linkage to the
 * OnClick callback, and the caller acts and refreshes. Heights of the nested lists and their
 * backgrounds are set by hand from bean counts at 98 per nested row, since the nested lists do not
 * size themselves here.
 */
package com.talbeza.healson.linkage.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.linkage.bean.LinkageListBean;
import com.talbeza.healson.view.MyRecyclerview;
import com.talbeza.health.R;
import com.sbl.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class LinkageListAdapter extends DelegateAdapter.Adapter<LinkageListAdapter.ViewHolder> {
    private BaseActivity mContext;
    private final LinearLayoutHelper linearLayoutHelper;
    /**
     * Public and kept by reference; the caller may edit or replace it but must notify afterwards.
     */
    public List<LinkageListBean> list;
    /**
     * May be null; every tap checks it and does nothing without it.
     */
    private OnClick click;

    public LinkageListAdapter(BaseActivity mContext, List<LinkageListBean> list, OnClick click) {
        this.mContext = mContext;
        linearLayoutHelper = new LinearLayoutHelper();
        this.list = list;
        this.click = click;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return linearLayoutHelper;//返回布局管理器
    }

    @Override
    public LinkageListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.item_linkage_list, parent, false);
        View view = ScaleScreenHelperFactory.getInstance().loadViewGroup(viewGroup);
        return new LinkageListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LinkageListAdapter.ViewHolder  holder, int position) {
        final   LinkageListBean item=list.get(position);
        // The label names what a tap will do: state "1" shows the stop text, and any other value,
        // null included, shows the start text.
        holder.linkageListState.setText("1".equals(item.state)?"停止":"启动");
        holder.linkageListState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends "0" when state is "1" and "1" otherwise; item.state is not changed here,
                // so the label stays the same until the caller updates the bean and rebinds.
                if ("1".equals(item.state)){
                    if (click!=null)//停止
                        click.onClickL("0",item);

                }else{
                    if (click!=null)//启动
                        click.onClickL("1",item);
                }
            }
        });
        holder.linkageListDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "2" is the delete code, sent with the same linkage.
                if (click!=null)//删除
                    click. onClickL("2",item);
            }
        });

        // A new layout manager and nested adapter are made on every bind, so a recycled row never
        // keeps the previous linkage's beans; the override gives children full width and content
        // height by default.
        holder.linkageListTr.setLayoutManager(new VirtualLayoutManager(mContext){
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }//自定义
        });
        holder.linkageListTr.setAdapter(new LinkageDetailsAdapter(mContext, item.tr,item));
        // Sizes are given against a width of 720; item.tr and item.ac must be non-null, and an
        // empty list gets height 0.
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(holder.linkageListTr,720,item.tr.size()*98);
        // Both backgrounds take the longer list so they get the same height; for example, 3 tr and
        // 2 ac beans give 294 for both backgrounds, 294 for the tr list and 196 for the ac list.
        // On a tie ac is picked, which has the same size.
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(holder.linkageListTrbg,720,(item.tr.size()>item.ac.size()?item.tr:item.ac).size()*98);
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(holder.linkageListAcbg,720,(item.tr.size()>item.ac.size()?item.tr:item.ac).size()*98);

        holder.linkageListAc.setLayoutManager(new VirtualLayoutManager(mContext){
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }//自定义
        });
        holder.linkageListAc.setAdapter(new LinkageDetailsAcAdapter(mContext, item.ac,item));
        // The ac list gets its own count's height, so it can be shorter than its background.
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(holder.linkageListAc,720,98*item.ac.size());

    }

    @Override
    public int getItemCount() {
        // Needs a non-null list; an empty list shows no linkages.
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Fixed type 10 for every row, apart from the 5, 6 and 7 of the nested and gateway
        // adapters.
        return 10;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.linkage_list_trbg)
        RelativeLayout linkageListTrbg;
        @BindView(R.id.linkage_list_acbg)
        RelativeLayout linkageListAcbg;
        @BindView(R.id.linkage_list_tr)
        MyRecyclerview linkageListTr;
        @BindView(R.id.linkage_list_ac)
        MyRecyclerview linkageListAc;
        @BindView(R.id.linkage_list_state)
        TextView linkageListState;
        @BindView(R.id.linkage_list_delete)
        TextView linkageListDelete;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    /**
     * Receives row actions from onBindViewHolder: type "0", "1" or "2" as set there, with the
     * linkage of the tapped row.
     */
    public interface OnClick{
        void onClickL(String type,LinkageListBean bean);
}
}
