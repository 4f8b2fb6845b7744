/*
 * Lists ConditionDetailsList entries as linear rows in a vlayout DelegateAdapter, and after any
 * tap leaves exactly one of them chosen, like a radio group. The choice is stored in each item's
 * isChoose flag on the caller's list, so the caller reads the selection from that list. Tapping a
 * row clears every flag, sets the tapped one and redraws the whole list.
 */
package com.talbeza.healson.linkage.adapter;

import android.app.Activity;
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
import com.talbeza.healson.linkage.bean.ConditionDetailsList;
import com.talbeza.healson.view.GroupChooseView;
import com.talbeza.health.R;
import com.sbl.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class ConditionLinkageAdapter extends DelegateAdapter.Adapter<ConditionLinkageAdapter.ViewHolder> {

    private Context mContext;

    private LinearLayoutHelper linearLayoutHelper;

    private List<ConditionDetailsList> list;

    public ConditionLinkageAdapter(Activity mContext, List<ConditionDetailsList> list) {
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
        ViewGroup layout = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.recycler_item_condition_linkage, parent, false);
        return new ViewHolder(ScaleScreenHelperFactory.getInstance().loadViewGroup(layout));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final ConditionDetailsList condition = list.get(position);
        holder.conAgeitemName.setText(condition.state_name);
        // GroupChooseView is given a drawable resource: the ticked icon when isChoose is true, the
        // plain one otherwise.
        holder.conAgeitemState.setImageResource(condition.isChoose ? R.drawable.list_icon_choice_1 : R.drawable.list_icon_choice_nor);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing all flags first is what keeps the choice single. With three rows where
                // row 0 is chosen, tapping row 2 sets rows 0 and 1 to false, then sets row 2 to
                // true.
                for (int i=0;i<list.size();i++){
                    list.get(i).isChoose=false;
                }
                condition.isChoose=true;
                // A full refresh is needed because the previously chosen row, not just the tapped
                // one, must rebind to show its cleared icon.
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
        return 10;
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.con_ageitem_name)
        TextView conAgeitemName;
        @BindView(R.id.con_ageitem_state)
        GroupChooseView conAgeitemState;
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
