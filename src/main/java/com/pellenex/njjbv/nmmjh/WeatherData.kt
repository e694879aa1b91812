/*
 * Mutable container for one weather response, with every section nullable so an absent part stays
 * null.
 */
package com.pellenex.njjbv.nmmjh

class WeatherData {
    var aqiForecast: List<AqiForecast>? = null
    /**
     * Index items are grouped in lists under string keys.
     */
    var liveIndex: Map<String, List<LiveIndexItem>>? = null

    var aqi: AirQuality?=null
    var city: City? = null
    var condition: WeatherCondition? = null
    var limit: List<LimitInfo>? = null
    var forecast: List<Forecast>? = null
    var hourly: List<HourlyForecast>? = null
    var alert: List<WeatherAlert>? = null


    /**
     * Lists all nine sections, printing absent ones as null.
     */
    override fun toString(): String {
        return "LLLWM(condition=$condition, city=$city, aqi=$aqi, liveIndex=$liveIndex, aqiForecast=$aqiForecast, limit=$limit, forecast=$forecast, hourly=$hourly, alert=$alert)"
    }


}
