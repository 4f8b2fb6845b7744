/*
 * Lists ConditionDetailsList entries as linear rows in a vlayout DelegateAdapter, where each row
 * can be ticked on or off independently. The isChoose flag lives on the caller's list items, so a
 * tap changes shared data that the caller can read back. The row icon shows the change only when
 * the row is next bound. Any number of rows, including none, may be chosen at once.
 */
package com.talbeza.healson.linkage.adapter;

import android.app.Activity;
import android.content.Context;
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
import com.talbeza.healson.linkage.bean.ConditionDetailsList;
import com.talbeza.health.R;
import com.sbl.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class ConditionAdapter  extends DelegateAdapter.Adapter<ConditionAdapter.ViewHolder> {

    private Context mContext;

    private LinearLayoutHelper linearLayoutHelper;

    private List<ConditionDetailsList> list;

    public ConditionAdapter(Activity mContext, List<ConditionDetailsList> list) {
        this.mContext = mContext;
        this.linearLayoutHelper = new LinearLayoutHelper();
        this.list=list;
    }


    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return linearLayoutHelper;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewGroup layout = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.recycler_item_condition, parent, false);
        return new ViewHolder(ScaleScreenHelperFactory.getInstance().loadViewGroup(layout));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final ConditionDetailsList condition = list.get(position);
        holder.conItemName.setText(condition.state_name);
        // Picks the ticked or unticked drawable from isChoose on every bind, so a recycled holder
        // shows its current item's state.
        holder.conItemState.setImageResource(condition.isChoose ? R.drawable.list_icon_choice_1 : R.drawable.list_icon_choice_nor);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag on the item captured at bind time, then redraws all rows. For
                // example, a row whose isChoose is false becomes true and shows list_icon_choice_1
                // once rebound.
                condition.isChoose=!condition.isChoose;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row reports type 10, so one holder kind serves all rows.
        return 10;
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.con_item_name)
        TextView conItemName;
        @BindView(R.id.con_item_state)
        ImageView conItemState;
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
