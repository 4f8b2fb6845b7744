/*
 * Displays a static terms-of-service screen by setting its layout and title, then calling the base
 * class back-button registration.
 */
package com.talbeza.healson.doctor;

import android.os.Bundle;

import com.talbeza.healson.base.BaseActivity;
import com.talbeza.health.R;

public class ServiceTermActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle bundle) {
		// Android requires the superclass onCreate to run before the layout and title are set.
		super.onCreate(bundle);
		setContentView(R.layout.activity_doc_service_term);
		setActivityTitle("服务条款");
		registerBackBtn();
	}
}
