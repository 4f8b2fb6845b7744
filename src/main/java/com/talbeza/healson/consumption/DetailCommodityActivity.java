/*
 * Shows one service item received as a parcelable intent extra and keeps a shopping cart for it in
 * the application's SQLite database. Adding to the cart writes this item's new count through the
 * DB adapter. changeTotalPrice then rereads every cart row to recompute the total price, item
 * count and this item's count. A bottom popup lists the cart and shares the numForDetail list and
 * the total views with changeTotalPrice. The popup's views stay null until it is first opened,
 * which is why the refresh tolerates nulls. Checkout goes to OrderToPayActivity only when the cart
 * holds at least one unit, and a sticky EventShopCarBean triggers a refresh from elsewhere.
 */
package com.talbeza.healson.consumption;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbeza.healson.HealsonApplication;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.consumption.adapter.PopuShopCarAdapter;
import com.talbeza.healson.consumption.bean.EventShopCarBean;
import com.talbeza.healson.consumption.bean.SaleServiceInfoBean;
import com.talbeza.healson.util.StrUtils;
import com.talbeza.healson.widget.CommonPopupWindow;
import com.talbeza.health.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DetailCommodityActivity extends BaseActivity implements View.OnClickListener, CommonPopupWindow.ViewInterface {

    private HealsonApplication myApplication; //SQLite
    private TextView txItem; //商品名
    private TextView txPrice; //单价
    private TextView txContent; //商品内容描述
    private TextView txRemark; //备注
    private RelativeLayout rlRemark; //包裹备注布局 没备注就隐藏
    private RelativeLayout rlCar; //购物车
    private TextView txNum; //购物车总数量
    private TextView txAdd2Car; //加入购物车
    private TextView txBuy; //立即购买
    private SaleServiceInfoBean dbProjectBean; //详情bean
    /**
     * This item's count in the cart. It is seeded from the extra, then overwritten from the
     * database by every changeTotalPrice call and incremented by addItem.
     */
    private int num4selected = 0; //已选产品数量

    private CommonPopupWindow popupWindow; //购物车弹出popu
    /**
     * These popup views are assigned only in setPopuShopCar, so they are null until the popup is
     * first shown; changeTotalPrice null-checks each one.
     */
    TextView  txPrice4c; //购物车总价
    TextView  txNum4c; //购物车已选数量
    TextView txSelected;//已选服务
    ListView listView;
    /**
     * Cart rows read from the database. The popup adapter holds this same list, so
     * changeTotalPrice refills it in place rather than replacing it.
     */
    private List<SaleServiceInfoBean> numForDetail = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_detail);
        dbProjectBean = getIntent().getParcelableExtra("LISTFORDETAIL");//传值

        // Provisional value only; changeTotalPrice below replaces it with the count actually
        // stored in the cart table.
        num4selected = dbProjectBean.getCountIncart();

        myApplication = HealsonApplication.getHealsonApplication();

        initView();
        fillData();
        // Called before any popup exists, so only the badge count txNum can be updated here.
        changeTotalPrice(txPrice4c, txNum4c, txSelected, txNum);
        // Registering after the views exist means a sticky EventShopCarBean delivered on
        // registration can refresh them.
        EventBus.getDefault().register(this);
        registerBackBtn();
        setActivityTitle("服务详情");

    }

    private void fillData() {
        DecimalFormat df=new DecimalFormat("0.00");

        // Missing text fields fall back to an empty string, and the price is always shown with two
        // decimals followed by the unit.
        txItem.setText(StrUtils.defIfEmpty(this.dbProjectBean.getItemName(), ""));
        txPrice.setText(df.format(this.dbProjectBean.getPrice()) + StrUtils.defIfEmpty(this.dbProjectBean.getUnit(), ""));
        txContent.setText(StrUtils.defIfEmpty(this.dbProjectBean.getContent(), ""));
        // A blank remark hides the whole remark row instead of showing an empty label.
        if (StrUtils.isBlank(this.dbProjectBean.getRemark())) {
            rlRemark.setVisibility(View.GONE);
        } else {
            txRemark.setText(this.dbProjectBean.getRemark());
        }
    }

    private void initView() {
        this.txItem = findViewById(R.id.tx_detail_commodity_item);
        this.txPrice = findViewById(R.id.tx_detail_commodity_price);
        this.txContent = findViewById(R.id.tx_detail_commodity_content);
        this.txRemark = findViewById(R.id.tx_detail_commodity_remark);
        this.rlRemark = findViewById(R.id.rl_detail_commodity_remark);
        this.rlCar = findViewById(R.id.rl_detail_commodity_car);
        this.rlCar.setOnClickListener(this);
        this.txNum = findViewById(R.id.tx_num_commodity);
        this.txAdd2Car = findViewById(R.id.tx_detail_commodity_add2car);
        this.txAdd2Car.setOnClickListener(this);
        this.txBuy = findViewById(R.id.tx_detail_commodity_buy);
        this.txBuy.setOnClickListener(this);


    }


    /*改变总价*/

    private void changeTotalPrice(TextView txPrice4c, TextView txNum4c, TextView txSelected  , TextView txNum) {

        // Rebuilds totals from the database each time rather than adjusting them by deltas, so any
        // outside change to the cart is picked up.
        this.numForDetail.clear();
        this.numForDetail.addAll(this.myApplication.getDBAdapter().getShopCar());
        double total_price = 0.0D;
        int num = 0;
        this.num4selected = 0;
        for (int i = 0; i < this.numForDetail.size(); i++) {
            // Rows are matched by id to find this item's count; if the item is not in the cart,
            // num4selected stays 0.
            if (this.numForDetail.get(i).getId() == this.dbProjectBean.getId()) {
                this.num4selected = this.numForDetail.get(i).getCountIncart();
            }
            // Total price is the sum of count times unit price. For example, rows of 2 × 15.5 and
            // 1 × 30 give 61.00 and a count of 3.
            total_price += this.numForDetail.get(i).getCountIncart() * this.numForDetail.get(i).getPrice();
            num += this.numForDetail.get(i).getCountIncart();
        }
        DecimalFormat df = new DecimalFormat("0.00");
        if (null != txPrice4c) {
            txPrice4c.setText("¥" + df.format(total_price));
        }
        if (null != txSelected) {
            txSelected.setText("已选服务" + "(" + num + ")");
        }
        if (null != txNum) {
            // A zero count hides the badge instead of showing 0; the popup's count view follows
            // the same rule below.
            if (num != 0) {
                txNum.setText("" + num + "");
                txNum.setVisibility(View.VISIBLE);
            } else {
                txNum.setVisibility(View.GONE);
            }
        }
        if (null != txNum4c) {
            if (num != 0) {
                txNum4c.setText("" + num + "");
                txNum4c.setVisibility(View.VISIBLE);
            } else {
                txNum4c.setVisibility(View.GONE);
            }
        }




    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_detail_commodity_car) { //点击购物车 显示已选产品
            showUpPop(this.txNum);
        } else if (id == R.id.tx_detail_commodity_add2car) { //加入购物车
            addItem();
            // The total is recomputed right after the write, so the badge and any open popup
            // reflect the new count.
            changeTotalPrice(this.txPrice4c, this.txNum4c,this.txSelected,txNum);
        } else if (id == R.id.tx_detail_commodity_buy) { //立即购买
            submitOrder();
        }
    }

    private void addItem() {

        // The count is bumped before building the row, so the stored countIncart is the new value;
        // for example, 2 becomes 3.
        this.num4selected ++;
        ContentValues cv = new ContentValues();
        cv.put("SHOP_CAR_id", dbProjectBean.getId());
        cv.put("SHOP_CAR_orgid", dbProjectBean.getOrgid());
        cv.put("SHOP_CAR_itemtype", dbProjectBean.getItemtype());
        cv.put("SHOP_CAR_itemName", dbProjectBean.getItemName());
        cv.put("SHOP_CAR_islimit", String.valueOf(dbProjectBean.getIsLimit()));
        cv.put("SHOP_CAR_content", dbProjectBean.getContent());
        cv.put("SHOP_CAR_price", String.valueOf(dbProjectBean.getPrice()));
        cv.put("SHOP_CAR_unit", dbProjectBean.getUnit());
        cv.put("SHOP_CAR_status", String.valueOf(dbProjectBean.getStatus()));
        cv.put("SHOP_CAR_countIncart", this.num4selected);
        cv.put("SHOP_CAR_select", "true");
        // Writes the full item row with the updated count and select set to "true"; whether this
        // inserts or replaces is left to the DB adapter.
        this.myApplication.getDBAdapter().updateShopCarTable(cv);
    }

    private void showUpPop(View view) {
        // A second tap while the popup is open does nothing; otherwise a new popup is built each
        // time.
        if ((this.popupWindow != null) && (this.popupWindow.isShowing())) {
            return;
        }
        this.popupWindow = new CommonPopupWindow.Builder(this)
                .setView(R.layout.popu_shop_car)
                .setWidthAndHeight(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT)
                .setViewOnclickListener(this)
                .setBackGroundLevel(0.4f)
                .create();
        // Anchored to the bottom of the window, with the background dimmed to 0.4 while it is
        // open.
        this.popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void getChildView(View view, int layoutResId) {

        // Builder callback for the inflated popup layout; only the cart layout needs wiring.
        if (layoutResId== R.layout.popu_shop_car){

            setPopuShopCar(view);

        }

    }
    private void setPopuShopCar(final View view){

        // Storing the popup's views in fields lets later refreshes, including shopCarRefresh,
        // update the open popup.
        txSelected=view.findViewById(R.id.tx_popu_selected_item);
        TextView txClean=view.findViewById(R.id.tx_popu_clean);
        listView = (ListView) view.findViewById(R.id.lv_popu_shop_car);
        txPrice4c = (TextView) view.findViewById(R.id.tx_price_commodity); //商品总价
        txNum4c = (TextView) view.findViewById(R.id.tx_num_commodity); //商品数量

        View mLBottom=view.findViewById(R.id.lay_bottom);
        // The popup's own bottom bar is hidden, so its settle button stays out of view.
        mLBottom.setVisibility(View.GONE);
        TextView txBuy=view.findViewById(R.id.tx_settle_commodity);
        // Refilling numForDetail before the adapter is created means the list shows the current
        // cart rows.
        changeTotalPrice(this.txPrice4c, this.txNum4c, txSelected ,txNum);
        setListviewHight(listView);
        PopuShopCarAdapter adapter=new PopuShopCarAdapter(numForDetail,this);

        listView.setAdapter(adapter);

        txBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                submitOrder();
                // Dismisses even when submitOrder was throttled or showed the empty-cart toast.
                popupWindow.dismiss();

            }
        });

        txClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clears every cart row, not just this item's, so num4selected and all totals drop
                // to 0.
                myApplication.getDBAdapter().deleteShopCar();
                changeTotalPrice(txPrice4c,txNum4c, txSelected ,txNum);
                popupWindow.dismiss();
            }
        });
    }


    private void setListviewHight(ListView listView){

        // With three or more rows the list is fixed at 510 pixels and scrolls; with fewer rows the
        // layout's own height is left unchanged.
        if (numForDetail.size()>=3){  //不少于3个时总高度为170*3 否则实际高度

            ViewGroup.LayoutParams params=listView.getLayoutParams();
            int totalHeight=170*3;  //每项按170像素计算的ListView高度

            params. height=totalHeight;

            listView.setLayoutParams(params);

        }

    }


    /**
     * Time of the last accepted checkout attempt, used to ignore repeat taps within 1500 ms.
     */
    private long lastSettleTime = 0;

    private void submitOrder() {

        // The timestamp is updated before the cart is checked, so even an attempt rejected for an
        // empty cart starts the 1500 ms window.
        if (System.currentTimeMillis() - this.lastSettleTime > 1500L) {
            this.lastSettleTime = System.currentTimeMillis();
            ArrayList<SaleServiceInfoBean> tmpArrayList = this.myApplication.getDBAdapter().getShopCar();
            //判断商品数量总数为0则不提交订单
            int tmpCount = 0;
            for (int i = 0; i < tmpArrayList.size(); i++) {
                tmpCount += tmpArrayList.get(i).getCountIncart();
            }
            // The cart is reread from the database, so a count of zero here means nothing is
            // selected, even if the screen shows otherwise.
            if (tmpCount <= 0) {
                showToast(R.string.commodity_noselect);
            } else {
                startActivity(new Intent(this, OrderToPayActivity.class));
            }
        }
    }

    /**
     * Sticky subscription: an EventShopCarBean posted before registration is delivered as soon as
     * onCreate registers, and each delivery recomputes the totals.
     */
    @Subscribe(sticky = true)
    public void shopCarRefresh(EventShopCarBean bean) {

        changeTotalPrice(this.txPrice4c, this.txNum4c,this.txSelected,this.txNum);
        // The list exists only after the popup has been opened once, so the height is adjusted
        // only from then on.
        if (listView != null) {
            setListviewHight(listView);
        }


    }
}
