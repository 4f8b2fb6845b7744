/*
 * Lets the user tick which diseases from the "JBLX" dictionary a member has, with an optional
 * diagnosis date for each, and uploads the selection. onCreate reads the member id, the history
 * type and the member's existing records from the Intent. It indexes those records by disease type
 * so fillData can pre-check matching rows and show their dates. Each checkbox listener attaches a
 * date picker to its row while the row is checked and detaches it when unchecked. submit walks the
 * inflated rows in dictionary order, builds one encoded string and posts it. A successful upload
 * reopens MemInfoActivity with a refresh flag.
 */
package com.talbeza.healson.mem;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbeza.healson.archive.CalendarUtils;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.data.GloableValue;
import com.talbeza.healson.db.dict.DictServer;
import com.talbeza.healson.db.dict.Dictionary;
import com.talbeza.healson.load.EmptyRequest;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.healson.util.StrUtils;
import com.talbeza.health.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MemMedicalHistoryActivity extends BaseActivity {
    private List<Dictionary> datas;
    private int historyType;
    /**
     * Existing records passed in by the caller; they are read only in onCreate to fill the map.
     */
    private ArrayList<MemberMedicalHistory> histories;
    private int mid;
    private Loader<EmptyRequest> submitLoader;
    /**
     * Keyed by disease type code, which matches Dictionary.getCodeNo(), so each dictionary row can
     * look up its saved record in one step.
     */
    private Map<String, MemberMedicalHistory> map;

    private LinearLayout contentLayout;
    private Button submitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mem_medical_history);
        DictServer dictServer= DictServer.getInstance(this);
        // One checkbox row is inflated per entry in this list, and submit later reads the list by
        // row index.
        datas=dictServer.queryByTitle("JBLX");
        Intent intent=getIntent();
        // A value of 1 selects the current-illness title and upload URL; any other value,
        // including the default 0, selects the past-history ones.
        historyType=intent.getIntExtra("historyType",0);
        histories=intent.getParcelableArrayListExtra("histories");
        // A missing extra leaves -1, which submit rejects with a toast before any request is made.
        mid=intent.getIntExtra("mid",-1);
        map=new HashMap<>();
        // If two records share a disease type, the later one overwrites the earlier, so only one
        // date can be shown per row.
        for (MemberMedicalHistory h:histories){
            map.put(h.getDiseaseType(),h);
        }
        registerBackBtn();
        setActivityTitle(historyType==1?"现病史":"既往史");
        initView();
    }

    private void initView() {
        contentLayout=(LinearLayout)findViewById(R.id.ll_content);
        submitBtn=(Button)findViewById(R.id.btn_submit);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        fillData();
    }

    private void fillData(){
        for (Dictionary d:datas){
            // attachToRoot is false so the row can be configured before addView appends it in
            // dictionary order.
            View view= LayoutInflater.from(this).inflate(R.layout.item_mem_medical_history,contentLayout,false);
            CheckBox rbName=(CheckBox)view.findViewById(R.id.rb_item_name);
            TextView tvTime=(TextView)view.findViewById(R.id.tv_item_time);
            RelativeLayout llTime=(RelativeLayout)view.findViewById(R.id.rl_item_time);
            rbName.setText(d.getCodeName());
            // map.get returns null for diseases with no saved record, which initNameRadio treats
            // as unchecked.
            initNameRadio(rbName,llTime,tvTime,map.get(d.getCodeNo()));
            contentLayout.addView(view);
        }
    }

    private void initNameRadio(CheckBox rbName, final View llTime, final TextView tvTime, MemberMedicalHistory h){
        // Captured once, so re-checking a row later opens the picker at the saved date, not at a
        // date picked since.
        final String time=(h==null?null:h.getDiagnosisTime());
        // The listener is set before setChecked so that pre-checking a saved disease fires it and
        // wires up the date picker for that row.
        rbName.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(!isChecked){
                    // Resetting the text to the placeholder makes submit treat this row as having
                    // no date if it is checked again without picking one.
                    tvTime.setText("确诊时间");
                    removeTimeLayoutListener(llTime);
                }else{
                    initTimeLayout(llTime,tvTime,time);
                }
            }
        });
        if(h!=null){
            rbName.setChecked(true);
            if(time!=null){
                // Keeps only the date part, e.g. "2001-02-03 10:20:30" is shown as "2001-02-03";
                // shorter strings are shown unchanged.
                String shortTime=time.length()>10?time.substring(0,10):time;
                tvTime.setText(shortTime);
            }else{
                tvTime.setText("确诊时间");
            }
        }else{
            rbName.setChecked(false);
        }
    }
    /**
     * Builds the picker's starting date: the parsed saved time when CalendarUtils can parse it,
     * otherwise 15 June 1980 with the current time of day.
     */
    private Calendar initCalendar(String time){
        Calendar calendar=Calendar.getInstance();
        Date date=CalendarUtils.getParseTime(time);
        if(date!=null) {
            calendar.setTime(date);
        }else{
            calendar.set(Calendar.YEAR,1980);
            calendar.set(Calendar.MONTH,Calendar.JUNE);
            calendar.set(Calendar.DATE,15);
        }
        return calendar;
    }
    private void removeTimeLayoutListener(View llTimeLayout){
        llTimeLayout.setOnClickListener(null);
    }
    /**
     * Replaces any earlier click listener on the time row, so each check event leaves exactly one
     * picker listener in place.
     */
    private void initTimeLayout(View llTimeLayout, final TextView tvTimeText, final String t){
        final Calendar calendar=initCalendar(t);
        llTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog datePickerDialog=new DatePickerDialog(MemMedicalHistoryActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar selectCalendar=Calendar.getInstance();
                        selectCalendar.set(Calendar.YEAR,year);
                        // DatePicker months are zero-based like Calendar.MONTH, so the value is
                        // passed straight through.
                        selectCalendar.set(Calendar.MONTH,monthOfYear);
                        selectCalendar.set(Calendar.DATE,dayOfMonth);
                        String time= CalendarUtils.getCalendarDayFormart(selectCalendar);
                        tvTimeText.setText(time);
                    }
                },calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DATE));
                try {
                    DatePicker datePicker=datePickerDialog.getDatePicker();
                    Calendar minCalendar=Calendar.getInstance();
                    minCalendar.set(Calendar.YEAR,1900);
                    minCalendar.set(Calendar.MONTH,Calendar.JANUARY);
                    minCalendar.set(Calendar.DATE,1);
                    // Restricts selectable dates to 1 January 1900 or later; any exception here is
                    // only printed and the dialog is still shown.
                    datePicker.setMinDate(minCalendar.getTimeInMillis());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                datePickerDialog.show();
            }
        });
    }

    /**
     * Serialises every checked row as "code,name,date" joined by '@' and posts it; nothing is sent
     * if no row is checked.
     */
    private void submit(){
        if(mid<=0){
            showToast("会员信息不正确");
            return;
        }
        int count=contentLayout.getChildCount();
        StringBuffer sb=new StringBuffer();
        for(int i=0;i<count;i++){
            // Relies on child i having been inflated from datas.get(i), so the row order in
            // contentLayout must match the list order.
            Dictionary d=datas.get(i);
            View view=contentLayout.getChildAt(i);
            CheckBox rbName=(CheckBox) view.findViewById(R.id.rb_item_name);
            TextView tvTime=(TextView)view.findViewById(R.id.tv_item_time);
            if(rbName.isChecked()){
                sb.append(d.getCodeNo());
                sb.append(",");
                sb.append(d.getCodeName());
                sb.append(",");
                String time=tvTime.getText().toString();
                // The placeholder label counts as no date, leaving the field after the second
                // comma empty.
                if(time!=null && !StrUtils.isBlank(time) && !"确诊时间".equals(time)){
                    sb.append(time);
                }
                // For example, rows ("01","A","2001-02-03") and ("02","B", no date) build
                // "01,A,2001-02-03@02,B,@" before the trailing separator is removed.
                sb.append("@");
            }
        }
        if(sb.length()>0) {
            // Drops the final '@' so the separator appears only between entries.
            sb.deleteCharAt(sb.length() - 1);
            try {
                initSubmitLoader();
                // The button stays disabled until the request ends; only onError turns it back on.
                submitBtn.setEnabled(false);
                String uploadUrl = HttpOperation.BASE_URL + GloableValue.URL_MEMBER_INFO_MEDICAL_HISTORY_UPLOAD;
                if (historyType == 1) {
                    uploadUrl = HttpOperation.BASE_URL + GloableValue.URL_MEMBER_INFO_MEDICAL_NOW_UPLOAD;
                }
                // The whole serialised list is URL-encoded as UTF-8 because names and dates
                // contain commas and may contain non-ASCII text.
                String values = "mid=" + mid + "&diseasetimes=" + URLEncoder.encode(sb.toString(), "UTF-8");
                showLoading();
                LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
                submitLoader.loadAssessByPostAsync(uploadUrl, values, MemMedicalHistoryActivity.this, config);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }else{
            showToast("请至少选择一项");
        }
    }

    private void initSubmitLoader(){
        // The loader is created on the first submit and reused for later ones, so its callbacks
        // are bound only once.
        if(submitLoader==null){
            submitLoader=new Loader<EmptyRequest>(this){
                @Override
                public void onSuccess(EmptyRequest data) {
                    super.onSuccess(data);
                    if(submitLoader!=null){
                        dismissLoading();
                        // On success the member info screen is started with a flag telling it
                        // which history section to reload.
                        Intent intent=new Intent(MemMedicalHistoryActivity.this, MemInfoActivity.class);
                        if(historyType==1){
                            intent.putExtra("medicalNowRefresh",true);
                        }else{
                            intent.putExtra("medicalHistoryRefresh",true);
                        }
                        startActivity(intent);
                    }
                }
                @Override
                public void onError(String info) {
                    super.onError(info);
                    if(submitLoader!=null){
                        dismissLoading();
                        showToast(info);
                        submitBtn.setEnabled(true);
                    }
                }
            };
        }
    }
}
