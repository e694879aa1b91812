/*
 * Adds the shared headers to each outgoing request, reads the whole response body into a string,
 * checks that it parses as a JSON object, and returns a rebuilt response carrying the same text.
 */
package app.net.service

import android.os.Build

import androidx.annotation.RequiresApi

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

import org.json.JSONException
import org.json.JSONObject

class JsonValidatingInterceptor(@JvmField val headers: Map<String, Any>?) : Interceptor {
    companion object {
        const val LOG_TAG = "okhttp"
    }

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request =
            HeaderUtil.withHeaders(chain.request(), headers)
                .build()
        // 响应体只能读取一次,读取后用同样的内容重新构建响应
        val response: Response? = chain.proceed(request)
        var responseBodyStr = ""
        // A parse failure is only printed, so the body still passes through unchanged; a response
        // with no body yields an empty string.
        response?.body?.run {
            responseBodyStr = string()
            try {
                // 仅校验响应体是否为合法 JSON
                JSONObject(responseBodyStr)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        return response!!.newBuilder()
            .body(ResponseBody.create(null, responseBodyStr)).build()
    }
}
