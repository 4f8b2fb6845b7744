/*
 * Binds a list of medical record caches to rows of a ListView and handles taps on those rows for
 * the archive activity. Each row shows the record's medical name, whose record it is, the total
 * photo count across its parts and the operate date. The constructor makes the adapter the
 * ListView's click and long-click listener. Both handlers turn the list position into a record
 * index before handing it to the activity.
 */
package com.talbeza.healson.archive.record;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talbeza.healson.archive.CalendarUtils;
import com.talbeza.healson.db.record.show.MdcRecdCache;
import com.talbeza.healson.db.record.show.MrsctCache;
import com.talbeza.healson.db.user.UserCache;
import com.talbeza.healson.login.bean.RelationBean;
import com.talbeza.health.R;

import java.util.List;

public class MdcRecdArchiveAdatper extends BaseAdapter implements AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener {

    private MdcRecdArchiveActivity activity;

    private ListView listView;

    /**
     * Held as given rather than copied, so the caller's later changes show once the adapter is
     * notified.
     */
    private List<MdcRecdCache> records;
    private UserCache user;

    /**
     * When null, every row is labelled as the signed-in user's own record; otherwise each row
     * shows relationName and this bean's user name.
     */
    private RelationBean realtion;
    private String relationName;

    public MdcRecdArchiveAdatper(MdcRecdArchiveActivity activity, UserCache user, ListView listView, List<MdcRecdCache> records, String relationName, RelationBean relationBean) {
        this.records = records;
        this.activity = activity;
        this.user = user;
        this.listView=listView;
        this.relationName=relationName;
        this.realtion=relationBean;

        // These calls replace any item listeners set on the ListView earlier, so taps reach this
        // adapter.
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int index) {
        return records.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh row is inflated; recycled rows reuse the holder stored in their tag and
        // skip the view lookups.
        if(convertView==null){
            convertView=View.inflate(activity, R.layout.item_mdc_recd_archive_two,null);

            holder=new ViewHolder();
            holder.familyNameText= convertView.findViewById(R.id.tv_user_name);
            holder.familyRelationText= convertView.findViewById(R.id.tv_user_relation);
            holder.mdcNameText= convertView.findViewById(R.id.tv_mdc_name);
            holder.picNumText= convertView.findViewById(R.id.tv_pic_num);
            holder.uploadTimeText= convertView.findViewById(R.id.tv_upload_time);

            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        MdcRecdCache record = records.get(position);
        holder.mdcNameText.setText(record.getMedicalname());

        if(realtion==null){
            String nick=user.getShowName();
            holder.familyNameText.setText(nick);
            holder.familyRelationText.setText("本人");
        }else {
            holder.familyRelationText.setText(relationName);
            holder.familyNameText.setText(realtion.getFusername());
        }

        // Sums photo paths over all parts of the record. For example, parts with 3 and 2 paths
        // give 5, and a record with no parts shows 0.
        int picNum=0;
        for(MrsctCache mc:record.getMrscts()){
            picNum+=mc.getPhotopaths().size();
        }
        // Concatenating with an empty string passes text, because TextView.setText(int) would
        // treat the number as a resource id.
        holder.picNumText.setText(""+picNum);

        String timeStr = CalendarUtils.getFormatTime("yy年MM月dd日", record.getOperateDate());
        holder.uploadTimeText.setText(timeStr);

        return convertView;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int index, long position) {
        // ListView positions count header views, so subtracting them gives the record index. For
        // example, index 3 with one header is record 2, and a tap on the header itself yields a
        // negative value.
        int head=listView.getHeaderViewsCount();
        int realIndex=index-head;
        activity.itemLongClick(realIndex);
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long position) {
        int head=listView.getHeaderViewsCount();
        int realIndex=index-head;
        activity.itemClick(realIndex);
    }


    private static class ViewHolder {
        private TextView familyNameText;
        private TextView familyRelationText;
        private TextView mdcNameText;
        private TextView picNumText;
        private TextView uploadTimeText;
    }
}
