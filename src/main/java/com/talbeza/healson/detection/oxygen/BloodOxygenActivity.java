/*
 * Records one blood-oxygen reading for the user or a chosen family member and posts it to the
 * server. onCreate loads a dictionary of measurement conditions, whose first two entries label and
 * encode the quiet and sport radio buttons, then binds views, input filters and click listeners.
 * Each save disables the button, schedules a re-enable two seconds later through the static
 * handler, validates the inputs and, if all pass, builds a form-encoded body and posts it with a
 * lazily created loader. On success the loader expires cached archive and SpO2 URLs, clears the
 * form and closes the screen.
 */
package com.talbeza.healson.detection.oxygen;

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
import com.talbeza.healson.util.PatternUtil;
import com.talbeza.healson.widget.CustomDatePicker;
import com.talbeza.health.R;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 血氧数据检测上传
 * */
public class BloodOxygenActivity extends ChooseFamilyActivity implements View.OnClickListener {
	
	private RadioButton quiteBtn;
	private RadioButton sportsBtn;
	private TextView timeText;
	private EditText oxygenEdit;
	private EditText pulseEdit;
	private Button saveBtn;
	
	private CustomDatePicker customDatePicker;
	
	private List<Dictionary> dictionaries;

	private Loader<EmptyRequest> uplaodLoader;
	
	private UrlCacheServer cacheServer;
	
	protected static final int MSG_SAVE_UNLOCKED = 2;
	
	protected static EnableHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detection_oxygen);
        
        setMainPageViews();

        cacheServer = UrlCacheServer.getInstance(this);
        // The list must hold at least two entries, because initViews and save read indexes 0 and 1
        // without a size check.
        dictionaries = DictServer.getInstance(this).queryByTitle("SPO2JCTJ");
        
        // The handler is static and replaced on every onCreate. Each unlock message carries a weak
        // reference to the instance that sent it, so it reaches that instance.
        handler = new EnableHandler(this);
        
        initViews();
        initEdits();
        initListeners();
	}
    
    private void initViews(){
    	quiteBtn = (RadioButton) findViewById(R.id.rb_quite);
    	// Index 0 labels the quiet option and index 1 the sport option; save maps the checked
    	// button back to the same index to pick the code number sent as condition.
    	quiteBtn.setText(dictionaries.get(0).getCodeName());
    	sportsBtn = (RadioButton) findViewById(R.id.rb_sport);
    	sportsBtn.setText(dictionaries.get(1).getCodeName());
    	timeText = (TextView) findViewById(R.id.tv_detection_time);
    	// Prefilled so a reading can be saved without opening the picker; save sends this text as
    	// check_date.
    	timeText.setText(CalendarUtils.getFormatNowTime());
    	oxygenEdit = (EditText) findViewById(R.id.et_oxygen);
    	pulseEdit = (EditText) findViewById(R.id.et_pulse_rate);
    	saveBtn = (Button) findViewById(R.id.btn_save);
	}
    
    private void initListeners(){
    	saveBtn.setOnClickListener(this);
    	findViewById(R.id.ll_detection_time).setOnClickListener(this);
	}

	@Override
	public void chooseFamilySuccess() {
		super.chooseFamilySuccess();
	}

	@Override
	public void onClick(View v) {
		
		int id = v.getId();
		if(id == R.id.btn_save){
			save();
		}else if(id == R.id.ll_detection_time){
			// The picker opens at the time currently shown, so reopening starts from the last
			// choice.
			initDatePicker(this, timeText).show(timeText.getText().toString());
		}
		
	}
	
	/**
	 * The picker is built once and reused, so its second bound from getSys is computed only on
	 * first creation and is not refreshed on later opens.
	 */
	private CustomDatePicker initDatePicker(Context context, final TextView tView){
		String now;

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
		now = sdf.format(new Date());

		
		if (customDatePicker == null){
			customDatePicker = new CustomDatePicker(context, new CustomDatePicker.ResultHandler() {
			    @Override
				public void handle(String time) { // 回调接口，获得选中的时间
			        tView.setText(time);
			    }
			}, "1900-01-01 00:00", getSys());
			customDatePicker.showSpecificTime(true); // 显示时和分
			customDatePicker.setIsLoop(true); // 允许循环滚动
		}
		return customDatePicker;
	}
	
	private String getSys(){
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(date);
	}
	
	
	private void save(){

		// The button is disabled before validation, so even rejected input leaves it off until the
		// delayed message arrives; this blocks repeat taps from sending duplicate uploads within
		// two seconds.
		saveBtn.setEnabled(false);
		// The message carries its own weak reference to this instance, which EnableHandler prefers
		// over its constructor reference, so the unlock reaches the instance that disabled the
		// button.
		handler.sendMessageDelayed(handler.obtainMessage(MSG_SAVE_UNLOCKED, new WeakReference<BloodOxygenActivity>(this)), 2000);


		String condition;
		
		// Any state other than quiet being checked, including neither button checked, is sent as
		// the sport condition.
		if(quiteBtn.isChecked()){
			condition = dictionaries.get(0).getCodeNo();
		}else{
			condition = dictionaries.get(1).getCodeNo();
		}
		
		//判断血氧值是否合理
		String oxygenStr = oxygenEdit.getText().toString().trim();
		// Checks run in this order: oxygen empty, pulse empty, oxygen range, pulse range, time
		// empty; the first failure shows a toast and returns before any upload.
		if(TextUtils.isEmpty(oxygenStr)){
			showToast("血氧值不能为空");
			oxygenEdit.requestFocus();
			return;
		}
		
		//判断脉率值是否合理
		String pulseStr = pulseEdit.getText().toString().trim();
		if(TextUtils.isEmpty(pulseStr)){
			showToast("脉率值不能为空");
			pulseEdit.requestFocus();
			return;
		}
		
		int oxygenValue;

		try{
			// Bounds are inclusive: 70 and 100 pass, 69 and 101 fail, and text such as "9x" throws
			// and gets the same message.
			oxygenValue = Integer.parseInt(oxygenStr);

			if(oxygenValue > 100 || oxygenValue < 70){
				showToast("血氧值必须在70-100之间");
				oxygenEdit.requestFocus();
				return;
			}

		}catch(Exception ex){
			showToast("血氧值必须在70-100之间");
			oxygenEdit.requestFocus();
			return;
		}
		
		int pulseValue;

		try{
			// Pulse bounds are inclusive too: 20 and 200 pass, 19 and 201 fail; parseInt signals
			// non-numeric text with NumberFormatException, caught below.
			pulseValue = Integer.parseInt(pulseStr);

			if(pulseValue < 20 || pulseValue > 200){
				showToast("脉率值必须在20-200之间");
				pulseEdit.requestFocus();
				return;
			}

		}catch(NumberFormatException e){
			showToast("脉率值必须在20-200之间");
			pulseEdit.requestFocus();
			return;
		}
		
		String timeStr = timeText.getText().toString().trim();
		if(TextUtils.isEmpty(timeStr)){
			showToast("请选择时间");
			return;
		}
		
		String url = HttpOperation.BASE_URL + GloableValue.URL_OXYGEN_UPLOAD;
		
		// With oxygen 95 and pulse 72 this yields
		// condition=<code>&spo2=95&heart_rate=72&check_date=<shown time> followed by the family
		// suffix.
		String params = "condition=" + condition + "&spo2=" + oxygenValue
				+ "&heart_rate=" + pulseValue
				+ "&check_date=" + timeStr 
				+ getFidAndRidParams();
		
		// Upload responses are not cached, and the loader is asked to check login first.
		LoadConfig config = LoadConfig.getInstance().setSaveCache(false).setCheckLogin(true);
		
		initUplaodLoader();
		
		uplaodLoader.loadAssessByPostAsync(url, params, this, config);
	}
	
	private void initUplaodLoader(){
		
		if(uplaodLoader == null){
			// Created once and reused for later saves from this screen.
			uplaodLoader = new Loader<EmptyRequest>(this){

				@Override
				public void onSuccess(EmptyRequest data) {
					
					super.onSuccess(data);
					
					if(uplaodLoader != null){
						dismissLoading();
						showToast("保存成功");
						
						// Marks the cached archive and SpO2 URLs as expired so those screens
						// fetch again after this upload. Without a relation, the same URLs are
						// built with ids 0 and 0.
						if(relation == null){
							cacheServer.ovdue(Url.getArchiveTimesUrl(null, user.getId(), 0, 0, Constant.ORGID), "");
							cacheServer.ovdue(Url.getSPO2DownloadAllUrl(Calendar.getInstance(), user.getId(), 0, 0), "");
						}else{
							cacheServer.ovdue(Url.getArchiveTimesUrl(null, user.getId(), relation.getId(), relation.getFrelationuid(), Constant.ORGID), "");
							cacheServer.ovdue(Url.getSPO2DownloadAllUrl(Calendar.getInstance(), user.getId(), relation.getId(), relation.getFrelationuid()), "");
						}
						
						// Resets the form to quiet and empty fields before finish closes the
						// screen.
						uploadSucess();
						
						finish();

					}
					
				}

				@Override
				public void onError(String error) {
					super.onError(error);
					
					if(uplaodLoader != null){
						dismissLoading();
						// The loader's error text is shown as is; the screen stays open for a
						// retry, and the button comes back through the timed message, not here.
						showToast(error);
					}
					
				}
				
			};
		}
		
	}

    /**
     * Relation id 5 with frelationuid 12 gives "&fid=5&relationuid=12"; frelationuid 0 or less
     * gives "&fid=5"; no relation gives an empty string, so the upload carries no fid.
     */
    protected String getFidAndRidParams(){

    	if(relation != null){
    		if(relation.getFrelationuid() > 0){
				return "&fid=" + relation.getId() + "&relationuid=" + relation.getFrelationuid();
    		}else{
				return "&fid=" + relation.getId();
    		}
    	}

    	return "";

    }
	
	private void initEdits(){
		
		oxygenEdit.addTextChangedListener(new TextWatcher() {

			// Holds the last pre-edit text that passed the check with false; it is restored when
			// new text fails the check with true.
			private String beforeValue = "";
			
			// Guards re-entry: clear and append inside afterTextChanged fire this watcher again,
			// and those nested calls return at once.
			private volatile boolean isFinished = true;
			
			@Override
			public void onTextChanged(CharSequence sequence, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence sequence, int start, int count,
					int after) {
				String inputValue = sequence.toString();
				if(PatternUtil.isBloodOxygenValue(context, inputValue, false)){
					beforeValue = inputValue;
				}
			}
			
			@Override
			public void afterTextChanged(Editable editable) {
				if(!isFinished){
					return;
				}

				String inputValue = editable.toString();
				// An empty field is always accepted and resets the saved value, so deleting every
				// character is never undone.
				if (inputValue.length() == 0){
				    beforeValue = "";
				    return;
                }

                // 输入不合法时恢复为上一次的合法值
                if(!PatternUtil.isBloodOxygenValue(context, inputValue, true)){
                    isFinished = false;
                    editable.clear();
                    editable.append(beforeValue);
                }
                isFinished = true;
            }
		});
		
		// Same restore scheme as the oxygen watcher, using isPulseInputValue.
		pulseEdit.addTextChangedListener(new TextWatcher() {

			private String beforeValue = "";
			
			private volatile boolean isFinished = true;
			
			@Override
			public void onTextChanged(CharSequence sequence, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence sequence, int start, int count,
					int after) {
				String inputValue = sequence.toString();
				if(PatternUtil.isPulseInputValue(context, inputValue, false)){
					beforeValue = inputValue;
				}
			}
			
			@Override
			public void afterTextChanged(Editable editable) {
				if(!isFinished){
					return;
				}

				String inputValue = editable.toString();
				if (inputValue.length() == 0){
				    beforeValue = "";
				    return;
                }

                // 输入不合法时恢复为上一次的合法值
                if(!PatternUtil.isPulseInputValue(context, inputValue, true)){
                    isFinished = false;
                    editable.clear();
                    editable.append(beforeValue);
                }
                isFinished = true;
            }
		});

	}


	
	/**
	 * 成功上传血氧数据之后重置各个控件的值
	 * */
	private void uploadSucess(){
        quiteBtn.setChecked(true);
		oxygenEdit.setText("");
		pulseEdit.setText("");
	}
	
	
	/**
	 * Called by EnableHandler after the delay; does nothing if the save button was never bound,
	 * and any exception is swallowed.
	 */
	public void unlock(){
		
		try{
			if(saveBtn != null){
				saveBtn.setEnabled(true);
			}
		}catch(Exception ex){
		
		}
	}
	
	/**
	 * Holds the activity only weakly so a pending delayed message does not keep a closed screen
	 * alive; only MSG_SAVE_UNLOCKED is acted on.
	 */
	protected static class EnableHandler extends Handler{
		
		private WeakReference<BloodOxygenActivity> actWrf;
		
	    public EnableHandler(BloodOxygenActivity act){
	    	// The no-argument Handler constructor binds to the looper of the calling thread, here
	    	// the main thread that runs onCreate.
	    	super();
	    	actWrf = new WeakReference<>(act);
	    }
	    
	    @Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			// The constructor reference is a fallback; a WeakReference in msg.obj replaces it, and
			// if the referenced activity is gone the message is dropped.
			BloodOxygenActivity act = actWrf.get();
			if(msg.obj instanceof WeakReference){
				act = (BloodOxygenActivity) ((WeakReference<?>) msg.obj).get();
			}
			if(act == null){
				return;
			}
			
			switch(msg.what){
			case MSG_SAVE_UNLOCKED:
				act.unlock();
				break;
			}
		}
		
		
	}
}
