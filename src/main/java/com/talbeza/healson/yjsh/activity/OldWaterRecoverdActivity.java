/*
 * Shows a paged list of records for the "code" passed in the intent, filtered by a date range that
 * starts from the intent's "time" extra and ends today, and that can be changed with a date
 * picker. Pull-to-refresh and picker changes reload from page 1, while load-more requests the next
 * page. The loader created in onResume either replaces the adapter's contents or appends to them.
 * The shared currentPage field ties getMessage to those callbacks, and message must exist before
 * getMessage runs.
 */
package com.talbeza.healson.yjsh.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;

import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.data.GloableValue;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.healson.view.MyRecyclerview;
import com.talbeza.healson.widget.RecoveryCustomDatePicker;
import com.talbeza.healson.yjsh.adapter.RecoveryMessageAdapter;
import com.talbeza.healson.yjsh.bean.HjWaterRecoverdBean;
import com.talbeza.health.R;
import com.sbl.helper.scale.ScaleScreenHelperFactory;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class OldWaterRecoverdActivity extends BaseActivity implements View.OnClickListener {

	private Loader<HjWaterRecoverdBean> message;
	/**
	 * One-based page index. getMessage advances or resets it, and onError rolls it back.
	 */
	public int currentPage = 1;
	private SmartRefreshLayout smartRefreshLayout;
	private MyRecyclerview recyclerview;
	private RecoveryMessageAdapter messageAdapter;
	private TextView tv_rili;
	private TextView tv_title;
	private RecoveryCustomDatePicker ruleCustomDatePicker;
	private static final int PAGE_SIZE=20;
	private String startTime,endTime;
	private TextView tvBack;
	private boolean isCan=false;
	@Override
	protected void onCreate( Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recovery_message);
		try {
			// Screen scaling is best-effort; any exception is ignored and the unscaled layout is
			// kept.
			ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) getWindow().getDecorView());
		}catch (Exception e){

		}
		tvBack=findViewById(R.id.tv_back);
		tv_rili=(TextView)findViewById(R.id.recovery_rili);
		tv_rili.setOnClickListener(this);
		tv_title=(TextView)findViewById(com.tuya.sdk.log.R.id.tv_title);
		tv_title.setText("抄表记录");
		smartRefreshLayout=(SmartRefreshLayout)findViewById(R.id.recovery_device_refreshLayout);
		recyclerview=(MyRecyclerview)findViewById(R.id.recovery_device_device_rec);
		tvBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initRecyclerview(recyclerview);
		recyclerview.addItemDecoration(new DividerItemDecoration(OldWaterRecoverdActivity.this, DividerItemDecoration.VERTICAL));
		smartRefreshLayout.setEnableOverScrollDrag(true);
		smartRefreshLayout.setEnableRefresh(true);
		smartRefreshLayout.setEnableLoadMore(true);
		smartRefreshLayout.setEnableOverScrollBounce(false);
		smartRefreshLayout.setOnMultiPurposeListener( new SimpleMultiPurposeListener(){
			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				getMessage(0);
			}
			@Override
			public void onLoadMore(RefreshLayout refreshLayout) {
				 // Load-more is turned off once a short page arrives, so this branch only stops
				 // the spinner indicators.
				 if (smartRefreshLayout.isEnableLoadMore()) {
				 	getMessage(1);
				 }else {
				 	smartRefreshLayout.finishLoadMore();
				 	smartRefreshLayout.finishRefresh();
				 }
			}
		});
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		// The "time" extra must hold at least 10 characters; its first 10, a yyyy-MM-dd date,
		// become the start of the range.
		startTime = getIntent().getStringExtra("time").substring(0,10);
		endTime = simpleDateFormat.format(Calendar.getInstance().getTime());

		// The picker is seeded with the full "time" extra and today's date. Picking a range
		// replaces both bounds and reloads from page 1.
		ruleCustomDatePicker = new RecoveryCustomDatePicker(context,new RecoveryCustomDatePicker.ResultHandler() {
			@Override
			public void handle(String s, String e) {
				startTime = s;
				endTime = e;
				getMessage(0);
			}
		}, getIntent().getStringExtra("time"), getSys());
		ruleCustomDatePicker.setIsLoop(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new loader is made on every resume, so returning to the screen always reloads page 1
		// from scratch.
		message = new Loader<HjWaterRecoverdBean>(){
			@Override
			public void onSuccess(List<HjWaterRecoverdBean> list) {
				super.onSuccess(list);
				// Results are handled only while a loader is set.
				if(message != null){
					dismissLoading();
					// A full page of 20 means more may follow, so load-more stays on. A page of 7
					// turns it off.
					if(list.size() >= PAGE_SIZE){
						smartRefreshLayout.setEnableLoadMore(true);
					}else{
						smartRefreshLayout.setEnableLoadMore(false);
					}
					// Page 1 replaces the adapter; later pages append to its list.
					if(currentPage == 1){
						messageAdapter=new RecoveryMessageAdapter(context,list);
						setList(messageAdapter);
					}else{
						messageAdapter.list.addAll(list);
						messageAdapter.notifyDataSetChanged();
					}
					// Only the first success resets the shared LoadConfig to no cache with a login
					// check; isCan then stays true.
					if (isCan==false){
						LoadConfig.getInstance().setCache(false).setCheckLogin(true);

					}
					isCan=true;
					smartRefreshLayout.finishLoadMore();
					smartRefreshLayout.finishRefresh();
				}
			}

			@Override
			public void onError(String msg) {
				super.onError(msg);
				if(message != null){
					// Undoes the increment from getMessage(1), so the next load-more asks for the
					// same page. Page 1 is never decremented.
					if (currentPage > 1) {
						currentPage--;
					}
					dismissLoading();
					showToast(msg);
					smartRefreshLayout.finishLoadMore();
					smartRefreshLayout.finishRefresh();
				}
			}
		};
		showLoading("加载中");
		getMessage(0);

	}

	/**
	 * Passing 0 resets to page 1, and any other value moves to the next page. For example, from
	 * page 2 a call with 1 requests pageIndex=3&pageSize=20.
	 */
	public void getMessage(int i){
		if (i==0){
			currentPage = 1;
		}else {
			currentPage++;
		}
		LoadConfig loadConfig = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
		// The body is a form string made of code, pageIndex, pageSize, beginTime and endTime, with
		// the values inserted exactly as they are.
		message.loadAssessByPostAsync(HttpOperation.BASE_URL + GloableValue.SELHYWATMETERFINDBYCONDITION, "code=" + getIntent().getStringExtra("code") + "&pageIndex=" + currentPage + "&pageSize=" + PAGE_SIZE+"&beginTime="+startTime+"&endTime="+endTime, context, loadConfig);

	}

	@Override
	public void onClick( View v ) {
		switch (v.getId()){
			case R.id.recovery_rili:
				ruleCustomDatePicker.show(getSys());
				break;
		}

	}
	private String getSys(){

		Date date = new Date();
		// Today's date in the default locale, in the same yyyy-MM-dd form as the range bounds.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(date);
	}


}
