/*
 * Builds an AlertDialog inside a DialogFragment from a shared layout: an optional title bar,
 * either a caller-supplied content view or a plain message, and OK and cancel buttons. Title,
 * message, content view and listener are plain fields read once in onCreateDialog, so the setters
 * only affect a dialog created afterwards. Cancel always dismisses. OK dismisses only when no
 * listener is set; otherwise it hands the fragment to the listener, which must close it.
 */
package com.talbeza.healson.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.talbeza.health.R;

public class ConfirmDialogFrg extends DialogFragment {
    private View contentView;
    private String title, msg;
    private OnConfirmListener listener;

    public ConfirmDialogFrg() {
    }

    public ConfirmDialogFrg(String title, String msg, View contentView, OnConfirmListener listener) {
        this.title = title;
        this.msg = msg;
        this.contentView = contentView;
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // 定义构建对话框的构建器
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // 加载对话框布局
        View mainview = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_confirm_base, null);

        // button确认按钮
        Button btn_ok = (Button) mainview.findViewById(R.id.btn_dialog_ok);

        // button取消按钮
        Button btn_cancel = (Button) mainview.findViewById(R.id.btn_dialog_cancel);

        // 标题layout
        LinearLayout titleLayout = (LinearLayout) mainview.findViewById(R.id.dialog_title);

        // 内容layout
        LinearLayout contentLayout = (LinearLayout) mainview.findViewById(R.id.dialog_content);

        // 判断是否传来title
        if (null == title) {
            // With a null title the whole title area is removed from the layout, not just left
            // blank.
            titleLayout.setVisibility(View.GONE);
        } else {
            // 标题textview
            TextView txttitle = (TextView) mainview.findViewById(R.id.tv_dialog_title);
            // 设置title
            txttitle.setText(title);
        }
        // A custom content view replaces everything in the content area, including the message
        // text view, so msg is ignored in that case.
        if (null != contentView) {
            contentLayout.removeAllViews();
            contentLayout.addView(contentView);
        } else {
            // 内容textview
            TextView txtmessage = (TextView) mainview.findViewById(R.id.tv_dialog_message);
            // 设置内容
            txtmessage.setText(msg);
        }


        // 设置对话框的界面布局
        builder.setView(mainview);
        // Listeners are attached after create() because they capture the created AlertDialog in
        // order to dismiss it.
        final AlertDialog alertDialog = builder.create();
        btn_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The listener receives this fragment, for example to call dismiss() on it once
                // its own work succeeds; the dialog stays open until then.
                if (listener != null) {
                    listener.onConfirm(ConfirmDialogFrg.this);
                } else {
                    alertDialog.dismiss();
                }
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        return alertDialog;
    }


    public interface OnConfirmListener {
        void onConfirm(DialogFragment dialog);
    }


    public View getContentView() {
        return contentView;
    }


    public void setContentView(View contentView) {
        this.contentView = contentView;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;

    }

    public OnConfirmListener getListener() {
        return listener;
    }

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }


    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
