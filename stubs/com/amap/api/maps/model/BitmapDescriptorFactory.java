/*
 * Stand-in for AMap 3D map's BitmapDescriptorFactory (com.amap.api.maps.model), part of the
 * replaced map package (see LatLng).
 */
package com.amap.api.maps.model;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
