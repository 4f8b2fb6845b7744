/*
 * Lists consumption categories in a RecyclerView. Each row shows the bean's code name and an icon
 * picked by its row position, and tapping a row opens TotalServiceActivity. The adapter keeps the
 * caller's list by reference, so changes to that list appear after a notify call. The whole list
 * and the tapped index go to the next screen in a Bundle, which is why the beans are Parcelable.
 */
package com.talbeza.healson.consumption.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talbeza.healson.consumption.TotalServiceActivity;
import com.talbeza.healson.consumption.bean.TypeForConsumptionBean;
import com.talbeza.healson.util.StrUtils;
import com.talbeza.health.R;

import java.util.ArrayList;

public class ConsumptionTypeAdpater extends RecyclerView.Adapter<ConsumptionTypeAdpater.ViewHolder> {

    private Context mContext;
    private ArrayList<TypeForConsumptionBean> list;
    /**
     * Icons are indexed by row position: rows 0 to 6 each use the entry at their own index, so
     * reordering this array changes which category gets which icon.
     */
    private int[] photoArry = {
            R.drawable.icon_service_health,
            R.drawable.icon_service_medical,
            R.drawable.icon_service_daily_service,
            R.drawable.icon_service_pension_services,
            R.drawable.icon_service_health_project,
            R.drawable.icon_service_health_food,
            R.drawable.icon_service_life_ervice
    };

    public ConsumptionTypeAdpater(Context context, ArrayList<TypeForConsumptionBean> lists) {
        mContext = context;
        list = lists;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null root, the layout params declared on the item's root view are not resolved
        // against the RecyclerView parent.
        View inflate = View.inflate(parent.getContext(), R.layout.item_consumption_type, null);//找到item的布局文件
        return new ViewHolder(inflate);//将布局文件传入到ViewHolder中，然后该ViewHolder会层层上传，传到RecyclerView中，RecyclerView接收到ViewHolder后，会将ViewHolder
        // 传给RecyclerView.LayoutManager，LayoutManager进行布局管理
        //初始化item并且返回一个ViewHolder
    }

    @Override
    public int getItemCount() {
        // Rows map one to one to list entries, so the constructor must receive a non-null list or
        // this call throws.
        return list.size();//返回Item总条数
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {//为Item元素赋值，position用于判断当前是哪个元素
        holder.mTextView.setText(StrUtils.defIfEmpty(list.get(position).getCodeName(), ""));
        // Only positions 0 to 6 are mapped, each to the same index in photoArry; any later
        // position falls to the default branch.
        switch (position) {
            case 0:
                holder.mImageView.setImageDrawable(mContext.getResources().getDrawable(photoArry[0]));
                break;
            case 1:
                holder.mImageView.setImageDrawable(mContext.getResources().getDrawable(photoArry[1]));
                break;
            case 2:
                holder.mImageView.setImageDrawable(mContext.getResources().getDrawable(photoArry[2]));
                break;
            case 3:
                holder.mImageView.setImageDrawable(mContext.getResources().getDrawable(photoArry[3]));
                break;
            case 4:
                holder.mImageView.setImageDrawable(mContext.getResources().getDrawable(photoArry[4]));
                break;
            case 5:
                holder.mImageView.setImageDrawable(mContext.getResources().getDrawable(photoArry[5]));
                break;
            case 6:
                holder.mImageView.setImageDrawable(mContext.getResources().getDrawable(photoArry[6]));
                break;
            default:
                // Math.random() is in [0,1), so multiplying by 7 and truncating gives 0 to 6 (0.99
                // × 7 = 6.93 → 6). Because a new index is drawn on every bind, a row past index 6
                // may show a different icon each time it is rebound.
                holder.mImageView.setImageDrawable(mContext.getResources().getDrawable(photoArry[(int) (Math.random() * photoArry.length)]));
                break;
        }

        // A fresh listener is attached on every bind and captures the bind-time position, which
        // the next screen receives as its index into the same list.
        holder.lyType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, TotalServiceActivity.class);
                Bundle bundle = new Bundle();
                // The receiving activity must read the keys "Consumptionlist" and "position". The
                // list is written through TypeForConsumptionBean.writeToParcel, so only codeNo and
                // codeName make the trip.
                bundle.putParcelableArrayList("Consumptionlist", list);
                bundle.putInt("position", position);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });

    }

    /**
     * Caches the name text, the icon and the clickable container of item_consumption_type so that
     * binding does no view lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {//添加分类的view
        public TextView mTextView;
        public ImageView mImageView;
        public LinearLayout lyType;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mTextView = itemView.findViewById(R.id.tx_consumption_type);
            mImageView = itemView.findViewById(R.id.img_consumption_type);
            lyType = itemView.findViewById(R.id.ly_consumption_type);
        }
    }
}
