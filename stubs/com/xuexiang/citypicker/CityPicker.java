/*
 * Stand-in for xuexiang's CityPicker (com.xuexiang.citypicker), which no registry here serves: a
 * full-screen city list over the region data in china_city_data.json (read with the com.lljjcoder
 * stand-in's helpers), with a search box that narrows it by name and the located city on top.
 * Tapping a city picks it with its row, the located one with row -1; 重新定位 asks the app to
 * locate again through onLocate; 取消 cancels.
 */
package com.xuexiang.citypicker;

import android.app.Dialog;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.utils.utils;
import com.xuexiang.citypicker.adapter.OnPickListener;
import com.xuexiang.citypicker.model.City;
import com.xuexiang.citypicker.model.LocatedCity;

import java.util.ArrayList;
import java.util.List;

public class CityPicker {

    private final FragmentActivity activity;
    private LocatedCity locatedCity;
    private OnPickListener listener;

    private CityPicker(FragmentActivity activity) {
        this.activity = activity;
    }

    public static CityPicker from(FragmentActivity activity) {
        return new CityPicker(activity);
    }

    public CityPicker setLocatedCity(LocatedCity city) {
        locatedCity = city;
        return this;
    }

    public CityPicker setOnPickListener(OnPickListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Each call parses the JSON again and builds a plain full-screen Dialog. The library instead
     * shows a dialog fragment with an alphabetical index bar and hot cities. So this picker lists
     * cities in file order with no index, and it is not restored when the activity is recreated.
     */
    public void show() {
        List<ProvinceBean> provinces = new Gson().fromJson(utils.getJson(activity, "china_city_data.json"),
                new TypeToken<ArrayList<ProvinceBean>>() {}.getType());
        List<City> cities = new ArrayList<>();
        for (ProvinceBean province : provinces) {
            for (CityBean city : province.getCityList()) cities.add(new City(city.getName(), province.getName(), city.getId()));
        }
        List<City> shown = new ArrayList<>(cities);
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Light_NoTitleBar);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(activity);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = text("取消", Color.parseColor("#666666"));
        EditText search = new EditText(activity);
        search.setHint("输入城市名查询");
        search.setSingleLine(true);
        search.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        bar.addView(search, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(cancel);
        root.addView(bar);

        LinearLayout located = new LinearLayout(activity);
        located.setGravity(Gravity.CENTER_VERTICAL);
        TextView locatedName = text("", Color.parseColor("#333333"));
        TextView relocate = text("重新定位", Color.parseColor("#1E88E5"));
        located.addView(locatedName, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        located.addView(relocate);
        located.setBackgroundColor(Color.parseColor("#F5F5F5"));
        root.addView(located);
        locatedName.setText("当前定位：" + (locatedCity == null ? "未知" : locatedCity.getName()));

        ListView list = new ListView(activity);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        Runnable filter = () -> {
            String key = search.getText().toString().trim();
            shown.clear();
            adapter.clear();
            for (City city : cities) {
                if (city.getName().contains(key) || city.getProvince().contains(key)) {
                    shown.add(city);
                    adapter.add(city.getName() + "  " + city.getProvince());
                }
            }
        };
        filter.run();
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filter.run();
            }
        });

        list.setOnItemClickListener((parent, view, position, id) -> {
            dialog.dismiss();
            if (listener != null) listener.onPick(position, shown.get(position));
        });
        locatedName.setOnClickListener(v -> {
            if (locatedCity == null) return;
            dialog.dismiss();
            if (listener != null) listener.onPick(-1, locatedCity);
        });
        relocate.setOnClickListener(v -> {
            if (listener != null) listener.onLocate(city -> {
                locatedCity = city;
                locatedName.setText("当前定位：" + city.getName());
            });
        });
        cancel.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) listener.onCancel();
        });
        dialog.setContentView(root);
        dialog.show();
    }

    private TextView text(String text, int color) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, activity.getResources().getDisplayMetrics());
        view.setPadding(padding, padding, padding, padding);
        return view;
    }
}
