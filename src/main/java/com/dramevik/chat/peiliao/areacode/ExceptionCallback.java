/*
 * Receives asset read and JSON parse failures from CountryManager.getCountries.
 */
package com.dramevik.chat.peiliao.areacode;

import java.io.IOException;

import org.json.JSONException;

public abstract class ExceptionCallback {

    public abstract void onIoError(IOException e);

    public abstract void onJsonError(JSONException e);
}
