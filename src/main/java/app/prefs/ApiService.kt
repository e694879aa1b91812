package app.prefs

import com.weather.model.Province

/** In-memory cache of the province/city/area tree that app.city.CityUtils parses once. */
class ApiService {
    var provinces: List<Province>? = null

    companion object {
        val signingRequest: ApiService by lazy { ApiService() }
    }
}
