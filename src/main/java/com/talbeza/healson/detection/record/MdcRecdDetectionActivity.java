/*
 * Lists the current user's locally stored medical records and coordinates creating, editing,
 * renaming, family linking, deleting and uploading them. On start it loads family relations and
 * records, deletes records whose linked family member no longer exists, and hands both lists to
 * MdcRecdDetctionAdatper, which calls back with row positions. Row actions store the chosen record
 * in nowRecord, which renameMedicalRecord, deleteMdcRecd and the family-choice result then act on,
 * or open CreateMdcRecdActivity or FamilyChoiceActivity for a result. One lazily created
 * MdcRecdUpload handles one record at a time, tracked by nowPos. Row actions are refused while it
 * runs, for the uploading row or while isStop is false.
 */
package com.talbeza.healson.detection.record;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.talbeza.healson.archive.choose.FamilyChoiceActivity;
import com.talbeza.healson.archive.rebuild.bean.RefreshMain;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.db.family.RelationServer;
import com.talbeza.healson.db.record.MdcRecdDBServer;
import com.talbeza.healson.db.record.MdcRecord;
import com.talbeza.healson.db.user.UserCache;
import com.talbeza.healson.login.bean.RelationBean;
import com.talbeza.health.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MdcRecdDetectionActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Same list instance as the adapter's; it is refreshed in place with clear and addAll so the
     * adapter keeps seeing it.
     */
    private List<RelationBean> relations;
    /**
     * Shared with the adapter like relations, so each change to it is followed by
     * notifyDataSetChanged.
     */
    private List<MdcRecord> records;

    private UserCache user;

    private ListView listView;
    /**
     * Request codes that let onActivityResult tell the create or edit screen apart from the family
     * chooser.
     */
    private static final int REQUEST_CREATE = 100;
    private static final int REQUEST_CHOICE_FAMILY = 101;

    private RelationServer relationServer;

    private MdcRecdDBServer server;

    private MdcRecdDetectionDialog mdcDialog;
    /**
     * The record picked by the last long-click, rename or family-link action; it is set before the
     * dialog or chooser opens, and cleared after a delete or a family result.
     */
    private MdcRecord nowRecord;

    private MdcRecdDetctionAdatper adapter;

    private MdcRecdUpload mdcRecdUpload;

    /**
     * 当前正在上传的项
     */
    private int nowPos;

    private boolean isRefrsh;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detection_record);
        registerBackBtn();
        setActivityTitle("病历上传");

        user = getNowUser();
        relationServer = RelationServer.getInstance(this);
        relations = relationServer.queryFamilies(user.getId());

        setActivityRightImg(R.drawable.icon_add_mdc, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                createRecord();
            }
        });

        ImageView right = (ImageView)findViewById(R.id.iv_title_right);
        if (right != null)
        {
            // 5dp converted to pixels; at density 2.0 the padding is 10 px on each side.
            int dp5 = (int)(5 * getResources().getDisplayMetrics().density);
            right.setPadding(dp5, dp5, dp5, dp5);
        }
        initView();
        nowPos = -1;
        isRefrsh = false;
    }

    private void initView()
    {
        listView = (ListView)findViewById(R.id.lv);
        init();
        isRefrsh = true;
    }

    private void init()
    {
        mdcDialog = new MdcRecdDetectionDialog(this);
        server = MdcRecdDBServer.getInstance(this);
        records = server.queryLocalRecord(user.getId());
        // drop records whose linked family member no longer exists
        List<MdcRecord> orphanRecords = new ArrayList<>();
        // A record counts as an orphan only when its fid is positive and no relation has that id;
        // fid 0 (the user) and negative fids (unlinked) are kept. Orphans are removed from the
        // list and the database before the adapter is built.
        for (MdcRecord record : records)
        {
            if (record.getFid() > 0)
            {
                boolean isOrphan = true;
                for (RelationBean relation : relations)
                {
                    if (relation.getId() == record.getFid())
                    {
                        isOrphan= false;
                        break;
                    }
                }
                if (isOrphan)
                {
                    orphanRecords.add(record);
                }
            }
        }
        records.removeAll(orphanRecords);
        server.delRecords(orphanRecords);

        adapter = new MdcRecdDetctionAdatper(user, relations, listView, records, this);
        listView.setAdapter(adapter);
    }

    /**
     * 长按
     * 
     * @param pos
     */
    public void itemLongClick(int pos)
    {
        // While an upload runs, the uploading row is refused, and any other row is refused too
        // unless isStop is true. For example, running with isStop false refuses every row, while
        // running with isStop true allows every row except nowPos.
        if (mdcRecdUpload != null && mdcRecdUpload.isRunning())
        {
            if (pos == nowPos)
            {
                showToast("文件正在上传，请先暂停！");
                return;
            }
        }

        if (mdcRecdUpload != null && mdcRecdUpload.isRunning()
                && !mdcRecdUpload.isStop())
        {
            showToast("正在暂停，请稍后");
            return;
        }

        // The settings dialog acts on nowRecord, so it must be set before the dialog opens.
        nowRecord = records.get(pos);
        mdcDialog.showSettingDialog();
    }

    /**
     * 点击事件
     * 
     * @param pos
     */
    public void itemClick(int pos)
    {
        if (mdcRecdUpload != null && mdcRecdUpload.isRunning())
        {
            if (pos == nowPos)
            {
                showToast("文件正在上传，请先暂停！");
                return;
            }
        }

        if (mdcRecdUpload != null && mdcRecdUpload.isRunning()
                && !mdcRecdUpload.isStop())
        {
            showToast("正在暂停，请稍后");
            return;
        }

        MdcRecord record = records.get(pos);
        Intent intent = new Intent(this, CreateMdcRecdActivity.class);
        // Passing the stored _id puts CreateMdcRecdActivity into edit mode.
        intent.putExtra("mdc_record_id", record.get_id());
        startActivityForResult(intent, REQUEST_CREATE);
    }

    public void showRename(int pos)
    {
        // A position past the end of records is rejected with a toast instead of being indexed.
        if (pos >= records.size())
        {
            showToast("数据错误，请重新进入该页面");
            return;
        }

        if (mdcRecdUpload != null && mdcRecdUpload.isRunning())
        {
            if (pos == nowPos)
            {
                showToast("文件正在上传，请先暂停！");
                return;
            }
        }

        if (mdcRecdUpload != null && mdcRecdUpload.isRunning()
                && !mdcRecdUpload.isStop())
        {
            showToast("正在暂停，请稍后");
            return;
        }

        nowRecord = records.get(pos);
        mdcDialog.renameRecord();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            default:
                break;
        }
    }

    /**
     * 新增病历
     */
    private void createRecord()
    {
        Intent intent = new Intent(this, CreateMdcRecdActivity.class);
        startActivityForResult(intent, REQUEST_CREATE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A create or edit result reloads records from the database in place, so the adapter's
        // reference stays valid.
        if (requestCode == REQUEST_CREATE && resultCode == RESULT_OK)
        {
            MdcRecdDBServer server = MdcRecdDBServer.getInstance(this);
            records.clear();
            records.addAll(server.queryLocalRecord(user.getId()));
            adapter.notifyDataSetChanged();
        }
        // Relations are reloaded before the row is redrawn, so the new fid can be resolved to a
        // name.
        if (requestCode == REQUEST_CHOICE_FAMILY && resultCode == FamilyChoiceActivity.CHOOSE_FAMILY_RESULT)
        {
            relations.clear();
            relations.addAll(relationServer.queryFamilies(user.getId()));

            int fid = data.getIntExtra("fid", -1);

            // A negative fid leaves the record unchanged. fid 0 links it to the user, and only a
            // positive fid also copies the chosen "rid" into checkuid.
            if (fid >= 0)
            {
                nowRecord.setFid(fid);
                if (fid != 0)
                {
                    nowRecord.setCheckuid(data.getIntExtra("rid", -1));
                }
                server.updateRecord(nowRecord);
                adapter.notifyDataSetChanged();
            }
            // nowRecord is cleared whenever this request returns with this result code, whether or
            // not a member was chosen.
            nowRecord = null;
        }
    }

    /**
     * Opens the family chooser for whatever nowRecord holds, preselecting its fid when one is set;
     * onActivityResult applies the choice to nowRecord.
     */
    public void connectFamily()
    {
        Intent intent = new Intent(this, FamilyChoiceActivity.class);
        if (nowRecord != null)
        {
            intent.putExtra("fid", nowRecord.getFid());
        }
        startActivityForResult(intent, REQUEST_CHOICE_FAMILY);
    }

    public void connectFamily(int pos)
    {
        if (pos >= records.size())
        {
            showToast("数据错误，请重新进入该页面");
            return;
        }
        if (mdcRecdUpload != null && mdcRecdUpload.isRunning())
        {
            if (pos == nowPos)
            {
                showToast("文件正在上传，请先暂停！");
                return;
            }
        }

        if (mdcRecdUpload != null && mdcRecdUpload.isRunning()
                && !mdcRecdUpload.isStop())
        {
            showToast("正在暂停，请稍后");
            return;
        }

        nowRecord = records.get(pos);

        if (nowRecord != null)
        {
            Intent intent = new Intent(this, FamilyChoiceActivity.class);
            intent.putExtra("fid", nowRecord.getFid());
            startActivityForResult(intent, REQUEST_CHOICE_FAMILY);
        }
    }

    /**
     * Acts on nowRecord, which showRename or itemLongClick must have set.
     */
    public void renameMedicalRecord(String name)
    {
        nowRecord.setMedicalname(name);
        server.updateRecord(nowRecord);
        adapter.notifyDataSetChanged();
    }

    public void notifyListView()
    {
        if (adapter != null)
        {
            adapter.notifyDataSetChanged();

            // After the list is refreshed, a RefreshMain event is posted on the default EventBus
            // for any other subscribers.
            EventBus.getDefault().post(new RefreshMain(0));
        }
    }

    /**
     * 上传
     */
    public void upload(int pos)
    {
        // The uploader is created on first use and then reused.
        if (mdcRecdUpload == null)
        {
            mdcRecdUpload = new MdcRecdUpload(this, server);
        }

        // A tap on the uploading row toggles it: a running upload is stopped and its label shows
        // the pause text. If the upload is no longer running but isStop is still false, the tap is
        // refused with a wait message.
        if (nowPos == pos)
        {
            if (mdcRecdUpload.isRunning())
            {
                mdcRecdUpload.stop();
                adapter.updateProgress(nowPos, "暂停");
                return;
            }
            else
            {
                if (!mdcRecdUpload.isStop())
                {
                    showToast("正在暂停，请稍后");
                    return;
                }
            }
        }
        // Only one record uploads at a time, so a tap on another row while running is refused.
        if (mdcRecdUpload.isRunning())
        {
            showToast("当前有任务正在上传，请稍后再试");
            return;
        }

        nowPos = pos;
        if (nowPos >= records.size() || records.get(nowPos) == null)
        {
            showToast("请重试！");
            return;
        }

        // Upload requires fid >= 0 (so fid 0, the user, passes) and a non-empty name. Records
        // fresh from CreateMdcRecdActivity have fid -1 and an empty name, so they fail until they
        // are linked and renamed.
        if (records.get(nowPos).getFid() < 0)
        {
            showToast("请绑定家庭成员");
            return;
        }

        if (TextUtils.isEmpty(records.get(nowPos).getMedicalname()))
        {
            showToast("请重命名!");
            return;
        }
        mdcRecdUpload.begin(records, nowPos);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        if (isRefrsh)
        {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 更新给定位置的进度
     * 
     * @param pos
     * @param progress
     */
    public void updateProgress(int pos, String progress)
    {
        adapter.updateProgress(pos, progress);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // Stopping here means that leaving the screen halts any running upload.
        if (mdcRecdUpload != null)
        {
            mdcRecdUpload.stop();
        }
    }

    /**
     * Exposes the selected record to callers outside this activity.
     */
    public MdcRecord getNowMdcRecord()
    {
        return nowRecord;
    }

    /**
     * Deletes nowRecord from the database and the shared list; nowRecord must be set beforehand,
     * and it is cleared afterwards.
     */
    public void deleteMdcRecd()
    {
        List<MdcRecord> del = new ArrayList<>();
        del.add(nowRecord);
        server.delRecords(del);
        records.remove(nowRecord);
        adapter.notifyDataSetChanged();
        nowRecord = null;
    }
}
