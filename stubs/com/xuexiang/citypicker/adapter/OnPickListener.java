/*
 * Part of the stand-in for xuexiang's CityPicker (com.xuexiang.citypicker), which no registry here
 * serves: told the city picked and its row, that the user asked to locate again, or the cancel.
 */
package com.xuexiang.citypicker.adapter;

import com.xuexiang.citypicker.model.City;

public interface OnPickListener {
    void onPick(int position, City data);

    void onLocate(OnLocationListener locationListener);

    void onCancel();
}
