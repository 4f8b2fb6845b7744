/*
 * Draws a circular glucose gauge: a background ring bitmap scaled to fill the view, a green wedge
 * whose sweep grows with the value, and an indicator bitmap scaled to 90% and centred on top.
 * setValue turns a reading into degrees and invalidates; onSizeChanged computes the scales,
 * offsets and arc bounds that onDraw uses.
 */
package com.talbeza.healson.detection.glucose;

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

public class GlucoseView extends View {
    private Paint paint;
    private RectF oval;

    private float density;

    private Bitmap circleBm;
    private Bitmap indicatorBm;

    private float circleScaleX;
    private float circleScaleY;

    private float indicatorScaleX;
    private float indicatorScaleY;
    private float indicatorOffsetX;
    private float indicatorOffsetY;

    private int wid;
    private int hgt;

    private float degrees;

    private Matrix matrix;

    public GlucoseView(Context context) {
        this(context,null);
    }

    public GlucoseView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public GlucoseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Maps 0-30 linearly onto a full turn, e.g. 7.5 gives 7.5/30*360 = 90 degrees; negative values
     * clamp to 0 and values above 30 to 360.
     */
    public void setValue(float glucoseValue){
        if(glucoseValue<0){
            degrees=0;
        }else if(glucoseValue<=30){
            degrees=glucoseValue/30*360;
        }else{
            degrees=360;
        }
        invalidate();
    }

    private void init(Context context){
        circleBm= BitmapFactory.decodeResource(context.getResources(), R.drawable.glucose_input_circle);
        indicatorBm= BitmapFactory.decodeResource(context.getResources(), R.drawable.glucose_input_indicator);

        this.paint=new Paint();
        paint.setAntiAlias(true);

        density=context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        wid=getMeasuredWidth();
        hgt=getMeasuredHeight();

        matrix=new Matrix();

        // A zero width or height leaves the scales and the oval as they were; only the matrix is
        // replaced.
        if(wid==0||hgt==0){
            return;
        }

        circleScaleX=wid*1.0f/ circleBm.getWidth();
        circleScaleY=hgt*1.0f/ circleBm.getHeight();

        // The indicator is scaled to 90% of the view and shifted 5% on each axis, so it sits
        // centred: at 300px wide, 15 + 270 + 15 = 300.
        indicatorScaleX=wid*0.9f/ indicatorBm.getWidth();
        indicatorScaleY=hgt*0.9f/ indicatorBm.getHeight();

        indicatorOffsetX=wid*0.05f;
        indicatorOffsetY=hgt*0.05f;

        // The arc is inset 20dp from every edge, e.g. 40px at density 2.
        float offset=20*density;
        oval=new RectF(offset,offset,wid-offset,hgt-offset);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        matrix.setScale(circleScaleX,circleScaleY);
        canvas.drawBitmap(circleBm,matrix,paint);

        // A zero sweep is skipped; the paint's previous colour is restored so the indicator bitmap
        // is drawn with the paint as before.
        if(degrees>0) {
            int pColor = paint.getColor();
            paint.setColor(Color.rgb(2, 158, 116));
            // Starts at 90 degrees, the bottom of the oval in Android's
            // clockwise-from-three-o'clock angles, and includes the centre, so the sweep is a
            // filled wedge.
            canvas.drawArc(oval, 90, degrees, true, paint);
            paint.setColor(pColor);
        }

        // reset clears the circle scale before the indicator's scale and translation are applied.
        matrix.reset();
        matrix.setScale(indicatorScaleX,indicatorScaleY,0,0);
        matrix.postTranslate(indicatorOffsetX,indicatorOffsetY);
        canvas.drawBitmap(indicatorBm,matrix,paint);
    }
}
