/*
 * Edits a fence and saves it to the server: a name, a daily start and end time in HH:mm, an on/off
 * flag, and the four corner points carried by the "info" parcelable. onCreate fills the form from
 * "info" when it is present. onClick opens a 24-hour time dialog for either time label, or calls
 * save. save checks the form and builds a URL-encoded form body with uid and deviceId, then posts
 * it through an async Loader. On success the activity returns the server's id as "infoId" with
 * RESULT_OK and finishes.
 */
package com.talbeza.healson.aqg;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.talbeza.healson.aqg.bean.AqgBarrierInfo;
import com.talbeza.healson.aqg.bean.AqgBarrierInfoSingle;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.db.cache.Url;
import com.talbeza.healson.db.user.UserCache;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.util.PatternUtil;
import com.talbeza.health.R;

import java.util.Calendar;
import java.util.Locale;

public class AqgSaveBarrierActivity extends BaseActivity implements View.OnClickListener {

    private EditText nameEdit;
    private TextView startTimeText;
    private TextView endTimeText;
    private CheckBox statusBox;
    private Button saveBtn;
    private AqgBarrierInfo info;
    private Loader<AqgBarrierInfoSingle> submitLoader;
    private String deviceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aqg_save_barrier);
        setActivityTitle("保存围栏信息");
        registerBackBtn();

        // If this extra is absent, deviceId is null and StringBuilder appends the text "null" to
        // the body.
        deviceId = getIntent().getStringExtra("deviceId");

        nameEdit = (EditText) findViewById(R.id.et_name);
        startTimeText = (TextView) findViewById(R.id.tv_start_time);
        // These defaults span the whole day until a stored record or the picker changes them.
        startTimeText.setText("00:00");
        startTimeText.setOnClickListener(this);
        endTimeText = (TextView) findViewById(R.id.tv_end_time);
        endTimeText.setText("23:59");
        endTimeText.setOnClickListener(this);
        statusBox = (CheckBox) findViewById(R.id.cb_status);
        saveBtn = (Button) findViewById(R.id.btn_save);
        saveBtn.setOnClickListener(this);

        // 初始化editText内容
        info = getIntent().getExtras().getParcelable("info");
        // Without "info" the form keeps its defaults, and save refuses to continue, because the
        // corner points come from this object.
        if (info!=null){
            if (info.getName()!=null) nameEdit.setText(info.getName());
            // Only status 1 checks the box; any other value leaves it unchecked.
            if (info.getStatus()!=null) statusBox.setChecked(info.getStatus()==1);
            if (info.getBeginTime()!=null){
                // Stored times are trimmed to HH:mm only when they are longer than five
                // characters: "08:30:00" becomes "08:30". A value of exactly five characters
                // leaves the default in place.
                if (info.getBeginTime().length()>5)
                    startTimeText.setText(info.getBeginTime().substring(0, 5));
            }
            if (info.getEndTime()!=null){
                if (info.getEndTime().length()>5)
                    endTimeText.setText(info.getEndTime().substring(0, 5));
            }

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_start_time:
                timePicKDialog(startTimeText);
                break;
            case R.id.tv_end_time:
                timePicKDialog(endTimeText);
                break;
            case R.id.btn_save:
                save();
                break;
        }
    }

    /**
     * 时间选择
     * 用于选择时、分
     */
    public AlertDialog timePicKDialog(final TextView showDateText) {
        // The current text is kept so Cancel can restore it, because the change listener below
        // rewrites the label on every change.
        final String timeStr = showDateText.getText().toString();
        LinearLayout timePickerView = (LinearLayout) getLayoutInflater().inflate(R.layout.common_time_picker, null);
        final TimePicker timePicker = (TimePicker) timePickerView.findViewById(R.id.timepicker);

        Calendar calendar = Calendar.getInstance();
        // The picker opens at the current clock time, not at the time already in the label.
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        timePicker.setIs24HourView(true);

        // Writes each change into the label at once, padded to two digits: hour 7, minute 5 gives
        // "07:05".
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                StringBuilder sb = new StringBuilder();
                if (hourOfDay < 10) sb.append("0");
                sb.append(hourOfDay);
                sb.append(":");
                if (minute < 10) sb.append("0");
                sb.append(minute);
                showDateText.setText(sb.toString());
            }
        });


        AlertDialog alertDialog = new AlertDialog.Builder(this).
                setView(timePickerView).
                setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Locale.US keeps the digits in ASCII, so the value matches what the
                        // change listener writes.
                        showDateText.setText(String.format(Locale.US, "%02d:%02d",
                                timePicker.getCurrentHour(), timePicker.getCurrentMinute()));
                    }
                }).
                setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Undoes the live edits the change listener made while the dialog was
                        // open.
                        showDateText.setText(timeStr);
                    }
                }).show();
        // The returned dialog is already showing.
        return alertDialog;
    }

    public void save() {
        if (info == null) {
            showToast("围栏范围信息不完整");
            return;
        }

        String name = nameEdit.getText().toString();
        // Only an exactly empty name is rejected; a name of spaces passes.
        if ("".equals(name)) {
            showToast("请输入围栏名称");
            return;
        }
        String startTime = startTimeText.getText().toString();
        // The time must also pass PatternUtil.isTimeValue before it is sent.
        if ("".equals(startTime) || !PatternUtil.isTimeValue(startTime)) {
            showToast("请选择开始时间");
            return;
        }
        String endTime = endTimeText.getText().toString();
        if ("".equals(endTime) || !PatternUtil.isTimeValue(endTime)) {
            showToast("请选择结束时间");
            return;
        }

        int status = statusBox.isChecked() ? 1 : 0;

        // The loader is created on the first save and reused later; its callbacks close the
        // loading indicator opened below.
        if (submitLoader == null) {
            submitLoader = new Loader<AqgBarrierInfoSingle>(this) {
                @Override
                public void onSuccess(AqgBarrierInfoSingle response) {
                    super.onSuccess(response);
                    // The doubled braces only form a nested block.
                    if (submitLoader != null) {{
                        dismissLoading();
                        showToast("保存数据成功");
                        Intent intent = new Intent();
                        intent.putExtra("infoId", response.getId());
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }}
                }

                @Override
                public void onError(String error) {
                    super.onError(error);
                    if (submitLoader != null) {
                        dismissLoading();
                        showToast(error);
                    }
                }
            };
        }

        // With no logged-in user it returns quietly, before showLoading, so no spinner is left
        // open.
        UserCache user = getNowUser();
        if (user == null) return;

        StringBuilder sb = new StringBuilder();
        sb.append("uid=").append(user.getId());
        // Only the name is URL-encoded; the times contain just digits and colons.
        sb.append("&name=").append(Uri.encode(name));
        sb.append("&status=").append(status);
        // Seconds are added so the end minute counts fully: "08:30" is sent as "08:30:00", and
        // "17:45" below as "17:45:59".
        sb.append("&beginTime=").append(startTime).append(":00");
        sb.append("&endTime=").append(endTime).append(":59");
        sb.append("&point1Lng=").append(info.getPoint1Lng());
        sb.append("&point1Lat=").append(info.getPoint1Lat());
        sb.append("&point2Lng=").append(info.getPoint2Lng());
        sb.append("&point2Lat=").append(info.getPoint2Lat());
        sb.append("&point3Lng=").append(info.getPoint3Lng());
        sb.append("&point3Lat=").append(info.getPoint3Lat());
        sb.append("&point4Lng=").append(info.getPoint4Lng());
        sb.append("&point4Lat=").append(info.getPoint4Lat());
        sb.append("&deviceId=").append(deviceId);
        // The id is sent only when the passed record already has one.
        if (info!=null&&info.getId()!=null) sb.append("&id=").append(info.getId());
        String url = Url.getAqgBarrierSubmitUrl();
        // The request is not cached and checks that the user is logged in.
        LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
        showLoading();
        submitLoader.loadAssessByPostAsync(url, sb.toString(),this, config);

    }
}
