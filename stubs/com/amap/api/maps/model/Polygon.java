// Stand-in for the AMap map SDK (com.amap.api.maps.model.Polygon): a polygon drawn on the map.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * This has no setters, unlike AMap's Polygon, which can change its points and colours after it is
 * added.
 */
public final class Polygon {
    private final List<LatLng> points;
    private final int strokeColor;
    private final int fillColor;
    private final float strokeWidth;

    public Polygon(PolygonOptions options) {
        points = new ArrayList<>(options.getPoints());
        strokeColor = options.getStrokeColor();
        fillColor = options.getFillColor();
        strokeWidth = options.getStrokeWidth();
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public int getFillColor() {
        return fillColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }
}
