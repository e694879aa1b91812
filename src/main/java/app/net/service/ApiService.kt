package app.net.service

import com.dhfhh.fhhgf.BaseResponse
import com.pellenex.njjbv.AgreementProtocol
import com.pellenex.njjbv.LoginResponse
import com.pellenex.njjbv.UpdateInfo
import com.pellenex.njjbv.UpdateRequest
import com.pellenex.njjbv.FeedbackRequest
import com.pellenex.njjbv.nmmjh.WeatherData2

import retrofit2.http.POST as Endpoint
import retrofit2.http.Body as FlashModeDialog
import retrofit2.http.HeaderMap as HeaderEntries
import retrofit2.http.Header as KeyedValue
import retrofit2.http.Query as NamedParam
import retrofit2.http.QueryMap as ParamMap
import retrofit2.http.Streaming as RequestMarker

/**
 * Each call suspends and returns its payload wrapped in BaseResponse; endpoint paths share the
 * same prefix.
 */
interface ApiService {
    // 登录接口,注册并获取游客登录信息
    @Endpoint("ntyyap/agmbrv/user/touristsRegisterOrGetInfo.json")
    suspend fun registerOrGetTourist(
        @FlashModeDialog params: MutableMap<String, Any>,
        @KeyedValue("reqimei") imei: String
    ): BaseResponse<LoginResponse>

    // 手机号加验证码登录,获取登录返回信息
    @Endpoint("ntyyap/agmbrv/user/phoneLoginAccount.json")
    suspend fun loginByPhone(
        @NamedParam("phoneNumber") phoneNumber: String,
        @NamedParam("code") code: String,
        @ParamMap params: MutableMap<String, Any>
    ): BaseResponse<LoginResponse>

    // 发送短信验证码
    @Endpoint("ntyyap/agmbrv/user/sendAuthSms.json")
    suspend fun sendAuthSms(
        @ParamMap params: MutableMap<String, Any>,
        @NamedParam("phoneNumber") phoneNumber: String,
        @NamedParam("from") from: String
    ): BaseResponse<Any>

    // 获取配置信息列表
    @Endpoint("ntyyap/agmbrv/configInfo/list.json")
    suspend fun listConfigInfo(@FlashModeDialog request: UpdateRequest): BaseResponse<UpdateInfo>

    //隐私政策等
    @Endpoint("ntyyap/agmbrv/protocol/config/getConfig.json")
    suspend fun getConfig(): BaseResponse<List<AgreementProtocol>>

    // 反馈上传
    @Endpoint("ntyyap/agmbrv/feedback/add.json")
    suspend fun addFeedback(
        @FlashModeDialog request: FeedbackRequest
    ): BaseResponse<String>

    @Endpoint("ntyyap/agmbrv/weather/getWeather.json")
    @RequestMarker
    suspend fun getWeather(
        @ParamMap params: MutableMap<String, Any>,
        @HeaderEntries headers: MutableMap<String, Any>
    ): BaseResponse<WeatherData2>
}
