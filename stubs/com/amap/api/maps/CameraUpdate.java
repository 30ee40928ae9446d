/*
 * Stand-in for AMap 3D map's CameraUpdate (com.amap.api.maps), part of the replaced map package
 * (see model.LatLng): a change of the camera, applied to where it is now and the map's size.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public final class CameraUpdate {

    interface Change {
        CameraPosition apply(CameraPosition current, int width, int height);
    }

    final Change change;

    CameraUpdate(Change change) {
        this.change = change;
    }
}
