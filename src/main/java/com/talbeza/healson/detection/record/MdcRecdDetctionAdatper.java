/*
 * Binds locally stored medical records to list rows and passes row and button taps back to
 * MdcRecdDetectionActivity by list position. Each row shows the record name or a placeholder, the
 * linked family member, the check time, and the total and uploaded photo counts taken from every
 * section's attachments. The records and relations lists are the activity's own instances, so the
 * activity changes them in place and calls notifyDataSetChanged instead of replacing the adapter.
 * updateProgress lets the upload flow rewrite one visible row's upload label without rebinding the
 * list.
 */
package com.talbeza.healson.detection.record;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talbeza.healson.archive.CalendarUtils;
import com.talbeza.healson.db.record.Attach;
import com.talbeza.healson.db.record.MdcRecord;
import com.talbeza.healson.db.record.Mrsct;
import com.talbeza.healson.db.user.UserCache;
import com.talbeza.healson.login.bean.RelationBean;
import com.talbeza.health.R;

import java.util.List;

public class MdcRecdDetctionAdatper extends BaseAdapter
        implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener
{
    /**
     * Receives every tap; the positions passed to it index the shared records list.
     */
    private MdcRecdDetectionActivity activity;

    private List<MdcRecord> records;

    /**
     * Family members used to turn a record's fid into a display name.
     */
    private List<RelationBean> relations;

    private UserCache user;

    /**
     * Held so updateProgress can find the on-screen row; the constructor also registers this
     * adapter as the list's click and long-click listener.
     */
    private ListView listView;

    public MdcRecdDetctionAdatper(UserCache user, List<RelationBean> relations,
            ListView listView, List<MdcRecord> records, MdcRecdDetectionActivity activity)
    {
        this.user = user;
        this.relations = relations;
        this.records = records;
        this.activity = activity;

        this.listView = listView;

        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
    }

    @Override
    public int getCount()
    {
        return records.size();
    }

    @Override
    public Object getItem(int position)
    {
        return records.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder = null;
        // The ViewHolder is stored as the view's tag so recycled rows skip the findViewById
        // lookups; updateProgress relies on the same tag.
        if (convertView == null)
        {
            convertView = View.inflate(activity, R.layout.item_mdc_recd_archive_three, null);
            viewHolder = new ViewHolder();
            viewHolder.familyText = (TextView)convertView.findViewById(R.id.tv_user_name);
            viewHolder.timeText = (TextView)convertView.findViewById(R.id.tv_time);
            viewHolder.nameText = (TextView)convertView.findViewById(R.id.tv_mdc_name);
            viewHolder.picTotalText = (TextView)convertView.findViewById(R.id.tv_pic_num_total);
            viewHolder.picUploadText = (TextView)convertView.findViewById(R.id.tv_pic_num_upload);
            viewHolder.uploadText = (TextView)convertView.findViewById(R.id.tv_mdc_upload);
            viewHolder.associateLayout = (LinearLayout)convertView
                    .findViewById(R.id.ll_mdc_associate);
            viewHolder.uploadLayout = (LinearLayout)convertView.findViewById(R.id.ll_mdc_upload);
            viewHolder.renameLayout = (LinearLayout)convertView.findViewById(R.id.ll_mdc_rename);

            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        MdcRecord record = records.get(position);

        int totalPic = 0;
        int uploadPic = 0;

        // attachments with a server id have already been uploaded
        for (Mrsct mrsct : record.getMrscts())
        {
            for (Attach attach : mrsct.getPhotopaths())
            {
                if (attach.getId() > 0)
                {
                    uploadPic ++;
                }
            }
        }

        if (TextUtils.isEmpty(record.getMedicalname()))
        {
            viewHolder.nameText.setText("未命名");
        }
        else
        {
            viewHolder.nameText.setText(record.getMedicalname());
        }
        // fid 0 means the current user and a positive fid is looked up in relations. A negative
        // fid, or one with no matching relation, keeps the unlinked label. For example, fid 7 with
        // a relation whose id is 7 shows that relation's fusername.
        int fid = record.getFid();
        String familyStr = "未关联";
        if (fid == 0)
        {
            familyStr = user.getShowName();
        }
        else if (fid > 0)
        {
            for (RelationBean relation : relations)
            {
                if (relation.getId() == fid)
                {
                    familyStr = relation.getFusername();
                    break;
                }
            }
        }
        viewHolder.familyText.setText(familyStr);


        // The total counts every attachment in every section, uploaded or not, so the uploaded
        // count is always a subset of it.
        List<Mrsct> mrscts = record.getMrscts();
        for (Mrsct mrsct : mrscts)
        {
            totalPic = totalPic
                    + mrsct.getPhotopaths().size();
        }

        viewHolder.picTotalText.setText(totalPic + "");
        viewHolder.picUploadText.setText(uploadPic + "");
        // Each bind resets the upload label, so text set by updateProgress lasts only until the
        // row is rebound.
        viewHolder.uploadText.setText("上传");
        String timeStr = CalendarUtils.getFormatTime("yyyy-MM-dd HH:mm:ss", record.getCheckDate());
        viewHolder.timeText.setText(timeStr);


        // Listeners are re-created on every bind, so a recycled view reports its current position
        // rather than the one it was first created for.
        viewHolder.uploadLayout.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                activity.upload(position);
            }
        });

        viewHolder.associateLayout.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                activity.connectFamily(position);
            }
        });

        viewHolder.renameLayout.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                activity.showRename(position);
            }
        });

        return convertView;
    }

    /**
     * 更新一个条目的进度
     * 
     * @param position
     * @param text
     */
    public void updateProgress(int position, String text)
    {
        // Only rows on screen have a child view; rows off screen are skipped and get their label
        // from the next bind.
        int first = listView.getFirstVisiblePosition();
        int last = listView.getLastVisiblePosition();

        if (position < first || position > last)
        {
            return;
        }
        else
        {
            // Children are indexed from the first visible row: with first = 3 and position = 5,
            // the row is child 2.
            View childAt = listView.getChildAt(position - first);// 根据listview的位置获取对应的view对象
            // Only rows built by getView carry a ViewHolder tag; any other child is left
            // unchanged.
            if (childAt.getTag() instanceof ViewHolder)
            {
                ViewHolder holder = (ViewHolder)childAt.getTag();
                holder.uploadText.setText(text);
            }
        }
    }

    /**
     * Caches one row's views; it is kept in that row's tag so rebinding and updateProgress can
     * reach them.
     */
    private static class ViewHolder
    {
        private TextView nameText;
        private TextView uploadText;
        private TextView familyText;
        private TextView timeText;
        private TextView picTotalText;
        private TextView picUploadText;
        private LinearLayout uploadLayout;
        private LinearLayout associateLayout;
        private LinearLayout renameLayout;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
    {
        activity.itemLongClick(position);
        // Returning true consumes the long press, so onItemClick is not also fired for it.
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        activity.itemClick(position);
    }
}
