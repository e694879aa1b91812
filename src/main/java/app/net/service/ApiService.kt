/*
 * Declares Retrofit suspend endpoints for tourist and phone login, SMS codes, config and protocol
 * lists, feedback upload and weather. Each POSTs to a relative path and decodes the reply into a
 * BaseResponse wrapper. Callers pass shared parameters as maps, which go into the query string or
 * the request body depending on the annotation.
 */
package app.net.service

import com.dhfhh.fhhgf.BaseResponse
import com.pellenex.njjbv.AgreementProtocol
import com.pellenex.njjbv.LoginResponse
import com.pellenex.njjbv.UpdateInfo
import com.pellenex.njjbv.UpdateRequest
import com.pellenex.njjbv.FeedbackRequest
import com.pellenex.njjbv.nmmjh.WeatherResponse

import retrofit2.http.POST
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.Header
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Streaming

/**
 * Retrofit builds the implementation at runtime. Because these are suspend functions, calls must
 * run in a coroutine, and a non-2xx status throws rather than returning a BaseResponse.
 */
interface ApiService {
    // 登录接口,注册并获取游客登录信息
    @POST("ntyyap/agmbrv/user/touristsRegisterOrGetInfo.json")
    suspend fun registerOrGetTourist(
        @Body params: MutableMap<String, Any>,
        @Header("reqimei") imei: String
    ): BaseResponse<LoginResponse>

    // 手机号加验证码登录,获取登录返回信息
    @POST("ntyyap/agmbrv/user/phoneLoginAccount.json")
    suspend fun loginByPhone(
        @Query("phoneNumber") phoneNumber: String,
        @Query("code") code: String,
        @QueryMap params: MutableMap<String, Any>
    ): BaseResponse<LoginResponse>

    // 发送短信验证码
    @POST("ntyyap/agmbrv/user/sendAuthSms.json")
    suspend fun sendAuthSms(
        @QueryMap params: MutableMap<String, Any>,
        @Query("phoneNumber") phoneNumber: String,
        @Query("from") from: String
    ): BaseResponse<Any>

    // 获取配置信息列表
    @POST("ntyyap/agmbrv/configInfo/list.json")
    suspend fun listConfigInfo(@Body request: UpdateRequest): BaseResponse<UpdateInfo>

    //隐私政策等
    @POST("ntyyap/agmbrv/protocol/config/getConfig.json")
    suspend fun getConfig(): BaseResponse<List<AgreementProtocol>>

    // 反馈上传
    @POST("ntyyap/agmbrv/feedback/add.json")
    suspend fun addFeedback(
        @Body request: FeedbackRequest
    ): BaseResponse<String>

    /**
     * Every params entry becomes a query parameter and every headers entry a request header, with
     * each value converted to a string.
     */
    @POST("ntyyap/agmbrv/weather/getWeather.json")
    @Streaming
    suspend fun getWeather(
        @QueryMap params: MutableMap<String, Any>,
        @HeaderMap headers: MutableMap<String, Any>
    ): BaseResponse<WeatherResponse>
}
