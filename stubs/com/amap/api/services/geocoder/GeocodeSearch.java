/*
 * Stand-in for AMap's geocoder (com.amap.api.services.geocoder.GeocodeSearch; the served search
 * jar's class calls AMap's server, which cannot be reached here), over the places in
 * core.Places: reverse geocoding gives the province, city and district of the nearest place
 * within 50 km (empty beyond), and the street of that place when it lies within the query's
 * radius. The result reaches the listener on the main thread with code 1000.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Places;


public class GeocodeSearch {

    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int code);

        void onGeocodeSearched(GeocodeResult result, int code);
    }

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onRegeocodeSearched(new RegeocodeResult(query, regeocode(query)),
                        AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }

    static RegeocodeAddress regeocode(RegeocodeQuery query) {
        LatLonPoint point = query.getPoint();
        RegeocodeAddress address = new RegeocodeAddress();
        Places.Place area = Places.nearest(point.getLatitude(), point.getLongitude(), 50000);
        if (area == null) {
            address.setFormatAddress("");
            return address;
        }
        address.setProvince(area.province);
        address.setCity(area.city);
        address.setDistrict(area.district);
        address.setCityCode(area.cityCode);
        address.setAdCode(area.adCode);
        address.setCountry("中国");
        boolean near = Places.distance(point.getLatitude(), point.getLongitude(), area.latitude, area.longitude)
                <= query.getRadius();
        address.setFormatAddress(near ? area.formatAddress() : area.areaName());
        return address;
    }
}
