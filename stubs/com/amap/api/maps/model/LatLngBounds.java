// Stand-in for the AMap map SDK (com.amap.api.maps.model.LatLngBounds): the box around a set of points.
package com.amap.api.maps.model;

/**
 * The builder grows a box by plain min and max, skips null points, and throws if none was added.
 */
public final class LatLngBounds {
    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public static final class Builder {
        private double south = 90, north = -90, west = 180, east = -180;
        private boolean any;

        public Builder include(LatLng p) {
            if (p == null) return this;
            south = Math.min(south, p.latitude);
            north = Math.max(north, p.latitude);
            west = Math.min(west, p.longitude);
            east = Math.max(east, p.longitude);
            any = true;
            return this;
        }

        public LatLngBounds build() {
            if (!any) throw new IllegalStateException("no included points");
            return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
        }
    }
}
