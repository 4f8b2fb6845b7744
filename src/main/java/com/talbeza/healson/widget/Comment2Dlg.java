/*
 * A modal dialog with an editable message field and OK and Cancel buttons, built once in the
 * constructor. Callers set the text and each button's label and callback, then call show, which
 * replays the button panel's entry animation. A click hands this dialog to the callback, which can
 * read the typed text with getMessage and decide whether to dismiss, since the dialog does not
 * close itself. Touching outside never cancels it.
 */
package com.talbeza.healson.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.talbeza.health.R;

public class Comment2Dlg extends Dialog {
	private Button mBtnOk, mBtnCancel;
	private EditText mMsgView;
	private Animation mPanelAnimation;

	public Comment2Dlg(Context context) {
		super(context, R.style.custom_dialog);
		this.init(context);
		// The keyboard starts hidden when the dialog opens. Once the keyboard appears, the window
		// is resized rather than covered, which keeps the text field and buttons in view.
		final Window window = this.getWindow();
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	private void init(Context context) {
		final LayoutInflater inflater = LayoutInflater.from(context);
		final View view = inflater.inflate(R.layout.layout_common_dlg, null);
		
		final LinearLayout layout = view.findViewById(R.id.lay_btn);
		mMsgView = view.findViewById(R.id.msg);
		
		mBtnOk = view.findViewById(R.id.btn_ok);
		mBtnCancel = view.findViewById(R.id.btn_cancel);

		mPanelAnimation = AnimationUtils.loadAnimation(context, R.anim.dialog_panel_in);
		layout.setAnimation(mPanelAnimation);

		this.setContentView(view);
		setCanceledOnTouchOutside(false);
	}

	@Override
	public void show() {
		// Restarting the attached animation before showing makes the button panel animate in on
		// every show, not just the first.
		mPanelAnimation.start();
		super.show();
	}

	public String getMessage() {
		return mMsgView.getText().toString();
	}

	public void setMessage(int resId) {
		mMsgView.setText(resId);
	}

	public void setMessage(String msg) {
		mMsgView.setText(msg);
	}

	/**
	 * Each call replaces the earlier listener and makes the button visible, whatever state the
	 * layout gave it.
	 */
	public void setOkButton(int resId, OnCommBtnClickListener listener) {
		mBtnOk.setText(resId);
		mBtnOk.setOnClickListener(new OnBtnClickListener(listener));
		if (mBtnOk.getVisibility() != View.VISIBLE) {
			mBtnOk.setVisibility(View.VISIBLE);
		}
	}

	public void setCancelButton(int resId, OnCommBtnClickListener listener) {
		mBtnCancel.setText(resId);
		mBtnCancel.setOnClickListener(new OnBtnClickListener(listener));
		if (mBtnCancel.getVisibility() != View.VISIBLE) {
			mBtnCancel.setVisibility(View.VISIBLE);
		}
	}

	public interface OnCommBtnClickListener {
		public void onClick(Comment2Dlg dlg);
	}

	private class OnBtnClickListener implements android.view.View.OnClickListener {
		private OnCommBtnClickListener listener = null;

		public OnBtnClickListener(OnCommBtnClickListener l) {
			listener = l;
		}

		@Override
		public void onClick(View v) {
			listener.onClick(Comment2Dlg.this);
		}
	}
	
}
