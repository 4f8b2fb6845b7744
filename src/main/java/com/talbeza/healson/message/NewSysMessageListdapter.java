/*
 * Shows message rows in a single linear section of a vlayout DelegateAdapter. Each row gets a
 * title, a shortened date, content text, an icon picked by keywords in the title, and a click that
 * opens one of two screens. The list field is public, and the activity appends later pages to it
 * in place before calling notifyDataSetChanged, so getItemCount reads the shared list.
 */
package com.talbeza.healson.message;

import android.content.Context;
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
import com.talbeza.healson.more.MyBalanceActivity;
import com.talbeza.healson.more.score.ScoreActivity;
import com.talbeza.health.R;
import com.sbl.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class NewSysMessageListdapter extends DelegateAdapter.Adapter<NewSysMessageListdapter.ViewHolder> {
    public List<TypeMessageBean> list;
    private Context context;
    private LayoutHelper layoutHelper;
    public NewSysMessageListdapter(Context context, List<TypeMessageBean> list) {
        this.context = context;
        this.list = list;
        // One LinearLayoutHelper per adapter, handed out by onCreateLayoutHelper, so this section
        // lays its rows out as a plain list.
        layoutHelper = new LinearLayoutHelper();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public NewSysMessageListdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) LayoutInflater.from(context).inflate(R.layout.newsystem_item_device_listmessage, parent, false)));
    }
    @Override
    public void onBindViewHolder(NewSysMessageListdapter.ViewHolder holder, int position) {
        TypeMessageBean bena=list.get(position);
        holder.itemSysmesTitle.setText(bena.title);
        try{
        // Keeps the first ten characters when operateDate has at least ten; a shorter string
        // throws and the catch shows the value whole.
        holder.itemSysmesTime.setText(bena.operateDate.substring(0,10));
        }catch (Exception ex){
            holder.itemSysmesTime.setText(bena.operateDate);
        }
        holder.itemSysmesContent.setText(bena.content);
        // The first of three keywords found in the title, tested in this order, picks the icon; a
        // title with none of them gets the fourth icon.
        if(bena.title.contains("积分")){
            holder.itemSysmesPic.setImageResource(R.drawable.sys_jfgb);
        }else if(bena.title.contains("余额")){
            holder.itemSysmesPic.setImageResource(R.drawable.sys_yegb);
        }else if(bena.title.contains("到期")){
            holder.itemSysmesPic.setImageResource(R.drawable.sys_hydq);
        }else {
            holder.itemSysmesPic.setImageResource(R.drawable.sys_hycz);
        }
        // Only titles with the first keyword open ScoreActivity; every other title, including ones
        // matched by the second or third keyword, opens MyBalanceActivity. A new listener is set
        // on each bind, replacing the one a recycled row held.
        if(bena.title.contains("积分")){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context,ScoreActivity.class));
                }
            });
        }else {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context,MyBalanceActivity.class));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    @Override
    public int getItemViewType(int position) {
        // Every position reports type 5, so all rows share the one holder type.
        return 5;
    }
    public class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.item_sysmes_pic)
        ImageView itemSysmesPic;
        @BindView(R.id.item_sysmes_title)
        TextView itemSysmesTitle;
        @BindView(R.id.item_sysmes_content)
        TextView itemSysmesContent;
        @BindView(R.id.item_sysmes_time)
        TextView itemSysmesTime;
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
