/*
 * Parses a host-config reply with Gson into HttpResponse<HostConfig>, using a fastjson
 * ParameterizedTypeImpl as the generic type. It checks that the JSON key "static" reaches
 * getStaticX and that IM fields absent from the JSON keep their defaults.
 */
package com.dramevik.chat.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.util.ParameterizedTypeImpl;
import com.dramevik.chat.peiliao.model.HttpResponse;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Type;

/** The host-config reply, parsed into the envelope the way HttpMonitor parses every reply. */
@RunWith(RobolectricTestRunner.class)
public class HostConfigReplyTest {

    private static HttpResponse<HostConfig> parse(String json) {
        // HostConfig is the type argument and HttpResponse both owner and raw type, so Gson reads
        // the data field as a HostConfig instead of a generic map.
        Type type = new ParameterizedTypeImpl(new Type[]{HostConfig.class}, HttpResponse.class, HttpResponse.class);
        return new Gson().fromJson(json, type);
    }

    @Test
    public void staticKeyLandsInStaticXAndMissingImKeysStayEmpty() {
        HttpResponse<HostConfig> reply = parse("{\"code\":200,\"message\":\"ok\",\"data\":"
                + "{\"main\":\"http://127.0.0.1:8080/\",\"static\":\"http://127.0.0.1:8080/static/\","
                + "\"wsurl\":\"ws://127.0.0.1:8080/ws\",\"qyimSdkAppId\":1400000001}}");
        assertEquals(200, reply.code);
        assertEquals("http://127.0.0.1:8080/static/", reply.data.getStaticX());
        assertEquals(1400000001, reply.data.getQyimSdkAppId());
        // The account type is absent from the JSON, so the int stays 0.
        assertEquals(0, reply.data.getQyimAccountType());
        // The big-group id is absent as well, so the String stays null.
        assertNull(reply.data.getQyimBigGroupID());
    }
}
