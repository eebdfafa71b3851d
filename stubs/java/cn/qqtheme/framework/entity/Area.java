// Stand-in for AndroidPicker (cn.qqtheme.framework): a named place, read by Gson from the app's city list.
package cn.qqtheme.framework.entity;

public abstract class Area {
    private String areaName;

    public String getAreaName() {
        return areaName;
    }

    @Override
    public String toString() {
        return areaName;
    }
}
