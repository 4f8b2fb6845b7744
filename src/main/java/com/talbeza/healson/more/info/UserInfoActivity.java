/*
 * A plain profile screen that reuses the inherited form and, after a successful save, returns
 * result code 201 to its caller and closes.
 */
package com.talbeza.healson.more.info;

import android.os.Bundle;

/**
 * 个人中心
 */
public class UserInfoActivity extends UserInfoBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void saveSuccess() {
		super.saveSuccess();
		setResult(RESULT_UPDATE_USER_INOF);
		finish();
	}

}
