package app.prefs

import com.weather.model.Province

/** In-memory cache of the province/city/area tree that app.city.CityUtils parses once. */
class ProvinceCache {
    var provinces: List<Province>? = null

    companion object {
        /**
         * lazy is synchronized by default, so only one instance is created across threads.
         */
        val instance: ProvinceCache by lazy { ProvinceCache() }
    }
}
