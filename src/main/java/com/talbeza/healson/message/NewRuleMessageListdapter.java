/*
 * Shows HomeAlermMessageBean entries in a vlayout DelegateAdapter, one row per list element. Each
 * row shows the bean's device name, alarm type and alarm date, plus a marker unless the status is
 * "1". Tapping a row passes that bean to the Look callback. The list is stored by reference and
 * read on every count and bind, so a caller that changes it must notify the adapter before the
 * rows match it.
 */
package com.talbeza.healson.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.talbeza.health.R;
import com.sbl.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class NewRuleMessageListdapter extends DelegateAdapter.Adapter<NewRuleMessageListdapter.ViewHolder> {

    private LayoutHelper layoutHelper;
    private Context context;
    public List<HomeAlermMessageBean> list;
    /**
     * May be null; taps are then ignored.
     */
    public Look look;

    public NewRuleMessageListdapter(Context context, List<HomeAlermMessageBean> list, Look look) {
        this.context = context;
        this.list = list;
        this.look = look;
        this.layoutHelper = new LinearLayoutHelper();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) LayoutInflater.from(context).inflate(R.layout.newitem_rule_listmessage, parent, false)));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // position is used directly as an index into list, so it must stay below list.size().
        HomeAlermMessageBean bean = list.get(position);
        holder.rulemItemDeviceType.setText(bean.deviceName);
        holder.rulemItemAlermType.setText(bean.alermType);
        holder.rulemItemTm.setText(bean.alermDate);
        // Status "1" hides the marker; null, empty or any other value shows it. So a bean with no
        // status is shown as marked.
        holder.orvl.setVisibility("1".equals(bean.status) ? View.GONE : View.VISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback gets the bean captured at bind time, the same object the row
                // displayed, not a fresh lookup by position.
                if (look != null) look.look(bean);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list makes this throw, so list must be set before the adapter is attached.
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 5;
    }

    /**
     * The binding class fills the four annotated fields by resource id when the holder is built.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ruleitem_list_time)
        TextView rulemItemTm;
        @BindView(R.id.ruleitem_list_type)
        TextView rulemItemAlermType;
        @BindView(R.id.ruleitem_list_name)
        TextView rulemItemDeviceType;
        @BindView(R.id.ruleitem_list_red)
        RelativeLayout orvl;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Called with the bean of the tapped row.
     */
    public interface Look {
        void look(HomeAlermMessageBean bean);
    }
}
