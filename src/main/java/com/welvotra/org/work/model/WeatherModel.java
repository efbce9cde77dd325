/*
 * Holds a weather response for one area and maps its weather code to a mipmap icon. It falls back
 * to weather_icon_99 when there is no detail or no matching icon.
 */
package com.welvotra.org.work.model;

import android.content.Context;

import com.welvotra.org.R;
import com.xx.base.org.util.BaseAppUtils;

/**
 * 天气
 */
public class WeatherModel {

    /**
     * Typed as Object, so callers must cast or convert it before using the value as text.
     */
    public Object city_name;
    public Object province_name;
    public City city;
    public String id;
    public String area_name;
    public DetailDTO detail;
    public static class City{
        public String day_air_temperature;
        public String night_air_temperature;
    }
    public static class DetailDTO {
        /**
         * date : 2022-09-02
         * humidity : 35
         * quality : 三级
         * temperature : 26
         * time : 11:57
         * weather : 多云
         * weatherCode : 1
         * weatherEnglish : Cloudy
         * week : 5
         * windDirection : 3
         * windDirectionStr : 东北风
         * windPower : 六级
         * windSpeed : 11
         */

        public String date;
        public String humidity;
        public String quality;
        public String temperature;
        public String time;
        public String weather;
        public String weather_code;
        public String weather_english;
        public String week;
        public String wind_direction;
        public String wind_direction_str;
        public String wind_power;
        public String wind_speed;
    }

    /**
     * 获取天气icon
     */
    public int getWeatherImg(Context context){
        if(detail==null) return R.mipmap.weather_icon_99;
        // Builds the name weather_icon_ plus detail.weather_code and looks it up as a mipmap,
        // treating a 0 result as no match. For weather_code 1 the name is weather_icon_1. A null
        // code gives weather_icon_null, which also falls back unless such an icon exists.
        int id = BaseAppUtils.INSTANCE.getMipmapByName(context,"weather_icon_"+detail.weather_code );
        if(id==0)id=R.mipmap.weather_icon_99;
        return id;
    }

}
