/*
 * Declares a LinearLayout that also implements the chart library's IMarker interface, so it can be
 * given to a chart as its marker. Its three constructors each pass straight to the matching
 * LinearLayout constructor: one for creating it in code, one for XML inflation, and one for
 * inflation with a default style attribute.
 */
package com.talbeza.healson.bledevice;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public class DragView extends LinearLayout implements IMarker {

    public DragView(Context context) {

        super(context);
    }

    /**
     * Used when the view is inflated from XML; attrs carries the attributes written on the layout
     * tag.
     */
    public DragView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    float moveX;


    @Override
    public MPPointF getOffset() {
        return null;
    }

    @Override
    public MPPointF getOffsetForDrawingAtPoint(float markerX, float markerY) {
        return null;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {

    }

    @Override
    public void draw(Canvas canvas, float posX, float posY) {

    }
}
