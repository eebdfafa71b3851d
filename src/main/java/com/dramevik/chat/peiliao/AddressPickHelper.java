/*
 * Shows a province, city and district picker dialog built from a bundled JSON asset. showPicker
 * asks loadProvinces for the list. On a cache miss the asset is read and parsed on an IO thread,
 * and the result comes back on the main thread. The picker is then configured from the cyclic and
 * threeColumn flags and shown. The asset name depends on the device locale's country. Because the
 * singleton keeps the flags and the cached list, setThreeColumn and setCyclic affect every later
 * showPicker call until they are changed again.
 */
package com.dramevik.chat.peiliao;

import android.annotation.SuppressLint;
import android.app.Activity;

import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;
import cn.qqtheme.framework.util.ConvertUtils;

import com.google.gson.reflect.TypeToken;
import com.quararen.ut.AppCache;
import com.quararen.ut.callback.Callback;
import com.dramevik.chat.application.App;
import com.quararen.json.JsonUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class AddressPickHelper {

    /**
     * Shared instance; its flags and cached list are seen by every caller.
     */
    private static AddressPickHelper instance;
    private boolean cyclic = false;
    private boolean threeColumn = false;
    /**
     * Parsed province list; stays null until a load yields a non-null result.
     */
    private ArrayList<Province> provinces = null;

    private AddressPickHelper() {}

    public static AddressPickHelper getInstance() {

        // Locks on the class for every call, so only one instance is created even when several
        // threads call at once.
        synchronized (AddressPickHelper.class) {
            if (instance == null) {
                instance = new AddressPickHelper();
            }

            return instance;
        }
    }

    public void setThreeColumn(boolean threeColumn) {

        this.threeColumn = threeColumn;
    }

    public void setCyclic(boolean cyclic) {

        this.cyclic = cyclic;
    }

    /**
     * The last*Name arguments preselect the picker's items. The callback receives the picked
     * address, or onAddressEmpty when the list could not be loaded or holds nothing.
     */
    public void showPicker(Activity activity, String lastProvinceName,
                           String lastCityName, String lastSubCityName,
                           final PickCallback callback) {

        loadProvinces(new Callback<ArrayList<Province>>() {
            @Override
            public void onResult(ArrayList<Province> list) {

                if (list != null && list.size() > 0) {
                    AddressPicker picker = new AddressPicker(activity, list);
                    picker.setCanLoop(cyclic);
                    // setHideCounty gets threeColumn, so true hides the county column and leaves
                    // only province and city.
                    picker.setHideCounty(threeColumn);

                    if(threeColumn) {
                        // Two columns weighted one third and two thirds. The else branch splits
                        // three columns as 0.25:0.375:0.375, which is 2:3:3.
                        picker.setColumnWeight(0.33333334f, 0.6666667f);
                    }else{
                        picker.setColumnWeight(0.25f, 0.375f, 0.375f);
                    }

                    picker.setSelectedItem(lastProvinceName, lastCityName, lastSubCityName);

                    picker.setOnAddressPickListener(callback);
                    picker.show();
                }else{
                    // Reached when loadProvinces delivered null after a failed load, or when the
                    // asset held no provinces.
                    callback.onAddressEmpty();
                }

            }
        });

    }

    /**
     * 获取省列表
     */
    @SuppressLint("CheckResult")
    private void loadProvinces(final Callback<ArrayList<Province>> callback) {

        // On a cache hit the answer comes back on the caller's thread. On a miss it arrives later
        // on the main thread.
        if (provinces != null) {
            if (callback != null) {
                callback.onResult(provinces);
            }
            return;
        }


        // If the locale's country code ends in TW, city_rtw.json is read instead of city.json.
        boolean isLZH = App.getContext().getResources().getConfiguration().locale.getCountry().endsWith("TW");
        String fileName = "city.json";
        if (isLZH) {
            fileName = "city_rtw.json";
        }

        Observable.just(fileName)
                .map(new Function<String, ArrayList<Province>>() {
                    @Override
                    public ArrayList<Province> apply(String fileName) throws Exception {

                        // Any read or parse error is swallowed here and yields null, which RxJava
                        // turns into an error for the error consumer below.
                        ArrayList<Province> data = null;
                        try {
                            String jsonData = ConvertUtils.toString(AppCache.getContext().getAssets().open(fileName));
                            data = JsonUtil.fromJson(jsonData, new TypeToken<ArrayList<Province>>() {
                            }.getType());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        return data;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ArrayList<Province>>() {
                    @Override
                    public void accept(ArrayList<Province> provinces) throws Exception {

                        // A null result goes to the error consumer and leaves the cache null, so the
                        // next call reads the file again. Two calls made before the first load
                        // finishes both read it.
                        AddressPickHelper.this.provinces = provinces;

                        if (callback != null) {
                            callback.onResult(provinces);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                        throwable.printStackTrace();

                        if (callback != null) {
                            // A null result makes showPicker call onAddressEmpty.
                            callback.onResult(null);
                        }
                    }
                });
    }

    /**
     * Adds onAddressEmpty to the picker's selection listener, so one object handles both a pick
     * and a failed load.
     */
    public interface PickCallback extends AddressPicker.OnAddressPickListener {

        void onAddressEmpty();
    }

}
