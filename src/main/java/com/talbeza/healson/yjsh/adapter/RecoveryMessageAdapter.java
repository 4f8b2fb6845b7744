/*
 * Lists HjWaterRecoverdBean meter readings as one vlayout linear section, using
 * item_water_recovery_message rows. onCreateViewHolder inflates and scales each row, the
 * ViewHolder binds three TextViews through ButterKnife, and onBindViewHolder writes reading time,
 * meter number and valve state from the bean at that position. The public list is read directly,
 * so changes to it need an adapter notify.
 */
package com.talbeza.healson.yjsh.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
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
import com.talbeza.healson.yjsh.bean.HjWaterRecoverdBean;
import com.talbeza.health.R;
import com.sbl.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class RecoveryMessageAdapter extends DelegateAdapter.Adapter<RecoveryMessageAdapter.ViewHolder> {

    public List<HjWaterRecoverdBean> list;
    private Context context;
    private LayoutHelper layoutHelper;

    public RecoveryMessageAdapter(Activity activity, List<HjWaterRecoverdBean> mDatas) {
        this.context = activity;
        this.list = mDatas;
        layoutHelper = new LinearLayoutHelper();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without attaching to the parent and is scaled before being wrapped
        // in a holder.
        View v = ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) LayoutInflater.from(context).inflate(R.layout.item_water_recovery_message, parent, false));

        return new ViewHolder(v);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        HjWaterRecoverdBean bean = list.get(position);

        // All three texts are set on every bind, so a recycled holder keeps nothing from its
        // previous row.
        holder.ruleItemmodel.setText("抄表时间:" + bean.createTime);
        // The reading is printed as-is with the unit appended, e.g. a nowNumber of 12.5 shows
        // "当时表数:12.5m³".
        holder.ruleItemTitle.setText("当时表数:" + bean.nowNumber+"m³");
        // TextUtils.isEmpty covers both null and "" here, so neither reaches the equals call
        // below.
        if(TextUtils.isEmpty(bean.valveStatus)){
            holder.ruleItemposition.setText("阀门状态:暂无数据");
        }else {
            // Only the exact value "KF" shows "开阀"; any other non-empty value, such as "GF" or
            // "kf", shows "关阀".
            holder.ruleItemposition.setText("阀门状态:" + (bean.valveStatus.equals("KF")?"开阀":"关阀"));
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    @Override
    public int getItemViewType(int position) {
        // One constant view type for every position, so all holders are interchangeable.
        return 5;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rule_item_model)
        TextView ruleItemmodel;
        @BindView(R.id.rule_item_position)
        TextView ruleItemposition;
        @BindView(R.id.rule_item_address)
        TextView ruleItemTitle;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
