/*
 * Screen that shows a user's ECG records not yet bound to anyone, one at a time, and lets the user
 * step through them, bind the shown one to the user or chosen relation, or delete it. After
 * onCreate loads the bound devices, bindFinished fetches the first page; each page is appended to
 * ecgs and showPos indexes the record on screen. Binding and deleting remove the shown record
 * locally, step page back by one and either show a neighbour or fetch more when the list runs
 * empty.
 */
package com.talbeza.healson.detection.heart;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talbeza.healson.Constant;
import com.talbeza.healson.ZiZhiJianCe;
import com.talbeza.healson.archive.choose.FamilyChoiceActivity;
import com.talbeza.healson.data.GloableValue;
import com.talbeza.healson.db.cache.Url;
import com.talbeza.healson.db.cache.UrlCacheServer;
import com.talbeza.healson.detection.DetectionActivity;
import com.talbeza.healson.detection.device.DeviceUtils;
import com.talbeza.healson.dialog.HtohDialog;
import com.talbeza.healson.load.EmptyRequest;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.health.R;

import java.util.ArrayList;
import java.util.List;

public class HeartDetectionTwoActivity extends DetectionActivity implements
		android.view.View.OnClickListener {
	private TextView checkTimeText, infoText;
	private ImageView leftImage, rightImage, photoImage;
	private Button delBtn, saveBtn;
	private List<Ecg> ecgs;
	private Loader<EcgByPage> unbindEcgLoader;
	/**
	 * page counts records fetched so far; the request offset is page * pageSize, so with pageSize
	 * 1 a page of 3 asks for pageIndex=3.
	 */
	private int pageSize = 1, page = 0;// 每次加载的数据量 和 获取第几页数据
	/**
	 * Index into ecgs of the record on screen; the delete, bind and navigation handlers check it
	 * against the list bounds.
	 */
	private int showPos;
	private LinearLayout contentLayout;
	private PopupWindow popupWindow;
	private Loader<EmptyRequest> bindLoader, delLoader;
	private float density;
	private UrlCacheServer cacheServer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be set before onCreate passes getDeviceType() to deviceLoader.loadDevices.
		setDeviceType("electrocardiogram");
		ecgs = new ArrayList<Ecg>();
		cacheServer = UrlCacheServer.getInstance(this);
		DisplayMetrics d = getResources().getDisplayMetrics();
		density = d.density;
		setContentView(R.layout.activity_detectioin_heart);
		setMainPageViews();
		initView();
		fillData();
		/**
		 * 加载绑定设备列表 检测绑定设备
		 */
		deviceLoader.loadDevices(getDeviceType());
	}

	/**
	 * Runs once the device list has loaded; only then is the first page of unbound records
	 * requested.
	 */
	@Override
	protected void bindFinished() {
		super.bindFinished();
		/**
		 * 加载非绑定心电数据
		 */
		loadUnbindEcg();
	}

	/**
	 * The loader is built once and reused; its callbacks return early if the field has been
	 * cleared, and each call fetches the page after the ones already held.
	 */
	public void loadUnbindEcg() {
		if (unbindEcgLoader == null) {
			unbindEcgLoader = new Loader<EcgByPage>() {
				@Override
				public void onSuccess(EcgByPage args) {
					super.onSuccess(args);
					if (unbindEcgLoader == null)
						return;
					dismissLoading();
					List<Ecg> es = args.getDatas();
					if (es == null||es.isEmpty()) {
						showToast("没有更多数据了");
					} else {
						// showPos moves to the first new record: with 3 held and 1 received,
						// showPos becomes 3 and the list holds 4.
						showPos = ecgs.size();
						ecgs.addAll(es);
						// page only advances when records arrive, so an empty reply leaves the
						// offset where it was.
						page++;
						setPosition(showPos);
					}
					// With nothing held at all, -1 blanks the text, hides the time and whitens the
					// image.
					if(ecgs.isEmpty()){
						setPosition(-1);
					}
				}

				@Override
				public void onError(String msg) {
					super.onError(msg);
					if (unbindEcgLoader == null)
						return;
					dismissLoading();
					showToast(msg);
				}
			};
		}
		String url = HttpOperation.BASE_URL
				+ GloableValue.URL_UNBIND_ECG_BY_PAGE + "?pageIndex="
				+ page * pageSize + "&pageSize=" + pageSize + "&uid="
				+ user.getId();
		LoadConfig lc = LoadConfig.getInstance().setCheckLogin(true);
		showLoading();
		unbindEcgLoader.loadAssessByAsync(url, this, lc);
	}

	/**
	 * -1 clears the display; any other index outside ecgs is ignored, leaving the view unchanged.
	 */
	private void setPosition(int pos) {
		if(pos==-1){
			infoText.setText("");
			checkTimeText.setVisibility(View.INVISIBLE);
			photoImage.setImageDrawable(new ColorDrawable(Color.WHITE));
		}else{
			if (ecgs == null || ecgs.isEmpty() || pos < 0 || pos >= ecgs.size())
				return;
			Ecg e = ecgs.get(pos);
			infoText.setText(e.getAdvice());
			checkTimeText.setText(e.getDiagnosisTime());
			checkTimeText.setVisibility(View.VISIBLE);
			Bitmap bitmap = DeviceUtils
					.stringToBitmap(e.getCardiograph());
			// A null bitmap leaves the previous record's image in place.
			if (bitmap != null) {
				photoImage.setImageBitmap(bitmap);
			}
		}
	}

	private void initView() {
		delBtn = (Button) findViewById(R.id.btn_del);
		saveBtn = (Button) findViewById(R.id.btn_save);
		contentLayout = (LinearLayout) findViewById(R.id.fl_content);
		checkTimeText = (TextView) findViewById(R.id.tv_time_check);
		infoText = (TextView) findViewById(R.id.tv_info);
		leftImage = (ImageView) findViewById(R.id.iv_left);
		rightImage = (ImageView) findViewById(R.id.iv_right);
		photoImage = (ImageView) findViewById(R.id.iv_photo);
	}

	private void fillData() {
		delBtn.setOnClickListener(this);
		saveBtn.setOnClickListener(this);
		leftImage.setOnClickListener(this);
		rightImage.setOnClickListener(this);
	}

	@Override
	protected void setMainPageViews() {
		registerBackBtn();
		setActivityTitle(user.getShowName());

		setActivityRightImg(R.drawable.icon_detection_pressure_more,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showPopupWindow(v);
					}
				});
	}

	private void showPopupWindow(View anchor) {
		if (popupWindow == null) {
			View v = View.inflate(this, R.layout.popup_window_detection_heart,
					null);
			LinearLayout relationLayout = (LinearLayout) v
					.findViewById(R.id.ll_relation);
			LinearLayout zizhiLayout = (LinearLayout) v
					.findViewById(R.id.ll_certificate);
			relationLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent in = new Intent(HeartDetectionTwoActivity.this,
							FamilyChoiceActivity.class);
					in.putExtra("fid", fid);
					startActivityForResult(in, REQUEST_CHOOSE_FAMILY);
					popupWindow.dismiss();
				}
			});
			zizhiLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					startActivity(new Intent(HeartDetectionTwoActivity.this,
							ZiZhiJianCe.class));
					popupWindow.dismiss();
				}
			});
			// Sizes are in dp scaled by density: at density 2 the popup is 200 by 140 pixels.
			int width = (int) (100 * density);
			int height = (int) (70 * density);
			popupWindow = new PopupWindow(v, width, height, true);
			popupWindow.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.bg_trans));
			popupWindow.setOutsideTouchable(true);
		}
		popupWindow.showAsDropDown(anchor, 0, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Delete and bind both require showPos to index a held record, so delEcg and bindEcg can
		// read ecgs at showPos.
		case R.id.btn_del:
			// 删除
			if (ecgs==null||ecgs.isEmpty() || showPos>=ecgs.size() || showPos<0) {
				showToast("没有数据可以删除");
			} else {
				prepareDelEcg();
			}
			break;
		case R.id.btn_save:
			// 绑定
			if (ecgs==null||ecgs.isEmpty() || showPos>=ecgs.size() || showPos<0) {
				showToast("没有数据可以绑定");
			} else {
				prepareBindEcg();
			}
			break;
		case R.id.iv_left:
			// 上一个
			if (ecgs == null || ecgs.isEmpty())
				return;
			// At the first record the user is told so and showPos stays 0.
			if (showPos == 0)
				showToast("这已是第一张");
			else {
				showPos--;
				setPosition(showPos);
			}
			break;
		case R.id.iv_right:
			// 下一个
			if (ecgs==null)
				return;
			// At the last held record, or with none held, moving right fetches the next page
			// instead; onSuccess then moves showPos onto it.
			if (ecgs.isEmpty() || showPos == ecgs.size() - 1) {
				loadUnbindEcg();
			} else {
				showPos++;
				setPosition(showPos);
			}
			break;
		}
	}

	/**
	 * Posts the shown record's caseId with the user id and the fid parameters from getFidParams;
	 * on success the record leaves the list and cached pages are marked via ovdue.
	 */
	private void bindEcg() {
		Ecg bindEcg = ecgs.get(showPos);
		if (bindLoader == null) {
			bindLoader = new Loader<EmptyRequest>() {

				@Override
				public void onError(String msg) {
					super.onError(msg);
					if (bindLoader == null)
						return;
					dismissLoading();
					showToast(msg);
				}

				@Override
				public void onSuccess(EmptyRequest args) {
					super.onSuccess(args);
					if (bindLoader == null)
						return;
					dismissLoading();
					showToast("绑定成功");
					ecgs.remove(showPos);
					// The archive-times and ECG page URLs are built for the user alone, or with
					// the relation's id and frelationuid when one is chosen, and both are passed
					// to ovdue with an empty string.
					if(relation==null){
						cacheServer.ovdue(Url.getArchiveTimesUrl(null, user.getId(), 0, 0, Constant.ORGID), "");
						cacheServer.ovdue(Url.getEcgBaseUrlByPage(user.getId(), 0, 0), "");
					}else{
						cacheServer.ovdue(Url.getArchiveTimesUrl(null, user.getId(), relation.getId(), relation.getFrelationuid(), Constant.ORGID), "");
						cacheServer.ovdue(Url.getEcgBaseUrlByPage(user.getId(), relation.getId(), relation.getFrelationuid()), "");
					}
					// The server list now holds one record fewer, so the offset steps back to keep
					// the next fetch from skipping a record: with 3 fetched and one bound, the
					// next request asks for pageIndex=2.
					page--;
					// 判断剩余数据
					if (ecgs.isEmpty()) {
						// 需要显示下一组数据
						showPos = 0;
						loadUnbindEcg();
					} else {
						// Clamps after removing the last entry: removing index 2 of 3 leaves
						// showPos at 1.
						if (showPos >= ecgs.size())
							showPos = ecgs.size() - 1;
						setPosition(showPos);
					}
					// The activity closes after each successful bind, after the display updates
					// above.
					finish();
				}
			};
		}
		String url = HttpOperation.BASE_URL + GloableValue.URL_DATA_BAND;
		String caseId = bindEcg.getCaseId();
		int userId = user.getId();
		String params = "caseId=" + caseId + "&uid=" + userId + getFidParams();
		LoadConfig lc = LoadConfig.getInstance().setCheckLogin(true);
		bindLoader.loadAssessByPostAsync(url, params, this, lc);
	}

	private void prepareBindEcg() {
		HtohDialog.Builder builder = new HtohDialog.Builder(this);
		builder.setTitle("绑定");
		builder.setMessage("确认将该条心电数据绑定给（" + getUserName() + "）吗？");
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				bindEcg();
			}
		});
		builder.show();
	}

	/**
	 * Name shown in the bind confirmation: the chosen relation's, else the user's own.
	 */
	private String getUserName() {
		if (relation != null) {
			return relation.getFusername();
		} else {
			return user.getShowName();
		}
	}

	private void prepareDelEcg() {
		HtohDialog.Builder builder = new HtohDialog.Builder(this);
		builder.setTitle("删除");
		builder.setMessage("确认删除该条心电数据吗？");
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				delEcg();
			}
		});
		builder.show();
	}

	private void delEcg() {
		Ecg delEcg = ecgs.get(showPos);
		if (delLoader == null) {
			delLoader = new Loader<EmptyRequest>() {

				@Override
				public void onError(String msg) {
					super.onError(msg);
					if (delLoader == null)
						return;
					dismissLoading();
					showToast(msg);
				}

				@Override
				public void onSuccess(EmptyRequest args) {
					super.onSuccess(args);
					if (delLoader == null)
						return;
					dismissLoading();
					showToast("删除成功");
					ecgs.remove(showPos);
					// Steps the offset back for the same reason as after a bind; unlike a bind,
					// the screen stays open.
					page--;
					// 判断剩余数据
					if (ecgs.isEmpty()) {
						showPos = 0;
						loadUnbindEcg();
					} else {
						if (showPos >= ecgs.size())
							showPos = ecgs.size() - 1;
						setPosition(showPos);
					}
				}
			};
		}
		String url = HttpOperation.BASE_URL + GloableValue.URL_DEL_UNBIND_ECG;
		String caseid = delEcg.getCaseId();
		// Caching is switched off for the delete post; the bind post's config does not set it.
		LoadConfig lc = LoadConfig.getInstance().setCache(false)
				.setCheckLogin(true);
		delLoader.loadAssessByPostAsync(url, "caseId=" + caseid, this, lc);
	}
}
