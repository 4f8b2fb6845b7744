/*
 * Binds one DoctorHealthService, together with a separately held DoctorInfo, to the buy-service
 * card on the doctor detail page. init() inflates the layout and caches its views. refresh() then
 * fills them from both objects, so the doctor must be set before each refresh. A tap on the buy
 * button opens a confirm dialog, and only the positive answer hands control back to
 * DoctorDetailActivity.buy(). The image loader and its display options are built once in the
 * constructor and reused on every refresh.
 */
package com.talbeza.healson.doctor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.navi.R;
import com.talbeza.healson.HealsonApplication;
import com.talbeza.healson.archive.CalendarUtils;
import com.talbeza.healson.counter.holder.BaseHolder;
import com.talbeza.healson.counter.holder.CtxUtils;
import com.talbeza.healson.doctor.info.DoctorHealthService;
import com.talbeza.healson.doctor.info.DoctorInfo;
import com.talbeza.healson.util.StrUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Calendar;

public class DocBuyServiceHolderTwo extends BaseHolder<DoctorHealthService> implements View.OnClickListener {
    /**
     * Owning screen: it supplies the dialog context and performs the purchase once the user
     * confirms.
     */
    private DoctorDetailActivity activity;
    private DoctorInfo doctor;
    private Button buyBtn;
    private TextView monthServiceText;
    private RelativeLayout buyServiceLayout;
    private TextView serviceNumText;
    private ImageView headImage;
    private TextView nameText;
    private TextView starText;
    private TextView address;
    private TextView officeText;
    private TextView proTitleText;
    private TextView hospitalText;
    private TextView skillText;
    private TextView serviceContentText;
    private TextView serviceNameText;
    private TextView serviceScoreText;
    /**
     * Title names loaded once from resources; refresh() looks them up with professionaltitleID -
     * 1, so ID 1 reads element 0.
     */
    private String[] proTitles;

    // 加载图片
    private ImageLoader imageLoader;
    // 加载的图片配置
    private DisplayImageOptions options;

    public DocBuyServiceHolderTwo(DoctorDetailActivity activity, DoctorInfo doctor) {
        this.activity = activity;
        this.doctor = doctor;

        proTitles = CtxUtils.getCtx().getResources().getStringArray(com.talbeza.health.R.array.professional_titles);


        // 加载图片的初始化
        imageLoader = ImageLoader.getInstance();
        // The launcher icon stands in while loading, for an empty URI and on failure; results are
        // cached in memory and on disk.
        options = new DisplayImageOptions.Builder().showStubImage(com.talbeza.health.R.drawable.ic_launcher)
                .showImageForEmptyUri(com.talbeza.health.R.drawable.ic_launcher)
                .showImageOnFail(com.talbeza.health.R.drawable.ic_launcher)
                .cacheInMemory(true).cacheOnDisk(true).build();
    }

    /**
     * Only swaps the reference; nothing is redrawn until refresh() runs again.
     */
    public void setDoctor(DoctorInfo doctor) {
        this.doctor = doctor;
    }

    @Override
    protected View init() {
        View view = CtxUtils.inflate(com.talbeza.health.R.layout.frg_doc_buy_service);
        buyBtn = (Button) view.findViewById(com.talbeza.health.R.id.btn_buy_service);
        // The holder is its own listener, and onClick() dispatches on the view id.
        buyBtn.setOnClickListener(this);
        monthServiceText = (TextView) view.findViewById(com.talbeza.health.R.id.tv_month_service);
        buyServiceLayout = (RelativeLayout) view.findViewById(com.talbeza.health.R.id.rl_buy_service);
        serviceNumText = (TextView) view.findViewById(com.talbeza.health.R.id.tv_service_num);
        headImage = (ImageView) view.findViewById(com.talbeza.health.R.id.iv_head);
        nameText = (TextView) view.findViewById(com.tuya.sdk.log.R.id.tv_name);
        starText = (TextView) view.findViewById(com.talbeza.health.R.id.tv_star);
        address = (TextView) view.findViewById(com.talbeza.health.R.id.tv_address);
        officeText = (TextView) view.findViewById(com.talbeza.health.R.id.tv_part);
        proTitleText = (TextView) view.findViewById(com.talbeza.health.R.id.tv_level);
        hospitalText = (TextView) view.findViewById(com.talbeza.health.R.id.tv_hospital);
        skillText = (TextView) view.findViewById(com.talbeza.health.R.id.tv_skill);
        serviceContentText = (TextView) view.findViewById(com.talbeza.health.R.id.tv_service_content);
        serviceNameText = (TextView) view.findViewById(com.talbeza.health.R.id.tv_service_name);
        serviceScoreText = (TextView) view.findViewById(com.talbeza.health.R.id.tv_service_score);
        return view;
    }

    @Override
    public void refresh() {
        DoctorHealthService data = getData();
        Calendar cal = Calendar.getInstance();
        cal.setTime(CalendarUtils.getParseTime(HealsonApplication.getCurSysDate()));
        // A doctor whose local type is DOC_TYPE_NOW shows the current service period; every other
        // doctor has the period text hidden.
        if (doctor.getDocTypeLocal() == DoctorInfo.DOC_TYPE_NOW) {
            monthServiceText.setVisibility(View.VISIBLE);
            buyServiceLayout.setVisibility(View.GONE);
            String start = doctor.getNowServiceStart();
            String end = doctor.getNowServiceEnd();
            // The first four characters are compared. When they match, month and day alone are
            // shown; otherwise the full yyyy.MM.dd form is used on both ends. Both strings must be
            // non-null and at least four characters long, or substring throws.
            if (start.substring(0, 4).equals(end.substring(0, 4))) {
                start = CalendarUtils.getFormatTime("MM月dd日", start);
                end = CalendarUtils.getFormatTime("MM月dd日", end);
            } else {
                start = CalendarUtils.getFormatTime("yyyy.MM.dd", start);
                end = CalendarUtils.getFormatTime("yyyy.MM.dd", end);
            }
            monthServiceText.setText("服务时间：" + start + "-" + end);
        } else {
            // The buy layout is hidden in both branches; this branch only relabels the button.
            monthServiceText.setVisibility(View.GONE);
            buyServiceLayout.setVisibility(View.GONE);
            buyBtn.setText("购买");
        }
        serviceNameText.setText(data.getHealthServiceProduct().getServiceName());
        serviceScoreText.setText("");
        serviceContentText.setText(data.getHealthServiceProduct().getServiceDesc());
        // The button works only while remaining patient slots are positive; zero or a negative
        // count disables it.
        if (data.getLeftPatinetNum() > 0) {
            buyBtn.setEnabled(true);
        } else {
            buyBtn.setEnabled(false);
        }


        // Loads asynchronously into headImage using the shared options, so an empty or failing URL
        // falls back to the launcher icon.
        imageLoader.displayImage(doctor.getHeadPhotoURL(), headImage, options);

        nameText.setText(doctor.getRealName());

        // 设置星星数
        if (doctor.getStar() >= 0) {
            // Zero still counts as a real rating; only negative values show the "none yet" label.
            starText.setText("综合评价:" + doctor.getStar());
        } else {
            starText.setText("综合评价:" + "暂无");
        }

        // 设置专业
        officeText.setText(doctor.getOfficeID());
        // Only doctor type 1 reads the title array; a title ID of 0 or one beyond the array length
        // throws. Any other type gets the fixed health-manager label.
        if (doctor.getDocType() == 1) {
            proTitleText.setText(proTitles[doctor.getProfessionaltitleID() - 1]);
        } else {
            proTitleText.setText("健康管理师");
        }
        hospitalText.setText(doctor.getHospital());
        skillText.setText(doctor.getSpecialty());
        // City and county pass through StrUtils.isNull and are then appended straight after the
        // province, with no separator.
        address.setText(doctor.getProvince() + StrUtils.isNull(doctor.getCity()) + StrUtils.isNull(doctor.getCounty()));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Only the buy button is handled; clicks from any other id fall through and do nothing.
        switch (id) {
            case com.talbeza.health.R.id.btn_buy_service:
                buyService();
                break;
        }
    }

    /**
     * No purchase happens here; it waits for the dialog's positive button.
     */
    private void buyService() {
        showBuyComfirmDialog();
    }

    private void showBuyComfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("购买服务");
        builder.setMessage("你确定要购买" + doctor.getRealName() + "的服务吗?");

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        // The dialog is dismissed before activity.buy() runs, so it is already gone when the
        // purchase flow starts.
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();
                activity.buy();
            }
        });
        builder.show();
    }
}
