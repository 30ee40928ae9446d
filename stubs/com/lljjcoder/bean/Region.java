/*
 * Part of the stand-in for the CityPicker (com.lljjcoder) that no registry here serves: the code
 * and name that every place of the region data (china_city_data.json in the assets) has.
 */
package com.lljjcoder.bean;

public abstract class Region {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
