package com.dramevik.chat.utils;

import android.content.Context;
import android.support.v4.os.ConfigurationCompat;

import com.dramevik.chat.application.AppConfig;

import java.util.Locale;

/**
 * What the build's distribution channel (AppConfig.CHANNEL) decides. The mainland-China channel
 * prices in CNY, pays and sells VIP through the web pages, and shows simplified-Chinese texts;
 * every other channel is an overseas one.
 */
public class ChannelUtils {

    public static final String CHANNEL_DOMESTIC = "domestic";

    public static String getChannel() {
        return AppConfig.CHANNEL;
    }

    public static boolean isDomesticChannel() {
        return CHANNEL_DOMESTIC.equals(getChannel());
    }

    /**
     * Simplified-Chinese data, such as the country list, is used on the domestic channel.
     */
    public static boolean isSimplifiedChannel() {
        return isDomesticChannel();
    }

    /**
     * Payment and VIP open the web pages instead of the in-app wallet (Google Play is not served
     * on the domestic channel).
     */
    public static boolean isNativeChannel() {
        return isDomesticChannel();
    }

    /**
     * The first-charge offer is a web payment page, so it is shown where payment is on the web.
     */
    public static boolean isFirstChargeChannel() {
        return isNativeChannel();
    }

    /**
     * The Chinese agreement texts: on the domestic channel, or when the device is set to
     * simplified Chinese.
     */
    public static boolean isChineseChannel(Context context) {
        Locale locale = ConfigurationCompat.getLocales(context.getResources().getConfiguration()).get(0);
        return isDomesticChannel() || (locale != null && "zh".equals(locale.getLanguage()) && "CN".equals(locale.getCountry()));
    }
}
