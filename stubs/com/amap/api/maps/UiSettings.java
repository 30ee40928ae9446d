/*
 * Stand-in for AMap 3D map's UiSettings (com.amap.api.maps), part of the replaced map package
 * (see model.LatLng): which of the map's own controls show.
 */
package com.amap.api.maps;

public final class UiSettings {

    private boolean zoomControlsEnabled = true;

    public boolean isZoomControlsEnabled() {
        return zoomControlsEnabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }
}
