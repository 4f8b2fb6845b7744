package com.talbeza.healson.doctor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbeza.healson.HealsonApplication;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.data.GloableValue;
import com.talbeza.healson.db.cache.UrlCache;
import com.talbeza.healson.db.doc.DPSLocal;
import com.talbeza.healson.db.doc.DocServer;
import com.talbeza.healson.db.msg.Msg;
import com.talbeza.healson.db.msg.MsgDBServer;
import com.talbeza.healson.db.msg.MsgObserver;
import com.talbeza.healson.db.user.UserCache;
import com.talbeza.healson.doctor.info.Doc;
import com.talbeza.healson.doctor.info.DoctorHealthService;
import com.talbeza.healson.doctor.info.DoctorInfo;
import com.talbeza.healson.doctor.info.ServiceComment;
import com.talbeza.healson.load.EmptyRequest;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.load.StringRequest;
import com.talbeza.healson.msg.ShowMsgActivity;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.health.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 医生界面
 */
public class DoctorDetailActivity extends BaseActivity implements View.OnClickListener, MsgObserver {
	/**
	 * Request code for writing a comment. An OK result refreshes the server time, the doctor
	 * record and the comments.
	 */
	private static final int REQUEST_NEW_COMMENT = 101;
	
	private DocBuyServiceHolderTwo serviceHolder;
	private DoctorInfo doctor;
	private ListView listView;
	private CommentAdapter adapter;
	private ArrayList<ServiceComment> comments;
	private DPSLocal local;

	private UserCache user;
	private ImageView msgHintImage;

	private boolean isGoMessage = false;

	private MsgDBServer msgServer;


	private RelativeLayout msgLayout;
	private TextView commentText;

	private LinearLayout tabLayout;

	private int serviceId;

	private Loader<EmptyRequest> buyLoader;

	private DocServer docServer;

	private Loader<Doc> docsLoader;	
	private Loader<DoctorHealthService> docServiceLoader;

	private Loader<StringRequest> timeLoader;
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_doctor_detail);
		registerBackBtn();
		user = getNowUser();
		// The launching intent must carry a "docBundle" extra holding a parcelable "doctor";
		// without it this line throws.
		Bundle docbundle = getIntent().getBundleExtra("docBundle");
		doctor = docbundle.getParcelable("doctor");
		setActivityTitle(doctor.getRealName() + "医生");
		isGoMessage = getIntent().getBooleanExtra("goMessage", false);
		
		// This cache id keys both the stored comments and the current-service record for this
		// doctor.
		int nowDprid = doctor.getCacheUrlId();
		docServer = DocServer.getInstance(this);
		List<ServiceComment> comm = docServer.queryComments(nowDprid, doctor.getUid());
		comments = new ArrayList<ServiceComment>();
		comments.addAll(comm);
		
		msgServer = MsgDBServer.getInstance(this);
		
		tabLayout = (LinearLayout) findViewById(R.id.ll_tab);
		msgLayout = (RelativeLayout) findViewById(R.id.rl_msg);
		msgHintImage = (ImageView) findViewById(R.id.iv_hint_msg);
		
		// Initial state of the unread hint. While the screen is resumed, update() keeps it in
		// sync.
		List<Msg> result = msgServer.queryUnreadMsgsByToUIDAndFromUID(user.getId(), doctor.getUid());
		if(!result.isEmpty()){
			msgHintImage.setVisibility(View.VISIBLE);
		}else{
			msgHintImage.setVisibility(View.GONE);
		}
		
		commentText = (TextView) findViewById(R.id.tv_comment);
		listView = (ListView) findViewById(R.id.lv);
		
		serviceHolder = new DocBuyServiceHolderTwo(this, doctor);
		// The header is added before fillData() sets the adapter, because older ListView versions
		// reject headers added after setAdapter.
		listView.addHeaderView(serviceHolder.getContentView());
		fillData();
		
		// A current doctor's service comes from the local record valid on the server date. Other
		// types fetch the service list from the server.
		if(doctor.getDocTypeLocal() == DoctorInfo.DOC_TYPE_NOW){
			local = docServer.queryNowDpsLocal(nowDprid, user.getId(), 
					doctor.getUid(), HealsonApplication.getCurSysDate());
			if(local != null){
				DoctorHealthService dhs = local.createDHS();
				serviceHolder.setData(dhs);
			}
		}else{
			loadDocService();
		}
		
		// The message screen is opened directly, without waiting for a click.
		if(isGoMessage){
			onClick(msgLayout);
		}
		
	}

	private void loadDocService() {
		if(docServiceLoader == null){
			initDocServiceLoader();
		}
		String uref = HttpOperation.BASE_URL_INIT + GloableValue.URL_DOC_SERVICE;
		int uid = doctor.getUid();
		showLoading();
		
		// The service list is cached with a lifetime of 10*60 = 600.
		LoadConfig config = LoadConfig.getInstance().setCacheResult(true).setCacheTime(10*60);
		docServiceLoader.loadAssessByAsync(uref + "?doctorUID=" + uid,this,config);
	}

	private void initDocServiceLoader() {
		docServiceLoader = new Loader<DoctorHealthService>(){

			@Override
			public void onSuccess(List<DoctorHealthService> t) {
				super.onSuccess(t);
				dismissLoading();
				// Only the first service is shown and bought. On an empty list, serviceId keeps
				// its previous value, which is 0 at first.
				if(!t.isEmpty()){
					serviceHolder.setData(t.get(0));
					serviceId = t.get(0).getId();
				}
			}

			@Override
			public void onCacheSuccess(List<DoctorHealthService> t) {
				super.onCacheSuccess(t);
				dismissLoading();
				if(!t.isEmpty()){
					serviceHolder.setData(t.get(0));
					serviceId = t.get(0).getId();
				}
			}

			@Override
			public void onError(String msg) {
				super.onError(msg);
				dismissLoading();
				showToast(msg);
			}
			
		};
	}

	private void fillData() {
		if(adapter == null){
			adapter = new CommentAdapter();
			listView.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
		// Recommended doctors get no tab and no click listeners, so the comment and message
		// actions are unreachable for them.
		if(doctor.getDocTypeLocal() == DoctorInfo.DOC_TYPE_RECOMMEND){
			tabLayout.setVisibility(View.GONE);
		}else{
			commentText.setOnClickListener(this);
			msgLayout.setOnClickListener(this);
			tabLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.rl_msg:
			Intent intent2 = new Intent(this, ShowMsgActivity.class);
			intent2.putExtra("doctor", doctor);
			startActivity(intent2);
			break;
		case R.id.tv_comment:
			// A comment needs a current service record, which exists only after a purchase that is
			// still valid.
			if(doctor.getDocTypeLocal() == DoctorInfo.DOC_TYPE_NOW && local != null){
				Intent intent = new Intent(this, DocWriteCommentActivity.class);
				intent.putExtra("dprid", local.getId());
				// The DoctorInfo class loader lets the receiving side unmarshal the parcelable.
				Bundle bundle = new Bundle(DoctorInfo.class.getClassLoader());
				bundle.putParcelable("doctor", doctor);
				intent.putExtra("commBundle", bundle);
				startActivityForResult(intent, REQUEST_NEW_COMMENT);
			}else{
				showToast("请购买该医生的服务！");
			}
			break;
		}
	}
	
	private class CommentAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return comments.size();
		}

		@Override
		public Object getItem(int position) {
			return comments.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Positions serve as ids, so ids are not stable across changes to the list.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DocCommentItemHolder holder = null;
			if(convertView == null){
				holder = new DocCommentItemHolder();
			}else{
				// Reuse relies on the holder's content view carrying the holder as its tag.
				holder = (DocCommentItemHolder) convertView.getTag();
			}
			
			holder.setData(comments.get(position));
			
			return holder.getContentView();
		}

	}

	@Override
	public void update(List<Msg> msgs) {
		// Only this batch is checked. The hint shows if any unread message (status 0) goes from
		// this doctor to the user, and is hidden otherwise.
		for(Msg msg : msgs){
			if(msg.getToUID() == user.getId() && msg.getFromUID() == doctor.getUid()){
				if(msg.getStatus() == 0){
					msgHintImage.setVisibility(View.VISIBLE);
					return;
				}
			}
		}
		msgHintImage.setVisibility(View.GONE);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The observer is attached only while resumed, so the hint is not updated in the
		// background.
		if(msgServer != null){
			msgServer.registerObserver(this);
		}
	}
	
	@Override 
	protected void onPause() {
		super.onPause();
		if(msgServer != null){
			msgServer.unregisterObserver(this);
		}
	}
	
	public void buy(){
		if(buyLoader == null){
			initBuyLoader();
		}
		String uref = HttpOperation.BASE_URL_INIT + GloableValue.URL_DOC_BUY;
		// This is the id from the last service load, or 0 if none has loaded.
		int serviceId = this.serviceId;
		int uid = doctor.getUid();
		int pid = user.getId();
		showLoading();
		buyLoader.loadAssessByPostAsync(uref, "serviceID="+serviceId+"&doctorUID="+uid+"&patientUID="+pid);
	}

	private void initBuyLoader() {
		buyLoader = new Loader<EmptyRequest>(){

			@Override
			public void onSuccess(EmptyRequest t) {
				super.onSuccess(t);
				dismissLoading();
				showToast("购买成功");
				setResult(RESULT_OK);
				// The server date is refreshed first, because the current-service lookup in
				// loadDoc depends on it.
				loadCurSysTime();
			}

			@Override
			public void onError(String msg) {
				super.onError(msg);
				dismissLoading();
				showToast(msg);
				loadDocService();
			}
			
		};
	}

	private void loadDoc() {
		String uref = HttpOperation.BASE_URL_INIT + GloableValue.URL_DOC_PAT_LIST + "?patientUID="+user.getId();
		if(docsLoader == null){
			initDocsLoader();
		}
		showLoading();
		// With the local flag set, success arrives in onSuccessLocal with the UrlCache whose id
		// keys the database queries. The lifetime is 5*60 = 300.
		LoadConfig config = LoadConfig.getInstance().setCache(false).setLocal(true).setCacheResult(true).setCacheTime(5*60);
		docsLoader.loadAssessByAsync(uref, this, config);
	}

	private void initDocsLoader() {
		docsLoader = new Loader<Doc>(){

			@Override
			public void onSuccessLocal(UrlCache cache) {
				super.onSuccessLocal(cache);
				dismissLoading();
				// The doctor field is replaced by the stored record. The rest runs only if that
				// record exists and is current.
				doctor = docServer.queryMyDocInfoById(user.getId(), doctor.getUid());
				if(doctor != null && 
						doctor.getDocTypeLocal() == DoctorInfo.DOC_TYPE_NOW){
					local = docServer.queryNowDpsLocal(cache.get_id(), user.getId(), 
							doctor.getUid(), HealsonApplication.getCurSysDate());
					if(local != null){
						DoctorHealthService dhs = local.createDHS();
						doctor.setNowServiceStart(local.getServiceDateStart());
						doctor.setNowServiceEnd(local.getServiceDateEnd());
						serviceHolder.setDoctor(doctor);
						serviceHolder.setData(dhs);
					}
					List<ServiceComment> comm = docServer.queryComments(cache.get_id(), doctor.getUid());
					comments.clear();
					comments.addAll(comm);
					fillData();
				}
			}

			@Override
			public void onError(String msg) {
				super.onError(msg);
				dismissLoading();
				showToast(msg);
			}

			@Override
			public void onCacheLocal(UrlCache cache) {
				super.onCacheLocal(cache);
				dismissLoading();
				showToast("更新数据失败");
			}
			
		};
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == REQUEST_NEW_COMMENT){
			if(resultCode == RESULT_OK){
				loadCurSysTime();
			}
		}
	}

	private void loadCurSysTime() {
		if(timeLoader == null){
			initTimeLoader();
		}
		showLoading();
		LoadConfig config = LoadConfig.getInstance().setCacheTime(300);
		timeLoader.loadAssessByAsync(HttpOperation.BASE_URL_RES + GloableValue.URL_CUR_SYS_TIME, this, config);
	}

	private void initTimeLoader() {
		timeLoader = new Loader<StringRequest>() {
			// Shared across calls and reset only on success. After four straight failures, a later
			// error toasts at once.
			private int count = 0;
			@Override
			public void onSuccess(StringRequest t) {
				super.onSuccess(t);
				count = 0;
				HealsonApplication.setCurSysDate(t.getResults());
				// The loading indicator stays up until loadDoc's callbacks dismiss it.
				loadDoc();
			}

			@Override
			public void onError(String msg) {
				super.onError(msg);
				count++;
				String uref = HttpOperation.BASE_URL_RES + GloableValue.URL_CUR_SYS_TIME;
				// retry up to three times before reporting the error
				if(count <= 3){
					loadAssessByAsync(uref);
				}else{
					showToast(msg);
				}
			}
		};
	}
}
