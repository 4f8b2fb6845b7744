/*
 * Collects four blood lipid readings and a measurement time, validates them, and posts them as
 * form parameters to the blood fat upload URL. A text watcher on each field rolls the text back to
 * its last accepted value when new input fails a pattern check. For valid input, it labels the
 * value as low, normal or high against a per-field range. Saving disables the button and queues a
 * message on the static handler that re-enables it 2000 ms later. A successful upload marks the
 * related cached URLs overdue, clears the fields and closes the screen.
 */
package com.talbeza.healson.detection.bloodfat;

import android.content.Context;
import android.graphics.Color;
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
import com.talbeza.healson.util.MathUtil;
import com.talbeza.healson.util.PatternUtil;
import com.talbeza.healson.widget.CustomDatePicker;
import com.talbeza.health.R;
import com.sbl.helper.util.UtilToast;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 血脂检测 界面
 */
public class BloodFatActivity extends ChooseFamilyActivity implements
		View.OnClickListener {
	/**
	 * Message code EnableHandler answers by calling unlock() on the target activity.
	 */
	protected static final int MSG_SAVE_UNLOCKED = 2;
	private TextView timeText;// 选择时间
	private CustomDatePicker customDatePicker;

	private EditText tchoEdit, tgEdit, ldlEdit, hdlEdit;
	private TextView tchoText, tgText, ldlText, hdlText;
	private Button saveBtn;

	private UrlCacheServer cacheServer;

	private Loader<EmptyRequest> uploadLoader;
	/**
	 * Static and replaced on every onCreate, so it holds activities only through weak references.
	 */
	protected static EnableHandler handler = null;

	/**
	 * Takes its target from a WeakReference in msg.obj when present, otherwise from the one given
	 * at construction. A delayed message therefore unlocks the instance that sent it, even after a
	 * newer instance replaced the handler.
	 */
	protected static class EnableHandler extends Handler {
		private WeakReference<BloodFatActivity> actWrf;

		public EnableHandler(BloodFatActivity oa) {
			this.actWrf = new WeakReference<BloodFatActivity>(oa);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			BloodFatActivity act = actWrf.get();
			if(msg.obj instanceof WeakReference){
				act = (BloodFatActivity) ((WeakReference<?>) msg.obj).get();
			}
			if (act == null)// Activity已经被回收
				return;
			switch (msg.what) {
			case MSG_SAVE_UNLOCKED:
				act.unlock();
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_blood_fat);
		setMainPageViews();
		// Must exist before save() runs, since save() posts the unlock message through it.
		handler = new EnableHandler(BloodFatActivity.this);
		cacheServer = UrlCacheServer.getInstance(this);
		initView();
		initEdits();
		initListener();
	}

	private void initView() {
		timeText = findViewById(R.id.tv_detection_time);
		// Starts as the current time; save() sends whatever text this view shows.
		timeText.setText(CalendarUtils.getFormatNowTime());

		tchoEdit = findViewById(R.id.et_tcho);
		tchoText = findViewById(R.id.tv_tcho_hint);

		tgEdit = findViewById(R.id.et_tg);
		tgText = findViewById(R.id.tv_tg_hint);

		ldlEdit = findViewById(R.id.et_ldl);
		ldlText = findViewById(R.id.tv_ldl_hint);

		hdlEdit = findViewById(R.id.et_hdl);
		hdlText = findViewById(R.id.tv_hdl_hint);

		saveBtn = findViewById(R.id.btn_save);
	}

	private void initListener() {
		findViewById(R.id.ll_detection_time).setOnClickListener(this);
		saveBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_detection_time:// 选择时间
			// Opens the picker at the time currently shown, so reopening keeps the user's last
			// choice.
			initDatePicker(this, timeText).show(timeText.getText().toString());

			break;
		case R.id.btn_save:
			save();
			break;

		default:
			break;
		}
	}

	/**
	 * 选择时间
	 */
	private CustomDatePicker initDatePicker(Context context,
			final TextView tView) {
		String now;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm",
				Locale.CHINA);
		now = sdf.format(new Date());
		// Built once and reused, so its upper bound stays the time of the first open.
		if (customDatePicker == null) {
			customDatePicker = new CustomDatePicker(context,
					new CustomDatePicker.ResultHandler() {
						@Override
						public void handle(String time) {
							tView.setText(time);
						}
					}, "1900-01-01 00:00", getSys());
			customDatePicker.showSpecificTime(true);
			customDatePicker.setIsLoop(true);
		}
		return customDatePicker;
	}

	/**
	 * Current time with seconds, formatted in the default locale, used as the picker's latest
	 * selectable time.
	 */
	private String getSys() {
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(date);

	}

	/**
	 * 保存数据上传
	 */
	private void save() {
		// 校验数据合法性、完整性

		// 总胆固醇（TCHO）
		String tchoText = this.tchoEdit.getText().toString().trim();
		// Fields are checked in order and the first failure stops the save; getParseVal has
		// already shown that failure's toast, so only one message appears.
		float tcho = getParseVal(tchoText, "请输入总胆固醇（TCHO）的值",
				"请输入正确的总胆固醇（TCHO）的值", "总胆固醇（TCHO）的值必须大于0");
		if (tcho <= 0)
			return;

		// 甘油三酯（TG）
		String tgText = this.tgEdit.getText().toString().trim();
		float tg = getParseVal(tgText, "请输入甘油三酯（TG）的值",
				"请输入正确的甘油三酯（TG）的值", "甘油三酯（TG）的值必须大于0");
		if (tg <= 0)
			return;

		// 低密度脂蛋白（LDL）
		String ldlText = this.ldlEdit.getText().toString().trim();
		float ldl = getParseVal(ldlText, "请输入低密度脂蛋白（LDL）的值",
				"请输入正确的低密度脂蛋白（LDL）的值", "低密度脂蛋白（LDL）的值必须大于0");
		if (ldl <= 0)
			return;

		// 高密度脂蛋白（HDL）
		String hdlText = this.hdlEdit.getText().toString().trim();
		float hdl = getParseVal(hdlText, "请输入高密度脂蛋白（HDL）的值",
				"请输入正确的高密度脂蛋白（HDL）的值", "高密度脂蛋白（HDL）的值必须大于0");
		if (hdl <= 0)
			return;

		// 测量时间（check_date）
		String check_date = timeText.getText().toString().trim();
		if (TextUtils.isEmpty(check_date)) {
			showToast("请选择时间");
			return;
		}

		// 上传
		saveBtn.setEnabled(false);
		// The button comes back after 2000 ms whatever the upload result; the message carries this
		// instance weakly.
		handler.sendMessageDelayed(handler.obtainMessage(MSG_SAVE_UNLOCKED, new WeakReference<BloodFatActivity>(this)),
				2000);
		// Created lazily on the first save and reused afterwards.
		initUploadLoader();

		String bloodfatUrl = Url.getBloodFatUploadUrl();// 上传血脂URL
		// 血脂相关信息
		String params = "tcho=" + tcho + "&tg=" + tg + "&ldl=" + ldl + "&hdl="
				+ hdl + "&check_date=" + check_date;
		// Values are appended as Java floats, e.g. tcho=5.2&tg=1.5&ldl=3.0&hdl=1.2&check_date=...,
		// followed by the inherited family parameters.
		params += getFidParams();

		// The upload is not cached and requires a logged-in user.
		LoadConfig config = LoadConfig.getInstance().setSaveCache(false)
				.setCheckLogin(true);
		uploadLoader.loadAssessByPostAsync(bloodfatUrl, params, this, config);
	}

	/**
	 * 数值解析与异常判断
	 * 
	 * @param valStr
	 *            ：带解析字符串
	 * @param emptyHint
	 *            ：字符串为空提示
	 * @param errHint
	 *            ：字符串格式错误提示
	 * @param rangeErrHint
	 *            ：解析的数值范围错误提示
	 * @return ：返回异常解析值时返回0
	 */
	private float getParseVal(String valStr, String emptyHint, String errHint,
			String rangeErrHint) {
		// Returns 0 for empty text, and 0 after a parse failure; a non-positive number is returned
		// as parsed. Callers treat any result <= 0 as failure, and the matching toast has already
		// been shown here.
		if (TextUtils.isEmpty(valStr)) {
			showToast(emptyHint);
			return 0.0f;
		}
		float val = 0;
		try {
			val = Float.parseFloat(valStr);
			if(val<=0){
				showToast(rangeErrHint);
			}
		} catch (NumberFormatException e) {
			showToast(errHint);
		}
		// Also runs after a parse failure, when val is still 0.
		val = MathUtil.roundFloat(val, 2);// 保留两位小数
		return val;

	}

	/**
	 * 解锁保存按钮
	 */
	public void unlock() {
		try {
			if (saveBtn != null) {
				saveBtn.setEnabled(true);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 监听文本框变化
	 */
	private void initEdits() {
		// A value below min shows 偏低 and one above max shows 偏高. With min 0, only HDL (1.04–1.54)
		// can show 偏低 for a positive number; e.g. HDL 0.9 is low, and TG 2.0 exceeds 1.69 and is
		// high.
		tchoEdit.addTextChangedListener(new BloodFatTextWatcher(0.0f, 5.17f,
				tchoText));
		tgEdit.addTextChangedListener(new BloodFatTextWatcher(0.0f, 1.69f,
				tgText));
		ldlEdit.addTextChangedListener(new BloodFatTextWatcher(0.0f, 3.36f,
				ldlText));
		hdlEdit.addTextChangedListener(new BloodFatTextWatcher(1.04f, 1.54f,
				hdlText));
	}

	private class BloodFatTextWatcher implements TextWatcher {
		private int[] colors = { Color.parseColor("#cbe195"),
				Color.parseColor("#f8ab72") };
		private float max = 0;
		private float min = 0;
		private TextView hintText;
		/**
		 * Last text that passed the mode-0 pattern check before an edit; afterTextChanged restores
		 * it when the new text fails.
		 */
		private String beforeValue = "";

		public BloodFatTextWatcher(float min, float max, TextView hintText) {
			this.max = max;
			this.min = min;
			this.hintText = hintText;
		}

		/**
		 * Clearing and appending inside afterTextChanged fires afterTextChanged again. While this
		 * is false the nested call returns at once, so the rollback does not recurse.
		 */
		private volatile boolean isFinished = true;

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
			String content = arg0.toString();
			// Records the text before the edit, only when it is itself acceptable.
			if (PatternUtil.isBloodFatValue(BloodFatActivity.this, content, 0)) {
				this.beforeValue = content;
			}
		}

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
		}

		@Override
		public void afterTextChanged(Editable editable) {
			if (!isFinished) {
				return;
			}
			// editable 为 最后的内容
			final String content = editable.toString();
			// Emptying a field forgets the rollback value and hides the label.
			if (content.length() == 0) {
				beforeValue = "";
				hintText.setVisibility(View.GONE);
				return;
			}
			if (!PatternUtil.isBloodFatValue(BloodFatActivity.this, content, 1)) {// 验证字符串有效性
				isFinished = false;
				// Replaces the rejected text with the last accepted value, which may be empty.
				editable.clear();
				editable.append(beforeValue);
			} else {
				StringBuilder sb = new StringBuilder(content);
				boolean isPoint = PatternUtil.isBloodFatPointValue(
						BloodFatActivity.this, content);
				if (isPoint) {
					// Drops the last character so the remaining text parses as a number.
					sb.deleteCharAt(sb.length() - 1);

				}
				try {
					float v = Float.parseFloat(sb.toString());
					if (v <= 0) {
						// INVISIBLE keeps the label's layout space; the text and color below are
						// still set.
						hintText.setVisibility(View.INVISIBLE);
					} else {
						hintText.setVisibility(View.VISIBLE);
					}
					// E.g. HDL 1.2 lies in 1.04–1.54, so it shows 正常 on green; anything out of
					// range uses the orange color.
					if (v < min) {
						// 橙黄
						hintText.setText("偏低");
						hintText.setBackgroundColor(colors[1]);
					} else if (v > max) {
						// 橙黄
						hintText.setText("偏高");
						hintText.setBackgroundColor(colors[1]);
					} else {
						// 绿色
						hintText.setText("正常");
						hintText.setBackgroundColor(colors[0]);
					}
				} catch (NumberFormatException e) {

					UtilToast.show("请输入正确的范围值(0.01-20)");
					e.printStackTrace();
				}
			}
			isFinished = true;

		}
	}

	/**
	 * 数据上传 loader初始化
	 */
	private void initUploadLoader() {
		// Callbacks check uploadLoader before touching the activity.
		if (uploadLoader == null)
			uploadLoader = new Loader<EmptyRequest>(this) {
				@Override
				public void onSuccess(EmptyRequest req) {
					super.onSuccess(req);
					if (uploadLoader != null) {
						BloodFatActivity.this.dismissLoading();
						BloodFatActivity.this.showToast("上传成功");
						// 刷新变动的数据
						if(relation==null){
							// Marks the archive-times and blood fat download URLs overdue so the
							// next read refetches them. Without a relation, the relation id and
							// uid are passed as 0.
							cacheServer.ovdue(Url
									.getArchiveTimesUrl(null, user.getId(), 0, 0, Constant.ORGID),
									"");
							cacheServer.ovdue(Url.getBloodFatDownloadAllUrl(Calendar.getInstance(),
									user.getId(), 0, 0),"");
						}else{
							cacheServer.ovdue(Url
									.getArchiveTimesUrl(null, user.getId(), relation.getId(), relation.getFrelationuid(), Constant.ORGID),
									"");
							cacheServer.ovdue(Url.getBloodFatDownloadAllUrl(Calendar.getInstance(),
									user.getId(), relation.getId(), relation.getFrelationuid()),"");
						
						}
						// Clearing the fields fires the watchers, which hide the labels before the
						// activity finishes.
						uploadSucess();
						BloodFatActivity.this.finish();
					}
				}

				@Override
				public void onError(String error) {
					// On error only a toast is shown; the button returns through the delayed
					// unlock message.
					super.onError(error);
					if (uploadLoader != null) {
						BloodFatActivity.this.dismissLoading();
						BloodFatActivity.this.showToast(error);
					}
				}
			};
	}

	/**
	 * 清空已经录入的数据
	 */
	private void uploadSucess() {
		tchoEdit.setText("");
		tgEdit.setText("");
		ldlEdit.setText("");
		hdlEdit.setText("");
	}
}
