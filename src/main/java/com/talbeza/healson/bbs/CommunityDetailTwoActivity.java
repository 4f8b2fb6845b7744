/*
 * Shows one community topic, taken from the launch intent, with its text and picture in a list
 * header and its comments as list rows. It also lets the user comment on the topic, praise it or
 * share text. CommentsLoader fetches the comments asynchronously, and LoadSuccess appends them to
 * mAssessList, the list that DataAdapter reads. A comment being submitted is kept in mCommtext and
 * msubmitCommentDate until SubmitCommentSuccess turns those fields into a local Comment at the
 * head of the list. Praise requests go through SubmitPraiseLoader, and the shown count changes
 * only when one succeeds.
 */
package com.talbeza.healson.bbs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talbeza.healson.HealsonImgLoaderListener;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.db.user.UserCache;
import com.talbeza.healson.entry.Comment;
import com.talbeza.healson.entry.Community;
import com.talbeza.healson.loader.CommentsLoader;
import com.talbeza.healson.loader.SubmitCommentLoader;
import com.talbeza.healson.loader.SubmitPraiseLoader;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.healson.widget.Comment2Dlg;
import com.talbeza.healson.widget.CommonLoadDlg;
import com.talbeza.healson.widget.LoadingLayout;
import com.talbeza.health.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sbl.helper.activity.ActivityStack;
import com.sbl.helper.util.UtilToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class CommunityDetailTwoActivity extends BaseActivity implements CommentsLoader.AssessLoadListener, SubmitCommentLoader.SubmitCommentListener, SubmitPraiseLoader.SubmitPraiseListener {
	private Context mContext;
	
	private HealsonImgLoaderListener mImgListener;

	private LinearLayout mEmptyView;
	private LoadingLayout mLoadingView;
	private ListView mListView;
	private ImageView mImgView;
	private DisplayImageOptions options;
	
	private Button mBtnPj;
	private Button mBtnShare;

	
	private CommentsLoader mAssessLoader;
	
	private LinkedList<Comment> mAssessList;
	private DataAdapter mDataAdapter;
	private Community mCommunity;
	private CommonLoadDlg mLoadDlg;
	private UserCache user;
	private int mTopicid;
	private String mCommtext;
	private String msubmitCommentDate;

	private TextView mTextGood;
	private boolean isGoodChanged = false;
	private SubmitPraiseLoader submitPraiseLoader;
	/**
	 * LoadSuccess sets this when it drops a result, and onResume clears it before loading again,
	 * so each dropped result causes one new load.
	 */
	private boolean mReloadPending = false;
	
	@Override
	protected void onResume() {
		super.onResume();
		if(mReloadPending) {
			mReloadPending = false;
			mAssessLoader.loadAssessByAsync(mTopicid);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		user = getNowUser();

		setContentView(R.layout.activity_community_detail_two);
		setActivityTitle(R.string.pdetail);
		registerBackBtn();

		
		mBtnPj = (Button) findViewById(R.id.btn_pj);
		mBtnShare = (Button) findViewById(R.id.btn_pshare);
		mEmptyView = (LinearLayout) findViewById(android.R.id.empty);
		mLoadingView = (LoadingLayout) findViewById(com.tuya.sdk.log.R.id.loading);
		mListView = (ListView) findViewById(R.id.list);
		mTextGood = (TextView) findViewById(R.id.cgood);
		
		mEmptyView.setVisibility(View.GONE);
		mLoadingView.setVisibility(View.VISIBLE);
		

		
		Intent intent = getIntent();
		// The launching intent must carry a Community under "eentry": getParcelableExtra returns
		// null when the extra is absent, and the next lines dereference it.
		mCommunity = (Community) intent.getParcelableExtra("eentry");
		
		TextView ctime = (TextView) findViewById(R.id.ctime);
		TextView ccontent = (TextView) findViewById(R.id.ccontent);
		TextView ctitle = (TextView) findViewById(R.id.ctitle);
		int praises = mCommunity.getPraiseCount();
		// A count of zero or less leaves the layout's own text in place, so the number appears
		// only once the topic has praises.
		if(praises > 0){
			mTextGood.setText(praises + "");
		}
		
		
		mTopicid = mCommunity.getTopicID();
		
		ctime.setText(mCommunity.getPublishDate());
		ctitle.setText(mCommunity.getTitle());
		
		
		mBtnPj.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showComment2Dlg();
			}
		});
		
		mBtnShare.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_SEND);
				intent.putExtra(Intent.EXTRA_TEXT, "This is my text to send.");
				intent.setType("text/plain");
				startActivity(intent);
			}
		});
		submitPraiseLoader = new SubmitPraiseLoader(CommunityDetailTwoActivity.this, CommunityDetailTwoActivity.this);
		mTextGood.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each tap sends the topic ID, its author and the current time; the visible count
				// changes only in SubmitPraiseSuccess, not here.
				submitPraiseLoader.loadSubmitPraiseByAsync(mCommunity.getTopicID(), mCommunity.getAuthor(), getNowTime());
			}
		});
		

		/**
		 * 加载数据
		 */
		mAssessLoader = new CommentsLoader(mContext, this);
		// The load starts before mAssessList and the adapter are created below, but LoadSuccess
		// creates either one if it is still null, so it works in either order.
		mAssessLoader.loadAssessByAsync(mTopicid);

		CommunityDetailTitleHolder tholder = new CommunityDetailTitleHolder();
		// The header is added before setAdapter because older Android versions reject
		// addHeaderView once an adapter is set.
		mListView.addHeaderView(tholder.getContentView());
		// setData gets the topic text at index 0 and the picture URL at index 1.
		tholder.setData(new String[]{mCommunity.getContent(), mCommunity.getPicUrl()});
		
		mAssessList = new LinkedList<Comment>();
		mDataAdapter = new DataAdapter();
		mListView.setAdapter(mDataAdapter);
	}

	/**
	 * Formats the current moment in the device's default time zone as four-digit year, then
	 * two-digit month, day, 24-hour hour, minute and second.
	 */
	private String getNowTime() {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date   curDate   =   new   Date(System.currentTimeMillis());
		return df.format(curDate);
	}
	
	private void showComment2Dlg() {
	    final Comment2Dlg cdlg = new Comment2Dlg(mContext);
	    cdlg.setOkButton(R.string.confirm, new Comment2Dlg.OnCommBtnClickListener() {
            
            @Override
            public void onClick(Comment2Dlg dlg) {
                mCommtext = cdlg.getMessage();
                // An empty or null message only shows a toast and returns without dismissing the
                // dialog, so the user can keep typing; the missing-network check below does the
                // same.
                if(TextUtils.isEmpty(mCommtext)) {
                    UtilToast.show(getString(R.string.comment_null));
                    return;
                }
                if(!HttpOperation.isNetworkAvailable(mContext)) {
                    UtilToast.show(getString(R.string.no_net));
                    return;
                }
                SubmitCommentLoader assessCommentLoader = new SubmitCommentLoader(mContext, CommunityDetailTwoActivity.this);
                long timeStamp = System.currentTimeMillis();  //获取当前时间
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // The date is kept in a field because SubmitCommentSuccess puts it on the local
                // entry, so the new row shows the same time that was sent.
                msubmitCommentDate = sdf.format(new Date(timeStamp));
                // Each loading dialog shown here is closed by SubmitCommentSuccess,
                // SubmitCommentFailed or onDestroy.
                showLoading();
                assessCommentLoader.loadSubmitCommentByAsync(mTopicid, mCommtext, user.getShowName(), msubmitCommentDate);
                dlg.dismiss();
            }
        });
        cdlg.setCancelButton(com.tuya.sdk.log.R.string.cancel, new Comment2Dlg.OnCommBtnClickListener() {
            
            @Override
            public void onClick(Comment2Dlg dlg) {
                dlg.dismiss();
            }
        });
        cdlg.show();
        
    }
	
	@Override
	public void LoadSuccess(List<Comment> list) {
		// Results that arrive while another activity is on top are dropped without touching any
		// view, and the comments are loaded again when this screen resumes.
		if(ActivityStack.getTopActivity() == null || ActivityStack.getTopActivity() != this) {
			mReloadPending = true;
			return;
		}
		// Fetched comments are appended rather than replacing the list, so rows already there,
		// such as a comment added by SubmitCommentSuccess, stay in place.
		if(list != null && list.size() > 0) {
			mEmptyView.setVisibility(View.GONE);
			mLoadingView.setVisibility(View.GONE);
			if(mAssessList == null) {
			    mAssessList = new LinkedList<Comment>(list);
			} else {
			    mAssessList.addAll(list);
			}
			if(mDataAdapter == null) {
				mDataAdapter = new DataAdapter();
				mListView.setAdapter(mDataAdapter);
				
			} else {
				mDataAdapter.notifyDataSetChanged();
				
			}
		} else {
			mEmptyView.setVisibility(View.VISIBLE);
			mLoadingView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void LoadFailed() {
		mLoadingView.setVisibility(View.GONE);
		mEmptyView.setVisibility(View.VISIBLE);
		UtilToast.show(getString(R.string.load_failed));
	}

	@Override
	public void SubmitCommentSuccess() {
		dismissLoading();
		Comment assessEntry = new Comment();
		assessEntry.setAuthor(user.getShowName());
		assessEntry.setComment(mCommtext);
		assessEntry.setDate(msubmitCommentDate);
		if(mAssessList == null) {
		    mAssessList = new LinkedList<Comment>();
		}
		// addFirst puts the new comment at adapter position 0, the first row below the header.
		mAssessList.addFirst(assessEntry);
		// Both branches hide the empty and loading views because the list now holds at least one
		// comment.
		if(mDataAdapter == null) {
			mDataAdapter = new DataAdapter();
			mListView.setAdapter(mDataAdapter);
			mEmptyView.setVisibility(View.GONE);
			mLoadingView.setVisibility(View.GONE);
		} else {
			mEmptyView.setVisibility(View.GONE);
			mLoadingView.setVisibility(View.GONE);
			mDataAdapter.notifyDataSetChanged();
		}
		UtilToast.show(getString(R.string.comment_ok));
	}
	
	@Override
	public void SubmitCommentFailed() {
		dismissLoading();
		UtilToast.show(getString(R.string.comment_failed));
	}
	
	/**
	 * Reads mAssessList directly with no copy, so every change to that list must be followed by
	 * notifyDataSetChanged; item IDs are just positions.
	 */
	private class DataAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mAssessList.size();
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public Comment getItem(int position) {
			return mAssessList.get(position);
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CacheItem cacheItem = null;
			// Views found once per inflated row are kept in a CacheItem tag, so recycled rows skip
			// findViewById.
			if(convertView == null) {
				convertView = View.inflate(mContext, R.layout.layout_pj_item, null);
				cacheItem = new CacheItem();
				cacheItem.pContent = (TextView) convertView.findViewById(R.id.tcontent);
				cacheItem.pAuthor = (TextView) convertView.findViewById(R.id.tauthor);
				cacheItem.pTime = (TextView) convertView.findViewById(R.id.ttime);
				convertView.setTag(cacheItem);
			} else {
				cacheItem = (CacheItem) convertView.getTag();
			}
			
			Comment entry = getItem(position);
			// A null author, or the text "null" in any letter case, shows the no_name_user string
			// instead.
			if(entry.getAuthor() == null || "null".equalsIgnoreCase(entry.getAuthor())) {
			    cacheItem.pAuthor.setText(R.string.no_name_user);
            } else {
                cacheItem.pAuthor.setText(entry.getAuthor());
            }
			cacheItem.pTime.setText(entry.getDate());
			cacheItem.pContent.setText(entry.getComment());
			
			return convertView;
		}
		
	}
	
	private static class CacheItem {
	    TextView pContent;
        TextView pAuthor;
        TextView pTime;
	}
	
	@Override
    protected void onDestroy() {
	    // Closes any loading dialog still open from a comment submit before the activity goes
	    // away.
	    dismissLoading();
        super.onDestroy();
    }
	
	@Override
	public void SubmitPraiseSuccess(String msg) {
	    int count = mCommunity.getPraiseCount();
        // The pre-increment stores and shows the new value; a count of 4 becomes 5 on both the
        // Community object and the label.
        mCommunity.setPraiseCount(++count);
        mTextGood.setText(count + "");
        UtilToast.show(msg);
	}
	
	@Override
	public void SubmitPraiseFailed(String msg) {
	    UtilToast.show(msg);
	}
}
