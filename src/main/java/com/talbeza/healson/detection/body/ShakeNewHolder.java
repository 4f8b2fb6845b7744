/*
 * Shows the body-scale prompt screen: a text hint, a swaying image, the body age of the latest
 * reading, and save and cancel buttons. The activity drives it by calling changeShakeImage with
 * stage numbers and showBodyInfo with a finished reading. The buttons stay hidden until that
 * reading arrives. Either button hides them again before handing control back to the activity to
 * upload or discard the data.
 */
package com.talbeza.healson.detection.body;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbeza.healson.counter.holder.BaseHolder;
import com.talbeza.healson.counter.holder.CtxUtils;
import com.talbeza.healson.detection.body.bean.BodyInfo;
import com.talbeza.health.R;

public class ShakeNewHolder extends BaseHolder<BodyInfo> {

	private TextView shakeText;
	private TextView bodyAgeText;
	private ImageView shakeImage;
	private Animation animation;
	private Button cancelBtn;
	private Button saveBtn;
	private BodyAnalysisNewActivity activity;
	
	public ShakeNewHolder(BodyAnalysisNewActivity activity){
		this.activity = activity;
		// The rotation pivots on the centre of the image. With CycleInterpolator(20) over 2000 ms
		// it swings back and forth 20 times, about 100 ms per cycle.
		animation = new RotateAnimation(-20, 20, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(2000);
		animation.setInterpolator(new CycleInterpolator(20));
	}
	
	@Override
	protected View init() {
		View v = CtxUtils.inflate(R.layout.holder_body_shake);
		shakeText = (TextView) v.findViewById(R.id.tv_shake);
		bodyAgeText = (TextView) v.findViewById(R.id.tv_body_age);
		shakeImage = (ImageView) v.findViewById(R.id.iv_shake);
		cancelBtn = (Button) v.findViewById(R.id.btn_cancel);
		saveBtn = (Button) v.findViewById(R.id.btn_save);
		
		// The buttons start hidden so nothing can be saved or cancelled before showBodyInfo
		// supplies a reading.
		cancelBtn.setVisibility(View.GONE);
		saveBtn.setVisibility(View.GONE);
		
		saveBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The buttons are hidden before the activity call so the pair cannot be tapped
				// again while the activity handles it.
				hideButtons();
				activity.uploadData();
			}
		});
		
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideButtons();
				activity.cancelData();
			}
		});
		
		return v;
	}

	@Override
	public void refresh() {
		BodyInfo info = getData();
		// A null reading clears the field; otherwise the integer body age is shown as text, so 39
		// becomes "39".
		if(info == null) bodyAgeText.setText("");
		else bodyAgeText.setText(info.getBodyAge() + "");
	}

	/**
	 * 更改摇摆提示
	 * @param index 1~4 对应不同阶段的提示（2 时同时摇摆），其他为数据异常
	 */
	public void changeShakeImage(int index) {
		// Only stage 2 starts the swaying animation; the other stages only change the text. Any
		// value outside 1 to 4 shows the data-error hint.
		if(index == 1){
			shakeText.setText(R.string.detection_body_shake_first);
		}else if(index == 2){
			shake();
			shakeText.setText(R.string.detection_body_stand_counter);
		}else if(index == 3){
			shakeText.setText(R.string.detection_body_measuring);
		}else if(index == 4){
			shakeText.setText(R.string.detection_body_save_hint);
		}else{
			shakeText.setText(R.string.detection_body_data_error);
		}
	}
	
	/***
	 * 显示体脂数据
	 */
	public void showBodyInfo(BodyInfo info){
		setData(info);
		
		// The buttons appear only once a full reading is available, and they stay visible until
		// one of them is tapped.
		cancelBtn.setVisibility(View.VISIBLE);
		saveBtn.setVisibility(View.VISIBLE);
	}
	
	private void hideButtons(){
		cancelBtn.setVisibility(View.GONE);
		saveBtn.setVisibility(View.GONE);
	}
	
	/**
	 * 摇摆动画
	 */
	public void shake(){
		try{
			// Cancelling first makes a repeated call restart the sway from the beginning; any
			// exception from cancel is ignored.
			animation.cancel();
		}catch(Exception e){}
		shakeImage.startAnimation(animation);
	}

}
