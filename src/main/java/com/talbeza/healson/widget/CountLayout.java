/*
 * Builds three children in code: a minus image, a non-focusable number field and a plus image. The
 * field's text is the only record of the count. Each tap reads the text, adjusts the number,
 * writes it back, shows or hides the minus button and the field, and then notifies the listener.
 * Text set through getEditText changes neither the visibility nor the listener; only a tap does
 * that.
 */
package com.talbeza.healson.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A "-  count  +" quantity picker. Tapping + raises the count by one, tapping - lowers it by one
 * (never below 0); the new count is shown and handed to the listener. At 0 the minus button and
 * the count are hidden, as in a shopping cart where only "+" stays.
 */
public class CountLayout extends LinearLayout {

    public interface OnCountClickListener {
        /**
         * isClickPlus is true for the plus button and false for the minus button.
         */
        void onCountClick(int count, boolean isClickPlus);
    }

    private final ImageView mLeftImageView;
    private final EditText mEditText;
    private final ImageView mRightImageView;
    private OnCountClickListener mListener;

    public CountLayout(Context context) {
        this(context, null);
    }

    public CountLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int size = dp(24);

        mLeftImageView = new ImageView(context);
        mLeftImageView.setImageDrawable(new SignDrawable(false));
        addView(mLeftImageView, new LayoutParams(size, size));

        mEditText = new EditText(context);
        mEditText.setBackground(null);
        mEditText.setGravity(Gravity.CENTER);
        mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The field cannot take focus, so no keyboard opens and the count changes only through the
        // buttons or through code.
        mEditText.setFocusable(false);
        mEditText.setMinWidth(dp(32));
        mEditText.setPadding(dp(4), 0, dp(4), 0);
        mEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // A starting value of "0" matches the hidden minus button and field set at the end of the
        // constructor.
        mEditText.setText("0");
        addView(mEditText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mRightImageView = new ImageView(context);
        mRightImageView.setImageDrawable(new SignDrawable(true));
        addView(mRightImageView, new LayoutParams(size, size));

        mLeftImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeCount(false);
            }
        });
        mRightImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeCount(true);
            }
        });
        // Starting at 0 leaves only the plus button visible.
        mLeftImageView.setVisibility(GONE);
        mEditText.setVisibility(GONE);
    }

    private int dp(int v) {
        // Adding 0.5 before truncating rounds to the nearest pixel. 24dp at density 1.33 is 31.92,
        // which becomes 32.
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The count currently shown; 0 for an empty or unreadable text. */
    public int getCount() {
        try {
            // Surrounding spaces are trimmed, so "12 " reads as 12. Text that is not a number, or
            // is too large for an int, reads as 0.
            return Integer.parseInt(mEditText.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void changeCount(boolean plus) {
        int count = getCount();
        // Minus at 0 stays 0, and the listener is still called with 0.
        count = plus ? count + 1 : Math.max(0, count - 1);
        mEditText.setText(String.valueOf(count));
        int visibility = count > 0 ? VISIBLE : GONE;
        mLeftImageView.setVisibility(visibility);
        mEditText.setVisibility(visibility);
        // The listener runs after the text and visibility are updated, so it sees the new count on
        // screen.
        if (mListener != null) {
            mListener.onCountClick(count, plus);
        }
    }

    public void setOnCountClickListener(OnCountClickListener listener) {
        mListener = listener;
    }

    public EditText getEditText() {
        return mEditText;
    }

    public ImageView getLeftImageView() {
        return mLeftImageView;
    }

    public ImageView getRightImageView() {
        return mRightImageView;
    }

    /** A round button with a "-" or "+" drawn in it. */
    private static class SignDrawable extends GradientDrawable {
        private final boolean plus;
        private final android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);

        SignDrawable(boolean plus) {
            this.plus = plus;
            setShape(OVAL);
            int blue = Color.parseColor("#00a0e0");
            if (plus) {
                setColor(blue);
                paint.setColor(Color.WHITE);
            } else {
                setColor(Color.WHITE);
                // The minus button gets a white fill with a 2-pixel blue outline and a blue sign.
                // The plus button is the reverse, blue fill and white sign.
                setStroke(2, blue);
                paint.setColor(blue);
            }
        }

        @Override
        public void draw(android.graphics.Canvas canvas) {
            super.draw(canvas);
            android.graphics.Rect b = getBounds();
            // Each bar of the sign spans half the width. On a 64px drawable it runs from cx - 16
            // to cx + 16.
            float cx = b.exactCenterX(), cy = b.exactCenterY(), half = b.width() / 4f;
            // Line thickness is width / 12 with a 2px minimum. At 64px that is about 5.3.
            paint.setStrokeWidth(Math.max(2f, b.width() / 12f));
            canvas.drawLine(cx - half, cy, cx + half, cy, paint);
            if (plus) {
                canvas.drawLine(cx, cy - half, cx, cy + half, paint);
            }
        }
    }
}
