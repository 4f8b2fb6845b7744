/*
 * Lists scanned Wi-Fi networks in one linear vlayout section, showing each MScanWifi's name. A tap
 * on a row goes to the onPositionClick callback as the row's position, and the caller looks the
 * network up in its own list. The list is kept by reference and not copied, so the caller and the
 * adapter share it.
 */
package com.talbeza.healson.yjsh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.talbeza.healson.yjsh.MScanWifi;
import com.talbeza.healson.yjsh.onPositionClick;
import com.sbl.helper.scale.ScaleScreenHelperFactory;
import com.tuya.sdk.log.R;

import java.util.List;

public class WifiListAdapter extends DelegateAdapter.Adapter<WifiListAdapter.ViewHolder> {
    private Context mContext;
    private final LinearLayoutHelper linearLayoutHelper;
    private List<MScanWifi> list;
    /**
     * May be null. Clicks are then ignored, see onBindViewHolder.
     */
    private onPositionClick positionClick;

    public WifiListAdapter(Context context, List<MScanWifi> list, onPositionClick positionClick){
        this.mContext=context;
        linearLayoutHelper=new LinearLayoutHelper();
        this.list=list;
        this.positionClick=positionClick;
    }
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return linearLayoutHelper;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout resolves through the imported com.tuya.sdk.log.R, while the holder's view id
        // uses com.talbeza.health.R. The root must be a ViewGroup for the cast.
        View view=ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.item_wifi_list_layout,parent,false));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // position must be below list.size(). The list must not change without a notify, or get
        // can throw.
        MScanWifi mScanWifi = list.get(position);
        holder.wifiItemName.setText(mScanWifi.getWifiName());
        // A new listener replaces the old one on each bind, so a recycled row reports the position
        // it was last bound at.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This null check lets the adapter be used without a click handler.
                if (positionClick!=null){
                    positionClick.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
      // The same constant for every position. onCreateViewHolder ignores viewType, so all rows use
      // one layout.
      return 10;
    }

    /**
     * wifiItemName is set by ButterKnife.bind when the holder is built. Reading it before then
     * gives null.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(com.talbeza.health.R.id.wifi_item_name)
        TextView wifiItemName;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
