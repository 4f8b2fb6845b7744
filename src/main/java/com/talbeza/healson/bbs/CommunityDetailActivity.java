/*
 * Shows one community post with its comments and lets the user comment on it, praise it or share
 * text. The post arrives as the "eentry" parcelable extra. onCreate fills the header views from
 * it, starts the comment request for its topic id and wires the buttons. CommentsLoader answers
 * through LoadSuccess or LoadFailed, SubmitCommentLoader through SubmitCommentSuccess or
 * SubmitCommentFailed, and SubmitPraiseLoader through SubmitPraiseSuccess or SubmitPraiseFailed. A
 * posted comment is not fetched again. Instead, the text and time saved when it was sent are
 * turned into a Comment and put at the head of mAssessList.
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
import com.talbeza.healson.data.Config;
import com.talbeza.healson.entry.Comment;
import com.talbeza.healson.entry.Community;
import com.talbeza.healson.loader.CommentsLoader;
import com.talbeza.healson.loader.SubmitCommentLoader;
import com.talbeza.healson.loader.SubmitPraiseLoader;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.healson.widget.CommentDlg;
import com.talbeza.healson.widget.CommonLoadDlg;
import com.talbeza.healson.widget.LoadingLayout;
import com.talbeza.health.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.sbl.helper.util.UtilToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class CommunityDetailActivity extends BaseActivity implements
		CommentsLoader.AssessLoadListener, SubmitCommentLoader.SubmitCommentListener,
		SubmitPraiseLoader.SubmitPraiseListener {

	private Button mBtnPj;
	private Button mBtnShare;
	private int mTopicid;
	private Context mContext;
	private ListView mListView;
	/**
	 * Comments in display order. The list is created by the first non-empty load or the first
	 * posted comment, and the adapter reads it directly.
	 */
	private LinkedList<Comment> mAssessList;
	private DataAdapter mDataAdapter;
	private LinearLayout mEmptyView;
	private LoadingLayout mLoadingView;
	private DisplayImageOptions options;
	private HealsonImgLoaderListener mImgListener;
	private CommentsLoader mAssessLoader;
	private ImageView mImgView;
	private Community mCommunity;
	private CommonLoadDlg mLoadDlg;

	/**
	 * Text and timestamp of the comment last sent. They hold only the most recent submission and
	 * are read back in SubmitCommentSuccess.
	 */
	private String mCommtext;
	private String msubmitCommentDate;
	private TextView mTextGood;
	private SubmitPraiseLoader submitPraiseLoader;
	private boolean isGoodChanged=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_community_detail);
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
		// The intent must carry the post under "eentry"; the lines below use it without a check.
		mCommunity = getIntent().getParcelableExtra("eentry");
		TextView cTime = (TextView) findViewById(R.id.ctime);
		TextView cContent = (TextView) findViewById(R.id.ccontent);
		TextView cTitle = (TextView) findViewById(R.id.ctitle);

		int praiseCount = mCommunity.getPraiseCount();
		// With no praise, the counter keeps whatever text the layout gives it.
		if (praiseCount > 0)
			mTextGood.setText(praiseCount + "");
		mTopicid = mCommunity.getTopicID();
		cTime.setText(mCommunity.getPublishDate());
		cTitle.setText(mCommunity.getTitle());
		cContent.setText(mCommunity.getContent());
		ImageView cImg = (ImageView) findViewById(R.id.cimg);
		mBtnPj.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showCommentDlg();
			}
		});
		
		mBtnShare.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Hands a fixed plain-text message to whatever app handles ACTION_SEND.
				Intent shareInt = new Intent();

				shareInt.setAction(Intent.ACTION_SEND);

				shareInt.putExtra(Intent.EXTRA_TEXT, "This is my text to send.");

				shareInt.setType("text/plain");

				startActivity(shareInt);
			}
		});
		
		// One praise loader serves every tap. Each tap sends a request with the topic id, the
		// author and the current time.
		submitPraiseLoader = new SubmitPraiseLoader(CommunityDetailActivity.this, CommunityDetailActivity.this);
		mTextGood.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submitPraiseLoader.loadSubmitPraiseByAsync(
						mCommunity.getTopicID(), mCommunity.getAuthor(),
						getNowTime());
			}

		});

		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.bg_app_default)
				.showImageForEmptyUri(R.drawable.bg_app_default)
				.showImageOnFail(R.drawable.bg_app_default).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new SimpleBitmapDisplayer()).build();
		mImgListener = new HealsonImgLoaderListener();

		mAssessLoader = new CommentsLoader(mContext, this);
		// The comment request is started before the image request; its result arrives later
		// through LoadSuccess or LoadFailed.
		mAssessLoader.loadAssessByAsync(mTopicid);

		// image load
		ImageLoader.getInstance().displayImage(mCommunity.getPicUrl(), cImg,
				options, mImgListener);
	}

	/**
	 * Gives the current device time as year-month-day hours:minutes:seconds, which is sent with
	 * each praise.
	 */
	private String getNowTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private void showCommentDlg() {
		final CommentDlg cdlg = new CommentDlg(mContext);
		cdlg.setOkButton(R.string.confirm,
				new CommentDlg.OnCommBtnClickListener() {

					@Override
					public void onClick(CommentDlg v) {
						mCommtext = cdlg.getMessage();
						// Blank text or no network shows a toast and returns before dismiss, so
						// the dialog stays open with the typed text.
						if (TextUtils.isEmpty(mCommtext)) {
							UtilToast.show(context
									.getString(R.string.comment_null));
							return;
						}

						if (!HttpOperation.isNetworkAvailable(mContext)) {
							UtilToast.show(context
									.getString(R.string.no_net));
							return;
						}

						SubmitCommentLoader loder = new SubmitCommentLoader(
								mContext, CommunityDetailActivity.this);
						// The send time is kept so the locally added Comment shows the same
						// timestamp that was submitted.
						long currentTime = System.currentTimeMillis();
						SimpleDateFormat formatter = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						msubmitCommentDate = formatter.format(new Date(
								currentTime));
						// The loading indicator stays up until SubmitCommentSuccess or
						// SubmitCommentFailed calls dismissLoading.
						showLoading();
						loder.loadSubmitCommentByAsync(mTopicid, mCommtext,
								Config.getInstance(getApplicationContext())
										.getUsrName(), msubmitCommentDate);
						v.dismiss();
					}
				});
		cdlg.setCancelButton(com.tuya.sdk.log.R.string.cancel,
				new CommentDlg.OnCommBtnClickListener() {

					@Override
					public void onClick(CommentDlg v) {
						v.dismiss();
					}
				});
		cdlg.show();
	}

	@Override
	public void LoadSuccess(List<Comment> list) {
		// An empty or null result only swaps the loading view for the empty view; the list itself
		// is not changed.
		if (list == null || list.size() <= 0) {
			mEmptyView.setVisibility(View.VISIBLE);
			mLoadingView.setVisibility(View.GONE);
		} else {
			mEmptyView.setVisibility(View.GONE);
			mLoadingView.setVisibility(View.GONE);
			// Results are appended, so a comment posted before this reply stays first.
			if (mAssessList == null) {
				mAssessList = new LinkedList<Comment>(list);
			} else {
				mAssessList.addAll(list);
			}

			// The adapter is created once, on the first data; after that the change is only
			// announced.
			if (mDataAdapter == null) {
				mDataAdapter = new DataAdapter();
				mListView.setAdapter(mDataAdapter);
			} else {
				mDataAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void LoadFailed() {
		// A failure ends in the same view state as an empty result, plus a toast.
		mLoadingView.setVisibility(View.GONE);
		mEmptyView.setVisibility(View.VISIBLE);

		UtilToast.show(context.getString(R.string.load_failed));
	}

	private static class CacheItem {
		TextView pAuthor;
		TextView pContent;
		TextView pTime;
	}

	/**
	 * Reads mAssessList from the activity, so it is attached only once that list exists, as both
	 * places that create it ensure.
	 */
	private class DataAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mAssessList.size();
		}

		@Override
		public Comment getItem(int location) {
			return mAssessList.get(location);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CacheItem item = null;
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.layout_pj_item,
						null);
				item = new CacheItem();
				item.pContent = (TextView) convertView
						.findViewById(R.id.tcontent);
				item.pAuthor = (TextView) convertView
						.findViewById(R.id.tauthor);
				item.pTime = (TextView) convertView.findViewById(R.id.ttime);
				convertView.setTag(item);
			} else {
				item = (CacheItem) convertView.getTag();
			}

			Comment entry = getItem(position);

			// A missing author, or the literal text "null" in any letter case, shows the
			// anonymous-user string.
			if (entry.getAuthor() == null || "null".equalsIgnoreCase(entry.getAuthor()))
				item.pAuthor.setText(R.string.no_name_user);
			else
				item.pAuthor.setText(entry.getAuthor());
			item.pTime.setText(entry.getDate());
			item.pContent.setText(entry.getComment());
			return convertView;
		}
	}

	@Override
	public void SubmitCommentSuccess() {
		dismissLoading();

		// Builds the new comment locally from the stored user name and the text and time saved
		// when it was sent, instead of reloading the list.
		Comment c = new Comment();
		c.setAuthor(Config.getInstance(mContext).getUsrName());
		c.setComment(mCommtext);
		c.setDate(msubmitCommentDate);
		if (mAssessList == null) {
			mAssessList = new LinkedList<Comment>();
		}
		// addFirst puts the newest comment at the top.
		mAssessList.addFirst(c);
		// If nothing was listed yet, this comment creates the adapter and replaces the empty or
		// loading view.
		if (mDataAdapter == null) {
			mDataAdapter = new DataAdapter();
			mListView.setAdapter(mDataAdapter);
			mEmptyView.setVisibility(View.GONE);
			mLoadingView.setVisibility(View.GONE);
		} else {
			mDataAdapter.notifyDataSetChanged();
		}
		UtilToast.show(context.getString(R.string.comment_ok));
	}

	@Override
	public void SubmitCommentFailed() {
		dismissLoading();
		UtilToast.show(context.getString(R.string.comment_failed));
	}
	
	@Override
	protected void onDestroy() {
		// Removes the loading indicator if a submission is still pending when the activity closes.
		dismissLoading();
		super.onDestroy();
	}

	@Override
	public void SubmitPraiseSuccess(String message) {
		// Each successful praise raises the count locally by one, both on the post object and on
		// screen, so 4 becomes 5.
		int count = mCommunity.getPraiseCount() + 1;
		mCommunity.setPraiseCount(count);
		mTextGood.setText(count + "");
		UtilToast.show(message);
	}

	@Override
	public void SubmitPraiseFailed(String message) {
		UtilToast.show(message);
	}
}
