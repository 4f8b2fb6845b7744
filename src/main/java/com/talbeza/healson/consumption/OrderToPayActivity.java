/*
 * Builds an order screen from the shopping cart kept in the app's database adapter. It lists the
 * cart items, shows their total price and item count, and pre-fills the customer name, phone and
 * address from a server lookup. The name can then be picked from the current user and their family
 * members, and the address comes back as a DeviceAddress event from the location screen. On submit
 * the form is validated, and spellUrl packs the cart into the StringBuilder fields. loadAccounts
 * then posts the order using the shared paymentStatus and paymentType, so spellUrl must run before
 * any request that reads those builders.
 */
package com.talbeza.healson.consumption;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLayoutChangeListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elverix.loopview.LoopView;
import com.talbeza.healson.Constant;
import com.talbeza.healson.HealsonApplication;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.consumption.bean.ClientInfoBean;
import com.talbeza.healson.consumption.bean.EmptyBean;
import com.talbeza.healson.consumption.bean.PayBean;
import com.talbeza.healson.consumption.bean.SaleServiceInfoBean;
import com.talbeza.healson.data.SharedData;
import com.talbeza.healson.db.cache.Url;
import com.talbeza.healson.db.family.RelationServer;
import com.talbeza.healson.db.user.UserCache;
import com.talbeza.healson.db.user.UserServer;
import com.talbeza.healson.dialog.CommonDialog;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.login.bean.RelationBean;
import com.talbeza.healson.main.HealsonTwo;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.healson.permission.PermissionsActivity;
import com.talbeza.healson.util.PatternUtil;
import com.talbeza.healson.util.StrUtils;
import com.talbeza.healson.util.Utils;
import com.talbeza.healson.widget.ListViewForNest;
import com.talbeza.healson.yjsh.activity.GetPositionActivity;
import com.talbeza.healson.yjsh.bean.DeviceAddress;
import com.talbeza.health.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderToPayActivity extends BaseActivity implements OnClickListener, OnLayoutChangeListener {

    private TextView tx_back;
    private ListViewForNest listOrder;
    private OrderToPayAdapter orderToPayAdapter;
    /**
     * Holds whatever getShopCar last returned. changPrice and submitOrder both replace it rather
     * than edit it, so it is only a snapshot of the cart.
     */
    private List<SaleServiceInfoBean> numForDetail = new ArrayList<>();
    private TextView txPrice, txNum, edCustomerAddress;
    private EditText edCustomerPhone;
    private TextView txSubmit, txCustomerName;
    private HealsonApplication healsonApplication;
    private Context mContext;
    /**
     * These builders are filled only by spellUrl, which starts each one fresh. loadAccounts, its
     * success callback and loadMemberAccounts read them, so each of those is only meaningful after
     * spellUrl has run.
     */
    private StringBuilder workinfo, itemIds, itemNames, itemAmounts, itemActualPrices;
    private SharedPreferences sp;
    private CommonDialog commonDialog;
    private UserCache user;
    private List<RelationBean> families;
    private RelationServer relationServer;
    private ImageView imgUser;
    private PopupWindow popupWindow = null;

    // 屏幕高度
    private int screenHeight = 0;
    // 软件盘弹起后所占高度
    private int keyHeight = 0;
    /**
     * Created lazily in loadClientInfo and reused on later calls, like the pay loaders below.
     */
    private Loader<ClientInfoBean> clientLoader;                     //获取客户信息
    private ArrayList<String> listName = new ArrayList<>();
    /**
     * An index into listName that the popup's confirm button sets. Index 0 is the current user.
     */
    int selectedItem;

    /**
     * Both loaders are built on first use and then reused. The null checks inside their callbacks
     * test these fields.
     */
    private Loader<PayBean> payBeanLoader, memberPayLoader;
    private int paymentStatus = 0;//支付状态0未支付1已支付
    private String paymentType = "WZ";//付款类型 HYKZF（ 会员卡支付)、WZ（未知）

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_to_pay);
        mContext = this;

        setActivityTitle("下单");
        healsonApplication = HealsonApplication.getHealsonApplication();

        sp = SharedData.getShared(this);

        // Registering before initView matters because changePrice is a sticky subscriber. A sticky
        // EmptyBean posted earlier is delivered during register(), before txPrice exists, which is
        // why changPrice tests txPrice for null.
        EventBus.getDefault().register(this);

        initView();

        // keyHeight is a third of the screen height, for example 1920 / 3 = 640 pixels. It is the
        // threshold that onLayoutChange compares bottom-edge shifts against.
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        screenHeight = display.getHeight();
        keyHeight = screenHeight / 3;

        // initData must come before setAdapter because it is what creates orderToPayAdapter.
        // loadClientInfo needs the user loaded by initData.
        initData();

        loadClientInfo();

        listOrder.setAdapter(orderToPayAdapter);
        orderToPayAdapter.notifyDataSetChanged();

        // Runs after initView so the totals land in real views, not in the null-guarded no-op
        // path.
        changPrice();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Walks the cart and the adapter's list in parallel by index, so the two must have the same
     * length and order. The item fields come from the cart entry, and the start date and
     * requirement come from the adapter's copy at the same position.
     */
    private void spellUrl() {
        List<SaleServiceInfoBean> list = orderToPayAdapter.getList();
        ArrayList<SaleServiceInfoBean> goods = healsonApplication.getDBAdapter()
                .getShopCar();
        itemIds = new StringBuilder();
        itemNames = new StringBuilder();
        itemAmounts = new StringBuilder();
        itemActualPrices = new StringBuilder();
        workinfo = new StringBuilder();
        for (int i = 0; i < goods.size(); i++) {
            SaleServiceInfoBean bean = goods.get(i);
            SaleServiceInfoBean workBean = list.get(i);
            // Items with a zero count are left out of every builder, so they never reach the order
            // request.
            if (bean.getCountIncart() == 0) {
                continue;
            }
            // The unit price is looked up by item id and the stored CARD_LEVEL. The same
            // three-step fallback appears in calculateActualPrice and changPrice.
            String produce_price = healsonApplication.getDBAdapter().getProducePrice(String.valueOf(goods.get(i).getId()), sp.getString("CARD_LEVEL", null));

            // "".endsWith(x) is true only when x is empty, so an empty level price falls back to
            // the item's own price. If that price is also empty, the next check turns it into "0".
            if ("".endsWith(produce_price)) {
                produce_price = String.valueOf(goods.get(i).getPrice());
            }
            if (TextUtils.isEmpty(produce_price))
                produce_price = "0";
            float price = Float.parseFloat(produce_price);
            itemIds.append(bean.getId()).append("@");
            itemNames.append(bean.getItemName()).append("@");
            itemAmounts.append(bean.getCountIncart()).append("@");
            itemActualPrices.append(price).append("@");
            // Every entry starts with a comma, for example ",{...},{...}", and the first
            // deleteCharAt below strips the leading one to give a valid JSON array body.
            workinfo.append(",{\"serviceTimeStart\":\"" + workBean.getStartDate() + "\",\"requirement\":\"" + workBean.getRequirement() + "\",\"msiId\":" + bean.getId() + ",\"amount\":" + bean.getCountIncart() + "}");
        }

        // This requires at least one item with a nonzero count, or the builders are empty and
        // deleteCharAt fails. submitOrder checks that the summed count is above zero before
        // calling this. itemNames keeps its trailing "@".
        workinfo.deleteCharAt(0);
        itemIds.deleteCharAt(itemIds.length() - 1);
        itemAmounts.deleteCharAt(itemAmounts.length() - 1);
        itemActualPrices.deleteCharAt(itemActualPrices.length() - 1);
    }

    /**
     * 提交账单
     */
    private void loadAccounts() {
        if (payBeanLoader == null) {
            payBeanLoader = new Loader<PayBean>() {

                @Override
                public void onSuccess(PayBean bean) {
                    super.onSuccess(bean);
                    if (payBeanLoader != null) {
                        txSubmit.setClickable(true);
                        Intent intent = new Intent(mContext, SettlementFinishActivity.class);
                        intent.putExtra("realName", txCustomerName.getText().toString());
                        intent.putExtra("itemNames", itemNames.toString());
                        intent.putExtra("txPhone", edCustomerPhone.getText().toString());
                        intent.putExtra("txAddress", edCustomerAddress.getText().toString());
                        intent.putExtra("itemAmounts", itemAmounts.toString());
                        intent.putExtra("itemActualPrices", itemActualPrices.toString());
                        intent.putExtra("paymentAmount", calculateActualPrice());
                        startActivity(intent);
                        finish();
                    }
                }

                @Override
                public void onError(String message) {
                    super.onError(message);
                    if (payBeanLoader != null) {
                        txSubmit.setClickable(true);
                        showToast(message);
                    }

                }
            };
        }
        String url = Url.getCreateOrderUrl();
        // The parameters are joined as raw form text. Only spaces inside workinfo are escaped to
        // %20, and workinfo is wrapped in brackets to form a JSON array.
        String param = "uid=" + user.getId() + "&clinetName=" + txCustomerName.getText().toString() + "&address=" + edCustomerAddress.getText().toString()
                + "&workinfo=[" + workinfo.toString().replace(" ", "%20") + "]&phoneNum=" + edCustomerPhone.getText().toString() + "&paymentStatus=" + paymentStatus + "&paymentType=" + paymentType;

        LoadConfig loadConfig = LoadConfig.getInstance().setCache(false).setCheckLogin(true)
                .setShowLog(true);
        payBeanLoader.loadAssessByPostAsync(url, param, this, loadConfig);
    }

    private void initData() {

        // 获取当前用户
        user = UserServer.getInstance(this).queryNowUser();

        // 获取当前用户的家庭成员
        relationServer = RelationServer.getInstance(this);

        // listName is built with the current user first and then each family member in query
        // order. The popup's LoopView shows this list, and its selected index maps straight back
        // into it.
        families = relationServer.queryFamilies(user.getId());

        listName.add(user.getShowName());
        for (int i = 0; i < families.size(); i++) {
            listName.add(families.get(i).getFusername());
        }

        ArrayList<SaleServiceInfoBean> goods = healsonApplication.getDBAdapter()
                .getShopCar();

        // The adapter gets its own cart snapshot here. spellUrl later pairs that snapshot by index
        // with a fresh getShopCar result.
        orderToPayAdapter = new OrderToPayAdapter(goods, this);

    }

    private void initView() {

        tx_back = (TextView) findViewById(R.id.action_back);
        tx_back.setVisibility(View.VISIBLE);
        listOrder = (ListViewForNest) findViewById(R.id.list_activity_order);
        imgUser = (ImageView) findViewById(R.id.img_order_user);

        txSubmit = (TextView) findViewById(R.id.tx_order_bottom_submit);

        txPrice = (TextView) findViewById(R.id.tx_price_commodity);
        txNum = (TextView) findViewById(R.id.tx_num_commodity);
        txCustomerName = (TextView) findViewById(R.id.tx_order_servicing_name);
        edCustomerPhone = (EditText) findViewById(R.id.tx_order_toservicie_customer_phone);
        edCustomerAddress = (TextView) findViewById(R.id.tx_order_toservicie_customer_address);
        // Tapping the address opens the location picker instead of allowing typing. The result
        // comes back through onAddressChosen.
        edCustomerAddress.setOnClickListener(this);

        tx_back.setOnClickListener(this);
        txSubmit.setOnClickListener(this);
        imgUser.setOnClickListener(this);
    }

    /**
     * Sets the window's alpha, where 1 is fully opaque. initPopup dims to 0.4 while the chooser is
     * open, and every dismiss path restores 1.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so that no further events reach the finished activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The event's content is ignored. Any EmptyBean, including a sticky one delivered at
     * registration, just triggers a recount from the database.
     */
    @Subscribe(sticky = true)
    public void changePrice(EmptyBean bean) {
        changPrice();
    }

    /**
     * 计算实际支付总金额
     *
     * @return 总价格，支付金额
     */
    private double calculateActualPrice() {
        ArrayList<SaleServiceInfoBean> goods = healsonApplication.getDBAdapter()
                .getShopCar();
        double cost = 0;
        for (int i = 0; i < goods.size(); i++) {
            SaleServiceInfoBean productBean = goods.get(i);

            if (productBean.isSelect()) {
                String produce_price = healsonApplication.getDBAdapter().getProducePrice(String.valueOf(goods.get(i).getId()), sp.getString("CARD_LEVEL", null));

                if ("".endsWith(produce_price)) {
                    produce_price = String.valueOf(goods.get(i).getPrice());
                }
                if (TextUtils.isEmpty(produce_price))
                    produce_price = "0";

                float unitPrice = Float.parseFloat(produce_price);
                if (unitPrice > 0) {
                    if (productBean.getCountIncart() != 0) {
                        // Going float to String to double keeps the float's short decimal form.
                        // For example, 12.1f becomes 12.1 instead of 12.100000381…. Three units at
                        // 12.1 then add 36.3 (before double rounding) to the cost.
                        double thisPrice = Double.valueOf(Double.parseDouble(String
                                .valueOf(unitPrice)));
                        cost += thisPrice * productBean.getCountIncart();
                    } else {
                        cost += 0;
                    }
                } else {
                    cost += 0;
                }
            }
        }

        return cost;
    }

    /**
     * 计算金额和数量
     */

    private void changPrice() {
        numForDetail = healsonApplication.getDBAdapter().getShopCar();

        double cost = 0;
        int num = 0;
        for (int i = 0; i < numForDetail.size(); i++) {
            SaleServiceInfoBean productBean = numForDetail.get(i);

            String produce_price = healsonApplication.getDBAdapter().getProducePrice(String.valueOf(numForDetail.get(i).getId()), sp.getString("CARD_LEVEL", null));

            if ("".endsWith(produce_price)) {
                produce_price = String.valueOf(numForDetail.get(i).getPrice());
            }
            if (TextUtils.isEmpty(produce_price))
                produce_price = "0";

            float unitPrice = Float.parseFloat(produce_price);
            if (unitPrice > 0) {
                if (productBean.getCountIncart() != 0) {
                    double thisPrice = Double.valueOf(Double.parseDouble(String
                            .valueOf(unitPrice)));
                    cost += thisPrice * productBean.getCountIncart();
                } else {
                    cost += 0;
                }
            } else {
                cost += 0;
            }

            num += numForDetail.get(i).getCountIncart();
        }
        DecimalFormat decimaldf = new DecimalFormat("0.00");
        if (txPrice != null) {
            txPrice.setText("¥" + decimaldf.format(cost));
            if (num != 0) {
                txNum.setText(num + "");
                txNum.setVisibility(View.VISIBLE);
            } else {
                txNum.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the press, not the release. Back always goes to HealsonTwo, and returning
        // true stops the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {

            backToMain();

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.action_back) {
            backToMain();
        } else if (id == R.id.tx_order_bottom_submit) {

            // The button is disabled first and stays disabled only when submitOrder goes ahead.
            // Every early return in submitOrder, and both loader callbacks, turn it back on.
            txSubmit.setClickable(false);

            if (Utils.notFastClick())
                submitOrder();
            else
                txSubmit.setClickable(true);

        } else if (id == R.id.tx_order_toservicie_customer_address) {
            // The location permissions are requested only when Utils.isOpenPos allows it. The
            // picker starts only from the permission success callback.
            if (Utils.isOpenPos(context))
                PermissionsActivity.StartActivity(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_WIFI_STATE}, new PermissionsActivity.PermissionsCallBack() {
                    @Override
                    public void onSuccess() {
                        startActivity(new Intent(context, GetPositionActivity.class));
                    }
                });
        } else if (id == R.id.img_order_user) {
            initPopup();
        }
    }

    /**
     * Re-reads the cart and requires a positive total count, a name, a phone that passes
     * PatternUtil, and an address other than the prompt text. Then it chooses how to pay:
     * member-card holders with a selected total above zero get the confirm dialog, and everyone
     * else posts at once as unpaid with type WZ.
     */
    private void submitOrder() {
        numForDetail = healsonApplication.getDBAdapter().getShopCar();
        // 总数量
        int num = 0;

        for (int i = 0; i < numForDetail.size(); i++) {
            num += numForDetail.get(i).getCountIncart();
        }
        if (num <= 0) {
            showToast(R.string.ordertopay_noselect);
            txSubmit.setClickable(true);
            return;
        } else {
            if (StrUtils.isEmpty(txCustomerName.getText().toString())) {
                showToast("未获取客户姓名");
                txSubmit.setClickable(true);
                return;
            }

            if (StrUtils.isEmpty(edCustomerPhone.getText().toString())) {
                showToast("未获取联系方式");
                txSubmit.setClickable(true);
                return;
            }

            if (!PatternUtil.patternPhoneNumber(edCustomerPhone.getText().toString())) {
                showToast(R.string.register_phone_error);
                txSubmit.setClickable(true);
                return;
            }

            // The field still shows its prompt text until an address arrives, so this text
            // comparison is how "no address" is detected.
            if (edCustomerAddress.getText().toString().equals("请选择服务地址")) {
                showToast("请选择服务地址");
                txSubmit.setClickable(true);
                return;
            }

            if (sp.getBoolean("CARD_MEMBER", false)) {
                if (calculateActualPrice() > 0) {
                    spellUrl();
                    chooseMemberCardPay();
                } else {
                    paymentStatus = 0;
                    paymentType = "WZ";
                    spellUrl();
                    loadAccounts();
                }
            } else {
                paymentStatus = 0;
                paymentType = "WZ";
                spellUrl();
                loadAccounts();
            }
        }
    }

    /**
     * Starts the main screen and finishes this one. Both the toolbar back view and the hardware
     * back key come here.
     */
    private void backToMain() {
        startActivity(new Intent(mContext, HealsonTwo.class));
        finish();
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Compares the old and new bottom edge against keyHeight. A rise of more than keyHeight
        // counts as one case and a drop of more as the other. Zero bottoms, such as the first
        // layout, are ignored.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {

        } else if (oldBottom != 0 && bottom != 0
                && (bottom - oldBottom > keyHeight)) {

        }
    }

    /**
     * Builds a new bottom popup on every tap, with a non-looping wheel over listName. The local
     * txSubmit is the popup's confirm button, not the order button field.
     */
    private void initPopup() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        ViewGroup group = (ViewGroup) inflater.inflate(R.layout.popu_choose_user,
                null, true);
        TextView txCancel = (TextView) group.findViewById(R.id.tx_popu_choose_user_cancel);
        TextView txSubmit = (TextView) group.findViewById(R.id.tx_popu_choose_user_ensure);
        final LoopView loopView = (LoopView) group.findViewById(R.id.loopView);
        loopView.setItems(listName);
        loopView.setNotLoop();

        WindowManager wm = this.getWindowManager();
        int screenWidth = wm.getDefaultDisplay().getWidth();
        popupWindow = new PopupWindow(group, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Dismissing by an outside touch also passes here, so the background alpha is restored on
        // every exit path.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);


        backgroundAlpha(0.4f);

        txCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    backgroundAlpha(1f);
                }

            }
        });

        txSubmit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                selectedItem = loopView.getSelectedItem();
                // Copies the chosen name into the customer field. selectedItem stays valid because
                // listName is only filled once, in initData.
                txCustomerName.setText(StrUtils.defIfEmpty(listName.get(selectedItem), ""));
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    backgroundAlpha(1f);
                }


            }
        });
    }

    /**
     * Fetches the saved client record for the logged-in user. When a field is empty, the user's
     * nickname stands in for the name and the username for the phone. The loading indicator is
     * shown before the call and dismissed in both callbacks.
     */
    public void loadClientInfo() {
        if (clientLoader == null) {
            clientLoader = new Loader<ClientInfoBean>() {

                @Override
                public void onSuccess(ClientInfoBean data) {
                    super.onSuccess(data);
                    if (clientLoader != null) {
                        dismissLoading();
                        txCustomerName.setText(StrUtils.defIfEmpty(data.getClinetName(), StrUtils.defIfEmpty(user.getNickname(), "")));
                        edCustomerPhone.setText(StrUtils.defIfEmpty(data.getPhoneNum(), StrUtils.defIfEmpty(user.getUsername(), "")));
                        // An empty address, or the literal text "null", is shown as an empty
                        // field.
                        edCustomerAddress.setText(!StrUtils.defIfEmpty(data.getAddress(), "").equals("null") ? StrUtils.defIfEmpty(data.getAddress(), "") : "");
                    }
                }

                @Override
                public void onError(String message) {
                    super.onError(message);
                    dismissLoading();
                    if (clientLoader != null) {
                        // On failure only the name and phone fall back to the user's profile. The
                        // address keeps its prompt text, which submitOrder will reject.
                        txCustomerName.setText(StrUtils.defIfEmpty(user.getNickname(), ""));
                        edCustomerPhone.setText(StrUtils.defIfEmpty(user.getUsername(), ""));
                    }
                }
            };
        }

        String url = HttpOperation.BASE_URL + "/housekeeping/record/getclientbyuid";

        LoadConfig loadConfig = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
        showLoading();
        clientLoader.loadAssessByAsync(url, this, loadConfig);
    }

    /**
     * 选择是否用会员卡支付
     */
    private void chooseMemberCardPay() {
        commonDialog = new CommonDialog(this, R.style.CommonDialog);
        commonDialog.setTitle("工单支付");
        commonDialog.setMessage("本次工单将使用会员卡支付，是否确认支付?");
        commonDialog.setConfirmOnclickListener("确认支付", new CommonDialog.onConfirmOnclickListener() {
            @Override
            public void onConfirmOnclick() {
                commonDialog.dismiss();

                paymentStatus = 1;
                paymentType = "HYKZF";
                spellUrl();

                loadAccounts();
            }
        });
        commonDialog.setCancelOnclickListener("暂不支付", new CommonDialog.onCancelOnclickListener() {
            @Override
            public void onCancelClick() {
                commonDialog.dismiss();

                paymentStatus = 0;
                paymentType = "WZ";
                spellUrl();

                loadAccounts();
            }
        });
        commonDialog.show();
        txSubmit.setClickable(true);
    }

    /**
     * 选择是会员卡支付
     */
    private void loadMemberAccounts() {

        if (memberPayLoader == null) {
            memberPayLoader = new Loader<PayBean>() {

                @Override
                public void onSuccess(PayBean data) {
                    super.onSuccess(data);
                    if (memberPayLoader != null) {
                        txSubmit.setClickable(true);

                        paymentStatus = 1;
                        paymentType = "HYKZF";
                        spellUrl();

                        loadAccounts();
                    }
                }

                @Override
                public void onError(String message) {
                    super.onError(message);
                    if (memberPayLoader != null) {
                        showToast(message);
                        txSubmit.setClickable(true);

                        paymentStatus = 0;
                        paymentType = "WZ";
                    }
                }
            };
        }
        // The amount is the selected-items total cast to float. itemActualPrices is appended as
        // the builder itself, which concatenation turns into its string.
        String url = HttpOperation.BASE_URL_RES + "/admin/housekeeping/record/addtraderecord?orgId=" + Constant.ORGID
                + "&cardNO=" + sp.getString("CARD_NO", "") + "&paymentType=2&paymentAmount=" + (float) calculateActualPrice()
                + "&itemIds=" + itemIds.toString() + "&itemAmounts=" + itemAmounts.toString() + "&itemActualPrices=" + itemActualPrices;
        LoadConfig loadConfig = LoadConfig.getInstance().setCache(false).setCheckLogin(true).setShowLog(true);
        memberPayLoader.loadAssessByAsync(url.trim(), this, loadConfig);
    }

    /**
     * Delivered on the main thread, so the text view can be set directly. A null event leaves the
     * current address untouched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddressChosen(DeviceAddress data) {
        if (data != null) {
            edCustomerAddress.setText(data.address);
        }
    }
}
