/*
 * Row holder for one doctor in the choice list. init inflates the row, builds image options that
 * fall back to the launcher icon, and reads the professional title array once. refresh fills the
 * rating, photo, name, title, hospital, office and a province/city/county line from the bound
 * DoctorInfo. isShowServiceMonth is a separate call that shows or hides the service period line.
 */
package com.talbeza.healson.doctor.own;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbeza.healson.archive.CalendarUtils;
import com.talbeza.healson.counter.holder.BaseHolder;
import com.talbeza.healson.counter.holder.CtxUtils;
import com.talbeza.healson.doctor.info.DoctorInfo;
import com.talbeza.healson.util.StrUtils;
import com.talbeza.health.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class DocItemHolder extends BaseHolder<DoctorInfo> {
    private TextView serviceMonthText;
    private TextView starText;
    private TextView address;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    // 头像
    private ImageView headImage;
    // 名字
    private TextView nameText;
    // 职称
    private TextView levelText;
    // 医院
    private TextView hospitalText;
    // 科室
    private TextView officeText;

    private String[] proTitles;

    @Override
    protected View init() {
        View v = CtxUtils.inflate(R.layout.item_doc_choice);
        serviceMonthText = (TextView) v.findViewById(R.id.tv_month_service);
        starText = (TextView) v.findViewById(R.id.tv_star);
        address = (TextView) v.findViewById(R.id.tv_month_address);
        this.imageLoader = ImageLoader.getInstance();
        // Stub, empty-URI and failure images are all the launcher icon, and loaded images are
        // cached in memory and on disk.
        this.options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.ic_launcher)
                .showImageForEmptyUri(R.drawable.ic_launcher)
                .showImageOnFail(R.drawable.ic_launcher)
                .cacheInMemory(true).cacheOnDisk(true).build();
        proTitles = CtxUtils.getCtx().getResources()
                .getStringArray(R.array.professional_titles);
        headImage = (ImageView) v.findViewById(R.id.iv_head);
        nameText = (TextView) v.findViewById(R.id.tv_name);
        levelText = (TextView) v.findViewById(R.id.tv_level);
        hospitalText = (TextView) v.findViewById(R.id.tv_hospital);
        officeText = (TextView) v.findViewById(R.id.tv_part);
        return v;
    }

    @Override
    public void refresh() {
        DoctorInfo doc = getData();
        // A negative star value is shown as having no rating.
        if (doc.getStar() >= 0) {
            starText.setText("评价:" + doc.getStar());
        } else {
            starText.setText("评价:暂无");
        }
        // 设置图片
        imageLoader.displayImage(doc.getHeadPhotoURL(), headImage,
                options);
        // 名字
        nameText.setText(doc.getRealName());
        // 职称 只有医生有职称 其他显示健康管理师
        if (doc.getDocType() == 1) {
            try {
                // Titles are 1-based in the data and 0-based in the array, so title id 3 shows
                // proTitles[2]. An id of 0, or one past the array end, throws and falls back to
                // proTitles[0].
                levelText.setText(proTitles[doc.getProfessionaltitleID() - 1]);
            } catch (Exception e) {
                e.printStackTrace();
                // 没有职称
                levelText.setText(proTitles[0]);
            }
        } else {
            // Any docType other than 1 shows this fixed label and ignores the title id.
            levelText.setText("健康管理师");
        }
        // 医院
        hospitalText.setText(doc.getHospital());
        // 科室
        officeText.setText(doc.getOfficeID());
        // 地址
        if(StrUtils.isEmpty(doc.getProvince())){
            // Only the province decides whether an address is shown. City and county are appended
            // after passing through StrUtils.isNull.
            address.setText("暂无地址");
        }else{
            address.setText(doc.getProvince() + StrUtils.isNull(doc.getCity()) + StrUtils.isNull(doc.getCounty()));
        }
    }

    /**
     * 是否展示使用时间
     * @param isShow
     * @param startDate
     * @param endDate
     */
    public void isShowServiceMonth(boolean isShow,String startDate,String endDate){
        // Hides the line unless showing is requested and both dates are non-null.
        if(isShow && startDate!=null && endDate!=null){
            String start, end;
            // Compares the first four characters of each date. When they match, both ends use the
            // month-day format; otherwise both use year.month.day. Both strings need at least four
            // characters for substring(0, 4).
            if(startDate.substring(0,4).equals(endDate.substring(0, 4))){
                start = CalendarUtils.getFormatTime("MM月dd日",startDate);
                end = CalendarUtils.getFormatTime("MM月dd日",endDate);
            }else{
                start  = CalendarUtils.getFormatTime("yyyy.MM.dd",startDate);
                end = CalendarUtils.getFormatTime("yyyy.MM.dd",endDate);
            }
            serviceMonthText.setText("服务时间:"+ start + "-" + end);
            serviceMonthText.setVisibility(View.VISIBLE);
        }else{
            serviceMonthText.setVisibility(View.GONE);
        }
    }
}
