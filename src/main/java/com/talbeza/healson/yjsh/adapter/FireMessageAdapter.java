/*
 * Lists SensorMessageBean alarm records as a linear vlayout section, one row per message, showing
 * its creation date and alarm text. Rows come from the item_lottery_recoverd layout, pass through
 * the scaling helper, and are bound by ButterKnife. Binding only sets two texts; it adds no click
 * handling and no visibility changes.
 */
package com.talbeza.healson.yjsh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.talbeza.healson.yjsh.bean.SensorMessageBean;
import com.talbeza.health.R;
import com.sbl.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class FireMessageAdapter extends DelegateAdapter.Adapter<FireMessageAdapter.ViewHolder> {

    private LayoutHelper layoutHelper;
    private Context context;
    /**
     * Public and read by reference on every count and bind, so a caller can edit or replace it
     * directly, then notify the adapter.
     */
    public List<SensorMessageBean> list;
    /**
     * Stored from the constructor but read by neither the count nor the bind code in this class.
     */
    public String model;

    public FireMessageAdapter(Context context, List<SensorMessageBean> beans, String model) {
        this.context = context;
        this.list = beans;
        this.model = model;
        layoutHelper = new LinearLayoutHelper();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {

        return layoutHelper;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The lottery_phone view in this layout holds the date, and lottery_content holds the
        // message.
        ViewGroup group = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.item_lottery_recoverd, parent, false);
        return new ViewHolder(ScaleScreenHelperFactory.getInstance().loadViewGroup(group));
    }
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Only positions below list.size() are requested, so get stays in range while the list and
        // the notifications stay in step.
        SensorMessageBean messageBean = list.get(position);
        //时间
        holder.lotteryTime.setText(messageBean.creatDate);

        //内容
        holder.lotteryContent.setText(messageBean.alermMessage);


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row reports type 5, so they all share one holder pool.
        return 5;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.lottery_phone)
        TextView lotteryTime;
        @BindView(R.id.lottery_content)
        TextView lotteryContent;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
