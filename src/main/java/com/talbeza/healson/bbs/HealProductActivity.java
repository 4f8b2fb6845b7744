/*
 * Shows HealProductFragment in rl_content under the heal_product title with a back button.
 */
package com.talbeza.healson.bbs;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.talbeza.healson.base.BaseActivity;
import com.talbeza.health.R;

public class HealProductActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_heal_common);
		setActivityTitle(R.string.heal_product);
		registerBackBtn();
		// The fragment is added only on first creation; after recreation the FragmentManager
		// restores the one it saved, so no second copy appears.
		if (savedInstanceState == null) {
		FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.rl_content, new HealProductFragment());
        ft.commit();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
