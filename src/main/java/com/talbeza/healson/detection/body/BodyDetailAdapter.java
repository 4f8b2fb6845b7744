/*
 * Feeds the body-measurement detail list. Each entry except the last becomes a row with an icon,
 * name, value and optional hint, and the last entry becomes a single time row. Icons come from two
 * parallel arrays chosen by the constructor and indexed by row position. The entry's isNormal flag
 * picks either the normal icon and colour or the warning ones. setDatas swaps in a new list and
 * refreshes the view.
 */
package com.talbeza.healson.detection.body;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbeza.healson.counter.holder.CtxUtils;
import com.talbeza.healson.detection.body.bean.BodySingleData;
import com.talbeza.health.R;

import java.util.List;

/**
 * 详细数据
 */
public class BodyDetailAdapter extends BaseAdapter {

    //数据类型
    private static final int TYPE_DATA = 0;
    //时间类型
    private static final int TYPE_DATE = 1;

    //数据
    private List<BodySingleData> datas;

    /**
     * Full icon set of ten icons, with body age first. Data-row positions index these arrays, so a
     * list may hold at most ten data rows plus the time row.
     */
    public BodyDetailAdapter(List<BodySingleData> datas) {
        imgIds = new int[]
                {
                        R.drawable.icon_body_age,
                        R.drawable.icon_body_weight,
                        R.drawable.icon_body_bmi,
                        R.drawable.icon_body_fat,
                        R.drawable.icon_body_cal,
                        R.drawable.icon_body_visceral_fat,
                        R.drawable.icon_body_water,
                        R.drawable.icon_body_muscle,
                        R.drawable.icon_body_judge,
                        R.drawable.icon_body_bone,
                };
        warnImgIds = new int[]
                {
                        R.drawable.icon_body_age_warn,
                        R.drawable.icon_body_weight_warn,
                        R.drawable.icon_body_bmi_warn,
                        R.drawable.icon_body_fat_warn,
                        R.drawable.icon_body_cal_warn,
                        R.drawable.icon_body_visceral_fat_warn,
                        R.drawable.icon_body_water_warn,
                        R.drawable.icon_body_muscle_warn,
                        R.drawable.icon_body_judge_warn,
                        R.drawable.icon_body_bone_warn
                };
        this.datas = datas;
        // Colours shared by both constructors: one for normal values and one for warnings.
        normalColor = Color.rgb(0x2f, 0xa5, 0xf4);
        warnColor = Color.rgb(0xff, 0x9c, 0x42);
    }

    /**
     * With excludeBodyAge true, the arrays hold nine icons starting at weight, so data row 0 shows
     * the weight icon. false gives the same ten icons as the other constructor.
     */
    public BodyDetailAdapter(List<BodySingleData> datas, boolean excludeBodyAge) {
        if (excludeBodyAge) {
            imgIds = new int[]
                    {
                            R.drawable.icon_body_weight,
                            R.drawable.icon_body_bmi,
                            R.drawable.icon_body_fat,
                            R.drawable.icon_body_cal,
                            R.drawable.icon_body_visceral_fat,
                            R.drawable.icon_body_water,
                            R.drawable.icon_body_muscle,
                            R.drawable.icon_body_judge,
                            R.drawable.icon_body_bone,
                    };
            warnImgIds = new int[]
                    {
                            R.drawable.icon_body_weight_warn,
                            R.drawable.icon_body_bmi_warn,
                            R.drawable.icon_body_fat_warn,
                            R.drawable.icon_body_cal_warn,
                            R.drawable.icon_body_visceral_fat_warn,
                            R.drawable.icon_body_water_warn,
                            R.drawable.icon_body_muscle_warn,
                            R.drawable.icon_body_judge_warn,
                            R.drawable.icon_body_bone_warn
                    };
        } else {
            imgIds = new int[]
                    {
                            R.drawable.icon_body_age,
                            R.drawable.icon_body_weight,
                            R.drawable.icon_body_bmi,
                            R.drawable.icon_body_fat,
                            R.drawable.icon_body_cal,
                            R.drawable.icon_body_visceral_fat,
                            R.drawable.icon_body_water,
                            R.drawable.icon_body_muscle,
                            R.drawable.icon_body_judge,
                            R.drawable.icon_body_bone,
                    };
            warnImgIds = new int[]
                    {
                            R.drawable.icon_body_age_warn,
                            R.drawable.icon_body_weight_warn,
                            R.drawable.icon_body_bmi_warn,
                            R.drawable.icon_body_fat_warn,
                            R.drawable.icon_body_cal_warn,
                            R.drawable.icon_body_visceral_fat_warn,
                            R.drawable.icon_body_water_warn,
                            R.drawable.icon_body_muscle_warn,
                            R.drawable.icon_body_judge_warn,
                            R.drawable.icon_body_bone_warn
                    };
        }
        this.datas = datas;
        normalColor = Color.rgb(0x2f, 0xa5, 0xf4);
        warnColor = Color.rgb(0xff, 0x9c, 0x42);
    }

    /**
     * Replaces the list reference and redraws; the list must not be null, because getCount reads
     * its size.
     */
    public void setDatas(List<BodySingleData> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    private int[] imgIds;
    private int[] warnImgIds;

    private int normalColor;
    private int warnColor;

    @Override
    public int getViewTypeCount() {
        // Two types give ListView separate recycle pools, so a data row only ever receives a
        // recycled data view that carries a ViewHolder tag.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the time row. For example, a list of 10 entries gives data
        // rows 0–8 and a time row at 9, while a list of 1 entry is only a time row.
        if (position < datas.size() - 1) {
            return TYPE_DATA;
        } else {
            return TYPE_DATE;
        }
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int i) {
        // Out-of-range positions return the position itself as an Integer instead of an entry.
        if (i < datas.size()) {
            return datas.get(i);
        } else {
            return i;
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        int type = getItemViewType(i);
        // The time row is inflated anew on each call, ignores the recycled view, and shows the
        // last entry's data text.
        if (type == TYPE_DATE) {
            BodySingleData data = datas.get(i);
            View dateView = CtxUtils.inflate(R.layout.item_body_detection_detail_time);
            TextView timeText = (TextView) dateView.findViewById(R.id.tv_detail_time);
            timeText.setText(data.getData());

            return dateView;
        } else if (type == TYPE_DATA) {
            ViewHolder holder;
            if (view == null) {
                view = CtxUtils.inflate(R.layout.item_body_detection_detail);
                holder = new ViewHolder();
                holder.nameText = (TextView) view.findViewById(R.id.tv_name);
                holder.dataText = (TextView) view.findViewById(R.id.tv_data);
                holder.imgView = (ImageView) view.findViewById(R.id.iv_icon);
                holder.hintText = (TextView) view.findViewById(R.id.tv_hint);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            BodySingleData data = datas.get(i);
            holder.nameText.setText(data.getName());
            holder.dataText.setText(data.getData());

            holder.hintText.setText(data.getHint());
            // An empty hint hides the label, but INVISIBLE keeps its space, so rows keep the same
            // height.
            if ("".equals(data.getHint())) {
                holder.hintText.setVisibility(View.INVISIBLE);
            } else {
                holder.hintText.setVisibility(View.VISIBLE);
            }

            // The icon index is the row position; with the nine-icon arrays, row 2 shows the fat
            // icon. A data row beyond the array length throws ArrayIndexOutOfBoundsException.
            if (data.isNormal()) {
                holder.imgView.setImageResource(imgIds[i]);
                holder.nameText.setTextColor(normalColor);
                holder.dataText.setTextColor(normalColor);
                holder.hintText.setBackgroundColor(normalColor);
            } else {
                holder.imgView.setImageResource(warnImgIds[i]);
                holder.nameText.setTextColor(warnColor);
                holder.dataText.setTextColor(warnColor);
                holder.hintText.setBackgroundColor(warnColor);
            }

            return view;
        } else {
            return null;
        }
    }

    /**
     * Caches the four child views of a data row and is stored as the row's tag.
     */
    private static class ViewHolder {
        TextView nameText;
        TextView dataText;
        ImageView imgView;
        TextView hintText;
    }
}
