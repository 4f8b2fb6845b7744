/*
 * RecyclerView holder for one title row: a checkbox with a left icon, a title text and a clickable
 * content area. setData binds the color, text, icon size and checked state. A tap on the content
 * area reports the holder's current position to the OnTitleItemClickListener.
 */
package com.talbeza.healson.archive.rebuild.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.crrepa.ble.R;

public class TitleViewNewHolder extends RecyclerView.ViewHolder {

    private CheckBox checkBox;
    private TextView titleText;
    private LinearLayout contentLayout;
    /**
     * Read at click time, so it may be set or replaced after the holder is built.
     */
    private OnTitleItemClickListener listener;


    public void setOnTitleItemClickListener(OnTitleItemClickListener l) {
        this.listener = l;
    }

    public TitleViewNewHolder(View itemView) {
        super(itemView);
        checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
        titleText = (TextView) itemView.findViewById(com.tuya.sdk.log.R.id.tv_title);
        contentLayout = (LinearLayout) itemView.findViewById(com.tuya.sdk.log.R.id.ll_content);
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is taken at tap time, so it follows the row's current place in the
                // list. Nothing is sent when no listener is set.
                int position = getPosition();
                if (listener != null) {
                    listener.onTitleItemClickListener(position);
                }
            }
        });
    }

    /**
     * 设置标题，颜色，图像大小
     *
     * @param color
     * @param title
     * @param bgDrawable
     * @param iconSize
     * @param isChecked
     */
    public void setData(int color, String title, Drawable bgDrawable, int iconSize, boolean isChecked) {
        // color goes to both the checkbox text and the title. bgDrawable must be non-null, because
        // setRadioCompound sets its bounds to an iconSize-pixel square.
        checkBox.setTextColor(color);
        titleText.setText(title);
        titleText.setTextColor(color);
        checkBox.setCompoundDrawables(bgDrawable, null, null, null);
        setRadioCompound(iconSize, checkBox);
        // This holder sets no checked-change listener, so setting the state here only changes what
        // is shown.
        checkBox.setChecked(isChecked);
    }

    /**
     * 设置完全按钮大小
     *
     * @param dimenStatic
     * @param radio
     */
    private void setRadioCompound(int dimenStatic, CheckBox radio) {
        // Only the left drawable gets new bounds. The other three are passed back unchanged.
        Drawable[] drawables = radio.getCompoundDrawables();
        drawables[0].setBounds(0, 0, dimenStatic, dimenStatic);
        radio.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }


    public interface OnTitleItemClickListener {
        public void onTitleItemClickListener(int position);
    }

}
