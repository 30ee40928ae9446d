/*
 * Part of the stand-in for the CityPicker (com.lljjcoder) that no registry here serves: a province of
 * the region data, with its children in cityList.
 */
package com.lljjcoder.bean;

import java.util.ArrayList;
import java.util.List;

public class ProvinceBean extends Region {

    private List<CityBean> cityList = new ArrayList<>();

    public List<CityBean> getCityList() {
        return cityList;
    }
}
