/*
 * Supplies one vlayout section that shows a product's name and its introduction text in two
 * labels. It is built from a single ProductTypeListBean and renders exactly one row with its own
 * linear layout helper.
 */
package com.talbeza.healson.productcatalog;

import android.app.Activity;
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
import com.talbeza.healson.yjsh.bean.ProductTypeListBean;
import com.talbeza.health.R;
import com.sbl.helper.scale.ScaleScreenHelperFactory;

public class GoodTitleView extends DelegateAdapter.Adapter<GoodTitleView.ViewHolder> {
    private LayoutHelper layoutHelper;
    private Activity activity;
    private ProductTypeListBean item;

    public GoodTitleView(Activity activity, ProductTypeListBean item) {
        this.activity = activity;
        // This section's own linear helper, which DelegateAdapter gathers through
        // onCreateLayoutHelper.
        layoutHelper = new LinearLayoutHelper();
        this.item=item;
    }

    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 keeps this holder apart from the banner (0), web (2) and list (5) sections during
        // recycling.
        return 1;
    }

    @Override
    public GoodTitleView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // The layout is inflated unattached and passed through the scaling helper before its views
        // are bound.
        return new ViewHolder(ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) LayoutInflater.from(activity).inflate(R.layout.good_detail_title, parent, false)));
    }

    @Override
    public void onBindViewHolder(final GoodTitleView.ViewHolder holder, final int position) {
        holder.producPtitle.setText(item.name);
        // The second label is filled with the introduction text.
        holder.producPtime.setText(item.introduction);

    }

    @Override
    public int getItemCount() {
        // Always a single row.
        return 1;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.produc_ptitle)
        TextView producPtitle;
        @BindView(R.id.produc_ptime)
        TextView producPtime;
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
