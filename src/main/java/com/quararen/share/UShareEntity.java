/*
 * Describes one share request: the target platform is fixed by the constructor, and processors
 * read the other fields through getters. Only payload has a setter here, and it returns this for
 * chaining.
 */
package com.quararen.share;

import android.text.TextUtils;

public class UShareEntity  {

    private Platform platform;
    private String title;
    private String text;
    private String thumbUrl;
    private String targetUrl;
    private Object extra;
    private int intExtra;
    private String stringExtra;

    public UShareEntity(Platform platform) {
        this.platform = platform;
    }


    private Object payload;
    private UShareInterceptor interceptor;

    public Object getPayload() {
        return payload;
    }

    public Platform getPlatform() {
        return platform;
    }

    public String getTitle() {
        return title;
    }

    public Object getExtra() {
        return extra;
    }

    /**
     * Returns the first present value in the order extra, stringExtra, intExtra, where an empty
     * string and 0 count as absent. For example, with extra null, stringExtra empty and intExtra 5
     * it returns the boxed Integer 5; with all three unset it returns null.
     */
    public Object getValue() {
        if (extra != null) {
            return extra;
        } else if (!TextUtils.isEmpty(stringExtra)) {
            return stringExtra;
        } else if (intExtra != 0) {
            return intExtra;
        } else {
            return null;
        }
    }

    public UShareInterceptor getInterceptor() {
        return interceptor;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getText() {
        return text;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public UShareEntity setPayload(Object payload) {
        this.payload = payload;
        return this;
    }

}
