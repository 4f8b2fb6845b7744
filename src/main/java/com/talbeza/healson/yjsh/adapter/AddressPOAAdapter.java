/*
 * Lists nearby POIs as address rows and returns the one picked. Each row shows the POI title and
 * an address built from province, city, district and snippet, and the first row is highlighted. A
 * tap fills the shared DeviceAddress with the POI's coordinates and address, posts it on the
 * default EventBus and finishes the host, so the context must be a GetPositionActivity.
 */
package com.talbeza.healson.yjsh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.amap.api.services.core.PoiItem;
import com.talbeza.healson.yjsh.activity.GetPositionActivity;
import com.talbeza.healson.yjsh.bean.DeviceAddress;
import com.talbeza.health.R;
import com.sbl.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class AddressPOAAdapter extends DelegateAdapter.Adapter<AddressPOAAdapter.ViewHolder> {

    private LinearLayoutHelper layoutHelper;

    public Context context;

    public ArrayList<PoiItem> items;
    /**
     * One DeviceAddress is reused for every tap and posted as the same object, so a later tap
     * overwrites what an earlier subscriber received.
     */
    public DeviceAddress info;

    public AddressPOAAdapter(Context context, ArrayList<PoiItem> items) {
        this.context = context;
        this.items = items;
        layoutHelper = new LinearLayoutHelper();
        info = new DeviceAddress();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) LayoutInflater.from(context).inflate(R.layout.item_poa_address_list
                , parent, false)));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final PoiItem item = items.get(position);
        holder.mPoaTitle.setText(item.getTitle());
        // The four parts are joined with no separators, so province, city, district and snippet
        // run together as one string.
        holder.mPoaAddress.setText(item.getProvinceName() + item.getCityName() + item.getAdName() + item.getSnippet());
        // Position 0 gets the red marker and main_color, and every other row gets the black marker
        // and s20. Both branches set all three views, so a recycled holder never keeps its old
        // style.
        if (position == 0) {
            holder.mPoaIv.setImageResource(R.drawable.red_dw);
            holder.mPoaTitle.setTextColor(context.getResources().getColor(R.color.main_color));
            holder.mPoaAddress.setTextColor(context.getResources().getColor(R.color.main_color));
        } else {
            holder.mPoaIv.setImageResource(R.drawable.black_dw);
            holder.mPoaTitle.setTextColor(context.getResources().getColor(R.color.s20));
            holder.mPoaAddress.setTextColor(context.getResources().getColor(R.color.s20));
        }

        holder.mLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //开始回调
                info.longitude = item.getLatLonPoint().getLongitude();
                info.latitude = item.getLatLonPoint().getLatitude();
                info.address = item.getProvinceName() + item.getCityName() + item.getAdName() + item.getSnippet();
                // Subscribers get the filled info before the activity finishes.
                EventBus.getDefault().post(info);

                ((GetPositionActivity) context).finish();
            }
        });
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.poa_title)
        TextView mPoaTitle;
        @BindView(R.id.poa_address)
        TextView mPoaAddress;
        @BindView(R.id.poa_iv)
        ImageView mPoaIv;
        @BindView(R.id.poa_ll)
        LinearLayout mLl;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
