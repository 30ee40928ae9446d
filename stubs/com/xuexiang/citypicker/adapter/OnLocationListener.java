/*
 * Part of the stand-in for xuexiang's CityPicker (com.xuexiang.citypicker), which no registry here
 * serves: handed to onLocate, so that the app can give the picker a newly located city.
 */
package com.xuexiang.citypicker.adapter;

import com.xuexiang.citypicker.model.LocatedCity;

public interface OnLocationListener {
    void onLocationChanged(LocatedCity city);
}
