/*
 * Loads blood pressure records for the archive screen and turns them into a
 * PressureArchiveDataFactory set on the activity. load builds the URL from the date and ids, shows
 * the loading dialog and starts an async request. Success, cached success and error all dismiss
 * the dialog and call fillData. On error, fillData gets an empty list, so the screen is still
 * given a factory.
 */
package com.talbeza.healson.archive.rebuild.pressure;

import com.talbeza.healson.archive.rebuild.ArchiveBaseActivity;
import com.talbeza.healson.archive.rebuild.bean.BloodPressureSimpleBean;
import com.talbeza.healson.archive.rebuild.data.LoadArchiveData;
import com.talbeza.healson.db.cache.Url;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LoadPressureArchiveData extends LoadArchiveData {

	private Loader<BloodPressureSimpleBean> pressureLoader;

	public LoadPressureArchiveData(ArchiveBaseActivity activity) {
		super(activity);
	}

	@Override
	public void load(Calendar c, int uid, int fid, int rid) {
		// The four-argument form always passes false for cache.
		load(c,uid,fid,rid,false);
	}

	@Override
	public void load(Calendar c, int uid, int fid, int rid,boolean cache) {
		super.load(c, uid, fid, rid);
		// The loader is created on the first load and reused afterwards.
		if(pressureLoader==null){
			initLoader();
		}
		String url= Url.getArchivePressureUrl(c, uid, fid, rid);
		activity.showLoading();
		LoadConfig config=LoadConfig.getInstance()
				.setCache(cache).setCacheResult(true).setCheckLogin(true);
		pressureLoader.loadAssessByAsync(url,activity, config);
	}

	private void initLoader(){
		pressureLoader = new Loader<BloodPressureSimpleBean>(activity){
			@Override
			public void onSuccess(List<BloodPressureSimpleBean> result) {
				super.onSuccess(result);
				if(pressureLoader!=null){
					activity.dismissLoading();
					fillData(result);
				}
			}
			@Override
			public void onCacheSuccess(List<BloodPressureSimpleBean> result) {
				super.onCacheSuccess(result);
				if(pressureLoader!=null){
					activity.dismissLoading();
					fillData(result);
				}
			}
			@Override
			public void onError(String msg) {
				super.onError(msg);
				if(pressureLoader!=null){
					activity.dismissLoading();
					activity.showToast(msg);
					// The empty list still builds a factory, so the archive views are replaced
					// rather than left showing older data.
					fillData(new ArrayList<BloodPressureSimpleBean>());
				}
			}
		};
	}

	/** 填充数据 */
	private void fillData(List<BloodPressureSimpleBean> result){
		// Each arrival of data creates a new factory and replaces any earlier one on the activity.
		activity.setArchiveDataFactory(new PressureArchiveDataFactory(result));
	}
}
