/*
 * A list adapter for an order-to-pay screen that binds each SaleServiceInfoBean in one shared list
 * to a row showing name, content, price, a count control, a service start date and a requirement
 * field. Edits in a row are written straight back into the beans. The count control also saves the
 * row to the shopping-car table through the application's DB adapter and posts a sticky EmptyBean
 * on EventBus. The delete button removes both the DB row and the list entry and posts the same
 * event. calculateFormat and getTotalPrice add up price times count over the selected beans: the
 * first uses the bean price and writes the total into the TextView given to setAmount, and the
 * second prefers a card-level price looked up in the DB.
 */
package com.talbeza.healson.consumption;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbeza.healson.HealsonApplication;
import com.talbeza.healson.consumption.bean.EmptyBean;
import com.talbeza.healson.consumption.bean.SaleServiceInfoBean;
import com.talbeza.healson.data.SharedData;
import com.talbeza.healson.util.StrUtils;
import com.talbeza.healson.widget.CountLayout;
import com.talbeza.healson.widget.CustomDatePicker;
import com.talbeza.healson.widget.SwipeMenuLayout;
import com.talbeza.health.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class OrderToPayAdapter extends BaseAdapter {
    /**
     * Holds the caller's ArrayList by reference, so every add, set, remove and clear below also
     * changes the list the activity passed in.
     */
    private List<SaleServiceInfoBean> list;
    /**
     * Serves as the Context for the date pickers built in initDatePicker.
     */
    private OrderToPayActivity context;
    /**
     * Set through setAmount; calculateFormat writes the total into it only when this is non-null.
     */
    private TextView tvAmount;
    private HealsonApplication healsonApplication;
    /**
     * Supplies the "CARD_LEVEL" value that is passed to the member-price lookup in getView and
     * getTotalPrice.
     */
    private SharedPreferences sp;
    TextWatcher textWatcher = null;
    /**
     * Holds the picker most recently built by initDatePicker; each tap on a service-time area
     * replaces it with a new one.
     */
    private CustomDatePicker customDatePicker;

    private int touchItemPosition = -1;

    public OrderToPayAdapter(ArrayList<SaleServiceInfoBean> list, OrderToPayActivity context) {
        this.list = list;
        this.context = context;
        healsonApplication = HealsonApplication.getHealsonApplication();
        sp = SharedData.getShared(context);
    }

    public void setAmount(TextView tvAmount) {
        this.tvAmount = tvAmount;
    }


    /**
     * List.set throws IndexOutOfBoundsException when position is outside the list, so callers must
     * pass a current index.
     */
    public void updateItem(SaleServiceInfoBean saleServiceInfoBean, int position) {
        list.set(position, saleServiceInfoBean);
        notifyDataSetChanged();
    }

    public void updateItem(List<SaleServiceInfoBean> saleServiceInfoBeans) {

        // Overwrites positions 0 to n-1 with the given beans. A null argument skips the loop but
        // still redraws, and an argument longer than the list throws once i reaches the list size.
        for (int i = 0; saleServiceInfoBeans != null && i < saleServiceInfoBeans.size(); i++) {
            SaleServiceInfoBean bean = saleServiceInfoBeans.get(i);
            list.set(i, bean);
        }
        notifyDataSetChanged();
    }


    public void addItem(SaleServiceInfoBean saleServiceInfoBean) {
        list.add(saleServiceInfoBean);
        notifyDataSetChanged();
    }


    public void addItem(List<SaleServiceInfoBean> saleServiceInfoBeans) {
        list.addAll(saleServiceInfoBeans);
        notifyDataSetChanged();
    }


    public void removeItem(int position) {
        // An empty list or an out-of-range or negative position is ignored, with no redraw.
        if (list != null && list.size() > 0 && position < list.size() && position >= 0) {
            list.remove(position);
            notifyDataSetChanged();
        }
    }


    /**
     * 刷新列表
     */

    public void refreshItem(List<SaleServiceInfoBean> data) {
        // Clears before adding, so the argument must be a separate list; the delete handler below
        // copies into a new list for this reason.
        list.clear();
        list.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list, not a copy.
     */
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
        // Only a null list is guarded; an out-of-range position on a non-null list still throws.
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so a bean's id shifts after a removal above it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Views and the requirement watcher are created only when a row is first inflated;
        // recycled rows reuse the cached ViewHolder.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_pay, parent, false);

            holder = new ViewHolder();
            holder.txItemName = (TextView) convertView
                    .findViewById(R.id.text_detailcommodity_itemName);
            holder.txContent = (TextView) convertView
                    .findViewById(R.id.text_detailcommodity_content);
            holder.txPrices = (TextView) convertView.findViewById(R.id.text_detailcommodity_price);
            holder.txUnit = (TextView) convertView.findViewById(R.id.text_detailcommodity_unit);
            holder.countLayout = (CountLayout) convertView.findViewById(R.id.cl_detailcommodity_price);
            holder.lineTop = convertView.findViewById(R.id.line_commodity_top);
            holder.btnDelete = (Button) convertView.findViewById(R.id.btnDelete);
            holder.ly_order_all = (LinearLayout) convertView.findViewById(R.id.ly_order_all);
            holder.lyServiceTime = (LinearLayout) convertView.findViewById(R.id.ly_service_time);
            holder.txStartDate = (TextView) convertView.findViewById(R.id.tx_order_toservicie_customer_startDate);
            holder.txStartDate.setTag(position);
            holder.edRequirement = (EditText) convertView.findViewById(R.id.tx_order_toservicie_customer_requirement);
            holder.edRequirement.setTag(position);
            // One watcher per inflated row. It reads holder.pos when it fires, so it writes into
            // whichever bean the row is showing at that moment.
            holder.edRequirement.addTextChangedListener(new EditTextWatcher(holder));


            // 绑定ViewHolder对象
            convertView.setTag(holder);
        } else {
            // 取出ViewHolder对象
            holder = (ViewHolder) convertView.getTag();
        }
        // Has to be set before setText on edRequirement further down, because that setText fires
        // the watcher, which indexes the list by pos.
        holder.pos = position;
        final ViewHolder finalHolder = holder;
        // Rebuilt on every bind so the click captures this row's current position.
        holder.lyServiceTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initDatePicker(context, finalHolder.txStartDate, position).show(finalHolder.txStartDate.getText().toString());
            }
        });
        // 设置列表的值
        holder.txStartDate.setText(StrUtils.defIfNull(list.get(position).getStartDate(), ""));
        // This setText triggers afterTextChanged, which writes the same text back into the bean at
        // pos.
        holder.edRequirement.setText(StrUtils.defIfNull(list.get(position).getRequirement(), ""));
        holder.txItemName.setText(StrUtils.defIfNull(list.get(position)
                .getItemName(), ""));
        holder.txContent.setText(StrUtils.defIfNull(list.get(position)
                .getContent(), ""));


        // Formats with two decimals, e.g. 12.5 becomes "12.50".
        DecimalFormat formatsp = new DecimalFormat("0.00");//保留2位小数
        // An empty result means there is no card-level price. Example: price 30, lookup "25", unit
        // "/次" gives "¥25/次" with a struck-through "¥30.00/次"; the looked-up string is shown as
        // returned, not reformatted.
        String str = healsonApplication.getDBAdapter().getProducePrice(String.valueOf(list.get(position)
                        .getId()),
                sp.getString("CARD_LEVEL", null));
        // With no member price only the bean price is shown, and the strike-through field is
        // hidden.
        if ("".equals(str)) {
            holder.txPrices.setText("¥"
                    + formatsp.format(list.get(position).getPrice()) + StrUtils.defIfNull(list.get(position)
                    .getUnit(),
                    ""));
            holder.txUnit.setVisibility(View.GONE);
        } else {
            holder.txPrices.setText("¥"
                    + str + StrUtils.defIfNull(list.get(position).getUnit(),
                    ""));
            holder.txUnit.setText("¥"
                    + formatsp.format(list.get(position).getPrice()) + StrUtils.defIfNull(list.get(position)
                    .getUnit(),
                    ""));
            // ORs the strike-through flag into the existing paint flags so other flags are kept.
            holder.txUnit.getPaint().setFlags(holder.txUnit.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.txUnit.setVisibility(View.VISIBLE);
        }


        holder.countLayout
                .setOnCountClickListener(new MyOnCountClickListener(
                        position));



        holder.lineTop.setTag(String.valueOf(list.get(position)
                .getId()));

        if (((String) holder.lineTop.getTag()).equalsIgnoreCase(String.valueOf(list.get(position)
                .getId()))) {
            // The count is turned into text by string concatenation, e.g. 3 becomes "3".
            holder.countLayout.getEditText().setText(list.get(position)
                    .getCountIncart() + "");
            holder.countLayout.getEditText().setVisibility(View.VISIBLE);
            holder.countLayout.getLeftImageView().setVisibility(View.VISIBLE);
        }

        // Tapping the row toggles the bean's selection, which decides whether it counts toward the
        // totals.
        holder.ly_order_all.setOnClickListener(new MyOnClickListener(
                position, "clickEditSelected"));

        holder.countLayout.setOnCountClickListener(new MyOnCountClickListener(
                position));

        // Captures the position from bind time. It deletes the DB row by id, removes the bean,
        // redraws, signals listeners and closes the open swipe menu.
        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                healsonApplication.getDBAdapter().deleteShopCarBy(String
                        .valueOf(list.get(position).getId()));
                list.remove(position);
                // A copy is needed because refreshItem clears list before addAll; passing list
                // itself would add nothing back.
                List<SaleServiceInfoBean> rs = new ArrayList<>();
                rs.addAll(list);
                refreshItem(rs);
                // Sticky posting lets subscribers that register later still receive this signal;
                // the event carries no data.
                EventBus.getDefault().postSticky(new EmptyBean());
                SwipeMenuLayout.getViewCache().quickClose();
            }
        });

        return convertView;
    }

    private final class MyOnCountClickListener implements
            CountLayout.OnCountClickListener {
        private int position;

        public MyOnCountClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onCountClick(int count, boolean isClickPlus) {
            // The new count is stored in the bean first, so the ContentValues built below carry
            // it.
            SaleServiceInfoBean bean = list.get(position);
            bean.setCountIncart(count);
            DecimalFormat formatsp = new DecimalFormat("0.00");//保留2位小数
            ContentValues cv = new ContentValues();
            cv.put("SHOP_CAR_id", bean.getId());
            cv.put("SHOP_CAR_orgid", bean.getOrgid());
            cv.put("SHOP_CAR_itemtype", bean.getItemtype());
            cv.put("SHOP_CAR_itemName", bean.getItemName());
            cv.put("SHOP_CAR_islimit", String.valueOf(bean.getIsLimit()));
            cv.put("SHOP_CAR_content", bean.getContent());
            // Saves the price as a two-decimal string, e.g. 8 becomes "8.00".
            cv.put("SHOP_CAR_price", formatsp.format(bean.getPrice()));
            cv.put("SHOP_CAR_unit", bean.getUnit());
            cv.put("SHOP_CAR_status", String.valueOf(bean.getStatus()));
            cv.put("SHOP_CAR_countIncart", bean.getCountIncart());
            // The saved row is always marked selected, whatever the bean's own select flag is.
            cv.put("SHOP_CAR_select", "true");

            // Saves the row first, then deletes it when the count reaches 0. The bean stays in the
            // list with count 0 and adds nothing to the totals.
            healsonApplication.getDBAdapter().updateShopCarTable(cv);
            if (bean.getCountIncart() == 0) {
                healsonApplication.getDBAdapter().deleteShopCarBy(bean.getId() + "");
            }

            // Redraws the row and then signals listeners; totals are not recomputed here.
            updateItem(bean, position);
            EventBus.getDefault().postSticky(new EmptyBean());

        }
    }

    private final class MyOnClickListener implements android.view.View.OnClickListener {
        private int position;
        private String clickType;

        public MyOnClickListener(int position, String clickType) {
            this.position = position;
            this.clickType = clickType;
        }

        @Override
        public void onClick(View v) {
            // getView only creates this listener with "clickEditSelected"; the "clickBody" branch
            // does nothing.
            if ("clickEditSelected".equalsIgnoreCase(clickType)) {
                SaleServiceInfoBean bean = list.get(position);
                // Flipping select changes which rows the totals include; callers must recompute
                // them.
                bean.setSelect(!bean.isSelect());//切换选中状态
                updateItem(bean, position);


            } else if ("clickBody".equalsIgnoreCase(clickType)) {
            }
        }
    }

    /**
     * 合计总价
     */
    public String calculateFormat(int digits) {
        // Adds price times count for each selected bean. Example: 12.5 × 2 plus 3.0 × 1 gives
        // 28.0, and with digits 2 (up to three fraction digits) the result is "28".
        double sum = 0.00;
        for (int i = 0; i < list.size(); i++) {
            double total = 0;
            SaleServiceInfoBean bean = list.get(i);
            if (bean.isSelect()) {
                String str = String.valueOf(list.get(i).getPrice());
                String price = "";
                if (!StrUtils.isEmpty(str)) {
                    price = str;
                } else {
                    price = "0";
                }
                // Beans with a price of zero or less, or a count of zero, add nothing. Passing the
                // price through float trims it to float precision, e.g. "12.345678901" becomes
                // 12.345679.
                if (Float.parseFloat(price) > 0 && bean.getCountIncart() != 0) {
                    String priceStr = String.valueOf(Float.parseFloat(price));
                    double mprice = Double.valueOf(Double.parseDouble(priceStr));
                    total += mprice * Double.valueOf((double) bean.getCountIncart());
                }
            }
            sum += total;
        }
        // Locale.US keeps '.' as the decimal point. Grouping commas are stripped, so 1234.5 comes
        // out as "1234.5", not "1,234.5".
        NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
        nf.setMaximumFractionDigits(digits + 1);
        String strAmount = nf.format(sum).replace(",", "");
        if (tvAmount != null) {
            // Updates the total label only when setAmount has supplied one.
            tvAmount.setText("合计： ¥" + strAmount);
        }
        return strAmount;
    }

    /**
     * 统计会员价
     */
    public String getTotalPrice(int digits) {
        // Same summation as calculateFormat, but the card-level price from the DB replaces the
        // bean price when one exists.
        double sum = 0.00;
        for (int i = 0; i < list.size(); i++) {
            double total = 0;
            SaleServiceInfoBean bean = list.get(i);
            if (bean.isSelect()) {
                String str = healsonApplication.getDBAdapter()
                        .getProducePrice(String.valueOf(list.get(i).getId()),
                                sp.getString("CARD_LEVEL", null));
                // "".endsWith(str) is true only when str is empty, so this falls back to the bean
                // price when no member price is found.
                if ("".endsWith(str)) {
                    str = String.valueOf(list.get(i).getPrice());
                }
                String price = "";
                if (!StrUtils.isEmpty(str)) {
                    price = str;
                } else {
                    price = "0";
                }
                if (Float.parseFloat(price) > 0 && bean.getCountIncart() != 0) {
                    String priceStr = String.valueOf(Float.parseFloat(price));
                    double mprice = Double.valueOf(Double.parseDouble(priceStr));
                    total += mprice * Double.valueOf((double) bean.getCountIncart());
                }
            }
            sum += total;
        }
        NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
        nf.setMaximumFractionDigits(digits + 1);
        // Unlike calculateFormat, this only returns the string and leaves tvAmount unchanged.
        return nf.format(sum).replace(",", "");
    }

    /**
     * Caches a row's views. pos is the list index the row is currently bound to, and the
     * requirement watcher reads it.
     */
    private static class ViewHolder {
        private EditText edRequirement;
        private TextView txStartDate;
        private LinearLayout lyServiceTime;
        private TextView txItemName;
        private TextView txContent;
        private TextView txPrices;
        private TextView txUnit;
        private CountLayout countLayout;
        private LinearLayout ly_order_all;
        private View lineTop;
        private Button btnDelete;
        int pos;
    }

    /**
     * Builds a new picker on every call, limited to the two bounds in "yyyy-MM-dd HH:mm" form. The
     * chosen time is written into both the row's TextView and the bean at the captured position.
     */
    private CustomDatePicker initDatePicker(Context context, final TextView tView, final int position) {
        customDatePicker = new CustomDatePicker(context, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间

                tView.setText(time);
                list.get(position).setStartDate(time);

            }
        }, "2008-01-01 00:00", "2108-01-01 00:00"); // 日期格式：yyyy-MM-dd HH:mm
        customDatePicker.showSpecificTime(true);
        customDatePicker.setIsLoop(true);
        return customDatePicker;
    }

    public class EditTextWatcher implements TextWatcher {
        ViewHolder viewHolder;

        public EditTextWatcher(ViewHolder viewHolder) {
            this.viewHolder = viewHolder;

        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Saves the edited text into the bean at the holder's current position, so requirement
            // edits survive row recycling.
            list.get(viewHolder.pos).setRequirement(s.toString());
        }
    }

}
