/*
 * Shows a list of condition devices as rows in a vlayout DelegateAdapter, each with an icon, a
 * title, state text and an optional location line. Rows are inflated from one layout, scaled to
 * the screen and bound through the ButterKnife holder. Tapping a row posts a request for the
 * linkage gateway's start-device list. When that list returns, it opens DeviceTiaojianActivity for
 * the entry whose subdeviceId matches the row's trSubDeviceId. The activity passed in supplies the
 * loading and toast calls used by the request callbacks.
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

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.talbeza.healson.HealsonApplication;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.data.GloableValue;
import com.talbeza.healson.linkage.DeviceTiaojianActivity;
import com.talbeza.healson.linkage.bean.StartDeviceList;
import com.talbeza.healson.linkage.bean.TiaoJianDeviceBean;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.health.R;
import com.sbl.helper.glide.GlideLoader;
import com.sbl.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class TiaoJianAdapter extends DelegateAdapter.Adapter<TiaoJianAdapter.ViewHolder> {

    private List<TiaoJianDeviceBean> list;
    private BaseActivity mContext;
    private final LinearLayoutHelper linearLayoutHelper;
    private StringBuffer buffer;

    // Construct the data source

    public TiaoJianAdapter(BaseActivity context, List<TiaoJianDeviceBean> list)
    {
        mContext = context;
        // One helper is created per adapter and returned on every onCreateLayoutHelper call, so
        // the whole section lays out as a single linear list.
        linearLayoutHelper = new LinearLayoutHelper();
        this.list = list;
    }


    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return linearLayoutHelper;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Inflate the custom layout
        View contactView = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_liandong, parent, false);
        // Proportional scaling of the inflated layout
        contactView = ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) contactView);
        // Return a new holder instance
        ViewHolder viewHolder = new ViewHolder(contactView);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {

        TiaoJianDeviceBean item = list.get(position);
        holder.ldtjDeviceTitle.setText(item.typename);
        GlideLoader.getInstance().get(mContext, item.picurl, holder.ldtjDeviceIcon);
        holder.ldtjDeviceText.setText(item.trStateString);
        // TextUtils.isEmpty covers both null and "" and hides the location line; the else branch
        // must restore VISIBLE because a recycled holder may have been hidden for an earlier row.
        if (TextUtils.isEmpty(item.position))
        {
            holder.ldtjDeviceName.setVisibility(View.GONE);
        }else {
            holder.ldtjDeviceName.setVisibility(View.VISIBLE);
            holder.ldtjDeviceName.setText(item.position);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A fresh loader is built on each tap and captures this row's item, so the result
                // is matched against the tapped row even if the holder is rebound later.
                Loader<StartDeviceList> loader = new Loader<StartDeviceList>() {

                    @Override
                    public void onError(String error) {
                        super.onError(error);
                        mContext.dismissLoading();
                        mContext.showToast(error);
                    }

                    @Override
                    public void onSuccess(List<StartDeviceList> bean) {
                        super.onSuccess(bean);
                        mContext.dismissLoading();
                        // run() is called directly, so the search and startActivity happen on
                        // whatever thread delivers onSuccess.
                        new Runnable() {
                            @Override
                            public void run() {
                                for (int i = 0;i <bean.size();i++)
                                {
                                    // Only the first match opens the activity; if nothing matches,
                                    // the tap ends once loading is dismissed. trSubDeviceId must
                                    // be non-null here or equals throws.
                                    if (item.trSubDeviceId.equals(bean.get(i).subdeviceId))
                                    {
                                        mContext.startActivity((new Intent(mContext, DeviceTiaojianActivity.class)).putExtra("bean",(Parcelable) bean.get(i)).putExtra("data",item.trStateString));
                                        break;
                                    }
                                }
                            }
                        }.run();

                    }
                };

                String url = HttpOperation.BASE_URL + GloableValue.GETSTARTDEVICE;
                String gatewayId = HealsonApplication.basePreferences.readLinkageGateWayId();
                LoadConfig loadConfig = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
                // The body is form-encoded with type fixed at 1, caching off and a login check on;
                // a stored gateway id of 12 sends gatewayId=12&type=1.
                loader.loadAssessByPostAsync(url, "gatewayId=" + gatewayId + "&type=1", mContext, loadConfig);



            }
        });



    }

    @Override
    public int getItemCount()
    {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {


          // Every position returns the same type 10, so all rows share one pool of recycled
          // holders.
          return 10;



    }

    // Provide a direct reference to each of the views within a data item
    // Used to cache the views within the item layout for fast access
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ldtj_device_icon)
        ImageView ldtjDeviceIcon;
        @BindView(R.id.ldtj_device_name)
        TextView ldtjDeviceName;
        @BindView(R.id.ldtj_device_title)
        TextView ldtjDeviceTitle;
        @BindView(R.id.ldtj_device_text)
        TextView ldtjDeviceText;

        public ViewHolder(View itemView)
        {
            super(itemView);
            // Fills the four @BindView fields through TiaoJianAdapter$ViewHolder_ViewBinding; the
            // returned Unbinder is dropped, so the fields stay set for the holder's lifetime.
            ButterKnife.bind(this, itemView);
        }
    }




}
