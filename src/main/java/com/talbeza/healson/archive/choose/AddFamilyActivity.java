/*
 * Builds the add-member form from two locally stored dictionaries, checks the inputs, and posts
 * them as one form string through a single reusable Loader. The dictionary lists loaded in
 * onCreate fill both spinners. save maps each selected spinner position back into the same list to
 * get the code number, so the lists must not change in between. The shared calendar field keeps
 * the last date picked. The loading indicator opened before each post is closed in both the
 * success and the error callback.
 */
package com.talbeza.healson.archive.choose;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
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
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.health.R;

import java.util.Calendar;
import java.util.List;

/**
 * 添加家庭成员：填写姓名、性别、生日、身高、级别和关系后提交。
 * On success it returns result code 100 to FamilyChoiceActivity, which reloads the member list.
 */
public class AddFamilyActivity extends BaseActivity {
    /** 添加成功后返回的结果码 */
    protected static final int ADD_FAMILY_RESULT = 100;

    private EditText nameEdit;
    private EditText heightEdit;
    private RadioButton manRadio;
    private TextView birthdayText;
    private Spinner levelSpinner;
    private Spinner relationSpinner;
    private List<Dictionary> familyDicts;
    private List<Dictionary> levelDicts;
    /**
     * Starts at the current date and keeps each picked date, so the picker reopens on the last
     * choice.
     */
    private final Calendar calendar = Calendar.getInstance();
    private int uid;
    private Loader<AddFamilyBean> addLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_archive_family_add);
        setActivityTitle("添加家庭成员");
        registerBackBtn();
        // Falls back to -1 when the launching intent has no uid extra, and that value is sent
        // unchanged.
        uid = getIntent().getIntExtra("uid", -1);
        DictServer server = DictServer.getInstance(this);
        // Both lists must be loaded before setSpinnerAdapter runs below, because it reads their
        // sizes and code names.
        familyDicts = server.queryByTitleByDesc("JTCYGX");
        levelDicts = server.queryByTitle("YHJB");

        nameEdit = (EditText) findViewById(R.id.et_name);
        heightEdit = (EditText) findViewById(R.id.et_shengao);
        manRadio = (RadioButton) findViewById(R.id.sex_nan);
        RadioButton femaleRadio = (RadioButton) findViewById(R.id.sex_nv);
        birthdayText = (TextView) findViewById(R.id.et_birthday);
        levelSpinner = (Spinner) findViewById(R.id.spinner_jibie);
        relationSpinner = (Spinner) findViewById(R.id.spinner_guanxi);
        Button saveBtn = (Button) findViewById(R.id.btn_save);

        // Male is preselected, so save sends fusersex 0 unless the female option is picked.
        manRadio.setChecked(true);
        femaleRadio.setChecked(false);
        setSpinnerAdapter(familyDicts, relationSpinner);
        setSpinnerAdapter(levelDicts, levelSpinner);

        birthdayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateDialog();
            }
        });
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /**
     * Spinner item i shows the code name of entry i, so a selected position indexes straight back
     * into the same list in save.
     */
    private void setSpinnerAdapter(List<Dictionary> data, Spinner spinner) {
        String[] names = new String[data.size()];
        for (int i = 0; i < data.size(); i++) {
            names[i] = data.get(i).getCodeName();
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(R.layout.spinner_item);
        spinner.setAdapter(adapter);
    }

    private void showDateDialog() {
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months are 0-based like Calendar's, so the values can be set as
                // given.
                calendar.set(year, month, dayOfMonth);
                birthdayText.setText(CalendarUtils.getCalendarDayFormart(calendar));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // The earliest day that can be picked is the one set on min, and setMaxDate below makes
        // the present moment the latest.
        Calendar min = Calendar.getInstance();
        min.set(1900, Calendar.JANUARY, 1);
        dialog.getDatePicker().setMinDate(min.getTimeInMillis());
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
    }

    private void save() {
        String name = nameEdit.getText().toString().trim();
        String birthday = birthdayText.getText().toString().trim();
        String heightStr = heightEdit.getText().toString().trim();
        int levelPos = levelSpinner.getSelectedItemPosition();
        int relationPos = relationSpinner.getSelectedItemPosition();
        // A position below 0 means the spinner has no selection, as happens when its dictionary
        // list is empty.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(birthday) || TextUtils.isEmpty(heightStr)
                || levelPos < 0 || relationPos < 0) {
            showToast("所有信息不能为空!");
            return;
        }
        int height;
        try {
            height = Integer.parseInt(heightStr);
        } catch (NumberFormatException e) {
            // Text that is not a number becomes -1, so it fails the range check below and shows
            // the same height message.
            height = -1;
        }
        // Only whole centimetres from 50 to 260 pass. 175 is accepted; 45 is rejected, and so is
        // 175.5 because it does not parse as an int.
        if (height < 50 || height > 260) {
            showToast("请输入正确的身高!");
            return;
        }
        int sex = manRadio.isChecked() ? 0 : 1;
        // Level and relation send the dictionary code numbers, not the names shown in the
        // spinners.
        String params = "uid=" + uid + "&fusername=" + name + "&fusersex=" + sex
                + "&fuserbrithday=" + birthday + "&fuserheight=" + height
                + "&fuserlevel=" + levelDicts.get(levelPos).getCodeNo()
                + "&relationtype=" + familyDicts.get(relationPos).getCodeNo();
        // The loader is built on the first save and reused on later taps, so every request shares
        // the same callbacks.
        if (addLoader == null) {
            addLoader = new Loader<AddFamilyBean>() {
                @Override
                public void onSuccess(AddFamilyBean bean) {
                    super.onSuccess(bean);
                    if (addLoader != null) {
                        dismissLoading();
                        showToast("添加成员成功");
                        // setResult must come before finish so the calling screen receives the
                        // code.
                        setResult(ADD_FAMILY_RESULT, new Intent());
                        finish();
                    }
                }

                @Override
                public void onError(String msg) {
                    super.onError(msg);
                    if (addLoader != null) {
                        dismissLoading();
                        // The server's message is shown and the form stays open, so the user can
                        // correct it and tap save again.
                        showToast(msg);
                    }
                }
            };
        }
        showLoading("正在添加");
        String url = HttpOperation.BASE_URL + GloableValue.URL_ADD_FAMAILY_USER;
        // Posts without caching the reply and with a login check.
        addLoader.loadAssessByPostAsync(url, params, this, LoadConfig.getInstance().setSaveCache(false).setCheckLogin(true));
    }
}
