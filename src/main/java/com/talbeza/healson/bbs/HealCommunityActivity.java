/*
 * Hosts HealCommunityFragment in rl_content and puts a title-bar image button that opens
 * PublicTopicActivity with the fragment's categories passed as "tabs". findFragmentById picks up a
 * fragment the FragmentManager has already restored, so recreation does not add a second one.
 */
package com.talbeza.healson.bbs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.entry.TabCategory;
import com.talbeza.health.R;

import java.util.ArrayList;
import java.util.List;

public class HealCommunityActivity extends BaseActivity {
	
	private HealCommunityFragment mFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_heal_common);
		setActivityTitle(R.string.heal_group);
		registerBackBtn();
		setActivityRightImg(R.drawable.ic_menu_share, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				List<TabCategory> list = mFragment.getTabs();
				// getTabs returns null until the fragment's category load succeeds, so a tap
				// before that does nothing.
				if(list != null) {
					Intent intent = new Intent(HealCommunityActivity.this, PublicTopicActivity.class);
					// The cast holds because the fragment builds its categories as an ArrayList.
					intent.putParcelableArrayListExtra("tabs", (ArrayList<TabCategory>)list);
					startActivity(intent);
				}
			}
		});
		FragmentManager fm = getSupportFragmentManager();
        mFragment = (HealCommunityFragment) fm.findFragmentById(R.id.rl_content);
        if (mFragment == null) {
            FragmentTransaction ft = fm.beginTransaction();
            mFragment = new HealCommunityFragment();
            ft.add(R.id.rl_content, mFragment);
            ft.commit();
        }
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
