package com.talbeza.healson.msg;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbeza.healson.archive.CalendarUtils;
import com.talbeza.healson.counter.holder.BaseHolder;
import com.talbeza.healson.counter.holder.CtxUtils;
import com.talbeza.healson.db.msg.Msg;
import com.talbeza.healson.doctor.info.DoctorInfo;
import com.talbeza.health.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 与医生的交流holder
 */
public class MsgDocHolder extends BaseHolder<Msg[]> {

    private TextView timeText;
    private TextView msgText;
    private ImageView headImage;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * The same doctor icon is used while loading, for an empty URI and on failure, so the row
     * always shows a head image. Images are cached in memory and on disk.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.icon_doctor_a)          //设置图片下载期间显示的图片
            .showImageForEmptyUri(R.drawable.icon_doctor_a)  //设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.drawable.icon_doctor_a)       //设置图片加载或解码过程中发生错误显示的图片
            .cacheInMemory(true)                        //设置下载的图片是否缓存在内存中
            .cacheOnDisk(true)                          //设置下载的图片是否缓存在SD卡中
            .build();

    /**
     * @param doctorInfo 医生信息，用于加载头像
     */
    public MsgDocHolder(DoctorInfo doctorInfo) {
        getContentView(); // creates headImage
        imageLoader.displayImage(doctorInfo.getHeadPhotoURL(), headImage, options);
    }

    @Override
    protected View init() {
        View content = CtxUtils.inflate(R.layout.item_msg);
        timeText = (TextView) content.findViewById(com.tuya.sdk.log.R.id.tv_time);
        msgText = (TextView) content.findViewById(com.tuya.sdk.log.R.id.tv_msg);
        headImage = (ImageView) content.findViewById(R.id.iv_head_icon);
        return content;
    }

    @Override
    public void refresh() {
        // getData() is a pair [previous, current]. A null previous means this is the first
        // message.
        Msg prevMsg = getData()[0];
        Msg curMsg = getData()[1];
        msgText.setText(curMsg.getContent());

        if (prevMsg == null) {//只有第一条的时候，时间一定显示
            timeText.setVisibility(View.VISIBLE);
            timeText.setText(CalendarUtils.getFormatTime("MM-dd HH:mm", curMsg.getOperateDate()));
        } else {
            String timeFront = prevMsg.getOperateDate();
            String timeNext = curMsg.getOperateDate();
            // The time is shown only when the gap from minusTime(front, next) exceeds 3*60*1000 =
            // 180000 ms. A gap of exactly three minutes hides it.
            if (CalendarUtils.minusTime(timeFront, timeNext) > (3 * 60 * 1000)) {//离上一条3分钟时间相隔
                timeText.setVisibility(View.VISIBLE);
                timeText.setText(CalendarUtils.getFormatTime("MM-dd HH:mm", timeNext));
            } else {
                // GONE is set explicitly because an earlier refresh of this holder may have made
                // the time visible. GONE also frees the row's space.
                timeText.setVisibility(View.GONE);
            }
        }
    }
}
