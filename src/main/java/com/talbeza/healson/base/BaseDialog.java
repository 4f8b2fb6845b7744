/*
 * AlertDialog base that keeps its construction context for a lazily created CommonLoadDlg and for
 * toasts. Each constructor passes its arguments to AlertDialog and stores the context. The loading
 * dialog is shown at most once at a time and is released on dismissal.
 */
package com.talbeza.healson.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.talbeza.healson.widget.CommonLoadDlg;
import com.sbl.helper.util.UtilToast;

/**
 * 基础弹出类
 */

public class BaseDialog extends AlertDialog {

    protected Context context;

    public BaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public BaseDialog(Context context) {
        super(context);
        this.context = context;
    }

    private CommonLoadDlg dialog;

    public void showLoading(String message) {
        if (dialog == null) {
            // The title is set only when the dialog is created. Reuse keeps the first message.
            dialog = new CommonLoadDlg(context);
            dialog.setTitle(message);
        }

        // Checking isShowing stops a repeated call from showing the dialog again while it is
        // already visible.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismissLoading() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            // Clearing the field makes the next showLoading build a new dialog with the new
            // message.
            dialog = null;
        }
    }

    protected void showToast(String msg) {
        UtilToast.show(msg);
    }

}
