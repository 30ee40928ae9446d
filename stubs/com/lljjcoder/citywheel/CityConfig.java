/*
 * Part of the stand-in for the CityPicker (com.lljjcoder) that no registry here serves: how the
 * city picker looks and where it opens: title, the province / city / district to preselect by
 * name, wrap-around of each wheel, button colours, rows shown, and whether it picks down to the
 * district (PRO_CITY_DIS) or to the city (PRO_CITY).
 */
package com.lljjcoder.citywheel;

import android.graphics.Color;

/**
 * The Builder writes straight into the single config it holds, so build returns that same object
 * and later builder calls still change it.
 */
public class CityConfig {

    public enum WheelType {
        PRO_CITY,
        PRO_CITY_DIS
    }

    private String title = "选择地区";
    /**
     * Empty names match no place, so each wheel opens on its first entry.
     */
    private String province = "";
    private String city = "";
    private String district = "";
    private boolean provinceCyclic = true;
    private boolean cityCyclic = true;
    private boolean districtCyclic = true;
    private int confirmTextColor = Color.parseColor("#0000FF");
    private int cancelTextColor = Color.parseColor("#000000");
    private int visibleItemsCount = 5;
    private WheelType wheelType = WheelType.PRO_CITY_DIS;

    public String getTitle() {
        return title;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public boolean isProvinceCyclic() {
        return provinceCyclic;
    }

    public boolean isCityCyclic() {
        return cityCyclic;
    }

    public boolean isDistrictCyclic() {
        return districtCyclic;
    }

    public int getConfirmTextColor() {
        return confirmTextColor;
    }

    public int getCancelTextColor() {
        return cancelTextColor;
    }

    public int getVisibleItemsCount() {
        return visibleItemsCount;
    }

    public WheelType getWheelType() {
        return wheelType;
    }

    public static class Builder {

        private final CityConfig config = new CityConfig();

        public Builder title(String title) {
            config.title = title;
            return this;
        }

        public Builder province(String province) {
            config.province = province;
            return this;
        }

        public Builder city(String city) {
            config.city = city;
            return this;
        }

        public Builder district(String district) {
            config.district = district;
            return this;
        }

        public Builder provinceCyclic(boolean cyclic) {
            config.provinceCyclic = cyclic;
            return this;
        }

        public Builder cityCyclic(boolean cyclic) {
            config.cityCyclic = cyclic;
            return this;
        }

        public Builder districtCyclic(boolean cyclic) {
            config.districtCyclic = cyclic;
            return this;
        }

        /** A colour such as "#ff2a00". */
        public Builder confirTextColor(String color) {
            config.confirmTextColor = Color.parseColor(color);
            return this;
        }

        public Builder cancelTextColor(String color) {
            config.cancelTextColor = Color.parseColor(color);
            return this;
        }

        public Builder visibleItemsCount(int count) {
            config.visibleItemsCount = count;
            return this;
        }

        public Builder setCityWheelType(WheelType type) {
            config.wheelType = type;
            return this;
        }

        public CityConfig build() {
            return config;
        }
    }
}
