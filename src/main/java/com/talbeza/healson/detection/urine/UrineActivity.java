/*
 * Lets the user type a value that a UrineView dial scaled to 2000 shows live, choose a check time,
 * and upload both for the user or a chosen family member. UrineWatcher keeps the edit box to text
 * PatternUtil accepts and passes each valid number to the dial. save runs every check first, then
 * disables the button, queues a 2-second unlock through the static EnableHandler and posts through
 * a Loader created on first use. On success the cached archive-count and download URLs for the
 * current profile are marked overdue, the input is cleared and the activity finishes.
 */
package com.talbeza.healson.detection.urine;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talbeza.healson.Constant;
import com.talbeza.healson.archive.CalendarUtils;
import com.talbeza.healson.db.cache.Url;
import com.talbeza.healson.db.cache.UrlCacheServer;
import com.talbeza.healson.detection.ChooseFamilyActivity;
import com.talbeza.healson.load.EmptyRequest;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.util.PatternUtil;
import com.talbeza.healson.widget.CustomDatePicker;
import com.talbeza.health.R;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class UrineActivity extends ChooseFamilyActivity implements View.OnClickListener{

    protected static final int MSG_SAVE_UNLOCKED = 2;

    /**
     * One static reference, replaced by each new instance. Each unlock message carries a weak
     * reference to the activity that sent it, so it unlocks that activity.
     */
    protected static EnableHandler handler;

    private TextView timeText;
    private EditText inputEdit;
    private UrineView urineView;
    private Button saveBtn;

    private UrlCacheServer cacheServer;
    private Loader<EmptyRequest> uploadLoader;
    /**
     * Created on the first tap of the time row and reused, so its bounds are fixed at that moment.
     */
    private CustomDatePicker customDatePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_urine);
        setMainPageViews();

        // Created before any save, because save posts the unlock message through it.
        handler = new EnableHandler(this);
        cacheServer = UrlCacheServer.getInstance(this);
        initView();
        // Runs after initView because the watcher is attached to inputEdit, which initView looks
        // up.
        initEdits();
        initListener();
    }

    private void initView(){
        timeText = (TextView)findViewById(R.id.tv_detection_time);
        timeText.setText(CalendarUtils.getFormatNowTime());

        inputEdit = (EditText) findViewById(R.id.et_input);

        urineView = (UrineView) findViewById(R.id.urineview);
        // With a maximum of 2000, a value of 500 fills a quarter of the dial and any value from
        // 2000 up fills it completely.
        urineView.setMaxValue(2000);

        saveBtn = (Button)findViewById(R.id.btn_save);
    }

    private void initListener(){
        findViewById(R.id.ll_detection_time).setOnClickListener(this);
        saveBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_detection_time:
                // The picker opens at the time currently shown and writes the chosen time back
                // into the same TextView.
                CustomDatePicker picker = initDatePicker(this, timeText);
                picker.show(timeText.getText().toString());
                break;
            case R.id.btn_save:
                save();
                break;
            default:
                break;
        }
    }

    /**
     * The selectable range runs from 1900-01-01 00:00 to the system time when the picker is first
     * built; because the picker is cached, that upper bound does not move while the activity
     * lives.
     */
    private CustomDatePicker initDatePicker(Context context, final TextView textView){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String now = sdf.format(new Date());
        if (customDatePicker == null) {
            customDatePicker = new CustomDatePicker(context, new CustomDatePicker.ResultHandler() {
                @Override
                public void handle(String time) {
                    textView.setText(time);
                }
            }, "1900-01-01 00:00", getSys());
            customDatePicker.showSpecificTime(true); // 显示时和分
            customDatePicker.setIsLoop(true); // 允许循环滚动
        }

        return  customDatePicker;
    }

    /**
     * Gives the picker's upper bound, formatted with seconds.
     */
    private String getSys(){
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }

    private void save(){
        String value = inputEdit.getText().toString();
        if(TextUtils.isEmpty(value)){
            showToast("请输入血尿酸的值");
            return;
        }

        // Uses the looser form of the same check the watcher applies before each edit.
        if(!PatternUtil.isUrineValue(context, value, false)){
            showToast("请输入正确血尿酸的值（0-2000）");
            return;
        }

        try {
            float urineValue = Float.parseFloat(value);
            // Rejects zero and negative values that get past the pattern check, for example "0".
            if(urineValue <= 0){
                showToast("血尿酸的值必须大于0");
                return;
            }

            String time = timeText.getText().toString().trim();
            if(TextUtils.isEmpty(time)){
                showToast("请选择时间");
                return;
            }
            // Here the button is disabled only after every check has passed, so a rejected input
            // leaves it enabled.
            saveBtn.setEnabled(false);
            handler.sendMessageDelayed(handler.obtainMessage(MSG_SAVE_UNLOCKED, new WeakReference<UrineActivity>(this)), 2000);
            initUploadLoader();
            String url = Url.getUrineUploadUrl();
            // Float.toString formats the value, so "120" is sent as "bua=120.0", followed by the
            // check time and the family parameters from getFidParams.
            String params = "bua=" + urineValue + "&check_date=" + time + getFidParams();
            LoadConfig config = LoadConfig.getInstance().setSaveCache(false).setCheckLogin(true);
            uploadLoader.loadAssessByPostAsync(url, params, this, config);
        }
        catch (Exception e){
            showToast("请输入正确血尿酸的值（0-2000）");
            return;
        }
    }//end of save

    private void initEdits(){
        inputEdit.addTextChangedListener(new UrineWatcher());
    }



    private void initUploadLoader(){

        if(uploadLoader == null){
            // Success reports the upload, marks cached data stale, then closes the screen; errors
            // only show the message and leave the activity open.
            uploadLoader = new Loader<EmptyRequest>(this) {
                @Override
                public void onSuccess(EmptyRequest emptyRequest) {
                    super.onSuccess(emptyRequest);
                    if(uploadLoader != null){
                        dismissLoading();
                        showToast("上传成功");

                        // No relation means the user's own profile, so the cache keys use 0 for
                        // the family id and the relation uid.
                        if(relation == null){
                            cacheServer.ovdue(Url.getArchiveTimesUrl(null, user.getId(), 0, 0, Constant.ORGID), "");
                            cacheServer.ovdue(Url.getUrineDownloadAllUrl(Calendar.getInstance(), user.getId(), 0 , 0), "");
                        }
                        else {
                            cacheServer.ovdue(Url.getArchiveTimesUrl(null, user.getId(), relation.getId(), relation.getFrelationuid(), Constant.ORGID), "");
                            cacheServer.ovdue(Url.getUrineDownloadAllUrl(Calendar.getInstance(), user.getId(), relation.getId(), relation.getFrelationuid()), "");
                        }

                        uploadSucess();
                        // Closes the screen after the input is cleared and the cache entries are
                        // marked stale.
                        finish();
                    }
                }

                @Override
                public void onError(String errorMessage) {
                    super.onError(errorMessage);
                    if(uploadLoader != null){
                        dismissLoading();
                        showToast(errorMessage);
                    }
                }
            };
        }
    }

    private void uploadSucess(){
        inputEdit.setText("");
    }

    /**
     * Called by the handler 2000 ms after a valid save; the null check covers a view that is not
     * yet bound.
     */
    public void unlock(){
        try {
            if (saveBtn != null) {
                saveBtn.setEnabled(true);
            }
        }
        catch (Exception e){
        }
    }

    /**
     * Prefers the activity carried in the message over the one given at construction, because the
     * static handler field may already point at a newer instance.
     */
    protected static class EnableHandler extends Handler {

        private WeakReference<UrineActivity> actWrf;

        public EnableHandler(UrineActivity act){
            actWrf = new WeakReference<UrineActivity>(act);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UrineActivity act = actWrf.get();
            if(msg.obj instanceof WeakReference){
                act = (UrineActivity) ((WeakReference<?>) msg.obj).get();
            }
            if(act == null){
                return;
            }
            if(msg.what == MSG_SAVE_UNLOCKED){
                act.unlock();
            }
        }
    }

    /**
     * Rolls back edits that fail the strict PatternUtil check and sends each accepted number to
     * the dial.
     */
    private class UrineWatcher implements TextWatcher {

        private String beforeValue = "";
        private volatile boolean isFinished = true;

        public UrineWatcher() {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            String str = s.toString();
            // Remembers the text as it was before the edit, but only when it passes the loose
            // check.
            if(PatternUtil.isUrineValue(context, str, false)){
                beforeValue = str;
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            // clear and append below fire this callback again; the flag makes that nested call
            // return at once.
            if(!isFinished){
                return;
            }

            String str = s.toString();
            // An empty field sets the value to roll back to as empty and returns the dial to zero.
            if(str.length() == 0){
                beforeValue = "";
                urineView.setValue(0);
            }
            else if(!PatternUtil.isUrineValue(context, str, true)){
                // Restores the last text that passed the loose check, for example putting back
                // "150" when a typed character makes the text fail the strict check.
                isFinished = false;
                s.clear();
                s.append(beforeValue);
            }
            else{
                //如果以小数点结尾 则在设置view的值之前，去掉小数点
                StringBuilder builder = new StringBuilder(str);
                if(PatternUtil.isUrinePointValue(str)){
                    // For example "12." becomes "12", which parses to 12.0.
                    builder.deleteCharAt(builder.length() - 1);
                }
                    float value = Float.parseFloat(builder.toString());
                    urineView.setValue(value);

            }
            isFinished = true;
        }
    }
}
