/*
 * Fetches per-app service keys in the background: getAcccount posts the app source as JSON to a
 * host picked by the debug flag and theme, decodes the response's data field into a JSON array,
 * and hands each entry to the matching AccountCallBack method. Every callback runs on the worker
 * thread, not the caller's.
 */
package com.ny.key

import android.util.Log
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONArray
import org.json.JSONObject
import codec.data.decodeData
import app.net.service.ApiHosts

object KeyInfro {
    @JvmStatic
    fun getAcccount(appSource: String, isDebug: Boolean, theme: String? = "examplecorp", callBack: AccountCallBack? = null) {
        // The blocking OkHttp execute call runs on this new thread so the caller returns at once.
        Thread {
            try {
                // isDebug only switches between the test and the production host; the path is the
                // same for both.
                val url = if (isDebug) {
                    "https://t-api.${theme}.example/account/acc/as"
                } else {
                    "https://api.${theme}.example/account/acc/as"
                }

                val params = mutableMapOf<String, Any?>()
                params["appSource"] = appSource
                // The request body is a single-field object holding appSource.
                val json = JSONObject(params).toString()

                val clinet = OkHttpClient()
                val requst = Request.Builder()
                    .addHeader("Content-Type", "application/json")
                    .url(ApiHosts.resolve(url))
                    .post(RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), json))
                    .build()
                val response = clinet.newCall(requst).execute()

                // Any status other than 200 closes the response and ends the thread quietly, and
                // neither a key callback nor error() is invoked.
                if (response.code != 200) {
                    response.close()
                    return@Thread
                }
                val body = response.body
                val resultData = body!!.string()
                val result = JSONObject(resultData)
                // The data field is a string that decodeData turns into JSON array text; getString
                // throws if the field is missing, which lands in the catch.
                val dataStr = result.getString("data")
                val decodeStr = dataStr.decodeData()
                val dataArray = JSONArray(decodeStr)
                for (index in 0 until dataArray.length()) {
                    val jsonObject = dataArray.getJSONObject(index)
                    // Types 1 and 2 deliver an ak/sk pair, 3 and 4 a single appKey; any other
                    // atype is skipped silently.
                    when (jsonObject.getString("atype")) {
                        "1" -> {
                            callBack?.zijieInfro(jsonObject.getString("ak"), jsonObject.getString("sk"))
                        }
                        "2" -> {
                            callBack?.baiduInfro(jsonObject.getString("ak"), jsonObject.getString("sk"))
                        }
                        "3" -> {
                            callBack?.callshowInfro(jsonObject.getString("appKey"))
                        }
                        "4" -> {
                            callBack?.jishuInfro(jsonObject.getString("appKey"))
                        }
                    }
                }
            } catch (e: Exception) {
                Log.e("dst:", "request error " + e.message)
                callBack?.error()
            }
        }.start()
    }
}
