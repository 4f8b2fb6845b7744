/*
 * Lists SensorMessageBean history entries for a single device model as one vlayout linear section
 * of item_lottery_recoverd rows. onCreateViewHolder inflates and scales a row, the ViewHolder
 * binds a time and a content TextView through ButterKnife, and onBindViewHolder fills them from
 * the bean at that position. The content text comes from the adapter-wide model together with each
 * bean's name and propertyValue. The public list is read at call time and needs an adapter notify
 * when changed.
 */
package com.talbeza.healson.yjsh.adapter;

import android.annotation.SuppressLint;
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
import com.talbeza.healson.yjsh.bean.SensorMessageBean;
import com.talbeza.health.R;
import com.sbl.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class SensorMessageAdapter extends DelegateAdapter.Adapter<SensorMessageAdapter.ViewHolder> {

    public List<SensorMessageBean> list;
    /**
     * Read on every bind, so a new value here takes effect only for rows bound afterwards.
     */
    public String model;
    private Context context;
    private LayoutHelper layoutHelper;

    /**
     * model decides which status texts apply to every row. A null or unlisted model matches no
     * branch, so only battery rows get content text.
     */
    public SensorMessageAdapter(Context activity, List<SensorMessageBean> mDatas,String model) {
        this.context = activity;
        this.list = mDatas;
        this.model = model;

        layoutHelper = new LinearLayoutHelper();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without attaching to the parent and passed through the scale helper.
        View v = ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) LayoutInflater.from(context).inflate(R.layout.item_lottery_recoverd, parent, false));

        return new ViewHolder(v);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        SensorMessageBean bean = list.get(position);

        holder.lotteryTime.setText(bean.updatetime);
        // Content is cleared first because holders are recycled; a bean that matches no rule would
        // otherwise keep the previous row's text.
        holder.lotteryContent.setText("");

        // This is a separate if rather than part of the chain below. It still cannot be
        // overwritten, because every model branch acts only when name is "status". For example,
        // name "powerremaining" with value 60 gives "当前电量：60" for any model.
        if ("powerremaining".equals(bean.name)) {
            holder.lotteryContent.setText("当前电量：" + bean.propertyValue);
        }

        // The model is the adapter's field, not the bean's, so every row uses the same branch. For
        // example, with model "SY28013", name "status" and value "close", the row shows "门窗关闭",
        // while any other value leaves the row blank.
        if ("SY28016".equals(model)) {
            if ("status".equals(bean.name)) {
                if ("clicked".equals(bean.propertyValue)) {
                    holder.lotteryContent.setText("触发");
                }
            }
        } else if ("SY28012".equals(model)) {
            //人体红外
            if ("status".equals(bean.name)) {
                if ("pass".equals(bean.propertyValue)) {
                    holder.lotteryContent.setText("有人移动");
                }
            }
        } else if ("SY28014".equals(model)) {
            //浸水传感器
            if ("status".equals(bean.name)) {
                if ("water".equals(bean.propertyValue)) {
                    holder.lotteryContent.setText("浸水报警");
                } else if ("anhydrous".equals(bean.propertyValue)) {
                    holder.lotteryContent.setText("浸水解除");
                }
            }
        } else if ("SY28013".equals(model)) {
            //门窗磁传感器
            if ("status".equals(bean.name)) {
                if ("open".equals(bean.propertyValue)) {
                    holder.lotteryContent.setText("门窗打开");
                } else if ("close".equals(bean.propertyValue)) {
                    holder.lotteryContent.setText("门窗关闭");
                }
            }
        } else if ("SY25009".equals(model)) {
            if ("status".equals(bean.name)) {
                if ("clicked".equals(bean.propertyValue)) {
                    holder.lotteryContent.setText("触发");
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // The count follows the list size at call time and must agree with what onBindViewHolder
        // indexes.
        return list.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Every position reports the same view type, so holders are interchangeable.
        return 5;
    }


    /**
     * The fields are package-private so the generated binding class in this package can assign
     * them when ButterKnife.bind runs.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.lottery_phone)
        TextView lotteryTime;
        @BindView(R.id.lottery_content)
        TextView lotteryContent;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
