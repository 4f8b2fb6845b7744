/*
 * Manual blood-glucose entry screen: the user types a value, picks a time, a condition slot and a
 * pill option, then saves through the base class upload. A TextWatcher filters typing, rolls back
 * invalid text and drives the GlucoseView dial. Picking a time in the date picker re-selects the
 * matching slot. Saving disables the button and re-enables it two seconds later through the base
 * handler, and a successful upload resets the time and the input.
 */
package com.talbeza.healson.detection.glucose;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talbeza.healson.archive.CalendarUtils;
import com.talbeza.healson.db.cache.UrlCacheServer;
import com.talbeza.healson.db.user.UserCache;
import com.talbeza.healson.login.bean.RelationBean;
import com.talbeza.healson.util.PatternUtil;
import com.talbeza.healson.widget.CustomDatePicker;
import com.talbeza.health.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class GlucoseManualDetectionThreeFrg extends GlucoseDetectionFrg implements
        View.OnClickListener, GlucoseCoditionViewHolder.ConditioinListener {
    private GlucoseView glucoseView;
    private EditText inputEdit;
    private TextView timeText;
    private RecyclerView recyclerView;
    private LinearLayout timeLayout;
    private RadioGroup pillGroup;
    private Button saveButton;

    private CustomDatePicker customDatePicker;

    private LinearLayoutManager layoutManager;

    public GlucoseManualDetectionThreeFrg(UserCache user, RelationBean relation, UrlCacheServer cacheServer) {
        super(user, relation, cacheServer);

    }

    @Override
    public int getViewLayoutId() {
        return R.layout.frg_detection_glucose_manual_three;
    }

    @Override
    public void initView(View contentView) {
        glucoseView= (GlucoseView) contentView.findViewById(R.id.glucose_view);
        inputEdit= (EditText) contentView.findViewById(R.id.et_input);
        timeText= (TextView) contentView.findViewById(R.id.tv_detection_time);
        timeLayout= (LinearLayout) contentView.findViewById(R.id.ll_detection_time);
        saveButton= (Button) contentView.findViewById(R.id.btn_save);
        pillGroup= (RadioGroup) contentView.findViewById(R.id.rg_pill);
        recyclerView= (RecyclerView) contentView.findViewById(R.id.frv);
    }

    @Override
    public void fillData() {
        // Loads dictionaries first, because the adapter attached at the end of this method reads
        // it.
        super.fillData();
        // The layout manager is made before initCheckedPos because that call scrolls it to the
        // slot for the current time.
        layoutManager=new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);


        Date date=new Date();
        timeText.setText(CalendarUtils.getFormatTime(date));
        initCheckedPos(date, layoutManager, adapter);

        saveButton.setOnClickListener(this);
        timeLayout.setOnClickListener(this);
        inputEdit.addTextChangedListener(new TextWatcher() {
            // Last text that passed the check in beforeTextChanged; it is restored when an edit
            // fails the check in afterTextChanged.
            private String beforeValue="";
            // Guards against re-entry: the clear and append below fire afterTextChanged again, and
            // those nested calls return at once while this is false.
            private volatile boolean isFinished =true;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                String value=s.toString();
                // isGlucoseValue gets 0 here and 1 in afterTextChanged, so the text kept for
                // rollback and the text accepted after an edit go through separate checks.
                if(PatternUtil.isGlucoseValue(getContext(), value,0)){
                    beforeValue=value;
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(!isFinished){
                    return;
                }
                String value=s.toString();
                // An empty field resets the rollback text and the dial to 0.
                if(value.length()==0){
                    beforeValue="";
                    glucoseView.setValue(0);
                    return;
                }
                if(!PatternUtil.isGlucoseValue(getContext(), value,1)){
                    isFinished =false;
                    // Replaces the rejected text with the last accepted value.
                    s.clear();
                    s.append(beforeValue);
                }else{
                    StringBuilder builder=new StringBuilder(value);
                    // When isGlucosePointValue matches, the last character is dropped before
                    // parsing.
                    if(PatternUtil.isGlucosePointValue(value)) {
                        builder.deleteCharAt(builder.length() - 1);
                    }
                    float glucoseValue=Float.parseFloat(builder.toString());
                    glucoseView.setValue(glucoseValue);
                }
                isFinished =true;
            }

        });

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        if(id==R.id.btn_save){
            save();
        }else if(id==R.id.ll_detection_time){
            // Opens the picker preset to the time currently shown.
            initDatePicker(getActivity(),timeText).show(timeText.getText().toString());
        }
    }

    private CustomDatePicker initDatePicker(Context context, final TextView tView){
        // Parses the picker's result with the same minute-precision pattern that the handler
        // writes into the label.
        final SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

        // Built once and reused; its end bound comes from getSys when it is first created, so
        // later openings keep that bound.
        if(customDatePicker==null) {
            customDatePicker = new CustomDatePicker(context, new CustomDatePicker.ResultHandler() {
                @Override
                public void handle(String time) {
                    tView.setText(time);
                    try {
                        Date date=sdf.parse(time);
                        // Re-selects the condition slot for the picked time; initCheckedPos does
                        // not refresh the adapter, so the next line does. A text that fails to
                        // parse leaves the slot unchanged.
                        initCheckedPos(date, layoutManager, adapter);
                        adapter.notifyDataSetChanged();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }, "1900-01-01 00:00", getSys()); // 起始时间为1900-01-01，结束时间为当前时间
            customDatePicker.showSpecificTime(true);
            customDatePicker.setIsLoop(true); // 允许循环滚动
        }

        return customDatePicker;
    }

    // 设置结束时间
    private String getSys(){
        // 获取当前时间
        Date date=new Date();

        // 格式化时间
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }


    private void save(){
        String glucoseStr=inputEdit.getText().toString().trim();
        if(TextUtils.isEmpty(glucoseStr)){
            showToast("请输入血糖数值");
        }else{
            try{
                // 校验数据并提交
                float glucoseValue=Float.parseFloat(glucoseStr);
                // Accepts values above 0 up to 30; anything else, like a parse failure, reaches
                // the catch and shows the same toast.
                if(glucoseValue<=0||glucoseValue>30f){
                    // 跳到catch
                    throw new NumberFormatException();
                }

                // getCondition indexes dictionaries by checkedPos, so a slot must be selected by
                // now; fillData selects one from the current time.
                String condition=getCondition();
                String pillCondition=getPillCondition(pillGroup);
                // The label text is sent as check_date as it stands, either in CalendarUtils'
                // format or in the picker's "yyyy-MM-dd HH:mm".
                String checkTime=timeText.getText().toString();

                // Blocks repeat saves; MSG_SAVE_UNLOCKED re-enables the button through unlock
                // after 2000 ms, whether or not the upload has finished.
                saveButton.setEnabled(false);
                handler.sendMessageDelayed(handler.obtainMessage(MSG_SAVE_UNLOCKED),2000);
                // 上传数据

                uploadData(pillCondition,condition,glucoseValue,checkTime,null);
            }catch (NumberFormatException e){
                showToast("请输入正确的血糖值(0.1-30)");
                e.printStackTrace();
            }
        }
    }

    private String getCondition(){
        return dictionaries.get(checkedPos).getCodeNo();
    }

    @Override
    protected void unlock() {
        saveButton.setEnabled(true);
    }

    @Override
    protected void uploadSuccess() {
        super.uploadSuccess();
        timeText.setText(CalendarUtils.getFormatNowTime());
        // Clearing the field also fires the TextWatcher, which sets the dial back to 0.
        inputEdit.setText("");
    }
}
