/*
 * Shows a list of OrdinaryMessageBean device records as one vlayout linear section, with one
 * item_rule_message row per bean. onCreateViewHolder inflates and scales a row, and the ViewHolder
 * gets its TextViews through ButterKnife. onBindViewHolder then fills them from the bean at that
 * position. The public list is read directly by getItemCount and onBindViewHolder, so whoever
 * changes it must also notify the adapter. The content line is derived from the bean's model, name
 * and propertyValue.
 */
package com.talbeza.healson.yjsh.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.talbeza.healson.yjsh.bean.OrdinaryMessageBean;
import com.talbeza.health.R;
import com.sbl.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class OrdinaryMessageAdapter extends DelegateAdapter.Adapter<OrdinaryMessageAdapter.ViewHolder> {

    /**
     * Held by reference to the caller's list; getItemCount and onBindViewHolder read it at call
     * time.
     */
    public List<OrdinaryMessageBean> list;
    private Context context;
    private LayoutHelper layoutHelper;

    public OrdinaryMessageAdapter(Activity activity, List<OrdinaryMessageBean> mDatas) {
        this.context = activity;
        this.list = mDatas;
        // One LinearLayoutHelper per adapter, handed back by onCreateLayoutHelper, so all rows of
        // this adapter stack in a single linear section.
        layoutHelper = new LinearLayoutHelper();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public OrdinaryMessageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with attachToRoot false so the RecyclerView can attach it itself,
        // then passed through the scale helper before being wrapped.
        View v = ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) LayoutInflater.from(context).inflate(R.layout.item_rule_message, parent, false));

        return new OrdinaryMessageAdapter.ViewHolder(v);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(OrdinaryMessageAdapter.ViewHolder holder, int position) {

        OrdinaryMessageBean bean = list.get(position);

        // The position view is hidden on every bind; this adapter fills only model, address, type,
        // time and content.
        holder.ruleItemposition.setVisibility(View.GONE);
        holder.ruleItemmodel.setText("设备型号:" + bean.model);
        holder.ruleItemTitle.setText("安装位置:" + bean.zone);
        holder.ruleItemType.setText("[" + bean.deviceName + "]");
        holder.ruleItemTime.setText(bean.updatetime);
        // Content is reset before the branches because holders are recycled; without this, a bean
        // matching no branch would keep the text of the row previously shown in this holder.
        holder.ruleItemContent.setText("");

        // The battery check comes first and wins for any model. Otherwise the model picks a
        // branch, which acts only when name is "status". For example, model "SY28014", name
        // "status" and value "water" gives "浸水报警", while name "powerremaining" with value 80 gives
        // "当前电量：80". Every comparison calls equals on a literal, so null bean fields simply match
        // nothing.
        if ("powerremaining".equals(bean.name)){
            holder.ruleItemContent.setText("当前电量：" + bean.propertyValue);
        }else if("SY28016".equals(bean.model)){
            if("status".equals(bean.name)){
                if("clicked".equals(bean.propertyValue)){
                    holder.ruleItemContent.setText("触发");
                }
            }
        }else if("SY28012".equals(bean.model)){
            //人体红外
            if("status".equals(bean.name)){
                if("pass".equals(bean.propertyValue)){
                    holder.ruleItemContent.setText("有人移动");
                }
            }
        }else if("SY28014".equals(bean.model)){
            //浸水传感器
            if("status".equals(bean.name)){
                if("water".equals(bean.propertyValue)){
                    holder.ruleItemContent.setText("浸水报警");
                }else if("anhydrous".equals(bean.propertyValue)){
                    holder.ruleItemContent.setText("浸水解除");
                }
            }
        }else if("SY28013".equals(bean.model)){
            //门窗磁传感器
            if("status".equals(bean.name)){
                if("open".equals(bean.propertyValue)){
                    holder.ruleItemContent.setText("门窗打开");
                }else if("close".equals(bean.propertyValue)){
                    holder.ruleItemContent.setText("门窗关闭");
                }
            }
        }else if("SY25009".equals(bean.model))
            if("status".equals(bean.name)){
                if("clicked".equals(bean.propertyValue)){
                    holder.ruleItemContent.setText("触发");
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
        // Every position reports the same view type, so any holder created here can be reused for
        // any row.
        return 5;
    }

    /**
     * The fields are package-private so the generated binding class in this package can assign
     * them. ButterKnife.bind looks up that class for this holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rule_item_model)
        TextView ruleItemmodel;
        @BindView(R.id.rule_item_position)
        TextView ruleItemposition;
        @BindView(R.id.rule_item_address)
        TextView ruleItemTitle;
        @BindView(R.id.rule_item_content)
        TextView ruleItemContent;
        @BindView(R.id.rule_item_type)
        TextView ruleItemType;
        @BindView(R.id.rule_item_time)
        TextView ruleItemTime;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
