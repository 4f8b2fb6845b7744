/*
 * Fills one comment row from a ServiceComment. It picks an avatar from the patient's sex and
 * birthday, shows the patient name unless the comment is anonymous, averages the three scores into
 * one star rating and adds the formatted date and text.
 */
package com.talbeza.healson.doctor;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.talbeza.healson.archive.CalendarUtils;
import com.talbeza.healson.archive.UserUtils;
import com.talbeza.healson.counter.holder.BaseHolder;
import com.talbeza.healson.counter.holder.CtxUtils;
import com.talbeza.healson.db.user.UserCache;
import com.talbeza.healson.doctor.info.ServiceComment;
import com.talbeza.health.R;

public class DocCommentItemHolder extends BaseHolder<ServiceComment> {
    private ImageView headImage;
    private TextView nameText;
    private RatingBar starRating;
    private TextView timeText;
    private TextView msgText;

    @Override
    protected View init() {
        View view = CtxUtils.inflate(R.layout.item_doc_comment);
        headImage = (ImageView) view.findViewById(R.id.iv_head);
        nameText = (TextView) view.findViewById(com.tuya.sdk.log.R.id.tv_name);
        starRating = (RatingBar) view.findViewById(R.id.rb_star);
        timeText = (TextView) view.findViewById(com.tuya.sdk.log.R.id.tv_time);
        msgText = (TextView) view.findViewById(R.id.tv_comment);
        return view;
    }

    @Override
    public void refresh() {
        ServiceComment data = getData();
        UserCache patient = data.getPatient();
        // A null sex stays null; otherwise it is turned into a String. male_20 is passed as the
        // fallback drawable.
        int head = UserUtils.getUserHeadPic(patient.getSex() == null ? null : patient.getSex() + "", patient.getBrithday(), R.drawable.male_20);
        headImage.setImageResource(head);
        // Only the value 1 hides the name; every other value shows the patient's display name.
        if (data.getIsAnonymous() != 1) {
            nameText.setText(patient.getShowName());
        } else {
            nameText.setText("匿名");
        }
        // Divides by 3f to get a float mean; for example, scores 4, 5 and 5 give 14 / 3 = 4.666...
        float avg = (data.getMedicalLevel() + data.getRecommendLevel() + data.getServiceAttitude()) / 3f;
        // Rounds to one decimal: 4.666 * 10 = 46.67, which rounds to 47, and 47 / 10 gives 4.7.
        avg = (float) (Math.round(avg * 10)) / 10;
        starRating.setRating(avg);
        timeText.setText(CalendarUtils.getFormatTime("yyyy-MM-dd", data.getEvaluationDate()));
        msgText.setText(data.getContent());
    }
}
