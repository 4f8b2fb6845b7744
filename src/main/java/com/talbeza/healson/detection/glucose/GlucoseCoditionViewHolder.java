/*
 * Row view for one glucose measurement condition in a list. It shows the condition's name and time
 * range, highlights the row whose position equals the given checked position, and reports clicks
 * on the content area by position to a listener.
 */
package com.talbeza.healson.detection.glucose;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.sdk.log.R;

public class GlucoseCoditionViewHolder extends RecyclerView.ViewHolder {
    private FrameLayout contentLayout;
    private TextView beginTimeText;
    private TextView endTimeText;
    private TextView nameText;
    private FrameLayout layerLayout;
    /**
     * Optional; clicks are ignored while it is null.
     */
    private ConditioinListener listener;

    public void setConditionListener(ConditioinListener listener) {
        this.listener = listener;
    }

    public GlucoseCoditionViewHolder(View itemView) {
        super(itemView);
        // The content frame id comes from the imported library R class, while the other views use
        // the app's own R class.
        contentLayout = itemView.findViewById(R.id.fl_content);
        beginTimeText = itemView.findViewById(com.talbeza.health.R.id.tv_time_begin);
        endTimeText = itemView.findViewById(com.talbeza.health.R.id.tv_time_end);
        nameText = itemView.findViewById(com.talbeza.health.R.id.tv_dict_name);
        layerLayout = itemView.findViewById(com.talbeza.health.R.id.fl_layer);
        setListener();
    }

    private void setListener() {
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reports the holder's position at the moment of the click, so the value
                    // follows the row after rebinding.
                    listener.onItemClick(getPosition());
                }
            }
        });
    }

    public void setData(int checkedPos, String beginTime, String endTime, String name) {
        // Overload that always leaves the row clickable.
        setData(true, checkedPos, beginTime, endTime, name);
    }

    /**
     * The highlight compares checkedPos with this holder's current position, so -1 leaves every
     * row in the plain style. Clickability applies only to the content frame that carries the
     * click listener.
     */
    public void setData(boolean isClickable, int checkedPos, String beginTime, String endTime, String name) {
        contentLayout.setClickable(isClickable);
        beginTimeText.setText(beginTime);
        endTimeText.setText(endTime);
        nameText.setText(name);
        if (checkedPos == getPosition()) {
            nameText.setTextColor(Color.RED);
            beginTimeText.setTextColor(Color.parseColor("#5f5f5f"));
            endTimeText.setTextColor(Color.parseColor("#5f5f5f"));
            layerLayout.setBackgroundColor(Color.parseColor("#33d39292"));
        } else {
            nameText.setTextColor(Color.parseColor("#4f4f4f"));
            beginTimeText.setTextColor(Color.parseColor("#a9a9a9"));
            endTimeText.setTextColor(Color.parseColor("#a9a9a9"));
            layerLayout.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public interface ConditioinListener {
        void onItemClick(int position);
    }
}
