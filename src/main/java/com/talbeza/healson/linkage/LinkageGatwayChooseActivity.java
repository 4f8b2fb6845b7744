/*
 * Fetches a gateway sub-device list and shows it for selection. After scaling and binding,
 * onCreate shows a loading indicator and requests the list through refreshLoader with no request
 * body. On success the reply's subDeviceList goes to a LinkageGatWayListAdapter together with the
 * launching intent's "type" extra; on error the message is toasted. The back text view finishes
 * the activity.
 */
package com.talbeza.healson.linkage;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.data.GloableValue;
import com.talbeza.healson.linkage.adapter.LinkageGatWayListAdapter;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.healson.view.MyRecyclerview;
import com.talbeza.healson.yjsh.bean.AddtypeDeviceBean;
import com.talbeza.healson.yjsh.bean.TcxfDeviceBean;
import com.talbeza.health.R;
import com.sbl.helper.scale.ScaleScreenHelperFactory;

public class LinkageGatwayChooseActivity extends BaseActivity {

    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.title)
    RelativeLayout title;
    @BindView(R.id.addseosor_rec)
    MyRecyclerview addseosorRec;

    private Loader<TcxfDeviceBean> refreshLoader;//默认刷新
    private AddtypeDeviceBean addtypeDeviceBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_linkage_gatway_choose);
        // Scaling errors are ignored so the list still loads.
        try {
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup)getWindow().getDecorView());
        }catch (Exception e){

        }
        ButterKnife.bind(this);
        initRecyclerview(addseosorRec);
        // A loader is created only while the field is still empty.
        if (refreshLoader == null) {
            refreshLoader = new Loader<TcxfDeviceBean>() {
                @Override
                public void onSuccess(TcxfDeviceBean o2) {
                    super.onSuccess(o2);
                    if (refreshLoader != null) {
                        dismissLoading();
                        // The "type" extra is read when the reply arrives and defaults to 0 when
                        // absent.
                        LinkageGatWayListAdapter adapter = new LinkageGatWayListAdapter(LinkageGatwayChooseActivity.this, o2.subDeviceList,getIntent().getIntExtra("type",0));
                        setList(adapter);
                    }
                }

                @Override
                public void onError(String error) {
                    super.onError(error);
                    if (refreshLoader != null) {
                        dismissLoading();
                        showToast(error);
                    }
                }
            };
        }
        String refreshUrl = HttpOperation.BASE_URL + GloableValue.TCXFATWAYLIST;
        LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
        showLoading();
        refreshLoader.loadAssessByAsync(refreshUrl, this, config);
    }

    /**
     * Reached through the binding class, which attaches a debouncing click listener to tv_back.
     */
    @OnClick(R.id.tv_back)
    public void onViewClicked() {
        finish();
    }
}
