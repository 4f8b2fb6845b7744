/*
 * Lists AlermMessageType entries as selectable rows in a vlayout DelegateAdapter. Each row shows
 * the type name, and when isChoose is set it uses the main color and shows an image. Tapping a row
 * reports its position to the Onclock callback. The adapter never changes isChoose itself, so the
 * caller must update the flags in list and refresh the adapter for the highlight to move.
 */
package com.talbeza.healson.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public class NewRuleMessageTypedapter extends DelegateAdapter.Adapter<NewRuleMessageTypedapter.ViewHolder> {

    private LayoutHelper layoutHelper;
    private Context context;
    public List<AlermMessageType> list;
    /**
     * May be null, in which case taps do nothing.
     */
    private Onclock onclock;

    public NewRuleMessageTypedapter(Context context, List<AlermMessageType> list, Onclock onclock) {
        this.context = context;
        this.list = list;
        this.onclock = onclock;
        this.layoutHelper = new LinearLayoutHelper();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) LayoutInflater.from(context).inflate(R.layout.item_newrule_type_message, parent, false)));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Every bind reads the current element, so flag changes show as soon as the row is bound
        // again.
        AlermMessageType type = list.get(position);
        holder.name.setText(type.typeName);
        // main_color for a chosen entry and s20 for the rest; both are read from resources on each
        // bind.
        holder.name.setTextColor(type.isChoose ? context.getResources().getColor(R.color.main_color) : context.getResources().getColor(R.color.s20));
        // The image appears only on chosen entries. If several flags are set, several rows show
        // it.
        holder.newruletypeItemPic.setVisibility(type.isChoose ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position this row had when it was last bound, as an index into list.
                if (onclock != null)
                    onclock.onClick(position);
            }
        });
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 5;
    }

    /**
     * ButterKnife fills the two annotated fields by id when the holder is built.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.newruletype_item_name)
        TextView name;
        @BindView(R.id.newruletype_item_pic)
        ImageView newruletypeItemPic;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Receives the list index of the tapped row.
     */
    public interface Onclock {
        void onClick(int position);
    }
}
