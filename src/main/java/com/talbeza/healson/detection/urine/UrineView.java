package com.talbeza.healson.detection.urine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.talbeza.health.R;

/**
 * Draws a circular gauge: a background bitmap stretched to the view, a translucent wedge whose
 * sweep is the value's share of maxValue, a one-degree solid wedge marking the fill's edge, and an
 * indicator bitmap drawn on top at 70% size and centred. onSizeChanged works out the scales,
 * offsets and arc bounds that onDraw reuses, and setValue turns a value into degrees and requests
 * a redraw. setMaxValue has to be called before setValue, because the degrees are a ratio of it.
 */
public class UrineView extends View {

    private Bitmap circleBm,indicatorBm;
    private Paint paint;
    private float indicatorScaleX,indicatorScaleY,indicatorOffsetX,indicatorOffsetY;
    private float circleScaleX,circleScaleY;
    /**
     * Clamped by setValue to the range 0 to 360.
     */
    private float degrees;  //(0-360)
    private float maxValue;
    private Matrix matrix;
    private float density;
    private RectF oval;
    private int wid,hgt;

    public UrineView(Context context) {
        this(context,null);
    }

    public UrineView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public UrineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    //设置值 以360度为最大比例
    public void setValue(float value){
        // With maxValue 2000: a value of 500 gives 90 degrees, 2500 gives 360, and -1 gives 0.
        if(value < 0){
            degrees = 0;
        }
        else if(value <= maxValue){
            degrees = value / maxValue * 360;
        }
        else {
            degrees = 360;
        }

        invalidate();
    }

    /**
     * Does not redraw and does not recompute the current degrees; only later setValue calls use
     * the new maximum.
     */
    public void setMaxValue(float maxValue){
        this.maxValue = maxValue;
    }

    private void init(Context context){
        circleBm = BitmapFactory.decodeResource(context.getResources(), R.drawable.urine_circle_bg1);
        indicatorBm = BitmapFactory.decodeResource(context.getResources(), R.drawable.urine_circle_bg2);

        paint = new Paint();
        paint.setAntiAlias(true);

        // Converts the 8 dp arc margin to pixels in onSizeChanged.
        density = context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        wid = getMeasuredWidth();
        hgt = getMeasuredHeight();
        matrix = new Matrix();
        // Zero sizes are skipped, so the values stay unset until the view has a real size.
        if(wid != 0 && hgt != 0){
            // Width and height are scaled separately, so a non-square view stretches the
            // background bitmap to fill it.
            circleScaleX = (float) wid / circleBm.getWidth();
            circleScaleY = (float) hgt / circleBm.getHeight();
            // A 70% size plus a 15% offset on each side centres the indicator: for a width of 200,
            // it is 140 wide and starts at x = 30.
            indicatorScaleX = wid * .7f / indicatorBm.getWidth();
            indicatorScaleY = hgt * .7f / indicatorBm.getHeight();
            indicatorOffsetX = wid * .15f;
            indicatorOffsetY = hgt * .15f;

            //圆弧区域四周留出8dp
            float sp = 8.f * density;
            // At density 2 the margin is 16 px, so a 200 by 200 view gets an arc box from 16 to
            // 184 on each axis.
            oval = new RectF(sp, sp, wid - sp, hgt - sp);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Uses the matrix and oval set in onSizeChanged, so drawing depends on that having run
        // with a non-zero size.
        matrix.setScale(circleScaleX, circleScaleY);
        canvas.drawBitmap(circleBm, matrix, paint);
        if(degrees > 0){
            // Saves the paint colour so it can be restored after the two arc colours.
            int c = paint.getColor();
            paint.setColor(Color.argb(90, 23, 175, 252));
            // Android measures angles clockwise from three o'clock, so the wedge starts at the
            // bottom and sweeps clockwise; useCenter set to true fills a pie slice rather than a
            // thin stroke.
            canvas.drawArc(oval, 90, degrees, true, paint);
            paint.setColor(Color.argb(255, 23, 175, 252));
            // A one-degree opaque wedge just past the end of the fill marks where the value stops.
            canvas.drawArc(oval, 90 + degrees, 1, true, paint);
            paint.setColor(c);
        }

        // Clears the background scale before scaling the indicator about the origin and then
        // shifting it to its centred offset.
        matrix.reset();
        matrix.setScale(indicatorScaleX, indicatorScaleY, 0, 0);
        matrix.postTranslate(indicatorOffsetX, indicatorOffsetY);
        canvas.drawBitmap(indicatorBm, matrix, paint);
    }
}
