/*
 * Runs the start-up loading chain after the base class has a user and has checked the version. On
 * first launch it shows the agreement dialogs. Accepting stores the flag, starts the SDK and
 * relaunches this activity. checkFinished then loads, in order, the code dictionary, the user's
 * relations, the server time, the report count and the recommended doctors. Each step calls the
 * next one on fresh or cached success. The last step picks the next screen: profile completion
 * when birthday, height or level is missing, the relation page when relations with status 1 exist,
 * and the main page otherwise.
 */
package com.talbeza.healson.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.talbeza.healson.Constant;
import com.talbeza.healson.HealsonApplication;
import com.talbeza.healson.archive.report.HealthReport;
import com.talbeza.healson.data.GloableValue;
import com.talbeza.healson.data.SharedData;
import com.talbeza.healson.db.cache.UrlCache;
import com.talbeza.healson.db.dict.DictServer;
import com.talbeza.healson.db.dict.Dictionary;
import com.talbeza.healson.db.family.RelationServer;
import com.talbeza.healson.db.user.UserCache;
import com.talbeza.healson.dialog.AgreementDialog;
import com.talbeza.healson.dialog.AgreementRemindDialog;
import com.talbeza.healson.doctor.info.RecommendDoc;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.load.StringRequest;
import com.talbeza.healson.login.bean.RelationBean;
import com.talbeza.healson.login.bean.RelationQueryBean;
import com.talbeza.healson.main.AddRelationActivity;
import com.talbeza.healson.main.HealsonTwo;
import com.talbeza.healson.more.info.UserInfoCompletionActivity;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.health.R;

import java.util.ArrayList;
import java.util.List;

public class LoadingActivity extends AutoLoginActivity {

	private Loader<Dictionary> codeLoader;
	private Loader<RelationQueryBean> relationLoader;
	private Loader<StringRequest> timeLoader;
	private Loader<HealthReport> reportLoader;
	private Loader<RecommendDoc> findDocLoader;
	/**
	 * Set by the relation step, from a fresh or a cached answer, and read in loadRecomendSuccess.
	 * It must be filled before the recommend step completes.
	 */
	private RelationQueryBean relationBean;
	/**
	 * Page size for the recommend request, which always asks for page index 0.
	 */
	private int maxSize = 20;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        // The base onResume checks the same flag, so no loading starts in this instance until the
        // agreement is accepted.
        if (!HealsonApplication.basePreferences.readIsAgreement()) {
            showAgreement();
        }
    }

	/* 首次启动：先同意用户协议和隐私政策，同意后重新进入加载页 */
	private void showAgreement() {
		new AgreementDialog(this) {
			@Override
			public void onAffirm() {
				dismiss();
				acceptAgreement();
			}

			@Override
			public void onCancle() {
				dismiss();
				// Declining the first dialog opens a reminder instead of leaving; declining the
				// reminder finishes the activity.
				showAgreementRemind();
			}

			@Override
			public void onUserAgreement() {
				showUserAgreement();
			}

			@Override
			public void onPrivacy() {
				showPrivacy();
			}
		}.show();
	}

	private void showAgreementRemind() {
		new AgreementRemindDialog(this) {
			@Override
			public void onAffirm() {
				dismiss();
				acceptAgreement();
			}

			@Override
			public void onCancle() {
				dismiss();
				finish();
			}

			@Override
			public void onUserAgreement() {
				showUserAgreement();
			}

			@Override
			public void onPrivacy() {
				showPrivacy();
			}
		}.show();
	}

	private void acceptAgreement() {
		HealsonApplication.basePreferences.saveIsAgreement(true);
		((HealsonApplication) getApplication()).initSdk();
		// This instance's onResume already returned early, so a new instance is started to run the
		// login chain with the flag now set.
		startActivity(new Intent(this, LoadingActivity.class));
		finish();
	}

	private void showUserAgreement() {
		ServiceTerm.startActivitys(this, "用户协议", HttpOperation.BASE_URL_INIT + "app/getAgreement?type=1");
	}

	private void showPrivacy() {
		ServiceTerm.startActivitys(this, "隐私协议", HttpOperation.BASE_URL_INIT + "app/getAgreement1");
	}
    
	@Override
	protected void checkFinished() {
		super.checkFinished();
		loadCodeDictionary();
	}
	
	
    @Override
    protected void onResume() {
    	super.onResume();
	}

    /* 加载医学字典 */
	private void loadCodeDictionary(){
		
		// This loader is rebuilt on every call, unlike the others, which are created once and
		// reused.
		codeLoader = new Loader<Dictionary>(this){
			@Override
			public void onSuccess(List<Dictionary> array) {
				super.onSuccess(array);
				DictServer dictServer = DictServer.getInstance(LoadingActivity.this);
				// A fresh list replaces every stored dictionary row. The cached path skips the
				// database write, and an error only shows a toast, which stops the chain here.
				dictServer.delete(null, null);
				dictServer.insert(array);
				loadRelationQuery();
			}
			@Override
			public void onError(String error) {
				super.onError(error);
				showToast(error);
			}
			
			@Override
			public void onCacheSuccess(List<Dictionary> array) {
				super.onCacheSuccess(array);
				loadRelationQuery();
			}
			
		};
		
		LoadConfig config = LoadConfig.getInstance()
				.setCacheResult(true)
				.setCheckLogin(true)
				.setCacheTime(3*60*60);
		codeLoader.loadAssessByAsync(HttpOperation.BASE_URL+GloableValue.URL_CODEDIC_LIST_ALL, this, config);
    }
	
	/* 加载授权关系查询信息 */
	private void loadRelationQuery(){
		initRelationLoader();
		LoadConfig config = LoadConfig.getInstance()
				 .setCacheResult(true)
				 .setCheckLogin(true)
				 .setCacheTime(1800);
		// user is non-null here: the base class reaches checkFinished only when a stored user
		// existed or a login just set one.
		relationLoader.loadAssessByAsync(HttpOperation.BASE_URL+GloableValue.URL_GET_ALL_USER+"uid="+user.getId(), this, config);
    }
    
    private void initRelationLoader() {
    	if(relationLoader == null){
    		relationLoader = new Loader<RelationQueryBean>(this){

    			@Override
    			public void onSuccess(RelationQueryBean b) {
    				super.onSuccess(b);
    				dismissLoading();
    				RelationServer rs = RelationServer.getInstance(LoadingActivity.this);
    				// The rows stored for this user are replaced by the relations in getSend().
    				// The cached path below keeps the stored rows and only keeps the bean.
    				rs.deleteById(user.getId());
    				rs.insert(b.getSend(), user.getId());
    				relationBean = b;
    				loadCurSysTime();
    			}

    			@Override
    			public void onCacheSuccess(RelationQueryBean b) {
    				super.onCacheSuccess(b);
    				dismissLoading();
    				relationBean = b;
    				loadCurSysTime();
    			}
    			
				@Override
				public void onError(String error) {
					super.onError(error);
					dismissLoading();
					showToast(error);
				}
    			
    		};
    	}
    }
    
	private void goRelationPage(ArrayList<RelationBean> relations){
		Intent intent = new Intent(this,AddRelationActivity.class);
		intent.putParcelableArrayListExtra("relations", relations);
		startActivity(intent);
		finish();
	}
	
	private void goMainPage(){
		Intent intent = new Intent(this,HealsonTwo.class);
		// Passes the launching intent's "json" extra on to the main page unchanged.
		intent.putExtra("json", getIntent().getSerializableExtra("json"));
		startActivity(intent);
		finish();
	}
    
    public void loadCurSysTime(){
    	if(timeLoader == null){
    		initTimeLoader();
    	}
    	
    	LoadConfig config = LoadConfig.getInstance().setCache(true).setCacheTime(5*60);
    	timeLoader.loadAssessByAsync(HttpOperation.BASE_URL_RES+GloableValue.URL_CUR_SYS_TIME, this, config);
    }
    
	private void initTimeLoader() {
		timeLoader = new Loader<StringRequest>(){
    		// Number of failures since the last success; both success callbacks reset it to 0.
    		private int count = 0;
    		
    		@Override
    		public void onSuccess(StringRequest object) {
    			super.onSuccess(object);
    			count = 0;
    			HealsonApplication.setCurSysDate(object.getResults());
    			loadReport();
    		}
    		
    		@Override
    		public void onCacheSuccess(StringRequest object) {
    			super.onCacheSuccess(object);
    			count = 0;
    			HealsonApplication.setCurSysDate(object.getResults());
    			loadReport();
    		}
    		

    		@Override
    		public void onError(String error) {
    			super.onError(error);
    			++count;
    			String url = HttpOperation.BASE_URL_RES+GloableValue.URL_CUR_SYS_TIME;
    			// Failures 1 and 2 retry with the plain call. Failure 3 retries with a config that
    			// also sets setCacheResult(true). Failure 4 shows the error and stops the chain.
    			if(count < 3){
    				loadAssessByAsync(url);
    			}else{
    				if(count == 3){
    					LoadConfig config = LoadConfig.getInstance().setCache(true).setCacheResult(true).setCacheTime(5*60);
    	    			loadAssessByAsync(url, LoadingActivity.this, config);
    				}else{
    					showToast(error);
    					dismissLoading();
    				}
    			}
    		}
    	};
	}

    private void loadReport(){
    	if(reportLoader == null){
    		initReportLoader();
    	}
    	String url = HttpOperation.BASE_URL_INIT+GloableValue.URL_DOC_REPORT+"?patientUID="+user.getId();
    	LoadConfig config = LoadConfig.getInstance().setCache(true)
    			.setCacheResult(true).setCheckLogin(true).setCacheTime(10*60);
    	reportLoader.loadAssessByAsync(url, this, config);
    }
    
	private void initReportLoader() {
    	reportLoader = new Loader<HealthReport>(this){
    		// onError may be followed by the cached answer: the recommend step runs once.
    		private boolean recommendStarted;

    		@Override
    		public void onSuccess(List<HealthReport> array) {
    			super.onSuccess(array);
    			loadReportSuccess(array);
    		}
    		private void loadReportSuccess(List<HealthReport> array) {
    			dismissLoading();
    			// The list size becomes the stored report count, and the current server date
    			// becomes the last report time. onError stores -1 instead.
    			int size = array.size();
    			SharedData.setReportCount(sp, size);
    			SharedData.setReportLastTime(sp,HealsonApplication.getCurSysDate());
    			if(!recommendStarted){
    				recommendStarted = true;
    				loadRecomend();
    			}
			}
    		@Override
    		public void onCacheSuccess(List<HealthReport> array) {
    			super.onCacheSuccess(array);
    			loadReportSuccess(array);
    		}
    		
    		@Override
    		public void onError(String error) {
    			super.onError(error);
    			showToast(error);
    			SharedData.setReportCount(sp, -1);
    			dismissLoading();
    			if(!recommendStarted){
    				recommendStarted = true;
    				loadRecomend();
    			}
    		}
    	};
	}
    
	public void loadRecomend(){

		if(findDocLoader == null){
			initFindDocLoader();
		}
		
		// ORGID comes from the base class org step and keeps its earlier value when that step
		// found no organisation.
		String url = HttpOperation.BASE_URL_INIT + GloableValue.URL_DOC_RECOMMEND_2 +"?uid=" + user.getId() + "&orgId=" + Constant.ORGID ;
    	String params = "pageIndex=" + 0 + "&pageSize=" + maxSize;
		// A new config is built here instead of LoadConfig.getInstance(). Both callbacks below
		// receive a UrlCache, which loadRecomendSuccess does not read.
		LoadConfig config = new LoadConfig();
		config.setCache(true).setPrepared(false).setCacheResult(true)
				.setLocal(true).setCheckLogin(true).setCacheTime(5*60);
		findDocLoader.loadAssessByPostAsync(url, params, this, config);
	}

	private void initFindDocLoader() {
		findDocLoader = new Loader<RecommendDoc>(this) {
			@Override
			public void onSuccessLocal(UrlCache cache) {
				super.onSuccessLocal(cache);
				loadRecomendSuccess(cache);
			}

			@Override
			public void onCacheLocal(UrlCache cache) {
				super.onCacheLocal(cache);
				loadRecomendSuccess(cache);
			}
			
			@Override
			public void onError(String error) {
				super.onError(error);
				// A failure only shows a toast, so the activity stays on the loading screen.
				showToast(error);
			}
			
		};
	}
	
	public void loadRecomendSuccess(UrlCache cache) {
		// Only received relations with status 1 are passed on.
		List<RelationBean> receive = relationBean.getReceive();
		ArrayList<RelationBean> relation = new ArrayList<RelationBean>();
		for(RelationBean r : receive){
			if(r.getStatus() == 1){
				relation.add(r);
			}
		}
		// The profile completion check comes first; the relations then travel with that screen
		// instead of opening the relation page.
		if(isFirstLogin(user)){
			Intent intent = new Intent(this,UserInfoCompletionActivity.class);
			intent.putParcelableArrayListExtra("relations", relation);
			startActivity(intent);
			finish();
		}else{
			if(relation.size() > 0){
				goRelationPage(relation);
			}else{
				goMainPage();
			}
		}
	}
	
	private boolean isFirstLogin(UserCache user){
		// Any one gap counts. Example: an empty birthday, or a height of 0, makes this true even
		// when the other fields are filled.
		return TextUtils.isEmpty(user.getBrithday()) || user.getHeight() <= 0 ||TextUtils.isEmpty(user.getLevel());
	}
}
