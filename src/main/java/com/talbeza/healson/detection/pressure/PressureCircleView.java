/*
 * Draws a blood-pressure level gauge: a circle bitmap stretched to fill the view, with an
 * indicator bitmap on top that is rotated about the view centre by the angle setStatus sets.
 * onSizeChanged works out the scale factors and offsets from the view size. onDraw combines them
 * through one reused Matrix for each bitmap.
 */
package com.talbeza.healson.detection.pressure;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.talbeza.health.R;

/**
 * 功能介绍： 血压等级提示动画
 */
public class PressureCircleView extends View {
    private Bitmap circleBm;
    private Bitmap indicatorBm;
    private int wid;
    private int hgt;
    private float degrees;
    private float centerX;
    private float centerY;
    private Paint paint;
    private Matrix matrix;
    private float circleScaleX;
    private float circleScaleY;
    private float indicatorScaleX;
    private float indicatorScaleY;
    private float indicatorOffsetX;
    private float indicatorOffsetY;

    public PressureCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public PressureCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PressureCircleView(Context context) {
        this(context, null);
    }


    private void init(Context context) {
        circleBm = BitmapFactory.decodeResource(context.getResources(), R.drawable.pressure_level_circle);
        indicatorBm = BitmapFactory.decodeResource(context.getResources(), R.drawable.perssure_level_circle_indicator);
        paint =new Paint();
        paint.setAntiAlias(true);
    }

    /**
     * Each grade from 0 to 7 covers 45 degrees, and the indicator points at the middle of its
     * sector; for example, grade 3 gives 3 * 45 + 22.5 = 157.5 degrees. Any other value, such as
     * -1, gives 0.
     */
    public void setStatus(int grade) {
        if (grade >= 0 && grade <= 7) {
            this.degrees =grade *45 +45.0f/2.0f;   //一个等级对应45°  0-7
        } else {
            this.degrees =0;
        }
        invalidate();
    }



    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        wid =getMeasuredWidth();
        hgt = getMeasuredHeight();
        matrix =new Matrix();

        // At zero width or height the method stops after creating the matrix, so the scales and
        // offsets keep their earlier values.
        if (wid ==0 || hgt ==0) {
           return;
        }
        centerX =wid / 2.0f;
        centerY =hgt / 2.0f;

        circleScaleX =wid *1.0f / circleBm.getWidth();
        circleScaleY =hgt *1.0f / circleBm.getHeight();

        // The indicator is scaled to 80% of the view and shifted by 10% on each axis, which
        // centres it. For example, at width 200 it is 160 wide and spans 20 to 180, centred on
        // 100, which equals centerX.
        indicatorScaleX =wid *0.8f / indicatorBm.getWidth();
        indicatorScaleY =hgt *0.8f / indicatorBm.getHeight();
        indicatorOffsetX =wid *0.1f;
        indicatorOffsetY =hgt *0.1f;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        matrix.setScale(circleScaleX, circleScaleY);
        canvas.drawBitmap(circleBm, matrix, paint);  //画血压图标
        matrix.reset();

        matrix.setScale(indicatorScaleX, indicatorScaleY, 0, 0);
        matrix.postTranslate(indicatorOffsetX, indicatorOffsetY);
        // Rotation is applied last, after scaling and translation, so it turns the already centred
        // indicator about the view centre.
        matrix.postRotate(degrees, centerX, centerY);
        canvas.drawBitmap(indicatorBm, matrix, paint);  //画血压 等级的指针
    }
}
