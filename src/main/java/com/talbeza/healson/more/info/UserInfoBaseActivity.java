/*
 * Lets the signed-in user edit nickname, sex, birthday, level and height, and change their
 * organization. onCreate fills the form from the cached user and the local dictionary, then starts
 * a request chain: loadOrgInfo finds the current organization, loadOrgs fetches the list, and if
 * the user has none, submitUserOrg assigns a default. saveInfo validates and posts the form, and
 * only after the server accepts it does it write the values locally and call saveSuccess. The
 * fields user, userOrg, orgs, selectOrg and level are shared across these steps, and back and
 * saveSuccess are empty hooks for subclasses.
 */
package com.talbeza.healson.more.info;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.talbeza.healson.archive.CalendarUtils;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.data.GloableValue;
import com.talbeza.healson.db.dict.DictServer;
import com.talbeza.healson.db.dict.Dictionary;
import com.talbeza.healson.db.user.UserCache;
import com.talbeza.healson.db.user.UserServer;
import com.talbeza.healson.load.EmptyRequest;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.health.R;

import java.util.Calendar;
import java.util.List;

/**
 * 个人中心
 */
public class UserInfoBaseActivity extends BaseActivity {
	private EditText nameEdit, hgtEdit;
	private TextView birthdayText, saveText, orgText;
	private RadioButton maleRadio, femaleRadio;
	private Spinner levelSpinner;
	private DictServer dictServer;
	private Calendar calendar;
	/**
	 * Dictionary entries behind the spinner; spinner position i is entry i here.
	 */
	private List<Dictionary> levels;
	/**
	 * Code of the chosen level, set when the spinner reports a selection; saveInfo refuses to
	 * submit while it is null or empty.
	 */
	private String level;
	private UserCache user;
	private Loader<EmptyRequest> comletionLoader;
	private Loader<UserOrg> orgInfoLoader;
	private Loader<Org> orgsLoader;
	private Loader<EmptyRequest> submitUserOrgLoader;
	/**
	 * Last organization record from the server; null means the user has none, which makes loadOrgs
	 * assign the default organization.
	 */
	private UserOrg userOrg;
	/**
	 * Null until loadOrgs succeeds; until then, tapping the organization text does nothing.
	 */
	private List<Org> orgs;
	/**
	 * Pending choice for submitUserOrg, set by the dialog or by the default lookup and cleared
	 * after a successful submit.
	 */
	private Org selectOrg;
	public static final int RESULT_UPDATE_USER_INOF = 201;
	/**
	 * Organization id assigned automatically when the user has no organization record.
	 */
	public static final int USER_ORG_DEFAULT = 8;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gerenzil);
		setActivityTitle(R.string.geren_ziliao);
		registerBackBtn(new BaseActivity.OnBackListener() {

			@Override
			public void onBack() {
				UserInfoBaseActivity.this.back();
			}
		});
		calendar = Calendar.getInstance();
		dictServer = DictServer.getInstance(this);
		// user must be read before the init calls below, which dereference it; listeners come last
		// because they need the views.
		user = getNowUser();

		initCalendar();
		initView();
		loadCodeDictionary();
		loadOrgInfo();
		setListenter();
	}

	/**
	 * Seeds the date picker from the birthday split on "-", subtracting one from the month because
	 * Calendar months start at zero: "1990-03-07" gives 1990, MONTH 2, day 7. Without a user it
	 * uses 1980, June, 15. A malformed birthday keeps any parts parsed before the failure, so
	 * "1990-xx" keeps 1990 with the default month and day.
	 */
	private void initCalendar() {
		calendar = Calendar.getInstance();
		int year = 1980;
		int month = 5;
		int day = 15;
		try {
			if (user != null) {
				String birthday = user.getBrithday();
				String[] bs = birthday.split("-");
				year = Integer.parseInt(bs[0]);
				month = Integer.parseInt(bs[1]) - 1;
				day = Integer.parseInt(bs[2]);
			}
		} catch (Exception e) {
			// 生日格式不正确时保留已解析的值和默认值
		}
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month);
		calendar.set(Calendar.DAY_OF_MONTH, day);
	}

	/**
	 * Wires the birthday picker, level spinner, save button and organization text, relying on
	 * initView having found every view.
	 */
	private void setListenter() {
		birthdayText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DatePickerDialog dd = new DatePickerDialog(
						UserInfoBaseActivity.this, DateSet,

						// 设置初始日期
						calendar.get(Calendar.YEAR),
						calendar.get(Calendar.MONTH),
						calendar.get(Calendar.DAY_OF_MONTH));
				// The earliest pickable date is 1 January 1900; if setting it throws, the trace is
				// printed and the dialog still opens without the limit.
				DatePicker datePicker = null;
				try {
					// 代码设置DatePickerDialog的最小日期
					datePicker = dd.getDatePicker();
					Calendar calendar1;
					calendar1 = Calendar.getInstance();
					calendar1.set(Calendar.YEAR, 1900);
					calendar1.set(Calendar.MONTH, 0);
					calendar1.set(Calendar.DAY_OF_MONTH, 1);
					datePicker.setMinDate(calendar1.getTimeInMillis());

				} catch (Exception e) {
					e.printStackTrace();
				}
				dd.show();
			}
		});
		levelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				((TextView) view).setTextColor(Color.parseColor("#646464"));
				level = levels.get(position).getCodeNo();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		saveText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				saveInfo();
			}
		});
		orgText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				changeUserOrg();
			}
		});
	}
	/**
	 * Lists the organizations by short name, with the current one preselected by id. select stays
	 * -1, meaning no preselection, when the user has no organization or it is not in the list.
	 */
	private void changeUserOrg(){
		if(orgs == null){
			return;
		}
		// Cleared first so that confirming without tapping an item submits nothing, since
		// submitUserOrg returns when selectOrg is null.
		selectOrg = null;
		int select = -1;
		final int length = orgs.size();
		String[] orgNames = new String[length];
		for(int i = 0; i < orgs.size(); i++){
			Org temp = orgs.get(i);
			orgNames[i] = temp.getOrgNameshort();
			if(userOrg != null && userOrg.getOrganization() != null){
				if(userOrg.getOrganization().getId() == temp.getId()){
					select = i;
				}
			}
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("选择所属机构");
		builder.setSingleChoiceItems(orgNames, select, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(which >= 0 && which < orgs.size()){
					selectOrg = orgs.get(which);
				}
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				submitUserOrg();
			}
		});
		builder.show();
	}
	/**
	 * Checks the fields in order: nickname, birthday, level, then height. Height must be a whole
	 * number from 50 to 260 inclusive, so "175" passes while "45" or "abc" shows the height error.
	 * Sex is 0 for male and 1 otherwise, matching how initView reads it back.
	 */
	protected void saveInfo() {
		final String nickName = nameEdit.getText().toString().trim();
		final int sex = maleRadio.isChecked() ? 0 : 1;
		final String birthday = birthdayText.getText().toString().trim();
		final String height = hgtEdit.getText().toString().trim();
		if ("".equals(nickName)) {
			showToast("昵称不能为空!");
			return;
		}
		if ("".equals(birthday)) {
			showToast("生日不能为空!");
			return;
		}
		// Level gates the whole request; without one, the else branch asks the user to pick a
		// level.
		if (level != null && !"".equals(level)) {
			if ("".equals(height)) {
				showToast("请输入身高!");
				return;
			} else {
				try {
					int hgt = Integer.parseInt(height);
					if (hgt < 50 || hgt > 260) {
						showToast("请输入正确的身高!");
						return;
					}
				} catch (NumberFormatException e) {
					showToast("请输入正确的身高!");
					return;
				}
			}
			comletionLoader = new Loader<EmptyRequest>() {
				@Override
				public void onSuccess(EmptyRequest empty) {
					super.onSuccess(empty);
					if (comletionLoader != null) {
						dismissLoading();
						showToast("修改个人资料成功");
						UserServer userServer = UserServer
								.getInstance(UserInfoBaseActivity.this);
						ContentValues values = new ContentValues();
						values.put("brithday", birthday);
						values.put("height", height);
						values.put("nickname", nickName);
						values.put("sex", sex);
						values.put("level", level);
						// The local record is written only after the server accepts the change, so
						// it mirrors what was saved.
						userServer.update(user.getId(), values);
						saveSuccess();
					}
				}

				@Override
				public void onError(String error) {
					super.onError(error);
					if (comletionLoader != null) {
						dismissLoading();
						showToast(error);
					}
				}
			};
			String url = HttpOperation.BASE_URL + GloableValue.ADD_USER_INFO;
			int id = user.getId();
			String level = this.level;
			showLoading();
			// The form body is built by plain concatenation; the free-text nickname is encoded.
			comletionLoader.loadAssessByPostAsync(url, "uid=" + id
					+ "&nickname=" + Uri.encode(nickName) + "&sex=" + sex + "&brithday="
					+ birthday + "&level=" + level + "&height=" + height);
		} else {
			showToast("请选择级别!");
		}
	}

	/**
	 * Finds the views and fills them from user, which must be non-null. A blank nickname leaves
	 * the field empty. Sex "0" checks male, and anything else, null included, checks female.
	 * Height shows only when its int value is positive.
	 */
	private void initView() {
		saveText = (TextView) findViewById(R.id.tv_add_user);
		saveText.setText("保存");
		nameEdit = (EditText) findViewById(R.id.et_name);
		if (user.getNickname() != null
				&& !"".equals(user.getNickname().trim())) {
			nameEdit.setText(user.getNickname());
		}
		maleRadio = (RadioButton) findViewById(R.id.man_rb);
		femaleRadio = (RadioButton) findViewById(R.id.woman_rb);
		String sex = user.getSex();
		if ("0".equals(sex)) {
			maleRadio.setChecked(true);
		} else {
			femaleRadio.setChecked(true);
		}
		birthdayText = (TextView) findViewById(R.id.et_birthday);
		birthdayText.setText(user.getBrithday());

		levelSpinner = (Spinner) findViewById(R.id.et_jibie);

		hgtEdit = (EditText) findViewById(R.id.et_high);
		int h = (int) user.getHeight();
		if (h > 0) {
			hgtEdit.setText("" + h);
		}
		orgText = (TextView) findViewById(R.id.tv_org);
	}
	/**
	 * Sends no request when nothing is selected or the choice matches the current organization id.
	 * dismissLoading still runs because the automatic call from loadOrgs arrives with the
	 * indicator showing. The loader is built once and reused; on success it stores the choice in
	 * userOrg, creating one if needed, shows its name and clears the choice.
	 */
	private void submitUserOrg(){
		if(selectOrg == null){
			dismissLoading();
			return;
		}
		if(userOrg != null && userOrg.getOrganization() != null){
			if(userOrg.getOrganization().getId() == selectOrg.getId()){
				dismissLoading();
				return;
			}
		}
		if (submitUserOrgLoader == null) {
			submitUserOrgLoader = new Loader<EmptyRequest>(this) {

				@Override
				public void onSuccess(EmptyRequest request) {
					super.onSuccess(request);
					if (submitUserOrgLoader != null) {
						dismissLoading();
						showToast("修改成功");
						if(userOrg != null){
							userOrg.setOrganization(selectOrg);
						}else{
							userOrg = new UserOrg();
							userOrg.setOrganization(selectOrg);
						}
						orgText.setText(selectOrg.getOrgNameshort());
						selectOrg = null;
					}
				}

				@Override
				public void onError(String error) {
					super.onError(error);
					if (submitUserOrgLoader != null) {
						dismissLoading();
						showToast(error);
					}
				}
			};
		}

		String url = HttpOperation.BASE_URL + GloableValue.URL_UPDATE_USER_ORG_INFO;
		String param = "uid=" + user.getId()+"&orgId="+selectOrg.getId()+"&userType=2";
		LoadConfig config = LoadConfig.getInstance().setCache(false);
		showLoading();
		submitUserOrgLoader.loadAssessByPostAsync(url, param, this, config);
	}
	/**
	 * First step of the organization chain. The list callback takes the last record as current and
	 * shows its short name, or blank if there is none; the single-object callback only blanks the
	 * text. Both go on to loadOrgs without dismissing the indicator. An error stops the chain, so
	 * orgs stays null.
	 */
	private void loadOrgInfo() {
		if (orgInfoLoader == null) {
			orgInfoLoader = new Loader<UserOrg>(this) {

				@Override
				public void onSuccess(List<UserOrg> list) {
					super.onSuccess(list);
					if (orgInfoLoader != null) {
						for (int i = 0; list != null && i < list.size(); i++) {
							Log.e("onSuccess: ",list.get(i).toString() );
						}
						String orgName = "";
						if(list != null && list.size() != 0){
							userOrg = list.get(list.size()-1);
							if(userOrg.getOrganization() != null){
								Log.e("onSuccess: ", userOrg.getOrganization().toString());
								orgName = userOrg.getOrganization().getOrgNameshort();
								
							}
						}
						orgText.setText(orgName);
						
						loadOrgs();
					}
				}

				@Override
				public void onSuccess(UserOrg userOrg) {
					super.onSuccess(userOrg);
					if (orgInfoLoader != null) {
						
						orgText.setText("");
						
						loadOrgs();
						
					}
				}
				@Override
				public void onError(String error) {
					super.onError(error);
					if (orgInfoLoader != null) {
						dismissLoading();
						showToast(error);
					}
				}
			};
		}

		String url = HttpOperation.BASE_URL + GloableValue.URL_USER_ORG_INFO+"?uid="+user.getId();
		LoadConfig config = LoadConfig.getInstance().setCache(false);
		showLoading();
		orgInfoLoader.loadAssessByAsync(url, this, config);
	}
	/**
	 * Fetches organizations with orgLevel=JG from the init base URL. If the user has no
	 * organization, it picks the one whose id is USER_ORG_DEFAULT and calls submitUserOrg. When no
	 * id matches, selectOrg is left unchanged, null on first load, so the submit only dismisses
	 * the indicator.
	 */
	private void loadOrgs() {
		if (orgsLoader == null) {
			orgsLoader = new Loader<Org>(this) {

				@Override
				public void onSuccess(List<Org> list) {
					super.onSuccess(list);
					if (orgsLoader != null) {
						orgs = list;
						if(userOrg == null){
							for(int i = 0; i < orgs.size(); i++){
								if(orgs.get(i).getId() == USER_ORG_DEFAULT){
									selectOrg = orgs.get(i);
									break;
								}
							}
							submitUserOrg();
						}else{
							dismissLoading();
						}
					}
				}

				@Override
				public void onError(String error) {
					super.onError(error);
					if (orgsLoader != null) {
						dismissLoading();
						showToast(error);
					}
				}
			};
		}

		String url = HttpOperation.BASE_URL_INIT + GloableValue.URL_LIST_ORG_INFO+"?orgLevel=JG";
		LoadConfig config = LoadConfig.getInstance().setCache(false);
		showLoading();
		orgsLoader.loadAssessByAsync(url, this, config);
	}
	/**
	 * The level list comes from the local dictionary under title YHJB, not from the network.
	 */
	private void loadCodeDictionary() {
		levels = dictServer.queryByTitle("YHJB");
		setSpinnerAdapter(levels, levelSpinner);
	}

	/**
	 * Shows each entry's name and preselects the one whose code equals the user's stored level,
	 * else position 0. With an empty list, level stays null and saving prompts for a level.
	 */
	private void setSpinnerAdapter(List<Dictionary> list, Spinner spinner) {
		String[] showlist = new String[list.size()];
		int select = 0;
		for (int i = 0; i < list.size(); i++) {
			Dictionary dic = list.get(i);
			showlist[i] = dic.getCodeName();
			if (user.getLevel() != null
					&& user.getLevel().equals(dic.getCodeNo())) {
				select = i;
			}
		}
		// 将可选内容与ArrayAdapter连接起来
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, showlist);

		// 设置下拉列表的风格
		adapter.setDropDownViewResource(R.layout.spinner_item);

		// 将adapter 添加到spinner中
		spinner.setAdapter(adapter);
		spinner.setSelection(select);
	}

	/**
	 * Keeps the picked date in calendar so the picker reopens on it, and shows it through
	 * CalendarUtils; that text is what saveInfo sends as the birthday.
	 */
	DatePickerDialog.OnDateSetListener DateSet = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			calendar.set(Calendar.YEAR, year);
			calendar.set(Calendar.MONTH, monthOfYear);
			calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			String date = CalendarUtils.getCalendarDayFormart(calendar);
			birthdayText.setText(date);
		}
	};

	/**
	 * Hook for the title-bar back button; does nothing here.
	 */
	protected void back() {

	}

	/**
	 * Hook run after a successful save and local update; does nothing here.
	 */
	protected void saveSuccess() {

	}
}
