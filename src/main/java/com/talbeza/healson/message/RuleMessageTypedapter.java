/*
 * Shows alarm message types as one vertical list inside a vlayout delegate adapter and reports
 * taps on a type's name to a caller-supplied callback by row position. The constructor fixes the
 * context, data list, callback and a linear layout helper. Each row is inflated from one layout,
 * passed through the screen scaling helper, and bound through a ButterKnife holder.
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
import com.talbeza.healson.data.AlermMessageType;
import com.talbeza.health.R;
import com.sbl.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class RuleMessageTypedapter extends DelegateAdapter.Adapter<RuleMessageTypedapter.ViewHolder> {

    private Context context;
    public List<AlermMessageType> list;
    private LayoutHelper layoutHelper;
    private Onclock onclock;

    public RuleMessageTypedapter(Context context, List<AlermMessageType> list,Onclock onclock) {
        this.context = context;
        this.list = list;
        this.onclock=onclock;
        // One helper instance is created per adapter and returned from onCreateLayoutHelper every
        // time, so all rows are laid out in a single linear column.
        layoutHelper = new LinearLayoutHelper();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_rule_type_message, parent, false);
        return new ViewHolder(ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AlermMessageType bean = list.get(position);
        holder.name.setText(bean.typeName);
        // A new listener is set on every bind, so a recycled row reports the position it was last
        // bound to; with no callback, taps do nothing.
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onclock!=null){
                    onclock.onClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the public list directly, so it must not be null and outside changes show after a
        // notify.
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row returns the same view type, 5, so all rows share one holder kind.
        return 5;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rule_item_name)
        TextView name;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface  Onclock
    {
        public void onClick(int position);
    }
}
