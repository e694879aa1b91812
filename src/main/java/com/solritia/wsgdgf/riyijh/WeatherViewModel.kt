/*
 * Fetches weather data from the repository on the IO dispatcher and publishes either the data or
 * an exception into one LiveData, so observers must check the value's type.
 */
package com.solritia.wsgdgf.riyijh

import androidx.lifecycle.MutableLiveData
import com.pellenex.njjbv.ApiResult
import com.misaza.ryfhhg.ryghhtyg.BaseViewModel
import com.quararo.weather.home.WeatherRepository
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class WeatherViewModel(private val weatherRepository: WeatherRepository) : BaseViewModel() {

    /**
     * Typed Any because it holds successful data as well as failure exceptions.
     */
    val weather: MutableLiveData<Any> = MutableLiveData()


    /**
     * 获取天气信息
     */
    fun getWeatherInfo(headers: MutableMap<String, Any>, map: MutableMap<String, Any>) = launch {
        val result = withContext(Dispatchers.IO) {
            weatherRepository.getWeatherInfo(headers , map)
        }
        if (result is ApiResult.Success) {
            // A success with null data is reported as an IOException instead of null.
            if (result.data ==null){
                weather.value = IOException("Failed to get data")
            }else{
                weather.value = result.data
            }
        } else if (result is ApiResult.Error) {
            weather.value = result.exception
        }
    }

}
