/*
 * Sends weather, feedback, update-config, SMS-code and phone-login requests, each through a
 * service built by ServiceFactory(2). Each private helper awaits one suspend service call and maps
 * the response envelope by its code: exactly 200 yields ApiResult.Success wrapping response.data,
 * and any other code yields ApiResult.Error holding an IOException built from response.message.
 * The public functions keep no state of their own and only forward their arguments to one helper
 * inside safeCall.
 */
package com.app.core.repository

import android.util.Log
import base.ext.logging.log
import com.dhfhh.fhhgf.ServiceFactory
import com.utils.result.safeCall
import com.pellenex.njjbv.ApiResult
import com.pellenex.njjbv.FeedbackRequest
import com.pellenex.njjbv.LoginResponse
import com.pellenex.njjbv.UpdateInfo
import com.pellenex.njjbv.UpdateRequest
import com.pellenex.njjbv.nmmjh.WeatherResponse
import java.io.IOException

// Each public call runs its request through safeCall.
class ApiClient {

    private suspend fun requestSMS(headers: MutableMap<String, Any>
                                   ,phone: String
                                   ,from:String
    ) : ApiResult<Any>{
        val response =
            ServiceFactory(2).createService().sendAuthSms(headers,phone,from)
        // Only code 200 counts as success; 201 or any other code, even another 2xx, becomes an
        // error carrying the server's message text.
        return if (response.code == 200){
            ApiResult.Success(response.data)
        }else{
            ApiResult.Error(IOException(response.message.toString()))
        }
    }

    private suspend fun updateStatu(body: UpdateRequest) : ApiResult<UpdateInfo>{
        val response =
            ServiceFactory(2).createService().listConfigInfo(body)
        return if (response.code == 200){
            ApiResult.Success(response.data)
        }else{
            ApiResult.Error(IOException("Failed to a${response.message}"))
        }
    }

    private suspend fun requestLogin(map: MutableMap<String, Any>
                                     ,phone: String
                                     ,code:String
    ) : ApiResult<LoginResponse>{

        val response =
            ServiceFactory(2).createService().loginByPhone(phone,code,map)

        return if (response.code == 200){
            ApiResult.Success(response.data)
        }else{
            ApiResult.Error(IOException(response.message.toString()))
        }
    }

    private suspend fun getWeather(headers: MutableMap<String, Any>,
                                   map: MutableMap<String, Any>
    ) : ApiResult<WeatherResponse>{

        val response =
            ServiceFactory(2).createService().getWeather(map,headers)

        // Logs the response code at error level for every response, successful or not.
        Log.e("天气数据","获取数据${response.code}")
        return if (response.code == 200){
            ApiResult.Success(response.data)
        }else{
            // The message is also passed to the log extension before the error is built.
            response.message.log()
            ApiResult.Error(IOException("Failed to get weather${response.message}"))
        }
    }

    private suspend fun requestFeedback(feedbackRequest: FeedbackRequest
    ) : ApiResult<String>{

        val response =
            ServiceFactory(2).createService().addFeedback(feedbackRequest)
        return if (response.code == 200){
            ApiResult.Success(response.data)
        }else{
            ApiResult.Error(IOException("Failed to get feedback${response.message}"))
        }
    }


    /**
     * Headers come first here and are forwarded unchanged to getWeather.
     */
    suspend fun getWeatherInfo(
        headers: MutableMap<String, Any>,
        map: MutableMap<String, Any>
    ) = safeCall { getWeather(headers, map) }

    suspend fun feedback(feedbackRequest: FeedbackRequest) = safeCall { requestFeedback(feedbackRequest) }

    suspend fun getUpdateStatu(body: UpdateRequest) = safeCall { updateStatu(body) }

    suspend fun getSMS(headers: MutableMap<String, Any>
                    ,phone: String
                    ,from:String
    ) = safeCall { requestSMS(headers,phone,from) }

    suspend fun login(map: MutableMap<String, Any>
                      ,phone: String
                      ,code:String)  = safeCall{ requestLogin(map,phone,code) }

}
