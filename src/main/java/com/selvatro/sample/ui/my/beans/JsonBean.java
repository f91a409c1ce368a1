/*
 * Describes one province entry from a JSON asset: its name, its cities, and each city's area
 * names. It implements IPickerViewData so the picker can show it directly.
 */
package com.selvatro.sample.ui.my.beans;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

/**
 * One province of assets/province.json, read with Gson.
 */
public class JsonBean implements IPickerViewData {
    private String name;
    private List<CityBean> city;

    public String getName() {
        return name;
    }

    /**
     * The picker shows the province name, the same value as getName.
     */
    public String getPickerViewText() {
        return name;
    }

    public List<CityBean> getCityList() {
        return city;
    }

    public static class CityBean {
        private String name;
        private List<String> area;

        public String getName() {
            return name;
        }

        public List<String> getArea() {
            return area;
        }
    }
}
