/*
 * Builds the screen that creates a medical record, or edits one when the launching intent carries
 * a non-negative "mdc_record_id". It uses three photo-picking fragments, for case, inspect and
 * assay photos. In edit mode the stored record is loaded, and attachments with id 0 whose file no
 * longer exists are purged from both the record and the database. The remaining attachments go to
 * the fragment that matches their section's check type. On confirm the fragments are read back by
 * container id: an edit replaces all of the record's attachment rows, a new record is inserted
 * with three sections, and then the activity returns RESULT_OK and finishes.
 */
package com.talbeza.healson.detection.record;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.talbeza.healson.archive.CalendarUtils;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.db.record.Attach;
import com.talbeza.healson.db.record.MdcRecdAttach;
import com.talbeza.healson.db.record.MdcRecdDBServer;
import com.talbeza.healson.db.record.MdcRecord;
import com.talbeza.healson.db.record.Mrsct;
import com.talbeza.healson.db.user.UserCache;
import com.talbeza.healson.photo.PhotoCheckFrg;
import com.talbeza.health.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CreateMdcRecdActivity extends BaseActivity
{
    /**
     * Kept as a field so the confirm handler can look the fragments up again by container id after
     * the transaction has been committed.
     */
    private FragmentManager fm;

    private UserCache user;

    /**
     * Record id from the intent, or -1 when none was passed; -1 selects create mode both here and
     * in the confirm handler.
     */
    private int _id;

    private MdcRecdDBServer server;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detection_record_create);
        registerBackBtn();
        setActivityTitle("病历创建");

        user = getNowUser();

        _id = getIntent().getIntExtra("mdc_record_id", -1);

        server = MdcRecdDBServer.getInstance(this);

        PhotoCheckFrg srcFrg = new PhotoCheckFrg("病历记录", 1, false);
        PhotoCheckFrg ispFrg = new PhotoCheckFrg("检测结果", 2, false);
        PhotoCheckFrg assFrg = new PhotoCheckFrg("化验结果", 3, false);

        // Edit mode needs the id to refer to a record that queryRecordById can find, because its
        // sections are read directly.
        if (_id != -1)
        {
            setActivityTitle("病历修改");
            MdcRecord record = server.queryRecordById(_id);
            // Stale attachments from all sections are gathered so that one delAttachs call removes
            // them. Each section first collects into partDel and then removes them in one
            // removeAll, so its list is not modified while it is being iterated.
            List<Attach> willDel = new ArrayList<Attach>();
            for (Mrsct srt : record.getMrscts())
            {
                List<Attach> partDel = new ArrayList<Attach>();
                for (Attach attach : srt.getPhotopaths())
                {
                    // Only attachments with id 0 are checked; those with a positive id count as
                    // uploaded in the list adapter and are kept even if the local file is missing.
                    if (attach.getId() == 0)
                    {
                        if (!new File(attach.getPath()).exists())
                        {
                            partDel.add(attach);
                        }
                    }
                }
                srt.getPhotopaths().removeAll(partDel);
                willDel.addAll(partDel);
            }
            server.delAttachs(willDel);
            // A section whose check type is none of the three strings is not shown; these strings
            // must match the ones written when saving.
            for (Mrsct record2 : record.getMrscts())
            {
                String checkType = record2.getCheckType();
                if (checkType.equals("case"))
                {
                    srcFrg.addPaths(record2.getPhotopaths());
                }
                else if (checkType.equals("inspect"))
                {
                    ispFrg.addPaths(record2.getPhotopaths());
                }
                else if (checkType.equals("assay"))
                {
                    assFrg.addPaths(record2.getPhotopaths());
                }
            }
        }

        // Each fragment goes into its own container, and these container ids must be the same ones
        // looked up in the confirm handler.
        fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        transaction.replace(R.id.fl_case_recd, srcFrg);
        transaction.replace(R.id.fl_inspect_recd, ispFrg);
        transaction.replace(R.id.fl_assay_recd, assFrg);
        transaction.commit();

        setActivityRightText("确定", new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                PhotoCheckFrg case_recdFrg =
                        (PhotoCheckFrg)fm.findFragmentById(R.id.fl_case_recd);
                PhotoCheckFrg inspt_recdFrg =
                        (PhotoCheckFrg)fm.findFragmentById(R.id.fl_inspect_recd);
                PhotoCheckFrg assay_recdFrg =
                        (PhotoCheckFrg)fm.findFragmentById(R.id.fl_assay_recd);

                List<Attach> srcAttachs = case_recdFrg.getPaths();
                List<Attach> ispAttachs = inspt_recdFrg.getPaths();
                List<Attach> assAttachs = assay_recdFrg.getPaths();

                // At least one photo across the three fragments is required; for example 0 + 0 + 0
                // refuses the save with a toast asking for photos.
                if (srcAttachs.size() + ispAttachs.size() + assAttachs.size() == 0)
                {
                    showToast("请选择照片");
                    return;
                }

                // Edit mode flattens all three lists into MdcRecdAttach rows tagged by type and
                // replaces the record's stored attachments in one call.
                if (_id >= 0)
                {
                    List<MdcRecdAttach> allPaths = new ArrayList<MdcRecdAttach>();
                    addPathToAttach(srcAttachs, allPaths, "case");
                    addPathToAttach(ispAttachs, allPaths, "inspect");
                    addPathToAttach(assAttachs, allPaths, "assay");
                    server.replaceAllPaths(_id, allPaths);
                }
                else
                {
                    MdcRecord record = new MdcRecord();
                    record.setUid(user.getId());
                    // fid -1 and an empty name are the unlinked and unnamed states: the list shows
                    // placeholder labels for them, and MdcRecdDetectionActivity.upload refuses
                    // such a record until both are set.
                    record.setFid(-1);
                    record.setCheckuid(-1);
                    record.setMedicalname("");
                    record.setCheckDate(CalendarUtils.getFormatNowTime());
                    // All three sections are added even when a list is empty, so a newly created
                    // record always has case, inspect and assay entries.
                    List<Mrsct> srcts = new ArrayList<>();
                    Mrsct mrsct = new Mrsct();
                    mrsct.setCheckType("case");
                    mrsct.setPhotopaths(srcAttachs);
                    srcts.add(mrsct);
                    mrsct = new Mrsct();
                    mrsct.setCheckType("inspect");
                    mrsct.setPhotopaths(ispAttachs);
                    srcts.add(mrsct);
                    mrsct = new Mrsct();
                    mrsct.setCheckType("assay");
                    mrsct.setPhotopaths(assAttachs);
                    srcts.add(mrsct);

                    record.setMrscts(srcts);
                    server.insertRecord(record);
                }

                // RESULT_OK makes the list activity reload its records from the database.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * Only reached in edit mode, so _id is the stored record id. Each row keeps the attachment's
     * own id, which keeps uploaded entries (positive id) distinct from local-only ones.
     */
    private void addPathToAttach(List<Attach> srcAttachs, List<MdcRecdAttach> allPaths, String type)
    {
        for (Attach attach : srcAttachs)
        {
            MdcRecdAttach r = new MdcRecdAttach();
            r.setMrId(_id);
            r.setPath(attach.getPath());
            r.setType(type);
            r.setAttachId(attach.getId());
            allPaths.add(r);
        }
    }
}
