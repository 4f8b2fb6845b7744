/*
 * Lists input tips as address rows, each showing the tip's name and address with the black marker
 * and s20 text color. A row tap hands its Tip to the onTip listener given to the constructor, and
 * nothing happens when that listener is null. The list is the caller's own and is read directly
 * for the count and for binding.
 */
package com.talbeza.healson.yjsh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.amap.api.services.help.Tip;
import com.talbeza.health.R;
import com.sbl.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class AddressTitleTipAAdapter extends DelegateAdapter.Adapter<AddressTitleTipAAdapter.ViewHolder> {

    private LinearLayoutHelper layoutHelper;

    public Context context;

    public List<Tip> items;
    /**
     * Optional and public, so it can be replaced after construction; each tap uses whichever
     * listener is set at that moment.
     */
    public AddressTitleTipAAdapter.onTip onTip;

    public AddressTitleTipAAdapter(Context context, List<Tip> items, AddressTitleTipAAdapter.onTip onTip) {
        this.context = context;
        this.items = items;
        layoutHelper = new LinearLayoutHelper();
        this.onTip = onTip;

    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) LayoutInflater.from(context).inflate(R.layout.item_poa_address_list
                , parent, false)));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // item is final so the click listener captures the Tip bound at this position.
        final Tip item = items.get(position);
        holder.mPoaTitle.setText(item.getName());
        holder.mPoaAddress.setText(item.getAddress());
        // Style is set on every bind, so recycled rows look the same as fresh ones.
        holder.mPoaIv.setImageResource(R.drawable.black_dw);
        holder.mPoaTitle.setTextColor(context.getResources().getColor(R.color.s20));
        holder.mPoaAddress.setTextColor(context.getResources().getColor(R.color.s20));

        holder.mLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //开始回调
                if (onTip != null) {
                    onTip.onTipClick(item);
                }

            }
        });
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Callback that receives the Tip of the tapped row.
     */
    public interface onTip {
        public void onTipClick(Tip tip);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.poa_title)
        TextView mPoaTitle;
        @BindView(R.id.poa_address)
        TextView mPoaAddress;
        @BindView(R.id.poa_iv)
        ImageView mPoaIv;
        @BindView(R.id.poa_ll)
        LinearLayout mLl;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
