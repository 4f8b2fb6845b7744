/*
 * Base dialog that stretches to the display width and can be cancelled by tapping outside. Its
 * onCreate sizes the window and binds ButterKnife fields. The one-argument constructor uses the
 * Dialog theme and a bottom animation, while the themed constructor sets neither the animation nor
 * the width-related theme.
 */
package com.talbeza.healson.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.sbl.helper.R;

public class NewBaseDialog extends Dialog {

    public NewBaseDialog(Context context)
    {
        super(context, R.style.Dialog);
        this.getWindow().setWindowAnimations(com.tuya.sdk.log.R.style.AnimBottom);
        this.setCanceledOnTouchOutside(true);
    }

    public NewBaseDialog(Context context, int themeResId)
    {
        super(context, themeResId);
        this.setCanceledOnTouchOutside(true);
    }

    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.FILL_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        // This replaces the FILL_PARENT width above, so the final width is the display width in
        // pixels.
        lp.width = dialogWindow.getWindowManager().getDefaultDisplay().getWidth();
        dialogWindow.setAttributes(lp);
        // Binding looks views up in the content view, so subclasses must have set their layout by
        // the time onCreate runs.
        ButterKnife.bind(this);
    }


}
