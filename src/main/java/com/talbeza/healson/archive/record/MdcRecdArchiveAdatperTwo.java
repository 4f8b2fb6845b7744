/*
 * Renders the same medical record rows as the listener-wiring adapter in this package, but leaves
 * click handling to whoever owns the list. Each row shows the record name, the owner and relation
 * label, the summed photo count and the formatted operate date. Rows are recycled through a view
 * holder kept in the view's tag.
 */
package com.talbeza.healson.archive.record;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talbeza.healson.archive.CalendarUtils;
import com.talbeza.healson.db.record.show.MdcRecdCache;
import com.talbeza.healson.db.record.show.MrsctCache;
import com.talbeza.healson.db.user.UserCache;
import com.talbeza.healson.login.bean.RelationBean;
import com.talbeza.health.R;

import java.util.List;

public class MdcRecdArchiveAdatperTwo extends BaseAdapter {

    private List<MdcRecdCache> records;
    private UserCache user;

    private RelationBean realtion;
    private String relationName;

    /**
     * Takes no activity or list view, so getView reaches the layout inflater through the parent's
     * context.
     */
    public MdcRecdArchiveAdatperTwo(UserCache user, List<MdcRecdCache> records, String relationName, RelationBean realtion) {
        this.records = records;
        this.user = user;
        this.relationName = relationName;
        this.realtion = realtion;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int i) {
        return records.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are plain positions, so they shift when records are inserted or removed.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating against the parent with attachToRoot false lets the row's root layout
            // parameters resolve from the parent. The row is not added to the parent here, because
            // the AdapterView attaches it itself.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mdc_recd_archive_two, parent, false);
            holder = new ViewHolder();
            holder.familyNameText = convertView.findViewById(R.id.tv_user_name);
            holder.familyRelationText = convertView.findViewById(R.id.tv_user_relation);
            holder.mdcNameText = convertView.findViewById(R.id.tv_mdc_name);
            holder.picNumText = convertView.findViewById(R.id.tv_pic_num);
            holder.uploadTimeText = convertView.findViewById(R.id.tv_upload_time);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MdcRecdCache record = records.get(position);
        holder.mdcNameText.setText(record.getMedicalname());

        // A null relation marks the signed-in user's own records, shown with their display name
        // and a fixed label.
        if (realtion == null) {
            String nick = user.getShowName();
            holder.familyNameText.setText(nick);
            holder.familyRelationText.setText("本人");
        } else {
            holder.familyRelationText.setText(relationName);
            holder.familyNameText.setText(realtion.getFusername());
        }

        // For a record whose parts hold 1, 0 and 4 photo paths, the row shows 5.
        int picNum = 0;
        for (MrsctCache mc : record.getMrscts()) {
            picNum += mc.getPhotopaths().size();
        }
        // The string form matters, because an int would be read by setText as a resource id.
        holder.picNumText.setText("" + picNum);

        String timeStr = CalendarUtils.getFormatTime("yy年MM月dd日", record.getOperateDate());
        holder.uploadTimeText.setText(timeStr);

        return convertView;
    }


    private static class ViewHolder {
        private TextView familyNameText;
        private TextView familyRelationText;
        private TextView mdcNameText;
        private TextView picNumText;
        private TextView uploadTimeText;
    }
}
