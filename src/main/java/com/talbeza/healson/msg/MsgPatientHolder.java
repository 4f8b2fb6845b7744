package com.talbeza.healson.msg;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbeza.healson.archive.CalendarUtils;
import com.talbeza.healson.counter.holder.BaseHolder;
import com.talbeza.healson.counter.holder.CtxUtils;
import com.talbeza.healson.db.msg.Msg;
import com.talbeza.health.R;

/**
 * 患者自己发送的消息holder
 */
public class MsgPatientHolder extends BaseHolder<Msg[]> {
    private TextView timeText;
    private TextView msgText;
    private ImageView headImage;
    /**
     * Drawable resource id fixed at construction and applied on every refresh.
     */
    private int headPicId;//头像

    /**
     * @param headId 头像的资源id
     */
    public MsgPatientHolder(int headId) {
        this.headPicId = headId;
    }

    @Override
    protected View init() {
        View content = CtxUtils.inflate(R.layout.item_msg_patient);
        timeText = (TextView) content.findViewById(com.tuya.sdk.log.R.id.tv_time);
        msgText = (TextView) content.findViewById(com.tuya.sdk.log.R.id.tv_msg);
        headImage = (ImageView) content.findViewById(R.id.iv_head_icon);
        return content;
    }

    @Override
    public void refresh() {
        // Pair [previous, current]. A null previous marks the first message, whose time is always
        // shown.
        Msg prevMsg = getData()[0];
        Msg curMsg = getData()[1];
        headImage.setImageResource(headPicId);
        msgText.setText(curMsg.getContent());

        if (prevMsg == null) {//只有第一条的时候，时间一定显示
            timeText.setVisibility(View.VISIBLE);
            timeText.setText(CalendarUtils.getFormatTime("MM-dd HH:mm", curMsg.getOperateDate()));
        } else {
            String timeFront = prevMsg.getOperateDate();
            String timeNext = curMsg.getOperateDate();
            // Same rule as the doctor row: the time shows only for gaps over 180000 ms.
            if (CalendarUtils.minusTime(timeFront, timeNext) > (3 * 60 * 1000)) {//离上一条3分钟时间相隔
                timeText.setVisibility(View.VISIBLE);
                timeText.setText(CalendarUtils.getFormatTime("MM-dd HH:mm", timeNext));
            } else {
                timeText.setVisibility(View.GONE);
            }
        }
    }
}
