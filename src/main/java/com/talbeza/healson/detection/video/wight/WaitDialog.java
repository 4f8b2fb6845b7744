/*
 * A modal wait dialog whose content is built in code when it is created: a spinner above a
 * centered "请稍候..." line, padded by 16dp on every side.
 */
package com.talbeza.healson.detection.video.wight;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small modal "please wait" dialog: a spinner with a line of text, in the given theme.
 */
public class WaitDialog extends Dialog {


    /**
     * The theme decides the window style, because the layout sets no background of its own.
     */
    public WaitDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        float density = getContext().getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // 16dp is converted to pixels; at density 2.0 the padding is 32px.
        int padding = (int) (16 * density);
        layout.setPadding(padding, padding, padding, padding);
        // An indeterminate spinner with no progress value to update.
        layout.addView(new ProgressBar(getContext()));
        TextView messageText = new TextView(getContext());
        messageText.setText("请稍候...");
        messageText.setGravity(Gravity.CENTER);
        layout.addView(messageText);
        setContentView(layout);
    }
}
