// Stand-in for the Shanyan one-key login SDK: ShanYanUIConfig, the look of the auth page (the stand-in shows no page, so it only keeps the values).
package com.chuanglan.shanyan_sdk.tool;

import android.view.View;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

import java.util.HashMap;
import java.util.Map;

public class ShanYanUIConfig {
    final Map<String, Object> values;

    private ShanYanUIConfig(Map<String, Object> values) {
        this.values = values;
    }

    public static class Builder {
        private final Map<String, Object> values = new HashMap<>();

        private Builder set(String key, Object value) {
            values.put(key, value);
            return this;
        }

        public Builder setNavColor(int color) {
            return set("navColor", color);
        }

        public Builder setNavText(String text) {
            return set("navText", text);
        }

        public Builder setNavTextColor(int color) {
            return set("navTextColor", color);
        }

        public Builder setNavReturnImage(String drawableName) {
            return set("navReturnImage", drawableName);
        }

        public Builder setLogoImage(String drawableName) {
            return set("logoImage", drawableName);
        }

        public Builder setLogoWidth(int dp) {
            return set("logoWidth", dp);
        }

        public Builder setLogoHeight(int dp) {
            return set("logoHeight", dp);
        }

        public Builder setLogoOffsetY(int dp) {
            return set("logoOffsetY", dp);
        }

        public Builder setLogoHidden(boolean hidden) {
            return set("logoHidden", hidden);
        }

        public Builder setNumberColor(int color) {
            return set("numberColor", color);
        }

        public Builder setNumberOffsetY(int dp) {
            return set("numberOffsetY", dp);
        }

        public Builder setLoginButtonText(String text) {
            return set("loginButtonText", text);
        }

        public Builder setLoginButtonTextColor(int color) {
            return set("loginButtonTextColor", color);
        }

        public Builder setBackgroundImage(String drawableName) {
            return set("backgroundImage", drawableName);
        }

        public Builder setLoginButtonOffsetY(int dp) {
            return set("loginButtonOffsetY", dp);
        }

        public Builder setLoginButtonColors(int startColor, int endColor) {
            return set("loginButtonColors", new int[]{startColor, endColor});
        }

        public Builder setPrivacyOffsetBottomY(int dp) {
            return set("privacyOffsetBottomY", dp);
        }

        public Builder setSloganTextColor(int color) {
            return set("sloganTextColor", color);
        }

        public Builder setSloganOffsetY(int dp) {
            return set("sloganOffsetY", dp);
        }

        /**
         * finishOnClick and typeInNav are ignored, and a second call replaces the first view under
         * the same key, whereas the SDK keeps each added custom view.
         */
        public Builder addCustomView(View view, boolean finishOnClick, boolean typeInNav, ShanYanCustomInterface listener) {
            return set("customView", view).set("customViewListener", listener);
        }

        public ShanYanUIConfig build() {
            return new ShanYanUIConfig(new HashMap<>(values));
        }
    }
}
