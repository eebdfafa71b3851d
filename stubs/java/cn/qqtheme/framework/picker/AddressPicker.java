// Stand-in for AndroidPicker (cn.qqtheme.framework): picks a province, city and (unless hidden) county from wheels.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import cn.qqtheme.framework.entity.Area;
import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The wheels in this stub are platform NumberPicker widgets, whereas AndroidPicker draws its own
 * WheelView, so the wheels look and scroll differently from the library's.
 */
public class AddressPicker extends WheelDialog {
    private final ArrayList<Province> provinces;
    private boolean hideCounty;
    private float[] weights = {1f, 1f, 1f};
    private String selectedProvince;
    private String selectedCity;
    private String selectedCounty;
    private OnAddressPickListener listener;
    private NumberPicker provinceWheel;
    private NumberPicker cityWheel;
    private NumberPicker countyWheel;

    public AddressPicker(Activity activity, ArrayList<Province> provinces) {
        super(activity);
        this.provinces = provinces;
    }

    /** Whether the wheels wrap around from the last item to the first. */
    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    /** Only province and city are picked; the listener gets a null county. */
    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    public void setColumnWeight(float provinceWeight, float cityWeight) {
        weights = new float[]{provinceWeight, cityWeight, 0f};
    }

    public void setColumnWeight(float provinceWeight, float cityWeight, float countyWeight) {
        weights = new float[]{provinceWeight, cityWeight, countyWeight};
    }

    /** The names to start on; unknown names start on the first item. */
    public void setSelectedItem(String province, String city, String county) {
        selectedProvince = province;
        selectedCity = city;
        selectedCounty = county;
    }

    public void setOnAddressPickListener(OnAddressPickListener listener) {
        this.listener = listener;
    }

    @Override
    protected View makeWheels() {
        LinearLayout row = new LinearLayout(activity);
        row.setGravity(Gravity.CENTER);
        provinceWheel = newWheel(row, weights[0], 0);
        cityWheel = newWheel(row, weights[1], 0);
        countyWheel = hideCounty ? null : newWheel(row, weights[2] > 0 ? weights[2] : 1f, 0);
        setValues(provinceWheel, names(provinces), indexOf(provinces, selectedProvince));
        fillCities(selectedCity, selectedCounty);
        provinceWheel.setOnValueChangedListener((wheel, oldVal, newVal) -> fillCities(null, null));
        cityWheel.setOnValueChangedListener((wheel, oldVal, newVal) -> fillCounties(null));
        return row;
    }

    private void fillCities(String city, String county) {
        List<City> cities = citiesOf(province());
        setValues(cityWheel, names(cities), indexOf(cities, city));
        fillCounties(county);
    }

    private void fillCounties(String county) {
        if (countyWheel == null) return;
        List<County> counties = countiesOf(city());
        setValues(countyWheel, names(counties), indexOf(counties, county));
    }

    private Province province() {
        return provinces.isEmpty() ? null : provinces.get(provinceWheel.getValue());
    }

    private City city() {
        List<City> cities = citiesOf(province());
        return cities.isEmpty() ? null : cities.get(cityWheel.getValue());
    }

    private List<City> citiesOf(Province province) {
        return province == null || province.getCities() == null ? Collections.<City>emptyList() : province.getCities();
    }

    private List<County> countiesOf(City city) {
        return city == null || city.getCounties() == null ? Collections.<County>emptyList() : city.getCounties();
    }

    @Override
    protected void onConfirm() {
        if (listener == null) return;
        County county = null;
        if (countyWheel != null) {
            List<County> counties = countiesOf(city());
            county = counties.isEmpty() ? null : counties.get(countyWheel.getValue());
        }
        listener.onAddressPicked(province(), city(), county);
    }

    private static String[] names(List<? extends Area> areas) {
        String[] names = new String[areas.size()];
        for (int i = 0; i < names.length; i++) names[i] = areas.get(i).getAreaName();
        return names;
    }

    private static int indexOf(List<? extends Area> areas, String name) {
        for (int i = 0; i < areas.size(); i++) {
            if (areas.get(i).getAreaName() != null && areas.get(i).getAreaName().equals(name)) return i;
        }
        return 0;
    }

    public interface OnAddressPickListener {
        void onAddressPicked(Province province, City city, County county);
    }
}
