/*
 * Shows a health-archive screen for a user described by intent extras, not by the signed-in
 * account. onCreate reads the uid and the profile strings and packs them into one ArchiveUser with
 * root archive id 0. It then adds a header holder, and fillData shows that user in the header and
 * puts an ArchiveIndexFragment for the same user into fl_show.
 */
package com.talbeza.healson.more;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.talbeza.healson.archive.choose.ArchiveIndexFragment;
import com.talbeza.healson.archive.choose.ArchiveUser;
import com.talbeza.healson.archive.choose.UserHeadHolder;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.health.R;

public class ShareArchiveActivity extends BaseActivity {
    private int uid = -1;//用户id
    private int fid = 0;//根档案
    private FrameLayout headLayout;
    private UserHeadHolder headHolder;
    private ArchiveUser archiveUser;
    private TextView titleText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_archive_health);

        setActivityTitle("健康档案");
        registerBackBtn();
        // -1 when the intent has no uid extra.
        uid = getIntent().getIntExtra("uid",-1);
        String name = getIntent().getStringExtra("name");
        String birthday = getIntent().getStringExtra("birthday");
        String createDate = getIntent().getStringExtra("createDate");
        String height = getIntent().getStringExtra("height");
        String sex = getIntent().getStringExtra("sex");
        String headPhotoURL = getIntent().getStringExtra("headPhotoURL");
        archiveUser = new ArchiveUser(uid,fid,0,name,birthday,height,createDate,sex,headPhotoURL);
        headLayout = (FrameLayout) findViewById(R.id.fl_head);
        headHolder = new UserHeadHolder();
        headLayout.addView(headHolder.getContentView());
        // Must follow the creation of headHolder, which fillData fills from archiveUser.
        fillData(name,birthday,createDate,height,sex,0);
    }
    private void fillData(String name,String birthday,String createDate,String height,String sex,int headType) {
        headHolder.setData(archiveUser);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        // replace removes any fragment already in fl_show, so the container shows only this one.
        transaction.replace(R.id.fl_show, new ArchiveIndexFragment(archiveUser));

        transaction.commit();
    }
}
