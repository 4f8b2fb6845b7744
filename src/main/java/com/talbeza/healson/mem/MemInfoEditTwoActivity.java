/*
 * Second step of member editing. It shows contacts and marital status from the member parcel, then
 * merges them with the step-one values from tempMemberInfo into one form body and posts it to the
 * member update address. Marital status uses the same dictionary pattern as step one, with the
 * code number kept in the view tag. The uid and phone number come from the original member;
 * everything else comes from the step-one object or this form. A single Loader, built lazily,
 * handles the reply by opening MemInfoActivity on success or showing the error text.
 */
package com.talbeza.healson.mem;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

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
import java.util.List;

/**
 * 成员信息录入，第二步
 * 
 */
public class MemInfoEditTwoActivity extends BaseActivity {
	private TextView maritalStatusText;			// 婚姻状况
	private TextView linkmanName1Text;				// 紧急联系人
	private TextView linkmanPhoneNum1Text;	// 紧急联系人电话
	private TextView linkmanName2Text;				// 其他联系人
	private TextView linkmanPhoneNum2Text;	// 其他联系人电话
	
	private MemberInfo memberInfo;			// 所有信息
	private MemberInfo tempMemberInfo;	// 上一步的信息
	
	/**
	 * Created once by initSubmiLoader and reused on later submits.
	 */
	private Loader<EmptyRequest> submitLoader;
	private DictServer dictServer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mem_info_edit_two);
		registerBackBtn();
		setActivityTitle("基本信息");
		dictServer = DictServer.getInstance(this);
		memberInfo = getIntent().getParcelableExtra("memberInfo");
		tempMemberInfo = getIntent().getParcelableExtra("tempMemberInfo");
		initMemberInfoView(memberInfo);
		initView();
	}
	
	private void initView() {
		Button submitBtn = (Button) findViewById(R.id.btn_submit);
		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				submit();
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
		
		// 紧急联系人
		linkmanName1Text = (TextView) findViewById(R.id.tv_mem_linkmanName1);
		linkmanName1Text.setText(StrUtils.defIfNull(memberInfo.getLinkmanName1(), ""));
		// 电话
		linkmanPhoneNum1Text = (TextView) findViewById(R.id.tv_mem_linkmanPhoneNum1);
		linkmanPhoneNum1Text.setText(StrUtils.defIfNull(memberInfo.getLinkmanPhoneNum1(), ""));
		
		// 紧急联系人2
		linkmanName2Text = (TextView) findViewById(R.id.tv_mem_linkmanName2);
		linkmanName2Text.setText(StrUtils.defIfNull(memberInfo.getLinkmanName2(), ""));
		// 电话
		linkmanPhoneNum2Text = (TextView) findViewById(R.id.tv_mem_linkmanPhoneNum2);
		linkmanPhoneNum2Text.setText(StrUtils.defIfNull(memberInfo.getLinkmanPhoneNum2(), ""));
		
		// 婚姻状况
		maritalStatusText = (TextView) findViewById(R.id.tv_mem_maritalStatus);
		View maritalStatusV = findViewById(R.id.rl_mem_maritalStatus);
		// Fills in the stored marital status name and its code tag. A null code leaves the tag
		// null, and submit rejects that until a status is picked.
		fillTextCodeStr("HYZK", memberInfo.getMaritalStatus(), maritalStatusText);
		initCodeList("HYZK", memberInfo.getMaritalStatus(), maritalStatusText, maritalStatusV);
	}
	
	// 按字典填充显示文字
	private void fillTextCodeStr(final String codeTitle, String codeNo, final TextView showText) {
		if (codeTitle == null || codeNo == null || showText == null) {
			return;
		}
		showText.setText(StrUtils.defIfNull(dictServer.queryCodeName(codeTitle, codeNo), ""));
		showText.setTag(codeNo);
	}

	// 初始化下拉列表
	private void initCodeList(final String codeTitle, final String codeNo, final TextView showText, View tagV) {
		tagV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(MemInfoEditTwoActivity.this);
				builder.setTitle("请选择");

				final List<Dictionary> dicts = dictServer.queryByTitle(codeTitle);// 字典

				// 提取codeName列表
				String[] items = new String[dicts.size()];
				int checkedItem = -1;
				for (int i = 0; i < dicts.size(); i++) {
					items[i] = dicts.get(i).getCodeName();
					// Preselects the entry equal to the code given at setup. With no match,
					// checkedItem stays -1 and nothing is selected.
					if (dicts.get(i).getCodeNo().equals(codeNo)) {
						checkedItem = i;
					}
				}
				
				builder.setSingleChoiceItems(items, checkedItem,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int which) {
								Dictionary tempbean = dicts.get(which);
								showText.setText(tempbean.getCodeName());
								// Writing the code into the tag is what lets submit pass its
								// marital status check.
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
	
	// 提交
	private void submit() {
		String maritalStatus = maritalStatusText.getText().toString();
		String maritalStatusTag = (String) maritalStatusText.getTag();
		// Both text and tag are checked, because the text shows the name while the tag holds the
		// code that is sent.
		if (StrUtils.isBlank(maritalStatus) || maritalStatusTag == null) {
			showToast("请选择婚姻状况");
			return;
		}
		
		String linkmanName1 = linkmanName1Text.getText().toString();
		String linkmanPhoneNum1 = linkmanPhoneNum1Text.getText().toString();
		String linkmanName2 = linkmanName2Text.getText().toString();
		String linkmanPhoneNum2 = linkmanPhoneNum2Text.getText().toString();
		
		// 上传信息
		
		StringBuffer sb = new StringBuffer();
		// This builds a form body such as "uid=…&realName=…". The typed name and the optional values are encoded.
		sb.append("uid=");
		sb.append(memberInfo.getUid());
		sb.append("&realName=");
		// Uri.encode turns a space into %20, whereas addParams uses URLEncoder, which gives +. So
		// "a b" arrives as a%20b here but as a+b in the optional fields. birthday, maritalStatus
		// and phoneNum are appended without encoding.
		sb.append(android.net.Uri.encode(tempMemberInfo.getRealName()));
		sb.append("&sex=");
		sb.append(tempMemberInfo.getSex());
		sb.append("&birthday=");
		sb.append(tempMemberInfo.getBirthday());
		sb.append("&maritalStatus=");
		sb.append(maritalStatusTag);
		sb.append("&phoneNum=");
		sb.append(memberInfo.getPhoneNum());
		
		// Step-one fields that came through as null are left out, but empty strings are still
		// sent.
		addParams("idCard", tempMemberInfo.getIdCard(), sb);
		addParams("bloodType", tempMemberInfo.getBloodType(), sb);
		addParams("residentType", tempMemberInfo.getResidentType(), sb);
		addParams("nation", tempMemberInfo.getNation(), sb);
		addParams("literacy", tempMemberInfo.getLiteracy(), sb);
		addParams("career", tempMemberInfo.getCareer(), sb);
		addParams("company", tempMemberInfo.getCompany(), sb);
		
		addParams("linkmanName1", linkmanName1, sb);
		addParams("linkmanPhoneNum1", linkmanPhoneNum1, sb);
		addParams("linkmanName2", linkmanName2, sb);
		addParams("linkmanPhoneNum2", linkmanPhoneNum2, sb);
		
		initSubmiLoader();
		String url = HttpOperation.BASE_URL + GloableValue.URL_MEMBER_INFO_UPDATE;
		// Turns caching off and asks for a login check for this request.
		LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
		// The loading indicator shown here is dismissed in both loader callbacks.
		showLoading();
		submitLoader.loadAssessByPostAsync(url, sb.toString(), this, config);
	}
	
	private void initSubmiLoader() {
		if (submitLoader == null) {
			// Only the first call builds the loader, so repeated submits reuse one instance and
			// its callbacks.
			submitLoader = new Loader<EmptyRequest>(this) {
				@Override
				public void onSuccess(EmptyRequest t) {
					super.onSuccess(t);
					if (submitLoader == null) {
						return;
					}
					MemInfoEditTwoActivity.this.dismissLoading();
					MemInfoEditTwoActivity.this.showToast("上传成功");
					// 打开会员详情页
					Intent intent =new Intent(MemInfoEditTwoActivity.this, MemInfoActivity.class);
					// memRefresh=true is handed to the member details page that opens after a
					// successful upload.
					intent.putExtra("memRefresh", true);
					MemInfoEditTwoActivity.this.startActivity(intent);
				}
				
				@Override
				public void onError(String str) {
					super.onError(str);
					if (submitLoader == null) {
						return;
					}
					MemInfoEditTwoActivity.this.dismissLoading();
					MemInfoEditTwoActivity.this.showToast(str);
				}
			};
		}
	}
	
	private void addParams(String paramsName, String params, StringBuffer sb) {
		// Skips a null value or a blank name, but an empty value still adds a pair: ("career", "")
		// appends "&career=".
		if (params == null || StrUtils.isBlank(paramsName)) {
			return;
		}
		sb.append("&");
		sb.append(paramsName);
		sb.append("=");
		try {
			sb.append(URLEncoder.encode(params, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			// If UTF-8 is rejected, the raw value is appended without encoding.
			sb.append(params);
		}
	}
}
