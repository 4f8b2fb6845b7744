/*
 * Screen titled "我的医生" that only inflates its layout and wires the back button.
 */
package com.talbeza.healson.doctor;

import android.os.Bundle;

import com.talbeza.healson.base.BaseActivity;
import com.talbeza.health.R;

/**
 * 我的医生：上面是我的医生和推荐医生（DoctorOwnedMainFrg），下面是把医生共享给家人（DoctorSharedFrg）。
 */
public class MyDoctorActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout supplies all the content; the activity adds no views or data of its own.
		setContentView(R.layout.activity_my_doctor);
		setActivityTitle("我的医生");
		registerBackBtn();
	}
}
