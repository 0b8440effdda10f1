/*
 * Calls UpdateWeatherInfo directly, with no screen for the plain and QQ lookups and a bare
 * Activity for the lookups that read the city code file from assets. Known cities give the values
 * the server holds, while an unknown city gives null from one lookup and an empty list from
 * another.
 */
package com.selmeria.idealOA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.selmeria.idealOA.entity.UpdateWeatherInfo;
import com.selmeria.idealOA.entity.WeatherListClass;

import org.junit.Test;
import org.robolectric.Robolectric;

/** 天气：两种接口经 oa.server 取替身的天气；城市编码取自 assets/citycode.txt */
public class WeatherTest extends OaTest {

    @Test
    public void lookupsReturnTheWeatherOfTheCity() {
        UpdateWeatherInfo weather = new UpdateWeatherInfo();
        assertEquals("6", weather.UpdateWeatherInfo("上海").getTemperature2());
        WeatherListClass qq = weather.UpdateWeatherListInfo_QQ("北京");
        assertEquals("-8", qq.getWeather_today().getTemperature2());
        // The QQ list has six entries, and index 4 is the fifth day.
        assertEquals(6, qq.getWeatherList().size());
        assertEquals("-10", qq.getWeatherList().get(4).getTemperature2());

        // The Activity is only built, not set up; it is passed as the context the city code lookup
        // reads from.
        Activity act = Robolectric.buildActivity(Activity.class).get();
        assertEquals("101020100", UpdateWeatherInfo.getCityCode("上海", act));
        // The city is passed with the 市 suffix, unlike the getCityCode call above, and still
        // yields six days.
        WeatherListClass cwn = weather.UpdateWeatherListInfo_CWN("上海市", act);
        assertEquals(6, cwn.getWeatherList().size());
        assertEquals("5℃", cwn.getWeatherList().get(1).getTemperature2());
    }

    @Test
    public void unknownCityGivesNoWeather() {
        UpdateWeatherInfo weather = new UpdateWeatherInfo();
        // The two lookups report an unknown city differently: the plain one returns null and the
        // CWN one returns an object with an empty list.
        assertNull(weather.UpdateWeatherInfo("杭州"));
        assertTrue(weather.UpdateWeatherListInfo_CWN("杭州", Robolectric.buildActivity(Activity.class).get()).getWeatherList().isEmpty());
    }
}
