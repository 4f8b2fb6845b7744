/*
 * Builds a bottom-anchored, full-width dialog in code from three stacked white buttons. Cancel
 * dismisses the dialog by itself. The camera and gallery buttons do nothing until setCameraButton
 * or setFileButton attaches a listener to them.
 */
package com.talbeza.healson.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.talbeza.health.R;

/**
 * Bottom dialog offering "拍照" (camera) or "从相册选择" (gallery) for a picture, plus cancel. Each
 * choice calls its listener with the dialog, which the listener dismisses.
 */
public class ChoosePicDlg extends Dialog {

    public interface OnChooseBtnClickListener {
        void onClick(ChoosePicDlg dlg);
    }

    private final Button mCameraBtn;
    private final Button mFileBtn;

    public ChoosePicDlg(Context context) {
        super(context, R.style.custom_dialog);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        mCameraBtn = addButton(layout, "拍照");
        mFileBtn = addButton(layout, "从相册选择");
        Button cancel = addButton(layout, "取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The window is adjusted after the content is set. Bottom gravity plus match-parent width
        // makes the dialog span the screen along its lower edge. getWindow is checked for null
        // before use.
        setContentView(layout);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
    }

    private Button addButton(LinearLayout layout, String text) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setBackgroundColor(Color.WHITE);
        // Match-parent width makes each button fill the row, so the whole strip is tappable.
        layout.addView(button, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return button;
    }

    /**
     * Each call replaces the previous listener on the camera button. The listener is wrapped so
     * that it receives this dialog rather than the clicked button.
     */
    public void setCameraButton(final OnChooseBtnClickListener listener) {
        mCameraBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(ChoosePicDlg.this);
            }
        });
    }

    public void setFileButton(final OnChooseBtnClickListener listener) {
        mFileBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing here dismisses the dialog, so it stays open until the listener closes
                // it.
                listener.onClick(ChoosePicDlg.this);
            }
        });
    }
}
