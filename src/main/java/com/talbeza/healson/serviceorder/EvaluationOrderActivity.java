package com.talbeza.healson.serviceorder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.load.EmptyRequest;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.healson.serviceorder.bean.JzServiceWorkInfoBean;
import com.talbeza.healson.util.StrUtils;
import com.talbeza.health.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * @类名 : EvaluationOrderActivity
 * @描述 : [描述] 工单评价
 */
public class EvaluationOrderActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Created on the first submit and reused for later attempts, such as a retry after an error.
	 */
	private Loader<EmptyRequest> submitLoader;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private Context mContext;
	/**
	 * Null when the intent has no "workInfo" extra; fillData then shows a placeholder name and
	 * submit refuses to send.
	 */
	private JzServiceWorkInfoBean serviceBean = null;
	/**
	 * Stays false until any star is tapped; it gates submission because interviewLevel's default 0
	 * would otherwise be sent as the best rating.
	 */
	private boolean isCommitLevel = false;
	private ImageView headView, imgStart1, imgStart2, imgStart3, imgStart4,
			imgStart5;
	private TextView txName, txInterviewLevel, txEvaluation;
	private EditText edInterview;
	/**
	 * Level sent to the server, running opposite to the stars: level = 5 − stars, so five stars
	 * give 0 and one star gives 4.
	 */
	private int interviewLevel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_evaluation_);
		setActivityTitle("工单评价");
		registerBackBtn();
		initData();
		initView();
		fillData();
	}

	private void initData() {
		mContext = this;
		serviceBean = getIntent()
				.getParcelableExtra("workInfo");
		imageLoader = ImageLoader.getInstance();
		// The launcher icon stands in while the photo loads, when the URL is empty and when
		// loading fails; results are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_launcher)
				// 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.ic_launcher)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.ic_launcher)
				// 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)
				// 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true)
				// 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true)
				// 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				// 设置图片以如何的编码方式显示
				.build();
	}

	private void fillData() {
		// With no bean the photo is left unset and a dash placeholder takes the name's place.
		if (serviceBean != null) {
			imageLoader.displayImage(serviceBean.getHeadPhotoURL(), headView,
					options);
			txName.setText(StrUtils.defIfEmpty(serviceBean.getPvsName(), ""));
		} else {
			txName.setText("- - ");
		}
	}

	private void initView() {
		headView = (ImageView) findViewById(R.id.iv_user);
		imgStart1 = (ImageView) findViewById(R.id.tx_evaluation_img1);
		imgStart2 = (ImageView) findViewById(R.id.tx_evaluation_img2);
		imgStart3 = (ImageView) findViewById(R.id.tx_evaluation_img3);
		imgStart4 = (ImageView) findViewById(R.id.tx_evaluation_img4);
		imgStart5 = (ImageView) findViewById(R.id.tx_evaluation_img5);
		txName = (TextView) findViewById(R.id.tx_evaluation_name);
		txInterviewLevel = (TextView) findViewById(R.id.tx_evaluation_interviewLevel);
		txEvaluation = (TextView) findViewById(R.id.tx_evaluation);
		edInterview = (EditText) findViewById(R.id.ed_order_evaluation);
		imgStart1.setOnClickListener(this);
		imgStart2.setOnClickListener(this);
		imgStart3.setOnClickListener(this);
		imgStart4.setOnClickListener(this);
		imgStart5.setOnClickListener(this);
		txEvaluation.setOnClickListener(this);
		// Tapping the background area closes the keyboard opened by the comment field.
		RelativeLayout rlUnEvaluation = (RelativeLayout) findViewById(R.id.rl_unevluation);
		rlUnEvaluation.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Setting the window mode keeps the keyboard hidden on later focus changes, while
				// hideSoftInputFromWindow closes the one already open.
				EvaluationOrderActivity.this
						.getWindow()
						.setSoftInputMode(
								WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
				InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				im.hideSoftInputFromWindow(edInterview.getWindowToken(), 0);
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Each branch lights every star up to the tapped one and greys the rest. Tapping the third
		// star, for example, lights stars 1–3, greys 4–5 and sets level 2 with the label for
		// "basically satisfied".
		if (id == R.id.tx_evaluation_img1) {
			imgStart1
					.setBackgroundResource(R.drawable.icon_order_detail_finish_light_big);
			imgStart2
					.setBackgroundResource(R.drawable.icon_order_detail_finish_ash_big);
			imgStart3
					.setBackgroundResource(R.drawable.icon_order_detail_finish_ash_big);
			imgStart4
					.setBackgroundResource(R.drawable.icon_order_detail_finish_ash_big);
			imgStart5
					.setBackgroundResource(R.drawable.icon_order_detail_finish_ash_big);
			interviewLevel = 4;
			isCommitLevel = true;
			txInterviewLevel.setVisibility(View.VISIBLE);
			txInterviewLevel.setText("不满意");

		} else if (id == R.id.tx_evaluation_img2) {
			imgStart1
					.setBackgroundResource(R.drawable.icon_order_detail_finish_light_big);
			imgStart2
					.setBackgroundResource(R.drawable.icon_order_detail_finish_light_big);
			imgStart3
					.setBackgroundResource(R.drawable.icon_order_detail_finish_ash_big);
			imgStart4
					.setBackgroundResource(R.drawable.icon_order_detail_finish_ash_big);
			imgStart5
					.setBackgroundResource(R.drawable.icon_order_detail_finish_ash_big);
			interviewLevel = 3;
			isCommitLevel = true;
			txInterviewLevel.setVisibility(View.VISIBLE);
			txInterviewLevel.setText("不太满意");
		} else if (id == R.id.tx_evaluation_img3) {
			imgStart1
					.setBackgroundResource(R.drawable.icon_order_detail_finish_light_big);
			imgStart2
					.setBackgroundResource(R.drawable.icon_order_detail_finish_light_big);
			imgStart3
					.setBackgroundResource(R.drawable.icon_order_detail_finish_light_big);
			imgStart4
					.setBackgroundResource(R.drawable.icon_order_detail_finish_ash_big);
			imgStart5
					.setBackgroundResource(R.drawable.icon_order_detail_finish_ash_big);
			interviewLevel = 2;
			isCommitLevel = true;
			txInterviewLevel.setVisibility(View.VISIBLE);
			txInterviewLevel.setText("基本满意");
		} else if (id == R.id.tx_evaluation_img4) {
			imgStart1
					.setBackgroundResource(R.drawable.icon_order_detail_finish_light_big);
			imgStart2
					.setBackgroundResource(R.drawable.icon_order_detail_finish_light_big);
			imgStart3
					.setBackgroundResource(R.drawable.icon_order_detail_finish_light_big);
			imgStart4
					.setBackgroundResource(R.drawable.icon_order_detail_finish_light_big);
			imgStart5
					.setBackgroundResource(R.drawable.icon_order_detail_finish_ash_big);
			interviewLevel = 1;
			isCommitLevel = true;
			txInterviewLevel.setVisibility(View.VISIBLE);
			txInterviewLevel.setText("满意");
		} else if (id == R.id.tx_evaluation_img5) {
			imgStart1
					.setBackgroundResource(R.drawable.icon_order_detail_finish_light_big);
			imgStart2
					.setBackgroundResource(R.drawable.icon_order_detail_finish_light_big);
			imgStart3
					.setBackgroundResource(R.drawable.icon_order_detail_finish_light_big);
			imgStart4
					.setBackgroundResource(R.drawable.icon_order_detail_finish_light_big);
			imgStart5
					.setBackgroundResource(R.drawable.icon_order_detail_finish_light_big);
			interviewLevel = 0;
			isCommitLevel = true;

			txInterviewLevel.setVisibility(View.VISIBLE);
			txInterviewLevel.setText("非常满意");

		} else if (id == R.id.tx_evaluation) {
			// Blocks submission until a star has been tapped.
			if (!isCommitLevel) {
				showToast("请选择满意度!");
				return;
			}
			submit();
		}
	}

	private void submit() {
		if (submitLoader == null)
			submitLoader = new Loader<EmptyRequest>() {
				@Override
				public void onSuccess(EmptyRequest data) {
					super.onSuccess(data);
					// Callbacks touch the UI only while submitLoader is set.
					if (submitLoader != null) {
						dismissLoading();
						showToast("评论成功");
						// Clickable is restored before leaving, matching the disable in submit.
						txEvaluation.setClickable(true);
						// Sends a broadcast with this exact action string, so any receiver
						// registered for it can refresh its order list.
						Intent intent = new Intent("breadcast_refresh");
						sendBroadcast(intent);
						// Passes the same bean, text and level on, so the evaluated screen can
						// show the rating without another request.
						Intent intent1 = new Intent(mContext,OrderEvaluatedActivity.class);
						intent1.putExtra("workInfo",serviceBean);
						intent1.putExtra("interview", edInterview.getText().toString());
						intent1.putExtra("interviewLevel", interviewLevel);
						startActivity(intent1);
						// Finishing removes the form, so Back does not return to an order that is
						// already rated.
						finish();
					}
				}

				@Override
				public void onError(String errMsg) {
					super.onError(errMsg);
					if (submitLoader != null) {
						dismissLoading();
						// Re-enabling the button lets the user retry after a failed request.
						txEvaluation.setClickable(true);
						showToast("评论失败，请重试");
					}
				}
			};
		// Checked after the loader exists but before the button is disabled, so a missing bean
		// leaves the button usable.
		if (serviceBean == null) {
			showToast("评论失败，请重试");
			return;
		}
		// Disabled while the request runs to prevent duplicate submits; onSuccess and onError both
		// re-enable it.
		txEvaluation.setClickable(false);
		int id = serviceBean.getId();
		int interviewLevel = this.interviewLevel;
		String interview = edInterview.getText().toString();
		String url = HttpOperation.BASE_URL + "/housekeeping/record/interview/submit";
		// Caching is off so every submit reaches the server, and the login check is on because a
		// rating belongs to a signed-in user.
		LoadConfig loadConfig = LoadConfig.getInstance().setCache(false)
				.setCheckLogin(true);
		showLoading();
		// Posts a form body. For id 12, level 2 and text "a b" it sends
		// "id=12&interviewLevel=2&interview=a+b", because URLEncoder turns spaces into '+'.
		submitLoader.loadAssessByPostAsync(url, "id=" + id + "&interviewLevel="
				+ interviewLevel + "&interview=" + encodeParam(interview), this, loadConfig);
	}

	/**
	 * Every Java platform must support UTF-8, so the fallback that returns the raw value is not
	 * expected to run.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
}
