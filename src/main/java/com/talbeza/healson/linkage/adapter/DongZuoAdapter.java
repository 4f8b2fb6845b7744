/*
 * Shows the caller's TiaoJianDeviceBean items as linear rows in a vlayout DelegateAdapter. Each
 * bind fills the title, icon, state text and an optional position label. A tap posts gatewayId and
 * type=2 to the GETSTARTDEVICE endpoint through a Loader. Both loader callbacks call
 * dismissLoading on the BaseActivity. On success, the returned entry whose subdeviceId matches the
 * row may open DeviceLinkageSelectActivity, receiving the row's state text and delay.
 */
package com.talbeza.healson.linkage.adapter;

import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.talbeza.healson.HealsonApplication;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.data.GloableValue;
import com.talbeza.healson.linkage.DeviceLinkageSelectActivity;
import com.talbeza.healson.linkage.bean.StartDeviceList;
import com.talbeza.healson.linkage.bean.TiaoJianDeviceBean;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.health.R;
import com.sbl.helper.glide.GlideLoader;
import com.sbl.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class DongZuoAdapter extends DelegateAdapter.Adapter<DongZuoAdapter.ViewHolder> {

    private final LinearLayoutHelper linearLayoutHelper;
    /**
     * Typed as BaseActivity rather than a plain Context, because the loader callbacks call its
     * dismissLoading and showToast.
     */
    private BaseActivity mContext;
    private List<TiaoJianDeviceBean> list;
    private StringBuffer buffer;

    public DongZuoAdapter(BaseActivity context, List<TiaoJianDeviceBean> list) {
        this.mContext=context;
        linearLayoutHelper = new LinearLayoutHelper();
        this.list=list;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return linearLayoutHelper;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewGroup layout = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.recycler_item_liandong, parent, false);
        return new ViewHolder(ScaleScreenHelperFactory.getInstance().loadViewGroup(layout));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final TiaoJianDeviceBean item = list.get(position);
        holder.ldtjDeviceTitle.setText(item.typename);
        GlideLoader.getInstance().get(mContext, item.picurl,holder.ldtjDeviceIcon);
        holder.ldtjDeviceText.setText(item.trStateString);
        // Hides the position label when it is null or empty. The else branch must set VISIBLE,
        // since a recycled holder may arrive with the label hidden.
        if(TextUtils.isEmpty(item.position)){
            holder.ldtjDeviceName.setVisibility(View.GONE);
        }else {
            holder.ldtjDeviceName.setVisibility(View.VISIBLE);
            holder.ldtjDeviceName.setText(item.position);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //type=2 联动条件选择设备触发下接口
                Loader<StartDeviceList> loader = new Loader<StartDeviceList>() {
                    @Override
                    public void onError(String message) {
                        // On failure, dismissLoading is called and the message is shown as a
                        // toast; no screen opens.
                        super.onError(message);
                        mContext.dismissLoading();
                        mContext.showToast(message);
                    }

                    @Override
                    public void onSuccess(final List<StartDeviceList> bean) {
                        super.onSuccess(bean);
                        mContext.dismissLoading();
                        new Runnable() {
                            @Override
                            public void run() {
                                // Stops at the first entry whose subdeviceId equals this row's
                                // trSubDeviceId, whether or not that entry opens a screen. For
                                // example, if entries A (sys_state "18") and B (sys_state "5")
                                // both match, only A is checked and nothing opens.
                                for (int i=0;i<bean.size();i++){
                                    if(item.trSubDeviceId.equals(bean.get(i).subdeviceId)){
                                        if(bean.get(i).sys_state.equals("5")){
                                            // Copies the row's delay onto the fetched entry before
                                            // it goes into the intent, so the next screen receives
                                            // the delay inside the bean and also as its own extra.
                                            bean.get(i).delay=item.delay;
                                            mContext.startActivity(new Intent(mContext,DeviceLinkageSelectActivity.class).putExtra("bean",(Parcelable) bean.get(i)).putExtra("data",item.trStateString).putExtra("delay",item.delay));
                                        }
                                        break;
                                    }
                                }
                            }
                        }.run();
                    }
                };
                // The request body is built by hand as a form string. gatewayId is read from
                // basePreferences on each tap, so a changed stored gateway applies to the next
                // tap.
                String url = HttpOperation.BASE_URL + GloableValue.GETSTARTDEVICE;
                String gatewayId = HealsonApplication.basePreferences.readLinkageGateWayId();
                String content = "gatewayId=" + gatewayId+"&type=2";
                // Each tap sends a fresh request with caching off and login checking on.
                LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
                loader.loadAssessByPostAsync(url, content, mContext, config);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share view type 10, so onCreateViewHolder inflates the same layout for every
        // row.
        return 10;
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ldtj_device_icon)
        ImageView ldtjDeviceIcon;
        @BindView(R.id.ldtj_device_name)
        TextView ldtjDeviceName;
        @BindView(R.id.ldtj_device_title)
        TextView ldtjDeviceTitle;
        @BindView(R.id.ldtj_device_text)
        TextView ldtjDeviceText;
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
