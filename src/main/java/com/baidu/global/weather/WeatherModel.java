/*
 * Pairs current weather with a forecast list and reports whether the current weather is fresh
 * enough to reuse.
 */
package com.baidu.global.weather;

import com.baidu.global.util.DateUtil;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class WeatherModel implements Serializable {
    private static final long serialVersionUID = -4631297337686024949L;

    public Weather mWeather;

    public List<Weather> mWeatherForecast;

    // valid within the same day and for 3 hours
    public boolean isValidate() {
        long nowTime = new Date().getTime();
        // Example: data received at 23:30 is stale at 00:10. It is under 10800000 ms old, but the
        // day has changed.
        return (mWeather != null && DateUtil.isTheSameDay(
                mWeather.mDataReceiveTime, nowTime) && DateUtil.getDateDiff(
                mWeather.mDataReceiveTime, nowTime) < 10800000L);
    }

}
