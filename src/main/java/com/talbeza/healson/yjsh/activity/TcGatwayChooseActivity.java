/*
 * Fetches a device list once, when the screen is created, and shows it through a
 * TcGatWayListAdapter. onCreate binds the views, reads the "bean" extra, builds the loader and
 * sends one request with caching off and the login check on. The success callback builds the
 * adapter from the response's subDeviceList, that bean and the "location" extra. The list is not
 * fetched again on resume, and onDestroy nulls the loader so late callbacks are skipped.
 */
package com.talbeza.healson.yjsh.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.data.GloableValue;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.healson.view.MyRecyclerview;
import com.talbeza.healson.yjsh.adapter.TcGatWayListAdapter;
import com.talbeza.healson.yjsh.bean.AddtypeDeviceBean;
import com.talbeza.healson.yjsh.bean.TcxfDeviceBean;
import com.talbeza.health.R;
import com.sbl.helper.scale.ScaleScreenHelperFactory;

public class TcGatwayChooseActivity extends BaseActivity {
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(com.tuya.sdk.log.R.id.tv_title)
    TextView tvTitle;
    @BindView(butterknife.R.id.title)
    RelativeLayout title;
    @BindView(R.id.addseosor_rec)
    MyRecyclerview addseosorRec;

    private Loader<TcxfDeviceBean> refreshLoader;
    private AddtypeDeviceBean addtypeDeviceBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addsensor_gatway_choose);
        try
        {
            // Scaling errors are swallowed, so the screen still shows, unscaled.
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) getWindow().getDecorView());
        } catch (Exception e)
        {
        }
        ButterKnife.bind(this);
        initRecyclerview(addseosorRec);
        // getParcelableExtra returns null when the caller did not supply "bean", and that null is
        // then passed to the adapter.
        addtypeDeviceBean = getIntent().getParcelableExtra("bean");

        if (refreshLoader == null)
        {
            refreshLoader = new Loader<TcxfDeviceBean>()
            {
                @Override
                public void onSuccess(TcxfDeviceBean data)
                {
                    super.onSuccess(data);
                    // The loader is null once onDestroy has run, so a late response does not build
                    // an adapter for a finished activity.
                    if (refreshLoader != null)
                    {
                        // "location" is read from the intent when the response arrives, not stored
                        // in a field at creation.
                        setList(new TcGatWayListAdapter(context,addtypeDeviceBean,data.subDeviceList,getIntent().getStringExtra("location")));
                    }
                }

                @Override
                public void onError(String error)
                {
                    super.onError(error);
                    if (refreshLoader != null)
                    {
                        // On failure the only action is a toast; no retry is scheduled.
                        showToast(error);
                    }
                }
            };
        }

        String url = HttpOperation.BASE_URL + GloableValue.TCXFATWAYLIST;
        // The chained setters act on the shared LoadConfig instance, and their result is passed to
        // the request together with this activity.
        LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
        refreshLoader.loadAssessByAsync(url,this,config);
    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy so the guards in both callbacks already see null.
        refreshLoader = null;
        super.onDestroy();
    }

    @OnClick(R.id.tv_back)
    public void onViewClicked() {
        finish();
    }
}
