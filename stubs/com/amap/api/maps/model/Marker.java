// Stand-in for the AMap map SDK (com.amap.api.maps.model.Marker): a marker placed on the map.
package com.amap.api.maps.model;

public final class Marker {
    /** Told when the marker wants its info window shown or has moved; set by the map that owns it. */
    public interface Host {
        void showInfoWindow(Marker marker);

        void invalidate();
    }

    private final Host host;
    private LatLng position;
    private final String title;
    private final String snippet;
    private final BitmapDescriptor icon;
    private final boolean draggable;
    private final boolean visible;
    private Object object;

    public Marker(Host host, MarkerOptions options) {
        this.host = host;
        this.position = options.position;
        this.title = options.title;
        this.snippet = options.snippet;
        this.icon = options.icon;
        this.draggable = options.draggable;
        this.visible = options.visible;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        if (host != null) host.invalidate();
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public boolean isVisible() {
        return visible;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void showInfoWindow() {
        if (host != null) host.showInfoWindow(this);
    }
}
