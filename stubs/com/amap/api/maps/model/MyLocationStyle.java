/*
 * Stand-in for AMap 3D map's MyLocationStyle (com.amap.api.maps.model), part of the replaced map
 * package (see LatLng): how the my-location layer behaves; with a type other than
 * LOCATION_TYPE_SHOW the camera moves to the position once it is known.
 */
package com.amap.api.maps.model;

public final class MyLocationStyle {

    public static final int LOCATION_TYPE_SHOW = 0;
    public static final int LOCATION_TYPE_LOCATE = 1;

    private int type = LOCATION_TYPE_LOCATE;
    private long interval = 2000;
    private int radiusFillColor;
    private int strokeColor;
    private boolean showMyLocation = true;

    public MyLocationStyle myLocationType(int type) {
        this.type = type;
        return this;
    }

    public int getMyLocationType() {
        return type;
    }

    public MyLocationStyle interval(long interval) {
        this.interval = interval;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        radiusFillColor = color;
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public MyLocationStyle showMyLocation(boolean show) {
        showMyLocation = show;
        return this;
    }
}
