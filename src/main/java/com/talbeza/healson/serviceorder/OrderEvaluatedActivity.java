/*
 * Shows a read-only detail page for a service work order that has already been rated. onCreate
 * reads the order bean and optional rating overrides from the launching intent. initView then
 * looks up the widgets and wires the attachment strip to the paths list. Only after that does
 * initData fill them, since it writes into those views and notifies that adapter. Most text fields
 * fall back to an empty string through StrUtils.defIfEmpty, while the rating text, star level,
 * elapsed minutes and attachment images each take their own branch.
 */
package com.talbeza.healson.serviceorder;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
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

public class OrderEvaluatedActivity extends BaseActivity {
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
    /**
     * Star images whose backgrounds initData sets from interviewLevel.
     */
    private ImageView start1,start2,start3,start4,start5;
    private TextView txEvaluatInfo;


    private HorizontalListView recyclerView;
    private HorLoadImageAdapter adapter;
    /**
     * This list is handed to the adapter constructor once in initView and is later cleared and
     * refilled in place by initData, followed by notifyDataSetChanged, instead of being
     * reassigned.
     */
    private ArrayList<String> paths=new ArrayList<>();

    /**
     * Comes from the "workInfo" parcelable extra; initData dereferences it without a check, so the
     * launching intent must supply it.
     */
    private JzServiceWorkInfoBean serviceBean=null;

    /**
     * Read from the "interviewLevel" extra with -1 as the default, and -1 is what makes initData
     * fall back to the bean's satisfaction level.
     */
    private int interviewLevel;
    /**
     * Rating text from the "interview" extra; when it is empty, the bean's suggestion is shown
     * instead.
     */
    private String interview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail_evaluated);
        setActivityTitle("工单详情");
        registerBackBtn();
        mContext=this;
        serviceBean=getIntent().getParcelableExtra("workInfo");
        interviewLevel=getIntent().getIntExtra("interviewLevel",-1);
        interview=getIntent().getStringExtra("interview");
        // initView must run first, because initData writes into the views and notifies the adapter
        // that initView creates.
        initView();
        initData();

    }

    private void initData() {
        txStatus.setText("已评价");
        txOrderNo.setText(StrUtils.defIfEmpty(serviceBean.getOrderNO(),""));
        txProject.setText(StrUtils.defIfEmpty(serviceBean.getItemName(),""));
        // Both ends of the booked window go through StrUtils.deleteLastNDigits with 3 and are
        // joined by "至" and a line break, so the range shows on two lines.
        txServiceTime.setText(StrUtils.deleteLastNDigits(serviceBean.getServiceTimeStart(),3)+"至\n"+StrUtils.deleteLastNDigits(serviceBean.getServiceTimeEnd(),3));
        txServiceNum.setText(""+serviceBean.getAmount());
        txServiceRequire.setText(StrUtils.defIfEmpty(serviceBean.getRequirement(),""));
        txServicers.setText(StrUtils.defIfEmpty(serviceBean.getSpName(),""));
        txServicersPerson.setText(StrUtils.defIfEmpty(serviceBean.getPvsName(),""));
        txServicersPhone.setText(StrUtils.defIfEmpty(serviceBean.getPvsPhone(),""));
        // The "0.00" pattern prints exactly two decimals and at least one integer digit, e.g. 12.5
        // becomes "¥12.50" and 0.5 becomes "¥0.50"; the amount must be non-null, since
        // DecimalFormat.format rejects a null argument.
        DecimalFormat df=new DecimalFormat("0.00");
        Double money=serviceBean.getPaymentAmount();
        txServicerCost.setText("¥"+df.format(money));
        txCustomerName.setText(StrUtils.defIfEmpty(serviceBean.getClientName(),""));
        txCustomerPhone.setText(StrUtils.defIfEmpty(serviceBean.getPhoneNum(),""));
        txCustomerAddress.setText(StrUtils.defIfEmpty(serviceBean.getAddress(),""));
        txStartTime.setText(StrUtils.deleteLastNDigits(serviceBean.getActualTimeStart(),3));
        txEndTime.setText(StrUtils.deleteLastNDigits(serviceBean.getActualTimeEnd(),3));
        //评价
        if (StrUtils.isEmpty(interview)){
            txEvaluatInfo.setText(StrUtils.defIfEmpty(serviceBean.getSuggestion(),""));
        }else {
            txEvaluatInfo.setText(StrUtils.defIfEmpty(interview,""));
        }
        //评价星星
        Integer level=serviceBean.getSatisfactionLevel();
        // The bean is consulted only when no level came with the intent, so a caller-supplied
        // level always wins; a null stored level becomes 0.
        if (interviewLevel==-1){
            if ("null".equals(level)||level==null){
                interviewLevel=0;
            }else {
                interviewLevel=level;
            }
        }
        // Levels 0 to 4 each set all five star backgrounds; any other value, such as 5, matches no
        // case and leaves the stars as the layout defines them.
        switch (interviewLevel){
            case 1:
                start1.setBackgroundResource(R.drawable.icon_order_star_light);
                start2.setBackgroundResource(R.drawable.icon_order_star_light);
                start3.setBackgroundResource(R.drawable.icon_order_star_light);
                start4.setBackgroundResource(R.drawable.icon_order_star_light);
                start5.setBackgroundResource(R.drawable.icon_order_star_gray);
                break;
            case 2:
                start1.setBackgroundResource(R.drawable.icon_order_star_light);
                start2.setBackgroundResource(R.drawable.icon_order_star_light);
                start3.setBackgroundResource(R.drawable.icon_order_star_light);
                start4.setBackgroundResource(R.drawable.icon_order_star_gray);
                start5.setBackgroundResource(R.drawable.icon_order_star_gray);
                break;
            case 3:
                start1.setBackgroundResource(R.drawable.icon_order_star_light);
                start2.setBackgroundResource(R.drawable.icon_order_star_light);
                start3.setBackgroundResource(R.drawable.icon_order_star_gray);
                start4.setBackgroundResource(R.drawable.icon_order_star_gray);
                start5.setBackgroundResource(R.drawable.icon_order_star_gray);
                break;
            case 4:
                start1.setBackgroundResource(R.drawable.icon_order_star_light);
                start2.setBackgroundResource(R.drawable.icon_order_star_gray);
                start3.setBackgroundResource(R.drawable.icon_order_star_gray);
                start4.setBackgroundResource(R.drawable.icon_order_star_gray);
                start5.setBackgroundResource(R.drawable.icon_order_star_gray);
                break;
            case 0:
                start1.setBackgroundResource(R.drawable.icon_order_star_light);
                start2.setBackgroundResource(R.drawable.icon_order_star_light);
                start3.setBackgroundResource(R.drawable.icon_order_star_light);
                start4.setBackgroundResource(R.drawable.icon_order_star_light);
                start5.setBackgroundResource(R.drawable.icon_order_star_light);
                break;
        }
        try {
            // Elapsed time is the actual end stamp minus the actual start stamp, divided by 60000
            // and truncated by integer division, so a 150000 ms span shows "2分钟"; a ParseException
            // from either stamp skips the label, which keeps its layout text.
            long a= TimeUtil.dateToStamp(serviceBean.getActualTimeEnd());
            long b= TimeUtil.dateToStamp(serviceBean.getActualTimeStart());
            txServicedTime.setText((a-b)/60000+"分钟");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A null attachment list leaves paths empty and the strip blank; otherwise its contents
        // are copied into paths and the adapter is asked to redraw.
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
        start1= (ImageView) findViewById(R.id.img_order_finish_1);
        start2= (ImageView) findViewById(R.id.img_order_finish_2);
        start3= (ImageView) findViewById(R.id.img_order_finish_3);
        start4= (ImageView) findViewById(R.id.img_order_finish_4);
        start5= (ImageView) findViewById(R.id.img_order_finish_5);
        txEvaluatInfo= (TextView) findViewById(R.id.tx_order_detail_service_evaluation_detail);

        recyclerView= (HorizontalListView) findViewById(R.id.hrv_h);
        // Built with the application context and with paths, which is still empty at this point
        // and filled later by initData.
        adapter=new HorLoadImageAdapter(getApplicationContext(),paths);
        recyclerView.setAdapter(adapter);
    }
}
