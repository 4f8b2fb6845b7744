/*
 * Quick manual entry screen in which the user picks a measuring state and a medication answer,
 * types systolic, diastolic and pulse, and may change the measurement time through a date picker.
 * initView binds the views, including the base class's rating widgets, and fillData attaches the
 * click listeners. Tapping save disables the button, schedules the base handler's unlock two
 * seconds later, validates each field in turn and uploads with no device. On a successful upload
 * the fields are reset and the hosting activity is finished.
 */
package com.talbeza.healson.detection.pressure;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talbeza.healson.archive.CalendarUtils;
import com.talbeza.healson.db.cache.UrlCacheServer;
import com.talbeza.healson.db.user.UserCache;
import com.talbeza.healson.login.bean.RelationBean;
import com.talbeza.healson.util.PatternUtil;
import com.talbeza.healson.widget.CustomDatePicker;
import com.talbeza.health.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Desc: 快速手动录入
 */
public class PressureManualDectionTwoFrg extends PressureDetectionFrg implements View.OnClickListener{

    private RadioGroup conditionGroup;
    private RadioGroup pillGroup;
    private EditText sbpEdit;
    private EditText dbpEdit;
    private EditText pulseEdit;
    private LinearLayout timeLayout;
    private TextView timeText;// 检测时间
    private CustomDatePicker customDatePicker;
    private Button saveBtn;

    public PressureManualDectionTwoFrg(UserCache user, RelationBean relation, UrlCacheServer cacheServer) {
        super(user, relation,cacheServer);
    }

    @Override
    protected void uploadSucess() {
        // Resets the form to a fresh state with the time set to now, then closes the hosting
        // activity.
        timeText.setText(CalendarUtils.getFormatNowTime());
        sbpEdit.setText("");
        dbpEdit.setText("");
        pulseEdit.setText("");
        getActivity().finish();
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.frg_detection_pressure_manual;
    }

    @Override
    public void initView(View view) {
        conditionGroup = view.findViewById(R.id.rg_condition);
        pillGroup = view.findViewById(R.id.rg_pill);
        sbpEdit = view.findViewById(R.id.et_sbp);
        dbpEdit = view.findViewById(R.id.et_dbp);
        pulseEdit = view.findViewById(R.id.et_pulse_rate);
        timeLayout = view.findViewById(R.id.ll_detection_time);
        timeText = view.findViewById(R.id.tv_detection_time);
        // The measurement time starts as the current time, so saving without opening the picker
        // records the moment the view was built.
        timeText.setText(CalendarUtils.getFormatNowTime());
        saveBtn = view.findViewById(R.id.btn_save);
        // These four assignments fill the base-class fields that judge writes to.
        pcv = view.findViewById(R.id.pc_view);
        levelPartOneText = view.findViewById(R.id.tv_pressure_level);
        levelPartTwoText = view.findViewById(R.id.tv_pressure_level_part_two);
        hintLayout = view.findViewById(R.id.ll_hint);
    }

    @Override
    public void fillData() {
        timeLayout.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
        sbpEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        dbpEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_detection_time){
            // The picker opens at whatever time the label currently shows, and a chosen time is
            // written back into that label.
            initDatePicker(getActivity(), timeText).show(timeText.getText().toString());
        } else if (id == R.id.btn_save){
            save();
        }
    }

    private CustomDatePicker initDatePicker(final Context context, final TextView timeText){
        final String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        // The picker is built once and reused. Its range runs from 1900-01-01 00:00 up to getSys()
        // at first creation, so later openings keep that first end time.
        if (customDatePicker == null){
            customDatePicker = new CustomDatePicker(context, new CustomDatePicker.ResultHandler() {
                @Override
                public void handle(String time) { // 回调接口，获得选中的时间
                    timeText.setText(time);
                }
            }, "1900-01-01 00:00", getSys());

            // 显示时和分
            customDatePicker.showSpecificTime(true);
            // 允许循环滚动
            customDatePicker.setIsLoop(true);
        }
        return customDatePicker;
    }

    /**
     * Current time with seconds, used only as the picker's upper bound.
     */
    private String getSys() {
        Date date = new Date();//取时间
        SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
        return formatter.format(date);
    }

    private void save() {
        // The button is disabled and the unlock is queued before any validation, so a failed check
        // still re-enables it after 2000 ms. A failed upload also does not re-enable it sooner.
        saveBtn.setEnabled(false);
        handler.sendMessageDelayed(handler.obtainMessage(MSG_SAVE_UNLOCKED),2*1000);
        String condition = getCondition(conditionGroup);
        // Checks run in the order state, medication, systolic, diastolic, pulse; the first failure
        // shows its toast and stops the save.
        if (condition == null) {
            showToast("请选择测量条件");
            return;
        }
        String pill_condition = getPillCondition(pillGroup);
        if (pill_condition == null) {
            showToast("请选择是否服药");
            return;
        }
        String sbpStr = sbpEdit.getText().toString().trim();
        if (!PatternUtil.isPressureValue(getContext(), sbpStr)) {
            showToast("请输入正确的收缩压值：40-240的数字");
            return;
        }
        String dbpStr = dbpEdit.getText().toString().trim();
        if (!PatternUtil.isPressureValue(getContext(), dbpStr)) {
            showToast("请输入正确的舒张压值：40-240的数字");
            return;
        }
        String pulseStr = pulseEdit.getText().toString().trim();
        if (!PatternUtil.isPulseRateValue(getContext(), pulseStr)) {
            showToast("请输入正确的脉率值：20-200的数字");
            return;
        }
        try {
            int sbp = Integer.parseInt(sbpStr);
            int dbp = Integer.parseInt(dbpStr);
            int pulse = Integer.parseInt(pulseStr);
            // The check date is the label's text as shown, whether that is the default time or the
            // picker's choice.
            String check_data = timeText.getText().toString();
            // A null device leaves deviceID out of the request body.
            uploadData(pill_condition, condition, sbp, dbp, pulse, check_data, null);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            showToast("请输入正确的数字");
        }
    }

    /**
     * 恢复保存可用
     */
    @Override
    protected void unlock() {
        // Reached through EnableHandler when the delayed MSG_SAVE_UNLOCKED posted in save arrives.
        saveBtn.setEnabled(true);
    }

}
