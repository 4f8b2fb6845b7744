/*
 * List adapter that shows one checkbox per title. Text color is picked from a fixed palette by
 * position. Row 0 keeps the layout's own left icon, and the other rows take a supplied drawable.
 * Every bind resets the box to checked. User toggles go to the OnCheckedListener with the row
 * position.
 */
package com.talbeza.healson.archive.rebuild.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.talbeza.health.R;

/**
 * 配象标题适配器
 */
public class TitleAdapter extends BaseAdapter {
    /**
     * Picked with position modulo 7, so row 7 reuses the first color.
     */
    private int[] colors = new int[]{
            Color.parseColor("#0396fa"),
            Color.parseColor("#ff8872"),
            Color.parseColor("#7ecefd"),
            Color.parseColor("#b3d465"),
            Color.rgb(0xF5, 0x9A, 0x47),
            Color.rgb(0xB2, 0x91, 0xd6),
            Color.rgb(0x7E, 0x8A, 0xA2)
    };
    private Context context;
    private String[] titles;
    private float density;
    private OnCheckedListener listener;
    private Drawable[] drawables;

    public TitleAdapter(Context context, String[] titles, Drawable[] colorDrawables, float density) {
        this.context = context;
        this.titles = titles;
        this.drawables = colorDrawables;
        this.density = density;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Object getItem(int position) {
        return titles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_chart_grid_title, null);
            holder = new ViewHolder();
            holder.checkBox = (CheckBox) convertView.findViewById(com.crrepa.ble.R.id.checkbox);
            // Captured once per inflated row, before any icon is swapped in. A recycled row bound
            // again at position 0 can then get back the layout's own icon.
            holder.layoutDrawable = holder.checkBox.getCompoundDrawables()[0];
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        int color = colors[position % colors.length];
        holder.checkBox.setTextColor(color);

        holder.checkBox.setText(titles[position]);
        if(position!=0){
            // Icons cycle through the supplied array. For example, with 3 drawables, row 4 gets
            // drawables[1].
            holder.checkBox.setCompoundDrawables(drawables[position%drawables.length],null,null,null);
        } else {
            holder.checkBox.setCompoundDrawables(holder.layoutDrawable,null,null,null);
        }

        // setCompoundDrawables uses the drawable's existing bounds. So the left icon is sized here
        // to a 20-unit square, 40 px at density 2.
        setRadioCompound((int) (20 * density), holder.checkBox);

        // Clearing the listener first keeps setChecked(true) on a recycled row from reporting a
        // change for the position it showed before.
        holder.checkBox.setOnCheckedChangeListener(null);
        // Checked state is not remembered per position. A row unchecked and then rebound shows
        // checked again.
        holder.checkBox.setChecked(true);
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (listener != null) {
                    listener.onChecked(position, isChecked);
                }
            }
        });
        return convertView;
    }


    /**
     * 设置完全按钮大小
     *
     * @param dimenStatic
     * @param radio
     */
    private void setRadioCompound(int dimenStatic, CheckBox radio) {
        // Only the left drawable is resized, so the checkbox must have a left drawable when this
        // is called.
        Drawable[] drawables = radio.getCompoundDrawables();
        drawables[0].setBounds(0, 0, dimenStatic, dimenStatic);
        radio.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }


    public OnCheckedListener getListener() {
        return listener;
    }

    public void setListener(OnCheckedListener listener) {
        this.listener = listener;
    }

    private static class ViewHolder {
        private CheckBox checkBox;
        private Drawable layoutDrawable;
    }

    public interface OnCheckedListener {
        public void onChecked(int position, boolean isChecked);
    }
}
