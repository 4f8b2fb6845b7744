/*
 * A vlayout DelegateAdapter section that lays out DetailRow items in a single column. Each row
 * shows "label:" in one text view and the value in the other. It reads the list it was given at
 * each bind, so rows added to that list beforehand are shown.
 */
package com.talbeza.healson.message;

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
import com.talbeza.health.R;
import com.sbl.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class AlermMessageDetailsdapter extends DelegateAdapter.Adapter<AlermMessageDetailsdapter.ViewHolder> {
    /**
     * The caller's list itself, not a copy; changes to it show after a notify call.
     */
    public List<DetailRow> list;
    private LayoutHelper layoutHelper;
    /**
     * Used only to get a LayoutInflater for new rows.
     */
    private Context context;

    public AlermMessageDetailsdapter(Context context, List<DetailRow> list) {
        this.context = context;
        this.list = list;
        // One LinearLayoutHelper per adapter, returned to the DelegateAdapter as this section's
        // layout.
        this.layoutHelper = new LinearLayoutHelper();//设置局部设置样式
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return this.layoutHelper;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The inflated row goes through the screen-scale helper before it is wrapped in a holder.
        return new ViewHolder(ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) LayoutInflater.from(context).inflate(R.layout.item_rule_detailsmessage, viewGroup, false)));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        DetailRow bean = list.get(position);
        // The colon is appended here, so labels are stored without it.
        viewHolder.des.setText(bean.label+":");
        viewHolder.ms.setText(bean.value);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Every position returns the same constant, so all rows share one holder type.
        return 5;
    }

    /**
     * ButterKnife.bind fills des and ms through AlermMessageDetailsdapter$ViewHolder_ViewBinding.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ad_item_deviceType)
        TextView des;
        @BindView(R.id.ad_item_devicems)
        TextView ms;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
