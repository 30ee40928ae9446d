/*
 * Stand-in for AMap 3D map's BitmapDescriptor (com.amap.api.maps.model), part of the replaced map
 * package (see LatLng): the image of a marker, as a resource id.
 */
package com.amap.api.maps.model;

public final class BitmapDescriptor {

    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
