/*
 * Keeps a single LocationHelper that finds the device's city in one of two ways, stores it in the
 * shared `city` record and tells java.util.Observable observers. In the first way, startLocation
 * asks the AMap client for one fix, and the listener passes the result to handleLocation, which
 * fills `city` and then stops the client. In the second way, getIpLocation fetches and parses an
 * IP lookup on OkHttp's thread and posts message 1 or 2 to a main-looper Handler, which updates
 * `city`. Each outcome sets `city.state` to 1 or 0 before notifying, so observers read
 * getInstance().city after a callback.
 */
package com.app.location

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.app.viewmodel.AppContext
import com.weather.model.LocationInfo
import com.pellenex.njjbv.IpLocationResponse
import com.google.gson.Gson
import java.io.IOException
import java.util.Observable
import java.util.Observer
import kotlin.LazyThreadSafetyMode
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import app.city.CityUtils
import app.net.service.ApiHosts

class LocationHelper : Observable() {

    lateinit var mLocationClient: AMapLocationClient
    lateinit var mLocationOption: AMapLocationClientOption
    var city: LocationInfo = LocationInfo()
    /**
     * Forwards every AMap callback to the companion's handleLocation together with this instance,
     * so results land in this instance's `city`.
     */
    var mLocationListener: AMapLocationListener = AMapLocationListener { aMapLocation ->
        handleLocation(this, aMapLocation)
    }

    companion object {
        /**
         * Synchronized lazy init means concurrent first calls build one instance, so init and
         * configureClient run only once.
         */
        private val sInstance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { LocationHelper() }

        fun getInstance(): LocationHelper {
            return sInstance
        }

        // 1: IP 定位失败；2: IP 定位结果
        private val handleCityMessage = Handler.Callback { message ->
            when (message.what) {
                // Failure sets only `state`, so the name and code from an earlier result stay in
                // `city`.
                1 -> {
                    getInstance().city.state = 0
                    // java.util.Observable's notifyObservers does nothing unless setChanged was
                    // called first, which is why every branch pairs the two.
                    getInstance().setChanged()
                    getInstance().notifyObservers()
                }
                2 -> {
                    val ipInfo: IpLocationResponse = message.obj as IpLocationResponse
                    // An unknown cid gives the name "".
                    val cityNameStr = CityUtils.getNameByCityCode(ipInfo.cid)
                    Log.e("LocationUtils==", cityNameStr)
                    // State becomes 1 even when the name is empty, and this path never writes
                    // code, province or district, so those keep their earlier values.
                    getInstance().city.state = 1
                    getInstance().city.city = cityNameStr
                    getInstance().setChanged()
                    getInstance().notifyObservers()
                }
            }
            // Returning true marks the message as handled by this callback.
            return@Callback true
        }

        /**
         * Bound to the main looper, so observers of IP results run on the main thread whatever
         * thread OkHttp's callback uses.
         */
        private val mainHandler =
            Handler(Looper.getMainLooper(), handleCityMessage)

        fun getHandler(): Handler {
            return mainHandler
        }

        // 定位
        private fun handleLocation(locationHelper: LocationHelper, mapLocation: AMapLocation?) {
            if (mapLocation != null) {
                if (mapLocation.errorCode == 0) {
// 定位成功回调信息，设置相关消息
                    Log.e("LocationUtils", "province:" + mapLocation.province
                        + "=city:" + mapLocation.city + "=district"
                        + mapLocation.district)
                    // An errorCode of 0 with an empty adCode still counts as a failure, and only
                    // `state` is reset to 0.
                    if (TextUtils.isEmpty(mapLocation.adCode)) {
                        val errText = "\u5931\u8d25" + mapLocation.errorInfo
                        Log.e("LocationUtils", errText)
                        locationHelper.city.state = 0
                        locationHelper.setChanged()
                        locationHelper.notifyObservers()
                    } else {
                        // These two cases match a substring of the city name and store fixed codes
                        // instead of adCode; they leave province and district untouched.
                        if (mapLocation.city.contains("\u9999\u6e2f")) {
                            locationHelper.city.city = mapLocation.city
                            locationHelper.city.state = 1
                            locationHelper.city.code = "810000"
                        } else if (mapLocation.city.contains("\u6fb3\u95e8")) {
                            locationHelper.city.city = mapLocation.city
                            locationHelper.city.state = 1
                            locationHelper.city.code = "820000"
                        } else {
                            locationHelper.city.province = mapLocation.province
                            locationHelper.city.city = mapLocation.city
                            locationHelper.city.district = mapLocation.district
                            locationHelper.city.state = 1
                            locationHelper.city.code = mapLocation.adCode
                        }
                        locationHelper.setChanged()
                        locationHelper.notifyObservers()
                    }
                } else {
                    //定位失败
                    Log.e("LocationUtils", "location Error, ErrCode:"
                        + mapLocation.errorCode + ", errInfo:"
                        + mapLocation.errorInfo)
                    locationHelper.city.state = 0
                    locationHelper.setChanged()
                    locationHelper.notifyObservers()
                }
            }
            // The client is stopped after every callback, a null location included, so each
            // startLocation yields at most one result.
            if (locationHelper.mLocationClient != null) {
                locationHelper.mLocationClient.stopLocation()
            }
        }
    }

    /**
     * Configures the client at construction, so the first getInstance needs
     * AppContext.context already set.
     */
    init {
        configureClient()
    }

    private fun configureClient() {
        mLocationClient = AMapLocationClient(AppContext.context)
//设置定位监听
        mLocationClient.setLocationListener(mLocationListener)
//设置定位参数
        mLocationOption = AMapLocationClientOption()
//设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
//其他定位参数
        mLocationOption.setNeedAddress(true)

        // These options ask for one fix per start, with a network timeout of 10000 ms.
        mLocationOption.setOnceLocation(true)
        mLocationOption.setOnceLocationLatest(true)
        mLocationOption.setHttpTimeOut(10000)
//给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption)
    }

    /**
     * addObserver ignores an observer that is already registered, so repeated calls don't cause
     * duplicate notifications.
     */
    fun setObserver(observer: Observer) {
        addObserver(observer)
    }

    /**
     * Builds a new OkHttpClient per call; each outcome (network error, unexpected body or parse
     * exception) ends in message 1, and only a parsed body ends in message 2.
     */
    fun getIpLocation() {
        val client = OkHttpClient()
        val request = Request.Builder().url(ApiHosts.resolve("http://pv.sohu.com/cityjson?ie=utf-8")).build()
        client.newCall(request).enqueue(object : Callback{
            override fun onFailure(call: Call, e: IOException) {
                getHandler().sendEmptyMessage(1)
            }
            override fun onResponse(call: Call, response: Response) {
                val res = response.body?.string()
                Log.e("LocationUtils", res!!)
                try {
                    if (!TextUtils.isEmpty(res) && res?.contains("var returnCitySN = ")!!) {
                        // Strips the assignment prefix and every semicolon, so "var returnCitySN =
                        // {...};" becomes "{...}".
                        val json = res.replace("var returnCitySN = ", "").replace(";", "")
                        Log.e("LocationUtils=", json)
                        // This first parse checks that the text is JSON at all; malformed text
                        // throws into the catch, and a null result sends message 1.
                        val fromJson = Gson().fromJson<Any>(json, Any::class.java)
                        if (fromJson != null) {
                            val ipInfo = Gson().fromJson(json, IpLocationResponse::class.java)
                            val message = Message.obtain()
                            message.what = 2
                            message.obj = ipInfo
                            getHandler().sendMessage(message)
                        } else {
                            getHandler().sendEmptyMessage(1)
                        }
                    } else {
                        getHandler().sendEmptyMessage(1)
                    }
                } catch (exception: Exception) {
                    getHandler().sendEmptyMessage(1)
                }
            }
        })
    }

    /**
     * Stopping before starting restarts a request that may still be running, instead of leaving
     * the older one active.
     */
    fun startLocation(){
        if ( mLocationClient != null  ) {
            mLocationClient.stopLocation()
            mLocationClient.startLocation()
        }
    }
}
