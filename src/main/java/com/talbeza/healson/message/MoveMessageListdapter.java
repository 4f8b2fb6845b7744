/*
 * Supplies the rows of the message list as one section of a vlayout DelegateAdapter, stacked in a
 * single linear column. Each row shows the title, the first ten characters of operateDate, the
 * content and an icon picked by the message type. The list is public and is shared with
 * MoveMessageActivity, which appends later pages to it and then calls notifyDataSetChanged.
 */
package com.talbeza.healson.message;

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
import com.talbeza.health.R;
import com.sbl.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class MoveMessageListdapter extends DelegateAdapter.Adapter<MoveMessageListdapter.ViewHolder> {

    /**
     * Built once in the constructor and returned on every onCreateLayoutHelper call.
     */
    private LayoutHelper layoutHelper;
    private Context context;
    public int type;
    /**
     * getItemCount reads this list live, so rows appended from outside show up after a notify
     * call.
     */
    public List<TypeMessageBean> list;

    public MoveMessageListdapter(Context context, List<TypeMessageBean> list, int type) {
        this.context = context;
        this.list = list;
        this.type = type;

        layoutHelper = new LinearLayoutHelper();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates without attaching to the parent, then runs the screen-scaling pass over the row
        // before wrapping it.
        return new ViewHolder(ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) LayoutInflater.from(context).inflate(R.layout.move_item_device_listmessage, parent, false)));
    }

    @Override
    public int getItemViewType(int position) {
        // Every row reports the same view type, so all holders are interchangeable.
        return 5;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TypeMessageBean data = list.get(position);
        holder.itemSysmesTitle.setText(data.title);
        try {
            // Keeps the first ten characters, for example "2021-03-05 14:20" becomes "2021-03-05".
            // A shorter string throws and is shown whole. A null value also falls into the catch.
            holder.itemSysmesTime.setText(data.operateDate.substring(0, 10));
        } catch (Exception ex) {
            holder.itemSysmesTime.setText(data.operateDate);

        }
        holder.itemSysmesContent.setText(data.content);
        // A type outside 5–7 sets no image on the holder.
        if (type == 5) {
            holder.itemSysmesPic.setImageResource(R.drawable.xx_recommed);
        } else if (type == 6) {
            holder.itemSysmesPic.setImageResource(R.drawable.xx_zx);
        } else if (type == 7) {
            holder.itemSysmesPic.setImageResource(R.drawable.xx_fw);
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_sysmes_pic)
        ImageView itemSysmesPic;
        @BindView(R.id.item_sysmes_title)
        TextView itemSysmesTitle;
        @BindView(R.id.item_sysmes_content)
        TextView itemSysmesContent;
        @BindView(R.id.item_sysmes_time)
        TextView itemSysmesTime;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Binds the annotated fields against this row's own view.
            ButterKnife.bind(this, itemView);
        }
    }
}
