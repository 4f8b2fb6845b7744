/*
 * Shows a title, a message and confirm/cancel buttons. Their texts and click callbacks are stored
 * in fields first and applied when the dialog is created. Callers configure it with setTitle,
 * setMessage and the two listener setters, then show it; onCreate inflates the layout and runs
 * view lookup, text filling and listener wiring in that order. Button taps only forward to the
 * listeners, and neither button dismisses the dialog.
 */
package com.talbeza.healson.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talbeza.health.R;

public class CommonDialog extends Dialog{
    private Button confirmBtn ,cancelBtn;
    private String confirmStr ,cancelStr;
    private TextView titleTV ,messageTV;
    private String titleStr ,messageStr;

    private onCancelOnclickListener cancelOnclickListener;
    private onConfirmOnclickListener confirmOnclickListener;

    public interface onCancelOnclickListener{
        void onCancelClick();
    }
    public interface onConfirmOnclickListener{
        void onConfirmOnclick();
    }

    public void setCancelOnclickListener(String str ,onCancelOnclickListener onCancelOnclickListener){
        // A null label keeps the text stored earlier, or the layout's default if none was stored.
        if (str != null){
            cancelStr = str;
        }
        this.cancelOnclickListener = onCancelOnclickListener;
    }

    public void setConfirmOnclickListener(String str ,onConfirmOnclickListener onConfirmOnclickListener){
        if (str != null){
            confirmStr = str;
        }
        this.confirmOnclickListener = onConfirmOnclickListener;
    }

    public CommonDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common);
        setCanceledOnTouchOutside(true);

        // Order matters: initData and initEvent use the views that initView looks up.
        initView();
        initData();
        initEvent();

    }

    private void initView() {
        confirmBtn = findViewById(R.id.dialog_btn_confirm);
        cancelBtn = findViewById(R.id.dialog_btn_cancel);
        titleTV = findViewById(R.id.dialog_tv_title);
        messageTV = findViewById(R.id.dialog_tv_message);
    }

    private void initData() {
        // These values are read only here, at creation, so setting them after the dialog is
        // created does not update the views.
        if (titleStr != null){
            titleTV.setText(titleStr);
        }
        if (messageStr != null){
            messageTV.setText(messageStr);
        }
        if (confirmStr != null){
            confirmBtn.setText(confirmStr);
        }
        if (cancelStr != null){
            cancelBtn.setText(cancelStr);
        }
    }

    private void initEvent() {

        confirmBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // With no listener the tap does nothing and the dialog stays open.
                if (confirmOnclickListener != null){
                    confirmOnclickListener.onConfirmOnclick();
                }
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cancelOnclickListener != null){
                    cancelOnclickListener.onCancelClick();
                }
            }
        });
    }

    /**
     * This String overload sits beside Dialog's CharSequence title method and only stores the text
     * for the custom title view.
     */
    public void setTitle(String title){
        this.titleStr = title;
    }

    public void setMessage(String message){
        this.messageStr = message;
    }
}
