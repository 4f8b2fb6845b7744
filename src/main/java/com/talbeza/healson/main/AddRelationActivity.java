/*
 * Shows the relation requests passed in the intent extra "relations" as a list where each row can
 * be agreed to or rejected. A tap hands the row's bean to dealWithRelation, which remembers it in
 * dealRelationBean and sends a request through one lazily built Loader. On success that bean is
 * removed from the shared list and the adapter is refreshed, or, once the list is empty, the
 * activity opens HealsonTwo and finishes. The title-bar back button and the hardware back key both
 * open HealsonTwo.
 */
package com.talbeza.healson.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.data.GloableValue;
import com.talbeza.healson.load.EmptyRequest;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.login.bean.RelationBean;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.health.R;

import java.util.List;

public class AddRelationActivity extends BaseActivity{
	private ListView listView;
	
	/**
	 * Backs the adapter and is edited in place by the success callback, so the list read from the
	 * intent is the same list that is shown.
	 */
	private List<RelationBean> relationBeans;

	private BaseAdapter adapter;
	
	private Loader<EmptyRequest> relationSubmitLoader;
	/**
	 * Set before every request and read in onSuccess to know which row to drop; it holds the bean
	 * from the latest call.
	 */
	private RelationBean dealRelationBean;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_handle_relation);
		registerBackBtn(new OnBackListener() {
			@Override
			public void onBack() {
				goMainPage();
			}
		});
		setActivityTitle("关注请求");
		
		relationBeans = getIntent().getParcelableArrayListExtra("relations");
		
		listView = (ListView) findViewById(R.id.querry_relation_listview);
		adapter = new RelationAdapter();
		listView.setAdapter(adapter);
	}
	
	private class RelationAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return relationBeans.size();
		}
		
		@Override
		public Object getItem(int position) {
			return relationBeans.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if(convertView == null){
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_querry_relation_list, parent, false);
				holder = new ViewHolder();
				holder.yesText = (TextView) convertView.findViewById(R.id.item_querry_relation_yes);
				holder.noText = (TextView) convertView.findViewById(R.id.item_querry_relation_no);
				holder.nameText = (TextView) convertView.findViewById(R.id.item_querry_relation_name);
				holder.msgText = (TextView) convertView.findViewById(R.id.item_querry_relation_liuyan);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			final RelationBean relationBean = relationBeans.get(position);
			holder.nameText.setText(relationBean.getFusername());
			holder.msgText.setText(relationBean.getMessage());
			// Listeners are set on every bind, not only at inflation, because a recycled row may
			// now show a different bean and must act on that one.
			holder.yesText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dealWithRelation(relationBean,true);
				}
			});
			holder.noText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dealWithRelation(relationBean,false);
				}
			});
			return convertView;
		}
		
	}
	
	private static class ViewHolder{
		private TextView nameText;
		private TextView noText;
		private TextView yesText;
		private TextView msgText;
	}
	
	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
        // Opens the main page and finishes here, then still passes the key on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK ) {  
        	goMainPage();
        	finish();
        }           
        return super.onKeyDown(keyCode, event);  
	}  
	
	private void goMainPage(){
		Intent intent = new Intent(this,HealsonTwo.class);
		startActivity(intent);
	}
	
	/**
	 * Maps the choice to the dealtype word, "agree" for true and "reject" for false, and sends it
	 * with the bean's own id and message.
	 */
	public void dealWithRelation(RelationBean bean,boolean isAgree){
		String deal = isAgree ? "agree" : "reject";
		dealRelationBean = bean;
		dealWithRelation(bean.getId(),deal,bean.getMessage());
	}
	
	private void dealWithRelation(int id,String dealtype,String message){
		// The loader is built once and reused for later taps; its callbacks read fields of the
		// activity rather than the arguments of this call.
		if(relationSubmitLoader == null){
			relationSubmitLoader = new Loader<EmptyRequest>(this){
				@Override
				public void onSuccess(EmptyRequest object) {
					super.onSuccess(object);
					if(relationSubmitLoader != null){
						dismissLoading();
						showToast("处理成功");
						// RelationBean does not override equals, so this removes the exact object
						// stored in dealRelationBean; with 3 rows left success leaves 2 and
						// refreshes, with 1 left it leaves 0 and the page closes.
						relationBeans.remove(dealRelationBean);
						if(relationBeans.size() == 0){
							goMainPage();
							finish();
						}else{
							adapter.notifyDataSetChanged();
						}						
					}
				}
				
				@Override
				public void onError(String msg) {
					super.onError(msg);
					if(relationSubmitLoader != null){
						dismissLoading();
						showToast(msg);
					}
				}
			};
		}
		String url = HttpOperation.BASE_URL + GloableValue.URL_BUILERE_RELATION_REPONSE;
		// Only the message is URL-encoded; for id 5, agree and the message "hi there" the appended
		// text is id=5&dealtype=agree&message=hi%20there.
		url += "id=" + id + "&dealtype=" + dealtype + "&message=" + Uri.encode(message);
		final LoadConfig config = LoadConfig.getInstance()
				.setSaveCache(false)
				.setCheckLogin(true);
		// The loading indicator shown here is dismissed in both onSuccess and onError.
		showLoading();
		relationSubmitLoader.loadAssessByAsync(url, this, config);
	}
}
