/*
 * Displays AlermMessageBean alarm records as one vlayout linear section of item_rule_message rows,
 * the layout OrdinaryMessageAdapter also uses. onCreateViewHolder inflates and scales a row, the
 * ViewHolder binds six TextViews through ButterKnife, and onBindViewHolder copies the bean's
 * fields into them with fixed labels. Unlike the other adapters, no text here is derived by
 * branching; all six views are written on every bind. The public list is read at call time and
 * needs an adapter notify when changed.
 */
package com.talbeza.healson.yjsh.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.talbeza.healson.yjsh.bean.AlermMessageBean;
import com.talbeza.health.R;
import com.sbl.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class RuleMessageAdapter extends DelegateAdapter.Adapter<RuleMessageAdapter.ViewHolder> {

    public List<AlermMessageBean> list;
    private Context context;
    private LayoutHelper layoutHelper;

    public RuleMessageAdapter(Activity activity, List<AlermMessageBean> mDatas) {
        this.context = activity;
        this.list = mDatas;
        layoutHelper = new LinearLayoutHelper();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public RuleMessageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated unattached and scaled before it is wrapped.
        View v = ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) LayoutInflater.from(context).inflate(R.layout.item_rule_message, parent, false));

        return new RuleMessageAdapter.ViewHolder(v);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RuleMessageAdapter.ViewHolder holder, int position) {

        AlermMessageBean bean = list.get(position);

        // Each view is overwritten on every bind, so a recycled holder carries nothing from its
        // earlier row; ruleItemTitle shows the device address and ruleItemposition the geographic
        // address.
        holder.ruleItemmodel.setText("设备型号:" + bean.model);
        holder.ruleItemTitle.setText("安装位置:" + bean.deviceAddress);
        holder.ruleItemposition.setText("地理位置:" + bean.address);
        holder.ruleItemContent.setText(bean.inforDetails);
        // The alarm type is wrapped in square brackets, e.g. "Smoke" shows as "[Smoke]".
        holder.ruleItemType.setText("[" + bean.alermType + "]");
        holder.ruleItemTime.setText(bean.alermDate);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    @Override
    public int getItemViewType(int position) {
        // The same view type for every position, so any holder may be reused for any row.
        return 5;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rule_item_model)
        TextView ruleItemmodel;
        @BindView(R.id.rule_item_position)
        TextView ruleItemposition;
        @BindView(R.id.rule_item_address)
        TextView ruleItemTitle;
        @BindView(R.id.rule_item_content)
        TextView ruleItemContent;
        @BindView(R.id.rule_item_type)
        TextView ruleItemType;
        @BindView(R.id.rule_item_time)
        TextView ruleItemTime;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
