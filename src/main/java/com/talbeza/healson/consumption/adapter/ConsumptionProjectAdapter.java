/*
 * Adapter for the service-item list that shows each item's name, content, price and cart count,
 * and writes count changes straight to the cart table. It holds two lists: list, the rows drawn,
 * and numForDetail, cart rows whose counts are copied into matching rows while countsFromCart is
 * true. A count change writes the cart row, deleting it at zero, then posts a sticky EmptyBean so
 * subscribers recompute totals, then refills numForDetail from the DB. The shown price is a level
 * price looked up by item id and the card level saved in shared preferences, falling back to the
 * item's own price.
 */
package com.talbeza.healson.consumption.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talbeza.healson.HealsonApplication;
import com.talbeza.healson.consumption.bean.EmptyBean;
import com.talbeza.healson.consumption.bean.SaleServiceInfoBean;
import com.talbeza.healson.data.SharedData;
import com.talbeza.healson.util.StrUtils;
import com.talbeza.healson.widget.CountLayout;
import com.talbeza.health.R;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * ListView适配器
 */
public class ConsumptionProjectAdapter extends BaseAdapter {
    /**
     * Rows drawn by the adapter; every position indexes into this list.
     */
    private List<SaleServiceInfoBean> list;
    /**
     * Cart rows used as the count source. refreshItem clears and refills this list in place, so a
     * caller sharing it sees the new contents.
     */
    private List<SaleServiceInfoBean> numForDetail;
    private TextView tvAmount;
    /**
     * When true, counts come from numForDetail matched by id; when false, they come from each
     * row's own countIncart.
     */
    private Boolean countsFromCart = true;
    private Context context;
    HealsonApplication myApplication;
    HashMap<Integer,View> lmap = new HashMap<>();
    /**
     * Source of the "CARD_LEVEL" value used for the price lookup.
     */
    private SharedPreferences sp;

    /**
     * The first argument is the cart-row list and the second is the drawn rows, the reverse of the
     * field order.
     */
    public ConsumptionProjectAdapter(List<SaleServiceInfoBean> numForDetail,List<SaleServiceInfoBean> list,Context context) {
        this.list = list;
        this.context=context;
        this.numForDetail=numForDetail;
        myApplication=HealsonApplication.getHealsonApplication();
        sp = SharedData.getShared(context);
    }
    public void setAmount(TextView tvAmount) {
        this.tvAmount = tvAmount;
    }

    public void updateItem(SaleServiceInfoBean product, int position) {
        // position must lie within list, or List.set throws.
        list.set(position, product);
        notifyDataSetChanged();
    }

    public void updateBySelf(SaleServiceInfoBean product, int position, Boolean countsFromCart) {
        list.set(position, product);
        notifyDataSetChanged();
        this.countsFromCart = countsFromCart;
    }

    public void updateItem(List<SaleServiceInfoBean> products) {
        // Replaces rows by index starting at 0, so list must hold at least products.size() rows; a
        // null products only triggers a redraw.
        for (int i = 0; products != null && i < products.size(); i++) {
            SaleServiceInfoBean product = products.get(i);
            list.set(i, product);
        }
        notifyDataSetChanged();
    }

    public void addItem(SaleServiceInfoBean product) {
        list.add(product);
        notifyDataSetChanged();
    }

    public void addItem(List<SaleServiceInfoBean> products) {
        list.addAll(products);
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        // Out-of-range positions and an empty or null list are ignored, with no redraw.
        if (list != null && list.size() > 0 && position < list.size() && position >= 0) {
            list.remove(position);
            notifyDataSetChanged();
        }
    }

    public void refreshItem(List<SaleServiceInfoBean> cartRows,Boolean countsFromCart) {
        // Clears and refills the shared list in place. cartRows must not be null.
        numForDetail.clear();
        numForDetail.addAll(cartRows);
        // The redraw this triggers reads counts from the new cart rows.
        this.countsFromCart = countsFromCart;
        notifyDataSetChanged();
    }

    public List<SaleServiceInfoBean> getList() {
        return list;
    }

    public void clearAll() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when rows are added or removed.
        return position;
    }



    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder viewHolder;
        if (lmap.get(position)== null){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_detailcommodity, parent, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.lineTop.setTag(String.valueOf(list.get(position).getId()));
        String rowId = (String) viewHolder.lineTop.getTag();
        if(countsFromCart){
            if(rowId.equalsIgnoreCase(String.valueOf(list.get(position).getId()))) {
                // Matches rows by id. Each matching cart row writes its count into the row item
                // and shows the count field and left image; for example, a cart row with id 7 and
                // count 3 makes row id 7 show "3".
                for (int i = 0;i < numForDetail.size();i++) {
                    if (list.get(position).getId() == numForDetail.get(i).getId()) {
                        list.get(position).setCountIncart(numForDetail.get(i).getCountIncart());
                        viewHolder.countLayout.getEditText().setText("" + numForDetail.get(i).getCountIncart());
                        viewHolder.countLayout.getEditText().setVisibility(View.VISIBLE);
                        viewHolder.countLayout.getLeftImageView().setVisibility(View.VISIBLE);
                    }
                }
            }

        }else {
            // A count of 0 leaves the count views as they already are.
            if (list.get(position).getCountIncart() != 0) {
                viewHolder.countLayout.getEditText().setText("" + list.get(position).getCountIncart());
                viewHolder.countLayout.getEditText().setVisibility(View.VISIBLE);
                viewHolder.countLayout.getLeftImageView().setVisibility(View.VISIBLE);
            }
        }
        // The first row hides its top divider line.
        if (position==0){
            viewHolder.lineTop.setVisibility(View.GONE);
        }
        DecimalFormat df = new DecimalFormat("0.00");
        viewHolder.txItemName.setText(""+ StrUtils.defIfNull(list.get(position).getItemName(),""));
        viewHolder.txContent.setText(""+StrUtils.defIfNull(list.get(position).getContent(),""));
        // Looks up the level price for this item id and the saved card level; the card level is
        // null when none was saved.
        String producePrice = myApplication.getDBAdapter().getProducePrice(String.valueOf(list.get(position).getId()),sp.getString("CARD_LEVEL",null));
        // An empty lookup result shows only the base price. Otherwise the level price is the main
        // price and the base price appears struck through: base 120 with lookup "99.00" shows
        // "¥99.00" and a struck "¥120.00", each followed by the unit.
        if ("".equals(producePrice)){
            viewHolder.txPrices.setText("¥"+ df.format(list.get(position).getPrice())+StrUtils.defIfNull(list.get(position).getUnit(),""));
            viewHolder.txUnit.setVisibility(View.GONE);
        }else {
            viewHolder.txPrices.setText("¥"+ producePrice +StrUtils.defIfNull(list.get(position).getUnit(),""));
            viewHolder.txUnit.setText("¥"+ df.format(list.get(position).getPrice())+StrUtils.defIfNull(list.get(position).getUnit(),""));
            // Adds the strike flag to the existing paint flags instead of replacing them.
            viewHolder.txUnit.getPaint().setFlags(viewHolder.txUnit.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            viewHolder.txUnit.setVisibility(View.VISIBLE);
        }
        // A new listener on each bind ties count clicks to this row's position.
        viewHolder.countLayout.setOnCountClickListener(new MyOnCountClickListener(position));
        return view;
    }
    /**
     * Caches one row's views; stored as the row view's tag.
     */
    private static class ViewHolder {
        private TextView txItemName;
        private TextView txContent;
        private TextView txPrices;
        private TextView txUnit;
        private CountLayout countLayout;
        private View lineTop;


        public ViewHolder(View rootView) {
            this.txItemName = (TextView) rootView.findViewById(R.id.text_detailcommodity_itemName);
            this.txContent = (TextView) rootView.findViewById(R.id.text_detailcommodity_content);
            this.txPrices=(TextView) rootView.findViewById(R.id.text_detailcommodity_price);
            this.countLayout=(CountLayout)rootView.findViewById(R.id.cl_detailcommodity_price);
            this.txUnit=(TextView)rootView.findViewById(R.id.text_detailcommodity_unit);
            this.lineTop=rootView.findViewById(R.id.line_commodity_top);
        }
    }
    /**
     * Handles a count change on one row by persisting it and refreshing cart state.
     */
    private final class MyOnCountClickListener implements CountLayout.OnCountClickListener {

        private int position;

        public MyOnCountClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onCountClick(int count, boolean isLongClick) {
            // Writes the new count into the drawn row's item, then mirrors the whole item into a
            // cart row.
            SaleServiceInfoBean shopService =list.get(position);
            shopService.setCountIncart(count);
            DecimalFormat df = new DecimalFormat("0.00");
            // Price is stored as a two-decimal string; for example, 8 becomes "8.00".
            String price = df.format(shopService.getPrice());
            ContentValues cv = new ContentValues();
            cv.put("SHOP_CAR_id", shopService.getId());
            cv.put("SHOP_CAR_orgid", shopService.getOrgid());
            cv.put("SHOP_CAR_itemtype", shopService.getItemtype());
            cv.put("SHOP_CAR_itemName", shopService.getItemName());
            cv.put("SHOP_CAR_islimit", String.valueOf(shopService.getIsLimit()));
            cv.put("SHOP_CAR_content", shopService.getContent());
            cv.put("SHOP_CAR_price",price);
            cv.put("SHOP_CAR_unit",shopService.getUnit());
            cv.put("SHOP_CAR_status", String.valueOf(shopService.getStatus()));
            cv.put("SHOP_CAR_countIncart", shopService.getCountIncart());
            cv.put("SHOP_CAR_select", "true");
            // Writes the row, then removes it by id when the count is 0, so a zero count leaves no
            // cart row behind.
            myApplication.getDBAdapter().updateShopCarTable(cv);
            if (shopService.getCountIncart() == 0) {
                myApplication.getDBAdapter().deleteShopCarBy("" + shopService.getId());
            }
            // Posted as sticky, so subscribers that register later also receive the latest change.
            EventBus.getDefault().postSticky(new EmptyBean());
            // Reloads the cart rows and switches to cart counts, so rows are redrawn from the DB
            // state.
            refreshItem(myApplication.getDBAdapter().getShopCar(),true);
        }
    }
}
