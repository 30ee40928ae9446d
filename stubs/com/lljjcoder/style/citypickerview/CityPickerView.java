/*
 * Part of the stand-in for the CityPicker (com.lljjcoder) that no registry here serves: a picker
 * across the bottom of the screen with a wheel each for province, city and (with PRO_CITY_DIS)
 * district, over the region data in the assets file china_city_data.json. It opens on the
 * configured names; moving a wheel refills the wheels after it. init(context, true) puts a 全部
 * entry, with the city's code, at the top of every city's districts. 确定 reports the places
 * chosen and 取消 reports the cancel. Its dialog and wheels are the Android-PickerView stand-in's.
 */
package com.lljjcoder.style.citypickerview;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.view.BasePickerView;
import com.bigkoo.pickerview.view.WheelView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.utils.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * init must run before showCityPicker, which needs its context and parsed provinces. A configured
 * name that is not found selects index 0.
 */
public class CityPickerView {

    private Context context;
    private List<ProvinceBean> provinces = Collections.emptyList();
    private CityConfig config = new CityConfig.Builder().build();
    private OnCityItemClickListener listener;

    public void init(Context context, boolean withAll) {
        this.context = context;
        provinces = new Gson().fromJson(utils.getJson(context, "china_city_data.json"),
                new TypeToken<ArrayList<ProvinceBean>>() {}.getType());
        if (!withAll) return;
        for (ProvinceBean province : provinces) {
            for (CityBean city : province.getCityList()) {
                DistrictBean all = new DistrictBean();
                all.setName("全部");
                // The 全部 entry carries the city's code, so choosing it reports that code as the
                // district's.
                all.setId(city.getId());
                city.getCityList().add(0, all);
            }
        }
    }

    public void setConfig(CityConfig config) {
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void showCityPicker() {
        new Picker().show();
    }

    private static int indexOf(List<?> places, String name) {
        for (int i = 0; i < places.size(); i++) {
            if (places.get(i).toString().equals(name)) return i;
        }
        return 0;
    }

    private static List<String> names(List<?> places) {
        List<String> names = new ArrayList<>();
        for (Object place : places) names.add(place.toString());
        return names;
    }

    private class Picker extends BasePickerView {

        private final WheelView provinceWheel;
        private final WheelView cityWheel;
        private final WheelView districtWheel;

        Picker() {
            super(context, false, config.getTitle(), config.getConfirmTextColor(), config.getCancelTextColor());
            setCancelListener(v -> { if (listener != null) listener.onCancel(); });
            int rows = config.getVisibleItemsCount();
            provinceWheel = addWheel(rows, 2f, true);
            cityWheel = addWheel(rows, 2f, true);
            districtWheel = config.getWheelType() == CityConfig.WheelType.PRO_CITY_DIS ? addWheel(rows, 2f, true) : null;
            provinceWheel.setCyclic(config.isProvinceCyclic());
            cityWheel.setCyclic(config.isCityCyclic());
            provinceWheel.setItems(names(provinces), indexOf(provinces, config.getProvince()));
            // Moving the province or city wheel refills the wheels after it with an empty name,
            // which sends them back to their first entry.
            provinceWheel.setOnItemSelectedListener(index -> fillCities(""));
            cityWheel.setOnItemSelectedListener(index -> fillDistricts(""));
            if (districtWheel != null) districtWheel.setCyclic(config.isDistrictCyclic());
            fillCities(config.getCity());
            fillDistricts(config.getDistrict());
        }

        private ProvinceBean province() {
            return provinces.isEmpty() ? null : provinces.get(provinceWheel.getCurrentItem());
        }

        private CityBean city() {
            ProvinceBean province = province();
            return province == null || province.getCityList().isEmpty() ? null : province.getCityList().get(cityWheel.getCurrentItem());
        }

        private DistrictBean district() {
            CityBean city = city();
            return districtWheel == null || city == null || city.getCityList().isEmpty() ? null : city.getCityList().get(districtWheel.getCurrentItem());
        }

        private void fillCities(String selected) {
            List<CityBean> cities = province() == null ? Collections.emptyList() : province().getCityList();
            cityWheel.setItems(names(cities), indexOf(cities, selected));
            fillDistricts("");
        }

        private void fillDistricts(String selected) {
            if (districtWheel == null) return;
            List<DistrictBean> districts = city() == null ? Collections.emptyList() : city().getCityList();
            districtWheel.setItems(names(districts), indexOf(districts, selected));
        }

        @Override
        protected boolean onSubmit(View v) {
            if (listener != null) listener.onSelected(province(), city(), district());
            return false;
        }
    }
}
