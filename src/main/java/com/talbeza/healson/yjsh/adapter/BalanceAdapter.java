/*
 * Shows balance records, one row per BalanceItemBean, with trade date, trade type, payment amount
 * and a service label. Rows have no click handling and all share a single view type.
 */
package com.talbeza.healson.yjsh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.talbeza.healson.more.info.BalanceItemBean;
import com.talbeza.healson.util.StrUtils;
import com.talbeza.health.R;
import com.sbl.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class BalanceAdapter extends DelegateAdapter.Adapter<BalanceAdapter.ViewHolder> {

    private LayoutHelper layoutHelper;

    /**
     * Public and held by reference, so getItemCount and binding read whatever the caller currently
     * keeps in it.
     */
    public List<BalanceItemBean> list;

    private Context context;

    public BalanceAdapter(Context context, List<BalanceItemBean> list) {
        this.context = context;
        this.list = list;
        layoutHelper = new LinearLayoutHelper();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) LayoutInflater.from(context).inflate(R.layout.item_balacne_list
                , parent, false)));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BalanceItemBean bean = list.get(position);
        holder.itemBalanceTime.setText(bean.getTradeDate());
        holder.itemBalanceType.setText(bean.getTradeType());
        holder.itemBalanceMoney.setText(bean.getPaymentAmount());
        // When StrUtils.isEmpty judges the item name empty, the trade type is shown instead. For
        // example, an empty name with trade type X shows X in both the type and service views.
        holder.itemBalanceService.setText(StrUtils.isEmpty(bean.getItemName()) ? bean.getTradeType() : bean.getItemName());

    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position returns the same constant, giving a single view type for all rows.
        return 5;//只有一种
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_balance_time)
        TextView itemBalanceTime;
        @BindView(R.id.item_balance_type)
        TextView itemBalanceType;
        @BindView(R.id.item_balance_money)
        TextView itemBalanceMoney;
        @BindView(R.id.item_balance_service)
        TextView itemBalanceService;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
