/*
 * Shows the detail page of a work order that is still in service. onCreate reads the order bean
 * from the "workInfo" extra, then initView binds the widgets before initData fills them. initData
 * also restyles the status badge and derives how many minutes have passed since the actual start.
 * That figure is computed once against the current time when the page is created and is not
 * refreshed while it stays open.
 */
package com.talbeza.healson.serviceorder;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.talbeza.healson.archive.CalendarUtils;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.data.TimeUtil;
import com.talbeza.healson.serviceorder.bean.JzServiceWorkInfoBean;
import com.talbeza.healson.util.StrUtils;
import com.talbeza.health.R;

import java.text.DecimalFormat;
import java.text.ParseException;

public class OrderServeringActivity extends BaseActivity {
    private Context mContext;
    private TextView txStatus;
    private TextView txOrderNo;
    private TextView txProject;
    private TextView txServiceTime;
    private TextView txServiceNum;
    private TextView txServiceRequire;
    private TextView txServicers;
    private TextView txServicersPerson;
    private TextView txServicersPhone;
    private TextView txServicerCost;
    private TextView txCustomerName;
    private TextView txCustomerPhone;
    private TextView txCustomerAddress;
    private TextView txStartTime;
    private TextView txServicedTime;

    /**
     * Must be supplied by the launching intent, since initData reads it without a null check.
     */
    private JzServiceWorkInfoBean serviceBean=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail_servicing);
        setActivityTitle("工单详情");
        registerBackBtn();
        mContext=this;
        serviceBean=getIntent().getParcelableExtra("workInfo");
        initView();
        // initView runs first because initData writes into the views it looks up.
        initData();
    }

    private void initData() {
        txStatus.setText("服务中");
        // The in-service state restyles the status label in code with its own color resource and
        // background drawable, on top of setting its text.
        txStatus.setTextColor(getResources().getColor(R.color.color_f97452));
        txStatus.setBackgroundResource(R.drawable.shape_item_order_servicing);
        txOrderNo.setText(StrUtils.defIfEmpty(serviceBean.getOrderNO(),""));
        txProject.setText(StrUtils.defIfEmpty(serviceBean.getItemName(),""));
        txServiceTime.setText(StrUtils.deleteLastNDigits(serviceBean.getServiceTimeStart(),3));
        txServiceNum.setText(""+serviceBean.getAmount());
        txServiceRequire.setText(StrUtils.defIfEmpty(serviceBean.getRequirement(),""));
        txServicers.setText(StrUtils.defIfEmpty(serviceBean.getSpName(),""));
        txServicersPerson.setText(StrUtils.defIfEmpty(serviceBean.getPvsName(),""));
        txServicersPhone.setText(StrUtils.defIfEmpty(serviceBean.getPvsPhone(),""));
        // Two fixed decimals, e.g. 100 becomes "¥100.00"; the payment amount must be non-null, as
        // DecimalFormat.format rejects null.
        DecimalFormat df=new DecimalFormat("0.00");
        Double money=serviceBean.getPaymentAmount();
        txServicerCost.setText("¥"+df.format(money));
        txCustomerName.setText(StrUtils.defIfEmpty(serviceBean.getClientName(),""));
        txCustomerPhone.setText(StrUtils.defIfEmpty(serviceBean.getPhoneNum(),""));
        txCustomerAddress.setText(StrUtils.defIfEmpty(serviceBean.getAddress(),""));
        txStartTime.setText(StrUtils.deleteLastNDigits(serviceBean.getActualTimeStart(),3));
        try {
            // Elapsed minutes are now minus actual start, with the current time obtained from
            // CalendarUtils.getFormatNowTime and both values passed through TimeUtil.dateToStamp;
            // e.g. a gap of 30 minutes 40 seconds shows "30分钟" after integer division, and a
            // ParseException leaves the label unchanged.
            long a=TimeUtil.dateToStamp(CalendarUtils.getFormatNowTime());
            long b=TimeUtil.dateToStamp(serviceBean.getActualTimeStart());
            txServicedTime.setText((a-b)/60000+"分钟");
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        txStatus= (TextView) findViewById(R.id.tx_status);
        txOrderNo= (TextView) findViewById(R.id.tx_order_detail_service_orderno);
        txProject= (TextView) findViewById(R.id.tx_order_detail_service_project);
        txServiceTime= (TextView) findViewById(R.id.tx_order_detail_service_time);
        txServiceNum= (TextView) findViewById(R.id.tx_order_detail_service_num);
        txServiceRequire= (TextView) findViewById(R.id.tx_order_detail_service_requirements);
        txServicers= (TextView) findViewById(R.id.tx_order_detail_service_servicers);
        txServicersPerson= (TextView) findViewById(R.id.tx_order_detail_service_person);
        txServicersPhone= (TextView) findViewById(R.id.tx_order_detail_service_phone);
        txServicerCost= (TextView) findViewById(R.id.tx_order_toservice_project_costs);
        txCustomerName= (TextView) findViewById(R.id.tx_order_detail_service_customer_name);
        txCustomerPhone= (TextView) findViewById(R.id.tx_order_detail_customer_phone);
        txCustomerAddress= (TextView) findViewById(R.id.tx_order_detail_service_customer_address);
        txStartTime= (TextView) findViewById(R.id.tx_order_detail_service_status_start_time);
        // No end-time view is bound here, as the order has no actual end yet and the elapsed time
        // is measured against the current time instead.
        txServicedTime= (TextView) findViewById(R.id.tx_order_detail_service_status_service_tiem);
    }
}
