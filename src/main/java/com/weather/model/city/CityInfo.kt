/*
 * Mutable city record. Name and code come from the constructor but can later be replaced or set to
 * null. Every other field starts null, zero or false until set.
 */
package com.weather.model.city

/** A city of the stored city list (app.city.CityUtils). */
class CityInfo(cityName: String, cityCode: String) {
    var city: String? = cityName
    var code: String? = cityCode
    var district: String? = null
    var province: String? = null
    var address: String? = null
    var cityId: Int = 0
    var isDefault: Boolean = false
    var isLocation: Boolean = false
    var isCurrentShow: Boolean = false
    var iconId: Int = 0
    var weatherRange: String? = null
    var type: Int = 0
}
