/*
 * Shows the service items of one consumption category and keeps a cart summary in step with the
 * cart rows stored through the application's DB adapter. The category list and index arrive as
 * intent extras, and that category's code number builds the request whose results fill deTailList,
 * the rows the list adapter draws. shopCarList is the same list object the adapter reads cart
 * counts from, so changeTotalPrice refills it in place rather than replacing it. Sticky EventBus
 * events trigger recomputing the totals. The cart popup reuses the same totals code and offers
 * settle and clear actions.
 */
package com.talbeza.healson.consumption;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbeza.healson.Constant;
import com.talbeza.healson.HealsonApplication;
import com.talbeza.healson.archive.CalendarUtils;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.consumption.adapter.ConsumptionProjectAdapter;
import com.talbeza.healson.consumption.adapter.PopuShopCarAdapter;
import com.talbeza.healson.consumption.bean.EmptyBean;
import com.talbeza.healson.consumption.bean.EventShopCarBean;
import com.talbeza.healson.consumption.bean.SaleServiceInfoBean;
import com.talbeza.healson.consumption.bean.TypeForConsumptionBean;
import com.talbeza.healson.data.GloableValue;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.healson.widget.CommonPopupWindow;
import com.talbeza.healson.widget.MListView;
import com.talbeza.health.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 服务类项目列表
 */
public class TotalServiceActivity extends BaseActivity implements View.OnClickListener, CommonPopupWindow.ViewInterface {
    private TextView txNum;
    private TextView txPrice;
    private TextView txSettle;
    private RelativeLayout rlPopuShopCar;
    private RelativeLayout rlEmpty;
    private MListView mylistView;
    private CommonPopupWindow popupWindow;
    private Context mContext;
    private HealsonApplication myApplication;
    /**
     * Time of the last accepted settle tap, in epoch milliseconds; the starting 0 lets the first
     * tap through.
     */
    private long lastSettleTime = 0;
    private ArrayList<TypeForConsumptionBean> list = new ArrayList<>();
    /**
     * Cart rows from the DB, shared with the list adapter as its count source and with the popup
     * adapter. After initListView it must be refilled in place, never reassigned.
     */
    private ArrayList<SaleServiceInfoBean> shopCarList = new ArrayList<>();
    /**
     * Service items of the current category, drawn by the list adapter; filled only by the refresh
     * loader.
     */
    private ArrayList<SaleServiceInfoBean> deTailList = new ArrayList<>();
    /**
     * Index into list of the category being shown.
     */
    private int position;
    private ConsumptionProjectAdapter mConsumptionProjectAdapter;
    /**
     * Popup's selected-services label; it stays null until the popup is built, and
     * changeTotalPrice checks for that.
     */
    TextView txSelected;
    /**
     * Cart list inside the popup; null until the popup is first shown.
     */
    private ListView listView;
    TextView txNum4c;
    TextView txPrice4c;
   /**
    * Created on the first load and reused for every pull-to-refresh.
    */
   private Loader<SaleServiceInfoBean> refreshLoader;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_total_service);
        registerBackBtn();
        // initData must run before the EventBus registration below. Sticky events already posted
        // are delivered during register, and their handlers read myApplication while the views are
        // still null, which the handlers check for.
        initData();
        setActivityTitle();
        EventBus.getDefault().register(this);
        // The views must exist before initListView attaches the adapter to mylistView.
        initView();
        initListView(false,true);
        loadRefrshDatas();

    }

    private void initData() {
        mContext = this;
        Bundle bundle = getIntent().getExtras();
        // Callers must pass both "Consumptionlist" and "position"; with no extras the bundle is
        // null and this line throws.
        list = bundle.getParcelableArrayList("Consumptionlist");
        position = bundle.getInt("position");
        myApplication = HealsonApplication.getHealsonApplication();
    }

    private void setActivityTitle() {
        if(list.size() != 0 && position <= list.size())
            setActivityTitle(list.get(position).getCodeName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputes totals from the DB each time the screen returns to the front, so counts
        // changed on other screens show here.
        changeTotalPrice(txPrice,txNum,txSelected,txNum4c);
    }

    private void initListView(boolean isLoadMore,boolean isLoadRefresh) {
        mylistView.setPullLoadEnable(isLoadMore);
        mylistView.setPullRefreshEnable(isLoadRefresh);
        // This assignment gives shopCarList the object the adapter keeps; all later updates refill
        // that same object.
        shopCarList = myApplication.getDBAdapter().getShopCar();

        // Argument order matters: the adapter's first parameter is the cart-count source and the
        // second is the list of rows it draws.
        mConsumptionProjectAdapter = new ConsumptionProjectAdapter(shopCarList,deTailList,mContext);
        mylistView.setAdapter(mConsumptionProjectAdapter);
        mylistView.setEmptyView(rlEmpty);
        if(isLoadRefresh) {
            mylistView.setRefreshTime(CalendarUtils.getFormatNowTime());
        }
        mylistView.setXListViewListener(new MListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // isLoadRefresh is captured from the call; onCreate passes true, so every pull
                // reloads.
                if(isLoadRefresh){
                    loadRefrshDatas();
                }
            }
            @Override
            public void onLoadMore() {

            }
        });
    }

    /**
     * 加载服务类项目详情
     */
    public void loadRefrshDatas() {
        if (refreshLoader == null) {
            refreshLoader = new Loader<SaleServiceInfoBean>() {
                @Override
                public void onSuccess(List<SaleServiceInfoBean> bs) {
                    super.onSuccess(bs);
                    if (refreshLoader != null) {
                        // An empty result keeps the rows already shown instead of clearing them;
                        // either way the pull indicator is stopped.
                        if (bs.size() > 0) {
                            deTailList.clear();
                            deTailList.addAll(bs);
                            mConsumptionProjectAdapter.notifyDataSetChanged();
                        }
                        mylistView.stopRefresh();
                    }
                }

                @Override
                public void onError(String error) {
                    super.onError(error);
                    if (refreshLoader != null) {
                        showToast(error);
                        mylistView.stopRefresh();
                    }
                }
            };
        }

        // Shape: BASE_URL + GETSERVICELIST + "?codeNo=" + the category's code + "&orgId=" + ORGID.
        String url = HttpOperation.BASE_URL + GloableValue.GETSERVICELIST + "?codeNo=" + list.get(position).getCodeNo() + "&orgId=" + Constant.ORGID;

        LoadConfig loadConfig = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
        refreshLoader.loadAssessByAsync(url, this, loadConfig);
    }


    private void initView() {
        txNum = (TextView) findViewById(R.id.tx_num_commodity);
        txPrice = (TextView) findViewById(R.id.tx_price_commodity);
        txSettle = (TextView) findViewById(R.id.tx_settle_commodity);
        rlPopuShopCar = (RelativeLayout) findViewById(R.id.rl_popu_shop_car);
        rlEmpty = (RelativeLayout) findViewById(R.id.rl_total_service);
        mylistView = (MListView) findViewById(R.id.lv);

        txSettle.setOnClickListener(this);
        rlPopuShopCar.setOnClickListener(this);
    }
    //更改选中状态 静粘性事件
    @Subscribe(sticky = true)
    public void priceChange(EmptyBean emptyBean) {
        // Handles every EmptyBean, including the one ConsumptionProjectAdapter posts after each
        // count change. It updates the bottom-bar price and count, plus the popup label and badge
        // once they exist.
        changeTotalPrice(txPrice, txNum,txSelected,txNum4c);
    }

    @Subscribe(sticky = true)
    public void shopCarRefresh(EventShopCarBean event) {
        // The first call updates the bottom bar; while the popup is open, the second writes the
        // same total into the popup's price view.
        changeTotalPrice(txPrice, txNum,txSelected,txNum4c);
        if (popupWindow != null && popupWindow.isShowing()) {
            changeTotalPrice(txPrice4c, txNum, txSelected, txNum4c);
        }
        // listView is null before the popup exists; setListviewHight checks for that.
        setListviewHight(listView);
        if (mConsumptionProjectAdapter != null) {
            mConsumptionProjectAdapter.notifyDataSetChanged();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tx_settle_commodity:
                submitOrder();
                break;
            case R.id.rl_popu_shop_car:
                // The popup is anchored on txNum and opens at the bottom of the window.
                showUpPop(txNum);
                break;
        }
    }

    private void submitOrder() {
        //连续两次点击在1.5秒内
        if ((System.currentTimeMillis() - lastSettleTime) < 1500) {
            return;
        }
        // The timestamp is updated even when the cart turns out empty, so a second tap within 1500
        // ms is ignored in both cases.
        lastSettleTime = System.currentTimeMillis();
        // Counts are read fresh from the DB, not from shopCarList. For example, rows with counts 2
        // and 0 give num 2 and open OrderToPayActivity; no rows, or only zero counts, show the
        // no-selection toast.
        ArrayList<SaleServiceInfoBean> mList = myApplication.getDBAdapter().getShopCar();
        int num = 0;
        for (int i = 0; i < mList.size(); i++) {
            num += mList.get(i).getCountIncart();
        }
        if (num <= 0) {
            showToast(R.string.commodity_noselect);
        } else {
            startActivity(new Intent(mContext, OrderToPayActivity.class));
        }
    }
    @Override
    public void getChildView(View view, int layoutResId) {
        // Only the popu_shop_car layout is wired; other layout ids are ignored.
        switch (layoutResId) {
            case R.layout.popu_shop_car:
                setPopuShopCar(view);
                break;
        }
    }
    //点击按钮加载弹出框
    private void showUpPop(View v) {
        // Blocks a second popup while one is showing; otherwise a new window is built on each
        // call.
        if (null != popupWindow && popupWindow.isShowing()) {
            return;
        }
        popupWindow = new CommonPopupWindow.Builder(this)
                .setView(R.layout.popu_shop_car)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setViewOnclickListener(this)
                .setBackGroundLevel(0.4f)
                .create();
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);

    }
    //点击按钮加载弹出框中的clear
    private void setPopuShopCar(View v) {
        // These fields are reassigned each time a popup is built, so later updates reach the
        // newest popup.
        txSelected = v.findViewById(R.id.tx_popu_selected_item);
        TextView txClean = v.findViewById(R.id.tx_popu_clean);
        listView = v.findViewById(R.id.lv_popu_shop_car);
        txPrice4c = v.findViewById(R.id.tx_price_commodity);
        txNum4c = v.findViewById(R.id.tx_num_commodity);
        v.findViewById(R.id.lay_bottom).setVisibility(View.GONE);

        TextView txSettle4c= v.findViewById(R.id.tx_settle_commodity);
        // Refills shopCarList from the DB before its size is checked and before it is handed to
        // the popup adapter. It fills the popup's price, label and badge, plus the activity's
        // count.
        changeTotalPrice(txPrice4c, txNum,txSelected,txNum4c);
        setListviewHight(listView);
        PopuShopCarAdapter mPopuShopCarAdapter = new PopuShopCarAdapter(shopCarList,mContext);
        listView.setAdapter(mPopuShopCarAdapter);
        // Pixel size used as the width and height of each radio button's top icon.
        int btnsize = getResources().getDimensionPixelOffset(R.dimen.main_bottom_raidio_size);//获取资源文件

        RadioButton rbHome= (RadioButton) v.findViewById(R.id.btn_service);
        setRadioCompound(btnsize,rbHome);
        RadioButton rbAcitivity= (RadioButton) v.findViewById(R.id.btn_appsort);
        setRadioCompound(btnsize,rbAcitivity);
        RadioButton rbGroup= (RadioButton) v.findViewById(R.id.btn_my);
        setRadioCompound(btnsize,rbGroup);
        RadioButton rbDoc= (RadioButton) v.findViewById(R.id.btn_mgr);
        setRadioCompound(btnsize,rbDoc);

        txSettle4c.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitOrder();
                // Dismisses the popup even when submitOrder ignored the tap or found the cart
                // empty.
                popupWindow.dismiss();
            }
        });
        txClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Deletes every cart row. The next line empties shopCarList in place, and the list
                // adapter reads counts from it before redrawing.
                myApplication.getDBAdapter().deleteShopCar();
                changeTotalPrice(txPrice, txNum,txSelected,txNum4c);
                mConsumptionProjectAdapter.notifyDataSetChanged();
                popupWindow.dismiss();

            }
        });
    }
    //控制listView的高度（3个及以上商品设置固定值）
    private void setListviewHight(ListView mListView) {
        // Below three rows the height stays as laid out; from three rows on it is fixed at 510
        // pixels, and longer carts scroll inside that height.
        if (mListView != null && shopCarList.size() >= 3) {
            ViewGroup.LayoutParams layoutParams = mListView.getLayoutParams();
            layoutParams.height = 510;
            mListView.setLayoutParams(layoutParams);
        }
    }

    //改变总的价钱
    private void changeTotalPrice(TextView txTotlePrice, TextView txNum, TextView txSelected, TextView txNum4c) {
        // Refilled in place so the adapters holding this list see the new rows.
        shopCarList.clear();
        shopCarList.addAll(myApplication.getDBAdapter().getShopCar());
        int num = 0;
        double price = 0;
        DecimalFormat df = new DecimalFormat("0.00");
        for (int i = 0; i < shopCarList.size(); i++) {
            // Example: counts 2 and 1 at prices 15.5 and 8.0 give price 39.0 and num 3, shown as
            // "¥39.00" and "已选服务(3)".
            price += shopCarList.get(i).getCountIncart() * shopCarList.get(i).getPrice();
            num += shopCarList.get(i).getCountIncart();
        }
        if (txTotlePrice != null) {
            txTotlePrice.setText("¥" + df.format(price));
        }
        if (txSelected != null) {
            txSelected.setText("已选服务(" + num + ")");
        }
        if (txNum4c != null) {
            // A zero count hides the badge instead of showing 0.
            if (num != 0) {
                txNum4c.setText("" + num);
                txNum4c.setVisibility(View.VISIBLE);
            } else {
                txNum4c.setVisibility(View.GONE);
            }
        }

        if (txNum != null) {
            if (num != 0) {
                txNum.setText("" + num);
                txNum.setVisibility(View.VISIBLE);
            } else {
                txNum.setVisibility(View.GONE);
            }
        }
    }

    //调整popwindow的按钮大小
    public void setRadioCompound(int btnsize,RadioButton radiobtn) {
        // getCompoundDrawables returns left, top, right and bottom. Index 1 is the top icon, which
        // must be set in the layout or this line throws.
        Drawable[] drawables4c= radiobtn.getCompoundDrawables();
        drawables4c[1].setBounds(0, 0, btnsize, btnsize);
        // setCompoundDrawables keeps the bounds just set instead of using the drawables' intrinsic
        // sizes.
        radiobtn.setCompoundDrawables(drawables4c[0], drawables4c[1], drawables4c[2], drawables4c[3]);
    }
}
