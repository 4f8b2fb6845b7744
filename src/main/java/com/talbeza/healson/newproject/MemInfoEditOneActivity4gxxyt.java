/*
 * First step of entering a member's basic data. The form is filled from the optional "memberInfo"
 * parcelable extra. Coded fields (blood type, resident type, nation, literacy, career) show a
 * dictionary name and keep the chosen code in the view's tag. Birthday is picked through a date
 * dialog backed by the shared calendar. nextStep checks that name and birthday are present,
 * collects the form into a new MemberInfo, and passes it together with the unchanged original to
 * MemInfoEditTwoActivity.
 */
package com.talbeza.healson.newproject;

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
import com.talbeza.healson.mem.MemInfoEditTwoActivity;
import com.talbeza.healson.mem.MemberInfo;
import com.talbeza.healson.util.StrUtils;
import com.talbeza.health.R;

import java.util.Calendar;
import java.util.List;

/**
 * Description:填写会员基本信息(手动填写)
 */
public class MemInfoEditOneActivity4gxxyt extends BaseActivity {

    /**
     * Holds the extra exactly as received, possibly null. It is forwarded unchanged as
     * "memberInfo" by nextStep.
     */
    private MemberInfo memberInfo;

    // 会员姓名
    private EditText realNameEdit;
    //    会员性别
    private RadioButton maleRadio;
    // 会员出生日期
    private TextView birthdayText;
    /**
     * Holds the birthday for the date dialog. It is set by initCalendar and updated by each date
     * the user picks, so the dialog reopens on the last choice.
     */
    private Calendar calendar;
    // 会员身份证号
    private TextView idCardText;
    // 会员血型
    private TextView bloodTypeText;
    // 会员常住类型
    private TextView residentTypeText;
    // 会员民族
    private TextView nationText;
    // 文化教育程度
    private TextView literacyText;
    // 会员所属行业
    private TextView careerText;
    // 会员所在单位
    private TextView companyText;

    private DictServer dictServer;

    private UserCache nowUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mem_info_edit_one_4gxyxt);
        registerBackBtn();
        setActivityTitle("基本信息");
        dictServer = DictServer.getInstance(this);
        nowUser = this.getNowUser();//获取用户当前信息
        // Null when the extra is absent; initMemberInfoView then fills the form from an empty
        // MemberInfo.
        memberInfo = this.getIntent().getParcelableExtra("memberInfo");
        // This must run before any click can reach nextStep, because it binds every view field
        // nextStep reads.
        initMemberInfoView(memberInfo);
        initView();
    }

    private void initView() {
        // 下一步
        Button nextStepBtn = (Button) findViewById(R.id.btn_next);
        nextStepBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextStep();
            }
        });
    }

    /**
     * 填充会员信息
     * @param memberInfo
     */
    private void initMemberInfoView(MemberInfo memberInfo){
        // Views are looked up here rather than in initView; without a memberInfo an empty one
        // is used so that they are still bound.
        if (memberInfo == null) {
            // This replaces only the parameter; the memberInfo field stays null and is forwarded
            // as null.
            memberInfo = new MemberInfo();
        }
        //填写会员真实姓名
        realNameEdit = (EditText) findViewById(R.id.tv_mem_realName);
        realNameEdit.setText(StrUtils.defIfNull(memberInfo.getRealName(), ""));
        //填写会员性别
        maleRadio = (RadioButton) findViewById(R.id.rb_mem_male);
        RadioButton femaleRadio = (RadioButton) findViewById(R.id.rb_mem_female);
        // A sex of 1 checks female and any other value checks male. This matches nextStep, which
        // writes 0 for male and 1 for female.
        if (memberInfo.getSex() == 1) {
            femaleRadio.setChecked(true);
        } else {
            maleRadio.setChecked(true);
        }
        //填写会员出生日期
        birthdayText = (TextView) findViewById(R.id.tv_mem_birthday);
        View birthdayTrigger = findViewById(R.id.rl_mem_birthday);
        birthdayText.setText(StrUtils.defIfNull(memberInfo.getBirthday(), ""));
        this.initCalendar(memberInfo);
        initBirthday(birthdayTrigger, birthdayText, calendar);
        //填写会员身份证号
        idCardText = (TextView) findViewById(R.id.tv_mem_idCard);
        idCardText.setText(StrUtils.defIfNull(memberInfo.getIdCard(), ""));
        //填写会员血型
        bloodTypeText = (TextView) findViewById(R.id.tv_mem_bloodType);
        View bloodTypeTrigger = findViewById(R.id.rl_mem_bloodType);
        // The tag is set here only when a code exists. initCodeList receives the same code, so its
        // dialog preselects this original code on every opening, even after the user picks
        // another.
        fillTextCodeStr("XX", memberInfo.getBloodType(), bloodTypeText);
        initCodeList("XX", memberInfo.getBloodType(), bloodTypeText, bloodTypeTrigger);
        //填写会员常驻类型
        residentTypeText = (TextView) findViewById(R.id.tv_mem_residentType);
        View residentTypeTrigger = findViewById(R.id.rl_mem_residentType);
        fillTextCodeStr("CZLX", memberInfo.getResidentType(), residentTypeText);
        initCodeList("CZLX", memberInfo.getResidentType(), residentTypeText, residentTypeTrigger);
        //填写会员民族
        nationText = (TextView) findViewById(R.id.tv_mem_nation);
        View nationTrigger = findViewById(R.id.rl_mem_nation);
        fillTextCodeStr("MZ", memberInfo.getNation(), nationText);
        initCodeList("MZ", memberInfo.getNation(), nationText, nationTrigger);
        //填写会员文化教育程度
        literacyText = (TextView) findViewById(R.id.tv_mem_literacy);
        View literacyTrigger = findViewById(R.id.rl_mem_literacy);
        fillTextCodeStr("WHJYCD", memberInfo.getLiteracy(), literacyText);
        initCodeList("WHJYCD", memberInfo.getLiteracy(), literacyText, literacyTrigger);
        //填写会员手机号码
        TextView phoneNumText = (TextView) findViewById(R.id.tv_mem_phoneNum);
        phoneNumText.setText(StrUtils.defIfNull(memberInfo.getPhoneNum(), ""));
        //填写会员所属行业
        careerText = (TextView) findViewById(R.id.tv_mem_career);
        View careerTrigger = findViewById(R.id.rl_mem_career);
        fillTextCodeStr("HYZY", memberInfo.getCareer(), careerText);
        initCodeList("HYZY", memberInfo.getCareer(), careerText, careerTrigger);
        //填写会员所在单位
        companyText = (TextView) findViewById(R.id.tv_mem_company);
        companyText.setText(StrUtils.defIfNull(memberInfo.getCompany(), ""));

    }

    /**
     * 根据idStr 与textView实现字典的mapping映射
     * @param codeTitle 选中项类型字段值
     * @param codeNo    选中项编号字段值
     * @param showText  选中项标题的显示
     *
     * */
    private void fillTextCodeStr(String codeTitle, String codeNo, TextView showText) {
        // If any argument is null, text and tag are left untouched. A tag that was never set reads
        // back as null in nextStep.
        if (codeTitle == null || codeNo == null || showText == null) {
            return;
        }
        // An unknown code shows empty text, but the code is still kept in the tag.
        showText.setText(StrUtils.defIfNull(dictServer.queryCodeName(codeTitle, codeNo), ""));
        showText.setTag(codeNo);
    }

    /**
     * Months are zero-based in Calendar, so the default is 15 June 1980, and "1990-03-07" becomes
     * year 1990, month 2, day 7. Parsing stops at the first failure and keeps the fields already
     * read, so "1990-xx" gives 15 June 1990. A null birthday keeps all defaults.
     */
    private void initCalendar(MemberInfo memberInfo) {
        calendar = Calendar.getInstance();
        int year = 1980;
        int month = 5;
        int day = 15;
        if (memberInfo != null) {
            try {
                String[] birthdaySplit = memberInfo.getBirthday().split("-");
                year = Integer.parseInt(birthdaySplit[0]);
                month = Integer.parseInt(birthdaySplit[1]) - 1;
                day = Integer.parseInt(birthdaySplit[2]);
            } catch (Exception e) {
                // 解析失败的部分保留默认日期
            }
        }
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
    }


    /**
     * @param trigger 日期触发点
     * @param showText    显示文本
     * @param calendar    当前日期
     */
    private void initBirthday(View trigger, final TextView showText, final Calendar calendar) {

        trigger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens on the calendar's current date. onDateSet writes back into the
                // same calendar object and shows the formatted date.
                DatePickerDialog dialog = new DatePickerDialog(MemInfoEditOneActivity4gxxyt.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
                                calendar.set(Calendar.YEAR, year);
                                calendar.set(Calendar.MONTH, month);
                                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                String dayFormat = CalendarUtils.getCalendarDayFormart(calendar);
                                showText.setText(dayFormat);
                            }
                        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                // The earliest selectable date is 1 January 1900; any failure setting it is logged
                // and the dialog still opens.
                try {
                    DatePicker datePicker = dialog.getDatePicker();
                    Calendar minCal = Calendar.getInstance();
                    minCal.set(Calendar.YEAR, 1900);
                    minCal.set(Calendar.MONTH, 0);
                    minCal.set(Calendar.DAY_OF_MONTH, 1);
                    datePicker.setMinDate(minCal.getTimeInMillis());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.show();
            }
        });

    }

    private void initCodeList(final String codeTitle, final String codeNo, final TextView showText, final View trigger) {

        trigger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MemInfoEditOneActivity4gxxyt.this);
                builder.setTitle("请选择");
                // The dictionary is queried again on each click, and each entry's name is listed.
                // A selectedIndex of -1 opens the list with nothing checked, which is the case
                // when codeNo is null or matches no entry.
                final List<Dictionary> dicts = dictServer.queryByTitle(codeTitle);
                String[] array = new String[dicts.size()];
                int selectedIndex = -1;
                for (int i = 0; i < dicts.size(); i++) {
                    array[i] = dicts.get(i).getCodeName();
                    if (dicts.get(i).getCodeNo().equals(codeNo)) {
                        selectedIndex = i;
                    }
                }
                builder.setSingleChoiceItems(array, selectedIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The name is shown and the code is stored in the tag; nextStep reads only
                        // the tag.
                        Dictionary dict = dicts.get(which);
                        showText.setText(dict.getCodeName());
                        showText.setTag(dict.getCodeNo());
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });
    }


    /**
     * 进入下一界面
     */
    private void nextStep() {
        MemberInfo mi = new MemberInfo();
        //会员真实姓名
        String realName = realNameEdit.getText().toString();
        // Name is checked before birthday, so at most one toast is shown per tap, and nothing is
        // passed on until both are filled.
        if (StrUtils.isBlank(realName)) {
            showToast("请输入会员姓名");
            return;
        }
        //会员性别
        int sex = maleRadio.isChecked() ? 0 : 1;
        //会员生日
        String birthday = birthdayText.getText().toString();
        if (StrUtils.isBlank(birthday)) {
            showToast("请选择出生日期");
            return;
        }
        mi.setRealName(realName);
        mi.setSex(sex);
        mi.setBirthday(birthday);

        String idCard = idCardText.getText().toString();
        // These are the codes stored by fillTextCodeStr or by a dialog choice; a field that never
        // received a code yields null.
        String bloodType = (String) bloodTypeText.getTag();
        String resideclassify = (String) residentTypeText.getTag();
        String nation = (String) nationText.getTag();
        String literacy = (String) literacyText.getTag();
        String career = (String) careerText.getTag();
        String company = companyText.getText().toString();
        mi.setIdCard(idCard);
        mi.setBloodType(bloodType);
        mi.setResidentType(resideclassify);
        mi.setNation(nation);
        mi.setLiteracy(literacy);
        mi.setCareer(career);
        mi.setCompany(company);
        //进入下一界面
        Intent intent = new Intent(this, MemInfoEditTwoActivity.class);
        // The next screen receives both the original extra (possibly null) and the newly collected
        // values.
        intent.putExtra("memberInfo", memberInfo);
        intent.putExtra("tempMemberInfo", mi);
        startActivity(intent);

    }
}
