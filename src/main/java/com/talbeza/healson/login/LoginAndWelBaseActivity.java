/*
 * Runs the startup chain that follows a login, as a base for login and welcome screens. Each
 * loader callback starts the next request, so the order is organization info, code dictionary,
 * relation list, server time, report count, recommended doctors, and then navigation. loadOrgInfo
 * must be called first, because it stores the user and SharedPreferences that every later step
 * reads. In most steps a failure shows a toast and dismisses the loading dialog, which ends the
 * chain; the organization step continues either way. The last step opens profile completion, the
 * relation page or the main page, and finishes this activity.
 */
package com.talbeza.healson.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.talbeza.healson.Constant;
import com.talbeza.healson.HealsonApplication;
import com.talbeza.healson.archive.report.HealthReport;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.data.GloableValue;
import com.talbeza.healson.data.SharedData;
import com.talbeza.healson.db.cache.UrlCache;
import com.talbeza.healson.db.dict.DictServer;
import com.talbeza.healson.db.dict.Dictionary;
import com.talbeza.healson.db.family.RelationServer;
import com.talbeza.healson.db.user.UserCache;
import com.talbeza.healson.doctor.info.RecommendDoc;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.load.StringRequest;
import com.talbeza.healson.login.bean.RelationBean;
import com.talbeza.healson.login.bean.RelationQueryBean;
import com.talbeza.healson.main.AddRelationActivity;
import com.talbeza.healson.main.HealsonTwo;
import com.talbeza.healson.more.info.UserInfoCompletionActivity;
import com.talbeza.healson.more.info.UserOrg;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.health.R;

import java.util.ArrayList;
import java.util.List;

public class LoginAndWelBaseActivity extends BaseActivity {
	/**
	 * Assigned by loadOrgInfo and read later by the relation, report and recommendation steps,
	 * which build user-id URLs from them.
	 */
	protected SharedPreferences sp;
	protected UserCache user;
	private Loader<StringRequest> timeLoader;

	private Loader<HealthReport> reportLoader;

	private Loader<RecommendDoc> findDocLoader;

	/**
	 * Page size for the recommended-doctor request: with 20 the POST body is
	 * "pageIndex=0&pageSize=20".
	 */
	private int maxSize = 20;
	private Loader<UserOrg> orgInfoLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * 加载机构信息
	 */
	public void loadOrgInfo(UserCache user, SharedPreferences sp) {
		// Keeps the caller's user and preferences for the rest of the chain before any request is
		// made.
		this.sp = sp;
		this.user = user;
		// Built once and reused on later calls. All three callbacks end in loadCodeDictionary, so
		// an organization lookup that fails does not stop startup.
		if (orgInfoLoader == null) {
			orgInfoLoader = new Loader<UserOrg>(this) {

				@Override
				public void onSuccess(UserOrg datas) {
					super.onSuccess(datas);
					loadCodeDictionary();
				}

				@Override
				public void onSuccess(List<UserOrg> datas) {
					super.onSuccess(datas);
					if (datas != null && datas.size() != 0) {
						// The last organization in the list wins: with three entries, index 2 sets
						// Constant.ORGID, which the recommended-doctor URL reads later.
						UserOrg userOrg = datas.get(datas.size() - 1);
						if (userOrg.getOrganization() != null) {
							Constant.ORGID = userOrg.getOrganization().getId();
						}
					}

					loadCodeDictionary();
				}

				@Override
				public void onError(String error) {
					super.onError(error);
					showToast(error);
					// ORGID keeps whatever value it already had when this request fails.
					loadCodeDictionary();
				}

			};
		}
		String url = HttpOperation.BASE_URL + GloableValue.URL_USER_ORG_INFO + "?uid=" + user.getId();

		LoadConfig loadConfig = LoadConfig.getInstance().setCheckLogin(true);
		orgInfoLoader.loadAssessByAsync(url, this, loadConfig);
	}

	/**
	 * 是否第一次登陆
	 */
	private boolean isFirstLogin(UserCache user) {
		// True when any profile field is missing: an empty birthday, a height of zero or less, or
		// an empty level. For example, a birthday and level with height 0 still counts as a first
		// login.
		return TextUtils.isEmpty(user.getBrithday()) || user.getHeight() <= 0 || TextUtils.isEmpty(user.getLevel());
	}

	/**
	 * 加载所有字典
	 */
	private Loader<Dictionary> codeLoader;

	/**
	 * A new loader is built on every call, so the retried flag starts at false for each startup
	 * run.
	 */
	private void loadCodeDictionary() {
		codeLoader = new Loader<Dictionary>(this) {
			// Limits the timeout fallback to a single extra request.
			private boolean retried = false;

			@Override
			public void onSuccess(List<Dictionary> datas) {
				// Fresh data is written on a background task, and that task's onPostExecute calls
				// loadRelationQuery. The chain therefore resumes only after the database write has
				// finished.
				super.onSuccess(datas);
				// 插入数据库
				new DownloadFilesTask().execute(datas);
			}

			@Override
			public void onError(String error) {
				super.onError(error);
				showToast(error);
				// Only an error text equal to this exact message, and only the first time,
				// triggers a second request with the same cache settings. Any other error, or a
				// second timeout, dismisses the loading dialog and stops the chain.
				if ("联网超时，请稍后重试！".equals(error) && !retried) {
					retried = true;
					// 从缓存中取数据
					LoadConfig loadConfig = LoadConfig.getInstance().setCacheResult(true).setCheckLogin(true)
							.setCacheTime(3 * 3600);
					codeLoader.loadAssessByAsync(HttpOperation.BASE_URL + GloableValue.URL_CODEDIC_LIST_ALL,
							LoginAndWelBaseActivity.this.context, loadConfig);
				} else {
					dismissLoading();
				}
			}

			@Override
			public void onCacheSuccess(List<Dictionary> datas) {
				super.onCacheSuccess(datas);
				// A cached dictionary skips the database rewrite and goes straight to the relation
				// query.
				loadRelationQuery();
			}

		};
		// Cache time 3 * 3600 = 10800, the same value the timeout retry uses.
		LoadConfig loadConfig = LoadConfig.getInstance().setCacheResult(true).setCheckLogin(true).setCacheTime(3 * 3600);
		codeLoader.loadAssessByAsync(HttpOperation.BASE_URL + GloableValue.URL_CODEDIC_LIST_ALL, this, loadConfig);
	}

	/**
	 * 查询会员列表
	 */
	private RelationQueryBean relationBean;
	/**
	 * relationBean keeps the latest relation result for loadRecomendSuccess. Only the relation
	 * callbacks set it, so this step must run before the recommendation step.
	 */
	private Loader<RelationQueryBean> relationLoader;

	private void loadRelationQuery() {
		initRelationLoader();
		// Cache time 30 * 60 = 1800.
		LoadConfig loadConfig = LoadConfig.getInstance().setCacheResult(true).setCheckLogin(true).setCacheTime(30 * 60);
		relationLoader.loadAssessByAsync(HttpOperation.BASE_URL + GloableValue.URL_GET_ALL_USER + "uid=" + user.getId(), this, loadConfig);
	}

	private void initRelationLoader() {
		if (relationLoader == null) {
			relationLoader = new Loader<RelationQueryBean>(this) {

				@Override
				public void onSuccess(RelationQueryBean datas) {
					super.onSuccess(datas);
					// Replaces this user's stored relations: rows for the user id are deleted
					// first and the send list is inserted. Repeated logins therefore do not pile
					// up copies.
					RelationServer sd = RelationServer.getInstance(LoginAndWelBaseActivity.this.context);
					// 将当前群组的数据都清除
					sd.deleteById(user.getId());
					sd.insert(datas.getSend(), user.getId());
					relationBean = datas;
					loadCurSysTime();
				}

				@Override
				public void onError(String error) {
					super.onError(error);
					showToast(error);
					dismissLoading();
				}

				@Override
				public void onCacheSuccess(RelationQueryBean datas) {
					super.onCacheSuccess(datas);
					// A cached result updates only relationBean; the database is not rewritten.
					relationBean = datas;
					loadCurSysTime();
				}
			};
		}
	}

	/**
	 * 加载服务器当前时间
	 */
	public void loadCurSysTime() {
		// Built lazily and kept. Its failure counter therefore survives between calls and is reset
		// only by a success.
		if (timeLoader == null) {
			initTimeLoader();
		}
		LoadConfig loadConfig = LoadConfig.getInstance().setCache(true).setCacheTime(300);
		timeLoader.loadAssessByAsync(HttpOperation.BASE_URL_RES + GloableValue.URL_CUR_SYS_TIME, this, loadConfig);
	}

	private void initTimeLoader() {
		timeLoader = new Loader<StringRequest>() {
			private int count = 0;

			@Override
			public void onSuccess(StringRequest datas) {
				super.onSuccess(datas);
				count = 0;
				// Stores the server date in the application; the report step reads it back as the
				// report's last time.
				HealsonApplication.setCurSysDate(datas.getResults());
				loadReport();
			}

			@Override
			public void onCacheSuccess(StringRequest datas) {
				super.onCacheSuccess(datas);
				count = 0;
				HealsonApplication.setCurSysDate(datas.getResults());
				loadReport();
			}

			@Override
			public void onError(String error) {
				super.onError(error);
				// Consecutive failures are counted. Failures 1 and 2 repeat the plain request,
				// failure 3 retries with a config that allows a cached result, and failure 4 shows
				// the error and stops.
				count++;
				String url = HttpOperation.BASE_URL_RES + GloableValue.URL_CUR_SYS_TIME;
				if (count < 3) {
					loadAssessByAsync(url);
				} else if (count == 3) {
					// 从缓存中取数据
					LoadConfig loadConfig = LoadConfig.getInstance().setCache(true).setCacheResult(true).setCacheTime(300);
					loadAssessByAsync(url, LoginAndWelBaseActivity.this.context, loadConfig);
				} else {
					showToast(error);
					dismissLoading();
				}
			}

		};
	}

	/**
	 * 加载就诊报告数
	 */
	private void loadReport() {
		if (reportLoader == null) {
			initReportLoader();
		}
		String url = HttpOperation.BASE_URL_INIT + GloableValue.URL_DOC_REPORT + "?patientUID=" + user.getId();
		// Cache time 10 * 60 = 600.
		LoadConfig loadConfig = LoadConfig.getInstance().setCache(true).setCacheResult(true).setCheckLogin(true).setCacheTime(10 * 60);
		reportLoader.loadAssessByAsync(url, this, loadConfig);
	}

	private void initReportLoader() {
		reportLoader = new Loader<HealthReport>(this) {
			@Override
			public void onSuccess(List<HealthReport> datas) {
				super.onSuccess(datas);
				loadReportSuccess(datas);
			}

			private void loadReportSuccess(List<HealthReport> datas) {
				// Saves the list size as the report count, for example 4 reports give 4. It also
				// saves the date set by the time step, which is why that step must come first.
				SharedData.setReportCount(sp, datas.size());
				SharedData.setReportLastTime(sp, HealsonApplication.getCurSysDate());

				loadRecomend();
			}

			@Override
			public void onCacheSuccess(List<HealthReport> datas) {
				super.onCacheSuccess(datas);
				loadReportSuccess(datas);
			}

			@Override
			public void onError(String error) {
				super.onError(error);
				dismissLoading();
				showToast(error);
				// A count of -1 is stored on failure, and the chain ends here.
				SharedData.setReportCount(sp, -1);
			}
		};
	}

	/**
	 * 加载推荐医生
	 */
	public void loadRecomend() {
		if (findDocLoader == null) {
			initFindDocLoader();
		}
		// Reads the ORGID left by the organization step, or its earlier value if that step set
		// none.
		String url = HttpOperation.BASE_URL_INIT + GloableValue.URL_DOC_RECOMMEND_2 + "?uid=" + user.getId() + "&orgId="
				+ Constant.ORGID;
		String params = "pageIndex=0&pageSize=" + maxSize;
		LoadConfig loadConfig = new LoadConfig();
		// The handler overrides only the UrlCache callbacks onSuccessLocal and onCacheLocal, and
		// those are where the chain continues.
		loadConfig.setCache(true).setPrepared(false).setCacheResult(true).setLocal(true).setCheckLogin(true)
				.setCacheTime(5 * 60);
		findDocLoader.loadAssessByPostAsync(url, params, this, loadConfig);
	}

	private void initFindDocLoader() {
		findDocLoader = new Loader<RecommendDoc>(this) {
			@Override
			public void onSuccessLocal(UrlCache urlCache) {
				super.onSuccessLocal(urlCache);
				// The doctor data is not read; its arrival only triggers the navigation decision.
				loadRecomendSuccess(urlCache);
			}

			@Override
			public void onCacheLocal(UrlCache urlCache) {
				super.onCacheLocal(urlCache);
				loadRecomendSuccess(urlCache);
			}

			@Override
			public void onError(String error) {
				super.onError(error);
				dismissLoading();
				showToast(error);
			}
		};
	}

	/**
	 * 加载成功
	 */
	public void loadRecomendSuccess(UrlCache urlCache) {
		// Keeps only relations with status 1: statuses [1, 0, 1] give two entries.
		List<RelationBean> send = relationBean.getReceive();
		ArrayList<RelationBean> relations = new ArrayList<RelationBean>();
		for (RelationBean r : send) {
			if (r.getStatus() == 1) {
				relations.add(r);
			}
		}
		// The first-login check comes before pending relations, and the filtered list is passed on
		// in both cases.
		if (isFirstLogin(user)) {
			dismissLoading();
			Intent intent = new Intent(LoginAndWelBaseActivity.this, UserInfoCompletionActivity.class);
			intent.putParcelableArrayListExtra("relations", relations);
			startActivity(intent);
			finish();
		} else {
			// Any remaining relation sends the user to AddRelationActivity; with none, the main
			// page opens.
			if (relations.size() > 0) {
				goRelationPage(relations);
			} else {
				goMainPage();
			}
		}
	}

	private void goRelationPage(ArrayList<RelationBean> relations) {
		dismissLoading();
		Intent intent = new Intent(LoginAndWelBaseActivity.this, AddRelationActivity.class);
		intent.putParcelableArrayListExtra("relations", relations);
		startActivity(intent);
		finish();
	}

	private void goMainPage() {
		dismissLoading();
		showToast(R.string.login_ok);
		Intent intent = new Intent(LoginAndWelBaseActivity.this, HealsonTwo.class);
		// Passes along the "json" extra from the intent that started this activity.
		intent.putExtra("json", getIntent().getSerializableExtra("json"));
		startActivity(intent);
		finish();
	}

	/**
	 * Rewrites the dictionary table off the main thread and then continues the chain.
	 */
	private class DownloadFilesTask extends AsyncTask<List<Dictionary>, Integer, Integer> {
		@Override
		protected Integer doInBackground(List<Dictionary>... params) {

			// Calls delete with null arguments and then inserts the downloaded list.
			DictServer sd = DictServer.getInstance(context);
			sd.delete(null, null);
			sd.insert(params[0]);

			return 0;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Runs on the main thread once the write is done, so starting the next request here is
			// allowed.
			loadRelationQuery();
		}
	}
}
