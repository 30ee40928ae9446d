/*
 * Stand-in for AMap 3D map's Marker (com.amap.api.maps.model), part of the replaced map package
 * (see LatLng): a marker the map holds until it is removed or the map is cleared.
 */
package com.amap.api.maps.model;

public final class Marker {

    /** What the owning map does when a marker asks to show its window or to go. */
    public interface Host {
        void showInfoWindow(Marker marker);

        void remove(Object overlay);
    }

    private final Host host;
    private final MarkerOptions options;

    public Marker(Host host, MarkerOptions options) {
        this.host = host;
        this.options = options;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public String getTitle() {
        return options.title;
    }

    public String getSnippet() {
        return options.snippet;
    }

    public void showInfoWindow() {
        host.showInfoWindow(this);
    }

    public void remove() {
        host.remove(this);
    }
}
