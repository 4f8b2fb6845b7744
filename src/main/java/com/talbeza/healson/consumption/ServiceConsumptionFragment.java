/*
 * Runs the service-consumption screen: a horizontal strip of service categories, a list of
 * recommended services, and a cart bar showing the cart's total price and item count. The cart
 * lives in the local database behind the application's DB adapter, and each total is recomputed
 * from it, using member-level prices that loadDatas stores in a price table. initView binds the
 * views first, and fillData then builds the adapters and starts both network loads. EventBus cart
 * events and onResume refresh the totals on the bar and, while it is open, on the cart popup. The
 * popup lists the cart, can clear it, and settles the order through the same debounced submitOrder
 * as the bar.
 */
package com.talbeza.healson.consumption;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talbeza.healson.Constant;
import com.talbeza.healson.HealsonApplication;
import com.talbeza.healson.base.BaseFrg;
import com.talbeza.healson.consumption.adapter.ConsumptionProjectAdapter;
import com.talbeza.healson.consumption.adapter.ConsumptionTypeAdpater;
import com.talbeza.healson.consumption.adapter.PopuShopCarAdapter;
import com.talbeza.healson.consumption.bean.EmptyBean;
import com.talbeza.healson.consumption.bean.EventShopCarBean;
import com.talbeza.healson.consumption.bean.ProducePriceBean;
import com.talbeza.healson.consumption.bean.SaleServiceInfoBean;
import com.talbeza.healson.consumption.bean.TypeForConsumptionBean;
import com.talbeza.healson.data.GloableValue;
import com.talbeza.healson.data.SharedData;
import com.talbeza.healson.db.cache.Url;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.main.HealsonTwo;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.healson.widget.CommonPopupWindow;
import com.talbeza.health.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ServiceConsumptionFragment extends BaseFrg implements View.OnClickListener, CommonPopupWindow.ViewInterface {
    private Context mContext;
    /**
     * Time in milliseconds of the last accepted settle tap, used by submitOrder to ignore repeats
     * within 1500 ms.
     */
    private long lastSettleTime = 0;
    private ConsumptionTypeAdpater consumptionTypeAdpater;
    private ConsumptionProjectAdapter mConsumptionProjectAdapter;
    private SharedPreferences sp;
    private TextView txPrice, txSettle, txNum;
    TextView txSelected;
    private RelativeLayout rlPopuShopCar;
    private HealsonApplication myApplication;
    private RecyclerView recyclerView;
    private ListView listView;
    private CommonPopupWindow popupWindow;
    /**
     * Categories shown by the horizontal strip; its adapter keeps this same instance, so it is
     * refilled in place rather than replaced.
     */
    private ArrayList<TypeForConsumptionBean> listType = new ArrayList<>();
    //类型加载器
    private Loader<TypeForConsumptionBean> infoCodeLoader;
    /**
     * Cart snapshot shared by the recommended-list adapter, the popup adapter and
     * changeTotalPrice; changeTotalPrice refreshes it with clear/addAll so every adapter holding
     * it sees the new rows.
     */
    private ArrayList<SaleServiceInfoBean> shopCarList = new ArrayList<>();
    /**
     * Recommended services filled by loadDatas and shown by mConsumptionProjectAdapter.
     */
    private ArrayList<SaleServiceInfoBean> recommenedList = new ArrayList<>();
    private Loader<SaleServiceInfoBean> loader;
    /**
     * Popup views; they stay null until setPopuShopCar runs, which is why changeTotalPrice checks
     * each one for null.
     */
    TextView txNum4c;
    TextView txPrice4c;

    @Override
    public void initView(View rootView) {
        setFrgTitle("服务消费");
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview_vertical);
        listView = (ListView) rootView.findViewById(R.id.list_recommened);
        txNum = (TextView) rootView.findViewById(R.id.tx_num_commodity);
        txPrice = (TextView) rootView.findViewById(R.id.tx_price_commodity);
        txSettle = (TextView) rootView.findViewById(R.id.tx_settle_commodity);
        rlPopuShopCar = (RelativeLayout) rootView.findViewById(R.id.rl_popu_shop_car);
        txSettle.setOnClickListener(this);
        rlPopuShopCar.setOnClickListener(this);
    }

    @Override
    public void fillData() {
        mContext = getActivity();
        myApplication = HealsonApplication.getHealsonApplication();
        sp = SharedData.getShared(mContext);
        // Registration runs before initListView creates mConsumptionProjectAdapter, so a sticky
        // EventShopCarBean delivered on registering finds a null adapter; that is why its handler
        // checks for null. myApplication and sp are set first because changeTotalPrice needs them.
        EventBus.getDefault().register(this);


        initHorizaontal();

        initListView();

        loadClassifyItem();

        loadDatas();
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.fragment_service_consumption;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputes the totals when returning to the screen, since the cart may have changed on
        // another screen.
        changeTotalPrice(txPrice, txNum, txSelected, txNum4c);
        if (popupWindow != null && popupWindow.isShowing()) {
            changeTotalPrice(txPrice4c, txNum, txSelected, txNum4c);
        }
        mConsumptionProjectAdapter.notifyDataSetChanged();
    }

    @Subscribe(sticky = true)
    public void priceChange(EmptyBean bean) {
        changeTotalPrice(txPrice, txNum, txSelected, txNum4c);
        if (popupWindow != null && popupWindow.isShowing()) {
            changeTotalPrice(txPrice4c, txNum, txSelected, txNum4c);
        }
    }

    @Subscribe(sticky = true)
    public void priceChange(EventShopCarBean bean) {
        changeTotalPrice(txPrice, txNum, txSelected, txNum4c);
        if (popupWindow != null && popupWindow.isShowing()) {
            changeTotalPrice(txPrice4c, txNum, txSelected, txNum4c);
        }
        if (mConsumptionProjectAdapter != null) {
            mConsumptionProjectAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in fillData so events stop reaching a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Rebuilds shopCarList from the database and sums price times count for each row. Example: row
     * A has price "12.5" and count 2, row B has price "0" and count 1; the total is 25.00 and num
     * is 3, so the texts read "¥25.00" and "已选服务(3)". Zero-priced rows add nothing to the total
     * but still add to num.
     */
    private void changeTotalPrice(TextView txPrice4c, TextView txNum, TextView txSelected, TextView txNum4c) {
        shopCarList.clear();
        shopCarList.addAll(myApplication.getDBAdapter().getShopCar());
        double total_price = 0;
        int num = 0;
        for (int i = 0; i < shopCarList.size(); i++) {
            SaleServiceInfoBean shopCarBean = shopCarList.get(i);
            // Looks up the member price for this service id at the card level stored under
            // CARD_LEVEL; loadDatas writes these rows.
            String price = myApplication.getDBAdapter().getProducePrice(String.valueOf(shopCarList.get(i).getId()), sp.getString("CARD_LEVEL", null));
            String memberPrice = "";
            // The row's own price is used when the looked-up price is the empty string; either way
            // an empty value becomes "0".
            if ("".endsWith(price)) {
                memberPrice = String.valueOf(shopCarList.get(i).getPrice());
                if (TextUtils.isEmpty(memberPrice)) {
                    memberPrice = "0";
                }
            } else {
                memberPrice = price;
                if (TextUtils.isEmpty(memberPrice)) {
                    memberPrice = "0";
                }
            }
            if (Float.parseFloat(memberPrice) <= 0) {
                total_price += 0;
            } else if (shopCarBean.getCountIncart() != 0) {
                // The price goes through float and is then widened to double before it is
                // multiplied by the count.
                Double memberPriceValue = Double.valueOf(Double.parseDouble(String.valueOf((Float.parseFloat(memberPrice)))));
                total_price += (memberPriceValue * shopCarBean.getCountIncart());
            } else {
                total_price += 0;

            }


            num += shopCarList.get(i).getCountIncart();
        }
        // Two fixed decimals, so 25 shows as "25.00".
        DecimalFormat df = new DecimalFormat("0.00");
        if (txPrice4c != null) {
            txPrice4c.setText("¥" + df.format(total_price));
        }
        if (txSelected != null) {
            txSelected.setText("已选服务(" + num + ")");
        }
        if (txNum4c != null) {
            // The count badge is hidden when the cart is empty rather than showing 0.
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

    private void initListView() {
        shopCarList.clear();
        shopCarList.addAll(myApplication.getDBAdapter().getShopCar());
        // The adapter receives both the cart and the recommended list, so notifyDataSetChanged
        // after a cart change or a load redraws it.
        mConsumptionProjectAdapter = new ConsumptionProjectAdapter(shopCarList, recommenedList, mContext);
        listView.setAdapter(mConsumptionProjectAdapter);
    }

    private void initHorizaontal() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // 设置布局管理器
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // 设置adapter
        consumptionTypeAdpater = new ConsumptionTypeAdpater(mContext, listType);

        recyclerView.setAdapter(consumptionTypeAdpater);
    }

    /**
     * 加载类型item
     */
    private void loadClassifyItem() {
        if (infoCodeLoader == null) {
            infoCodeLoader = new Loader<TypeForConsumptionBean>() {
                @Override
                public void onSuccess(List<TypeForConsumptionBean> infoCodeList) {
                    super.onSuccess(infoCodeList);
                    if (infoCodeLoader == null) {
                        return;
                    }

                    if (infoCodeList.size() > 0) {
                        listType.clear();
                        listType.addAll(infoCodeList);
                        consumptionTypeAdpater.notifyDataSetChanged();

                    }

                }

                @Override
                public void onCacheSuccess(List<TypeForConsumptionBean> cacheData) {
                    super.onCacheSuccess(cacheData);
                    if (infoCodeLoader == null) {
                        return;
                    }
                    if (cacheData.size() > 0) {
                        listType.clear();
                        listType.addAll(cacheData);
                        consumptionTypeAdpater.notifyDataSetChanged();
                    }
                }

                @Override
                public void onError(String error) {
                    super.onError(error);
                    if (infoCodeLoader == null) {
                        return;
                    }
                    showToast(error);
                }
            };
        }
        // codetitle selects which category code set the server returns.
        String url = Url.getConsumptionTypeUrl() + "?codetitle=FWXMLX";
        // Caching is on with a cache time of 300, so onCacheSuccess can fill the strip before the
        // network answer arrives.
        LoadConfig loadConfig = LoadConfig.getInstance().setCacheTime(300).setCheckLogin(true).setShowLog(true).setCache(true);
        infoCodeLoader.loadAssessByAsync(url, getActivity(), loadConfig);
    }


    /**
     * Loads up to five recommended services for Constant.ORGID. On success, and also from cache,
     * it replaces recommenedList and writes one price-table row for each member level of each
     * service. A non-empty result is required before anything changes.
     */
    public void loadDatas() {

        if (loader == null) {
            loader = new Loader<SaleServiceInfoBean>() {

                @Override
                public void onSuccess(List<SaleServiceInfoBean> data) {
                    super.onSuccess(data);
                    if (loader == null) {
                        return;
                    }
                    if (data.size() > 0) {
                        recommenedList.clear();
                        recommenedList.addAll(data);
                        mConsumptionProjectAdapter.notifyDataSetChanged();

                        for (int i = 0; i < data.size(); i++) {
                            SaleServiceInfoBean saleServiceInfo = data.get(i);
                            DecimalFormat df = new DecimalFormat("0.00");
                            for (int j = 0; j < saleServiceInfo.getMemberPrices().size(); j++) {
                                ProducePriceBean producePriceBean = saleServiceInfo.getMemberPrices().get(j);
                                ContentValues cv = new ContentValues();
                                cv.put("PRODUCE_ID", saleServiceInfo.getId());
                                cv.put("PRODUCE_NAME", saleServiceInfo.getItemName());
                                cv.put("PRODUCE_LEVEL", producePriceBean.getMemberLevelId());
                                // Prices are stored as text with two decimals, e.g. 88 becomes
                                // "88.00"; changeTotalPrice parses them back to numbers.
                                cv.put("PRODUCE_PRICE", df.format(producePriceBean.getMemberPrice()));
                                myApplication.getDBAdapter().updateProducePriceTable(cv);
                            }
                        }
                    }

                }

                @Override
                public void onCacheSuccess(List<SaleServiceInfoBean> data) {
                    super.onCacheSuccess(data);
                    if (loader == null) {
                        return;
                    }
                    if (data.size() > 0) {
                        recommenedList.clear();
                        recommenedList.addAll(data);
                        mConsumptionProjectAdapter.notifyDataSetChanged();
                        for (int i = 0; i < data.size(); i++) {
                            SaleServiceInfoBean saleServiceInfo = data.get(i);
                            DecimalFormat df = new DecimalFormat("0.00");
                            for (int j = 0; j < saleServiceInfo.getMemberPrices().size(); j++) {
                                ProducePriceBean producePriceBean = saleServiceInfo.getMemberPrices().get(j);
                                ContentValues cv = new ContentValues();
                                cv.put("PRODUCE_ID", saleServiceInfo.getId());
                                cv.put("PRODUCE_NAME", saleServiceInfo.getItemName());
                                cv.put("PRODUCE_LEVEL", producePriceBean.getMemberLevelId());
                                cv.put("PRODUCE_PRICE", df.format(producePriceBean.getMemberPrice()));
                                myApplication.getDBAdapter().updateProducePriceTable(cv);
                            }
                        }
                    }
                }

                @Override
                public void onError(String error) {
                    super.onError(error);
                    if (loader == null) {
                        return;
                    }
                    showToast(error);
                }
            };
        }

        String url = HttpOperation.BASE_URL + GloableValue.GETCLSSFYSERVICE + "?limitCount=5&orgId=" + Constant.ORGID;
        // Caching is off for this call, unlike the category load.
        LoadConfig loadConfig = LoadConfig.getInstance().setCheckLogin(true).setCacheTime(3 * 60).setCache(false);
        loader.loadAssessByAsync(url, getActivity(), loadConfig);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tx_settle_commodity:
                submitOrder();
                break;
            case R.id.rl_popu_shop_car:
                // Clicking the cart bar opens the popup anchored to the count badge.
                showUpPop(txNum);
            default:
                break;
        }
    }

    /**
     * Shows the shopping cart popup at the bottom.
     *
     * @param view
     */
    private void showUpPop(View view) {
        // Returns if the popup is already open, so repeated taps do not stack popups.
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }

        // The fragment is passed as the ViewInterface; getChildView receives this popup_shop_car
        // layout and sets it up.
        popupWindow = new CommonPopupWindow.Builder(getActivity())
                .setView(R.layout.popu_shop_car)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setViewOnclickListener(this)
                .setBackGroundLevel(0.4f)
                .create();
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 提交订单
     */
    private void submitOrder() {
        // Debounce: with accepted taps at t=1000 and another at t=2200, the second is ignored
        // because 1200 is not over 1500. The timestamp updates even when the cart turns out to be
        // empty.
        if ((System.currentTimeMillis() - lastSettleTime) > 1500) {
            lastSettleTime = System.currentTimeMillis();
            // Counts straight from the database rather than from shopCarList, so the check does
            // not depend on a refresh having run.
            ArrayList<SaleServiceInfoBean> allShopCar = myApplication.getDBAdapter().getShopCar();
            int num = 0;
            for (int i = 0; i < allShopCar.size(); i++) {
                num += allShopCar.get(i).getCountIncart();
            }
            if (num <= 0) {
                showToast(R.string.commodity_noselect);
            } else {
                Intent settlement = new Intent(getActivity(), OrderToPayActivity.class);
                startActivity(settlement);
            }
        }

    }

    @Override
    public void getChildView(View view, int i) {
        switch (i) {
            case R.layout.popu_shop_car:
                setPopuShopCar(view);
                break;
            default:
                break;
        }
    }

    /**
     * Binds the popup views, fills them with the current totals and the cart list, and wires
     * settle and clear. The listView field is reassigned here to the popup's list, so later uses
     * of the field refer to the popup list, not the recommended list. The host activity must be
     * HealsonTwo for the casts below.
     */
    private void setPopuShopCar(View view) {
        txSelected = (TextView) view.findViewById(R.id.tx_popu_selected_item);
        TextView txClean = (TextView) view.findViewById(R.id.tx_popu_clean);
        listView = (ListView) view.findViewById(R.id.lv_popu_shop_car);
        txPrice4c = (TextView) view.findViewById(R.id.tx_price_commodity);
        txNum4c = (TextView) view.findViewById(R.id.tx_num_commodity);
        TextView settle4c = (TextView) view.findViewById(R.id.tx_settle_commodity);
        // Popup totals go to the popup price text, but the count goes to both the fragment's badge
        // txNum and the popup's txNum4c.
        changeTotalPrice(txPrice4c, txNum, txSelected, txNum4c);
        // Runs before the adapter is attached; it caps the height once the cart has 3 or more
        // rows.
        setListviewHight(listView);

        PopuShopCarAdapter popuShopCarAdapter = new PopuShopCarAdapter(shopCarList, getActivity());
        listView.setAdapter(popuShopCarAdapter);

        int iconSize = getResources().getDimensionPixelOffset(R.dimen.main_bottom_raidio_size);
        ((HealsonTwo) getActivity()).setRadioCompound(iconSize, (RadioButton) view.findViewById(R.id.btn_service));
        ((HealsonTwo) getActivity()).setRadioCompound(iconSize, (RadioButton) view.findViewById(R.id.btn_appsort));
        ((HealsonTwo) getActivity()).setRadioCompound(iconSize, (RadioButton) view.findViewById(R.id.btn_my));
        ((HealsonTwo) getActivity()).setRadioCompound(iconSize, (RadioButton) view.findViewById(R.id.btn_mgr));
        // Settling from the popup uses the same debounce as the bar and then closes the popup even
        // when no order starts.
        settle4c.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitOrder();
                popupWindow.dismiss();
            }
        });
        // Clearing empties the cart table, refreshes the main bar from the now-empty database, and
        // redraws the recommended list before closing.
        txClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myApplication.getDBAdapter().deleteShopCar();
                changeTotalPrice(txPrice, txNum, txSelected, txNum4c);
                mConsumptionProjectAdapter.notifyDataSetChanged();
                popupWindow.dismiss();
            }
        });
    }

    /**
     * From 3 rows upward the list is given a fixed 510 px height so the popup stays bounded; with
     * fewer rows the layout height is kept.
     */
    private void setListviewHight(ListView listView) {
        int listHeight = 510;
        if (shopCarList.size() >= 3) {
            ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
            layoutParams.height = listHeight;
            listView.setLayoutParams(layoutParams);
        }

    }
}
