/*
 * Stand-in for AMap 3D map's Polyline (com.amap.api.maps.model), part of the replaced map package
 * (see LatLng): a line the map holds until it is removed or the map is cleared.
 */
package com.amap.api.maps.model;

import java.util.List;

public final class Polyline {

    private final Marker.Host host;
    private final PolylineOptions options;

    public Polyline(Marker.Host host, PolylineOptions options) {
        this.host = host;
        this.options = options;
    }

    public List<LatLng> getPoints() {
        return options.points;
    }

    public void remove() {
        host.remove(this);
    }
}
