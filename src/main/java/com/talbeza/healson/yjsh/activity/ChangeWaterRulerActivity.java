/*
 * Lets the user edit a water-use limit, given as a number of days and an amount, and hands both
 * strings back through a static OnChange callback. startInput() stores the callback and launches
 * the screen with the current values and a type. onCreate() fills both fields from those extras.
 * On confirm, the amount is checked against a step that depends on the type; when a callback is
 * set, the raw text goes to it and the screen closes.
 */
package com.talbeza.healson.yjsh.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talbeza.healson.base.BaseActivity;
import com.talbeza.health.R;

public class ChangeWaterRulerActivity extends BaseActivity {
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.change_waterrule_time)
    EditText changeWaterruleTime;
    @BindView(R.id.change_waterrule_count)
    EditText changeWaterruleCount;
    @BindView(R.id.waterchanghe_confirm)
    Button waterchangheConfirm;
    /**
     * This field is static, so each startInput() call overwrites the callback left by the previous
     * one. It is set before the activity starts and read on confirm.
     */
    public static OnChange onInput;

    @OnClick({R.id.tv_back, R.id.waterchanghe_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                this.finish();
                break;
            case R.id.waterchanghe_confirm:
                // The days field is only checked for being non-empty; its value is passed on as
                // typed.
                if (changeWaterruleTime.getText().toString().isEmpty()) {
                    showToast("请输入天数");
                    return;
                }
                if (changeWaterruleCount.getText().toString().isEmpty()) {
                    showToast("请输入升数");
                    return;
                }
                // Type 0 needs an amount of at least 100 in whole hundreds; any other type needs
                // at least 10 in whole tens. For example, 250 with type 0 gives 250 % 100 = 50 and
                // is rejected, while 300 passes.
                if (getIntent().getIntExtra("type", 0) == 0) {
                    if (Double.parseDouble(changeWaterruleCount.getText().toString()) < 100) {
                        showToast("最小值为100，请重新输入");
                        return;
                    }
                    if (Double.parseDouble(changeWaterruleCount.getText().toString()) % 100 != 0) {
                        showToast("用水量需要为可整除100的整数，请重新输入");
                        return;
                    }
                    // With no callback set, the screen stays open and the input goes nowhere.
                    if (onInput != null) {
                        onInput.onConfirm(changeWaterruleTime.getText().toString(), changeWaterruleCount.getText().toString());
                        this.finish();
                    }
                } else {
                    if (Double.parseDouble(changeWaterruleCount.getText().toString()) < 10) {
                        showToast("最小值为10，请重新输入");
                        return;
                    }
                    if (Double.parseDouble(changeWaterruleCount.getText().toString()) % 10 != 0) {
                        showToast("用水量需要为可整除10的整数，请重新输入");
                        return;
                    }
                    if (onInput != null) {
                        onInput.onConfirm(changeWaterruleTime.getText().toString(), changeWaterruleCount.getText().toString());
                        this.finish();
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_waterruler);
        ButterKnife.bind(this);
        // Fills the fields with the values passed to startInput(), so the user edits the current
        // limit.
        changeWaterruleTime.setText(getIntent().getStringExtra("limitTime"));
        changeWaterruleCount.setText(getIntent().getStringExtra("limitValue"));
    }

    public interface OnChange {
        void onConfirm(String time, String count);
    }

    /**
     * Sets the static callback before starting the activity so that it is in place when confirm is
     * tapped. The type chooses the validation step used there.
     */
    public static void startInput(Context context, String limitTime, String limitValue, int type, OnChange onChange) {
        onInput = onChange;
        context.startActivity(new Intent(context, ChangeWaterRulerActivity.class)
                .putExtra("limitTime", limitTime)
                .putExtra("limitValue", limitValue)
                .putExtra("type", type));
    }
}
