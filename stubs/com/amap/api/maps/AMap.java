/*
 * Stand-in for AMap 3D map's AMap (com.amap.api.maps), the map renderer, part of the replaced map
 * package (see model.LatLng). It draws nothing but keeps what the screens set: the camera
 * (starting over Beijing at zoom 10; each change is reported to the camera listener on the main
 * thread), markers and lines until removed or cleared, and the info window adapter, whose view
 * the MapView shows for the marker asked for. Turning the my-location layer on takes one answer
 * from the location client stand-in (AMapLocationClient) and hands it to the my-location
 * listener; unless the style only shows it, the camera then moves there.
 */
package com.amap.api.maps;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Camera moves go through CameraUpdate changes measured against the MapView's current size. A move
 * to an unchanged position is dropped, and all moves made before the posted report runs share one
 * onCameraChange/onCameraChangeFinish pair carrying the latest position. Markers and polylines
 * call back through Marker.Host to show a window or to leave the overlay list, and clear() also
 * empties the MapView's window.
 */
public class AMap implements Marker.Host {

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final MapView mapView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Object> overlays = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10, 0, 0);
    private boolean cameraReportPending;
    private OnCameraChangeListener cameraListener;
    private OnMyLocationChangeListener myLocationListener;
    private InfoWindowAdapter infoWindowAdapter;
    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private AMapLocationClient locationClient;

    AMap(MapView mapView) {
        this.mapView = mapView;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraListener = listener;
    }

    public void moveCamera(CameraUpdate update) {
        CameraPosition next = update.change.apply(camera, mapView.getWidth(), mapView.getHeight());
        if (next.equals(camera)) {
            return;
        }
        camera = next;
        if (!cameraReportPending) {
            cameraReportPending = true;
            handler.post(() -> {
                cameraReportPending = false;
                if (cameraListener != null) {
                    cameraListener.onCameraChange(camera);
                    cameraListener.onCameraChangeFinish(camera);
                }
            });
        }
    }

    public MyLocationStyle getMyLocationStyle() {
        return myLocationStyle;
    }

    /**
     * Of the style, only its type is read here, by the my-location callback; its interval, colours
     * and showMyLocation change nothing, whereas in AMap they shape the drawn location dot and how
     * often it is refreshed.
     */
    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public boolean isMyLocationEnabled() {
        return locationClient != null;
    }

    public void setMyLocationEnabled(boolean enabled) {
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
        }
        if (!enabled) {
            return;
        }
        locationClient = new AMapLocationClient(mapView.getContext());
        locationClient.setLocationOption(new AMapLocationClientOption().setOnceLocation(true).setNeedAddress(false));
        locationClient.setLocationListener(location -> {
            if (myLocationListener != null) {
                myLocationListener.onMyLocationChange(location);
            }
            if (location.getErrorCode() == 0 && myLocationStyle.getMyLocationType() != MyLocationStyle.LOCATION_TYPE_SHOW) {
                LatLng target = new LatLng(location.getLatitude(), location.getLongitude());
                moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(target, camera.zoom, 0, 0)));
            }
        });
        locationClient.startLocation();
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        overlays.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(this, options);
        overlays.add(polyline);
        return polyline;
    }

    public void clear() {
        overlays.clear();
        mapView.showInfoWindow(null);
    }

    /** The my-location layer is not an overlay here, so it stays either way. */
    public void clear(boolean keepMyLocation) {
        clear();
    }

    @Override
    public void showInfoWindow(Marker marker) {
        View view = null;
        if (infoWindowAdapter != null) {
            view = infoWindowAdapter.getInfoWindow(marker);
            if (view == null) {
                view = infoWindowAdapter.getInfoContents(marker);
            }
        } else if (marker.getTitle() != null) {
            TextView title = new TextView(mapView.getContext());
            title.setText(marker.getSnippet() == null ? marker.getTitle() : marker.getTitle() + "\n" + marker.getSnippet());
            view = title;
        }
        mapView.showInfoWindow(view);
    }

    @Override
    public void remove(Object overlay) {
        overlays.remove(overlay);
    }

    void onDestroy() {
        setMyLocationEnabled(false);
        handler.removeCallbacksAndMessages(null);
    }
}
