/*
 * Shows a record's attachments in three photo fragments, one each for case records, inspection
 * results and assay results. Each fragment is filled from a parcelable list in the starting
 * intent.
 */
package com.talbeza.healson.archive.record;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.photo.PhotoCheckFrg;
import com.talbeza.health.R;

public class ShowMdcRecdActivity extends BaseActivity {

    private FragmentManager fm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_detection_record_create);
        registerBackBtn();

        setActivityTitle("病历查看");

        PhotoCheckFrg caseRecdFrg = new PhotoCheckFrg("病历记录", 1, true);
        PhotoCheckFrg inspectFrg = new PhotoCheckFrg("检测结果", 2, true);
        PhotoCheckFrg assayFrg = new PhotoCheckFrg("化验结果", 3, true);

        // Each list comes from a named intent extra. An absent extra yields null, which is passed
        // to addPaths as is.
        caseRecdFrg.addPaths(getIntent().getParcelableArrayListExtra("case_attachs"));
        inspectFrg.addPaths(getIntent().getParcelableArrayListExtra("inspect_attachs"));
        assayFrg.addPaths(getIntent().getParcelableArrayListExtra("assay_attachs"));

        fm = getSupportFragmentManager();

        // One transaction places all three fragments, each replacing whatever is in its container,
        // so they appear together.
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fl_case_recd, caseRecdFrg);
        ft.replace(R.id.fl_inspect_recd, inspectFrg);
        ft.replace(R.id.fl_assay_recd, assayFrg);

        ft.commit();
    }
}
