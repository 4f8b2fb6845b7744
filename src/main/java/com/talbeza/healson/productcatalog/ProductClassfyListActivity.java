/*
 * Shows the products of one category in a recycler list. onCreate inflates the layout, scales the
 * view tree, binds views and builds a loader, and onResume posts the request with the category
 * code from the launching intent's "type" extra. On success the loader hides the loading indicator
 * and sets a ProductClassfyAdapter over the returned list; on error it shows the message as a
 * toast. Because the request is sent in onResume, the list is fetched again each time the screen
 * comes back to the foreground.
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
import com.talbeza.healson.data.GloableValue;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.healson.view.MyRecyclerview;
import com.talbeza.healson.yjsh.bean.ProductTypeListBean;
import com.talbeza.health.R;
import com.sbl.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class ProductClassfyListActivity extends BaseActivity {
    @BindView(R.id.productclassfy_all)
    MyRecyclerview alllist;
    @BindView(R.id.tv_back)
    TextView tvBack;
    private Loader<ProductTypeListBean> refreshLoader;
    /**
     * Endpoint is the shared base URL joined with the category-type path constant.
     */
    String url = HttpOperation.BASE_URL + GloableValue.PRODUCTSELPROTYPE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_classfy);
        try {
            // Any exception from scaling is dropped, so setup goes on to binding and the loader.
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) getWindow().getDecorView());
        }catch (Exception e){};
        ButterKnife.bind(this);
        initRecyclerview(alllist);
        // Built before onResume, which relies on this field being set.
        refreshLoader = new Loader<ProductTypeListBean>() {
            @Override
            public void onSuccess(List<ProductTypeListBean> list) {
                super.onSuccess(list);
                // Callbacks act only while the field holds a loader.
                if (refreshLoader != null) {
                    dismissLoading();
                    setList(new ProductClassfyAdapter(ProductClassfyListActivity.this,list));
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                if (refreshLoader != null) {
                    showToast(error);
                    dismissLoading();
                }
            }
        };
        // Shown before the request leaves in onResume; both callbacks dismiss it.
        showLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Body is form-style "type=<extra>"; if the extra is absent, string concatenation sends
        // "type=null".
        refreshLoader.loadAssessByPostAsync(url, "type=" + getIntent().getStringExtra("type"));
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
