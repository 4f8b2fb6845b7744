/*
 * Requests the product list from the PRODUCTLIST endpoint with an empty body each time the screen
 * resumes. The loader is built in onCreate and the request is sent in onResume, so onCreate must
 * have run first to set refreshLoader. Either callback dismisses the loading indicator, and errors
 * are also shown as a toast.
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
import com.talbeza.healson.yjsh.bean.ProductDeviceBean;
import com.talbeza.health.R;
import com.sbl.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class ProductListActivity extends BaseActivity {
    @BindView(R.id.productlist_all)
    MyRecyclerview alllist;
    @BindView(R.id.tv_back)
    TextView tvBack;
    private Loader<ProductDeviceBean> refreshLoader;
    /**
     * Same endpoint that ProductListActivity2 uses for its left-hand categories.
     */
    String url = HttpOperation.BASE_URL + GloableValue.PRODUCTLIST;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list);
        try {
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) getWindow().getDecorView());
        }catch (Exception e){};
        ButterKnife.bind(this);
        initRecyclerview(alllist);
        // Callbacks read refreshLoader, so they act only after this assignment.
        refreshLoader = new Loader<ProductDeviceBean>() {
            @Override
            public void onSuccess(List<ProductDeviceBean> list) {
                super.onSuccess(list);
                if (refreshLoader != null) {
                    dismissLoading();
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
        // Indicator covers the gap until the onResume request answers.
        showLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sent on every resume, so returning to the screen repeats the request.
        refreshLoader.loadAssessByPostAsync(url, "");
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
