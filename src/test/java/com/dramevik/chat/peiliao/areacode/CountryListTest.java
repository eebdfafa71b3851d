package com.dramevik.chat.peiliao.areacode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dramevik.chat.model.Country;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CountryListTest {

    /** The list is cached for the process, so it is loaded afresh here in this test's language, and left for others to load in theirs. */
    @Before
    @After
    public void forgetTheCachedList() throws Exception {
        Field cache = CountryManager.class.getDeclaredField("cache");
        cache.setAccessible(true);
        cache.set(null, null);
    }

    /** The phone login's area-code picker lists the asset's countries, named in the region's language. */
    @Test
    @Config(qualifiers = "zh-rCN")
    public void countriesComeFromTheAssetNamedForTheRegion() {
        List<Country> countries = CountryManager.getCountries(RuntimeEnvironment.getApplication(), null);
        assertTrue(countries.size() > 1);
        Country first = countries.get(0);
        assertEquals(86, first.code);
        assertEquals("中国", first.name);
        assertEquals("CN", first.locale);
        assertEquals("{\"code\":86,\"name\":\"中国\",\"locale\":\"CN\",\"flag\":0}", first.toJson());
    }
}
