/*
 * Shows the details of one service work order, passed in the launching Intent under "workInfo",
 * and lets the user cancel it. onCreate reads the parcelable bean, binds the text views and then
 * fills them from the bean. The cancel view opens a confirmation dialog, and confirming it posts a
 * cancel request with status 8 and the entered reason. On success a "breadcast_refresh" broadcast
 * is sent and the screen closes; on error the message is shown as a toast.
 */
package com.talbeza.healson.serviceorder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talbeza.healson.Constant;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.dialog.CancelOrderDialog;
import com.talbeza.healson.load.EmptyRequest;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.healson.serviceorder.bean.JzServiceWorkInfoBean;
import com.talbeza.healson.util.StrUtils;
import com.talbeza.health.R;

import java.text.DecimalFormat;

/**
 * The activity is its own click listener, and only the cancel view is registered with it, in
 * initView.
 */
public class OrderToServerActivity extends BaseActivity implements View.OnClickListener {

    private TextView txStatus;//工单状态
    private TextView txOrderNo;//工单编号
    private TextView txProject;//服务项目
    private TextView txServiceTime;//服务时间
    private TextView txServiceNum;//服务数量
    private TextView txServiceRequire;//服务要求
    private TextView txServicers;//服务商
    private TextView txServicersPerson;//服务人员
    private TextView txServicersPhone;//服务人员电话
    private TextView txServicerCost;//结算费用
    private TextView txCustomerName;//客户名称
    private TextView txCustomerPhone;//客户电话
    private TextView txCustomerAddress;//客户地址

    private TextView txCancelOrder;//退单按钮

    /**
     * Set to this activity in onCreate and used for the colour lookup when the order is shown as
     * cancelled.
     */
    private Context mContext;
    private PopupWindow popupWindow = null;
    /**
     * Every display field and the id sent in the cancel request come from this bean, so it must be
     * set before initData runs.
     */
    private JzServiceWorkInfoBean serviceBean = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail_toservice);
        setActivityTitle("工单详情");
        registerBackBtn();
        mContext = this;
        // Read before initView and initData because both the display and the later cancel request
        // depend on it.
        serviceBean = getIntent().getParcelableExtra("workInfo");
        initView();
        // initData writes into the views that initView binds, so initView must run first.
        initData();
    }

    private void initData() {
        // Statuses 1 and 3 share one label, and 1 to 4 all use the same green style; a status
        // outside 1, 2, 3, 4 and 8 leaves the status view as the layout defines it.
        if (serviceBean.getStatus() == 1 || serviceBean.getStatus() == 3){
            txStatus.setText("未派单");
            txStatus.setTextColor(getResources().getColor(R.color.color_2da658));
            txStatus.setBackgroundResource(R.drawable.shape_item_order_toservice);
        }else if (serviceBean.getStatus() == 2){
            txStatus.setText("未处理");
            txStatus.setTextColor(getResources().getColor(R.color.color_2da658));
            txStatus.setBackgroundResource(R.drawable.shape_item_order_toservice);
        }else if (serviceBean.getStatus() == 4){
            txStatus.setText("待服务");
            txStatus.setTextColor(getResources().getColor(R.color.color_2da658));
            txStatus.setBackgroundResource(R.drawable.shape_item_order_toservice);
        }else if (serviceBean.getStatus() == 8){
            txStatus.setText("已取消");
            txStatus.setTextColor(mContext.getResources().getColor(R.color.title_bg_4));
            txStatus.setBackgroundResource(R.drawable.shape_item_order_finish);
            txCancelOrder.setVisibility(View.GONE);
        }
        txOrderNo.setText(StrUtils.defIfEmpty(serviceBean.getOrderNO(), ""));
        txProject.setText(StrUtils.defIfEmpty(serviceBean.getItemName(), ""));
        // The start time goes through StrUtils.deleteLastNDigits with a count of 3 before it is
        // shown.
        txServiceTime.setText(StrUtils.deleteLastNDigits(serviceBean.getServiceTimeStart(),3));
        // Concatenating with an empty string turns the numeric amount into text for setText.
        txServiceNum.setText(serviceBean.getAmount() + "");
        txServiceRequire.setText(StrUtils.defIfEmpty(serviceBean.getRequirement(), ""));
        txServicers.setText(StrUtils.defIfEmpty(serviceBean.getSpName(), ""));
        txServicersPerson.setText(StrUtils.defIfEmpty(serviceBean.getPvsName(), ""));
        txServicersPhone.setText(StrUtils.defIfEmpty(serviceBean.getPvsPhone(), ""));
        //价格格式化
        DecimalFormat decimalFormat=new DecimalFormat("0.00");
        Double price = serviceBean.getPaymentAmount();
        // The pattern 0.00 always prints two decimals, so a payment of 12.5 shows as ¥12.50 and 3
        // shows as ¥3.00.
        txServicerCost.setText("¥" + decimalFormat.format(price));
        txCustomerName.setText(StrUtils.defIfEmpty(serviceBean.getClientName(), ""));
        txCustomerPhone.setText(StrUtils.defIfEmpty(serviceBean.getPhoneNum(), ""));
        txCustomerAddress.setText(StrUtils.defIfEmpty(serviceBean.getAddress(), ""));
    }

    private void initView() {
        txStatus = (TextView) findViewById(R.id.tx_status);
        txOrderNo = (TextView) findViewById(R.id.tx_order_detail_service_orderno);
        txProject = (TextView) findViewById(R.id.tx_order_detail_service_project);
        txServiceTime = (TextView) findViewById(R.id.tx_order_detail_service_time);
        txServiceNum = (TextView) findViewById(R.id.tx_order_detail_service_num);
        txServiceRequire = (TextView) findViewById(R.id.tx_order_detail_service_requirements);
        txServicers = (TextView) findViewById(R.id.tx_order_detail_service_servicers);
        txServicersPerson = (TextView) findViewById(R.id.tx_order_detail_service_person);
        txServicersPhone = (TextView) findViewById(R.id.tx_order_detail_service_phone);
        txServicerCost = (TextView) findViewById(R.id.tx_order_toservice_project_costs);
        txCustomerName = (TextView) findViewById(R.id.tx_order_detail_service_customer_name);
        txCustomerPhone = (TextView) findViewById(R.id.tx_order_detail_customer_phone);
        txCustomerAddress = (TextView) findViewById(R.id.tx_order_detail_service_customer_address);
        txCancelOrder = (TextView) findViewById(R.id.tx_cancel_order);
        // Only this view is given the listener, so onClick handles just the cancel id.
        txCancelOrder.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tx_cancel_order://退单
                initReturnOrderPopup("确认取消工单？");
                break;
        }

    }

    /**
     * 退单
     */
    private void initReturnOrderPopup(String msg){
        // onCancel does nothing, so dismissing the dialog leaves the order untouched; onAffirm
        // sends the text it receives as the reason, together with the order id and
        // Constant.USERUID.
        CancelOrderDialog cancelOrderDialog = new CancelOrderDialog(context,msg) {
            @Override
            public void onCancel() {
            }

            @Override
            public void onAffirm(String msg) {
                //退单请求
                returnOrder(serviceBean.getId(), Constant.USERUID,msg);
            }
        };

        cancelOrderDialog.show();
    }

    /**
     * Builds a form-encoded body: for order 42, user 7 and reason "no time" it becomes
     * id=42&uid=7&status=8&reason=no%20time. Only the reason passes through Uri.encode, as it is
     * the one free-text value.
     */
    private void returnOrder(int orderId, int userId, String msg) {
        StringBuffer params = new StringBuffer();
        params.append("id=").append(orderId)
                .append("&uid=").append(userId)
                .append("&status=").append(8)
                .append("&reason=").append(Uri.encode(msg));
        // The loader is created on the first confirmation and kept in the field, so later attempts
        // reuse the same callbacks.
        if(null == submitLoader) {
            submitLoader = new Loader<EmptyRequest>() {
                @Override
                public void onSuccess(EmptyRequest indexRequest) {
                    super.onSuccess(indexRequest);
                    if (null != submitLoader) {
                        // The broadcast is sent before finish, so any receiver registered for this
                        // action hears about the cancellation as this screen closes.
                        Intent intent = new Intent("breadcast_refresh");
                        sendBroadcast(intent);
                        finish();
                    }
                }

                @Override
                public void onError(String errorMsg) {
                    super.onError(errorMsg);
                    if (null != submitLoader) {
                        showToast(errorMsg);
                    }
                }
            };
        }

        String url = HttpOperation.BASE_URL + "/housekeeping/record/cancel";
        // Caching is turned off and a login check is requested for this call.
        LoadConfig loadConfig = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
        submitLoader.loadAssessByPostAsync(url, params.toString(), this, loadConfig);
    }

    /**
     * Changes the alpha of the whole window; the attributes must be passed back through
     * setAttributes for the new value to apply.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * Created lazily in returnOrder; both callbacks check that it is non-null before acting.
     */
    private Loader<EmptyRequest> submitLoader;
}
