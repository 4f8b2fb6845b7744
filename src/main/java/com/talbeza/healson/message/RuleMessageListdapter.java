/*
 * Shows alarm messages as rows in one linear section of a vlayout DelegateAdapter. Each row shows
 * the device model, the alarm type and the alarm time. Tapping a row opens
 * AlermMessageDetailsActivity with that bean as the "bean" extra. The list is public and kept by
 * reference, so callers that change it must notify the adapter themselves.
 */
package com.talbeza.healson.message;

import android.content.Context;
import android.content.Intent;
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
import com.talbeza.health.R;
import com.sbl.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

/*
    报警信息列表适配器
 */
public class RuleMessageListdapter extends DelegateAdapter.Adapter<RuleMessageListdapter.ViewHolder> {
    private Context context;
    private LayoutHelper layoutHelper;
    /**
     * Stored as given by the constructor; binding and getItemCount read it directly, so a change
     * shows after the next notify.
     */
    public List<HomeAlermMessageBean> list;

    public RuleMessageListdapter(Context context, List<HomeAlermMessageBean> list) {
        this.context = context;
        this.list = list;
        this.layoutHelper = new LinearLayoutHelper();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @NonNull
    @Override
    public RuleMessageListdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_rule_listmessage, parent, false);
        // Rescales the inflated row before it is wrapped, so every holder gets scaled views.
        view = ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        return new RuleMessageListdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RuleMessageListdapter.ViewHolder holder, int position) {
        final HomeAlermMessageBean alermMessageBean = list.get(position);
        holder.rulemItemDeviceType.setText("设备类型:" + alermMessageBean.modelName);
        holder.rulemItemAlermType.setText("报警类型:" + alermMessageBean.alermType);
        holder.rulemItemTm.setText("报警时间:" + alermMessageBean.alermDate);
        // The listener is set again on every bind, so a recycled row opens the bean it now shows
        // rather than an earlier one.
        holder.itemView.setOnClickListener(view -> {
                context.startActivity(new Intent(context, AlermMessageDetailsActivity.class).putExtra("bean", alermMessageBean));
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position returns 5, so all rows of this adapter share a single view type.
        return 5;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rulem_item_deviceType)
        TextView rulemItemDeviceType;
        @BindView(R.id.rulem_item_alermType)
        TextView rulemItemAlermType;
        @BindView(R.id.rulem_item_tm)
        TextView rulemItemTm;

        /**
         * Fills the annotated fields from views under this row.
         */
        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
