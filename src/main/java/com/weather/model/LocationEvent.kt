package com.weather.model

/** EventBus event: the located city changed (type -1, name "city_location"). */
class LocationEvent(val type: Int, val name: String)
