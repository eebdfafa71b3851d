/*
 * Loads the country dialing-code list from a bundled JSON asset and keeps it in a static cache for
 * the rest of the process. getCountries chooses the asset by channel and reads it whole. It then
 * builds one Country per array element. Each name comes from the language field chosen by
 * getLocaleKey, and each flag drawable is found from the element's locale. Read and parse errors
 * go to the optional ExceptionCallback and are also printed.
 */
package com.dramevik.chat.peiliao.areacode;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.dramevik.chat.model.Country;
import com.dramevik.chat.utils.ChannelUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class CountryManager {

    /**
     * Shared by every caller and set before loading begins, so after a failed load later calls
     * return the partial list as is, without retrying.
     */
    private static ArrayList<Country> cache;

    public static ArrayList<Country> getCountries(@NonNull Context context, @Nullable ExceptionCallback exceptionCallback) {
        if (cache != null) {
            return cache;
        }
        cache = new ArrayList<>();
        try {
            BufferedReader br;
            if(ChannelUtils.isSimplifiedChannel()) {
                InputStream is = context.getResources().getAssets().open("area_code.json");
                InputStreamReader streamReader = new InputStreamReader(is);
                br = new BufferedReader(streamReader);
            } else {
                InputStream is = context.getResources().getAssets().open("area_code_fanti.json");
                InputStreamReader streamReader = new InputStreamReader(is);
                br = new BufferedReader(streamReader);
            }
            String line;
            StringBuilder builder = new StringBuilder();
            // Lines are joined without separators, which keeps the JSON valid because line breaks
            // can only be whitespace between tokens.
            while ((line = br.readLine()) != null) {
                builder.append(line);
            }
            br.close();

            JSONArray array = NBSJSONArrayInstrumentation.init(builder.toString());
            String localeKey = getLocaleKey(context);
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                String locale = jsonObject.getString("locale");
                int localeImageId = 0;
                if (!TextUtils.isEmpty(locale))
                    localeImageId = context.getResources().getIdentifier("flag_" + locale.toLowerCase(), "drawable", context.getPackageName());
                // getInt and getString throw JSONException for a missing key, which ends the loop
                // and leaves the countries read so far in the cache.
                cache.add(new Country(
                        jsonObject.getInt("code"),
                        jsonObject.getString(localeKey),
                        locale,
                        localeImageId
                ));
            }
        } catch (IOException e) {
            if (null != exceptionCallback) {
                exceptionCallback.onIoError(e);
            }
            e.printStackTrace();
        } catch (JSONException e) {
            if (null != exceptionCallback) {
                exceptionCallback.onJsonError(e);
            }
            e.printStackTrace();
        }
        return cache;
    }

    /**
     * Chooses the JSON name field from the device country, case-insensitively: CN gives "zh", TW
     * or HK give "tw", and anything else gives "en"; e.g. a device set to hk reads the "tw" field.
     */
    private static String getLocaleKey(Context context) {
        String key = "en";
        String country = context.getResources().getConfiguration().locale.getCountry();
        if ("CN".equalsIgnoreCase(country)) {
            key = "zh";
        } else if ("TW".equalsIgnoreCase(country) || "HK".equalsIgnoreCase(country)) {
            key = "tw";
        }
        return key;
    }
}
