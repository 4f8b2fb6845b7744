/*
 * Shows the first step of editing a member's basic details. It fills the form from the MemberInfo
 * parcel in the intent, lets the user pick a birthday from a date dialog and coded values from
 * dictionary lists, and collects the inputs into a new MemberInfo. A picked dictionary entry keeps
 * its display name as the TextView text and its code number as the view tag, and nextStep reads
 * those tags rather than the text. The form views are looked up only inside initMemberInfoView, so
 * that call comes before the next button is wired. Both the incoming and the collected objects go
 * on to MemInfoEditTwoActivity.
 */
package com.talbeza.healson.mem;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.talbeza.healson.archive.CalendarUtils;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.db.dict.DictServer;
import com.talbeza.healson.db.dict.Dictionary;
import com.talbeza.healson.db.user.UserCache;
import com.talbeza.healson.util.StrUtils;
import com.talbeza.health.R;

import java.util.Calendar;
import java.util.List;

/**
 * 成员信息录入
 * 
 */
public class MemInfoEditOneActivity extends BaseActivity {
	private EditText  realNameEdit;				// 真实姓名
	private RadioButton maleRadio;
	private TextView idCardText, bloodTypeText, residentTypeText, nationText, literacyText, 
		 careerText, companyText;
	private TextView birthdayText;
	/**
	 * Date the birthday dialog opens on. initCalendar sets it, and each date picked in the dialog
	 * overwrites it, so reopening the dialog starts from the last choice.
	 */
	private Calendar calendar;
	
	private UserCache nowUser;
	/**
	 * Member parcel passed in. It is forwarded unchanged to step two, which takes the uid and
	 * phone number from it.
	 */
	private MemberInfo memberInfo;
	private DictServer dictServer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mem_info_edit_one);
		registerBackBtn();
		setActivityTitle("基本信息");
		
		dictServer = DictServer.getInstance(this);
		nowUser = getNowUser();
		memberInfo = getIntent().getParcelableExtra("memberInfo");
		
		// Must run before any click, because nextStep reads the view fields this call assigns.
		initMemberInfoView(memberInfo);
		initView();
	}
	
	private void initView() {
		Button nextBtn = (Button) findViewById(R.id.btn_next);
		nextBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				nextStep();
			}
		});
	}
	
	/**
	 * Returns at once when no member was passed, which leaves every form field unassigned.
	 */
	private void initMemberInfoView(MemberInfo memberInfo) {
		if (memberInfo == null) {
			// 没有信息
			return;
		}
		
		realNameEdit = (EditText) findViewById(R.id.tv_mem_realName);
		realNameEdit.setText(StrUtils.defIfNull(memberInfo.getRealName(), ""));
		
		maleRadio = (RadioButton) findViewById(R.id.rb_mem_male);
		RadioButton femaleRadio = (RadioButton) findViewById(R.id.rb_mem_female);
		// Sex code 1 checks female, and any other value, 0 included, checks male. nextStep writes
		// back 0 or 1 by the same rule.
		if (memberInfo.getSex() == 1) {
			femaleRadio.setChecked(true);
		} else {
			maleRadio.setChecked(true);
		}
		
		birthdayText = (TextView) findViewById(R.id.tv_mem_birthday);
		View birthdayV = findViewById(R.id.rl_mem_birthday);
		birthdayText.setText(StrUtils.defIfNull(memberInfo.getBirthday(), ""));
		initCalendar(memberInfo);
		initBirthday(birthdayV, birthdayText, calendar);
		
		idCardText = (TextView) findViewById(R.id.tv_mem_idCard);
		idCardText.setText(StrUtils.defIfNull(memberInfo.getIdCard(), ""));
		
		bloodTypeText = (TextView) findViewById(R.id.tv_mem_bloodType);
		View bloodTypeV = findViewById(R.id.rl_mem_bloodType);
		// Fill comes first so the view shows the stored code's name and carries the code as its
		// tag. The list setup then only adds the click handler.
		fillTextCodeStr("XX", memberInfo.getBloodType(), bloodTypeText);
		initCodeList("XX", memberInfo.getBloodType(), bloodTypeText, bloodTypeV);
		
		residentTypeText = (TextView) findViewById(R.id.tv_mem_residentType);
		View residentTypeV = findViewById(R.id.rl_mem_residentType);
		fillTextCodeStr("CZLX", memberInfo.getResidentType(), residentTypeText);
		initCodeList("CZLX", memberInfo.getResidentType(), residentTypeText, residentTypeV);
		
		nationText = (TextView) findViewById(R.id.tv_mem_nation);
		View nationV = findViewById(R.id.rl_mem_nation);
		fillTextCodeStr("MZ", memberInfo.getNation(), nationText);
		initCodeList("MZ", memberInfo.getNation(), nationText, nationV);
		
		literacyText = (TextView) findViewById(R.id.tv_mem_literacy);
		View literacyV = findViewById(R.id.rl_mem_literacy);
		fillTextCodeStr("WHJYCD", memberInfo.getLiteracy(), literacyText);
		initCodeList("WHJYCD", memberInfo.getLiteracy(), literacyText, literacyV);
		
		// The phone number is only displayed. nextStep does not read it, and step two sends the
		// original member's number.
		TextView phoneNumber = (TextView) findViewById(R.id.tv_mem_phoneNum);
		phoneNumber.setText(StrUtils.defIfNull(memberInfo.getPhoneNum(), ""));
		
		careerText = (TextView) findViewById(R.id.tv_mem_career);
		careerText.setText(StrUtils.defIfNull(memberInfo.getCareer(), ""));
		
		companyText = (TextView) findViewById(R.id.tv_mem_company);
		companyText.setText(StrUtils.defIfNull(memberInfo.getCompany(), ""));
	}
	
	// 按字典填充显示文字
	private void fillTextCodeStr(final String codeTitle, String codeNo, final TextView showText) {
		// A null code leaves both text and tag untouched, so the tag stays null until the user
		// picks an entry.
		if (codeTitle == null || codeNo == null || showText == null) {
			return;
		}
		// The tag holds the code number that gets submitted, while the text shows its dictionary
		// name. An unknown code gives empty text but still sets the tag.
		showText.setText(StrUtils.defIfNull(dictServer.queryCodeName(codeTitle, codeNo), ""));
		showText.setTag(codeNo);
	}
	
	// 初始化日历
	private void initCalendar(MemberInfo memberInfo){
		calendar = Calendar.getInstance();
		// 默认时间
		int year = 1980;
		// Calendar months count from 0, so the default 1980, 5, 15 means 15 June 1980.
		int month = 5;
		int day = 15;
		if (memberInfo != null) {
			try {
				// Expects year-month-day text: "1990-03-07" gives 1990, month index 2 (March) and
				// day 7. Any failure, a null birthday included, keeps the defaults for the parts
				// not yet parsed, so "1990" yields 15 June 1990.
				String[] birthday = memberInfo.getBirthday().split("-");
				year = Integer.parseInt(birthday[0]);
				month = Integer.parseInt(birthday[1]) - 1; 
				day = Integer.parseInt(birthday[2]);
			} catch (Exception e) {
			}
		}
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month);
		calendar.set(Calendar.DATE, day);
	}
	
	// 出生日期
	private void initBirthday(View birthdayV, final TextView showText, final Calendar calendar){
		birthdayV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The dialog is rebuilt on every click and starts at the calendar's current date.
				DatePickerDialog datePickerDialog = new DatePickerDialog(
						MemInfoEditOneActivity.this, new DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker dialog,
									int year, int month, int monthOfDay) {
								// The picker's month is zero-based like Calendar's, so it is
								// stored as is. The shown text is then formatted from the calendar
								// by CalendarUtils.
								calendar.set(Calendar.YEAR, year);
								calendar.set(Calendar.MONTH, month);
								calendar.set(Calendar.DAY_OF_MONTH, monthOfDay);
								String dayStr = CalendarUtils.getCalendarDayFormart(calendar);
								showText.setText(dayStr);// 显示日期字符串
							}
						}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
						calendar.get(Calendar.DATE));

				try {
					// Sets the earliest selectable date to 1 January 1900. If this fails, the
					// trace is printed and the dialog still opens without the limit.
					DatePicker dp = datePickerDialog.getDatePicker();
					Calendar minDay = Calendar.getInstance();
					minDay.set(Calendar.YEAR, 1900);
					minDay.set(Calendar.MONTH, Calendar.JANUARY);
					minDay.set(Calendar.DATE, 1);
					dp.setMinDate(minDay.getTimeInMillis());
				} catch (Exception e) {
					e.printStackTrace();
				}

				datePickerDialog.show();
			}
		});
	}
	
	// 初始化下拉列表
	private void initCodeList(final String codeTitle, final String codeNo, final TextView showText, View tagV) {
		tagV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(MemInfoEditOneActivity.this);
				builder.setTitle("请选择");

				// The list is queried on every click, so the entries follow the dictionary's
				// current content.
				final List<Dictionary> dicts = dictServer.queryByTitle(codeTitle);// 字典

				// 提取codeName列表
				String[] items = new String[dicts.size()];
				// -1 means no item is preselected, and it stays -1 when no entry matches. The
				// match uses the codeNo given at setup, not a code picked later.
				int checkedItem = -1;
				for (int i = 0; i < dicts.size(); i++) {
					items[i] = dicts.get(i).getCodeName();
					if (dicts.get(i).getCodeNo().equals(codeNo)) {
						checkedItem = i;
					}
				}
				
				builder.setSingleChoiceItems(items, checkedItem,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int which) {
								// which indexes items, and items were built in the same order as
								// dicts, so the name and the code come from one entry.
								Dictionary tempbean = dicts.get(which);
								showText.setText(tempbean.getCodeName());
								showText.setTag(tempbean.getCodeNo());
								arg0.dismiss();
							}
						});

				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								arg0.dismiss();
							}
						});

				builder.show();
			}
		});
	}
	
	// 点击下一步
	private void nextStep() {
		MemberInfo tempMemberInfo = new MemberInfo();
		
		String realName = realNameEdit.getText().toString();
		// Only name and birthday are required. Every other value passes through even when empty or
		// null.
		if (StrUtils.isBlank(realName)) {
			showToast("请输入会员姓名");
			return;
		}
		int sex = maleRadio.isChecked() ? 0 : 1;
		String birthday = birthdayText.getText().toString();
		if (StrUtils.isBlank(birthday)) {
			showToast("请选择出生日期");
			return;
		}
		
		tempMemberInfo.setRealName(realName);
		tempMemberInfo.setSex(sex);
		tempMemberInfo.setBirthday(birthday);
		
		String idCard = idCardText.getText().toString();
		// Coded fields are read from tags, so an untouched field with no stored code gives null,
		// and step two leaves null values out of the request.
		String bloodType = (String) bloodTypeText.getTag();
		String residentType = (String) residentTypeText.getTag();
		String nation = (String) nationText.getTag();
		String literacy = (String) literacyText.getTag();
		String career = careerText.getText().toString();
		String company = companyText.getText().toString();
		tempMemberInfo.setIdCard(idCard);
		tempMemberInfo.setBloodType(bloodType);
		tempMemberInfo.setResidentType(residentType);
		tempMemberInfo.setNation(nation);
		tempMemberInfo.setLiteracy(literacy);
		tempMemberInfo.setCareer(career);
		tempMemberInfo.setCompany(company);
		
		Intent intent = new Intent(this, MemInfoEditTwoActivity.class);
		// Both objects go on to step two: the original supplies uid and phone number, and the new
		// one supplies the values edited here.
		intent.putExtra("memberInfo", memberInfo);
		intent.putExtra("tempMemberInfo", tempMemberInfo);
		startActivity(intent);
	}
}
