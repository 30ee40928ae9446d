/*
 * Part of the stand-in for the CityPicker (com.lljjcoder) that no registry here serves: a district
 * of the region data.
 */
package com.lljjcoder.bean;

public class DistrictBean extends Region {
}
