/*
 * Plain holders filled from the weather reply. Each field starts null, so readers must handle
 * missing values. The last six classes carry no fields.
 */
package com.pellenex.njjbv.nmmjh

/** The weather reply: mojiData is filled when weatherProvider is "moji". */
class WeatherResponse {
    var weatherProvider: String? = null
    var mojiData: WeatherData? = null
}

class Forecast {
    var conditionIdDay: String? = null
    var tempDay: String? = null
    var tempNight: String? = null
}

class WeatherAlert {
    var content: String? = null
}

class WeatherCondition {
    var tips: String? = null
}

class AqiForecast
class LiveIndexItem
class AirQuality
class City
class LimitInfo
class HourlyForecast
