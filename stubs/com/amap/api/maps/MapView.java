// Stand-in for the AMap map SDK (com.amap.api.maps.MapView). The real view renders map tiles with OpenGL
// from AMap's cloud; this one draws the overlays on a plain background in Web-Mercator projection, lets
// the user pan, tap and drag draggable markers, and shows the app's info-window views.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.Polyline;

import java.util.List;

/**
 * Keeps the camera, overlays and listeners in its AMap object and converts points to pixels with
 * the Mercator maths below. It repaints every overlay in each onDraw, and a touch either pans the
 * camera, drags a marker or reports a tap.
 */
public class MapView extends FrameLayout {
    private static final float TILE = 256f;
    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private View infoWindow;
    private Marker dragged;
    private float downX, downY;
    private boolean panning;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(236, 232, 222));
    }

    public AMap getMap() {
        return map;
    }

    /**
     * This is empty here, whereas AMap's MapView needs onCreate before its map can be used;
     * onResume, onPause and onSaveInstanceState are likewise empty.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * This only clears the overlays, while AMap's onDestroy also tears down the map itself.
     */
    public void onDestroy() {
        map.clear();
    }

    private double worldSize() {
        return TILE * getResources().getDisplayMetrics().density * Math.pow(2, map.camera.zoom);
    }

    private static double mercX(double lng) {
        return (lng + 180) / 360;
    }

    private static double mercY(double lat) {
        double s = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, lat))));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    private float[] toScreen(LatLng p) {
        double w = worldSize();
        LatLng c = map.camera.target;
        return new float[]{(float) ((mercX(p.longitude) - mercX(c.longitude)) * w + getWidth() / 2f),
                (float) ((mercY(p.latitude) - mercY(c.latitude)) * w + getHeight() / 2f)};
    }

    private LatLng fromScreen(float x, float y) {
        double w = worldSize();
        LatLng c = map.camera.target;
        double mx = mercX(c.longitude) + (x - getWidth() / 2f) / w;
        double my = mercY(c.latitude) + (y - getHeight() / 2f) / w;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * my))));
        return new LatLng(lat, mx * 360 - 180);
    }

    /** The camera that shows the whole box inside this view, less the padding. */
    CameraPosition fit(LatLngBounds b, int padding) {
        double dx = Math.max(1e-9, mercX(b.northeast.longitude) - mercX(b.southwest.longitude));
        double dy = Math.max(1e-9, mercY(b.southwest.latitude) - mercY(b.northeast.latitude));
        double unit = TILE * getResources().getDisplayMetrics().density;
        double scale = Math.min((getWidth() - 2 * padding) / dx, (getHeight() - 2 * padding) / dy) / unit;
        float zoom = (float) Math.max(3, Math.min(19, Math.log(Math.max(scale, 1)) / Math.log(2)));
        double my = (mercY(b.southwest.latitude) + mercY(b.northeast.latitude)) / 2;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * my))));
        return new CameraPosition(new LatLng(lat, (b.southwest.longitude + b.northeast.longitude) / 2), zoom);
    }

    /**
     * The view is pinned to the top centre of this view rather than above the marker as in AMap,
     * and a contents view is shown without AMap's default frame.
     */
    void showInfoWindow(Marker marker) {
        if (infoWindow != null) removeView(infoWindow);
        infoWindow = null;
        if (marker == null || map.infoWindowAdapter == null) return;
        View v = map.infoWindowAdapter.getInfoWindow(marker);
        if (v == null) v = map.infoWindowAdapter.getInfoContents(marker);
        if (v == null) return;
        infoWindow = v;
        addView(v, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        map.applyPending();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Polygon polygon : map.polygons) {
            Path path = path(polygon.getPoints(), true);
            if (path == null) continue;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(polygon.getFillColor());
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(polygon.getStrokeWidth());
            paint.setColor(polygon.getStrokeColor());
            canvas.drawPath(path, paint);
        }
        for (Polyline line : map.polylines) {
            Path path = path(line.getPoints(), false);
            if (path == null) continue;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(line.getWidth());
            paint.setColor(line.getColor());
            canvas.drawPath(path, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        for (Marker marker : map.markers) {
            if (!marker.isVisible() || marker.getPosition() == null) continue;
            float[] p = toScreen(marker.getPosition());
            // A marker without an icon gets a red dot instead of AMap's default pin, and the
            // bitmap is decoded again on every draw.
            Bitmap icon = marker.getIcon() == null ? null
                    : BitmapFactory.decodeResource(getResources(), marker.getIcon().getResId());
            if (icon != null) {
                canvas.drawBitmap(icon, p[0] - icon.getWidth() / 2f, p[1] - icon.getHeight(), paint);
            } else {
                paint.setColor(Color.RED);
                canvas.drawCircle(p[0], p[1], 12, paint);
            }
        }
        if (map.myLocation != null) {
            float[] p = toScreen(new LatLng(map.myLocation.getLatitude(), map.myLocation.getLongitude()));
            paint.setColor(Color.BLUE);
            canvas.drawCircle(p[0], p[1], 10, paint);
        }
    }

    private Path path(List<LatLng> points, boolean close) {
        if (points.isEmpty()) return null;
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            float[] p = toScreen(points.get(i));
            if (i == 0) path.moveTo(p[0], p[1]);
            else path.lineTo(p[0], p[1]);
        }
        if (close) path.close();
        return path;
    }

    private Marker draggableAt(float x, float y) {
        for (int i = map.markers.size() - 1; i >= 0; i--) {
            Marker m = map.markers.get(i);
            if (!m.isDraggable() || m.getPosition() == null) continue;
            float[] p = toScreen(m.getPosition());
            if (Math.hypot(p[0] - x, p[1] - y) < 40) return m;
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (map.mapTouchListener != null) map.mapTouchListener.onTouch(event);
        // Only one-finger panning is handled here, with no pinch or double-tap zoom as in AMap.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                panning = false;
                // A drag starts at once when a draggable marker is within 40 px of the touch,
                // whereas AMap starts a marker drag on a long press.
                dragged = draggableAt(downX, downY);
                if (dragged != null && map.markerDragListener != null) map.markerDragListener.onMarkerDragStart(dragged);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragged != null) {
                    dragged.setPosition(fromScreen(event.getX(), event.getY()));
                    if (map.markerDragListener != null) map.markerDragListener.onMarkerDrag(dragged);
                } else if (panning || Math.hypot(event.getX() - downX, event.getY() - downY)
                        > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    panning = true;
                    LatLng c = fromScreen(getWidth() / 2f - (event.getX() - downX), getHeight() / 2f - (event.getY() - downY));
                    downX = event.getX();
                    downY = event.getY();
                    map.camera = new CameraPosition(c, map.camera.zoom);
                    invalidate();
                    if (map.cameraChangeListener != null) map.cameraChangeListener.onCameraChange(map.camera);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragged != null) {
                    Marker m = dragged;
                    dragged = null;
                    if (map.markerDragListener != null) map.markerDragListener.onMarkerDragEnd(m);
                } else if (panning) {
                    if (map.cameraChangeListener != null) map.cameraChangeListener.onCameraChangeFinish(map.camera);
                } else if (map.mapClickListener != null) {
                    map.mapClickListener.onMapClick(fromScreen(event.getX(), event.getY()));
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
