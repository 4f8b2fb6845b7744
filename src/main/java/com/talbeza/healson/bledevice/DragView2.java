/*
 * Provides a chart marker that is inflated from a layout resource, measures itself to its content,
 * and draws centred on the highlighted x position but pinned to the top of the chart. When the
 * chart draws the marker, draw asks getOffsetForDrawingAtPoint for a shift. That method takes its
 * x from getOffset and replaces y, then draw translates the canvas and renders the view. The class
 * also consumes its own touch events and records where each press starts.
 */
package com.talbeza.healson.bledevice;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.sbl.helper.scale.ScaleScreenHelperFactory;

public class DragView2 extends MarkerView {
    public DragView2(Context context, int layoutResource) {
        super(context);
        setupLayoutResource(layoutResource);
    }

    public void setupLayoutResource(int layoutResource) {
        // Inflating with this as the root attaches the layout to the marker and returns the marker
        // itself, so the cast below always sees a ViewGroup.
        View inflated = LayoutInflater.from(getContext()).inflate(layoutResource, this);
        try {
            // Scaling failures are printed and ignored, so the marker is still shown at its
            // unscaled size.
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) inflated);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The marker is not attached to a window, so nothing else measures it; UNSPECIFIED lets it
        // take its content's natural size before it is laid out at the origin.
        int widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        measure(widthSpec, heightSpec);
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    float moveX;
    float moveY;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                moveX = event.getX();
                moveY = event.getY();
                break;
            default:
                break;

        }
        // Returns true for every action so the marker consumes the whole gesture, not only
        // ACTION_DOWN.
        return true;
    }

    @Override
    public MPPointF getOffsetForDrawingAtPoint(float posX, float posY) {

        MPPointF offset = getOffset();

        mOffset2.x = offset.x;
        // Using -posY cancels the posY that draw adds, so the marker's top always lands at canvas
        // y 0; for example, posY 300 translates by 300 + (-300) = 0.
        mOffset2.y = -posY;

        return mOffset2;
    }

    @Override
    public void draw(Canvas canvas, float posX, float posY) {

        MPPointF offset = getOffsetForDrawingAtPoint(posX, posY);
        // Saving and restoring around the translate keeps the shift from affecting whatever the
        // chart draws afterwards.
        int saveId = canvas.save();

        canvas.translate(posX + offset.x, posY + offset.y);

        draw(canvas);

        canvas.restoreToCount(saveId);
    }


    @Override
    public MPPointF getOffset() {

        // The x offset centres the marker on the point using integer division, so a width of 121
        // gives -60; the y value here is replaced in getOffsetForDrawingAtPoint.
        return new MPPointF(-(getWidth() / 2), -getWidth() * 2);
    }
}
