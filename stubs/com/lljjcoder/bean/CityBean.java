/*
 * Part of the stand-in for the CityPicker (com.lljjcoder) that no registry here serves: a city of
 * the region data, with its children in cityList.
 */
package com.lljjcoder.bean;

import java.util.ArrayList;
import java.util.List;

public class CityBean extends Region {

    private List<DistrictBean> cityList = new ArrayList<>();

    public List<DistrictBean> getCityList() {
        return cityList;
    }
}
