/*
 * Supplies a vlayout section that lists product types, one row each. Every row shows the picture
 * from picUrl, the typeName and the introduction. Tapping a row opens ProductDetailsActivity with
 * that bean passed as the Serializable extra "item". The adapter holds the caller's list and sizes
 * itself from it.
 */
package com.talbeza.healson.productcatalog;

import android.content.Intent;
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
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.yjsh.bean.ProductTypeListBean;
import com.talbeza.health.R;
import com.sbl.helper.glide.GlideLoader;
import com.sbl.helper.scale.ScaleScreenHelperFactory;

import java.io.Serializable;
import java.util.List;

public class ProductClassfyAdapter extends DelegateAdapter.Adapter<ProductClassfyAdapter.ViewHolder> {

    /**
     * The caller's list, held without copying; changes to it must be followed by a notify call to
     * show up.
     */
    private List<ProductTypeListBean> list;
    private BaseActivity context;
    private LayoutHelper layoutHelper;

    public ProductClassfyAdapter(BaseActivity context, List<ProductTypeListBean> list) {
        this.context = context;
        this.list = list;
        // This section's own linear helper, which DelegateAdapter collects through
        // onCreateLayoutHelper.
        layoutHelper = new LinearLayoutHelper();
    }

    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 5 separates these rows from the banner (0), title (1) and web (2) sections during
        // recycling.
        return 5;
    }

    @Override
    public ProductClassfyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProductClassfyAdapter.ViewHolder(ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) LayoutInflater.from(context).inflate(R.layout.item_classfy_product, parent, false)));
    }

    @Override
    public void onBindViewHolder(final ProductClassfyAdapter.ViewHolder holder, final int position) {

        // The picture is fetched through GlideLoader from the item's picUrl.
        GlideLoader.getInstance().get(context, list.get(position).picUrl, holder.pic, 8);
        holder.title.setText(list.get(position).typeName);
        holder.content.setText(list.get(position).introduction);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the details screen for the bound position; the bean must implement
                // Serializable or the cast fails on tap.
                context.startActivity(new Intent(context, ProductDetailsActivity.class).putExtra("item", (Serializable) list.get(position)));
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per bean in the list.
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_pclass_ptitle)
        TextView title;
        @BindView(R.id.item_pclass_picon)
        ImageView pic;
        @BindView(R.id.item_pclass_pcontent)
        TextView content;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
