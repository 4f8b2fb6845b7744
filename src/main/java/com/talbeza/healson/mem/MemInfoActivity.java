/*
 * Shows one member's health profile. It first loads the member record for the logged-in user by
 * uid. Once that record arrives, it starts four section requests keyed by the member id: past
 * medical history, current medical and drug history, family history and recent living habits. Each
 * section is filled into its own LinearLayout with rows inflated from one shared item layout, and
 * each fill rebinds an edit button that opens an editor with a snapshot of what is shown. The
 * shared memberInfo field must be set before any section can load. Later reloads are triggered
 * either by boolean extras read in onResume (onNewIntent swaps in the new intent) or by
 * onActivityResult for the two request codes.
 */
package com.talbeza.healson.mem;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.data.GloableValue;
import com.talbeza.healson.db.dict.DictServer;
import com.talbeza.healson.db.user.UserCache;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.more.LivingSurveyWebActivity;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.healson.newproject.MemInfoEditOneActivity4gxxyt;
import com.talbeza.healson.util.StrUtils;
import com.talbeza.health.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员档案
 */
public class MemInfoActivity extends BaseActivity {

    /**
     * Set only when a non-null member response arrives; every section load and every edit button
     * reads its id, so nothing section-related happens while it is null.
     */
    private MemberInfo memberInfo;
    /**
     * Logged-in user taken from the base activity; its id is the uid query value for the member
     * request.
     */
    private UserCache nowUser;
    /**
     * Turns a dictionary type plus code into a display name, for example type "JBLX" for disease
     * types in every medical row.
     */
    private DictServer dictServer;

    private LinearLayout medicalHistoryLayout, useDrugHistoryLayout, medicalNowLayout, faimlyMedicalHistoryLayout, livingHabitLayout;
    /**
     * Each loader is created on first use and then reused for every later reload of its section;
     * the callbacks check their own field before touching the views.
     */
    private Loader<MemberInfo> memberInfoLoader;
    private Loader<MemberMedicalHistory> medicalHistoryLoader;
    private Loader<MemMedicalAndUsedrugHistory> medicalAndDrugLoader;
    private Loader<FamilyMedicalHistory> familyMedicalLoader;
    private Loader<LivingHabitConclusion> livingHabitLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mem_info);
        registerBackBtn();
        setActivityTitle("会员档案");
        dictServer = DictServer.getInstance(this);
        nowUser = getNowUser();

        // initView must run first because the loader callbacks fill the layout fields it assigns.
        initView();
        loadMemberInfo();

    }

    //初始化控件
    private void initView() {

        medicalHistoryLayout = (LinearLayout) findViewById(R.id.ll_mem_medical_history);
        medicalNowLayout = (LinearLayout) findViewById(R.id.ll_mem_medical_now);
        useDrugHistoryLayout = (LinearLayout) findViewById(R.id.ll_mem_usedrug_history);
        faimlyMedicalHistoryLayout = (LinearLayout) findViewById(R.id.ll_mem_family_medical_history);
        livingHabitLayout = (LinearLayout) findViewById(R.id.ll_mem_living_habit);

    }

    //加载会员信息
    private void loadMemberInfo() {

        // Created once so that repeated calls from onResume reuse the same loader and callbacks.
        if (memberInfoLoader == null) {
            memberInfoLoader = new Loader<MemberInfo>(this) {

                @Override
                public void onSuccess(MemberInfo memberInfo) {
                    super.onSuccess(memberInfo);
                    if (memberInfoLoader != null) {
                        // A null result only hides the loading indicator and returns, so the
                        // stored member and the page keep their current content.
                        if (memberInfo == null) {
                            dismissLoading();
                            return;
                        }

                        // Stored before the section loads start, because each of them returns at
                        // once while this field is null and builds its url from its id.
                        MemInfoActivity.this.memberInfo = memberInfo;
                        initMemberInfoView(memberInfo);
                        // The four requests are started back to back without waiting for each
                        // other; each shows the loading indicator and dismisses it in its own
                        // callback, so the indicator raised for this request is left for them to
                        // dismiss.
                        loadMemberMedicalHistory();
                        loadMemberMedicalAndUsedrugHistory();
                        loadFaimlyMedicalHistory();
                        loadLivingHabit();
                    }
                }

                @Override
                public void onError(String msg) {
                    super.onError(msg);
                    if (memberInfoLoader != null) {
                        // On error the stored member and all sections keep whatever they showed
                        // before.
                        dismissLoading();
                        showToast(msg);
                    }
                }
            };
        }

        // Caching is turned off and login checked, so every reload asks the server again rather
        // than reusing an earlier answer.
        LoadConfig config = LoadConfig.getInstance()
                .setCache(false)
                .setCheckLogin(true);

        // For a user id of 42 this ends in "?uid=42"; the section requests below use the member id
        // ("mid") instead.
        String url = HttpOperation.BASE_URL + GloableValue.URL_MEMBER_INFO + "?uid=" + nowUser.getId();

        showLoading();
        memberInfoLoader.loadAssessByAsync(url, this, config);
    }

    //加载既往病史
    private void loadMemberMedicalHistory() {
        // Without a loaded member there is no id to query, so the call does nothing; onResume can
        // reach this before the member has loaded.
        if (memberInfo == null) return;

        if (medicalHistoryLoader == null) {
            medicalHistoryLoader = new Loader<MemberMedicalHistory>(this) {
                @Override
                public void onSuccess(List<MemberMedicalHistory> memberMedicalHistories) {
                    super.onSuccess(memberMedicalHistories);
                    if (medicalHistoryLoader != null) {
                        dismissLoading();
                        fillMedicalHistoryLayout(memberMedicalHistories);
                    }
                }

                @Override
                public void onError(String msg) {
                    super.onError(msg);
                    if (medicalHistoryLoader != null) {
                        dismissLoading();
                        showToast(msg);

                        // On error the section is still rebuilt with an empty list, which clears
                        // the old rows and rebinds the edit button with an empty snapshot so the
                        // editor can still be opened.
                        fillMedicalHistoryLayout(new ArrayList<MemberMedicalHistory>());
                    }
                }
            };
        }

        LoadConfig config = LoadConfig.getInstance()
                .setCache(false)
                .setCheckLogin(true);

        // Queried by the member record's id, not by the user id used for the member request.
        String url = HttpOperation.BASE_URL + GloableValue.URL_MEMBER_INFO_MEDICAL_HISTORY + "?mid=" + memberInfo.getId();

        showLoading();
        medicalHistoryLoader.loadAssessByAsync(url, this, config);

    }


    //加载家族病史
    private void loadFaimlyMedicalHistory() {
        if (memberInfo == null) return;

        if (familyMedicalLoader == null) {
            familyMedicalLoader = new Loader<FamilyMedicalHistory>(this) {
                @Override
                public void onSuccess(List<FamilyMedicalHistory> familyMedicalHistories) {
                    super.onSuccess(familyMedicalHistories);
                    if (familyMedicalLoader != null) {
                        dismissLoading();
                        fillFamilyMedicalLayout(familyMedicalHistories);
                    }
                }

                @Override
                public void onError(String msg) {
                    super.onError(msg);
                    if (familyMedicalLoader != null) {
                        dismissLoading();
                        showToast(msg);

                        // Same as the past-history error path: old rows are cleared and the edit
                        // button gets an empty snapshot.
                        fillFamilyMedicalLayout(new ArrayList<FamilyMedicalHistory>());
                    }
                }
            };
        }

        LoadConfig config = LoadConfig.getInstance()
                .setCache(false)
                .setCheckLogin(true);

        String url = HttpOperation.BASE_URL + GloableValue.URL_MEMBER_INFO_FAMILY_MEDICAL_HISTORY + "?mid=" + memberInfo.getId();

        showLoading();
        familyMedicalLoader.loadAssessByAsync(url, this, config);

    }

    //加载生活习惯
    private void loadLivingHabit() {
        if (memberInfo == null) return;

        if (livingHabitLoader == null) {
            livingHabitLoader = new Loader<LivingHabitConclusion>(this) {

                @Override
                public void onSuccess(LivingHabitConclusion obj) {
                    super.onSuccess(obj);
                    if (livingHabitLoader != null) {
                        dismissLoading();
                        fillLivingHabitLayout(obj);
                    }
                }

                @Override
                public void onError(String msg) {
                    super.onError(msg);
                    if (livingHabitLoader != null) {
                        dismissLoading();
                        showToast(msg);

                        // A null conclusion still produces all five habit rows, each with empty
                        // content.
                        fillLivingHabitLayout(null);
                    }
                }
            };
        }

        LoadConfig config = LoadConfig.getInstance()
                .setCache(false)
                .setCheckLogin(true);

        String url = HttpOperation.BASE_URL + GloableValue.URL_MEMBER_INFO_LIVING_HABIT_RECENTLY + "?mid=" + memberInfo.getId();

        showLoading();
        livingHabitLoader.loadAssessByAsync(url, this, config);
    }

    //加载现在病史与用药史
    private void loadMemberMedicalAndUsedrugHistory() {

        if (memberInfo == null) return;

        if (medicalAndDrugLoader == null) {
            medicalAndDrugLoader = new Loader<MemMedicalAndUsedrugHistory>(this) {

                @Override
                public void onSuccess(List<MemMedicalAndUsedrugHistory> list) {
                    super.onSuccess(list);
                    if (medicalAndDrugLoader != null) {
                        dismissLoading();
                        // Each combined record gives one current-medical row, and all its drug
                        // entries are appended to one flat list; for example, two records carrying
                        // 3 and 1 drugs give 2 medical rows and 4 drug rows.
                        List<MemberMedicalHistory> medicalHistories = new ArrayList<MemberMedicalHistory>();
                        List<UseDrugHistory> drugHistories = new ArrayList<UseDrugHistory>();
                        for (MemMedicalAndUsedrugHistory history : list) {
                            medicalHistories.add(history.getMedical());
                            drugHistories.addAll(history.getDrugs());
                        }

                        fillMedicalNowLayout(medicalHistories);

                        // The drug section also receives the medical list, which its edit button
                        // passes to the drug editor alongside the drugs.
                        fillUsedrugLayout(medicalHistories, drugHistories);
                    }

                }

                @Override
                public void onError(String msg) {
                    super.onError(msg);
                    // Unlike the other sections, an error here leaves the current-history and drug
                    // sections as they were.
                    if (medicalAndDrugLoader != null) {
                        dismissLoading();
                        showToast(msg);
                    }
                }
            };
        }

        LoadConfig config = LoadConfig.getInstance()
                .setCache(false)
                .setCheckLogin(true);

        String url = HttpOperation.BASE_URL + GloableValue.URL_MEMBER_INFO_MEDICAL_AND_USEDRUG_HISTORY + "?mid=" + memberInfo.getId();

        showLoading();
        medicalAndDrugLoader.loadAssessByAsync(url, this, config);

    }

    /**
     * Clears the section and adds one row per record: the title is the dictionary name of the
     * disease type, and the content is the diagnosis time cut to its first 10 characters.
     */
    private void fillMedicalHistoryLayout(List<MemberMedicalHistory> medicalHistories) {
        medicalHistoryLayout.removeAllViews();

        for (MemberMedicalHistory history : medicalHistories) {

            View item = LayoutInflater.from(this).inflate(R.layout.item_mem_medical_info, medicalHistoryLayout, false);

            TextView title = (TextView) item.findViewById(R.id.tv_item_title);
            TextView content = (TextView) item.findViewById(R.id.tv_item_content);

            title.setText(StrUtils.defIfNull(dictServer.queryCodeName("JBLX",history.getDiseaseType()),""));
            String time = history.getDiagnosisTime();
            // A timestamp of 19 characters keeps only its first 10; a shorter string is shown
            // whole, and null shows as empty.
            if (time != null && time.length() >= 10) {
                time = time.substring(0, 10);
            }
            content.setText(StrUtils.defIfNull(time, ""));

            medicalHistoryLayout.addView(item);
        }

        // The edit view is found again on every fill; setting a new listener replaces the old one,
        // so a click always carries the list from the latest fill.
        View edit = findViewById(R.id.ll_mem_medical_history_edit);

        // A copy is taken because the extra needs an ArrayList and the click must send the list as
        // it was at fill time.
        final ArrayList<MemberMedicalHistory> histories = new ArrayList<>(medicalHistories);

        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MemInfoActivity.this, MemMedicalHistoryActivity.class);
                intent.putParcelableArrayListExtra("histories", histories);
                // The member id is read when the button is clicked, so it reflects the member
                // loaded at that moment.
                intent.putExtra("mid", memberInfo.getId());
                startActivity(intent);
            }
        });
    }

    /**
     * Uses the same row format as past history; the two sections differ only in their layouts and
     * in the editor flag below.
     */
    private void fillMedicalNowLayout(List<MemberMedicalHistory> medicalHistories) {
        medicalNowLayout.removeAllViews();

        for (MemberMedicalHistory history : medicalHistories) {

            View item = LayoutInflater.from(this).inflate(R.layout.item_mem_medical_info, medicalNowLayout, false);

            TextView title = (TextView) item.findViewById(R.id.tv_item_title);
            TextView content = (TextView) item.findViewById(R.id.tv_item_content);

            title.setText(StrUtils.defIfNull(dictServer.queryCodeName("JBLX",history.getDiseaseType()),""));
            String time = history.getDiagnosisTime();
            if (time != null && time.length() >= 10) {
                time = time.substring(0, 10);
            }
            content.setText(StrUtils.defIfNull(time, ""));

            medicalNowLayout.addView(item);
        }

        View edit = findViewById(R.id.ll_mem_medical_now_edit);

        final ArrayList<MemberMedicalHistory> histories = new ArrayList<>(medicalHistories);

        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MemInfoActivity.this, MemMedicalHistoryActivity.class);
                // The same editor as past history is opened, with historyType 1 marking current
                // history; the past-history button sends no such extra.
                intent.putExtra("historyType", 1);
                intent.putParcelableArrayListExtra("histories", histories);
                intent.putExtra("mid", memberInfo.getId());
                startActivity(intent);
            }
        });
    }

    private void fillFamilyMedicalLayout(List<FamilyMedicalHistory> familyMedicalHistories) {
        faimlyMedicalHistoryLayout.removeAllViews();

        for (FamilyMedicalHistory history : familyMedicalHistories) {

            View item = LayoutInflater.from(this).inflate(R.layout.item_mem_medical_info, faimlyMedicalHistoryLayout, false);

            TextView title = (TextView) item.findViewById(R.id.tv_item_title);
            TextView content = (TextView) item.findViewById(R.id.tv_item_content);

            String diseaseType = dictServer.queryCodeName("JBLX",history.getDiseaseType());
            // The relation names line up by index with the four status values below: father,
            // mother, siblings, children.
            String[] relation = new String[]{"父亲","母亲","兄弟姐妹","子女"};

            int[] isMedical = new int[]{
                    history.getFatherStatus(),
                    history.getMotherStatus(),
                    history.getBrotherStatus(),
                    history.getChildrenStatus()
            };

            StringBuffer buffer = new StringBuffer();

            // Each relative whose status is above zero is appended with a trailing comma; for
            // example, father 1, mother 0, siblings 2 and children 0 give "父亲,兄弟姐妹," before the
            // cut.
            for (int i = 0; i < 4; i++) {

                if (isMedical[i] > 0) {
                    buffer.append(relation[i]);
                    buffer.append(",");
                }

            }
            // Drops the last comma; when no relative has a positive status the buffer stays empty
            // and the row content is blank.
            if (buffer.length() > 0) {
                buffer.deleteCharAt(buffer.length() - 1);
            }

            title.setText(StrUtils.defIfNull(diseaseType, ""));
            content.setText(buffer.toString());

            faimlyMedicalHistoryLayout.addView(item);
        }

        View edit = findViewById(R.id.ll_mem_family_medical_history_edit);
        final ArrayList<FamilyMedicalHistory> histories = new ArrayList<>(familyMedicalHistories);

        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MemInfoActivity.this, MemFamilyMedicalHistoryActivity.class);
                intent.putParcelableArrayListExtra("histories", histories);
                intent.putExtra("mid", memberInfo.getId());
                startActivity(intent);
            }
        });
    }

    private void fillLivingHabitLayout(LivingHabitConclusion livingHabitConclusion) {
        livingHabitLayout.removeAllViews();

        String[] titles = new String[]{
                "饮食情况",
                "运动情况",
                "睡眠情况",
                "吸烟情况",
                "饮酒情况"
        };

        String[] contents = new String[]{
                "",
                "",
                "",
                "",
                "",
                ""
        };

        // When there is no conclusion every entry stays empty, so the rows still appear with
        // titles only.
        if (livingHabitConclusion != null) {
            contents[0] = StrUtils.defIfNull(livingHabitConclusion.getDietarySituation(), "");
            contents[1] = StrUtils.defIfNull(livingHabitConclusion.getExerciseSituation(), "");
            contents[2] = StrUtils.defIfNull(livingHabitConclusion.getSleepQuality(), "");
            contents[3] = StrUtils.defIfNull(livingHabitConclusion.getSmokeSituation(), "");
            contents[4] = StrUtils.defIfNull(livingHabitConclusion.getDrinkSituation(), "");
        }


        // Pairs titles[i] with contents[i] for i from 0 to 4, in the fixed order diet, exercise,
        // sleep, smoking, drinking.
        for (int i = 0; i < 5; i++) {

            View item = LayoutInflater.from(this).inflate(R.layout.item_mem_medical_info, livingHabitLayout, false);
            TextView title = (TextView) item.findViewById(R.id.tv_item_title);
            TextView content = (TextView) item.findViewById(R.id.tv_item_content);

            title.setText(titles[i]);
            content.setText(contents[i]);

            livingHabitLayout.addView(item);

        }

        // Opens the living survey for a result; onActivityResult reloads this section on
        // RESULT_OK.
        View edit = findViewById(R.id.ll_mem_living_habit_edit);
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MemInfoActivity.this, LivingSurveyWebActivity.class);
                startActivityForResult(intent, LIVING_SURVEY_RQUEST);
            }
        });

    }

    /**
     * One row per drug entry, titled with the drug name and showing its dosage, across all current
     * medical records.
     */
    private void fillUsedrugLayout(List<MemberMedicalHistory> medicalHistories, List<UseDrugHistory> useDrugHistories) {
        useDrugHistoryLayout.removeAllViews();

        for (UseDrugHistory history : useDrugHistories) {

            View item = LayoutInflater.from(this).inflate(R.layout.item_mem_medical_info, useDrugHistoryLayout, false);

            TextView title = (TextView) item.findViewById(R.id.tv_item_title);
            TextView content = (TextView) item.findViewById(R.id.tv_item_content);

            title.setText(StrUtils.defIfNull(history.getDrugName(), ""));
            content.setText(StrUtils.defIfNull(history.getDosageNum(), ""));

            useDrugHistoryLayout.addView(item);
        }

        View edit = findViewById(R.id.ll_mem_usedrug_history_edit);

        final ArrayList<UseDrugHistory> drugHistories = new ArrayList<>(useDrugHistories);
        final ArrayList<MemberMedicalHistory> medicalHistoryList = new ArrayList<>(medicalHistories);

        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MemInfoActivity.this, MemUseDrugHistoryActivity.class);
                intent.putParcelableArrayListExtra("histories", drugHistories);
                intent.putParcelableArrayListExtra("medicalHistories", medicalHistoryList);
                intent.putExtra("mid", memberInfo.getId());
                // Started for a result so that RESULT_OK reloads the current medical and drug
                // sections together.
                startActivityForResult(intent, USEDURG_HISTORY_EDIT_RQUEST);
            }
        });
    }

    /**
     * Binds the member edit button and fills every basic field; a null member leaves the page as
     * it is.
     */
    private void initMemberInfoView(final MemberInfo memberInfo) {
        if (memberInfo == null) return;

        LinearLayout edit = (LinearLayout) findViewById(R.id.ll_mem_info_edit);

        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // When the running app's package name equals this id, the alternate editor opens;
                // any other package opens the default editor. Both receive the same member object.
                if ("com.yxtylfw.health".equals(getPackageName())) {

                    Intent intent = new Intent(MemInfoActivity.this, MemInfoEditOneActivity4gxxyt.class);
                    intent.putExtra("memberInfo", memberInfo);
                    startActivity(intent);

                } else {//其他

                    Intent intent = new Intent(MemInfoActivity.this, MemInfoEditOneActivity.class);
                    intent.putExtra("memberInfo", memberInfo);
                    startActivity(intent);
                }

            }
        });

        TextView realName = (TextView) findViewById(R.id.tv_mem_realName);
        realName.setText(StrUtils.defIfNull(memberInfo.getRealName(), ""));

        TextView sex = (TextView) findViewById(R.id.tv_mem_sex);
        // Sex 1 shows 女 and any other value shows 男; the ternary never yields null, so the default
        // is never used.
        sex.setText(StrUtils.defIfNull(memberInfo.getSex() == 1 ? "女" : "男", ""));

        TextView birthday = (TextView) findViewById(R.id.tv_mem_birthday);
        birthday.setText(StrUtils.defIfNull(memberInfo.getBirthday(), ""));

        TextView idcard = (TextView) findViewById(R.id.tv_mem_idCard);
        idcard.setText(StrUtils.defIfNull(memberInfo.getIdCard(), ""));

        TextView bloodType = (TextView) findViewById(R.id.tv_mem_bloodType);
        // Coded fields go through the dictionary, each under its own code type such as "XX" here.
        fillTextCodeStr("XX", memberInfo.getBloodType(), bloodType);

        TextView residentType = (TextView) findViewById(R.id.tv_mem_residentType);
        fillTextCodeStr("CZLX", memberInfo.getResidentType(), residentType);

        TextView nation = (TextView) findViewById(R.id.tv_mem_nation);
        fillTextCodeStr("MZ", memberInfo.getNation(), nation);

        TextView literacy = (TextView) findViewById(R.id.tv_mem_literacy);
        fillTextCodeStr("WHJYCD", memberInfo.getLiteracy(), literacy);

        TextView phoneNum = (TextView) findViewById(R.id.tv_mem_phoneNum);
        phoneNum.setText(StrUtils.defIfNull(memberInfo.getPhoneNum(), ""));

        TextView career = (TextView) findViewById(R.id.tv_mem_career);
        career.setText(StrUtils.defIfNull(memberInfo.getCareer(), ""));

        TextView company = (TextView) findViewById(R.id.tv_mem_company);
        company.setText(StrUtils.defIfNull(memberInfo.getCompany(), ""));

        TextView linkmanName1 = (TextView) findViewById(R.id.tv_mem_linkmanName1);
        linkmanName1.setText(StrUtils.defIfNull(memberInfo.getLinkmanName1(), ""));

        TextView linkmanPhoneNum1 = (TextView) findViewById(R.id.tv_mem_linkmanPhoneNum1);
        linkmanPhoneNum1.setText(StrUtils.defIfNull(memberInfo.getLinkmanPhoneNum1(), ""));

        TextView linkmanName2 = (TextView) findViewById(R.id.tv_mem_linkmanName2);
        linkmanName2.setText(StrUtils.defIfNull(memberInfo.getLinkmanName2(), ""));

        TextView linkmanPhoneNum2 = (TextView) findViewById(R.id.tv_mem_linkmanPhoneNum2);
        linkmanPhoneNum2.setText(StrUtils.defIfNull(memberInfo.getLinkmanPhoneNum2(), ""));

        TextView maritalStatus = (TextView) findViewById(R.id.tv_mem_maritalStatus);
        fillTextCodeStr("HYZK", memberInfo.getMaritalStatus(), maritalStatus);

    }

    /**
     * Returns without touching the view when any argument is null, so a missing code leaves
     * earlier text in place, whereas plain text fields are reset to empty.
     */
    private void fillTextCodeStr(String codeType, String code, TextView textView) {
        if (codeType == null || code == null || textView == null) return;

        textView.setText(StrUtils.defIfNull(dictServer.queryCodeName(codeType, code), ""));

    }

    /**
     * Request codes that let onActivityResult tell the drug editor result apart from the living
     * survey result.
     */
    protected static final int USEDURG_HISTORY_EDIT_RQUEST = 0x65;
    private static final int LIVING_SURVEY_RQUEST = 0x66;

    @Override
    protected void onResume() {
        super.onResume();

        // Each flag triggers one reload and is then removed, so later resumes don't reload again;
        // living habits have no flag and reload only through onActivityResult.
        if (getIntent().getBooleanExtra("memRefresh", false)) {
            loadMemberInfo();

            getIntent().removeExtra("memRefresh");
        }

        if (getIntent().getBooleanExtra("medicalHistoryRefresh", false)) {
            loadMemberMedicalHistory();

            getIntent().removeExtra("medicalHistoryRefresh");
        }

        if (getIntent().getBooleanExtra("medicalNowRefresh", false)) {

            // The current-history flag reloads the combined request, so the drug section is
            // refreshed too.
            loadMemberMedicalAndUsedrugHistory();

            getIntent().removeExtra("medicalNowRefresh");
        }

        if (getIntent().getBooleanExtra("familyMedicalHistoryRefresh", false)) {
            loadFaimlyMedicalHistory();

            getIntent().removeExtra("familyMedicalHistoryRefresh");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes getIntent return the new intent, so the refresh flags it carries are seen by the
        // onResume that follows; otherwise the original intent would be read.
        setIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both checks need RESULT_OK; a cancelled editor or survey leaves its sections unchanged.
        if (requestCode == USEDURG_HISTORY_EDIT_RQUEST && resultCode == RESULT_OK) {
            loadMemberMedicalAndUsedrugHistory();
        }

        if (requestCode == LIVING_SURVEY_RQUEST && resultCode == RESULT_OK) {
            loadLivingHabit();
        }

    }
}
