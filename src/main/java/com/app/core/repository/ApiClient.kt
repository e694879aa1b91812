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
import com.pellenex.njjbv.nmmjh.WeatherData2
import java.io.IOException

// Each public call runs its request through safeCall.
class ApiClient {

    private suspend fun requestSMS(headers: MutableMap<String, Any>
                                   ,phone: String
                                   ,from:String
    ) : ApiResult<Any>{
        // ServiceFactory(2) is built anew on every call, so no service instance is shared between
        // requests.
        val login =
            ServiceFactory(2).createService().sendAuthSms(headers,phone,from)
        // Only code 200 counts as success; any other code becomes an Error carrying the server
        // message.
        return if (login.code == 200){
            ApiResult.Success(login.data)
        }else{
            // toString() turns a null message into the text "null" instead of failing.
            ApiResult.Error(IOException(login.message.toString()))
        }
    }

    private suspend fun updateStatu(body: UpdateRequest) : ApiResult<UpdateInfo>{
        val login =
            ServiceFactory(2).createService().listConfigInfo(body)
        return if (login.code == 200){
            ApiResult.Success(login.data)
        }else{
            ApiResult.Error(IOException("Failed to a${login.message}"))
        }
    }

    private suspend fun requestLogin(map: MutableMap<String, Any>
                                     ,phone: String
                                     ,code:String
    ) : ApiResult<LoginResponse>{

        // The service takes phone and code before the map, unlike this method's own parameter
        // order.
        val login =
            ServiceFactory(2).createService().loginByPhone(phone,code,map)

        return if (login.code == 200){
            ApiResult.Success(login.data)
        }else{
            ApiResult.Error(IOException(login.message.toString()))
        }
    }

    private suspend fun getWeather(headers: MutableMap<String, Any>,
                                   map: MutableMap<String, Any>
    ) : ApiResult<WeatherData2>{

        val login =
            ServiceFactory(2).createService().getWeather(map,headers)

        // Logs the response code before the check, so failed requests are logged too.
        Log.e("天气数据","获取数据${login.code}")
        return if (login.code == 200){
            ApiResult.Success(login.data)
        }else{
            // On failure the message is logged as well as wrapped in the returned Error.
            login.message.log()
            ApiResult.Error(IOException("Failed to get weather${login.message}"))
        }
    }

    private suspend fun requestFeedback(beanYJ: FeedbackRequest
    ) : ApiResult<String>{

        val login =
            ServiceFactory(2).createService().addFeedback(beanYJ)
        return if (login.code == 200){
            ApiResult.Success(login.data)
        }else{
            ApiResult.Error(IOException("Failed to get feedback${login.message}"))
        }
    }


    /**
     * The public methods only wrap a private request in safeCall, keeping the call shape the same
     * for every endpoint.
     */
    suspend fun getWeatherInfo(
        headers: MutableMap<String, Any>,
        map: MutableMap<String, Any>
    ) = safeCall { getWeather(headers, map) }

    suspend fun feedback(beanYJ: FeedbackRequest) = safeCall { requestFeedback(beanYJ) }

    suspend fun getUpdateStatu(body: UpdateRequest) = safeCall { updateStatu(body) }

    suspend fun getSMS(headers: MutableMap<String, Any>
                    ,phone: String
                    ,from:String
    ) = safeCall { requestSMS(headers,phone,from) }

    suspend fun login(map: MutableMap<String, Any>
                      ,phone: String
                      ,code:String)  = safeCall{ requestLogin(map,phone,code) }

}
