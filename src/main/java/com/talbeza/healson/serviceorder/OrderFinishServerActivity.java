/*
 * Shows the detail page of a completed service work order and lets the user go on to rate it.
 * onCreate takes the order bean from the "workInfo" extra, runs initView then initData to fill the
 * widgets and the attachment strip, and registers a receiver for the "breadcast_refresh" action.
 * Tapping the evaluate button opens EvaluationOrderActivity with the same bean. When that
 * broadcast later arrives the page closes itself, and onDestroy removes the receiver again.
 */
package com.talbeza.healson.serviceorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.data.TimeUtil;
import com.talbeza.healson.serviceorder.adapter.HorLoadImageAdapter;
import com.talbeza.healson.serviceorder.bean.JzServiceWorkInfoBean;
import com.talbeza.healson.util.StrUtils;
import com.talbeza.healson.view.HorizontalListView;
import com.talbeza.health.R;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class OrderFinishServerActivity extends BaseActivity implements View.OnClickListener {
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
    private TextView txEndTime;
    private TextView txServicedTime;

    private TextView txToEvaluat;

    private HorizontalListView recyclerView;
    private HorLoadImageAdapter adapter;
    /**
     * Passed to the adapter in initView and refilled in place by initData before
     * notifyDataSetChanged.
     */
    private ArrayList<String> paths=new ArrayList<>();

    private JzServiceWorkInfoBean serviceBean=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail_finish);
        setActivityTitle("工单详情");
        registerBackBtn();
        mContext=this;
        // initData reads this bean without a null check, so the launching intent must carry it.
        serviceBean=getIntent().getParcelableExtra("workInfo");

        initView();
        initData();
        // Registered after the views are filled and paired with unregisterReceiver in onDestroy;
        // any broadcast with this action while the activity lives makes it finish.
        IntentFilter filter=new IntentFilter("breadcast_refresh");
        registerReceiver(broadcastReceiver,filter);
    }


    private void initData() {
        txStatus.setText("已完成");
        txOrderNo.setText(StrUtils.defIfEmpty(serviceBean.getOrderNO(),""));
        txProject.setText(StrUtils.defIfEmpty(serviceBean.getItemName(),""));
        // Only the booked start time is shown here, passed through StrUtils.deleteLastNDigits with
        // 3, whereas the evaluated-order page shows a start-to-end range.
        txServiceTime.setText(StrUtils.deleteLastNDigits(serviceBean.getServiceTimeStart(),3));
        txServiceNum.setText(""+serviceBean.getAmount());
        txServiceRequire.setText(StrUtils.defIfEmpty(serviceBean.getRequirement(),""));
        txServicers.setText(StrUtils.defIfEmpty(serviceBean.getSpName(),""));
        txServicersPerson.setText(StrUtils.defIfEmpty(serviceBean.getPvsName(),""));
        txServicersPhone.setText(StrUtils.defIfEmpty(serviceBean.getPvsPhone(),""));
        // Two fixed decimals, e.g. 8 becomes "¥8.00"; the bean must carry a non-null amount, since
        // DecimalFormat.format rejects null.
        DecimalFormat df=new DecimalFormat("0.00");
        Double money=serviceBean.getPaymentAmount();
        txServicerCost.setText("¥"+df.format(money));
        txCustomerName.setText(StrUtils.defIfEmpty(serviceBean.getClientName(),""));
        txCustomerPhone.setText(StrUtils.defIfEmpty(serviceBean.getPhoneNum(),""));
        txCustomerAddress.setText(StrUtils.defIfEmpty(serviceBean.getAddress(),""));
        txStartTime.setText(StrUtils.deleteLastNDigits(serviceBean.getActualTimeStart(),3));
        txEndTime.setText(StrUtils.deleteLastNDigits(serviceBean.getActualTimeEnd(),3));
        try {
            // Minutes between actual end and start, truncated by integer division, e.g. a 59999 ms
            // span shows "0分钟"; if either time fails to parse, the label keeps its layout text.
            long a=TimeUtil.dateToStamp(serviceBean.getActualTimeEnd());
            long b=TimeUtil.dateToStamp(serviceBean.getActualTimeStart());
            txServicedTime.setText((a-b)/60000+"分钟");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Without attachments the strip stays empty; otherwise paths is cleared and refilled, then
        // the adapter is told to redraw.
        if (serviceBean.getAttachmentList()!=null){
            List<String> images=serviceBean.getAttachmentList();
            paths.clear();
            paths.addAll(images);
            adapter.notifyDataSetChanged();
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
        txEndTime= (TextView) findViewById(R.id.tx_order_detail_service_status_end_time);
        txServicedTime= (TextView) findViewById(R.id.tx_order_detail_service_status_service_tiem);

        recyclerView= (HorizontalListView) findViewById(R.id.hrv_h);
        adapter=new HorLoadImageAdapter(getApplicationContext(),paths);
        recyclerView.setAdapter(adapter);

        txToEvaluat= (TextView) findViewById(R.id.tx_to_evaluat);
        txToEvaluat.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the evaluate button is registered with this listener, so any other id falls through
        // the switch with no effect.
        switch (view.getId()){
            case R.id.tx_to_evaluat:
                Intent intent=new Intent(mContext,EvaluationOrderActivity.class);
                // The whole parcelable bean is forwarded under the same "workInfo" key this
                // activity read it from.
                intent.putExtra("workInfo",serviceBean);
                startActivity(intent);
                break;
        }
    }

    BroadcastReceiver broadcastReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Must mirror the registration in onCreate; unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        unregisterReceiver(broadcastReceiver);
    }
}
