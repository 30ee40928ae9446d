/*
 * Part of the stand-in for xuexiang's CityPicker (com.xuexiang.citypicker), which no registry here
 * serves: the city the user is in, shown above the list.
 */
package com.xuexiang.citypicker.model;

public class LocatedCity extends City {

    public LocatedCity(String name, String province, String code) {
        super(name, province, code);
    }
}
