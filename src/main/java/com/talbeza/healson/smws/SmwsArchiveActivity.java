/*
 * Sleep archive screen with a three-tab radio group. The tabs swap a status fragment, a
 * body-status trend fragment and a sleep-quality chart fragment inside fl_content. onCreate sets
 * the title bar and a right-hand action that opens the detection screen, then wires views, builds
 * the fragments and registers the tab listener, in that order. Tab switches hide the current
 * fragment and add or show the target, so every visited fragment stays attached with its loaded
 * data.
 */
package com.talbeza.healson.smws;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.smws.bean.SmwsAllInfo;
import com.talbeza.health.R;

public class SmwsArchiveActivity extends BaseActivity {
	private FrameLayout contentLayout;
	private RadioButton dataRadio, trendRadio, detailRadio;
	private Loader<SmwsAllInfo> infoLoader;
	private SmwsArchiveStatusFrg statusFrg;
	private SmwsArchiveBodyStatusFrg bodyStatusFrg;
	private SmwsArchiveSleepQualityFrg sleepQualityFrg;
	private RadioGroup tabGroup;
	private FragmentManager frgManager;
	private Fragment nowFrg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_archive_smws);
		setActivityTitle("睡眠档案");
		registerBackBtn();
		setActivityRightText("开始检测", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SmwsArchiveActivity.this,
						SmwsDetectionActivity.class);
				SmwsArchiveActivity.this.startActivity(intent);
			}
		});
		// Order matters here. initListeners checks the first tab, which runs switchContent at
		// once, so the views and all three fragments must already exist.
		initViews();
		initData();
		initListeners();
	}

	private void initData() {
		statusFrg = new SmwsArchiveStatusFrg();
		bodyStatusFrg = new SmwsArchiveBodyStatusFrg();
		sleepQualityFrg = new SmwsArchiveSleepQualityFrg();
		frgManager = getSupportFragmentManager();
		// Fragments restored into fl_content after recreation are dropped; fresh tabs are added instead.
		FragmentTransaction restoredFt = frgManager.beginTransaction();
		for (Fragment restored : frgManager.getFragments()) {
			if (restored.getId() == R.id.fl_content) {
				restoredFt.remove(restored);
			}
		}
		// commitNow removes the stale restored copies synchronously, before the first tab's add
		// transaction is queued.
		restoredFt.commitNow();

	}

	private void initViews() {
		dataRadio = (RadioButton) findViewById(R.id.rb_data);
		trendRadio = (RadioButton) findViewById(R.id.rb_trend);
		detailRadio = (RadioButton) findViewById(R.id.rb_detail);

		tabGroup = (RadioGroup) findViewById(R.id.rg_tab);

		contentLayout = (FrameLayout) findViewById(R.id.fl_content);

	}

	private void initListeners() {
		tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.rb_data) {
					switchContent(nowFrg, statusFrg);
				} else if (checkedId == R.id.rb_trend) {
					switchContent(nowFrg, bodyStatusFrg);
				} else if (checkedId == R.id.rb_detail) {
					switchContent(nowFrg, sleepQualityFrg);
				}
			}
		});
		// Checking the first tab fires the listener above, so the status fragment is added when
		// the screen opens.
		dataRadio.setChecked(true);
	}

	private void replaceFrg(Fragment frg) {
		if (!frg.isAdded()) {
			FragmentTransaction ft = frgManager.beginTransaction();
			ft.add(frg, "TAG");
			ft.commit();
		}

	}

	/**
	 * Does nothing when the target is already current. Callers pass nowFrg as from, and nowFrg is
	 * updated before committing, so on the very first call from is null and nothing is hidden.
	 */
	public void switchContent(Fragment from, Fragment to){
	if (nowFrg !=to){
		nowFrg = to;
		FragmentTransaction transaction = frgManager.beginTransaction();
		// The fade animations apply to both the hide and the add or show, because all happen in
		// this one transaction.
		transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
		if (from !=null){
			transaction.hide(from);
		}
		if (!to.isAdded()){
			//先判断是否被add过
			transaction.add(R.id.fl_content, to).commit(); //隐藏当前的fragment，add下一个到Activity中
		}else {
			transaction.show(to).commit(); //隐藏当前的fragment，显示下一个
		}
		}
	}
}
