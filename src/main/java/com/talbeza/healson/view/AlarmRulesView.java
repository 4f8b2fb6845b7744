/*
 * Builds a two-row form in code for one alarm rule and reports its values through the onChoose
 * callback. Edits to either number field and picks in either spinner all go to notifyCheck, which
 * turns spinner positions into 1-based strings. setRuleType swaps the second row between the count
 * wording and the state wording. initDate loads a saved RulerBean into the fields. Both raise the
 * filling flag while they write, so the callback gets the user's changes plus one final report
 * from initDate.
 */
package com.talbeza.healson.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.talbeza.healson.yjsh.bean.RulerBean;

/**
 * 传感器报警规则编辑：
 * 规则 1（计次，如红外）："N 分钟/小时/天 内触发次数 高于/低于 M 次触发报警"；
 * 规则 2（状态，如门磁）："N 分钟/小时/天 内状态处于 常开/常闭 触发报警"。
 * 每次修改都通过 onChoose 回传 daterule、dateruletype、第三项（规则 1 为 numbleruletype，
 * 规则 2 为 switchtype）和 numblerule。取值 "1" 对应分钟/高于/常开，"2" 对应小时/低于/常闭，"3" 对应天。
 */
public class AlarmRulesView extends LinearLayout {
    private static final String[] UNITS = {"分钟", "小时", "天"};
    private static final String[] COMPARES = {"高于", "低于"};
    private static final String[] SWITCHES = {"常开", "常闭"};

    private EditText dateRule;
    private Spinner dateUnit;
    private TextView middleText;
    private Spinner choice;
    private EditText numberRule;
    private TextView endText;
    /**
     * Only 1 or 2. It decides whether numberRule is shown and sent.
     */
    private int ruleType = 1;
    /** 程序填值时不回调 */
    private boolean filling;
    private onChoose callBack;

    public AlarmRulesView(Context context) {
        super(context);
        init(context);
    }

    public AlarmRulesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        // One watcher and one selection listener are shared by both number fields and both
        // spinners, since any change reports the whole rule.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                notifyCheck();
            }
        };
        AdapterView.OnItemSelectedListener selected = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                notifyCheck();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };

        LinearLayout first = row(context);
        dateRule = number(context, watcher);
        dateUnit = spinner(context, UNITS, selected);
        first.addView(dateRule);
        first.addView(dateUnit);
        first.addView(text(context, "内"));

        LinearLayout second = row(context);
        middleText = text(context, "");
        choice = spinner(context, COMPARES, selected);
        numberRule = number(context, watcher);
        endText = text(context, "");
        second.addView(middleText);
        second.addView(choice);
        second.addView(numberRule);
        second.addView(endText);

        addView(first);
        addView(second);
        // This runs after every view exists, because it writes to middleText, choice, numberRule
        // and endText. It fills the two texts that start empty.
        setRuleType(1);
    }

    private LinearLayout row(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        return row;
    }

    private TextView text(Context context, String s) {
        TextView tv = new TextView(context);
        tv.setText(s);
        return tv;
    }

    private EditText number(Context context, TextWatcher watcher) {
        EditText et = new EditText(context);
        et.setInputType(InputType.TYPE_CLASS_NUMBER);
        et.setEms(3);
        et.setGravity(Gravity.CENTER);
        et.addTextChangedListener(watcher);
        return et;
    }

    private Spinner spinner(Context context, String[] items, AdapterView.OnItemSelectedListener listener) {
        Spinner spinner = new Spinner(context);
        setItems(spinner, items);
        spinner.setOnItemSelectedListener(listener);
        return spinner;
    }

    private void setItems(Spinner spinner, String[] items) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    /**
     * 1：计次规则；2：状态规则
     */
    public void setRuleType(int type) {
        // Any value other than 2, such as 0 or 3, falls back to the count rule.
        ruleType = type == 2 ? 2 : 1;
        filling = true;
        if (ruleType == 1) {
            middleText.setText("触发次数");
            // A new adapter replaces choice's whole list, so switching rule types never leaves the
            // other type's items behind.
            setItems(choice, COMPARES);
            numberRule.setVisibility(VISIBLE);
            endText.setText("次触发报警");
        } else {
            middleText.setText("状态处于");
            setItems(choice, SWITCHES);
            // GONE rather than INVISIBLE, so the row closes up around the hidden field.
            numberRule.setVisibility(GONE);
            endText.setText("触发报警");
        }
        filling = false;
    }

    /**
     * 按规则类型显示 bean 中的规则
     */
    public void initDate(int type, RulerBean bean) {
        setRuleType(type);
        // With no bean, the fields keep their current text and nothing is reported.
        if (bean == null) {
            return;
        }
        filling = true;
        dateRule.setText(bean.daterule);
        dateUnit.setSelection(index(bean.dateruletype, UNITS.length));
        if (ruleType == 1) {
            choice.setSelection(index(bean.numbleruletype, COMPARES.length));
            numberRule.setText(bean.numblerule);
        } else {
            choice.setSelection(index(bean.switchtype, SWITCHES.length));
        }
        filling = false;
        // Sends the loaded values once, now that filling is off.
        notifyCheck();
    }

    /** "1" → 0，"2" → 1 ……；无法识别时取最后一项 */
    private static int index(String value, int count) {
        try {
            int i = Integer.parseInt(value) - 1;
            // Out-of-range numbers also fall to the last item. With three units, "0" gives -1 and
            // "4" gives 3, and both map to 2. A null value goes the same way, because parseInt
            // throws NumberFormatException.
            return i >= 0 && i < count ? i : count - 1;
        } catch (NumberFormatException e) {
            return count - 1;
        }
    }

    public void setOnOrderFunctionCallBack(onChoose callBack) {
        this.callBack = callBack;
    }

    private void notifyCheck() {
        // Stays quiet until a callback is set, so listener events during construction are dropped.
        if (filling || callBack == null) {
            return;
        }
        String daterule = dateRule.getText().toString().trim();
        // Positions map back to codes by adding 1, so 小时 at position 1 is sent as "2".
        String dateruletype = String.valueOf(dateUnit.getSelectedItemPosition() + 1);
        // This is the compare code for the count rule and the switch code for the state rule.
        String third = String.valueOf(choice.getSelectedItemPosition() + 1);
        // The state rule always sends an empty count, whatever numberRule holds.
        String numblerule = ruleType == 1 ? numberRule.getText().toString().trim() : "";
        callBack.onCheck(daterule, dateruletype, third, numblerule);
    }

    /**
     * The third argument carries the compare code when the rule type is 1, despite its name.
     */
    public interface onChoose {
        void onCheck(String daterule, String dateruletype, String switchtype, String numblerule);
    }
}
