/*
 * Base activity that lets the logged-in user switch to a family member. The title's right icon
 * opens FamilyChoiceActivity with the current fid, and the returned fid selects the relation,
 * retitles the page and calls the chooseFamilySuccess hook. Subclasses call setMainPageViews after
 * onCreate has loaded the user, and use getFidParams to append the choice to request parameters.
 */
package com.talbeza.healson.detection;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talbeza.healson.archive.choose.FamilyChoiceActivity;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.db.family.RelationServer;
import com.talbeza.healson.db.user.UserCache;
import com.talbeza.healson.login.bean.RelationBean;
import com.talbeza.health.R;

/**
 * 专用于选择家人的activity
 */
public class ChooseFamilyActivity extends BaseActivity {
	/**
	 * Request code of the family chooser, which answers with FamilyChoiceActivity.CHOOSE_FAMILY_RESULT.
	 */
	protected static final int REQUEST_CHOOSE_FAMILY = 200;
	// 登录的用户
	protected UserCache user;
	// 选择的亲属
	protected RelationBean relation;
	// 选中的家人的id
	protected int fid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		user = getNowUser();
	}

	/** 设置标题样式 */
	protected void setMainPageViews() {
		registerBackBtn();
		setActivityTitle(user.getShowName());
		setActivityRightImg(R.drawable.icon_user_choice, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ChooseFamilyActivity.this,FamilyChoiceActivity.class);
				intent.putExtra("fid", fid);
				startActivityForResult(intent, REQUEST_CHOOSE_FAMILY);
			}
		}, 6);
	}

	/** 获得一个fid的后缀，用以获取亲属的检测资料 */
	protected String getFidParams() {
		// relation is only set when a nonzero fid is chosen, so it is present here; fid 5 with
		// relation uid 9 gives "&fid=5&relationuid=9", and fid 0 gives an empty string.
		if (fid > 0) {
			if (relation.getFrelationuid() > 0) {
				return "&fid=" + fid + "&relationuid=" + relation.getFrelationuid();
			}else{
				return "&fid=" + fid;
			}
		}
		return "";
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CHOOSE_FAMILY && FamilyChoiceActivity.CHOOSE_FAMILY_RESULT == resultCode) {
			fid = data.getIntExtra("fid", 0);
			// An fid of 0, also the default when the extra is absent, clears the relation and
			// restores the user's own title.
			if (fid != 0) {
				RelationServer servie = RelationServer.getInstance(this);
				relation = servie.queryFamily(user.getId(), fid);
				setActivityTitle(relation.getFusername());
			} else {
				setActivityTitle(user.getShowName());
				relation = null;
			}
			chooseFamilySuccess();
		}
	}
	
	
	public void chooseFamilySuccess(){}
	
}
