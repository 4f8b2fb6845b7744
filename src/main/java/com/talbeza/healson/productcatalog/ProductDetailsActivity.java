/*
 * Shows one product's details from an item passed in the launching intent; this class makes no
 * network call. onCreate binds views, prepares the recycler through initRecyclerview, reads the
 * serializable "item" extra and, when one is present, sets the title and fills the list with a
 * banner, a title block and a web section built from the same item.
 */
package com.talbeza.healson.productcatalog;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.view.MyRecyclerview;
import com.talbeza.healson.yjsh.bean.ProductTypeListBean;
import com.talbeza.health.R;
import com.sbl.helper.scale.ScaleScreenHelperFactory;

public class ProductDetailsActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView titleTv;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.good_details_rec)
    MyRecyclerview mRecyclerview;
    /**
     * Set once in onCreate from the intent and shared by the three list sections.
     */
    private ProductTypeListBean item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_details);
        try {
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) getWindow().getDecorView());
        }catch (Exception e){}
        ButterKnife.bind(this);
        initRecyclerview(mRecyclerview);
        item = (ProductTypeListBean) getIntent().getSerializableExtra("item");
        // Without the extra, the title and list are left as the layout defines them.
        if (item != null){
            // Title is the item's typeName followed by a fixed suffix.
            titleTv.setText(item.typeName+"详情");
            // The banner goes in through setList and the other two through addList, in this order.
            setList(new GoodBannerView(ProductDetailsActivity.this,item));
            addList(new GoodTitleView(ProductDetailsActivity.this,item));
            addList(new GoodWebView(ProductDetailsActivity.this,item));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @OnClick({R.id.tv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
        }
    }
}
