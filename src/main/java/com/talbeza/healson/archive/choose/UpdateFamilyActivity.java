/*
 * Edits one member of the family archive. onCreate reads the member's current values from the
 * Intent extras and loads two dictionary lists, one for relation and one for level. initView then
 * fills the form, and setListener wires up the date picker, the two spinners and the save button.
 * The spinner listeners keep `level` and `relation` as display names; on save these are mapped
 * back to dictionary codes and posted with the other fields to the update endpoint. On success the
 * activity returns UPDATE_FAMILY_RESULT to its caller and finishes.
 */
package com.talbeza.healson.archive.choose;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.talbeza.healson.archive.CalendarUtils;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.db.dict.DictServer;
import com.talbeza.healson.db.dict.Dictionary;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.health.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 修改家庭档案成员
 */
public class UpdateFamilyActivity extends BaseActivity {

	private RadioButton manRadio;
	private RadioButton femaleRadio;
	private EditText nameEdit;
	private Button saveBtn;
	private EditText heightEdit;
	private TextView birthdayText;
	private Spinner levelSpinner;
	private Spinner relationSpinner;
	private Calendar calendar;
	private String name; //姓名
	private int fid;
	private int sex; //性别
	private String birthday; //生日
	private String level; //级别
	private String realtion; //关系
	private int height; //身高
	private List<Dictionary> familyDicts;
	private List<Dictionary> levelDicts;
	private int uid;
	private String relation;
	private Loader<AddFamilyBean> updateLoader;
	/** 修改成功后返回的结果码 */
	protected static final int UPDATE_FAMILY_RESULT = 300;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_archive_family_add);
		setActivityTitle("修改家庭成员");
		registerBackBtn();
		calendar = Calendar.getInstance();
		DictServer server = DictServer.getInstance(this);
		familyDicts = server.queryByTitleByDesc("JTCYGX");
		levelDicts = server.queryByTitle("YHJB");
		uid = getIntent().getIntExtra("uid", -1);
		fid = getIntent().getIntExtra("fid", -1);
		name = getIntent().getStringExtra("name");
		birthday = getIntent().getStringExtra("birthday");
		level = getIntent().getStringExtra("level");
		// The height extra is a float truncated toward zero, so 172.8 becomes 172; if the extra is
		// missing the value is -1, and initView shows it as "-1".
		height = (int) getIntent().getFloatExtra("height", -1);
		realtion = getIntent().getStringExtra("realtion");
		sex = getIntent().getIntExtra("sex", 0);

		// Only a non-empty birthday that is not the literal text "null" seeds the calendar.
		// Otherwise, or if parsing fails, the calendar stays at today, and that is the date the
		// picker first opens on.
		if (!TextUtils.isEmpty(birthday) && !"null".equalsIgnoreCase(birthday)) {
			// SimpleDateFormat.parse(String) reads from the start and ignores trailing text, so
			// "1980-05-01 00:00:00" still parses as 1980-05-01.
			SimpleDateFormat  sdf = new SimpleDateFormat("yyyy-MM-dd");
			try {
				Date date = sdf.parse(birthday);
				calendar.setTime(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		// DateSet has to exist before setListener runs, because the birthday click handler passes
		// it to every dialog it creates.
		DateSet = new BirthdayDateSetListener();
		// initView must come before setListener, because the listeners and the spinner adapters
		// use the views that initView looks up.
		initView();
		setListener();

	}

	private void initView() {
		nameEdit = (EditText) findViewById(R.id.et_name);
		heightEdit = (EditText) findViewById(R.id.et_shengao);

		manRadio = (RadioButton) findViewById(R.id.sex_nan);
		femaleRadio = (RadioButton) findViewById(R.id.sex_nv);

		saveBtn = (Button) findViewById(R.id.btn_save);
		birthdayText = (TextView) findViewById(R.id.et_birthday);
		levelSpinner = (Spinner) findViewById(R.id.spinner_jibie);
		relationSpinner = (Spinner) findViewById(R.id.spinner_guanxi);

		nameEdit.setText(name);
		heightEdit.setText(""+height );
		if (sex == 0) {
			manRadio.setChecked(true);
		} else {
			femaleRadio.setChecked(true);
		}
		// Shows only the text before the first space, so "1980-05-01 00:00:00" is displayed as
		// "1980-05-01".
		birthdayText.setText(birthday == null ? "" : birthday.split(" ")[0]);

	}

	private DatePickerDialog.OnDateSetListener DateSet;
	private class BirthdayDateSetListener implements DatePickerDialog.OnDateSetListener {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// monthOfYear is zero-based, which matches Calendar.MONTH. Writing the date back into
			// the shared calendar makes the next dialog open on the chosen date.
			calendar.set(Calendar.YEAR, year);
			calendar.set(Calendar.MONTH, monthOfYear);
			calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			String day = CalendarUtils.getCalendarDayFormart(calendar);
			birthdayText.setText(day);
		}
	}

	private void setListener() {
		birthdayText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Dialog datePickerDialog = new DatePickerDialog(UpdateFamilyActivity.this, DateSet, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

				// Sets the earliest selectable date to 1 January 1900, keeping the current time of
				// day. Any exception here is only printed, and the dialog is still shown.
				try {
					DatePicker datePicker = ((DatePickerDialog) datePickerDialog).getDatePicker();
					Calendar instance = Calendar.getInstance();
					instance.set(Calendar.YEAR, 1900);
					instance.set(Calendar.MONTH, Calendar.JANUARY);
					instance.set(Calendar.DAY_OF_MONTH, 1);
					datePicker.setMinDate(instance.getTimeInMillis());
				} catch (Exception e) {
					e.printStackTrace();
				}
				datePickerDialog.show();
			}
		});

		levelSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View view, int pos, long id) {
				TextView selectedView = (TextView) view;
				selectedView.setTextColor(Color.parseColor("#646464"));
				// level holds the display name (codeName), not the code; the save handler converts
				// it back to a code.
				level = (levelDicts.get(pos)).getCodeName();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				;
			}
		});
		relationSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View view, int pos, long id) {
				TextView selectedView = (TextView) view;
				selectedView.setTextColor(Color.parseColor("#646464"));
				// relation is assigned only here, so it stays null until this listener fires; save
				// rejects it while it is empty.
				relation = familyDicts.get(pos).getCodeName();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				;
			}
		});
		saveBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				name = nameEdit.getText().toString().trim();

				// 0 means male and 1 means female, the same encoding initView uses to check a
				// radio button.
				sex = manRadio.isChecked() ? 0 : 1;
				birthday = birthdayText.getText().toString().trim();
				String heightStr = heightEdit.getText().toString().trim();
				if (TextUtils.isEmpty(name) || TextUtils.isEmpty(birthday) || TextUtils.isEmpty(level) || TextUtils.isEmpty(heightStr) || TextUtils.isEmpty(relation)) {
					showToast("所有信息不能为空!");
					return;
				}
				try {
					// Accepts whole numbers from 50 to 260 inclusive. For example, "45" is
					// rejected and "172" is accepted, while "17a" throws and shows the same toast.
					height = Integer.parseInt(heightStr);
					if (height < 50 || height > 260) {
						showToast("请输入正确的身高!");
						return;
					}
				} catch (NumberFormatException e) {
					showToast("请输入正确的身高!");
					return;
				}
				// Maps the display name back to its code with a case-insensitive match. If several
				// entries share a name, the last match wins.
				String serverRelation=null;
				for (Dictionary dictionary : familyDicts) {
					if (relation.equalsIgnoreCase(dictionary.getCodeName())) {
						serverRelation = dictionary.getCodeNo();
					}
				}
				String serverLevel=null;

				for (Dictionary dictionary : levelDicts) {
					if (level.equalsIgnoreCase(dictionary.getCodeName())) {
						serverLevel = dictionary.getCodeNo();
					}
				}
				// Either name not being found in its dictionary stops the save with a "数据错误"
				// toast.
				if (serverRelation == null || serverLevel == null) {
					showToast("数据错误");
					return;
				}
				updateUserLoader(serverLevel, serverRelation);
			}
		});
		// Runs after the listeners are attached, so each spinner's initial selection can reach the
		// listener. The initial entry is the one whose code equals the incoming realtion or level
		// extra.
		setSpinnerAdapter(familyDicts, relationSpinner, realtion);
		setSpinnerAdapter(levelDicts, levelSpinner, level);
	}

	/**
	 * 设置Spinner的数据和初始项
	 * @param data
	 * @param spinner
	 * @param initCodeNo
	 */
	private void setSpinnerAdapter(List<Dictionary> data, Spinner spinner, String initCodeNo) {
		// Names are stored in dictionary order, so a spinner position equals the list index; the
		// listeners depend on this when they call get(pos).
		String[] codeNames = new String[data.size()];
		int defaultPos = 0;
		for (int k = 0; k < data.size(); k++) {
			Dictionary dict = data.get(k);
			codeNames[k] = dict.getCodeName();
			// A null or unmatched initCodeNo leaves defaultPos at 0, the first entry. If several
			// codes match, the last one is selected.
			if (dict.getCodeNo().equals(initCodeNo)) {
				defaultPos = k;
			}
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, codeNames);
		adapter.setDropDownViewResource(R.layout.spinner_item);
		spinner.setAdapter(adapter);
		spinner.setSelection(defaultPos, true);
	}

	/**
	 * 修改成员的服务器访问
	 * @param serverLevel
	 * @param serverRelation
	 */
	private void updateUserLoader(String serverLevel, String serverRelation) {

		// A new loader is created on each save and stored in the field, which both callbacks check
		// before acting.
		updateLoader = new Loader<AddFamilyBean>() {
			@Override
			public void onSuccess(AddFamilyBean content) {
				super.onSuccess(content);
				if (updateLoader != null) {
					showToast("修改成员成功");
					dismissLoading();
					Intent intent = new Intent();
					setResult(UPDATE_FAMILY_RESULT, intent);
					finish();
				}
			}

			@Override
			public void onError(String error) {
				super.onError(error);
				if (updateLoader != null) {
					dismissLoading();
					showToast(error);
				}
			}
		};
		// The body is a plain concatenated form string. The birthday is the text shown in the
		// TextView, and level and relation are the codes looked up in the save handler.
		String url = HttpOperation.BASE_URL + "/familyhealth/updateMember/";
		int id = fid;
		String fusername = name;
		int fusersex = sex;
		String fuserbrithday = birthday;
		int fuserheight = height;
		String fuserlevel = serverLevel;
		String relationtype = serverRelation;
		// The loading indicator is dismissed in both onSuccess and onError.
		showLoading("正在更新");
		updateLoader.loadAssessByPostAsync(url, "id=" + id + "&fusername=" + fusername + "&fusersex=" + fusersex + "&fuserbrithday=" + fuserbrithday + "&fuserlevel=" + fuserlevel + "&fuserheight=" + fuserheight
				+ "&relationtype=" + relationtype);

	}
}
