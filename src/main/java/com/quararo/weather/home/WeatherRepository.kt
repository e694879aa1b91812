/*
 * Hands both maps to ApiClient.getWeatherInfo and returns its ApiResult as is, so callers see
 * success and failure exactly as the client reports them.
 */
package com.quararo.weather.home

import com.pellenex.njjbv.ApiResult
import com.pellenex.njjbv.nmmjh.WeatherResponse as WeatherInfo
import com.app.core.repository.ApiClient

class WeatherRepository(
    private val apiClient: ApiClient,
) {
    suspend fun getWeatherInfo(headers: MutableMap<String, Any>, map: MutableMap<String, Any>): ApiResult<WeatherInfo> {
        val result = apiClient.getWeatherInfo(headers, map)
        if (result is ApiResult.Success) {
        }
        return result
    }
}
