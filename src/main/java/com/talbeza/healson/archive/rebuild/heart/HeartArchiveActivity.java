/*
 * Shows one user's ECG records as a paged list, five per page, with loaded pages cached. onCreate
 * builds saveUrl from the intent's uid, fid and rid, then calls loadData from the base class.
 * loadNewDatas and loadMoreDatas fetch pages through ecgLoader, whose callbacks pass the results
 * back to the base class. getCacheDatas reads stored rows for the current urlCache id. Tapping a
 * row opens ShowEcgActivity with that cache id, the row position and the ids of every loaded
 * record, so the detail screen reads the same cached page.
 */
package com.talbeza.healson.archive.rebuild.heart;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbeza.healson.base.PageCacheActivity;
import com.talbeza.healson.db.cache.Url;
import com.talbeza.healson.db.cache.UrlCache;
import com.talbeza.healson.db.ecg.EcgServer;
import com.talbeza.healson.detection.heart.Ecg;
import com.talbeza.healson.detection.heart.EcgByPage;
import com.talbeza.healson.detection.heart.HeartDetectionTwoActivity;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.widget.MListView;
import com.talbeza.health.R;

import java.util.List;

public class HeartArchiveActivity extends PageCacheActivity<Ecg>{
	/**
	 * Read from the "uid" extra and set to -1 when the extra is absent; it is used only to build
	 * saveUrl.
	 */
	private int uid;			//用户id
	private int fid;
	private int rid;
	/**
	 * The labels are indexed directly by Ecg.getSymptomType(), so that value must lie in 0..4. In
	 * the adapter, types 0 and 1 are drawn in the lighter grey.
	 */
	private String[] symptomTypes={"正常","正常偏快","异常","无法诊断","转发"};						//症状类型
	private EcgServer ecgServer;
	private Loader<EcgByPage> ecgLoader;		//心电加载器

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_archive_heart);
		setActivityTitle("心电档案");
		registerBackBtn();
		setActivityRightText("开始检测", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HeartArchiveActivity.this,HeartDetectionTwoActivity.class);
				startActivity(intent);
			}
		});
		// This is set before loadData runs, so the first request and the cache query both use five
		// rows.
		this.pageSize = 5;
		ecgServer=EcgServer.getInstance(this);
		uid=getIntent().getIntExtra("uid", -1);
		fid=getIntent().getIntExtra("fid", 0);
		rid=getIntent().getIntExtra("rid", 0);
		// saveUrl, together with the empty saveParams, is the key under which pages are stored and
		// later found again through baseDBServer.queryUrl.
		saveUrl = Url.getEcgBaseUrlByPage(uid,fid,rid);
		saveParams ="";
		// 120*60 gives 7200, the cache age handed to the base class.
		cacheTime = 120*60;
		initView();
		loadData();
	}

	/** 初始化控件 */
	private void initView() {
		listView =(MListView) findViewById(R.id.lv);
		adapter=new ItemAdapter();
		initListView(true, true);
	}

	/** 加载缓存数据 */
	@Override
	protected List<Ecg> getCacheDatas() {
		// Queries cached rows under the current urlCache id, taking pageSize rows. It passes
		// last's id as the starting point, or -1 before any row is loaded, so urlCache must
		// already be set.
		return ecgServer.query(urlCache.get_id(), last==null?-1:last.getId(), pageSize, false);
	}

	@Override
	protected void loadMoreDatas() {
		LoadConfig config = getConfig(false);
		showLoading();
		// Older records are requested by maxid, one below the last loaded id, while pageIndex
		// stays 0. For example, a last id of 120 gives maxid=119; with an empty list maxid is -1.
		ecgLoader.loadAssessByAsync(saveUrl+"&pageIndex="+0+"&pageSize="+pageSize
				+"&maxid="+(last==null?-1: last.getId()-1), this, config);
	}

	@Override
	protected void loadNewDatas() {
		LoadConfig config = getConfig(false);
		showLoading();
		// Fetches the first page with no maxid, so the newest records come first.
		ecgLoader.loadAssessByAsync(saveUrl+"&pageIndex="+0+"&pageSize="+pageSize, this, config);
	}

	@Override
	protected void loadRefrshDatas() {	}


	/** 初始化加载器 */
	@Override
	protected void initLoader() {
		// The loader is built once and reused. Each callback checks that ecgLoader is still
		// non-null before touching the views.
		if(ecgLoader==null){
			ecgLoader = new Loader<EcgByPage>(this){
				@Override
				public void onSuccess(EcgByPage result) {
					super.onSuccess(result);
					if(ecgLoader!=null){
						// The page was just saved under saveUrl; the detail screen reads it by this cache id.
						urlCache = baseDBServer.queryUrl(saveUrl, saveParams);
						// urlCache is refreshed first, so getCacheDatas and onItemClick use the
						// cache id of the page that was just saved.
						loadCloudSuccess(result.getDatas());
					}
				}
				@Override
				public void onSuccessLocal(UrlCache result) {
					super.onSuccessLocal(result);
					if(ecgLoader!=null){
						loadLocalSucess( result);
					}
				}
				@Override
				public void onError(String msg) {
					super.onError(msg);
					if(ecgLoader!=null){
						// On failure, both list indicators are stopped and the loading dialog is
						// closed so the list is not left waiting. The message is then shown as a
						// toast.
						listView.stopLoadMore();
						listView.stopRefresh();
						dismissLoading();
						showToast(msg);
					}
				}
			};
		}
	}

	/** 列表控件适配器类 */
	private class ItemAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return datas.size();
		}
		@Override
		public Object getItem(int position) {
			return datas.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if(convertView==null){
				convertView=View.inflate(HeartArchiveActivity.this, R.layout.item_archive_ecg, null);
				holder=new ViewHolder();
				convertView.setTag(holder);
				holder.contentLayout =(LinearLayout) convertView.findViewById(R.id.ll_content);
				holder.timeText=(TextView) convertView.findViewById(R.id.tv_time);
				holder.reslutText=(TextView) convertView.findViewById(R.id.tv_result);
			}else{
				holder=(ViewHolder) convertView.getTag();
			}
			// Even rows are white and odd rows light grey, giving alternating stripes.
			if(position%2==0){
				holder.contentLayout.setBackgroundColor(Color.rgb(255, 255, 255));
			}else{
				holder.contentLayout.setBackgroundColor(Color.rgb(238, 238, 238));
			}
			Ecg ecg=datas.get(position);
			holder.timeText.setText(ecg.getDiagnosisTime());
			holder.reslutText.setText(symptomTypes[ecg.getSymptomType()]);
			// Types 0 and 1, the first two labels, use the lighter grey; all other types use the
			// darker grey.
			if(ecg.getSymptomType()==0||ecg.getSymptomType()==1){
				holder.reslutText.setTextColor(Color.rgb(166, 166, 166));
			}else{
				holder.reslutText.setTextColor(Color.rgb(98, 98, 98));
			}
			return convertView;
		}
	}
	/** 复用的类 */
	private static class ViewHolder{
		private LinearLayout contentLayout;
		private TextView timeText;
		private TextView reslutText;
	}

	/** 点击事件 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// The adapter position counts list headers, so they are subtracted before indexing datas.
		// With one header, tapping the first record gives 1-1=0.
		position=position-listView.getHeaderViewsCount();
		Intent intent=new Intent(this,ShowEcgActivity.class);
		intent.putExtra("cache_url_id", urlCache.get_id());
		intent.putExtra("ecg_pos", position);
		// The ids of all loaded records, in list order, let the detail screen step left and right
		// without reloading the list.
		int[] ids=new int[datas.size()] ;
		for (int i = 0; i < datas.size(); i++) {
			ids[i]=datas.get(i).getId();
		}
		intent.putExtra("ecg_ids", ids);
		startActivity(intent);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id) {
		return false;
	}
}
