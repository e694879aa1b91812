package com.weather.model

/**
 * A location fix: state 1 = located, 0 = failed. LocationHelper fills it, app.city.CityUtils.saveLocation stores it.
 */
class LocationInfo {
    /**
     * Null until set; the class comment defines only 1 (located) and 0 (failed).
     */
    var state: Int? = null
    var city: String? = null
    var district: String? = null
    var code: String? = null
    var province: String? = null
}
