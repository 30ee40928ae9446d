/*
 * Part of the stand-in for the CityPicker (com.lljjcoder) that no registry here serves: told the
 * province, city and district chosen (the district is null on a province-and-city picker), or
 * that the picker was cancelled.
 */
package com.lljjcoder.Interface;

import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;

public abstract class OnCityItemClickListener {

    public abstract void onSelected(ProvinceBean province, CityBean city, DistrictBean district);

    public abstract void onCancel();
}
