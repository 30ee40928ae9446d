/*
 * Stand-in for AMap 3D map's CameraUpdateFactory (com.amap.api.maps), part of the replaced map
 * package (see model.LatLng). Fitting bounds picks the zoom at which the box, plus the padding,
 * fills the map (256-pixel Web Mercator tiles, zoom 3 to 20).
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate((c, w, h) -> new CameraPosition(c.target, zoom, c.tilt, c.bearing));
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate((c, w, h) -> position);
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate((c, w, h) -> {
            LatLng sw = bounds.southwest, ne = bounds.northeast;
            LatLng center = new LatLng((sw.latitude + ne.latitude) / 2, (sw.longitude + ne.longitude) / 2);
            double width = Math.max(1, (w > 0 ? w : 1080) - 2 * padding);
            double height = Math.max(1, (h > 0 ? h : 1080) - 2 * padding);
            double lngSpan = Math.max(1e-6, ne.longitude - sw.longitude);
            double ySpan = Math.max(1e-6, mercatorY(ne.latitude) - mercatorY(sw.latitude));
            double zoom = Math.min(log2(width / 256 * 360 / lngSpan), log2(height / 256 * 2 * Math.PI / ySpan));
            return new CameraPosition(center, (float) Math.max(3, Math.min(20, zoom)), 0, 0);
        });
    }

    private static double mercatorY(double latitude) {
        double r = Math.toRadians(latitude);
        return Math.log(Math.tan(Math.PI / 4 + r / 2));
    }

    private static double log2(double x) {
        return Math.log(x) / Math.log(2);
    }
}
