/*
 * Stand-in for AMap's location client (com.amap.api.location.AMapLocationClient; the served
 * location jar's client needs the device's radios and AMap's location server). The device's
 * position is the one the start or a test sets in the system property "amap.location" as
 * "latitude,longitude". Each startLocation gives one answer on the main thread: error 12 without
 * a location permission, error 13 when no position is set, else the position; when the option
 * asks for an address, the province, city and district are those of the nearest known place
 * within 50 km (services.core.Places), and its street, name (as POI and area of interest) and full
 * address are added when it lies within 1 km. The other classes of the package are the served ones.
 */
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.amap.api.services.core.Places;

public class AMapLocationClient {

    private static final String POSITION_PROPERTY = "amap.location";

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        handler.post(() -> {
            AMapLocationListener current = listener;
            if (current != null) {
                current.onLocationChanged(locate(context, option.isNeedAddress()));
            }
        });
    }

    public void stopLocation() {
        handler.removeCallbacksAndMessages(null);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    static AMapLocation locate(Context context, boolean needAddress) {
        AMapLocation location = new AMapLocation("lbs");
        location.setTime(System.currentTimeMillis());
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            location.setErrorCode(12);
            location.setErrorInfo("缺少定位权限");
            return location;
        }
        String[] position = System.getProperty(POSITION_PROPERTY, "").split(",");
        try {
            location.setLatitude(Double.parseDouble(position[0].trim()));
            location.setLongitude(Double.parseDouble(position[1].trim()));
        } catch (RuntimeException e) {
            location.setErrorCode(13);
            location.setErrorInfo("定位失败，没有可用的定位来源");
            return location;
        }
        location.setErrorCode(0);
        location.setAccuracy(30);
        Places.Place place = needAddress ? Places.nearest(location.getLatitude(), location.getLongitude(), 50000) : null;
        if (place != null) {
            location.setCountry("中国");
            location.setProvince(place.province);
            location.setCity(place.city);
            location.setDistrict(place.district);
            location.setCityCode(place.cityCode);
            location.setAdCode(place.adCode);
            location.setAddress(place.areaName());
            if (Places.distance(location.getLatitude(), location.getLongitude(), place.latitude, place.longitude) <= 1000) {
                location.setStreet(place.street);
                location.setNumber(place.number);
                location.setPoiName(place.name);
                location.setAoiName(place.name);
                location.setAddress(place.formatAddress());
            }
        }
        return location;
    }
}
