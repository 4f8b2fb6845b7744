/*
 * Left-hand category list for the two-pane product screen, as a vlayout DelegateAdapter section
 * with a linear layout. Each ProductDeviceBean carries an isSelect flag in the list shared with
 * the caller; onBindViewHolder draws the selected row with its right line visible, the name's
 * original text colors and a white background, and other rows with the line gone, s20 text and
 * back_ground background. A tap calls selectItem, which clears every flag, sets the tapped one,
 * redraws the list and reports the item to the callback supplied by the owner.
 */
package com.talbeza.healson.productcatalog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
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
import com.talbeza.healson.yjsh.bean.ProductDeviceBean;
import com.talbeza.health.R;
import com.sbl.helper.scale.ScaleScreenHelperFactory;
import com.sbl.helper.util.UtilAsyHandler;

import java.util.List;

public class ProductListAdapter extends DelegateAdapter.Adapter<ProductListAdapter.ViewHolder> {
    private Context context;
    /**
     * Same list object the caller passed in; selection writes isSelect straight into its beans.
     */
    private List<ProductDeviceBean> list;
    private LayoutHelper layoutHelper;
    /**
     * Called after each selection with the chosen item; the owner uses it to load that category's
     * products.
     */
    private OnItemSeletcCallBack onItemSeletcCallBack;


    public ProductListAdapter(Context context, List<ProductDeviceBean> list, OnItemSeletcCallBack onItemSeletcCallBack) {
        this.context = context;
        this.list = list;
        this.onItemSeletcCallBack = onItemSeletcCallBack;
        // One linear helper created per adapter and returned on every onCreateLayoutHelper call.
        this.layoutHelper = new LinearLayoutHelper();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each row is scaled as it is inflated, which requires the item layout's root to be a
        // ViewGroup.
        return new ViewHolder(ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) LayoutInflater.from(context)
                .inflate(R.layout.item_device_product, parent, false)));
    }

    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ProductDeviceBean info = list.get(position);
        // Both branches set all three styles, so a recycled holder never keeps the previous row's
        // look.
        if (info.isSelect) {
            holder.rightLine.setVisibility(View.VISIBLE);
            // Colors captured when the holder was created, so the selected row shows the layout's
            // own text color.
            holder.name.setTextColor(holder.defaultNameColor);
            holder.layout.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            holder.rightLine.setVisibility(View.GONE);
            holder.name.setTextColor(context.getResources().getColor(R.color.s20));
            holder.layout.setBackgroundColor(context.getResources().getColor(R.color.back_ground));
        }
        holder.name.setText(info.codeName);
        // The listener closes over this row's bean, so rebinding the holder replaces it with the
        // new row's item.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectItem then sets the flag true whatever this toggle produced, so tapping the
                // selected row keeps it selected and still fires the callback.
                info.isSelect = !info.isSelect;
                selectItem(info, true);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * doHandler makes the selection exclusive over the whole list; doComplete redraws every row
     * and notifies the owner, passing isSelect through unchanged.
     */
    public void selectItem(ProductDeviceBean item, boolean isSelect) {
        new UtilAsyHandler() {
            @Override
            protected Object doHandler() {
                for (int i = 0; i < list.size(); i++) {
                    ProductDeviceBean node = list.get(i);
                    node.isSelect = false;
                }
                // Set after the loop, so the chosen item ends up the only one flagged even though
                // the loop cleared it too.
                item.isSelect = true;
                return null;
            }

            @Override
            protected void doComplete(Object body) {
                // A full refresh is needed because both the old and new selected rows change
                // appearance.
                notifyDataSetChanged();
                onItemSeletcCallBack.onItemClick(item, isSelect);
            }
        };
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same constant view type, so all rows share one kind of
        // holder.
        return 5;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.classily_left_layout)
        View layout;
        @BindView(R.id.classily_right_line)
        View rightLine;
        @BindView(R.id.classily_left_name)
        TextView name;
        /**
         * Read once from the inflated name view before any bind recolors it.
         */
        ColorStateList defaultNameColor;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            defaultNameColor = name.getTextColors();
        }
    }

    /**
     * Receives the selected item and the isSelect value handed to selectItem; both callers here
     * pass true.
     */
    public interface OnItemSeletcCallBack {
        void onItemClick(ProductDeviceBean item, boolean isSelect);
    }
}
