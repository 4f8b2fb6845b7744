/*
 * Collects a body temperature reading and a detection time for the signed-in user or a chosen
 * family member, and uploads them. onCreate loads two dictionary entries whose names label the two
 * radio buttons and whose codes are read again in save, creates the static EnableHandler, then
 * binds views and click listeners. save disables the button, queues a delayed unlock message,
 * validates the input, builds a form-style parameter string and posts it through a Loader that is
 * created on first use. On success the cached archive-count and temperature URLs for the current
 * profile are marked overdue and the form is reset.
 */
package com.talbeza.healson.detection.temperature;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.talbeza.healson.Constant;
import com.talbeza.healson.archive.CalendarUtils;
import com.talbeza.healson.data.GloableValue;
import com.talbeza.healson.db.cache.Url;
import com.talbeza.healson.db.cache.UrlCacheServer;
import com.talbeza.healson.db.dict.DictServer;
import com.talbeza.healson.db.dict.Dictionary;
import com.talbeza.healson.detection.ChooseFamilyActivity;
import com.talbeza.healson.load.EmptyRequest;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.healson.util.DateTimePickDialogUtil;
import com.talbeza.healson.util.PatternUtil;
import com.talbeza.health.R;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.List;

public class TemperatureActivity extends ChooseFamilyActivity implements View.OnClickListener{

    /**
     * Message code the EnableHandler reacts to by calling unlock on the activity carried in the
     * message.
     */
    protected static final int MSG_SAVE_UNLOCKED = 2;

    /**
     * Static, so it is shared by every instance and replaced in each onCreate; messages carry a
     * weak reference to their own activity, so an unlock still reaches the instance that sent it.
     */
    protected static EnableHandler handler;

    private RadioButton quiteBtn, sportsBtn;
    private TextView timeText;
    private EditText temperatureEdit;
    private Button saveBtn;

    private UrlCacheServer cacheServer;
    /**
     * Only entries 0 and 1 are read, so the query must return at least two entries or initViews
     * fails with an index error.
     */
    private List<Dictionary> dictionaries;

    /**
     * Built on the first save and reused for every later upload.
     */
    private Loader<EmptyRequest> uplaodLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detection_temperature);

        setMainPageViews();

        cacheServer = UrlCacheServer.getInstance(this);
        // The order of the list matters: entry 0 backs the quiet button and entry 1 the sport
        // button.
        dictionaries = DictServer.getInstance(this).queryByTitle("SPO2JCTJ");
        // Must exist before the first save, which posts the unlock message through it.
        handler = new EnableHandler(this);
        // Runs after the dictionary query because it reads the dictionary labels.
        initViews();
        initListeners();
    }

    private void initViews(){
        quiteBtn = (RadioButton) findViewById(R.id.rb_quite);
        quiteBtn.setText(dictionaries.get(0).getCodeName());
        sportsBtn = (RadioButton) findViewById(R.id.rb_sport);
        sportsBtn.setText(dictionaries.get(1).getCodeName());
        timeText = (TextView)findViewById(R.id.tv_detection_time);
        // The detection time starts at the current time, so saving works without opening the
        // picker.
        timeText.setText(CalendarUtils.getFormatNowTime());
        temperatureEdit = (EditText) findViewById(R.id.et_temperature);
        saveBtn = (Button)findViewById(R.id.btn_save);
    }

    private void initListeners(){
        saveBtn.setOnClickListener(this);
        findViewById(R.id.ll_detection_time).setOnClickListener(this);
    }

    @Override
    public void chooseFamilySuccess() {
        super.chooseFamilySuccess();

    }

    private void chooseTime(){
        // The picker is seeded with the current time and writes the chosen value straight into
        // timeText, which save reads back.
        DateTimePickDialogUtil dPicker = new DateTimePickDialogUtil(this, CalendarUtils.getFormatNowTime());
        dPicker.dateTimePicKDialog(timeText);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                save();
                break;
            case R.id.ll_detection_time:
                chooseTime();
                break;
            default:
                break;
        }
    }

    private void save() {
        // The button is disabled before any check so a quick double tap cannot send twice; the
        // unlock below still fires 2000 ms later even when validation returns early.
        saveBtn.setEnabled(false);
        // The message object is a weak reference to this instance, so the handler can unlock it
        // without keeping it alive.
        handler.sendMessageDelayed(handler.obtainMessage(MSG_SAVE_UNLOCKED, new WeakReference<TemperatureActivity>(this)), 2000);
        String sportCode = null;
        // Any state other than quiet, including neither button being checked, falls through to the
        // second dictionary code.
        if(quiteBtn.isChecked()){
            sportCode = dictionaries.get(0).getCodeNo();
        }
        else {
            sportCode = dictionaries.get(1).getCodeNo();
        }

        // Trimming first means input made only of spaces is treated as empty.
        String temp = temperatureEdit.getText().toString().trim();
        if (TextUtils.isEmpty(temp)) {
            showToast("温度值不能为空");
            temperatureEdit.requestFocus();
            return;
        }
        double temperature = 0;
        try {
            temperature = Double.parseDouble(temp);
            // The range is inclusive: "35" and "42" pass, while "34.9" and "42.1" are rejected.
            if (temperature < 35.0 || temperature > 42) {
                showToast("体温值必须在35-42之间");
                temperatureEdit.requestFocus();
                return;
            }
        }catch(NumberFormatException e) {
            showToast("体温值必须在35-42之间");
            temperatureEdit.requestFocus();
            return;
        }

        String detectionTime = timeText.getText().toString().trim();
        if (TextUtils.isEmpty(detectionTime)) {
            showToast("请选择时间");
            return;
        }



        String url = HttpOperation.BASE_URL + GloableValue.URL_TEMPERATURE_UPLOAD;
        // The double is written with Double.toString, so an input of "37" is sent as
        // "temperature=37.0"; the family parameters come last because they start with their own
        // "&".
        String params = "uid=" + Constant.USERUID + "&temperature=" + temperature + "&detectDate=" +detectionTime + getFidAndRidParams();
        // Responses are not cached and the login state is checked before sending.
        LoadConfig config = LoadConfig.getInstance().setSaveCache(false).setCheckLogin(true);
        initUplaodLoader();
        uplaodLoader.loadAssessByPostAsync(url, params, this, config);
    }

    /**
     * Builds the upload loader only when none exists, so the callbacks are registered once.
     */
    private void initUplaodLoader(){
        if(uplaodLoader == null){
            uplaodLoader = new Loader<EmptyRequest>(this) {
                @Override
                public void onSuccess(EmptyRequest emptyRequest) {
                    super.onSuccess(emptyRequest);
                    // Checks the field before touching the UI so the callback does nothing once
                    // the loader reference is gone.
                    if(uplaodLoader != null){
                        dismissLoading();
                        showToast("保存成功");

                        //如果当前档案为自己 重置缓存
                        if(relation == null){
                            // With no relation the upload was for the user's own profile, so the
                            // cache keys use 0 for both the family id and the relation uid.
                            cacheServer.ovdue(Url.getArchiveTimesUrl(null, user.getId(), 0, 0, Constant.ORGID), "");
                            cacheServer.ovdue(Url.getArchiveTemperatureUrl(Calendar.getInstance(), user.getId(), 0, 0), "");
                        }
                        else{
                            // For a family member, the cache keys use that member's id and
                            // relation uid so that only the member's cached archive is marked
                            // stale.
                            cacheServer.ovdue(Url.getArchiveTimesUrl(null, user.getId(), relation.getId(), relation.getFrelationuid(), Constant.ORGID), "");
                            cacheServer.ovdue(Url.getArchiveTemperatureUrl(Calendar.getInstance(), user.getId(), relation.getId(), relation.getFrelationuid()), "");
                        }
                        // Clears the form after the cache entries are marked stale, leaving the
                        // detection time as it was.
                        uploadSucess();
                    }
                }

                @Override
                public void onError(String errorMessage) {
                    super.onError(errorMessage);
                    if(uplaodLoader != null) {
                        dismissLoading();
                        showToast(errorMessage);
                    }
                }
            };
        }
    }

    /**
     * Returns an empty string for the user's own profile; for a relation with id 7 and relation
     * uid 12 it returns "&fid=7&relationuid=12", and for relation uid 0 or less it returns just
     * "&fid=7".
     */
    protected String getFidAndRidParams(){
        String params = "";
        if(relation != null){
            if(relation.getFrelationuid() > 0){
                params = "&fid=" + relation.getId() + "&relationuid=" +  relation.getFrelationuid();
            }
            else{
                params = "&fid=" + relation.getId();
            }
        }
        return params;
    }

    /**
     * Attaches a watcher that rolls the text back to the last value accepted by a PatternUtil
     * check whenever an edit fails the stricter form of that check.
     */
    private void initEdits(){
        temperatureEdit.addTextChangedListener(new TextWatcher() {

            private String beforeValue = "";
            private volatile boolean isFinished = true;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                String str = s.toString();
                // Remembers the text as it was before each edit, but only if it passed the looser
                // check.
                if(PatternUtil.isBloodOxygenValue(context, str, false)){
                    beforeValue = str;
                }

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // clear and append below fire this callback again; the flag makes that nested call
                // return without doing anything.
                if(!isFinished){
                    return;
                }

                String str = s.toString();
                if(str.length() == 0){
                    // An empty box resets the value to roll back to, so a later bad edit restores
                    // an empty field.
                    beforeValue = "";
                }
                else if(!PatternUtil.isBloodOxygenValue(context, str, true)){
                    isFinished = false;
                    s.clear();
                    s.append(beforeValue);
                }
                isFinished = true;
            }
        });
    }

    /**
     * Resets the radio choice to quiet and clears the reading; the detection time is kept for the
     * next entry.
     */
    private void uploadSucess(){
        quiteBtn.setChecked(true);
        temperatureEdit.setText("");
    }

    /**
     * Called from the handler on the main thread 2000 ms after save begins.
     */
    public void unlock(){
        saveBtn.setEnabled(true);
    }

    /**
     * Handles delayed unlock messages while holding the activity only through weak references, so
     * it does not keep a closed activity alive.
     */
    protected static class EnableHandler extends Handler {

        private WeakReference<TemperatureActivity> actWrf;

        public EnableHandler(TemperatureActivity act){
            actWrf = new WeakReference<TemperatureActivity>(act);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TemperatureActivity act = actWrf.get();
            // The activity in the message takes priority over the one given at construction,
            // because the static handler may have been replaced by a newer instance.
            if(msg.obj instanceof WeakReference){
                act = (TemperatureActivity) ((WeakReference<?>) msg.obj).get();
            }
            // The activity was garbage-collected, so there is no button to enable.
            if(act == null){
                return;
            }
            if(msg.what == MSG_SAVE_UNLOCKED){
                act.unlock();
            }
        }
    }
}
