/*
 * Two-pane product browser: a left list of categories and a right list of the products in the
 * selected category. onResume fetches the categories; on success the first is flagged selected, a
 * ProductListAdapter is attached to the left list, and selectItem on that first entry ends in the
 * adapter callback, which posts the right-hand request with the entry's codeNo. rightLoader's
 * success empties the right DelegateAdapter and puts in one ProductClassfyAdapter over the
 * returned list. Left taps go through the same callback, so each selection triggers a new
 * right-hand request and a loading indicator.
 */
package com.talbeza.healson.productcatalog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.data.GloableValue;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.healson.yjsh.bean.ProductDeviceBean;
import com.talbeza.healson.yjsh.bean.ProductTypeListBean;
import com.talbeza.health.R;
import com.sbl.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class ProductListActivity2 extends BaseActivity {
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.classfy_left_lstview)
    RecyclerView mListView;
    @BindView(R.id.classfy_right_recycler)
    RecyclerView mRecyclerviewRight;
    /**
     * Loads the left-hand categories.
     */
    private Loader<ProductDeviceBean> refreshLoader;
    /**
     * Loads the right-hand products for one category code.
     */
    private Loader<ProductTypeListBean> rightLoader;
    String url = HttpOperation.BASE_URL + GloableValue.PRODUCTLIST;
    String righturl = HttpOperation.BASE_URL + GloableValue.PRODUCTSELPROTYPE;
    /**
     * The right pane's manager, which the DelegateAdapter below is built around.
     */
    public VirtualLayoutManager virtualLayoutManager;
    public DelegateAdapter adapter;
    public ProductListAdapter classilyLeftAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list2);
        try {
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) getWindow().getDecorView());
        }catch (Exception e){};
        ButterKnife.bind(this);
        // The left pane gets its own separate VirtualLayoutManager, since one manager cannot serve
        // two recycler views.
        mListView.setLayoutManager(new VirtualLayoutManager(context));

        virtualLayoutManager = new VirtualLayoutManager(context);
        adapter = new DelegateAdapter(virtualLayoutManager);
        mRecyclerviewRight.setLayoutManager(virtualLayoutManager);
        mRecyclerviewRight.setAdapter(adapter);
        refreshLoader = new Loader<ProductDeviceBean>() {
            @Override
            @SuppressLint("NewApi")
            public void onSuccess(List<ProductDeviceBean> list) {
                super.onSuccess(list);
                if (refreshLoader != null) {
                    dismissLoading();
                    // Only index 0 is flagged; with three categories the flags become true, false,
                    // false.
                    for (int i = 0; i < list.size(); i++) {
                        ProductDeviceBean bean = list.get(i);
                        bean.isSelect = i == 0;
                    }
                    // An empty list leaves the left pane without an adapter and no right-hand
                    // request is sent.
                    if (list.size() > 0){
                        mListView.setAdapter(classilyLeftAdapter = new ProductListAdapter(context, list, new ProductListAdapter.OnItemSeletcCallBack() {
                            @Override
                            public void onItemClick(ProductDeviceBean item, boolean isSelect) {
                                // rightLoader is assigned later in onCreate, but this runs only
                                // after onResume's request returns, by which time it is set.
                                rightLoader.loadAssessByPostAsync(righturl, "type=" +item.codeNo);
                                // Dismissed by rightLoader's success or error callback.
                                showLoading();

                            }
                        }));
                        // Selecting the first entry reaches the callback above, which loads the
                        // right pane for the initial category.
                        classilyLeftAdapter.selectItem(list.get(0), true);
                    }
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
        rightLoader = new Loader<ProductTypeListBean>() {
            @Override
            public void onSuccess(List<ProductTypeListBean> list) {
                super.onSuccess(list);
                if (refreshLoader != null) {
                    dismissLoading();
                    // Cleared first so only the latest category's section is in the delegate;
                    // otherwise each selection would stack another ProductClassfyAdapter below the
                    // previous ones.
                    adapter.clear();
                    adapter.addAdapter(new ProductClassfyAdapter(ProductListActivity2.this,list));
                    adapter.notifyDataSetChanged();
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
        showLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume refetches the categories, rebuilds the left adapter and resets the selection
        // to the first entry.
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
