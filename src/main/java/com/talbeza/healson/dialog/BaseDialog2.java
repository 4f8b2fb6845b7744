/*
 * Base for dialogs that draw their own shape: it removes the title bar, makes the window
 * background transparent and lets a tap outside close the dialog.
 */
package com.talbeza.healson.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/**
 * 无标题、透明背景的对话框基类，内容由子类 setContentView 给出
 */
public class BaseDialog2 extends Dialog {

    public BaseDialog2(Context context) {
        super(context);
        // Must be requested before any content is set, which is why it runs in the constructor,
        // before subclasses call setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            // Transparent, so only the subclass's layout is visible and not the default dialog
            // frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setCanceledOnTouchOutside(true);
    }
}
