/*
 * Shows one ECG record's advice, time and image, and steps through the records handed over by
 * HeartArchiveActivity. fillData reads the cache id, start position and id array from the intent.
 * Each record is fetched from EcgServer by cache id and record id. The left and right arrows move
 * pos within the array and redisplay the record.
 */
package com.talbeza.healson.archive.rebuild.heart;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.db.ecg.EcgServer;
import com.talbeza.healson.detection.device.DeviceUtils;
import com.talbeza.healson.detection.heart.Ecg;
import com.talbeza.health.R;

public class ShowEcgActivity extends BaseActivity implements View.OnClickListener{
	private TextView diagnosisText;			//诊断信息
	private TextView timeText;				//诊断时间
	private ImageView imageView;			//心电图片
	private int cacheUrlId;					//缓存id
	private EcgServer ecgServer;
	private int[] ecgIds;
	/**
	 * Index into ecgIds of the record on screen. It stays within 0..ecgIds.length-1 because the
	 * arrows stop at either end.
	 */
	private int pos;
	private ImageView leftImage,rightImage;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_ecg);
		setActivityTitle("心电档案详情");
		registerBackBtn();
		initView();
		fillData();
	}

	/** 加载控件 */
	private void  initView() {
		diagnosisText=(TextView) findViewById(R.id.tv_info);
		timeText=(TextView) findViewById(R.id.tv_time_check);
		imageView=(ImageView) findViewById(R.id.iv_photo);
		leftImage=(ImageView) findViewById(R.id.iv_left);
		rightImage=(ImageView) findViewById(R.id.iv_right);
	}

	/** 填充数据 */
	private void fillData() {
		cacheUrlId=getIntent().getIntExtra("cache_url_id", -1);
		pos= getIntent().getIntExtra("ecg_pos", -1);
		ecgIds= getIntent().getIntArrayExtra("ecg_ids");
		ecgServer=EcgServer.getInstance(this);
		// pos indexes ecgIds directly, so the intent must carry an ecg_pos that is valid for the
		// array.
		Ecg ecg=ecgServer.queryEcgsByCacheUrlId(cacheUrlId, ecgIds[pos]);
		showEcg(ecg);
		leftImage.setOnClickListener(this);
		rightImage.setOnClickListener(this);
	}

	/** 显示采集放大图 */
	private void showEcg(Ecg ecg){
		// When a record is not found, nothing is updated and the previous content stays on screen.
		if(ecg==null){
			return;
		}
		diagnosisText.setText(ecg.getAdvice());
		timeText.setText(ecg.getDiagnosisTime());
		timeText.setVisibility(View.VISIBLE);
		// The image is decoded from the record's cardiograph string through DeviceUtils. If the
		// bitmap is null, the old image is kept.
		Bitmap bitmap=DeviceUtils.stringToBitmap(ecg.getCardiograph());
		if(bitmap!=null){
			imageView.setImageBitmap(bitmap);
		}
	}

	@Override
	public void onClick(View view) {
		int id=view.getId();
		if(id==R.id.iv_left){
			// At the first or last id a toast is shown instead of moving. With 5 ids, for example,
			// the right arrow stops at pos 4.
			if(this.pos==0){
				showToast("已到达第一张");
			}else{
				this.pos--;
				Ecg ecg=ecgServer.queryEcgsByCacheUrlId(cacheUrlId, ecgIds[pos]);
				showEcg(ecg);
			}
		}else if(id==R.id.iv_right){
			if(this.pos==ecgIds.length-1){
				showToast("已到达最后一张");
			}else{
				this.pos++;
				Ecg ecg=ecgServer.queryEcgsByCacheUrlId(cacheUrlId, ecgIds[pos]);
				showEcg(ecg);
			}
		}
	}
}
