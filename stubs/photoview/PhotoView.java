// Stand-in for PhotoView (zoomable image widget): an ImageView that zooms with two fingers (1x to
// 4x) and pans while zoomed; double tap goes back to 1x. At 1x, or at an edge when allowed, the
// parent (a pager) may take the gesture.
package photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Zooms by scaling and shifting the whole view, while PhotoView keeps the view in place and
 * transforms the image matrix inside it, with fling as well.
 */
public class PhotoView extends ImageView {

    /**
     * Zoom tops out at 4x here, while PhotoView's default maximum scale is 3 and can be changed.
     */
    private static final float MAX_SCALE = 4f;

    private boolean allowParentInterceptOnEdge = true;
    private float zoom = 1f;
    private float lastX;
    private float lastY;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector tapDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scaleDetector = new ScaleGestureDetector(context,
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        setZoom(zoom * detector.getScaleFactor());
                        return true;
                    }
                });
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Double tap always returns to 1x here, while PhotoView steps from minimum to
                // medium to maximum scale and then back.
                setZoom(1f);
                return true;
            }
        });
    }

    public void setAllowParentInterceptOnEdge(boolean allow) {
        allowParentInterceptOnEdge = allow;
    }

    private void setZoom(float z) {
        zoom = Math.max(1f, Math.min(MAX_SCALE, z));
        setScaleX(zoom);
        setScaleY(zoom);
        if (zoom == 1f) {
            setTranslationX(0);
            setTranslationY(0);
        } else {
            clampPan();
        }
    }

    private void clampPan() {
        float maxX = getWidth() * (zoom - 1f) / 2f;
        float maxY = getHeight() * (zoom - 1f) / 2f;
        setTranslationX(Math.max(-maxX, Math.min(maxX, getTranslationX())));
        setTranslationY(Math.max(-maxY, Math.min(maxY, getTranslationY())));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        tapDetector.onTouchEvent(event);
        // The position is taken in the parent's coordinates, which zoom and pan do not change.
        float x = event.getRawX();
        float y = event.getRawY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(zoom > 1f);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (zoom > 1f && !scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    float before = getTranslationX();
                    setTranslationX(before + x - lastX);
                    setTranslationY(getTranslationY() + y - lastY);
                    clampPan();
                    boolean atEdge = getTranslationX() == before && x != lastX;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(
                                !(atEdge && allowParentInterceptOnEdge));
                    }
                }
                lastX = x;
                lastY = y;
                break;
            default:
                break;
        }
        // Clicks and long clicks still reach their listeners.
        super.onTouchEvent(event);
        return true;
    }
}
