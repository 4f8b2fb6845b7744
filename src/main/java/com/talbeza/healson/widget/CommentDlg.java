/*
 * A modal dialog with an editable message field and OK and Cancel buttons, built once in the
 * constructor from a shared layout. Callers set the text and each button's label and callback,
 * then call show, which replays the button panel's entry animation. A click hands this dialog to
 * the callback, which reads the text with getMessage and decides whether to dismiss. Otherwise the
 * dialog stays open, and outside touches never cancel it.
 */
package com.talbeza.healson.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.talbeza.health.R;

public class CommentDlg extends Dialog {
	private Button mBtnOk, mBtnCancel;
	private EditText mMsgView;
	private Animation mPanelAnimation;

	public CommentDlg(Context context) {
		super(context, R.style.custom_dialog);
		this.init(context);
	}

	private void init(Context context) {
		final LayoutInflater inflater = LayoutInflater.from(context);
		final View view = inflater.inflate(R.layout.layout_common_dlg, null);
		final LinearLayout layout = view.findViewById(R.id.lay_btn);
		mMsgView = view.findViewById(R.id.msg);
		
		mBtnOk = view.findViewById(R.id.btn_ok);
		mBtnCancel = view.findViewById(R.id.btn_cancel);

		// The animation is kept in a field so that show can restart it each time the dialog opens.
		mPanelAnimation = AnimationUtils.loadAnimation(context, R.anim.dialog_panel_in);
		layout.setAnimation(mPanelAnimation);

		this.setContentView(view);
		setCanceledOnTouchOutside(false);
	}

	@Override
	public void show() {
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
	 * The listener must be non-null, because the wrapper calls it without a check when the button
	 * is clicked. Repeated calls replace the previous listener.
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
		public void onClick(CommentDlg dlg);
	}

	private class OnBtnClickListener implements android.view.View.OnClickListener {
		private OnCommBtnClickListener listener = null;

		public OnBtnClickListener(OnCommBtnClickListener l) {
			listener = l;
		}

		@Override
		public void onClick(View v) {
			listener.onClick(CommentDlg.this);
		}
	}
	
}
