/*
 * Backs a ListView of cart items; each row shows a name, a price with a currency sign and a
 * CountLayout quantity control. Changing a quantity runs MyOnCountClickListener. It writes the
 * whole item back to the cart table through the application's database adapter and deletes the
 * cart row when the count reaches zero. It then updates the in-memory list through updateItem and
 * posts a sticky EventShopCarBean. The list passed to the constructor is modified in place, so the
 * caller sees the new counts too.
 */
package com.talbeza.healson.consumption.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talbeza.healson.HealsonApplication;
import com.talbeza.healson.consumption.bean.EventShopCarBean;
import com.talbeza.healson.consumption.bean.SaleServiceInfoBean;
import com.talbeza.healson.util.StrUtils;
import com.talbeza.healson.widget.CountLayout;
import com.talbeza.health.R;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PopuShopCarAdapter extends BaseAdapter{
    private List<SaleServiceInfoBean> list;
    private Context context;
    private HealsonApplication application;
    /**
     * Views keyed by position. getView inflates a new row whenever no view is stored for the
     * position and otherwise reuses convertView's tag.
     */
    HashMap<Integer,View> lmap=new HashMap<Integer,View>();
    public PopuShopCarAdapter(List<SaleServiceInfoBean> list, Context con){
        this.list = list;
        context=con;
        application = HealsonApplication.getHealsonApplication();
    }

    /**
     * Replaces the entry at position, which must be within the list or List.set throws.
     * notifyDataSetChanged then makes the ListView call getView again for the visible rows.
     */
    public void updateItem(SaleServiceInfoBean person, int position) {
        list.set(position, person);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the ListView shows no rows instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an item's id shifts when entries move.
        return position;
    }

    private static class ViewHolder {
        private TextView txItemName;
        private TextView txPrices;
        private CountLayout countLayout;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(lmap.get(position)==null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_popu_shop_car, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.txItemName = convertView.findViewById(R.id.tx_popu_shopcar_name);
            viewHolder.txPrices = convertView.findViewById(R.id.tx_popu_shopcar_price);
            viewHolder.countLayout = convertView.findViewById(R.id.cl_detailcommodity_price);
            convertView.setTag(viewHolder);
        }else {
            // This branch needs convertView to be non-null and tagged with a ViewHolder from an
            // earlier inflate.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.txItemName.setText(StrUtils.defIfBlank(list.get(position).getItemName(),""));
        // The price is joined to the sign by string concatenation, with no number formatting.
        viewHolder.txPrices.setText("\u00A5"+list.get(position).getPrice());
        // Each bind installs a new listener tied to this row's position, so the callback edits the
        // matching list entry.
        viewHolder.countLayout.setOnCountClickListener(new MyOnCountClickListener(position));
        viewHolder.countLayout.getEditText().setText(""+list.get(position).getCountIncart());
        viewHolder.countLayout.getEditText().setVisibility(View.VISIBLE);
        viewHolder.countLayout.getLeftImageView().setVisibility(View.VISIBLE);
        return convertView;
    }

    private final class MyOnCountClickListener implements CountLayout.OnCountClickListener {

        private int position;

        public MyOnCountClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onCountClick(int countValue, boolean isDecrease) {
            // The bean is updated in place before it is written, so the stored row and the list
            // agree on the new count.
            SaleServiceInfoBean saleServiceInfoBean = list.get(position);
            saleServiceInfoBean.setCountIncart(countValue);
            // Every cart column is rewritten. The limit flag, price and status are stored as
            // strings, and the item is marked selected with the literal "true".
            ContentValues values = new ContentValues();
            values.put("SHOP_CAR_id",saleServiceInfoBean.getId());
            values.put("SHOP_CAR_orgid",saleServiceInfoBean.getOrgid());
            values.put("SHOP_CAR_itemtype",saleServiceInfoBean.getItemtype());
            values.put("SHOP_CAR_itemName",saleServiceInfoBean.getItemName());//服务名称
            values.put("SHOP_CAR_islimit",String.valueOf(saleServiceInfoBean.getIsLimit()));
            values.put("SHOP_CAR_content",saleServiceInfoBean.getContent());//服务描述
            values.put("SHOP_CAR_price",String.valueOf(saleServiceInfoBean.getPrice()));//销售价格
            values.put("SHOP_CAR_unit",saleServiceInfoBean.getUnit());//单位
            values.put("SHOP_CAR_status",String.valueOf(saleServiceInfoBean.getStatus()));
            values.put("SHOP_CAR_countIncart",saleServiceInfoBean.getCountIncart());
            values.put("SHOP_CAR_select","true");
            application.getDBAdapter().updateShopCarTable(values);
            // A zero count first updates the row and then deletes it by id, passed as a string.
            if(saleServiceInfoBean.getCountIncart()==0){
                application.getDBAdapter().deleteShopCarBy(""+saleServiceInfoBean.getId());
            }
            updateItem(saleServiceInfoBean, position);
            // Sticky posting keeps the last event for subscribers that register after this call,
            // as well as reaching those already registered.
            EventBus.getDefault().postSticky(new EventShopCarBean());
        }
    }
}
